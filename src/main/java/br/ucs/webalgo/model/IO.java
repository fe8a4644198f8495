/*
 * Serializable pair of strings sai and ent, set together by the constructor or one at a time by
 * the setters.
 */
package br.ucs.webalgo.model;

import java.io.Serializable;

public class IO implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String sai;
	private String ent;
	
	/**
	 * Argument order is sai then ent, the reverse of the order toString prints them in.
	 */
	public IO(String sai, String ent) {
		this.sai = sai;
		this.ent = ent;
	}

	public String getSai() {
		return sai;
	}

	public void setSai(String sai) {
		this.sai = sai;
	}

	public String getEnt() {
		return ent;
	}

	public void setEnt(String ent) {
		this.ent = ent;
	}

	@Override
	public String toString() {
		return "IO [ent=" + this.ent + ", sai=" + this.sai + "]";
	}
	
}
