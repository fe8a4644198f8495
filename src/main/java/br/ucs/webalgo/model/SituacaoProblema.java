/*
 * Serializable record of a problem code with two Boolean flags, gravado and validado. These can be
 * set together through the constructor or one at a time through the setters.
 */
package br.ucs.webalgo.model;

import java.io.Serializable;

public class SituacaoProblema implements Serializable {

	private String codProblema;
	
	private Boolean gravado;
	
	private Boolean validado;
	
	public SituacaoProblema() {
	}
	
	/**
	 * The second argument, named executado, is stored in gravado. Any of the three may be null
	 * because the flags are boxed Booleans.
	 */
	public SituacaoProblema(String codProblema, Boolean executado, Boolean validado) {
		this.codProblema = codProblema;
		this.gravado = executado;
		this.validado = validado;
	}

	public String getCodProblema() {
		return codProblema;
	}

	public void setCodProblema(String codProblema) {
		this.codProblema = codProblema;
	}

	public Boolean getGravado() {
		return gravado;
	}

	public void setGravado(Boolean gravado) {
		this.gravado = gravado;
	}

	public Boolean getValidado() {
		return validado;
	}

	public void setValidado(Boolean validado) {
		this.validado = validado;
	}

	@Override
	public String toString() {
		return "SituacaoProblema [codProblema=" + codProblema + ", gravado=" + gravado + ", validado=" + validado + "]";
	}
	
}
