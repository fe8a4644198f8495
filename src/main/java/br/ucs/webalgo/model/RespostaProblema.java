/*
 * Serializable wrapper for one Problema under the field respostas, set by the constructor or the
 * setter. The only constructor takes that Problema, so there is no no-argument construction.
 */
package br.ucs.webalgo.model;

import java.io.Serializable;

public class RespostaProblema implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private Problema respostas;
	
	public RespostaProblema(Problema respostas) {
		this.respostas = respostas;
	}

	public Problema getRespostas() {
		return respostas;
	}

	public void setRespostas(Problema respostas) {
		this.respostas = respostas;
	}

	@Override
	public String toString() {
		return "RespostaProblema [respostas=" + respostas + "]";
	}
	
}
