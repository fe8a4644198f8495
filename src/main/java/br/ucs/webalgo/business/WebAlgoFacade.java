/*
 * Wraps a remote WebAlgo service behind one class. Most service methods send one ServicoHTTP
 * request and turn the reply text into model objects, either with Gson or with hand-written string
 * splitting. When anything throws, they print the stack trace and return a default, which is null
 * or an empty list. All calls share one ServicoHTTP instance, created lazily by login,
 * criaUsuario, alteraSenha and buscaTodosProblemas, so the other service methods need one of those
 * to run first. A successful login stores the user's name, which isLogado and logout read;
 * getTurmas instead reads class files from a local folder.
 */
package br.ucs.webalgo.business;

import br.ucs.webalgo.http.ServicoHTTP;
import br.ucs.webalgo.model.Alu;
import br.ucs.webalgo.model.Alunos;
import br.ucs.webalgo.model.CadProblema;
import br.ucs.webalgo.model.Logout;
import br.ucs.webalgo.model.Problema;
import br.ucs.webalgo.model.Problemas;
import br.ucs.webalgo.model.Resp;
import br.ucs.webalgo.model.RespStatus;
import br.ucs.webalgo.model.Resposta;
import br.ucs.webalgo.model.RespostaAlgo;
import br.ucs.webalgo.model.RespostaProblema;
import br.ucs.webalgo.model.RespostaSolucao;
import br.ucs.webalgo.model.Respostas;
import br.ucs.webalgo.model.Solucao;
import br.ucs.webalgo.model.Turma;
import br.ucs.webalgo.model.Usuario;
import br.ucs.webalgo.util.FileUtils;
import br.ucs.webalgo.util.ParseTop5;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Acesso a todos os servicos disponibilizados pelo WebAlgo 
 */
public class WebAlgoFacade {
	/**
	 * Name of the subfolder, under the working directory, that getTurmas scans for class files.
	 */
	private static final String PASTA_TURMAS = "turmas";
	/**
	 * Shared HTTP client, created on first use by the four methods that check for null; every
	 * other method dereferences it directly.
	 */
	private ServicoHTTP http;
	private Gson gson;
	/**
	 * Login name accepted by the server, or null when not logged in or after a matching logout;
	 * isLogado depends only on this field.
	 */
	private String login;
	/**
	 * Text of the most recent reply from login, criaUsuario or alteraSenha; buscaTodosAlunos also
	 * tests it before reading the student list.
	 */
	private String resposta;
	
	private static final Category logger = Logger.getLogger(WebAlgoFacade.class);
	
	public WebAlgoFacade(){
		GsonBuilder builder = new GsonBuilder();
		gson = builder.create();
		// The returned instance is discarded.
		GerenciadorPreferencias.getInstancia();
	}
	
	public String getLogin() {
		return login;
	}

	private void setLogin(String login) {
		this.login = login;
	}

	public String getResposta() {
		return resposta;
	}

	private void setResposta(String resposta) {
		this.resposta = resposta;
	}

