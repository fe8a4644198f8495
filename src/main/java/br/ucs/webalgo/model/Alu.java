/*
 * Wraps a single string array with accessors; toString prints its elements via Arrays.toString.
 */
package br.ucs.webalgo.model;

import java.util.Arrays;

public class Alu {

	private String[] alu;

	public String[] getAlu() {
		return alu;
	}

	public void setAlu(String[] alu) {
		this.alu = alu;
	}

	@Override
	public String toString() {
		return "Alu [alu=" + Arrays.toString(alu) + "]";
	}
	
}
