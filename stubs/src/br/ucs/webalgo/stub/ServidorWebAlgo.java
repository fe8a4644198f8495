/*
 * Stand-in do servidor WebAlgo (não é o servidor real): um servidor HTTPS pequeno, feito a partir das
 * chamadas de br.ucs.webalgo.http.ServicoHTTP, para o cliente rodar e ser testado nesta máquina.
 * Guarda em memória os usuários, problemas e soluções lidos de stubs/dados.json.
 */
package br.ucs.webalgo.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ServidorWebAlgo {

	static class Usuario {
		String login, senha, nome, email, ocupacao, cidade, estado, sexo, ultimoAcesso, inclusao;
		boolean professor;
	}

	static class Problema {
		String codigo, desc = "", dica = "";
		List<String> ent = new ArrayList<>(), sai = new ArrayList<>(), chaves = new ArrayList<>();
	}

	static class Versao {
		String data, algo;
		int custo;
	}

	static class Solucao {
		String login, problema, codigo, algo = "";
		int custo;
		List<Versao> historico = new ArrayList<>();

		boolean validada() {
			return custo > 0;
		}
	}

	static class Dados {
		List<Usuario> usuarios = new ArrayList<>();
		List<Problema> problemas = new ArrayList<>();
		List<Solucao> solucoes = new ArrayList<>();
	}

	private static final String HISTORICO = "\n\n\n ----------------------------";
	private final Gson gson = new Gson();
	private final Dados dados;
	private final Map<String, String> sessoes = new HashMap<>();
	private HttpsServer servidor;

	public ServidorWebAlgo(String arquivoDados) throws IOException {
		dados = gson.fromJson(new String(Files.readAllBytes(Paths.get(arquivoDados)), StandardCharsets.UTF_8), Dados.class);
	}

	/** Uso: ServidorWebAlgo [porta] [dados.json] [chaves.p12] (padrões 8443, stubs/dados.json, stubs/servidor.p12). */
	public static void main(String[] args) throws Exception {
		int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
		ServidorWebAlgo s = new ServidorWebAlgo(args.length > 1 ? args[1] : "stubs/dados.json");
		s.inicia(porta, args.length > 2 ? args[2] : "stubs/servidor.p12");
		System.out.println("Stand-in do servidor WebAlgo em https://localhost:" + porta);
	}

	public void inicia(int porta, String chaves) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(chaves)) {
			ks.load(in, "webalgo".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "webalgo".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		servidor = HttpsServer.create(new InetSocketAddress("localhost", porta), 0);
		servidor.setHttpsConfigurator(new HttpsConfigurator(ssl));
		servidor.createContext("/", this::atende);
		servidor.start();
	}

	public void para() {
		servidor.stop(0);
	}

	private synchronized void atende(HttpExchange ex) throws IOException {
		Map<String, String> p = formulario(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String login = sessao(ex);
		String resposta;
		try {
			resposta = responde(ex, ex.getRequestURI().getPath().substring(1), p, login);
		} catch (RuntimeException e) {
			e.printStackTrace();
			resposta = "";
		}
		byte[] corpo = resposta.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, corpo.length == 0 ? -1 : corpo.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(corpo);
		}
	}

	private String responde(HttpExchange ex, String caminho, Map<String, String> p, String login) {
		Usuario eu = usuario(login);
		boolean professor = eu != null && (eu.professor || login.matches("docente(0[1-9]|10)"));
		switch (caminho) {
		case "logUsuario":
			return logUsuario(ex, p.get("username"), p.get("password"));
		case "logoutPortal":
			sessoes.values().remove(login);
			return json("logout", login == null ? "" : login);
		case "cadUserp":
			return json("respostas", cadastraUsuario(p));
		case "alteraSenhap":
			return json("respostas", alteraSenha(p));
		case "buscaProblemasChave":
			return json("probs", codigosDoTipo(p.get("pTipo")));
		case "buscaTProblemas":
			List<String> todos = new ArrayList<>();
			for (Problema pr : dados.problemas) {
				todos.add("[\"" + pr.codigo + "\"]");
			}
			return "{\"probs\": [" + String.join(", ", todos) + "]}";
		case "dadosProblema":
			return dadosProblema(p.get("codigoProblema"), login);
		case "cadSolucao":
			return criaSolucao(p.get("dadosProb"), login);
		case "dadosSolucao":
			return dadosSolucao(p.get("codigoPS"), login);
		case "alteraAlgo":
			return alteraAlgo(p, login);
		case "problemasAluno":
			return json("resposta", professor || p.get("login").equals(login) ? problemasDoAluno(p.get("login")) : new JsonArray());
		case "infoAluno":
			return json("resposta", infoAluno(p.get("login")));
		case "lisMelhoresAlunos":
			return ranking(p.get("letra"), login);
		case "alunosProblema":
			return json("resposta", alunosQueValidaram(p.get("codP")));
		default:
			return professor ? respondeProfessor(caminho, p) : negaProfessor(caminho);
		}
	}

	private String respondeProfessor(String caminho, Map<String, String> p) {
		switch (caminho) {
		case "buscaTAlunos":
			JsonArray alunos = new JsonArray();
			for (Usuario u : dados.usuarios) {
				if (!u.login.matches("docente(0[1-9]|10)")) {
					JsonObject alu = new JsonObject();
					alu.add("alu", lista(u.login));
					alunos.add(alu);
				}
			}
			return json("alunos", alunos);
		case "dadosCadProblema":
			return json("resp", cadProblema(problema(p.get("codP"))));
		case "lisSolucao":
			JsonArray sols = new JsonArray();
			for (Solucao s : solucoes(p.get("login"), p.get("problema"))) {
				sols.add(s.validada() ? s.codigo : "(" + s.codigo + ")");
			}
			return json("resposta", sols);
		case "dadosSolucaoA":
			String[] d = p.get("dados").split("\\|");
			StringBuilder h = new StringBuilder();
			Solucao s = d.length == 3 ? solucao(d[0], d[1], d[2]) : null;
			for (Versao v : s == null ? new ArrayList<Versao>() : s.historico) {
				h.append(HISTORICO).append("\n").append(v.data).append("\n").append(v.custo).append("\n").append(v.algo);
			}
			JsonObject algo = new JsonObject();
			algo.addProperty("algo", h.toString());
			return json("resposta", algo);
		case "gravaProblema":
			return status(gravaProblema(p));
		default:
			Problema pr = problema(p.get("codP"));
			if (pr == null || !caminho.matches("alteraDDP|alteraPCP|alteraESP")) {
				return status("Problema não encontrado");
			}
			if (caminho.equals("alteraDDP")) {
				pr.desc = p.get("desc");
				pr.dica = p.get("dica");
			} else if (caminho.equals("alteraPCP")) {
				pr.chaves = separa(p.get("chaves"), "\\|");
			} else {
				pr.ent = separa(p.get("ent"), "\\|");
				pr.sai = separa(p.get("sai"), "\\|");
			}
			return status("ok");
		}
	}

	private String negaProfessor(String caminho) {
		switch (caminho) {
		case "buscaTAlunos":
			return json("alunos", new JsonArray());
		case "dadosCadProblema":
			return json("resp", cadProblema(null));
		case "lisSolucao":
			return json("resposta", new JsonArray());
		case "dadosSolucaoA":
			return "{\"resposta\":{\"algo\":\"\"}}";
		default:
			return status("Acesso permitido somente a professores");
		}
	}

	private String logUsuario(HttpExchange ex, String login, String senha) {
		Usuario u = usuario(login);
		if (u == null || !u.senha.equals(senha)) {
			return json("respostas", "Erro na autenticação!");
		}
		String sid = UUID.randomUUID().toString();
		sessoes.put(sid, u.login);
		u.ultimoAcesso = agora("yyyy-MM-dd HH:mm:ss");
		ex.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; Path=/");
		return json("respostas", u.login);
	}

	private String cadastraUsuario(Map<String, String> p) {
		String login = p.get("login");
		if (login == null || login.isEmpty() || usuario(login) != null) {
			return "Login já cadastrado ou inválido!";
		}
		Usuario u = new Usuario();
		u.login = login;
		u.senha = p.get("senha");
		u.nome = p.get("nome1") + " " + p.get("nome2");
		u.email = p.get("email");
		u.ocupacao = p.get("obs");
		u.sexo = p.get("sexo");
		u.cidade = p.get("cidade");
		u.estado = p.get("estado");
		u.inclusao = u.ultimoAcesso = agora("yyyy-MM-dd HH:mm:ss");
		dados.usuarios.add(u);
		return "Usuário " + login + " cadastrado com sucesso!";
	}

	private String alteraSenha(Map<String, String> p) {
		Usuario u = usuario(p.get("login"));
		if (u == null || !u.senha.equals(p.get("senha3"))) {
			return "Usuário ou senha atual inválidos!";
		}
		if (!p.get("senha1").equals(p.get("senha2"))) {
			return "A nova senha e a repetição são diferentes!";
		}
		u.senha = p.get("senha1");
		return "Senha alterada com sucesso!";
	}

	private JsonArray codigosDoTipo(String tipo) {
		JsonArray probs = new JsonArray();
		for (Problema pr : dados.problemas) {
			if (tipo != null && pr.codigo.startsWith(tipo)) {
				probs.add(lista(pr.codigo));
			}
		}
		return probs;
	}

	private String dadosProblema(String codigo, String login) {
		Problema pr = problema(codigo);
		if (pr == null) {
			return "{}";
		}
		JsonObject r = new JsonObject();
		r.addProperty("desc", pr.desc);
		r.addProperty("ent", pr.ent.isEmpty() ? "" : pr.ent.get(0));
		r.addProperty("sai", pr.sai.isEmpty() ? "" : pr.sai.get(0));
		int melhor = 0;
		for (Solucao s : dados.solucoes) {
			if (s.problema.equals(pr.codigo) && s.validada() && (melhor == 0 || s.custo < melhor)) {
				melhor = s.custo;
			}
		}
		JsonArray quem = new JsonArray();
		for (Solucao s : dados.solucoes) {
			if (s.problema.equals(pr.codigo) && s.custo == melhor && !quem.contains(gson.toJsonTree(s.login))) {
				quem.add(s.login);
			}
		}
		r.addProperty("custo", melhor);
		if (melhor == 0) {
			r.addProperty("melhor", "Indefinido");
		} else {
			r.add("melhor", quem);
		}
		JsonArray sols = new JsonArray();
		for (Solucao s : solucoes(login, pr.codigo)) {
			sols.add(s.codigo);
		}
		r.add("sols", sols);
		return json("respostas", r);
	}

	private String criaSolucao(String codigo, String login) {
		Problema pr = problema(codigo);
		if (pr == null || login == null) {
			return "erro";
		}
		Solucao s = new Solucao();
		s.login = login;
		s.problema = pr.codigo;
		s.codigo = String.format("%c%03d", pr.codigo.charAt(0), solucoes(login, pr.codigo).size() + 1);
		dados.solucoes.add(s);
		return "ok";
	}

	private String dadosSolucao(String codigoPS, String login) {
		Solucao s = solucaoPS(codigoPS, login);
		if (s == null) {
			return "";
		}
		Problema pr = problema(s.problema);
		JsonArray io = new JsonArray();
		for (int i = 0; i < Math.max(1, pr.ent.size()); i++) {
			JsonObject caso = new JsonObject();
			caso.addProperty("ent", i < pr.ent.size() ? pr.ent.get(i) : "");
			caso.addProperty("sai", i < pr.sai.size() ? pr.sai.get(i) : "");
			io.add(caso);
		}
		JsonObject r = new JsonObject();
		r.addProperty("algo", s.algo);
		r.addProperty("custo", s.custo);
		r.add("io", io);
		return json("resposta", r);
	}

	private String alteraAlgo(Map<String, String> p, String login) {
		Solucao s = solucaoPS(p.get("dadosProb"), login);
		if (s == null) {
			return json("resposta", "erro");
		}
		s.algo = p.get("algo");
		s.custo = Integer.parseInt(p.get("custo"));
		Versao v = new Versao();
		v.data = agora("dd/MM/yyyy HH:mm:ss");
		v.custo = s.custo;
		v.algo = s.algo;
		s.historico.add(v);
		return "\"{\"resposta\": \"ok\"}\"";
	}

	private JsonArray problemasDoAluno(String login) {
		Map<String, Boolean> problemas = new LinkedHashMap<>();
		for (Solucao s : dados.solucoes) {
			if (s.login.equals(login)) {
				problemas.merge(s.problema, s.validada(), Boolean::logicalOr);
			}
		}
		JsonArray r = new JsonArray();
		problemas.forEach((codigo, validado) -> r.add(validado ? codigo : "(" + codigo + ")"));
		return r;
	}

	private JsonArray infoAluno(String login) {
		Usuario u = usuario(login);
		JsonArray r = new JsonArray();
		if (u != null) {
			for (String campo : new String[] { u.nome, u.email, u.ocupacao, u.cidade, u.estado, u.sexo, u.ultimoAcesso, u.inclusao }) {
				r.add(campo == null ? "" : campo);
			}
		}
		return r;
	}

	/** Texto lido pelo ParseTop5: sem escapes, UTF-8 cru. */
	private String ranking(String letra, String login) {
		Map<String, Integer> contagem = new HashMap<>();
		for (Usuario u : dados.usuarios) {
			int n = 0;
			for (Problema pr : dados.problemas) {
				if (pr.codigo.startsWith(letra) && alunosQueValidaram(pr.codigo).contains(gson.toJsonTree(u.login))) {
					n++;
				}
			}
			contagem.put(u.login, n);
		}
		TreeMap<Integer, List<String>> grupos = new TreeMap<>((a, b) -> b - a);
		for (Usuario u : dados.usuarios) {
			if (contagem.get(u.login) > 0) {
				grupos.computeIfAbsent(contagem.get(u.login), k -> new ArrayList<>()).add(u.login + ":  " + u.nome);
			}
		}
		List<String> entradas = new ArrayList<>();
		int posicao = 0;
		for (Map.Entry<Integer, List<String>> g : grupos.entrySet()) {
			if (entradas.size() == 5) {
				break;
			}
			posicao += g.getValue().size();
			entradas.add("{\"" + posicao + "\": [" + g.getKey() + ", [\"" + String.join("\", \"", g.getValue()) + "\"]]}");
		}
		if (login != null) {
			entradas.add("{\"U\": [\"" + login + "\", " + contagem.getOrDefault(login, 0) + "]}");
		}
		return "{\"resposta\": [" + String.join(", ", entradas) + "]}";
	}

	private JsonArray alunosQueValidaram(String codigo) {
		JsonArray r = new JsonArray();
		for (Solucao s : dados.solucoes) {
			if (s.problema.equals(codigo) && s.validada() && !r.contains(gson.toJsonTree(s.login))) {
				r.add(s.login);
			}
		}
		return r;
	}

	private JsonObject cadProblema(Problema pr) {
		JsonObject r = new JsonObject();
		r.addProperty("desc", pr == null ? "" : pr.desc);
		r.addProperty("dica", pr == null ? "" : pr.dica);
		r.add("ent", gson.toJsonTree(pr == null ? new ArrayList<String>() : pr.ent));
		r.add("sai", gson.toJsonTree(pr == null ? new ArrayList<String>() : pr.sai));
		r.add("chave", gson.toJsonTree(pr == null ? new ArrayList<String>() : pr.chaves));
		return r;
	}

	private String gravaProblema(Map<String, String> p) {
		String codigo = p.get("codP").toUpperCase();
		if (!codigo.matches("[SCIVMFRG][0-9]{8}")) {
			return "Código inválido: uma letra de tipo e 8 dígitos";
		}
		if (problema(codigo) != null) {
			return "Problema " + codigo + " já cadastrado";
		}
		Problema pr = new Problema();
		pr.codigo = codigo;
		pr.desc = p.get("desc");
		pr.dica = p.get("dica");
		pr.ent = separa(p.get("ent"), "\\|");
		pr.sai = separa(p.get("sai"), "\\|");
		pr.chaves = separa(p.get("chaves"), "\\s+");
		dados.problemas.add(pr);
		return "ok";
	}

	private Usuario usuario(String login) {
		for (Usuario u : dados.usuarios) {
			if (u.login.equals(login)) {
				return u;
			}
		}
		return null;
	}

	private Problema problema(String codigo) {
		for (Problema pr : dados.problemas) {
			if (pr.codigo.equals(codigo)) {
				return pr;
			}
		}
		return null;
	}

	private List<Solucao> solucoes(String login, String problema) {
		List<Solucao> r = new ArrayList<>();
		for (Solucao s : dados.solucoes) {
			if (s.login.equals(login) && s.problema.equals(problema)) {
				r.add(s);
			}
		}
		return r;
	}

	private Solucao solucao(String login, String problema, String codigo) {
		for (Solucao s : solucoes(login, problema)) {
			if (s.codigo.equals(codigo)) {
				return s;
			}
		}
		return null;
	}

	/** "S001_S00000050" da sessão. */
	private Solucao solucaoPS(String codigoPS, String login) {
		String[] partes = codigoPS == null ? new String[0] : codigoPS.split("_");
		return partes.length == 2 ? solucao(login, partes[1], partes[0]) : null;
	}

	private String sessao(HttpExchange ex) {
		for (String cabecalho : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
			for (String cookie : cabecalho.split(";")) {
				String[] kv = cookie.trim().split("=", 2);
				if (kv[0].equals("SID") && kv.length == 2) {
					return sessoes.get(kv[1]);
				}
			}
		}
		return null;
	}

	private static Map<String, String> formulario(String corpo) {
		Map<String, String> p = new HashMap<>();
		for (String par : corpo.split("&")) {
			String[] kv = par.split("=", 2);
			String valor = kv.length == 2 ? kv[1] : "";
			try {
				valor = URLDecoder.decode(valor, "UTF-8");
			} catch (Exception e) {
				// campo cru com '%' solto: fica como veio
			}
			p.put(kv[0], valor);
		}
		return p;
	}

	private static List<String> separa(String texto, String separador) {
		List<String> r = new ArrayList<>();
		for (String s : texto == null ? new String[0] : texto.split(separador)) {
			if (!s.isEmpty()) {
				r.add(s);
			}
		}
		return r;
	}

	private static JsonArray lista(String valor) {
		JsonArray a = new JsonArray();
		a.add(valor);
		return a;
	}

	private static String status(String status) {
		JsonObject s = new JsonObject();
		s.addProperty("status", status);
		return json("resp", s);
	}

	private static String json(String campo, Object valor) {
		JsonObject o = new JsonObject();
		if (valor instanceof JsonElement) {
			o.add(campo, (JsonElement) valor);
		} else {
			o.addProperty(campo, (String) valor);
		}
		// só ASCII: o cliente decodifica com o charset da plataforma
		StringBuilder r = new StringBuilder();
		for (char c : o.toString().toCharArray()) {
			r.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		return r.toString();
	}

	private static String agora(String formato) {
		return new SimpleDateFormat(formato).format(new Date());
	}
}
