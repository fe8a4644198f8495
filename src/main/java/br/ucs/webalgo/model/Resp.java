/*
 * Wraps a single CadProblema under the field resp, with accessors and a toString that embeds it.
 */
package br.ucs.webalgo.model;

public class Resp {

	private CadProblema resp;

	public CadProblema getResp() {
		return resp;
	}

	public void setResp(CadProblema resp) {
		this.resp = resp;
	}

	@Override
	public String toString() {
		return "Resp [resp=" + resp + "]";
	}
	
}
