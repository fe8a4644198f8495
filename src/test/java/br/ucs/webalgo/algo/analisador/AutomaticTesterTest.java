package br.ucs.webalgo.algo.analisador;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * AutomaticTester sobre uma pasta de casos em C (../shared/casos/c), como o usuário o roda: a pasta
 * como argumento e Enter no fim. Cada grupo de programas exercita uma regra do analisador de C.
 */
public class AutomaticTesterTest {

	/** Roda os programas dados numa pasta nova; devolve os casos que não deram OK. */
	private static List<String> falhas(String... programas) throws Exception {
		Path pasta = Files.createTempDirectory("casos");
		File origem = new File("../shared/casos/c");
		for (String programa : programas) {
			for (File f : origem.listFiles()) {
				if (f.getName().equals(programa + ".c") || f.getName().matches(programa + "_\\d+\\.went")) {
					Files.copy(f.toPath(), pasta.resolve(f.getName()));
				}
			}
		}
		InputStream entrada = System.in;
		PrintStream saida = System.out;
		System.setIn(new ByteArrayInputStream("\n".getBytes()));
		System.setOut(new PrintStream(new java.io.ByteArrayOutputStream()));
		try {
			AutomaticTester.main(new String[] { pasta.toString() });
		} finally {
			System.setIn(entrada);
			System.setOut(saida);
		}
		List<String> falhas = new ArrayList<>();
		File[] casos = pasta.toFile().listFiles((d, n) -> n.endsWith(".went"));
		if (casos.length < programas.length) {
			falhas.add("faltam casos em " + origem);
		}
		for (File went : casos) {
			String caso = went.getName().replace(".went", "");
			if (!Files.exists(Paths.get(pasta.toString(), caso + "_OK.txt"))) {
				falhas.add(caso);
			}
		}
		return falhas;
	}

	@Test
	public void rodaAPastaDoArgumentoEGravaOsResultados() throws Exception {
		assertEquals("[]", falhas("soma", "arith", "loops", "rec", "func").toString());
	}

	@Test
	public void switchAvaliaAExpressaoDefaultComVariosComandosEBreakDoLacoExterno() throws Exception {
		assertEquals("[]", falhas("sw", "sw2", "swbrk", "swbrk2").toString());
	}

	@Test
	public void breakEContinueDoDoWhileEBreakAntesDeLacoInterno() throws Exception {
		assertEquals("[]", falhas("brk", "brk2", "docont").toString());
	}

	@Test
	public void structsInicializadasVetoresDeStructEFuncaoQueRetornaPonteiroDeStruct() throws Exception {
		assertEquals("[]", falhas("stinit", "stv", "stv2", "lista2", "lista4").toString());
	}

	@Test
	public void ponteirosInicializadosDesreferenciadosEPassadosPorValor() throws Exception {
		assertEquals("[]", falhas("ptrinit", "ptrinit2", "ptrinit3", "ptr4", "fptr3", "cntl").toString());
	}

	@Test
	public void lexicoRestoComAtribuicaoDefineRealEStrcpyDeVetorDeChar() throws Exception {
		assertEquals("[]", falhas("modeq", "def", "str2").toString());
	}
}
