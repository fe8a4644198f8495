/*
 * Interface holding two constant message strings, one for a general error and one for an
 * authentication error.
 */
package br.ucs.webalgo.model;

public interface Mensagens {

	public static final String ERRO = "Ocorreu um erro!";
	
	public static final String ERRO_AUTENTICACAO = "Erro na autenticação!";
	
}
