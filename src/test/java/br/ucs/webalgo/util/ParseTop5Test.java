/*
 * Checks that ParseTop5.converte numbers the groups 1, 2 in order, whatever their keys ("1", "40")
 * say. Each group gets its problem count and one indented line per name, and the "U" entry becomes
 * the closing line about the current user.
 */
package br.ucs.webalgo.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ParseTop5Test {

	@Test
	public void converteRotulaPosicoesEmOrdemELinhaDoUsuario() {
		String ranking = "{\"resposta\": [{\"1\": [26, [\"aluno01:  Ana\"]]}, "
				+ "{\"40\": [25, [\"aluno02:  B\", \"aluno03:  C\"]]}, {\"U\": [\"aluno03\", 1]}]}";
		assertEquals("1:N\u00famero de problemas:26\n aluno01:  Ana\n\n"
				+ "2:N\u00famero de problemas:25\n aluno02:  B\n aluno03:  C\n"
				+ "\nVoc\u00ea:aluno03 tem 1 problema\n", new ParseTop5().converte(ranking));
	}

}