	/**
	 * Busca lista com todos os problemas cadastrados na base
	 */
	public List<String> buscaTodosProblemas() {
		if (http == null) {
			http = new ServicoHTTP();
		}
		List<String> problemas = new ArrayList<String>();
		try {
			String sProblemas = http.buscaProblemas();
			// Splits on the text `": [` so each piece after a key starts with its array. For
			// example, `{"x": [["A"], ["B"]]}` gives the pieces `{"x` and `["A"], ["B"]]}`.
			String partes[] = sProblemas.split("\\\": \\[");
			for (String parte : partes) {
				// Only pieces that open a nested array are read, so the leading piece with the key
				// is skipped.
				if (parte.startsWith("[")) {
					// Skips the opening `["` and stops two characters before the first `]}`. For
					// `["A"], ["B"]]}`, `]}` is at index 12, so substring(2, 10) is `A"], ["B`.
					String lista = parte.substring(2, parte.indexOf("]}") - 2);
					// Splits on the literal `"], ["` between entries, so `A"], ["B` becomes A and
					// B.
					String nomes[] = lista.split("\\\"], \\[\"");
					for (String nome : nomes) {
						problemas.add(nome);
					}
				}
			}
			return problemas;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return problemas;
	}

	/**
	 * Busca os nomes e logins de todos os alunos cadastrados
	 */
	public List<String> buscaTodosAlunos() {
		Alunos alunos = null;
		List<String> nomes = new ArrayList<String>();
		if (isLogado()) {
			try {
				String sResposta = http.buscaAlunos();
				alunos = gson.fromJson(sResposta, Alunos.class);
				// The check is on the facade's stored reply text, not on the parsed alunos object;
				// when that text is null, an empty list is returned.
				if (resposta != null) {
					Alu[] alus = alunos.getAlunos();
					for (Alu alu : alus) {
						String[] nomesDoAluno = alu.getAlu();
						nomes.addAll(Arrays.asList(nomesDoAluno));
					}
					return nomes;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nomes;
	}

	/**
	 * Busca os dados do enunciado do problema
	 */
	public CadProblema buscaDadosProblema(String codProblema) {
		CadProblema cadProblema = null;
		try {
			Resp resp = null;
			String sResposta = http.buscaDadosProblema(codProblema);
			resp = gson.fromJson(sResposta, Resp.class);
			if (resp != null) {
				cadProblema = resp.getResp();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cadProblema;
	}

	/**
	 * Busca a lista de alunos que resolveram um determinado problema
	 */
	public List<String> buscaAlunosProblema(String codProblema) {
		List<String> alunos = new ArrayList<String>();
		try {
			Respostas respostas = null;
			String sResposta = http.buscaAlunosProblema(codProblema);
			// Gson yields null only for empty input, which leaves the list empty; a null resposta
			// array makes Arrays.asList throw, and the exception is caught.
			respostas = gson.fromJson(sResposta, Respostas.class);
			if (respostas != null) {
				alunos.addAll(Arrays.asList(respostas.getResposta()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return alunos;
	}

	/**
	 * Busca a lista de problemas resolvidos por um aluno
	 */
	public List<String> buscaProblemasAluno(String usuario) {
		List<String> problemas = new ArrayList<String>();
		try {
			Respostas respostas = null;
			String sResposta = http.buscaProblemasAluno(usuario);
			respostas = gson.fromJson(sResposta, Respostas.class);
			if (respostas != null) {
				problemas.addAll(Arrays.asList(respostas.getResposta()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return problemas;
	}

	/**
	 * Busca lista de todas as solucoes de um aluno para um problema
	 */
	public List<String> buscaSolucoes(String usuario, String codProblema) {
		List<String> problemas = new ArrayList<String>();
		try {
			Respostas respostas = null;
			String sResposta = http.buscaSolucoes(usuario, codProblema);
			respostas = gson.fromJson(sResposta, Respostas.class);
			if (respostas != null) {
				problemas.addAll(Arrays.asList(respostas.getResposta()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return problemas;
	}

	/**
	 * Busca TODOS os dados de uma determinada solucao de um aluno para um
	 * problema especifico
	 */
	public List<Solucao> buscaDadosSolucoes(String usuario, String codProblema, String codSolucao) {
		String algo = null;

		List<Solucao> sols = new ArrayList<Solucao>();
		try {
			RespostaAlgo resposta = null;
			String sResposta = http.buscaDadosSolucoes(usuario, codProblema, codSolucao);
			resposta = gson.fromJson(sResposta, RespostaAlgo.class);
			if (resposta != null) {
				algo = resposta.getResposta().getAlgo();
				// Each version starts after three blank lines, a space and a row of dashes. Chunk
				// 0 is whatever comes before the first separator, so the loop starts at 1.
				String[] solucoes = algo.split("\\n\\n\\n ----------------------------");
				for (int i = 1; i < solucoes.length; i++) {
					String solucao = solucoes[i];
					StringBuilder sb = new StringBuilder();
					BufferedReader reader = new BufferedReader(new StringReader(solucao));
					// Skips the rest of the separator line left at the start of the chunk.
					reader.readLine(); // Descarta primeira linha
					String sData = reader.readLine();
					// The third line must be a plain integer. If it is not, parseInt throws, the
					// loop stops, and the solutions gathered so far are returned.
					String sCusto = reader.readLine();
					String linha = reader.readLine();
					// Every remaining line becomes the algorithm body, with a newline restored
					// after each one. For example, a chunk of "\n2020-01-01\n5\na\nb" gives cost 5
					// and body "a\nb\n".
					while (linha != null) {
						sb.append(linha);
						sb.append("\n");
						linha = reader.readLine();
					}
					Solucao novaSolucao = new Solucao(sData, Integer.parseInt(sCusto), sb.toString());
					sols.add(novaSolucao);
				}
				return sols;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sols;
	}

	/**
	 * Executa em sequencia as principais consultas e imprime os resultados
	 */
	public static void main(String[] args) {
		WebAlgoFacade facade = new WebAlgoFacade();
		facade.login("aluno01", "<senha>");

		if (facade.getLogin() == null) {
			System.out.println("Ocorreu um erro!");
			System.out.println(facade.getResposta());
		}

		if (facade.getLogin() != null) {
			System.out.println("Logado como = " + facade.getLogin());
			System.out.println("\nBuscando todos os prolemas");
			List<String> problemas = facade.buscaTodosProblemas();
			System.out.println(problemas);

			System.out.println("\nBuscando todos os alunos");
			List<String> alunos = facade.buscaTodosAlunos();
			System.out.println(alunos);

			System.out.println("\nBuscando o problema S00000050");
			CadProblema cadProblema = facade.buscaDadosProblema("S00000050");
			System.out.println(cadProblema);

			System.out.println("\nBuscando alunos que resolveram o problema S00000050");
			alunos = facade.buscaAlunosProblema("S00000050");
			System.out.println(alunos);

			System.out.println("\nBuscando problemas resolvidos pelo aluno aluno01");
			problemas = facade.buscaProblemasAluno("aluno01");
			System.out.println(problemas);

			System.out.println("\nBuscando dados do aluno aluno01");
			Usuario usuario = facade.buscaInformacoesDoUsuario("aluno01");
			System.out.println(usuario);

			System.out.println("\nBuscando soluÃ§Ãµes do usuÃ¡rio (0000001) para o problema S00000050");
			List<String> solucoes = facade.buscaSolucoes("(0000001)", "S00000050");
			System.out.println(solucoes);

			System.out.println("\nBuscando soluÃ§Ãµes do usuÃ¡rio aluno02 para o problema C00000600");
			solucoes = facade.buscaSolucoes("aluno02", "C00000600");
			System.out.println(solucoes);

			System.out.println("------------------------------------------------------------------------------------");

			System.out.println("\nBuscando soluÃ§Ã£o do usuÃ¡rio aluno02 para o problema C00000600 e soluÃ§Ã£o C001");
			List<Solucao> sols = facade.buscaDadosSolucoes("aluno02", "C00000600", "C001");
			for (Solucao solucao : sols) {
				System.out.println(solucao);
			}

			Logout logout = facade.logout();
			System.out.println("\nLogout = " + logout.getLogout());
		}
	}

	/**
	 * Sends the registration fields as given and keeps the server's reply text in resposta for
	 * getResposta.
	 */
	public Resposta criaUsuario(String nome1, String nome2, String login, String email, String obs, String sexo, String cidade, String estado, String senha) {
		if (http == null) {
			http = new ServicoHTTP();
		}
		Resposta resposta = null;
		try {
			String sResposta = http.criaUsuario(nome1, nome2, login, email, obs, sexo, cidade, estado, senha);
			resposta = gson.fromJson(sResposta, Resposta.class);
			setResposta(resposta.getRespostas());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resposta;
	}

	public Resposta alteraSenha(String usuario, String senhaVelha, String senhaNova, String senhaRepete) {
		if (http == null) {
			http = new ServicoHTTP();
		}
		Resposta resposta = null;
		try {
			// The three new and old password arguments reach ServicoHTTP in the order new, repeat,
			// old, not in this method's parameter order.
			String sResposta = http.alteraSenha(usuario, senhaNova, senhaRepete, senhaVelha);
			// Rewrites " se " as " de " in the raw reply before parsing, so this wording also
			// appears in the message stored in resposta.
			sResposta = sResposta.replace(" se ", " de ");
			resposta = gson.fromJson(sResposta, Resposta.class);
			setResposta(resposta.getRespostas());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resposta;
	}

	/**
	 * A reply equal to the authentication error text clears the login; any other reply text is
	 * stored as the login name. If the call throws, the earlier login stays as it was.
	 */
	public Resposta login(String usuario, String senha) {
		if (http == null) {
			http = new ServicoHTTP();
		}
		Resposta resposta = null;
		String sResposta = null;
		try {
			sResposta = http.login(usuario, senha);
			resposta = gson.fromJson(sResposta, Resposta.class);
			setResposta(resposta.getRespostas());
			if ("Erro na autenticação!".equals(resposta.getRespostas())) {
				setLogin(null);
			} else {
				setLogin(resposta.getRespostas());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resposta;
	}

	public Problema buscaProblema(String codigoProblema) {
		logger.debug("buscaProblema(" + codigoProblema + ")");
		RespostaProblema resposta = null;
		Problema problema = null;
		try {
			String sResposta = http.buscaProblema(codigoProblema);
			// Each quoted Indefinido value is turned into a one-element JSON array before Gson
			// parses the text into RespostaProblema.
			sResposta = sResposta.replaceAll("\"Indefinido\"", "[\"Indefinido\"]");
			resposta = gson.fromJson(sResposta, RespostaProblema.class);
			logger.debug(resposta);
			if (resposta != null) {
				problema = resposta.getRespostas();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return problema;
	}

	/**
	 * The only service method that lets exceptions reach the caller instead of catching them.
	 */
	public String criaSolucao(String codigoProblema) throws Exception {
		return http.criaSolucao(codigoProblema);
	}

	/**
	 * Servico para efetuar a gravacao da solucao do aluno
	 */
	public String gravaSolucao(String algo, String dadosProb, int custo, String resposta) {
		String retorno = null;
		try {
			String sResposta = http.alteraAlgoritmo(algo, dadosProb, custo, resposta);
			if ("\"{\"resposta\": \"ok\"}\"".equals(sResposta)) {
				retorno = "ok";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retorno;
	}

	/**
	 * Parsing happens outside the try block, so malformed JSON throws to the caller. A null login
	 * means no request is sent, and parsing null yields null.
	 */
	public Respostas buscaProblemasPorUsuario(String login) {
		Respostas respostas = null;
		String sRespostas = null;
		try {
			if (login != null) {
				sRespostas = http.buscaProblemasPorUsuario(login);
				System.out.println(sRespostas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		respostas = gson.fromJson(sRespostas, Respostas.class);
		return respostas;
	}

	public Usuario buscaInformacoesDoUsuario(String login) {
		Respostas respostas = null;
		String sRespostas = null;
		Usuario usuario = null;
		try {
			if (login != null) {
				sRespostas = http.buscaInfoAluno(login);
				respostas = gson.fromJson(sRespostas, Respostas.class);
				// Reads the reply only when it has exactly eight fields: name, e-mail, occupation,
				// city, state, sex, last access and registration date. Any other count returns
				// null.
				if (respostas != null && respostas.getResposta() != null && respostas.getResposta().length == 8) {
					usuario = new Usuario(respostas.getResposta()[0]);
					usuario.setEmail(respostas.getResposta()[1]);
					usuario.setOcupacao(respostas.getResposta()[2]);
					usuario.setCidade(respostas.getResposta()[3]);
					usuario.setEstado(respostas.getResposta()[4]);
					usuario.setSexo(respostas.getResposta()[5]);
					// Both dates use the format yyyy-MM-dd HH:mm:ss; if one fails to parse, that
					// date is left unset and the rest of the user is still returned.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						usuario.setDataUltimoAcesso(formatter.parse(respostas.getResposta()[6]));
					} catch (ParseException ignorada) {
					}
					try {
						usuario.setDataInclusao(formatter.parse(respostas.getResposta()[7]));
					} catch (ParseException ignorada) {
					}
				}
			}
		} catch (Exception e) {
			// Any other failure still returns a Usuario holding only the login.
			usuario = new Usuario(login);
			e.printStackTrace();
		}
		return usuario;
	}

	/**
	 * Retorna a lista de problemas por tipo
	 * 
	 * @param tipoProblema = S ou C
	 * @return lista de todos os problemas do tipo
	 */
	public Problemas buscaProblemasChave(String tipoProblema) {
		Problemas resposta = null;
		try {
			// Only the first character of the type is sent, so "Sequencial" and "S" behave the
			// same; an empty string throws and the method returns null.
			String sResposta = http.buscaProblemasChave(tipoProblema.substring(0, 1));
			resposta = gson.fromJson(sResposta, Problemas.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resposta;
	}

	/**
	 * Retorna a lista dos 5 melhores alunos por tipo
	 * 
	 * @param tipoProblema = S ou C
	 * @return lista dos 5 melhores convertida pelo ParseTop5
	 */
	public String buscaMelhoresAlunos(String tipoProblema) {
		String sProblemas = null;
		String saida = null;
		try {
			sProblemas = http.buscaMelhoresAlunos(tipoProblema.substring(0, 1));
			if (sProblemas != null) {
				// Encodes the reply with the platform default charset, then decodes those bytes as
				// UTF-8 before ParseTop5 converts them.
				byte[] bytes = new String(sProblemas).getBytes();
				// Define o charset como UTF-8.
				String texto = new String(bytes, Charset.forName("UTF-8"));
				ParseTop5 parser = new ParseTop5();
				saida = parser.converte(texto);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return saida;
	}

	public RespostaSolucao buscaSolucao(String codigoSolucao) {
		RespostaSolucao resposta = null;
		try {
			String sResposta = http.buscaSolucao(codigoSolucao);
			resposta = gson.fromJson(sResposta, RespostaSolucao.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resposta;
	}

	public Logout logout() {
		String sResposta = null;
		try {
			if (http != null) {
				sResposta = http.logout();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When no client exists, sResposta stays null, Gson returns null, and the stored login is
		// kept.
		Logout logout = gson.fromJson(sResposta, Logout.class);
		// The login is cleared only if the server echoes the same name that is currently stored.
		if (logout != null && logout.getLogout() != null && logout.getLogout().equals(getLogin())) {
			setLogin(null);
		}
		return logout;
	}

	public boolean isLogado() {
		if (login != null) {
			return true;
		}
		return false;
	}

	public RespStatus alteraDescricaoProblema(String codProblema, String descricao, String dica) {
		RespStatus resposta = null;
		try {
			String sResposta = http.alteraDescricaoProblema(codProblema, descricao, dica);
			resposta = gson.fromJson(sResposta, RespStatus.class);
			System.out.println("sResposta = " + sResposta);
			System.out.println("resposta = " + resposta);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resposta;
	}

	public RespStatus alteraEntradaSaida(String codProblema, String entradas, String saidas) {
		RespStatus resposta = null;
		try {
			String sResposta = http.alteraEntradaSaida(codProblema, entradas, saidas);
			resposta = gson.fromJson(sResposta, RespStatus.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resposta;
	}

	public RespStatus alteraPalavrasChave(String codProblema, String[] palavras) {
		RespStatus resposta = null;
		try {
			String sResposta = http.alteraPalavrasChave(codProblema, palavras);
			resposta = gson.fromJson(sResposta, RespStatus.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resposta;
	}

	public RespStatus cadastraProblema(String codProblema, String descricao, String dica, String chaves, String entradas, String saidas) {
		// Starts with an empty RespStatus, so a failed HTTP call returns that instance rather than
		// null.
		RespStatus resposta = new RespStatus();
		try {
			String sResposta = http.cadastraProblema(codProblema, descricao, dica, chaves, entradas, saidas);
			System.out.println(sResposta);
			resposta = gson.fromJson(sResposta, RespStatus.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resposta;
	}

	public String getDiretorioExecutavel() {
		// The working directory of the JVM, which is the base for the class folder.
		return System.getProperties().getProperty("user.dir");
	}

	public List<Turma> getTurmas() {
		List<Turma> turmas = new ArrayList<Turma>();
		String pastaTurmas = getDiretorioExecutavel() + File.separator + PASTA_TURMAS;
		File pasta = new File(pastaTurmas);
		// A missing folder gives an empty list. Every entry in the folder is read as one JSON
		// Turma, in the order listFiles returns them.
		if (pasta.exists()) {
			for (File arquivo : pasta.listFiles()) {
				String conteudo = FileUtils.file2String(arquivo);
				Turma turma = gson.fromJson(conteudo, Turma.class);
				turmas.add(turma);
			}
		}
		return turmas;
	}
}
