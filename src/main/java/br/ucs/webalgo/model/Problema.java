/*
 * Serializable holder for the strings sai, ent and desc, the int custo, and the string arrays
 * melhor and sols. It can be built empty and filled by setters, or filled all at once by the
 * six-argument constructor. Neither array getter returns null: each replaces a null field with an
 * empty array and keeps it.
 */
package br.ucs.webalgo.model;

import java.io.Serializable;
import java.util.Arrays;

public class Problema implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String sai;
	private int custo;
	private String[] melhor;
	private String ent;
	private String[] sols;
	private String desc;
	
	public Problema() {
		
	}
	
	public Problema(String sai, int custo, String[] melhor, String ent, String[] sols, String desc) {
		this.sai = sai;
		this.custo = custo;
		this.melhor = melhor;
		this.ent = ent;
		this.sols = sols;
		this.desc = desc;
	}

	public String getSai() {
		return sai;
	}

	public void setSai(String sai) {
		this.sai = sai;
	}

	public int getCusto() {
		return custo;
	}

	public void setCusto(int custo) {
		this.custo = custo;
	}

	public String[] getMelhor() {
		// The empty array is stored, not just returned, so later calls return that same instance.
		// After this call, toString prints [] instead of null.
		if(this.melhor == null)
			this.melhor = new String[]{};
		return melhor;
	}

	public void setMelhor(String[] melhor) {
		this.melhor = melhor;
	}

	public String getEnt() {
		return ent;
	}

	public void setEnt(String ent) {
		this.ent = ent;
	}

	public String[] getSols() {
		if(this.sols == null)
			this.sols = new String[]{};
		return sols;
	}

	public void setSols(String[] sols) {
		this.sols = sols;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public String toString() {
		return "Problema [sai=" + this.sai + ", custo=" + this.custo + ", melhor=" + Arrays.toString(this.melhor) + ", ent=" + this.ent + ", sols=" + Arrays.toString(this.sols) + ", desc=" + this.desc + "]";
	}
	
}
