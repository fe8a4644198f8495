package br.ucs.webalgo.http;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

// classe que faz as configurações necessárias a conexão e invoca o servido
// do sistem webalgo
public class ServicoHTTP {
	// cookies do servidor
	private List<String> cookies = new ArrayList<String>();
	// codigo de sessao
	private String sessionid;
	// nome do usuario logado
	private String name;
	// objeto de conexao
	private HttpsURLConnection conn;
	// servidor: a propriedade webalgo.servidor, ou o servidor padrao
	public static final String SERVIDOR = System.getProperty("webalgo.servidor", "https://webalgo.example");

	// construtor
	public ServicoHTTP() {
		// setDefault replaces the cookie handler for every URL connection in the JVM, so each new
		// instance discards the cookies stored by earlier ones.
		try {
			CookieHandler.setDefault(new CookieManager());
		} catch (Exception e) {
			// imprime o erro gerado caso tudo de errado
			e.printStackTrace();
		}
	}

	// retorna os cookies do servidor
	public List<String> getCookies() {
		// Returns the live list, not a copy; after login it may be null when the response carried
		// no Set-Cookie header.
		return cookies;
	}

	// define os cookies do servidor
	public void setCookies(List<String> cookies) {
		this.cookies = cookies;
	}

	// adiciona um cookie so do usuario logado
	private void addNameCookie(String name) {
		// se nao tiver nenhum nome de usuario
		if (!cookies.contains("name")) {
			// lista provisoria
			List<String> newCookies = new ArrayList<String>();
			// adiciona cookies anteriores
			newCookies.add(cookies.get(0).substring(0, cookies.get(0).indexOf(";")));
			// adiciona novo cookie
			newCookies.add("name=" + name);
			// atualiza lcookies
			cookies = newCookies;
		}
	}

