/*
 * Records a simple variable's name, owning function, type code and pointer depth, with getId
 * giving a key that separates locals of different functions.
 */
package br.ucs.webalgo.algo.analisador;

public class TipoSimples
{
	private String nome;
	private OFuncao funcao;
	private int tipo;

	private boolean ponteiro;
	private int     contOperadorIndirecao;

	public String getNome()
	{
		return this.nome;
	}
	
	public OFuncao getFuncao()
	{
		return this.funcao;
	}
	
	public String getId()
	{
		// Without a function the id is the bare name; otherwise variable x in main becomes
		// @main@x.
		if (funcao == null)
			return this.getNome();
		else
			return "@" + funcao.nome + "@" + this.getNome();
	}
	
	public int getTipo()
	{
		return this.tipo;
	}
	
	public boolean getPonteiro()
	{
		return ponteiro;
	}
	
	public int getContOperadorIndirecao()
	{
		return contOperadorIndirecao;
	}
	
	public TipoSimples(String inNome, OFuncao inFuncao, int inTipo, boolean inPonteiro, int inContOperadorIndirecao)
	{
		this.nome                 = inNome;
		this.funcao               = inFuncao;
		this.tipo                 = inTipo;
		this.ponteiro             = inPonteiro;
		this.contOperadorIndirecao = inContOperadorIndirecao;
	}
}
