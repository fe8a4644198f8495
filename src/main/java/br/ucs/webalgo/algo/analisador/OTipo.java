/*
 * OTipo is one symbol-table entry of the interpreter: a variable's type code, bit size, array
 * bounds, pointer state and struct fields. Its runtime value lives in ConteudoVariaveis objects.
 * novaInst and apagaInst add and remove instances at the tail of a doubly linked list, and
 * nova_referencia and desref swap another content in and out through the pilhaRef stack.
 * getConteudoVariaveis, clonarValores and every setaValor overload work on ultConteudo. After
 * storing a value, setaValor mirrors it into the screen's variable table when a screen exists, atu
 * is true and the preference allows it. Structs keep a name-keyed field map, and arrays of structs
 * keep one struct instance per element.
 */
package br.ucs.webalgo.algo.analisador;

import br.ucs.webalgo.algo.gui.AlgoPanel;
import br.ucs.webalgo.business.GerenciadorPreferencias;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

/**
 * Extends Constantes, so token codes and toStringConstante are used here without qualification.
 */
public class OTipo extends Constantes
{
	/**
	 * A type code can be set only while tipo still holds this marker, so setTipo fixes the type
	 * once.
	 */
	public final static int TP_Indefinido = 1000;
	int tipo = TP_Indefinido;
	/**
	 * Bit width defaults to 64. setTipo lowers it to 8 for TK_Char, and setTamanho can overwrite
	 * it freely.
	 */
	int numbits=64;
	public final static String NOME_INDEFINIDO = "***INDEFINIDO***";
	/**
	 * Bounds start at -1, and inicioC == -1 later tells a vector from a matrix. When func is true
	 * no content is created, so ultConteudo stays null until nova_referencia or novaInst supplies
	 * one. pilhaRef has 100 slots, so at most 100 nova_referencia calls can be nested without a
	 * matching desref.
	 */
	public OTipo (AlgoPanel t, boolean vet, boolean func, boolean ref)
	{
		super();
		vetor = vet;
		referencia = ref;
		tipo = TP_Indefinido;
		numbits=64;
		nome = NOME_INDEFINIDO;
		inicioL = -1;
		fimL = -1;
		inicioC = -1;
		fimC = -1;
		pilhaRef = new ConteudoVariaveis [100];
		if (!func) {
			conteudo = new ConteudoVariaveis (tipo);
			// On a new object the list is empty, so the first content becomes both head and tail.
			if (primConteudo == null)
			{
				primConteudo = conteudo;
				ultConteudo = conteudo;
			}
		}
		screen = t;
	}

	/**
	 * Top index of pilhaRef. A value of -1 means no content has been pushed.
	 */
	private int refant = -1;
		long par_temp_i;
        float par_temp_r;
        String par_temp_l;
        boolean par_temp_b;

	private ConteudoVariaveis conteudo;
	private ConteudoVariaveis primConteudo;
	ConteudoVariaveis ultConteudo;
	ConteudoVariaveis[] pilhaRef;

	String nome;
	String nomeFuncao;

	public ConteudoVariaveis getConteudoVariaveis() {
		return ultConteudo;
	}

	public void setNome (String n)
	{
		nome = n;
	} 

	public boolean comparaNome (String n)  //compara ign case e retorna verdadeiro em caso de nomes iguais
	{
		if (nome.equalsIgnoreCase(n))
		{
			//Linguagem não diferencia maíusculas de minúsculas
			return (true);
		}
		else
		{
			return (false);
		}
	} 

	public boolean comparaNomeCase (String n) //compara case sensitive
	{
		if (nome.equals(n))
		{
			return (true);
		}
		else return (false);
	} 
	
	public void setNomeFuncao (String n)
	{
		nomeFuncao = n;
	} 

