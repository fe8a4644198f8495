/*
 * Wraps ServicoHTTP calls for login, logout and student lookups, and turns each JSON reply into
 * model objects with Gson. The HTTP service is created lazily inside login, so the lookup calls
 * expect login to have run first, and logout skips the request when no service exists yet. The
 * shared state is the login name kept after a successful login: isLogado reads it, and logout
 * clears it only when the server echoes the same name back. Exceptions are printed and swallowed,
 * so callers get null or fallback results rather than exceptions.
 */
package br.ucs.webalgo.business;

import br.ucs.webalgo.http.ServicoHTTP;
import br.ucs.webalgo.model.Logout;
import br.ucs.webalgo.model.Resposta;
import br.ucs.webalgo.model.Respostas;
import br.ucs.webalgo.model.Usuario;
import br.ucs.webalgo.util.ParseTop5;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class AdminFacade {

	private ServicoHTTP http;
	private Gson gson;
	private String login;
	private String resposta;
	
	public AdminFacade() {
		GsonBuilder builder = new GsonBuilder();
		gson = builder.create();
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
	 * Logs in, prints the server message when authentication fails, and logs out only if a login
	 * name was kept.
	 */
	public static void main(String[] args) {
		AdminFacade facade = new AdminFacade();
		facade.login("usuario_exemplo", "<SENHA>");
		if(facade.getLogin() == null) {
			System.out.println("Ocorreu um erro!");
			System.out.println(facade.getResposta());
		}
		System.out.println("Login = " + facade.getLogin());
		
		if(facade.getLogin() != null) {
			Logout logout = facade.logout();
			System.out.println("Logout = " + logout.getLogout());
		}
	}
	
	/**
	 * The reply's respostas text is stored as the message and also used as the login name, unless
	 * it equals the authentication error text, in which case login becomes null. If the request
	 * itself throws, login and message are left unchanged and null is returned.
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
			
			if("Erro na autenticação!".equals(resposta.getRespostas())) {
				setLogin(null);
			} else {
				setLogin(resposta.getRespostas());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return resposta;
	}
	
	public Respostas buscaProblemasPorUsuario(String login) {
		Respostas respostas = null;
		String sRespostas = null;
		try {
			if(login != null) {
				sRespostas = http.buscaProblemasPorUsuario(login);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When login is null no request is made, and Gson turns the null string into a null
		// result.
		respostas = gson.fromJson(sRespostas, Respostas.class);
		return respostas;
	}
	
	/**
	 * Expects exactly eight fields in this order: login, e-mail, occupation, city, state, sex,
	 * then last-access and inclusion timestamps in yyyy-MM-dd HH:mm:ss form. Any other field count
	 * returns null. An unparsable date leaves only that field unset, while any other exception
	 * yields a Usuario holding just the login.
	 */
	public Usuario buscaInformacoesDoUsuario(String login) {
		Respostas respostas = null;
		String sRespostas = null;
		Usuario usuario = null;
		try {
			if(login != null) {
				sRespostas = http.buscaInfoAluno(login);
				System.out.println(sRespostas);
				respostas = gson.fromJson(sRespostas, Respostas.class);
				if(respostas != null && respostas.getResposta() != null) {
					if(respostas.getResposta().length == 8) {
						usuario = new Usuario(respostas.getResposta()[0]);
						
						usuario.setEmail(respostas.getResposta()[1]);
						usuario.setOcupacao(respostas.getResposta()[2]);
						usuario.setCidade(respostas.getResposta()[3]);
						usuario.setEstado(respostas.getResposta()[4]);
						usuario.setSexo(respostas.getResposta()[5]);											
						
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						try {
							usuario.setDataUltimoAcesso(formatter.parse(respostas.getResposta()[6]));				
						} catch (ParseException e) {
						}
						try {
							usuario.setDataInclusao(formatter.parse(respostas.getResposta()[7]));				
						} catch (ParseException e) {
						}						
					}
				}
			}
		} catch (Exception e) {
			usuario = new Usuario(login);			
			e.printStackTrace();
		}
		return usuario;
	}
	
	public String buscaMelhoresAlunos(String tipoProblema) {
		String sProblemas = null;
		String saida = null;
		try {
			// Only the first character of the type is sent, so a type starting with "S" sends "S".
			// An empty type throws inside the try, and the method returns null.
			sProblemas = http.buscaMelhoresAlunos(tipoProblema.substring(0, 1));
			if(sProblemas != null) {
				// The reply is encoded with the platform default charset and decoded as UTF-8
				// before ParseTop5 formats it.
				byte[] bytes2 = new String(sProblemas).getBytes();
			    String str2 = new String(bytes2, Charset.forName("UTF-8"));
			    ParseTop5 parser = new ParseTop5();
			    saida = parser.converte(str2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return saida;
	}
	
	/**
	 * Without an HTTP service the reply stays null, Gson returns null, and the current login is
	 * kept.
	 */
	public Logout logout() {
		String sResposta = null;
		try {
			if(http != null) {
				sResposta = http.logout();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Logout logout = gson.fromJson(sResposta, Logout.class);
		
		// Login is cleared only when the logout name returned by the server exactly matches the
		// current login.
		if(logout != null && logout.getLogout() != null && logout.getLogout().equals(getLogin())) {
			setLogin(null);
		}
		
		return logout;
	}
	
	public boolean isLogado() {
		if(login != null) 
			return true;
		else 
			return false;
	}
}
