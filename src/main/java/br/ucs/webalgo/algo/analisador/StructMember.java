/*
 * Describes one struct field or variable: its name, type code, up to two array dimensions and
 * pointer depth. Dimension sizes of 1 mean no array, so getVetor and getMatriz derive the shape
 * from the sizes, and getTamanhoEmBytes uses that shape to ask MemoryChunk for the size.
 */
package br.ucs.webalgo.algo.analisador;

public class StructMember
{
	private String  nome;
	private int     tipo;
	
	// Valor 1 = Variavel simples, valores maiores que 1 = vetor
	private int tamanhoDimensao1;   
	private int tamanhoDimensao2;
	                  
	private boolean ponteiro;
	private int     contadorOperadorIndirecao;
	
	public String getNome()
	{
		return this.nome;
	}
	
	public int getTipo()
	{
		return this.tipo;
	}
	
	public void setDimensao(int dimensao1)
	{
		tamanhoDimensao1 = dimensao1;
		tamanhoDimensao2 = 1;
	}
	
	public void setDimensoes(int dimensao1, int dimensao2)
	{
		tamanhoDimensao1 = dimensao1;
		tamanhoDimensao2 = dimensao2;
	}

	public int getTamanhoDimensao1()
	{
		return tamanhoDimensao1;
	}
	
	public int getTamanhoDimensao2()
	{
		return this.tamanhoDimensao2;
	}

	public boolean getVetor()
	{
		// A size of exactly 1 counts as scalar, so a one-element array is not reported as a
		// vector.
		if (tamanhoDimensao1 > 1)
			return true;
		else
			return false;
	}
	
	public boolean getMatriz()
	{
		// Sizes (1, 5) give false, since a matrix also needs the first dimension above 1.
		if (this.getVetor() && tamanhoDimensao2 > 1)
			return true;
		else
			return false;
	}
	
	public boolean getPonteiro()
	{
		return ponteiro;
	}
	
	public void setPonteiro(boolean inPonteiro)
	{
		ponteiro = inPonteiro;
	}
	
	public int getContadorOperadorIndirecao()
	{
		return contadorOperadorIndirecao;
	}
	
	public void setContadorOperadorIndirecao(int cont)
	{
		contadorOperadorIndirecao = cont;
	}
	
	public StructMember(String inNome, int inTipo)
	{
		this.nome    = inNome;
		this.tipo    = inTipo;
  	this.setDimensoes(1, 1);
	}
	
	public int getTamanhoEmBytes()
	{
		int tamanho = 0;

		// Any pointer takes 8 bytes, whatever its element type or dimensions.
		if (ponteiro == true)
			tamanho = 8;
		else
    	if (tamanhoDimensao1 > 1)
    	{
    		if (tamanhoDimensao2 > 1)
    			tamanho = MemoryChunk.retornaTamanhoTipoPrimitivo(tipo, tamanhoDimensao1, tamanhoDimensao2);
    		else
      		tamanho = MemoryChunk.retornaTamanhoTipoPrimitivo(tipo, tamanhoDimensao1);
    	}
    	else
    		tamanho = MemoryChunk.retornaTamanhoTipoPrimitivo(tipo);
		
		return tamanho;
	}
	
	public String toString()
	{
		// Flags are appended with no separators; StructType compares these strings for equality,
		// so changing the format changes which structs compare equal.
		String texto = nome + "-" + tipo;
		boolean valor;
		
		valor = this.ponteiro;
		texto += "p: " + Boolean.toString(valor);
		if (valor) texto += getContadorOperadorIndirecao();
		
		valor = this.getVetor();
		texto += "v: " + Boolean.toString(valor);
		if (valor) texto += "d1: " + getTamanhoDimensao1();
		
		valor = this.getMatriz();
		texto += "m: " + Boolean.toString(valor);
		if (valor) texto += "d2: " + getTamanhoDimensao2();

		return texto;
	}
	
	public StructMember clonar()
	{
		// The constructor resets dimensions to (1, 1) and pointer to false, so each attribute is
		// copied afterwards.
		StructMember clone = new StructMember(this.getNome(), this.getTipo());

		clone.setDimensoes(this.getTamanhoDimensao1(), this.getTamanhoDimensao2());
		clone.setPonteiro(this.getPonteiro());
		clone.setContadorOperadorIndirecao(this.getContadorOperadorIndirecao());
		
		return clone;
	}
}
