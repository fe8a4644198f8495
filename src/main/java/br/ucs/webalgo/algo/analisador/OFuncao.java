package br.ucs.webalgo.algo.analisador;

import br.ucs.webalgo.algo.gui.AlgoPanel;

import java.util.HashMap;

/**
 * Instances link in both directions through proximo and anterior, and hold chained parameter and
 * local lists.
 */
public class OFuncao extends Constantes
{
	// 1000 eh o tipo especial de funcao e tambem
	// serve para representar uma funcao indefinida!
	public static final int TP_Indefinido = 1000;
	
	private int tipo = TP_Indefinido;
	// so pode setar o tipo uma vez
	public int getTipo() {
		return tipo;
	}
	/**
	 * Only the first real assignment sticks; later calls return false and leave the type
	 * unchanged. Passing TP_Indefinido keeps it open for a later call.
	 */
	public boolean setTipo(int tp) {
		if (tipo == TP_Indefinido) {
			tipo = tp;
			return true;
		}
		return false;
	}
	
	// Flag que indica se a funcao eh um ponteiro ou nao.
	private boolean ponteiro = false;

    private int entrada; // linha de entrada

    long valretI;
    float valretR;
    String valretL;
    boolean valretB;
    
    // Armazena o PONTEIRO para o retorno no caso de:
    // (1) - esta funcao ser ponteiro de real, logico, etc. SEM ser struct;
    // (2) - esta funcao ser um ponteiro de struct.
    private OTipo    valRetRef;

    // Para retorno de struct (funcao de tipo struct)
    private OTipo 	valRetSt;

    boolean eh_chamada;
    
    /**
     * Define se a funcao eh ponteiro.
     * @param ponteiroValor
     */    
    public void setPonteiro(boolean ponteiroValor)
    { ponteiro = ponteiroValor; }
    
    /**
     * Funcao generica que retorna true se a funcao eh ponteiro, ou false no contrario.
     */
    public boolean getPonteiro()
    { return ponteiro; }
    
    void setEntrada(int linha) {
    	entrada = linha;
    }

    int getEntrada() {
    	return entrada;
    }
    
    /**
     * Somente retorna o valor se for uma funcao ponteiro,
     * caso contrario, retornara null.
     */    
    public OTipo getValRetRef() {
    	// Reads are gated on ponteiro. Calling setPonteiro(false) hides a stored value without
    	// clearing it.
    	if (!ponteiro)
    		return null;
    	return valRetRef;
    }
    
    /**
     * Somente define o retorno se for uma funcao ponteiro.
     */    
    public void setValRetRef(OTipo retorno) {
    	// Silently ignored unless setPonteiro(true) was called first.
    	if (!ponteiro)
    		return;
    	valRetRef = retorno;
    }

    /**
     * Somente retorna o valor se for uma funcao de tipo struct,
     * caso contrario, retornara null.
     */    
    public OTipo getValRetSt() {
    	// Gated on tipo TK_Struct, the same code setValRetSt checks. With any other type this returns
    	// null even if a value was stored.
    	if (tipo != Constantes.TK_Struct)
    		return null;
    	return valRetSt;
    }
    
    /**
     * Somente define o retorno se for uma funcao de tipo struct
     * e o retorno for um struct.
     */    
    public void setValRetSt(OTipo retorno) {
    	// tipo must already be set through setTipo, otherwise the value is dropped without any
    	// signal.
    	if (tipo != Constantes.TK_Struct)
    		return;
    	
    	// Null and non-struct values are dropped and the previous value is kept, so this method
    	// cannot clear it.
    	if (retorno == null)
    		return;

    	if (!retorno.IsStruct())
    		return;
    	
    	valRetSt = retorno;
    }
    
    void setUso()
    { eh_chamada = true; }
    
    boolean getUso()
    { return eh_chamada; }
    
    boolean eh_proc=false;
    String nome;
    OTipo lista_para;	
    OTipo lista_locais;   
    AlgoPanel screen;

    public void setNome(String nome)
    {
    	this.nome=nome;
    }
    
    public boolean comparaNome(String texto)
    {
    	// Case-insensitive match. nome starts as "indefinido", but after setNome(null) this
    	// throws.
    	if (nome.equalsIgnoreCase(texto)==true)
    		return true;
    	else
    		return false;
    }

    public boolean comparaNomeCase(String texto)
    {
    	if (nome.equals(texto)==true)
    		return true;
    	else
    		return false;
    }

