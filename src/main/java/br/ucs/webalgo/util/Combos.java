package br.ucs.webalgo.util;

/**
 * Opções das listas do cadastro de usuário. O primeiro elemento de cada lista é o texto
 * de "nenhuma escolha".
 */
public class Combos {

	private static final String SELECIONE = "Selecione";

	private static final String[] OCUPACOES = { SELECIONE, "Estudante", "Professor", "Profissional da área", "Outro" };

	private static final String[] ESTADOS = { SELECIONE, "AC", "AL", "AP", "AM", "BA", "CE", "DF", "ES", "GO", "MA",
			"MT", "MS", "MG", "PA", "PB", "PR", "PE", "PI", "RJ", "RN", "RS", "RO", "RR", "SC", "SP", "SE", "TO" };

	public static String getSelecione() {
		return SELECIONE;
	}

	public static String[] getOcupacoes() {
		return OCUPACOES;
	}

	public static String[] getEstados() {
		return ESTADOS;
	}

}
