/*
 * Serializable holder of a jagged two-dimensional string array; getProblemas flattens it row by
 * row into one array.
 */
package br.ucs.webalgo.model;

import java.io.Serializable;
import java.util.Arrays;

public class Problemas implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String[][] probs;
	
	public Problemas() {
		
	}

	public Problemas(String[][] probs) {
		this.probs = probs;
	}

	public String[][] getProbs() {
		return probs;
	}

	public void setProbs(String[][] probs) {
		this.probs = probs;
	}
	
	@Override
	public String toString() {
		return "Problemas [probs=" + Arrays.toString(probs) + "]";
	}
	
	public String[] getProblemas() {
		// Every cell is counted first so the result can be sized exactly; for example, rows of
		// length 2 and 3 give 5.
		int quantidade = 0;
		for(int i=0; i < probs.length; i++) {
			for(int j=0; j < probs[i].length; j++) {
				quantidade++;
			}
		}
		String problemas[] = new String[quantidade];
		// The counter is reset and reused as the write index for the second pass, which keeps
		// cells in row-major order.
		quantidade = 0;
		for(int i=0; i < probs.length; i++) {
			for(int j=0; j < probs[i].length; j++) {
				problemas[quantidade++] = probs[i][j];
			}
		}
		return problemas;
	}
	
}
