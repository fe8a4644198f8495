package br.ucs.webalgo.model;

/**
 * Turma lida de um arquivo da pasta turmas: {"turma":"nome","alunos":["login", ...]}.
 */
public class Turma {

	private String turma;
	private String[] alunos;

	public String getTurma() {
		return turma;
	}

	public void setTurma(String turma) {
		this.turma = turma;
	}

	public String[] getAlunos() {
		return alunos;
	}

	@Override
	public String toString() {
		return turma;
	}

}