	/**
	 * Array bounds appear only for arrays. The pointed entry is printed recursively only when
	 * ponteiro is set and a referent exists.
	 */
	public String toString () {
		String str = "\n *** OTipo *** \n";
		str = str + "Nome: " + nome + "\n";
		str = str + "Vetor: " + vetor + "\n";
		if (vetor)
		{
			str = str + "\n\tinicioL= " + inicioL + ", fimL= " + fimL;
			str = str + "\n\tinicioC= " + inicioC + ", fimC= " + fimC;
			str = str + "\n";
		}
		
		str = str + "Ponteiro: " + ponteiro + "\n";
		if (ponteiro)
		{
			OTipo referencia = getReferenciaApontada();
			if (referencia != null) {
				str += "\n *** Referência Apontada *** \n" + referencia.toString();
			}
		}

		str += "par_temp_r: " + par_temp_r;

		if (conteudo != null) {
			str = str + conteudo.toString();
		}
		else {
			str = str + "sem conteúdo";
		}
		return (str);
	}

	/**
	 * A status of false means an error is pending. An earlier pending error is dumped before its
	 * message is overwritten by mens.
	 */
	private void seta_erro(MsgErro mErro_ref, String mens)
	{
		if (!mErro_ref.status) MsgErro.dumpErro(mErro_ref);
		mErro_ref.status=false;
		mErro_ref.erro=mens;
	}

        /**
         * inicioL/fimL bound the rows (or the only dimension) and inicioC/fimC the columns.
         */
        boolean vetor = false;
        int inicioL;
        int fimL;
        int inicioC;
        int fimC;
        /**
         * Row of this variable in the screen table. Element rows are offsets from it.
         */
        int posiT;
        AlgoPanel screen;

        public void setaTipoVetor (boolean v) {
                vetor = v;
        }

        public boolean getTipoVetor () {
                return (vetor);
        }
        public int getIni () {
                return inicioL;
        }
        public int getFim () {
                return fimL;
        }
        public int getIniC () {
                return inicioC;
        }
        public int getFimC () {
                return fimC;
        }
        /**
         * Records the bounds, then for an array with content sets the content's type to tipo
         * before allocating, so the storage matches the declared type.
         */
        public void setInicioFim (int i, int f) {
                inicioL = i;
                fimL = f;
                if (vetor && ultConteudo != null) {
                        ultConteudo.setTipo(tipo);
                        ultConteudo.alocaVetor (i, f);
                }
        }
	/**
	 * Matrix form: the same steps as the vector form, with a column range added.
	 */
	public void setInicioFim (int iL, int fL, int iC, int fC) {
                inicioL = iL;
                fimL = fL;
                inicioC = iC;
                fimC = fC;
                if (vetor && ultConteudo != null) {
                        ultConteudo.setTipo(tipo);
						ultConteudo.alocaMatriz(iL, fL, iC, fC);
                }
        }
	public void setTamanho(int tamanho)
	{
		numbits=tamanho;
	}
	public int getTamanho()
	{
		return numbits;
	}

        /**
         * Returns false and changes nothing once a type is set. For example, setTipo(TK_Char)
         * stores TK_Inteiro with numbits 8, and a later setTipo(TK_Real) returns false. The field
         * map is created only here, for TK_Struct, so the struct methods depend on this call.
         */
        public boolean setTipo (int tp)
        {
		if (tipo == TP_Indefinido)
		{
			if (tp==Constantes.TK_Char)
			{
				tipo = Constantes.TK_Inteiro;
				numbits=8;
			}
			else
			{
				tipo=tp;
			}

			if(tipo==Constantes.TK_Struct)
			{
				campos=new HashMap<String, OTipo>();
			}

			return true;
		}
		return (false);
        }
        public int getTipo () {
                return (tipo);
        }

        /**
         * Appends a space and then one star per pointer level. For example, with a type name T and
         * contadorNiveisPonteiro 2 the result is "T **".
         */
        public String getStringTipo () //retorna um STRING com representação no estilo C do tipo, e seu ponteiro se houver
        {
			String str = toStringConstante(getTipo());
			if (ponteiro) {
				str = str + " ";
				for (int c = contadorNiveisPonteiro; c > 0; c--) {
					str = str + "*";
				}
				return str;
			}
			return str;
        }

