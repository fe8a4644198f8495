/*
 * Runs AutomaticTester.main over a temporary folder of C programs and their .went case files, then
 * judges each case by the files the run leaves behind. During the run, standard input holds a
 * single newline and standard output is discarded. falhas copies named programs from the shared
 * case folder and lists the cases without an _OK.txt marker. resultado writes one program and one
 * case itself and reports OK, ERRO or COMPILACAO from the marker files. Both go through roda,
 * which swaps System.in and System.out around the call and restores them afterwards.
 */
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
		// A fresh temporary folder per call keeps the marker files of one test from being counted
		// in another.
		Path pasta = Files.createTempDirectory("casos");
		File origem = new File("../shared/casos/c");
		for (String programa : programas) {
			// If the shared folder does not exist, listFiles returns null and this loop throws
			// before the analyzer ever runs.
			for (File f : origem.listFiles()) {
				// The program name acts as a regex prefix. For "sw" this copies sw.c, sw_1.went,
				// sw_2.went and so on, but not sw2_1.went, because the pattern needs an underscore
				// and digits right after the name.
				if (f.getName().equals(programa + ".c") || f.getName().matches(programa + "_\\d+\\.went")) {
					Files.copy(f.toPath(), pasta.resolve(f.getName()));
				}
			}
		}
		// The analyzer writes its result files into this same folder, so the listing below must
		// come after the run.
		roda(pasta);
		List<String> falhas = new ArrayList<>();
		// Only .went files name cases. A total below the program count means some program brought
		// no case, but a program with two cases can hide another with none.
		File[] casos = pasta.toFile().listFiles((d, n) -> n.endsWith(".went"));
		if (casos.length < programas.length) {
			falhas.add("faltam casos em " + origem);
		}
		for (File went : casos) {
			// The case name is the file name without .went, such as sw_1, and its pass marker is
			// sw_1_OK.txt in the same folder.
			String caso = went.getName().replace(".went", "");
			if (!Files.exists(Paths.get(pasta.toString(), caso + "_OK.txt"))) {
				falhas.add(caso);
			}
		}
		return falhas;
	}

	private static void roda(Path pasta) throws Exception {
		InputStream entrada = System.in;
		PrintStream saida = System.out;
		// The single newline answers the Enter the runner expects at the end, so main can finish
		// instead of waiting for input.
		System.setIn(new ByteArrayInputStream("\n".getBytes()));
		// The run's report goes to a throwaway buffer so it does not clutter the test log.
		System.setOut(new PrintStream(new java.io.ByteArrayOutputStream()));
		try {
			AutomaticTester.main(new String[] { pasta.toString() });
		} finally {
			System.setIn(entrada);
			System.setOut(saida);
		}
	}

	/** Roda um programa com um caso: OK, ERRO (rodou sem as saídas esperadas) ou COMPILACAO. */
	private static String resultado(String programa, String entrada, String saidas) throws Exception {
		// The program always gets the name prog, so the markers checked below are
		// prog_ERR_COMP.werr and prog_1_OK.txt.
		Path pasta = Files.createTempDirectory("casos");
		// stdio.h is prepended, so the test programs can start right at their declarations.
		Files.write(pasta.resolve("prog.c"), ("#include <stdio.h>\n" + programa).getBytes());
		// The input follows the ENTRADA marker and the expected outputs follow the SAIDA marker.
		// Several outputs are comma separated, as in "3,7" for a program that prints "3 7".
		Files.write(pasta.resolve("prog_1.went"), ("/*** ENTRADA ***/==>" + entrada + "\n/*** SAIDA ***/==>" + saidas + "\n").getBytes());
		roda(pasta);
		// A compile error marker takes precedence; when it exists, the case marker is not looked
		// at.
		if (Files.exists(pasta.resolve("prog_ERR_COMP.werr"))) {
			return "COMPILACAO";
		}
		return Files.exists(pasta.resolve("prog_1_OK.txt")) ? "OK" : "ERRO";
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
		// This program ends inside an unterminated comment, yet the expected result is still OK.
		assertEquals("OK", resultado("int main()\n{\n  int n;\n  scanf(\"%d\", &n);\n  printf(\"%d\\n\", n);\n  return 0;\n}\n/* sem fim", "1", "1"));
	}

	@Test
	public void typedefDePonteiroComVariasVariaveisETypedefDeStructSemNome() throws Exception {
		assertEquals("OK", resultado("typedef int *pint;\npint a, b;\nint main()\n{\n  int x, y;\n  scanf(\"%d\", &x);\n"
				+ "  y = 7;\n  a = &x;\n  b = &y;\n  printf(\"%d %d\\n\", *a, *b);\n  return 0;\n}\n", "3", "3,7"));
		assertEquals("OK", resultado("typedef struct {\n  int x;\n  int y;\n} Ponto;\nint main()\n{\n  Ponto p;\n"
				+ "  scanf(\"%d\", &p.x);\n  p.y = 4;\n  printf(\"%d\", p.x + p.y);\n  return 0;\n}\n", "3", "7"));
	}

	@Test
	public void printfComPorcentoDobradoELarguraNoFimDoFormato() throws Exception {
		assertEquals("OK", resultado("int main()\n{\n  int n;\n  scanf(\"%d\", &n);\n  printf(\"%d%%\\n\", n);\n"
				+ "  printf(\"100%%\\n\");\n  return 0;\n}\n", "5", "5"));
		// A format that ends right after a width, "%5", must be rejected at compile time.
		assertEquals("COMPILACAO", resultado("int main()\n{\n  int n;\n  scanf(\"%d\", &n);\n  printf(\"%5\", n);\n"
				+ "  return 0;\n}\n", "5", "5"));
	}

	@Test
	public void igualdadeComRelacionalIncrementoDeMatrizEComandosComErro() throws Exception {
		// In C, a == 2 < 3 groups as a == (2 < 3); with a = 1 that is 1 == 1, giving 1. a != 1 <<
		// 2 is 1 != 4, also 1, hence "1,1".
		assertEquals("OK", resultado("int main()\n{\n  int a;\n  scanf(\"%d\", &a);\n  printf(\"%d %d\\n\", a == 2 < 3, a != 1 << 2);\n"
				+ "  return 0;\n}\n", "1", "1,1"));
		// After zeroing, m[1][2]++ gives 1 and m[0][1]-- gives -1, while the untouched m[1][0] and
		// m[0][2] stay 0.
		assertEquals("OK", resultado("int main()\n{\n  int m[2][3], i, j;\n  scanf(\"%d\", &i);\n  for (i = 0; i < 2; i++)\n"
				+ "    for (j = 0; j < 3; j++)\n      m[i][j] = 0;\n  m[1][2]++;\n  m[0][1]--;\n"
				+ "  printf(\"%d %d %d %d\\n\", m[1][2], m[0][1], m[1][0], m[0][2]);\n  return 0;\n}\n", "0", "1,-1,0,0"));
		assertEquals("COMPILACAO", resultado("int main()\n{\n  int a;\n  scanf(\"%d\", &a);\n  a + ;\n  printf(\"%d\", a);\n"
				+ "  return 0;\n}\n", "1", "1"));
		// Calling dobro with no argument, when it takes one, must fail compilation.
		assertEquals("COMPILACAO", resultado("int dobro(int x)\n{\n  return 2 * x;\n}\nint main()\n{\n  int n;\n"
				+ "  scanf(\"%d\", &n);\n  printf(\"%d\", dobro());\n  return 0;\n}\n", "1", "2"));
		// A break with no enclosing loop or switch must fail compilation.
		assertEquals("COMPILACAO", resultado("int main()\n{\n  int n;\n  scanf(\"%d\", &n);\n  if (n > 0)\n    break;\n"
				+ "  printf(\"%d\", n);\n  return 0;\n}\n", "1", "1"));
	}

	@Test
	public void switchComDezCasos() throws Exception {
		StringBuilder casos = new StringBuilder();
		// i runs from 0 to 10, so there are eleven cases, and case i prints i * 2. Input 10
		// reaches the last case and prints 20.
		for (int i = 0; i <= 10; i++) {
			casos.append("    case ").append(i).append(": printf(\"%d\", ").append(i * 2).append("); break;\n");
		}
		assertEquals("OK", resultado("int main()\n{\n  int n;\n  scanf(\"%d\", &n);\n  switch (n) {\n" + casos
				+ "  }\n  return 0;\n}\n", "10", "20"));
	}

	@Test
	public void structComVetorEMatrizMembrosIndexadosCopiadaPorAtribuicaoESizeof() throws Exception {
		// The assignment b = a must copy the array members as well, so b reads back n = 4, then 7,
		// 9 and 2.5.
		assertEquals("OK", resultado("struct t { int m[2][3]; float r[2][2]; int v[3]; };\nint main()\n{\n  struct t a, b;\n  int n;\n"
				+ "  scanf(\"%d\", &n);\n  a.m[1][2] = n;\n  a.m[0][1] = 7;\n  a.r[1][1] = 2.5;\n  a.v[2] = 9;\n  b = a;\n"
				+ "  printf(\"%d %d %d\\n\", b.m[1][2], b.m[0][1], b.v[2]);\n  printf(\"%.1f\\n\", b.r[1][1]);\n  return 0;\n}\n",
				"4", "4,7,9,2.5"));
		// With 4-byte ints, v[10] is 40 bytes and m[2][3] is 24. T holds 3 + 4 ints, which is 28.
		// With n = 2 the members hold 2, 4 and 6.
		assertEquals("OK", resultado("#include <stdlib.h>\nstruct t { int v[3]; int m[2][2]; };\ntypedef struct t T;\nint main()\n{\n"
				+ "  T *p;\n  T s[2];\n  int v[10], m[2][3], n;\n  scanf(\"%d\", &n);\n  p = (T *) malloc(sizeof(T));\n  p->v[1] = n;\n"
				+ "  p->m[1][0] = 2 * n;\n  s[1].v[2] = 3 * n;\n  printf(\"%d %d %d\\n\", p->v[1], p->m[1][0], s[1].v[2]);\n"
				+ "  printf(\"%d %d %d\\n\", sizeof(v), sizeof(m), sizeof(T));\n  free(p);\n  return 0;\n}\n", "2", "2,4,6,40,24,28"));
	}

	@Test
	public void mallocDepoisDeLiberarAHeapInteira() throws Exception {
		// Each struct b holds 250 ints. The same allocation is repeated after free, and the test
		// expects it to succeed, so the freed space must be available again.
		String aloca = "  p = (struct b *) malloc(sizeof(struct b));\n";
		assertEquals("OK", resultado("#include <stdlib.h>\nstruct b { int v[250]; };\nint main()\n{\n  struct b *p;\n  int n;\n"
				+ "  scanf(\"%d\", &n);\n" + aloca + "  free(p);\n" + aloca + "  printf(\"%d\\n\", n);\n  free(p);\n  return 0;\n}\n",
				"3", "3"));
	}
}
