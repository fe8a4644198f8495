/*
 * Declares only method signatures for a component that both checks declarations and runs programs:
 * instruction and function counters, values read and written at a top index, declaration and
 * lookup calls that return success flags, intermediate-code recording through cadLinha and
 * backpatching, and run, stop, continue and single-step control. All behaviour lies in the
 * implementing classes.
 */
package br.ucs.webalgo.algo.analisador;

public interface IntfASintatico {
	public void inc_cont_inst();
	public void dec_cont_inst();
	public int get_cont_inst();
	public int get_SPFunc();
	public void inc_SPFunc();
	public void dec_SPFunc();
	public boolean get_executarX();
	public void set_executarX(boolean valor);
	public boolean get_execTudo();
	public void set_execTudo(boolean valor);
	public int get_topo();
	public void dec_topo();
	public void inc_topo();
	/**
	 * The three top setters take an int, a NodoExp and an OFuncao, and each is read back by a
	 * getter below of the same type.
	 */
	public void set_pilha_retorno_topo(int Valor_entrar);
	public void set_pilha_reais_topo(NodoExp Valor_var);
	public void set_pilha_func_topo(OFuncao validar_func);
	public int get_pilha_retorno_topo();
	public OFuncao get_pilha_func_topo();
	public NodoExp get_pilha_reais_topo();
	public void set_linFluxo(int lin); 
	public int get_linFluxo();	
	
	public boolean tipo(OTipo novo);
	public boolean poe_lista_globais(OTipo lista);
	public boolean dec_var(OFuncao aux_loc, String henry);
	public boolean dec_par_form(OFuncao aux_loc, String henry);
	
	public boolean dec_funcao(OFuncao f, String henry);
	public boolean dec_proc(OFuncao f);
	public boolean lista_dec(OFuncao f, String id);
	public boolean declaracoes(OFuncao aux_loc, String id);
	public OTipo confVar(String id, String nomeFuncao);
	public OFuncao confFunc(String id);
	public void usoVar();
	public void listaVar();
	public void cadLinha(Intermediario instrucao);
	public void backpatching(int endereco, int insere);
	public boolean algoritmo(boolean governo);
	public boolean algoritmo_valida(boolean governo);
	public void copia_resto();
	public boolean indentaTudo();
	public boolean tipoC(int novo, OTipo conhecer);
	public boolean dec_var_C(OFuncao aux_loc, String henry,	int referencia);
	public boolean roda();
	/**
	 * This is still public without a modifier, as every interface method is, so implementers must
	 * declare it public.
	 */
	void rodaSincrono();
	/**
	 * It throws Throwable, so any caller must catch or declare it.
	 */
	public boolean executaFuncao(int idFuncao, MsgErro MSG_ERRO) throws Throwable;
	void run();
	public boolean rune();
	public void parar();
	public void continua();
	public boolean proximoComando() throws Throwable;	
}
