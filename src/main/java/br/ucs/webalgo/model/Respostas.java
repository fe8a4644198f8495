/*
 * Holds an array of resposta texts; the getter returns that array itself.
 */
package br.ucs.webalgo.model;

public class Respostas {

	private String[] resposta;

	public String[] getResposta() {
		return resposta;
	}

}
