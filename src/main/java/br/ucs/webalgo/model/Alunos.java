/*
 * Wraps an array of Alu objects; toString lists each element through its own toString.
 */
package br.ucs.webalgo.model;

import java.util.Arrays;

public class Alunos {

	private Alu[] alunos;

	public Alu[] getAlunos() {
		return alunos;
	}

	public void setAlunos(Alu[] alunos) {
		this.alunos = alunos;
	}

	@Override
	public String toString() {
		return "Alunos [alunos=" + Arrays.toString(alunos) + "]";
	}
	
}
