package br.ucs.webalgo.gui;

import br.ucs.webalgo.stub.ServidorWebAlgo;

/**
 * Inicia o stand-in do servidor (stubs/) com os dados iniciais na porta para a qual o pom aponta
 * o cliente (webalgo.servidor).
 */
public class Servidor {

	private static ServidorWebAlgo servidor;

	public static void inicia() throws Exception {
		para();
		ServidorWebAlgo novo = new ServidorWebAlgo("stubs/dados.json");
		novo.inicia(18443, "stubs/servidor.p12");
		servidor = novo;
	}

	public static void para() {
		if (servidor != null) {
			servidor.para();
			servidor = null;
		}
	}
}