        void setPLog (int p) {
                posiT = p;
        }

	boolean uso = false;
		void setUso () {
			uso = true;
		}

		boolean getUso () {
			return (uso);
		}

		/**
		 * Flags for local and parameter entries, set directly on the field since they have no
		 * setters.
		 */
		boolean local = false;

	boolean parametro = false;

	private boolean referencia = false;

        public void setaRef (boolean VRef)
        {
                referencia = VRef;
        }

        public boolean getReferencia()
        {
			return(referencia);
        }

        int nivel = 0;

        void setaNivel (int Nivel)
        {
                nivel = Nivel;
        }


        /**
         * proximo/anterior, prox_loc/ant_loc and prox_para are separate link fields, so one entry
         * can sit in several chains at once.
         */
        OTipo proximo = null;

        OTipo getProx ()
        {
                return proximo;
        }

        void setProx (OTipo px) {
                proximo = px;
        }

        OTipo anterior = null;

        OTipo getAnt ()
        {
                return anterior;
        }

        void setAnt (OTipo ant) {
                anterior = ant;
        }

        OTipo prox_loc = null;
        OTipo ant_loc = null;

        OTipo prox_para = null;

	//ponteiros

	private boolean ponteiro;
	/**
	 * referenciaApontada is the live target. The temporary target and the stack hold pending and
	 * saved targets.
	 */
	private OTipo referenciaApontada;
	private OTipo referenciaApontadaTemporaria;
	private Stack<OTipo> referenciasApontadasRecursivas;
	private int contadorNiveisPonteiro;

	//Registro / Struct

	private HashMap<String, OTipo> campos; //campos da struct, indexados pelo nome
	private StructType structType;

	//Vetores de registros
	private OTipo[] vetorStructs;
	private int inicioLinhas;
	private int finalLinhas;
	private int inicioColunas;
        private int finalColunas;
	private int tamanhoVetor;

	private MemoryChunk memoriaAlocada;

	public boolean getPonteiro() {
		return (ponteiro);
	}

	public void setPonteiro(boolean inPonteiro) {
		ponteiro = inPonteiro;
	}

	/**
	 * Returns null for a non-pointer even if a referent was stored earlier.
	 */
	public OTipo getReferenciaApontada()
	{
		if (!ponteiro) {
			return (null);
		}
		return (referenciaApontada);
	}

	public void setReferenciaApontada(OTipo inReferencia) {
		referenciaApontada = inReferencia;
	}

	/**
	 * The temporary target is kept apart and replaces the live one only when
	 * efetivarReferenciaTemporaria runs.
	 */
	public void setReferenciaApontadaTemporaria(OTipo ref) {
		referenciaApontadaTemporaria = ref;
	}

	public void efetivarReferenciaTemporaria() {
		referenciaApontada = referenciaApontadaTemporaria;
	}

	/**
	 * Pushes the current referent, possibly null, so desalocaReferenciaApontadaAtual can restore
	 * it later. The stack is created on first use, and non-pointers are ignored.
	 */
	public void guardaReferenciaApontada()
	{
		if (!ponteiro) {
			return;
		}
		if (referenciasApontadasRecursivas == null) {
			referenciasApontadasRecursivas = new Stack<OTipo>();
		}
		referenciasApontadasRecursivas.push(referenciaApontada);
	}

	/**
	 * Pops and restores the last saved referent. Does nothing for non-pointers or when nothing was
	 * saved.
	 */
	public void desalocaReferenciaApontadaAtual() {
		if (!ponteiro) {
			return;
		}
		if (referenciasApontadasRecursivas == null) {
			return;
		}
		if (referenciasApontadasRecursivas.empty()) {
			return;
		}
		setReferenciaApontada(referenciasApontadasRecursivas.pop());
	}