	// parametriza a conexao http com os dados padroe
	private void parametrizaConexaoHTTP() {
		conn.setRequestProperty("Referer", "https://webalgo.example/");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		conn.setRequestProperty("X-Requested-With", "XMLHttpRequest");
		conn.setRequestProperty("Accept", "application/json, text/javascript, */*");
		conn.setRequestProperty("Accept-Language", "pt-BR");
		// The replies are read as plain text, so none may come compressed.
		conn.setRequestProperty("Accept-Encoding", "identity");
		conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64; Trident/7.0; rv:11.0) like Gecko");
		conn.setRequestProperty("Host", "webalgo.example");
		conn.setRequestProperty("DNT", "1");
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Cache-Control", "no-cache");
	}

	// faz login no servidor
	public String login(String usuario, String senha) throws Exception {
		// configura local a ser feita a consulta
		String url = SERVIDOR + "/logUsuario";
		// configura dados para enviar ao servidor
		String postParams = "username=" + URLEncoder.encode(String.valueOf(usuario), "UTF-8") + "&password="
				+ URLEncoder.encode(String.valueOf(senha), "UTF-8");
		// Every request replaces the shared conn field, so one instance must not run two requests
		// at the same time.
		URL obj = new URL(url);
		// abre conexao
		conn = (HttpsURLConnection) obj.openConnection();
		// configura tipo do metodo utilizado (get ou post)
		conn.setRequestMethod("POST");
		// seta cabecalho da conexao
		parametrizaConexaoHTTP();
		// The body is URL-encoded and therefore ASCII, so the character count equals the byte
		// count: "username=ab&password=cd" is 23 characters and 23 bytes.
		conn.setRequestProperty("Content-Length", Integer.toString(postParams.length()));
		// configura conexao para enviar dados
		conn.setDoOutput(true);
		// configura conexao para receber dados
		conn.setDoInput(true);
		// configura um fluido para enviar dados
		DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
		// escreve dados que seram enviados ao servidor
		wr.writeBytes(postParams);
		// esvazia fluxo
		wr.flush();
		// fecha fluxo de escrita de dados
		wr.close();
		// configura fluxo de leitura
		BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		// readLine drops line terminators, so a multi-line response comes back joined with no
		// separators.
		String inputLine;
		StringBuffer response = new StringBuffer();
		// le linha a linha da resposta
		while ((inputLine = in.readLine()) != null) {
			response.append(inputLine);
		}
		// fecha leitor
		in.close();
		// recupera cookies
		setCookies(conn.getHeaderFields().get("Set-Cookie"));
		// se os cookies forem diferentes de nulos
		if (cookies != null) {
			// recupera o id da sessao
			sessionid = cookies.get(0).substring(cookies.get(0).indexOf("=") + 1, cookies.get(0).indexOf(";"));
			// recupera dados do usuario logado
			name = usuario;
			// atualiza cookies
			addNameCookie(usuario);
		}
		// The reader above decodes with the platform default charset; this round trip re-encodes
		// with that default and decodes as UTF-8, so the text comes out unchanged only when the
		// default is UTF-8.
		byte[] bytes = response.toString().getBytes();
		String str = new String(bytes, Charset.forName("UTF-8"));
		// retorno resposta
		return str;
	}

	// metodo que envia dados
	private String sendPost(String url, String postParams) throws Exception {
		// retorna objeto para conexao
		URL obj = new URL(url);
		// abre conexao
		conn = (HttpsURLConnection) obj.openConnection();
		// ajusta metodo
		conn.setRequestMethod("POST");
		// ajusta demais parametros
		conn.setRequestProperty("Referer", "https://webalgo.example/");
		// Only Referer and X-Requested-With are set here; the header set from
		// parametrizaConexaoHTTP applies to login alone.
		conn.setRequestProperty("X-Requested-With", "XMLHttpRequest");
		// Both values come from login; before it, sessionid and name are null and string
		// concatenation sends the text null. addRequestProperty keeps both Cookie values instead
		// of replacing the first.
		conn.addRequestProperty("Cookie", "sessioid=" + sessionid);
		conn.addRequestProperty("Cookie", "name=" + name);
		// doOutput must be true before getOutputStream, or that call throws.
		conn.setDoOutput(true);
		conn.setDoInput(true);
		DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
		wr.writeBytes(postParams);
		wr.flush();
		wr.close();
		// getInputStream throws IOException for HTTP status 400 and above, so server errors reach
		// the caller as exceptions, not as returned text.
		BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		String inputLine;
		StringBuffer response = new StringBuffer();
		while ((inputLine = in.readLine()) != null) {
			response.append(inputLine);
		}
		in.close();
		// retorna dados
		return response.toString();
	}

	// faz logout no servidor
	public String logout() throws Exception {
		// configura local a ser feita a consulta
		String url = SERVIDOR + "/logoutPortal";
		// define os parametros do post
		String postParams = "nada=nada";
		// chama o metodo para consulta
		return sendPost(url, postParams);
	}

	// consulta dados de um problema
	public String buscaProblema(String codigoProblema) throws Exception {
		// configura local a ser feita a consulta
		String url = SERVIDOR + "/dadosProblema";
		// define os parametros do post
		String postParams = "codigoProblema=" + codigoProblema;
		// chama o metodo para consulta
		return sendPost(url, postParams);
	}

	// consulta codigo dos problemas por tipo
	public String buscaProblemasChave(String tipoProblema) throws Exception {
		// configura local a ser feita a consulta
		String url = SERVIDOR + "/buscaProblemasChave";
		// define os parametros do post
		String postParams = "pChave=&pTipo=" + tipoProblema;
		// chama o metodo para consulta
		return sendPost(url, postParams);
	}

	// consulta dados de uma solucao
	public String buscaSolucao(String codigoSolucao) throws Exception {
		// configura local a ser feita a consulta
		String url = SERVIDOR + "/dadosSolucao";
		// define os parametros do post
		String postParams = "codigoPS=" + codigoSolucao;
		// recupera resposta
		String resposta = sendPost(url, postParams);
		// retorna os dados
		return resposta;
	}

	// cria uma solucao
	public String criaSolucao(String codigoProblema) throws Exception {
		// configura local a ser feita a consulta
		String url = SERVIDOR + "/cadSolucao";
		// define os parametros do post
		String postParams = "dadosProb=" + codigoProblema;
		// chama o metodo para consulta
		return sendPost(url, postParams);
	}

	// altera um algoritmo
	public String alteraAlgoritmo(String algo, String dadosProb, int custo, String resposta) throws Exception {
		// configura local a ser feita a consulta
		String url = SERVIDOR + "/alteraAlgo";
		// define os parametros do post
		StringBuilder sb = new StringBuilder();
		sb.append("algo=");
		sb.append(URLEncoder.encode(algo, "UTF-8"));
		sb.append("&");
		sb.append("dadosProb=");
		sb.append(URLEncoder.encode(dadosProb, "UTF-8"));
		sb.append("&");
		sb.append("custo=");
		// An int renders as digits and an optional minus sign, which need no encoding.
		sb.append(custo);
		sb.append("&");
		sb.append("resposta=");
		// resposta is appended without encoding, so callers must pass it already form-encoded; an
		// & or = inside would start another field.
		sb.append(resposta);
		// recupera parametros
		String postParams = sb.toString();
		// chama o metodo para consulta
		return sendPost(url, postParams);
	}

	// cria usuario no sistema
	public String criaUsuario(String nome1, String nome2, String login, String email, String obs, String sexo,
			String cidade, String estado, String senha) throws Exception {
		// configura local a ser feita a consulta
		String url = SERVIDOR + "/cadUserp";
		// define os parametros do post
		StringBuilder sb = new StringBuilder();
		// URLEncoder.encode throws NullPointerException on null, so all nine arguments must be
		// non-null; pass an empty string for an absent value.
		sb.append("nome1=");
		sb.append(URLEncoder.encode(nome1, "UTF-8"));
		sb.append("&");
		sb.append("nome2=");
		sb.append(URLEncoder.encode(nome2, "UTF-8"));
		sb.append("&");
		sb.append("login=");
		sb.append(URLEncoder.encode(login, "UTF-8"));
		sb.append("&");
		sb.append("email=");
		sb.append(URLEncoder.encode(email, "UTF-8"));
		sb.append("&");
		sb.append("obs=");
		sb.append(URLEncoder.encode(obs, "UTF-8"));
		sb.append("&");
		sb.append("sexo=");
		sb.append(URLEncoder.encode(sexo, "UTF-8"));
		sb.append("&");
		sb.append("cidade=");
		sb.append(URLEncoder.encode(cidade, "UTF-8"));
		sb.append("&");
		sb.append("estado=");
		sb.append(URLEncoder.encode(estado, "UTF-8"));
		sb.append("&");
		sb.append("senha=");
		sb.append(URLEncoder.encode(senha, "UTF-8"));
		// recupera parametros
		String postParams = sb.toString();
		// chama o metodo para consulta
		return sendPost(url, postParams);
	}

	// altera senha de um usuario no sistema
	public String alteraSenha(String login, String senha1, String senha2, String senha3) throws Exception {
		// configura local a ser feita a consulta
		String url = SERVIDOR + "/alteraSenhap";
		// define os parametros do post
		StringBuilder sb = new StringBuilder();
		// Every argument goes through URLEncoder.encode, so none of the four may be null.
		sb.append("login=");
		sb.append(URLEncoder.encode(login, "UTF-8"));
		sb.append("&");
		sb.append("senha1=");
		sb.append(URLEncoder.encode(senha1, "UTF-8"));
		sb.append("&");
		sb.append("senha2=");
		sb.append(URLEncoder.encode(senha2, "UTF-8"));
		sb.append("&");
		sb.append("senha3=");
		sb.append(URLEncoder.encode(senha3, "UTF-8"));
		// recupera parametros
		String postParams = sb.toString();
		// chama o metodo para consulta
		return sendPost(url, postParams);
	}

	// consulta melhores alunos
	public String buscaMelhoresAlunos(String tipoAlgoritmo) throws Exception {
		// configura local a ser feita a consulta
		String url = SERVIDOR + "/lisMelhoresAlunos";
		// define os parametros do post
		String postParams = "letra=" + tipoAlgoritmo;
		// chama o metodo para consulta
		return sendPost(url, postParams);
	}

	// consulta problemas de um aluno
	public String buscaProblemasPorUsuario(String login) throws Exception {
		// configura local a ser feita a consulta
		String url = SERVIDOR + "/problemasAluno";
		// define os parametros do post
		String postParams = "login=" + login;
		// recupera resposta
		String resposta = sendPost(url, postParams);
		// retorna os dados
		return resposta;
	}

	// consulta dados de um aluno
	public String buscaInfoAluno(String login) throws Exception {
		// configura local a ser feita a consulta
		String url = SERVIDOR + "/infoAluno";
		// define os parametros do post
		String postParams = "login=" + login;
		// chama o metodo para consulta
		return sendPost(url, postParams);
	}

	// consulta todos os problemas
	public String buscaProblemas() throws Exception {
		// configura local a ser feita a consulta
		String url = SERVIDOR + "/buscaTProblemas";
		// define os parametros do post
		String postParams = "nada=nada";
		// chama o metodo para consulta
		return sendPost(url, postParams);
	}

	// consulta todos os alunos
	public String buscaAlunos() throws Exception {
		// configura local a ser feita a consulta
		String url = SERVIDOR + "/buscaTAlunos";
		// define os parametros do post
		String postParams = "nada=nada";
		// chama o metodo para consulta
		return sendPost(url, postParams);
	}

	// consulta dados de um problema
	public String buscaDadosProblema(String codProblema) throws Exception {
		// configura local a ser feita a consulta
		String url = SERVIDOR + "/dadosCadProblema";
		// define os parametros do post
		String postParams = "codP=" + codProblema;
		// chama o metodo para consulta
		return sendPost(url, postParams);
	}

	// consulta alunos que resolveram um problema
	public String buscaAlunosProblema(String codProblema) throws Exception {
		// configura local a ser feita a consulta
		String url = SERVIDOR + "/alunosProblema";
		// define os parametros do post
		String postParams = "codP=" + codProblema;
		// chama o metodo para consulta
		return sendPost(url, postParams);
	}

	// consulta problemas de um aluno
	public String buscaProblemasAluno(String login) throws Exception {
		// configura local a ser feita a consulta
		String url = SERVIDOR + "/problemasAluno";
		// define os parametros do post
		String postParams = "login=" + login;
		// recupera resposta
		String resposta = sendPost(url, postParams);
		// retorna os dados
		return resposta;
	}

	// consulta solucoes de um aluno para um problema
	public String buscaSolucoes(String login, String codProblema) throws Exception {
		// configura local a ser feita a consulta
		String url = SERVIDOR + "/lisSolucao";
		// define os parametros do post
		String postParams = "login=" + login + "&problema=" + codProblema;
		// recupera resposta
		String resposta = sendPost(url, postParams);
		// retorna os dados
		return resposta;
	}

	// consulta dados de uma solucao de um aluno para um problema
	public String buscaDadosSolucoes(String login, String codProblema, String codSolucao) throws Exception {
		// configura local a ser feita a consulta
		String url = SERVIDOR + "/dadosSolucaoA";
		// define os parametros do post
		String postParams = "dados=" + login + "|" + codProblema + "|" + codSolucao;
		// chama o metodo para consulta
		return sendPost(url, postParams);
	}

	// metodo principal para efetuar testes
	public static void main(String[] args) {
		// instancia classe
		ServicoHTTP s = new ServicoHTTP();
		// dados para validar o acesso ao sistema
		String usuario = "usuario.teste";
		String senha = "SENHA_AQUI";
		// dados para validar uma consulta de problemas
		String tipoProblema = "I";
		// dados para validar uma consulta de um problema especifico
		String codigoProblema = "S00000050";
		String codigoSolucao = "S001";
		// variavel para salvar resposta do sistema
		String resposta = null;
		// Runs login, the fixed-payload cadastraProblema and logout in that order; any exception
		// skips the remaining steps, logout included, and is only printed.
		try {
			// cria cabecalho para tela
			System.out.println("-----------------------------------------------------------------");
			// mensagem
			System.out.println("Fazendo login");
			// faz o login e obtem a resposta em forma de texto
			resposta = s.login(usuario, senha);
			// imprime a resposta do sistema
			System.out.println(resposta);
			// cria cabecalho para tela
			System.out.println("-----------------------------------------------------------------");
			// mensagem
			System.out.println("Cadastrando problema");
			// cadastra um problema de teste
			resposta = s.cadastraProblema();
			// imprime a resposta do sistema
			System.out.println(resposta);
			// cria cabecalho para tela
			System.out.println("-----------------------------------------------------------------");
			// mensagem
			System.out.println("Fazendo logout");
			// faz o logout
			resposta = s.logout();
			// imprime a resposta do sistema
			System.out.println(resposta);
		} catch (Exception e) {
			// imprime o erro deflagrado
			e.printStackTrace();
		}
	}

	// metodo principal para efetuar testes
	public static void main_(String[] args) {
		// instancia classe
		ServicoHTTP s = new ServicoHTTP();
		// dados para validar o acesso ao sistema
		String usuario = "usuario.teste";
		String senha = "SENHA_AQUI";
		// dados para validar uma consulta de problemas
		String tipoProblema = "I";
		// dados para validar uma consulta de um problema especifico
		String codigoProblema = "S00000050";
		String codigoSolucao = "S001";
		// variavel para salvar resposta do sistema
		String resposta = null;
		// Not a program entry point. The sequence stops at the first exception, so a failed query
		// also skips logout.
		try {
			// cria cabecalho para tela
			System.out.println("-----------------------------------------------------------------");
			// mensagem
			System.out.println("Fazendo login");
			// faz o login e obtem a resposta em forma de texto
			resposta = s.login(usuario, senha);
			// imprime a resposta do sistema
			System.out.println(resposta);
			// cria cabecalho para tela
			System.out.println("-----------------------------------------------------------------");
			// mensagem
			System.out.println("Buscando problemas ");
			// faz a consulta de problemas
			resposta = s.buscaProblemas();
			// imprime a resposta do sistema
			System.out.println(resposta);
			// cria cabecalho para tela
			System.out.println("-----------------------------------------------------------------");
			// mensagem
			System.out.println("Buscando alunos ");
			// faz a consulta de alunos
			resposta = s.buscaAlunos();
			// imprime a resposta do sistema
			System.out.println(resposta);
			// cria cabecalho para tela
			System.out.println("-----------------------------------------------------------------");
			// mensagem
			System.out.println("Buscando dados do problema " + codigoProblema);
			// faz a consulta de um problema
			resposta = s.buscaDadosProblema(codigoProblema);
			// imprime a resposta do sistema
			System.out.println(resposta);
			// cria cabecalho para tela
			System.out.println("-----------------------------------------------------------------");
			// mensagem
			System.out.println("Buscando alunos que resolveram o problema " + codigoProblema);
			// faz a consulta dos alunos que resolveram um problema
			resposta = s.buscaAlunosProblema(codigoProblema);
			// imprime a resposta do sistema
			System.out.println(resposta);
			// cria cabecalho para tela
			System.out.println("-----------------------------------------------------------------");
			// mensagem
			System.out.println("Buscando problemas resolvidos pelo aluno " + usuario);
			// faz consulta dos problemas resolvidos por um aluno
			resposta = s.buscaProblemasAluno(usuario);
			// imprime a resposta do sistema
			System.out.println(resposta);
			// cria cabecalho para tela
			System.out.println("-----------------------------------------------------------------");
			// mensagem
			System.out.println("Buscando soluções do aluno " + usuario + " para o problema " + codigoProblema);
			// faz consulta de solucoes de um aluno para um problema
			resposta = s.buscaSolucoes(usuario, codigoProblema);
			// imprime a resposta do sistema
			System.out.println(resposta);
			// cria cabecalho para tela
			System.out.println("-----------------------------------------------------------------");
			// mensagem
			System.out.println("Buscando dados da solução " + codigoSolucao + " para o problema " + codigoProblema
					+ " do usuário " + usuario);
			// faz consulta dos dados de uma solucao de um aluno para um problema
			resposta = s.buscaDadosSolucoes(usuario, codigoProblema, codigoSolucao);
			// imprime a resposta do sistema
			System.out.println(resposta);
			// cria cabecalho para tela
			System.out.println("-----------------------------------------------------------------");
			// mensagem
			System.out.println("Fazendo logout");
			// faz o logout
			resposta = s.logout();
			// imprime a resposta do sistema
			System.out.println(resposta);
		} catch (Exception e) {
			// imprime o erro deflagrado
			e.printStackTrace();
		}
	}

	// metodo para retornar o id da sessao
	public String getSessionid() {
		// Null until a login whose response carried a Set-Cookie header.
		return sessionid;
	}

	// metodo para retornar nome do usuario
	public String getName() {
		// Set to the login user name only when login received cookies; null otherwise.
		return name;
	}

	/**
	 * Joins the words with | and encodes the whole list: ["a", "b", "c"] becomes a|b|c and is sent
	 * as a%7Cb%7Cc. An empty array sends an empty chaves field, and a word that itself contains |
	 * cannot be told apart from two words.
	 */
	public String alteraPalavrasChave(String codProblema, String[] palavras) throws Exception {
		// configura local a ser feita a consulta
		String url = SERVIDOR + "/alteraPCP";
		// define os parametros do post
		StringBuilder sb = new StringBuilder();
		sb.append("codP=");
		sb.append(URLEncoder.encode(codProblema, "UTF-8"));
		sb.append("&");
		sb.append("chaves=");
		StringBuilder chaves = new StringBuilder();
		for (int i = 0; i < palavras.length; i++) {
			String entrada = palavras[i];
			chaves.append(entrada);
			if (i < (palavras.length - 1)) {
				chaves.append("|");
			}
		}
		// Encoding after joining turns each separator into %7C along with the words, so the server
		// receives one field.
		sb.append(URLEncoder.encode(chaves.toString(), "UTF-8"));
		// recupera parametros
		String postParams = sb.toString();
		// recupera resposta
		String resposta = sendPost(url, postParams);
		// retorna os dados
		return resposta;
	}

	/**
	 * All three arguments must be non-null for URLEncoder.encode; entradas and saidas go out as
	 * single encoded strings, with any separators inside them kept.
	 */
	public String alteraEntradaSaida(String codProblema, String entradas, String saidas) throws Exception {
		// configura local a ser feita a consulta
		String url = SERVIDOR + "/alteraESP";
		// define os parametros do post
		StringBuilder sb = new StringBuilder();
		sb.append("codP=");
		sb.append(URLEncoder.encode(codProblema, "UTF-8"));
		sb.append("&");
		sb.append("ent=");
		sb.append(URLEncoder.encode(entradas, "UTF-8"));
		sb.append("&");
		sb.append("sai=");
		sb.append(URLEncoder.encode(saidas, "UTF-8"));
		// recupera parametros
		String postParams = sb.toString();
		// recupera resposta
		String resposta = sendPost(url, postParams);
		// retorna os dados
		return resposta;
	}

	/**
	 * codP, desc and dica are each form-encoded, so none of the three may be null.
	 */
	public String alteraDescricaoProblema(String codProblema, String descricao, String dica) throws Exception {
		// configura local a ser feita a consulta
		String url = SERVIDOR + "/alteraDDP";
		// define os parametros do post
		StringBuilder sb = new StringBuilder();
		sb.append("codP=");
		sb.append(URLEncoder.encode(codProblema, "UTF-8"));
		sb.append("&");
		sb.append("desc=");
		sb.append(URLEncoder.encode(descricao, "UTF-8"));
		sb.append("&");
		sb.append("dica=");
		sb.append(URLEncoder.encode(dica, "UTF-8"));
		// recupera parametros
		String postParams = sb.toString();
		// recupera resposta
		String resposta = sendPost(url, postParams);
		// retorna os dados
		return resposta;
	}

	/**
	 * Sends a fixed payload with a hard-coded problem code on every call; decoded, ent is 1,2|3,4,
	 * sai is 3|7 and chaves is "palavras chave do problema, teste".
	 */
	public String cadastraProblema() throws Exception {
		// configura local a ser feita a consulta
		String url = SERVIDOR + "/gravaProblema";
		String postParams = "codP=S00002003&desc=problema+cadastrado+para+testar&dica=dica+para+o+problema&ent=1%2C2%7C3%2C4&sai=3%7C7&chaves=palavras+chave+do+problema%2C+teste";
		return sendPost(url, postParams);
	}

	/**
	 * The parameter order differs from the body order: chaves is the fourth argument but is sent
	 * last, after ent and sai. All six are Strings, so swapped arguments still compile.
	 */
	public String cadastraProblema(String codProblema, String descricao, String dica, String chaves, String entradas,
			String saidas) throws Exception {
		// configura local a ser feita a consulta
		String url = SERVIDOR + "/gravaProblema";
		// define os parametros do post
		StringBuilder sb = new StringBuilder();
		sb.append("codP=");
		sb.append(URLEncoder.encode(codProblema, "UTF-8"));
		sb.append("&");
		sb.append("desc=");
		sb.append(URLEncoder.encode(descricao, "UTF-8"));
		sb.append("&");
		sb.append("dica=");
		sb.append(URLEncoder.encode(dica, "UTF-8"));
		sb.append("&");
		sb.append("ent=");
		sb.append(URLEncoder.encode(entradas, "UTF-8"));
		sb.append("&");
		sb.append("sai=");
		sb.append(URLEncoder.encode(saidas, "UTF-8"));
		sb.append("&");
		sb.append("chaves=");
		sb.append(URLEncoder.encode(chaves, "UTF-8"));
		// recupera parametros
		String postParams = sb.toString();
		// recupera resposta
		String resposta = sendPost(url, postParams);
		// retorna os dados
		return resposta;
	}
}
