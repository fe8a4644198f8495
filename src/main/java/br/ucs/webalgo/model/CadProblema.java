/*
 * Carries the string arrays chave, sai and ent, which start empty rather than null, and the
 * strings dica and desc. All accessors are plain except getChave.
 */
package br.ucs.webalgo.model;

import java.util.Arrays;

public class CadProblema {

	private String[] chave = new String[0];
	private String dica;
	private String[] sai = new String[0];
	private String[] ent = new String[0];
	private String desc;
	
	public String[] getChave() {
		// When chave holds exactly one element containing a pipe, that element is split on the
		// pipes, so {"a|b|c"} returns {"a","b","c"}. Otherwise the stored array, or null if null
		// was set, comes back unchanged. The pipe is escaped because split takes a regex.
		if(this.chave != null && this.chave.length == 1 && this.chave[0].contains("|")) {
			return this.chave[0].split("\\|");
		} else {
			return chave;	
		}
	}
	public void setChave(String[] chave) {
		this.chave = chave;
	}
	public String getDica() {
		return dica;
	}
	public void setDica(String dica) {
		this.dica = dica;
	}
	public String[] getSai() {
		return sai;
	}
	public void setSai(String[] sai) {
		this.sai = sai;
	}
	public String[] getEnt() {
		return ent;
	}
	public void setEnt(String[] ent) {
		this.ent = ent;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	@Override
	public String toString() {
		return "CadProblema [chave=" + Arrays.toString(chave) + ", dica=" + dica + ", sai=" + Arrays.toString(sai) + ", ent=" + Arrays.toString(ent) + ", desc=" + desc + "]";
	}
	
}
