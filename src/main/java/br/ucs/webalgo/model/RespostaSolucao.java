/*
 * Serializable wrapper around one Solucao, supplied through its sole constructor. The setter is
 * named setRespostas while the getter is getResposta.
 */
package br.ucs.webalgo.model;

import java.io.Serializable;

public class RespostaSolucao implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private Solucao resposta;
	
	public RespostaSolucao(Solucao resposta) {
		this.resposta = resposta;
	}

	public Solucao getResposta() {
		return resposta;
	}

	public void setRespostas(Solucao resposta) {
		this.resposta = resposta;
	}

	@Override
	public String toString() {
		return "RespostaSolucao [resposta=" + resposta + "]";
	}
	
}
