/*
 * Holds one test case: an input string and an expected-output string, each split by a separator
 * into an array. Callers read the arrays one item at a time through cursors that start at zero. A
 * static slot holds the case currently being run. toString rebuilds the three marked parts in the
 * format that the case files use.
 */
package br.ucs.webalgo.algo.analisador;

public class CasoTestes {

	/**
	 * Shared by the whole program: it is set by the runner and read through GetCasoTestesAtual.
	 */
	private static CasoTestes casoTestesAtual;
	
	public static void setCasoTestesAtual(CasoTestes caso)
	{
		CasoTestes.casoTestesAtual = caso;
	}
	
	public static CasoTestes GetCasoTestesAtual()
	{
		return casoTestesAtual;
	}
	
	private static final String SEPARADOR_PADRAO = ",";
	public static final String STRING_SEPARADOR_CASO_TESTES = "/*** SEPARADOR ***/==>";
	public static final String STRING_ENTRADAS_CASO_TESTES = "/*** ENTRADA ***/==>";
	public static final String STRING_SAIDAS_CASO_TESTES = "/*** SAIDA ***/==>";
	
	private String separador;
	private String[] listaEntradas;
	private String[] listaSaidas;

	private int qtdeEntradas;
	private int qtdeSaidas;
	
	private int indEntradaAtual;
	private int indSaidaAtual;
	
	private String nomeArquivo;
	public void setNomeArquivo(String inNomeArquivo)
	{
		this.nomeArquivo = inNomeArquivo;
	}
	
	public String getNomeArquivo()
	{
		return this.nomeArquivo;
	}
	
	
	/**
	 * Rewinds both cursors, so the inputs and outputs can be read again from the start.
	 */
	public void ResetaCasoTestes()
	{
		this.indEntradaAtual = 0;
		this.indSaidaAtual = 0;
	}
		
	
	private void carregaListas(String entradas, String saidas)
	{
		// String.split treats the separator as a regular expression and drops trailing empty
		// items. For example, "1,2," gives two entries.
		this.listaEntradas = entradas.split(separador);
		this.qtdeEntradas = this.listaEntradas.length;
		
		this.listaSaidas = saidas.split(separador);
		this.qtdeSaidas = this.listaSaidas.length;
		
		this.ResetaCasoTestes();
	}
	
	public CasoTestes(String entradasTeste, String saidasEsperadas)
	{
		this.separador = CasoTestes.SEPARADOR_PADRAO;
		
		this.carregaListas(entradasTeste, saidasEsperadas);
	}
	
	public CasoTestes(String entradasTeste, String saidasEsperadas, String separadorDefinido)
	{
		this.separador = separadorDefinido;

		this.carregaListas(entradasTeste, saidasEsperadas);
	}
	
	/**
	 * The cursor is advanced first. With 2 entries, calls return the first, then the second, then
	 * "" every time after that.
	 */
	public String getProximaEntrada()
	{
		this.indEntradaAtual++;
		if (this.indEntradaAtual <= this.qtdeEntradas)
		    return this.listaEntradas[this.indEntradaAtual - 1];
		else
			return "";
	}
	
	public String getProximaSaida()
	{
		this.indSaidaAtual++;
		if (this.indSaidaAtual <= this.qtdeSaidas)
		    return this.listaSaidas[this.indSaidaAtual - 1];
		else
			return "";
	}

	/**
	 * True once as many outputs have been taken as exist. With 2 outputs, this holds after the
	 * second getProximaSaida.
	 */
	public boolean todasSaidasExecutadas()
	{
	    if (this.indSaidaAtual >= this.qtdeSaidas)
	        return true;
	    else
	    	return false;
	}
	
	public String listarEntradas()
	{
		String ret = "";

		for (String s : this.listaEntradas)
		{
		    if (ret.equals(""))
		    	ret = s + this.separador;
		    else
		    	ret = ret + s + this.separador;
		}
		// Removes one final character, the end of the separator added after the last item. Items
		// "a" and "b" with "," give "a,b," and then "a,b".
		return ret.substring(0, ret.length() - 1);
	}

	public String listarSaidas()
	{
		String ret = "";

		for (String s : this.listaSaidas)
		{
		    if (ret.equals(""))
		    	ret = s + this.separador;
		    else
		    	ret = ret + s + this.separador;
		}
		return ret.substring(0, ret.length() - 1);
	}
	
	@Override
	public String toString()
	{
		String ret = "";

		ret = CasoTestes.STRING_SEPARADOR_CASO_TESTES + this.separador 
				+ CasoTestes.STRING_ENTRADAS_CASO_TESTES + this.listarEntradas()
				+ CasoTestes.STRING_SAIDAS_CASO_TESTES + this.listarSaidas();

		return ret;
	}
	
	
}