	/**
	 * The count is forced to 0 unless ponteiro is already true, so setPonteiro(true) must come
	 * first or the level count is lost.
	 */
	public void setContadorNiveisPonteiro(int count)
	{
		if (!ponteiro) {
			contadorNiveisPonteiro = 0;
			return;
		}
		contadorNiveisPonteiro = count;
	}

	public int getContadorNiveisPonteiro()
	{
		return (contadorNiveisPonteiro);
	}

	/**
	 * Ignored for non-structs. Fields are keyed by campo.nome, so adding a second field with the
	 * same name replaces the first.
	 */
	public void adicionaCampoStruct(OTipo campo)
	{
		if (tipo != Constantes.TK_Struct) {
			return;
		}
		campos.put(campo.nome, campo);
	}

	/**
	 * Only usable after setTipo(TK_Struct); for any other type, campos was never created.
	 */
	public OTipo retornaCampo(String nomeCampo)
	{
		return (campos.get(nomeCampo));
	}

	/**
	 * True only once at least one field exists. An array of type TK_Struct reports false after
	 * alocaVetorStruct clears its fields.
	 */
	public boolean IsStruct()
	{
		if (tipo != Constantes.TK_Struct) {
			return (false);
		}
		if (campos == null) {
			return (false);
		}
		if (campos.size() > 0) {
			return (true);
		}
		else {
			return (false);
		}
	}

	/**
	 * Unlike IsStruct, this does not require any fields to exist.
	 */
	public boolean IsPointerToStruct() {
		if (((tipo == Constantes.TK_Struct)) && (getPonteiro())) {
			return (true);
		}
		else {
			return (false);
		}
	}

	/**
	 * A struct type is accepted only after setTipo(TK_Struct), and getStructType returns null
	 * otherwise.
	 */
	public void setStructType(StructType st)
	{
		if (tipo != Constantes.TK_Struct) {
			return;
		}
		structType = st;
	}

	public StructType getStructType()
	{
		if (tipo != Constantes.TK_Struct) {
			return null;
		}
		return (structType);
	}

