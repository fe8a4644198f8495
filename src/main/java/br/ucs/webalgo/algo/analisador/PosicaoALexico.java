/*
 * Captures the lexical analyser's position, line and lt counter together with the current token,
 * so parsing can later resume from that point.
 */
package br.ucs.webalgo.algo.analisador;

public class PosicaoALexico
{

	private int      posicao;
	private int      linPosicao;
	private int      ltPosicao;
	private Token    token;
	private int      tk;
	
	public int getPosicao()
	{
	  return this.posicao;
	}
	
	public int getLinPosicao()
	{
		return this.linPosicao;
	}
	
	public int getLtPosicao()
	{
		return this.ltPosicao;
	}

	public Token getToken()
	{
		return this.token;
	}
	
	public int getTk()
	{
		return this.tk;
	}

  public PosicaoALexico(ALexicoC aLexico, Token token)
  {
   	this.posicao    = aLexico.getPosition();
   	this.linPosicao = aLexico.getlin();
   	this.ltPosicao  = aLexico.lt;
   	this.token      = token;
   	this.tk         = this.token.getId();
  }
  
	/**
	 * Writes the saved state back into both analysers; the token goes to the syntactic analyser's
	 * t, not to the lexer.
	 */
	public void RestauraPosicao(ALexicoC aLexico, ASintaticoC aSintatico)
	{
		aLexico.setPosition(this.posicao);
		aLexico.lin = this.linPosicao;
		aLexico.lt  = this.ltPosicao;
  	aSintatico.t = this.token;
	}
}
