/*
 * Runs three main methods (WebAlgoFacade, AdminFacade and ServicoHTTP) against the server that
 * Servidor starts once before the class and stops after it. Each one's standard output is captured
 * as UTF-8 text and checked for expected fragments. The Main interface lets method references to
 * the static mains pass through the one capture helper.
 */
package br.ucs.webalgo.business;

import static org.junit.Assert.assertTrue;

import br.ucs.webalgo.gui.Servidor;
import br.ucs.webalgo.http.ServicoHTTP;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Trabalhos 23 a 25: os mains das fachadas e do ServicoHTTP contra o stand-in do servidor.
 */
public class FachadasTest {

	@BeforeClass
	public static void iniciaServidor() throws Exception {
		Servidor.inicia();
	}

	@AfterClass
	public static void paraServidor() {
		Servidor.para();
	}

	private interface Main {
		void main(String[] args) throws Exception;
	}

	private static String saida(Main main) throws Exception {
		PrintStream original = System.out;
		ByteArrayOutputStream texto = new ByteArrayOutputStream();
		// Autoflush is on, and the same charset encodes and decodes the text, so non-ASCII output
		// round-trips intact.
		System.setOut(new PrintStream(texto, true, "UTF-8"));
		try {
			main.main(new String[0]);
		} finally {
			// Restoring System.out in finally keeps the console working even when a main throws.
			System.setOut(original);
		}
		return texto.toString("UTF-8");
	}

	@Test
	public void webAlgoFacadeConsultaEImprime() throws Exception {
		String s = saida(WebAlgoFacade::main);
		assertTrue(s, s.contains("Logado como = aluno01"));
		assertTrue(s, s.contains("[S00000050, S00000051, C00000600"));
		assertTrue(s, s.contains("CadProblema [chave=[soma, adicao]"));
		assertTrue(s, s.contains("Usuario [nome=Ana Souza"));
		assertTrue(s, s.contains("escreva(0)"));
		assertTrue(s, s.contains("Logout = aluno01"));
	}

	@Test
	public void adminFacadeEntraESai() throws Exception {
		String s = saida(AdminFacade::main);
		// The login and logout lines must be adjacent, with nothing printed between them.
		assertTrue(s, s.contains("Login = usuario_exemplo\nLogout = usuario_exemplo"));
	}

	@Test
	public void servicoHttpCadastraOProblemaDeTeste() throws Exception {
		String s = saida(ServicoHTTP::main);
		assertTrue(s, s.contains("{\"respostas\":\"usuario.teste\"}"));
		assertTrue(s, s.contains("{\"resp\":{\"status\":\"ok\"}}"));
		assertTrue(s, s.contains("{\"logout\":\"usuario.teste\"}"));
	}
}
