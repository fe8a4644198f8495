/*
 * Defines a struct type as a name-keyed map of fields, where a field is either a StructMember or a
 * nested StructType. Definitions are built with adicionaCampo, self-referencing fields are patched
 * by atualizaAutoReferencias once marked by adicionaAutoReferencia, and retornaInstancia turns the
 * definition into an OTipo variable tree. Size, textual form, equality and hash are all derived
 * from the fields map.
 */
package br.ucs.webalgo.algo.analisador;

import br.ucs.webalgo.algo.gui.AlgoPanel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StructType extends StructMember
{
	private String nomeTipo; 

	public String getNomeTipo()
	{
    return this.nomeTipo;
	}
	
	public void setNomeTipo(String inNomeTipo)
	{
		this.nomeTipo = inNomeTipo;
	}

	private HashMap<String, StructMember> campos;
	/**
	 * Shared by every instance; retornaInstancia passes whatever setScreen last stored to each
	 * OTipo it creates.
	 */
	private static AlgoPanel        screen;
	
	public static void setScreen(AlgoPanel inScreen)
	{
		screen = inScreen;
	}

	public StructType(String inNome, String inNomeTipo)
	{
		// Instances built by retornaInstancia carry the same type code TK_Struct, so the two must stay
		// in step.
		super(inNome, Constantes.TK_Struct);
		this.nomeTipo = inNomeTipo;
	}
	
	public void adicionaCampo(StructMember inMember)
	{
		// The map is created lazily, so a struct with no fields keeps it null.
		if (campos == null)
			campos = new HashMap<String, StructMember>();
    
		// Nunca haverá dois campos com o mesmo id. Não é permitido em C.
		campos.put(inMember.getNome(), inMember);
	}
	
	public void adicionaCampo(String inNome, int inTipo)
	{
		this.adicionaCampo(new StructMember(inNome, inTipo));
	}

	public void adicionaCampo(String inNome, StructType inStruct)
	{
		// Keys by the given field name, which may differ from the nested struct's own getNome;
		// retornaInstancia names the nested instance after this key.
		if (campos == null)
			campos = new HashMap<String, StructMember>();
    
		// Nunca haverá dois campos com o mesmo id. Não é permitido em C.
		campos.put(inNome, inStruct);
	}
	
	public void adicionaCampo(StructType inStruct)
	{
		this.adicionaCampo(inStruct.getNome(), inStruct);
	}
	
	@SuppressWarnings("unused")
  private void limpaCampos()
	{
		campos.clear();
	}
	
	private void removeCampo(String campo)
	{
		campos.remove(campo);
	}

	public StructMember getCampo(String nomeCampo)
	{
		// Returns null both when no field was ever added and when the name is unknown.
		if (campos == null) return null;

		if (campos.size() <= 0) return null;
		return campos.get(nomeCampo);
	}
	
	public OTipo retornaInstancia(OFuncao funcao, String nomeVariavel, int inNivelEscopo)
	{
		OTipo variavelStruct = new OTipo(screen, false, false, false);
		variavelStruct.setTipo(Constantes.TK_Struct);

		// Builds one OTipo per field in map iteration order, recursing into nested structs, so a
		// struct field of a struct yields a nested OTipo tree.
		Iterator it = campos.entrySet().iterator();
    while (it.hasNext())
    {
		  Map.Entry pair = (Map.Entry) it.next();
		  StructMember member = (StructMember) pair.getValue();

		  OTipo variavelMembro = null;
		  if (member instanceof StructType)
		  {
		  	StructType stMember = (StructType) member;
		  	String nomeVarMembroSt = (String) pair.getKey(); 
		  	
		  	variavelMembro = stMember.retornaInstancia(funcao, nomeVarMembroSt, inNivelEscopo);
		  }
		  else
		  {
		  	variavelMembro = new OTipo(screen, false, false, false);
			  variavelMembro.nome = member.getNome();
			  variavelMembro.setTipo(member.getTipo());
		  }

		  if (member.getVetor())
		  {
		    variavelMembro.setaTipoVetor(true);
		    // Bounds are zero-based: a dimension of 10 gives indices 0..9, and a 3 by 4 matrix
		    // gets 0..2 and 0..3.
		    variavelMembro.setInicioFim(0, member.getTamanhoDimensao1()-1);
		    
		    if (member.getMatriz())
		    {
		    	variavelMembro.setInicioFim(0, member.getTamanhoDimensao1()-1, 0, member.getTamanhoDimensao2()-1);
		    }
		  }
		  
		  if (variavelMembro.getTipoVetor())
		  	variavelMembro.setaRef(true);
		  else
		  	variavelMembro.setaRef(false);

		  if (member.getPonteiro())
		  {
				variavelMembro.setPonteiro(true);
				variavelMembro.setContadorNiveisPonteiro(member.getContadorOperadorIndirecao());
		  }
		  
		  if (funcao != null)
		  	variavelMembro.setNomeFuncao(funcao.nome); 
		  	
		  variavelStruct.adicionaCampoStruct(variavelMembro);
    }
    
    variavelStruct.setNome(nomeVariavel);
    variavelStruct.setaNivel(inNivelEscopo);
    variavelStruct.setStructType(this);
    return variavelStruct;
	}
	
	public int getTamanhoEmBytes()
	{
		int tamanho = 0;
		
		// Sums field sizes with no alignment padding; a pointer field counts 8 bytes and a nested
		// struct recurses into its own fields, so a pointer plus a nested struct totalling 12
		// gives 20.
		Iterator it = campos.entrySet().iterator();
    while (it.hasNext())
    {
  	  Map.Entry pair = (Map.Entry) it.next();
  	  StructMember membro = (StructMember) pair.getValue();
  	  
  	  if (membro.getPonteiro())
  		  tamanho += 8;
  	  else
  	  	tamanho += membro.getTamanhoEmBytes();
    }

		return tamanho;
	}

	private void transfereCampos(StructType stDestino)
	{
		// Copies references only, so the destination shares the same member objects as this
		// struct.
		Iterator it = campos.entrySet().iterator();
    while (it.hasNext())
    {
		  Map.Entry pair = (Map.Entry) it.next();
		  if (pair.getValue() instanceof StructType)
		  {
		  	String campo = (String) pair.getKey();
		  	StructType stMember = (StructType) pair.getValue();
		  	
		  	stDestino.adicionaCampo(campo, stMember);
		  }
		  else
		  {
		  	StructMember member = (StructMember) pair.getValue();
		  	
		  	stDestino.adicionaCampo(member);
		  }
    }
	}

	public StructType clonar()
	{
		// Besides the fields only name and type name are copied; pointer flags start unset, and
		// atualizaAutoReferencias sets them on the clone.
		StructType clone = new StructType(this.getNome(), this.getNomeTipo());
		this.transfereCampos(clone);
		
		return clone;
	}

	private boolean possuiAutoReferencias = false;
	
	public void adicionaAutoReferencia()
	{
		possuiAutoReferencias = true;
	}
	
	/*
	 * Resolve autorreferências: cada campo que referencia o próprio struct é substituído
	 * por um clone do struct atual, mantendo as informações de ponteiro do campo original.
	 */
	public void atualizaAutoReferencias()
	{
		if (possuiAutoReferencias == false) return;
		// Replacements are collected first and applied after the loop, since changing campos while
		// iterating it would invalidate the iterator.
		HashMap<String, StructType> novosCampos = new HashMap<String, StructType>();
		
		Iterator it = campos.entrySet().iterator();
    while (it.hasNext())
    {
		  Map.Entry pair = (Map.Entry) it.next();
		  StructType stMember = null;
		  if (pair.getValue() instanceof StructType)
		  	stMember =	(StructType) pair.getValue();
		  else
		  	continue;
		  
		  // A field is self-referencing when its struct has the same getNome as this one; each
		  // clone is taken before any replacement, so its own copy of that field still holds the
		  // old entry.
		  if (this.getNome().equals(stMember.getNome()) == true)
		  {
		  	StructType clone = this.clonar();
		  	
		  	clone.setPonteiro(stMember.getPonteiro());
		  	clone.setContadorOperadorIndirecao(stMember.getContadorOperadorIndirecao());
		  	String campo = (String) pair.getKey();
		  	novosCampos.put(campo, clone);
		  }
    }
    
    it = novosCampos.entrySet().iterator();
    while (it.hasNext())
    {
  	  Map.Entry pair = (Map.Entry) it.next();
  	  
  	  String campo = (String) pair.getKey();
  	  StructType clone = (StructType) pair.getValue();
  	  
  	  this.removeCampo(campo);
  	  this.adicionaCampo(campo, clone);
    }
	}
	
	public String toString()
	{
		String texto = this.getNome();
		
		Iterator it = campos.entrySet().iterator();
    while (it.hasNext())
    {
  	  Map.Entry pair = (Map.Entry) it.next();
  	  StructMember member = (StructMember) pair.getValue();
  	  
  	  texto += member.toString();
    }
		return texto;
	}

	/**
	 * Derived from toString, matching equals, so equal structs hash alike.
	 */
	public int hashCode()
	{
		return this.toString().hashCode();
	}
	
	public boolean equals(Object o)
	{
		// Anything that is not a StructType, null included, throws instead of returning false.
		if ((o instanceof StructType) == false)
			throw new ClassCastException("Uma instância da classe StructType era esperada");
		
		String strThis = this.toString();
		String strOther = o.toString();
		boolean igual = strThis.equals(strOther);

		return igual;
	}
}
