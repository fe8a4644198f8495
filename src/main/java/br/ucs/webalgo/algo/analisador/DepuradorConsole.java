package br.ucs.webalgo.algo.analisador;

public class DepuradorConsole {

	// Mantem o estado do depurador
	private boolean depuracaoLigada = false;
	private String tipoDepuracao = "DEPURACAO";
	
	// Instancia do Singleton
	private static DepuradorConsole singleton;
	
	/** Método construtor
	 * 
	 */
	private DepuradorConsole()
	{
	}
	
	/**
	 * Altera o tipo de depuração exibido no início de cada linha
	 * @param str Tipo de depuração
	 */
	public void setTipoDepuracao(String str) {
		this.tipoDepuracao = str;
	}
	
	/**
	 * The instance is created on the first call and then reused, so the on/off state and the
	 * prefix are shared by every caller.
	 */
	public static DepuradorConsole GetDepuradorConsole() {
		if(singleton == null) {
			singleton = new DepuradorConsole();
		}
		
		return singleton;
	}
	
	/** Método para ligar o depurador
	 * 
	 */
	public void ligaDepuracao() {
		depuracaoLigada = true;
	}
	
	/** Método para desligar o depurador
	 * 
	 */
	public void desligaDepuracao() {
		depuracaoLigada = false;
	}
	
	/** Método para exibir o depurador na tela
	 * @param str Objeto a ser depurado
	 */
	public void depuraConsole(String str) {
		if(depuracaoLigada) {
			// Printed only while enabled, e.g. "DEPURACAO ==> texto" with the default prefix.
			System.out.println(this.tipoDepuracao+" ==> "+str);
		}
	}
}
