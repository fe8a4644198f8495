/*
 * Runs Português Estruturado programs, and a few C ones, in the main window, then checks their
 * output, warnings and variable table. Most tests go through linhas, which runs a case file and
 * joins the Saída list entries with '|' up to the success message. Comparing one string that way
 * checks every line and its order. Tests that switch to C leave that language selected, so
 * voltaAoPortugues switches back after each test. comLeituraAleatoria runs a program with random
 * reading clicked on before the run and clicked again after it, using the MEInt and MAInt values
 * the tests fill first.
 */
package br.ucs.webalgo.gui;

import static br.ucs.webalgo.gui.JanelaPrincipal.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.DefaultListModel;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.junit.After;
import org.junit.Test;

/**
 * Programas em Português Estruturado (e o que o Intermediario divide com C) executados da janela
 * principal, com as saídas esperadas de ../shared/casos/README.md.
 */
public class PortuguesNaJanelaTest {

	@After
	public void voltaAoPortugues() throws Exception {
		// Runs after every test, including those that chose C (Subconjunto), so the next one
		// starts in Português Estruturado.
		menu("Português Estruturado");
	}

	/** As linhas do painel Saída antes da mensagem de sucesso. */
	private static String linhas(String programa, String entrada, String saida) throws Exception {
		executa(caso(programa), entrada, saida);
		DefaultListModel<?> modelo = campo(algo(), "mLSaida");
		StringBuilder sb = new StringBuilder();
		// Stops at the first entry starting with "Algoritmo executado", or at the end of the list.
		// Every entry gets a '|' after it, so the entries "3 4" and "" give "3 4||".
		for (int i = 0; i < modelo.getSize() && !modelo.get(i).toString().startsWith("Algoritmo executado"); i++) {
			sb.append(modelo.get(i)).append('|');
		}
		return sb.toString();
	}

	@Test
	public void interrompaSaiDoLacoCertoTambemComRotinasAntes() throws Exception {
		// br1 and br3 check that interrompa leaves the right loop, also when routines are declared
		// before it.
		assertEquals("3 4||", linhas("portugol/br1.alg", null, null));
		assertEquals("2||", linhas("portugol/br3.alg", null, null));
	}

	@Test
	public void rotinasSemParenteses() throws Exception {
		assertEquals("ola|15||", linhas("portugol/np.alg", null, null));
	}

	@Test
	public void argumentoQueChamaAMesmaRotinaNaoSobrescreveOsOutros() throws Exception {
		assertEquals("4|9|13|13||", linhas("portugol/ack.alg", null, null));
	}

	@Test
	public void reaisEscritosComSinalZerosEArredondamentoNasDuasLinguagens() throws Exception {
		// In Portuguese every real is written with six decimals, for example -2.500000. The C
		// program p13 is run after switching language, and its expected lines show fewer decimals.
		assertEquals("-2.500000|0.050000|3.050000|-0.500000|100.125000||", linhas("portugol/rf.alg", null, null));
		menu("C (Subconjunto)");
		assertEquals("1.05|3.00|-0.5||", linhas("c-janela/p13.c", null, null));
	}

	@Test
	public void paraComElementoDeVetorEChamadaSemOsArgumentos() throws Exception {
		// The para loop uses v[2] as its counter. s sums 1+2+3 = 6, and v[2] ends at 4, so
		// escreval(s, v[2]) gives a line starting "64".
		String saida = executa("algoritmo \"pv\"\nvar\nv: vetor[1..2] de inteiro\ns: inteiro\ninicio\ns <- 0\n"
				+ "para v[2] de 1 ate 3 faca\ns <- s + v[2]\nfimpara\nescreval(s, v[2])\nfimalgoritmo\n", null, null);
		assertTrue(saida, saida.startsWith("64\n"));
		// dobro is called with no argument. The run must leave a warning that contains "parâmetros
		// a menos".
		executa("algoritmo \"f\"\nvar\nx: inteiro\nfuncao dobro(n: inteiro): inteiro\ninicio\nretorne 2 * n\nfimfuncao\n"
				+ "inicio\nx <- dobro()\nescreval(x)\nfimalgoritmo\n", null, null);
		assertTrue(algo().getAvisos(), algo().getAvisos().contains("parâmetros a menos"));
	}