    public String toStringListaParametros()
    {
    	String str= "";
		OTipo parametro;
		parametro=lista_para;		    	
        // Parameters are chained through prox_para and concatenated without separators. The result
        // is "" when there are none.
        while (parametro != null) 
        {
        	str+=parametro.toString();
        	parametro = parametro.prox_para;
        }
        return str;
    }

    OFuncao proximo = null;
    
    OFuncao getProx()
    { return proximo; };
    
    void setProx(OFuncao px)
    { proximo = px; }

    OFuncao anterior = null;
    
    // Lista das structs reconhecidas na funcao.
    // E' de fato criada quando adicionada a primeira struct.
    private HashMap<String, StructType> listaStructTypes;
    
    // Lista de todos os tipos simples declarados com um nome associado a ele
    // (por exemplo, "typedef int Teste;").
    private HashMap<String, TipoSimples> listaTiposSimples;
    
    OFuncao getAnt()
    { return anterior; }
    
    void setAnt(OFuncao ant)
    { anterior = ant; }

    public String toString()
    {
    	String str="OFuncao\n";
    	
    	str+="tipo: "+tipo+"\n";
    	str+="nome: "+nome+"\n";
    	
    	return str;
    }
    /**
     * Busca um struct declarado previamente, com base no nome
     * dado (nomeStruct). Nao a confundir com @see buscaStructPorTipo,
     * que precisa do nome do tipo complexo (com "struct" na frente).
     *
     * @param nomeStruct
     * @return
     */
    public StructType buscaStructPorNome(String nomeStruct)
    {
    	// Ainda nao foi criada a lista
    	if (listaStructTypes == null)
    		return null;
    	
    	// Procura pelo tipo complexo (incluindo a palavra "struct"!)
    	return listaStructTypes.get("struct " + nomeStruct);
    }
    
    /**
     * Busca um struct declarado previamente, com base no nome
     * do tipo complexo (com "struct" na frente).
     *
     * @param nomeTipoComplexo
     * @return
     */
    public StructType buscaStructPorTipo(String nomeTipoComplexo)
    {
    	// Ainda nao foi criada a lista
    	if (listaStructTypes == null)
    		return null;
    	
    	// Procura pelo tipo complexo como foi informado
    	return listaStructTypes.get(nomeTipoComplexo);
    }
    
    /**
     * Insere um novo tipo struct na lista de tipos struct.
     *
     * @param struct
     */
    public void adicionarStructPorNome(String nomeStruct, StructType struct)
    {
    	if (listaStructTypes == null)
    		listaStructTypes = new HashMap<String, StructType>();
    	
    	// Stored under "struct " + name, the same key buscaStructPorTipo("struct " + name) uses. A
    	// repeated name replaces the earlier struct.
    	listaStructTypes.put("struct " + nomeStruct, struct);
    }
    
    /**
     * Insere um novo tipo struct na lista de tipos struct.
     *
     * @param struct
     */
    public void adicionaStructPorTipo(String nomeTipoComplexo, StructType struct)
    {
    	if (listaStructTypes == null)
    		listaStructTypes = new HashMap<String, StructType>();
    	
    	// The key is used verbatim, so it needs the "struct " prefix to be found by
    	// buscaStructPorNome.
    	listaStructTypes.put(nomeTipoComplexo, struct);
    }
    
    /**
     * Adiciona um tipo simples a lista, indexado pelo seu id.
     *
     * @param tp
     */
    public void adicionaTipoSimples(TipoSimples tp)
    {
    	if (listaTiposSimples == null)
    		listaTiposSimples = new HashMap<String, TipoSimples>();
    	
    	// Keyed by tp.getId(), and a repeated id replaces the earlier entry. resolveTipoSimples
    	// finds it only if the id has the form "@" + function name + "@" + type name.
    	listaTiposSimples.put(tp.getId(), tp);
    }

    /**
     * Procura um tipo simples pelo nome dado. Este tipo ja deve ter sido
     * declarado anteriormente, com "typedef X Y".
     */
    public TipoSimples resolveTipoSimples(String nomeTipo) {
    	// Nao temos nenhum dos tipos simples?
    	if (listaTiposSimples == null)
    		return null;
    	
    	// Procura pelo tipo simples informado
    	String key = "@" + nome + "@" + nomeTipo;
    	// Example: in function "main", type "Teste" is looked up as "@main@Teste". Renaming the
    	// function after adding types changes which keys match.
    	if (listaTiposSimples.containsKey(key) == false)
    		return null;
    	
    	return listaTiposSimples.get(key);
    }

