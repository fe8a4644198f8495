/*
 * Holds a single algorithm text, read through getAlgo; no setter is declared.
 */
package br.ucs.webalgo.model;

public class Algo {

	private String algo;

	public String getAlgo() {
		return algo;
	}

}