	/**
	 * Checks run in order: both sides are type TK_Struct, both have a StructType, and the StructTypes
	 * are equal. The first failure records an error and stops. Values then flow from this entry
	 * into structDestino, field by field, matched by name.
	 */
	private void clonarStruct(OTipo structDestino, MsgErro msgErro) {
		if (tipo != Constantes.TK_Struct) {
			seta_erro(msgErro, "Tentativa de atribuir uma struct para uma variável simples.");
			return;
		}
		if (structDestino.tipo != Constantes.TK_Struct) {
			seta_erro(msgErro, "Tentativa de atribuir uma variável simples para uma struct.");
			return;
		}
		StructType stOrigem = getStructType();
		if (stOrigem == null) {
			seta_erro(msgErro, "Erro de programação: A struct " + nome + " não tem tipo definido.");
			return;
		}
		StructType stDestino = structDestino.getStructType();
		if (stDestino == null) {
			seta_erro(msgErro, "Erro de programação: A struct " + nome + " não tem tipo definido.");
			return;
		}
		if (!stOrigem.equals(stDestino)) {
			seta_erro(msgErro, "As structs " + nome + " e " + structDestino.nome + " são de tipos diferentes." +
				" Atribuições só são permitidas com instâncias da mesma struct ou do mesmo tipo definido.");
			return;
		}
		//Clonando membro a membro dos dois
		Iterator it = campos.entrySet().iterator();
		// Walks the source's fields. Destination fields the source lacks are untouched, and a
		// missing destination field stops the copy with fields already copied kept. Nested struct
		// fields recurse through clonarValores.
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			OTipo membroOrigem = (OTipo) pair.getValue();
			OTipo membroDestino = structDestino.retornaCampo(membroOrigem.nome);
			if (membroDestino == null) {
				seta_erro(msgErro, "Campo " + membroOrigem.nome + " não encontrado na struct.");
				return;
			}
			membroOrigem.clonarValores(membroDestino, msgErro);
		}
	}
	/**
	 * For non-structs, returns silently when either side has no content. A content still typed
	 * TP_Indefinido first takes its entry's declared type, so a content made by the constructor
	 * copies as the right type.
	 */
	public void clonarValores(OTipo variavelDestino, MsgErro msgErro) {
		if (tipo == Constantes.TK_Struct) {
			clonarStruct(variavelDestino, msgErro);
		}
		else {
			if ((conteudo == null) || (variavelDestino.conteudo == null)) {
				return;
			}
			ConteudoVariaveis conteudoOrigem = getConteudoVariaveis();
			if (conteudoOrigem.getTipo() == TP_Indefinido) {
				conteudoOrigem.setTipo(getTipo());
			}
			ConteudoVariaveis conteudoDestino = variavelDestino.getConteudoVariaveis();
			if (conteudoDestino.getTipo() == TP_Indefinido) {
				conteudoDestino.setTipo(variavelDestino.getTipo());
			}
			conteudoOrigem.clonarValores(conteudoDestino, msgErro);
		}
	}

	/**
	 * Returns -1 for a non-struct or before alocaVetorStruct/alocaMatrizStruct has run.
	 */
	public int getTamanhoVetorStructs()
	{
		if (tipo != Constantes.TK_Struct) {
			return (-1);
		}
		if (vetorStructs == null) {
			return (-1);
		}
		return (tamanhoVetor);
	}

	public boolean IsVetorStruct()
	{
		if (tipo != Constantes.TK_Struct) {
			return (false);
		}
		if (vetorStructs == null) {
			return (false);
		}
		if (vetorStructs.length > 0) {
			return (true);
		}
		else {
			return (false);
		}
	}

	/**
	 * Clears the fields, so the array entry itself reports IsStruct false. Elements are named by
	 * zero-based position: ini 1, fim 5 gives 5 instances, nome[0] to nome[4]. If fim is less than
	 * ini - 1 the size is negative and creating the array throws NegativeArraySizeException.
	 */
	public void alocaVetorStruct(OFuncao funcao, int inNivelEscopo, int ini, int fim)
	{
		if (getTipo() != Constantes.TK_Struct) {
			return;
		}
		if (structType == null) {
			return;
		}
		campos.clear();
		inicioLinhas = ini;
		finalLinhas = fim;
		inicioColunas = -1;
		finalColunas = -1;
		tamanhoVetor = fim - ini + 1;
		vetorStructs = new OTipo[tamanhoVetor];
		for (int i = 0; i < tamanhoVetor; i++) {
			vetorStructs[i] = structType.retornaInstancia(funcao, nome + "[" + i + "]", inNivelEscopo);
		}
	}
	/**
	 * Stores elements flat in row-major order. For example, rows 0..1 and columns 0..2 give
	 * (1+1)*(2+1) = 6 instances, named nome[0] to nome[5].
	 */
	public void alocaMatrizStruct(OFuncao funcao, int inNivelEscopo, int iniLinhas, int fimLinhas, int iniColunas, int fimColunas)
	{
		if (getTipo() != Constantes.TK_Struct) {
			return;
		}
		if (structType == null) {
			return;
		}
		campos.clear();
		inicioLinhas = iniLinhas;
		finalLinhas = fimLinhas;
		inicioColunas = iniColunas;
		finalColunas = fimColunas;
		tamanhoVetor = ((fimLinhas - iniLinhas) + 1) * ((fimColunas - iniColunas) + 1);
		vetorStructs = new OTipo[tamanhoVetor];
		for (int i = 0; i < tamanhoVetor; i++) {
			vetorStructs[i] = structType.retornaInstancia(funcao, nome + "[" + i + "]", inNivelEscopo);
		}
	}

	/**
	 * indice is a zero-based flat position, not a source index. Only the upper bound is checked.
	 */
	public OTipo resolveIndice(int indice) {
		if (indice >= tamanhoVetor) {
			return (null);
		}
		return (vetorStructs[indice]);
	}

	/**
	 * Row-major flattening. For example, rows 1..2, columns 0..2, linha 2 and coluna 1 give (1-0)
	 * + (2-1)*3 = 4.
	 */
	public OTipo resolveIndice(int linha, int coluna) {
		int pos = (coluna - inicioColunas) + ((linha - inicioLinhas) * ((finalColunas - inicioColunas) + 1));
		if (pos >= tamanhoVetor) {
			return (null);
		}
		return (resolveIndice(pos));
	}

	public MemoryChunk getMemoriaAlocada() {
		return (memoriaAlocada);
	}

	public void setMemoriaAlocada(MemoryChunk inMemoriaAlocada) {
		memoriaAlocada = inMemoriaAlocada;
	}

	/**
	 * A pointer counts as pointer size whatever its type. A struct sums its fields recursively,
	 * and this check comes before vetor, so an array of structs whose fields were cleared sums to
	 * 0. Primitive arrays pass element counts, such as fimL - inicioL + 1.
	 */
	public int getTamanhoEmBytes() {
		int tamanho = 0;
		if (ponteiro) {
			tamanho = MemoryChunk.TAMANHO_BYTES_POINTER;
		}
		else if (tipo == Constantes.TK_Struct) {
			Iterator it = campos.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pair = (Map.Entry) it.next();
				OTipo membro = (OTipo) pair.getValue();
				tamanho += membro.getTamanhoEmBytes();
			}
			return (tamanho);
		}
		else if (vetor) {
			// inicioC set means a matrix, so the column count is passed too.
			if (inicioC != -1) {
				//Tipo matricial
				tamanho = MemoryChunk.retornaTamanhoTipoPrimitivo(tipo, fimL - inicioL + 1, fimC - inicioC + 1);
			}
			else {
				tamanho = MemoryChunk.retornaTamanhoTipoPrimitivo(tipo, fimL - inicioL + 1);
			}
		}
		else {
			tamanho = MemoryChunk.retornaTamanhoTipoPrimitivo(tipo);
		}
		return (tamanho);
	}

        /**
         * The first content becomes head and tail. Later calls push the current tail on pilhaRef
         * and make cont current, leaving primConteudo unchanged.
         */
        public void nova_referencia (ConteudoVariaveis cont) {
                if (primConteudo == null) {
                        primConteudo = cont;
                        ultConteudo = cont;
                        refant = -1;
                }
                else {
                        //empilha o conteúdo atual e passa a usar o novo
                        refant++;
                        pilhaRef [refant] = ultConteudo;
                        ultConteudo = cont;
                }
        }

        /**
         * Pops back to the pushed content. With nothing pushed, head and tail are cleared, and the
         * entry has no content until nova_referencia or novaInst runs.
         */
        public void desref () {
			if (refant >= 0) {
					//volta ao conteúdo empilhado
					ultConteudo = pilhaRef[refant];
					refant--;
			}
			else {
					primConteudo = null;
					ultConteudo = null;
			}
        }

	/**
	 * Appends a fresh instance at the tail, linked both ways, and allocates it with the stored
	 * bounds. inicioC == -1 selects vector allocation.
	 */
	public boolean novaInst () {
                conteudo = new ConteudoVariaveis (tipo);
                if (primConteudo == null) {
                        primConteudo = conteudo;
                        ultConteudo = conteudo;
                }
                else {
                        conteudo.anterior = ultConteudo;
                        ultConteudo.proximo = conteudo;
                        ultConteudo = conteudo;
                }
                if (vetor) {
                        // inicioC of -1 means the bounds describe a vector, otherwise a matrix.
                        if (inicioC == -1) {
                                // Sou Vetor
                                ultConteudo.alocaVetor (inicioL, fimL);
                        }
                        else {
                                // Sou Matriz
                                ultConteudo.alocaMatriz (inicioL, fimL, inicioC, fimC);
                        }
                }
                return true;
	}

	/**
	 * Removes the tail. ultConteudo must be non-null. Removing the only instance leaves head and
	 * tail null.
	 */
	public boolean apagaInst () {
                conteudo = ultConteudo.anterior;
                if (conteudo != null) {
                        conteudo.proximo = null;
                }
                else {
                        primConteudo = null;
                }
                ultConteudo = conteudo;
                return true;
	}

	/**
	 * The value is stored before the screen check, so it is kept even with no screen.
	 */
	public void setaValor (boolean c, int l, boolean atu)
	{
		ultConteudo.setConteudoB (c);

		if(this.screen == null) return;

		//Escreve a tabela de variaveis
		if ((atu) && (GerenciadorPreferencias.getInstancia().deveUsarTabelaVariaveis())) {
			screen.setLinhaTable(String.valueOf(c), l, posiT);
		}
        }

	/**
	 * On failure, prefixes the message that setConteudoB left in erro.erro with the variable name.
	 * On success the row is posiT + posi - inicioL: posiT 4, inicioL 1 and posi 3 give row 6.
	 */
	public void setaValor (boolean c, int posi, int l, MsgErro erro, boolean atu) {
                ultConteudo.setConteudoB (c, posi, erro);

		if (!erro.status)
		{
			erro.erro = "Posição inválida(e) no vetor:" + nome + "[" + erro.erro;
		}
		else
		{
			//Escreve a tabela de variaveis
			if ((atu) && (GerenciadorPreferencias.getInstancia().deveUsarTabelaVariaveis()))
			{
				if(this.screen == null) return;
				if(c==true)
				{
					screen.setLinhaTable("verdadeiro",l,posiT+posi-inicioL);
				}
				else
				{
					screen.setLinhaTable("falso",l,posiT+posi-inicioL);
				}
			}
		}
        }

	/**
	 * Scalar integer: stores the value, then writes row posiT under the same conditions as the
	 * boolean form.
	 */
	public void setaValor (long c, int l, boolean atu)
	{
		ultConteudo.setConteudoI (c);

		if(this.screen == null) return;

		//Escreve a tabela de variaveis
		if ((atu) && (GerenciadorPreferencias.getInstancia().deveUsarTabelaVariaveis())) {
			screen.setLinhaTable(String.valueOf(c), l, posiT);
		}
        }

	/**
	 * Same error prefixing and row offset as the indexed boolean form.
	 */
	public void setaValor (long c, int posi, int l, MsgErro erro, boolean atu)
	{
		ultConteudo.setConteudoI (c, posi, erro);

		if (!erro.status)
		{
			erro.erro = "Posição inválida no vetor:" + nome + "[" + erro.erro;
		}
		else
		{
			if(this.screen == null) return;

			//Escreve a tabela de variaveis
			if ((atu) && (GerenciadorPreferencias.getInstancia().deveUsarTabelaVariaveis()))
			{
				screen.setLinhaTable(String.valueOf(c),l,posiT+posi-inicioL);
			}
		}
	}

	/**
	 * Only contents of type TK_Inteiro or TK_Real are written. The table row is row-major; for example, posiT
	 * 10, inicioL 0, inicioC 0, fimC 2, lin 1 and col 2 give 10 + 2 + 3 * 1 = 15.
	 */
	public void setaValor (long c, int lin, int col, int l, MsgErro erro, boolean atu)
	{
		if (ultConteudo.getTipo() == Constantes.TK_Inteiro) {
			ultConteudo.setConteudoI (c, lin, col, erro);
		}
		else if (ultConteudo.getTipo() == Constantes.TK_Real) {
			ultConteudo.setConteudoR (c, lin, col, erro);
		}

		int tamLin = (fimC - inicioC) + 1;
		int linAnt = lin - inicioL;
		int x = (posiT + (col - inicioC)) + ((tamLin) * linAnt);

		if (!erro.status)
		{
			erro.erro = "Posição inválida no vetor:" + nome + "[" + erro.erro;
		}
		else
		{
			if(this.screen == null) return;

			//Escreve a tabela de variaveis
			if ((atu) && (GerenciadorPreferencias.getInstancia().deveUsarTabelaVariaveis()))
			{
				screen.setLinhaTable(String.valueOf(c),l,x);
			}
		}
	}

	/**
	 * For TK_Inteiro content the cast truncates toward zero, so 2.9 is stored as 2 while the table
	 * shows "2.9". The row is computed as in the long matrix form.
	 */
	public void setaValor (float c, int lin, int col, int l, MsgErro erro, boolean atu)
	{
		if (ultConteudo.getTipo() == Constantes.TK_Inteiro) {
			ultConteudo.setConteudoI ((long)c, lin, col, erro);
		}
		else if (ultConteudo.getTipo() == Constantes.TK_Real) {
			ultConteudo.setConteudoR (c, lin, col, erro);
		}

		int tamLin = (fimC - inicioC) + 1;
		int linAnt = lin - inicioL;
		int x = (posiT + (col - inicioC)) + ((tamLin) * linAnt);

		if (!erro.status)
		{
			erro.erro = "Posição inválida no vetor:" + nome + "[" + erro.erro;
		}
		else
		{
			if(this.screen == null) return;

			//Escreve a tabela de variaveis
			if ((atu) && (GerenciadorPreferencias.getInstancia().deveUsarTabelaVariaveis()))
			{
				screen.setLinhaTable(String.valueOf(c),l,x);
			}
		}
	}

	/**
	 * Indexed real value: same error handling and row offset as the other indexed forms.
	 */
	public void setaValor (float c, int posi, int l, MsgErro erro, boolean atu) {
		ultConteudo.setConteudoR (c, posi, erro);

		if (!erro.status)
		{
			erro.erro = "Posição inválida(f) no vetor:" + nome + "[" + erro.erro;
		}
		else
		{
			if(this.screen == null) return;

			//Escreve a tabela de variaveis
			if ((atu) && (GerenciadorPreferencias.getInstancia().deveUsarTabelaVariaveis()))
			{
				screen.setLinhaTable(String.valueOf(c),l,posiT+posi-inicioL);
			}
		}
	}

	/**
	 * Scalar real value: the content is written before the screen check.
	 */
	public void setaValor (float c, int l, boolean atu)
	{
		ultConteudo.setConteudoR (c);

		if(this.screen == null) return;

		//Escreve a tabela de variaveis
        	if ((atu) && (GerenciadorPreferencias.getInstancia().deveUsarTabelaVariaveis())) {
                	screen.setLinhaTable(String.valueOf(c),l,posiT);
        	}

	}

        /**
         * String.valueOf turns a null c into "null" in the table.
         */
        public void setaValor (String c, int l, boolean atu)
        {
                ultConteudo.setConteudoL (c);

                if(screen == null) return;

                //Escreve a tabela de variaveis
                if ((atu) && (GerenciadorPreferencias.getInstancia().deveUsarTabelaVariaveis())) {
                        screen.setLinhaTable(String.valueOf(c),l,posiT);
                }
        }
	/**
	 * Same error prefixing and posiT + posi - inicioL row as the other indexed forms.
	 */
	public void setaValor (String c, int posi, int l, MsgErro erro, boolean atu)
	{
		ultConteudo.setConteudoL (c, posi, erro);

		if (!erro.status)
		{
			erro.erro = "Posição inválida no vetor:" + nome + "[" + erro.erro;
		}
		else
		{
			if(this.screen == null) return;

			//Escreve a tabela de variaveis
			if ((atu) && (GerenciadorPreferencias.getInstancia().deveUsarTabelaVariaveis()))
			{
				screen.setLinhaTable(String.valueOf(c),l,posiT+posi-inicioL);
			}
		}
	}


}
