/*
 * Holds a single respostas text, exposed only through getRespostas.
 */
package br.ucs.webalgo.model;

public class Resposta {

	private String respostas;

	public String getRespostas() {
		return respostas;
	}

}