    public OFuncao(AlgoPanel screen, boolean proc)
    {
    	// The struct and typedef maps start null and are created on first insert.
    	tipo = TP_Indefinido;
        nome = "indefinido";
        eh_proc = proc;
        lista_para = null;
        eh_chamada = false;
        this.screen=screen;        
    }   
    
    void desaloca_escopo(int nivel) {
        // Drops entries from the head while their nivel exceeds the given level, and stops at the
        // first one at or below it. It relies on poe_local putting the newest locals first.
        while ((lista_locais != null) && (lista_locais.nivel > nivel))
          lista_locais = lista_locais.prox_loc;
    }
    
    /**
     * Coloca na lista de locais a variavel local em questao
     * @param tipo
     */
    void poe_local(OTipo tipo) {
    	// Prepends, so the most recent local is always at the head.
    	tipo.prox_loc = lista_locais;
        lista_locais = tipo;
    }

    /**
     * Aloca uma instancia de cada variavel local
     */
    void alocaLocal() {
    	// References are skipped. Pointers raise their reference level, and every other local gets
    	// a fresh instance.
    	OTipo local = lista_locais;
    	while (local != null) {    		
    		if (local.getReferencia() == false) {
    			if (local.getPonteiro() == true) {
    				// Eleva o nivel de referencia
    				local.guardaReferenciaApontada();    			
    			}
    			else {
    				// Copies the current value into the new instance. Codes 19 and 91 share the
    				// integer path, and a code not listed gets an instance with no value copied.
    				local.novaInst();
    				// Depois de declarar, seta o valor igual ao da variavel original,
    				// pois no inicio, o codigo intermediario lida com elas...
    				if ((local.tipo == Constantes.TK_Inteiro) || (local.tipo == Constantes.TK_Char)) {
    					local.ultConteudo.setConteudoI(local.getConteudoVariaveis().getConteudoI());
    				}
    				else if (local.tipo == Constantes.TK_Real) {
    					local.ultConteudo.setConteudoR(local.getConteudoVariaveis().getConteudoR());
    				}
    				else if (local.tipo == Constantes.TK_Literal) {
    					local.ultConteudo.setConteudoL(local.getConteudoVariaveis().getConteudoL());
    				}
    				else if (local.tipo == Constantes.TK_Logico) { // Logico (bool)
    					local.ultConteudo.setConteudoB(local.getConteudoVariaveis().getConteudoB());
    				}
    			}
    		}
    		local = local.prox_loc;
    	}
    }
    
    /**
     * Desaloca uma instancia de cada variavel local
     */
    void desalocaLocal() {
    	// Mirror of alocaLocal over the same list. Each novaInst must be matched by apagaInst and
    	// each guardaReferenciaApontada by desalocaReferenciaApontadaAtual, while references
    	// unwind through desref.
    	OTipo local = lista_locais;
    	while (local != null) {
    		// So devemos desalocar as variaveis que NAO sejam referencias.
    		if (local.getReferencia() == false) {
    			if (local.getPonteiro()	== true) {
    				// Desaloca a variavel apontada e o seu ponteiro
    				local.desalocaReferenciaApontadaAtual();
    			}
    			else {
    				// Termina por transferir a instancia anteriormente salva
    				// como variavel global para ser novamente ativa desta forma,
    				// depois do termino da funcao atual.
    				if ((local.tipo == Constantes.TK_Inteiro) || (local.tipo == Constantes.TK_Char)) {
    					// Index 0 and false are passed for every type. The value comes from
    					// ultConteudo before apagaInst below discards that instance.
    					local.setaValor(local.ultConteudo.getConteudoI(), 0, false);
    				}
    				else if (local.tipo == Constantes.TK_Real) {
    					local.setaValor(local.ultConteudo.getConteudoR(), 0, false);
    				}
    				else if (local.tipo == Constantes.TK_Literal) {
    					local.setaValor(local.ultConteudo.getConteudoL(), 0, false);
    				}
    				else if (local.tipo == Constantes.TK_Logico) { // Logico (bool)
    					local.setaValor(local.ultConteudo.getConteudoB(), 0, false);
    				}

    				// Joga fora esta instancia...
    				local.apagaInst();
    			}
    		}
    		else {
    			// Desreferencia 1 nivel da variavel.
    			// Lembra de que agora a variavel original alterou sua instancia
    			// com o objetivo de manter o tipo original, mas alterar o valor da
    			// variavel original.
    			local.desref();
    		}
    		
    		local = local.prox_loc;
    	}
    }
    
}
