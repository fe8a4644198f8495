/*
 * Wraps a single Algo value under the field resposta, with accessors and a toString embedding it.
 */
package br.ucs.webalgo.model;

public class RespostaAlgo {

	private Algo resposta;

	public Algo getResposta() {
		return resposta;
	}

	public void setResposta(Algo resposta) {
		this.resposta = resposta;
	}

	@Override
	public String toString() {
		return "RespostaAlgo [resposta=" + resposta + "]";
	}
	
}
