package br.ucs.webalgo.algo.analisador;

/**
 * <class>IdPosALexico</class> -  Chave composta pela concatenação do nome do método
 * com o identificador da posição.
 */
public class IdPosALexico {

	
	private String nomeMetodo;   //nome do metodo
	private String idPosicao;    //identificador da posicao onde o alexico de subprocesso se encontra, id subprocessoX
	
	/**
	 * 
	 * Metodo que recupera o Nome do Método
	 * 
	 * @return this.nomeMetodo Nome do Método
	 */
	public String getNomeMetodo()
	{
		return this.nomeMetodo;
	}
	
	/**
	 * 
	 * Metodo que recupera posição do id
	 * 
	 * @return this.idPosicao Posição do Id
	 */
	public String getIdPosicao()
	{
		return this.idPosicao;
	}
	/** 
	 * 
	 * Metodo construtor, passando o método e seu id
	 * @param metodo variavel String para passar o metodo
	 * @param id variavel String para passar o id
	 * 
	 */
	public IdPosALexico(String metodo, String id)
	{
		nomeMetodo = metodo;
		idPosicao = id;
	}
	
	@Override
	public String toString()
	{
		return nomeMetodo+"-"+idPosicao;
	}
	
	@Override
	public int hashCode() 
	{ 
		// Hash and equality both use the "nomeMetodo-idPosicao" text, which keeps them consistent
		// for hash-based maps.
		return this.toString().hashCode();
	}
	
	@Override
	public boolean equals(Object obj) 
	{
		// A null argument or any other type is not equal.
		if(!(obj instanceof IdPosALexico))
		{
			return false;
		}
		
		// Keys compare by their joined text, so ("a-b","c") and ("a","b-c") are equal because both
		// read "a-b-c".
		return this.toString().equals(obj.toString());
	}
}