	@Test
	public void baseNegativaComExpoenteZero() throws Exception {
		assertEquals("4|1||", linhas("portugol/pw.alg", null, null));
	}

	@Test
	public void tabelaDeVariaveisRotulaMatrizPorLinhaNasDuasLinguagens() throws Exception {
		// Matrix cells are labelled by row and column. In Portuguese the indices start at 1,
		// giving m[1,3] and m[2,1]. In C the same cells, assigned as m[0][2] and m[1][0], are
		// labelled m[0,2] and m[1,0].
		executa(caso("portugol/tb.alg"), null, null);
		assertEquals("[13]", valorNaTabela("m[1,3]"));
		assertEquals("[21]", valorNaTabela("m[2,1]"));
		menu("C (Subconjunto)");
		executa("int main()\n{\n  int m[2][3];\n  m[0][2] = 13;\n  m[1][0] = 21;\n  return 0;\n}\n", null, null);
		assertTrue(valorNaTabela("m[0,2]").toString().contains("13"));
		assertTrue(valorNaTabela("m[1,0]").toString().contains("21"));
	}

	@Test
	public void indentarMantemCadaDeclaracaoNaSuaLinha() throws Exception {
		// With both bounds set to 1, every random leia gets 1. The outputs before and after
		// indenting can then be compared exactly.
		naJanela(() -> {
			algo().getMEInt().setText("1");
			algo().getMAInt().setText("1");
		});
		String antes = comLeituraAleatoria(caso("portugol/ind1.alg"));
		menu("Indenta todo o código");
		String indentado = componente(RSyntaxTextArea.class).getText();
		// Indenting must keep the combined declaration "a, i: inteiro" on one line.
		assertTrue(indentado, indentado.contains("a, i: inteiro\n"));
		// The indented code must print the same text as the original.
		assertEquals(antes, comLeituraAleatoria(indentado));
		assertTrue(antes, antes.startsWith("1\npos\n123"));
	}

	private static String comLeituraAleatoria(String codigo) throws Exception {
		prepara(codigo, null, null);
		// Random reading is clicked on before the run and clicked again once esperaFim returns, so
		// later tests run with it as before.
		naJanela(() -> algo().getRandomico().doClick());
		clica(algo().getJBCompilaExecuta());
		esperaFim();
		naJanela(() -> algo().getRandomico().doClick());
		return algo().getSaidas();
	}

	@Test
	public void leiaAleatorioComFaixaInvalidaMostraAMensagemENadaEcoa() throws Exception {
		naJanela(() -> {
			algo().getMEInt().setText("20");
			algo().getMAInt().setText("5");
		});
		assertEquals("", comLeituraAleatoria(caso("portugol/soma.alg")));
		assertTrue(algo().getAvisos(), algo().getAvisos().contains("inválida na linha 5"));
	}

	@Test
	public void leiaAleatorioSorteiaAteOMaiorInteiro() throws Exception {
		// The program makes forty reads in the range 1..2, and the strict check fails only if
		// every draw is 1 (sum 40) or every draw is 2 (sum 80). So both ends of the range, the
		// largest included, must be drawable.
		String programa = "algoritmo \"r\"\nvar\ni, x, soma: inteiro\ninicio\nsoma <- 0\npara i de 1 ate 40 faca\nleia(x)\nsoma <- soma + x\nfimpara\nescreval(soma)\nfimalgoritmo\n";
		naJanela(() -> {
			algo().getMEInt().setText("1");
			algo().getMAInt().setText("2");
		});
		comLeituraAleatoria(programa);
		String[] linhas = algo().getSaidas().split("\n");
		int soma = Integer.parseInt(linhas[40].trim());
		assertTrue(algo().getSaidas(), soma > 40 && soma < 80);
	}
}
