package br.ucs.webalgo.algo.analisador;

import java.util.Arrays;

/*    <p>
 *  public class ConteudoVariaveis {...}
 *    </p><p>
 *    Objetivo: armazena o conte?do dos objetos Variaveis. O conte?do de uma vari?vel pode ser um n?mero, uma string, um caracter ou l?gico.
 *  </p> 
 */
public class ConteudoVariaveis extends Constantes
{
	//Atributos que armazenam o conteudo dependendo do tipo de vari?vel
	//As vari?veis de um mesmo tipo sao agrupadas em um array
	private long conteudoI = 0; 	//para v. do tipo INTEIRO
	/**
	 * Scalar values live in these four fields. Only the one that matches tipo is meaningful,
	 * except that setConteudoB also writes conteudoI as 1 or 0.
	 */
	private float conteudoR = 0;	//para v. do tipo REAL  
	private boolean conteudoB = false;   //para v. do tipo L?GICO  
	private String conteudoL = ""; 	//para v. do tipo LITERAL
	
	/**
	 * alocaVetor or alocaMatriz creates only the array that matches tipo. The others stay null, so
	 * an accessor for another type throws NullPointerException.
	 */
	private long[] vconteudoI;				// vetor de conteudos
	private float[]  vconteudoR;				// vetor de conteudos
	private String[]  vconteudoL;	// vetor de conteudos
	private boolean[]  vconteudoB;			// vetor de conteudos
	
	/**
	 * Bounds are inclusive and chosen by the program, not zero-based: element posi is stored at
	 * index posi - inicioVL.
	 */
	private int inicioVL = 0, finalVL = 0; //limites do vetor (1a dim) 
	private int inicioVC = 0, finalVC = 0; //limites do vetor (2a dim) caso seja matriz 
	/**
	 * Matrix storage is row-major. With rows 1..3 and columns 1..4 the size is 12, and element
	 * (2,3) is at 3-1 + (2-1)*4 = 6.
	 */
	private int tamanhoV = 0; 	//n de elementos do vetor caso seja matriz n = dim1 * dim2
	private boolean vetor = false; //se ?? vetor entao seta para true.
	public ConteudoVariaveis proximo = null;   //proxima Variavel
	public ConteudoVariaveis anterior = null;  // anterior variavel

	private int tipo = 0;  //tipo l?xico da variavel
	
	/**
	 * Seta o valor do tipo da variável
	 * @param tipo Valor que identifica o tipo da variável
	 */
	void setTipo(int tipo) {
		this.tipo = tipo;
	}
	/**
	 * Recupera o valor do tipo da vari?vel armazenado dentro da classe
	 * @return o valor referente ao tipo da vari?vel. Constantes 
	 */
	int getTipo() {
		return this.tipo;
	}
	
	/** Indica se a referência é nula
	 */
	private boolean isNull = false;
	public void setNull() {
		isNull=true;
	}
	/** Retorna true se a referência foi marcada como nula.
	 */
	public boolean isNull() {
		return isNull;
	}


	//atributo que informa se ja houve inicializacao
	boolean inic = false;			// inicializado?
	/**
	 * One initialized flag per element, with the same size and index layout as the content array.
	 * The flag inic only says that some write has happened.
	 */
	boolean[] inicv; 				// INICIALIZACAO DAS VARIAVEIS VETOR -- Marca se as posições de memória são inicializadas
	
	/** Método interno para ler o valor na posição do vetor de inicialização */
	boolean getInic(int posi) {
		 // There is no bounds check here, so callers must stay inside the allocated range. Any
		 // other index throws ArrayIndexOutOfBoundsException.
		 return inicv[posi-inicioVL];
	}
	/** Método interno para ler o valor na posição do vetor de inicialização */
	boolean getInic(int lin,int col) {
		 return inicv[col-inicioVC+
	                  (lin-inicioVL)*(finalVC-inicioVC+1)];
	}
	
	private OTipo referenciaApontada; // Recupera a variável referênciada
	private OTipo structRetornada; // Retorna a structure
	
	/**
	 * Seta uma variável de referência apontando para a instância de OTipo que a mesma está referênciando
	 * @param referencia Objeto para a referência
	 */
	public void setConteudoReferenciaApontada(OTipo referencia) {
		// The reference is stored only for tipo Tp_Op_Endereco. For any other type the call is silently
		// ignored.
		if(tipo == Constantes.Tp_Op_Endereco) {
			this.referenciaApontada = referencia;
		}
	}
	
	/**
	 * Recupera a referência de uma variável de referência
	 * @return Objeto referenciado
	 */
	public OTipo getConteudoReferenciaApontada() {
		return this.referenciaApontada;
	}
	/**
	 * Seta o valor de uma struct retornado pela execução de um subprocesso
	 * 
	 */
	public void setConteudoStructRetornada(OTipo struct) {
		// Only tipo TK_Struct keeps the struct. Other types drop it without an error.
		if(tipo == Constantes.TK_Struct) {
			this.structRetornada = struct;
		}
	}
	
	/** Recupera o valor da struct retornada
	 * @return Struct retornada
	 */
	public OTipo getConteudoStructRetornada() {
		return this.structRetornada;
	}

	
	/** Método Construtor Vazio
	 */
	public ConteudoVariaveis()
	{
	} 
	
	/** Método Construtor Setando o Tipo, Constantes
	 * @param  inTipo Tipo componente da Analise Lexica
	 */
	public ConteudoVariaveis(int inTipo) {
		 // Type 131 starts out marked null. No method clears isNull, so once set the flag stays
		 // set.
		 this.tipo = inTipo;
		 // Este tipo inicia com a referência nula
		 if(inTipo == Constantes.TK_Null) {
			 this.setNull();
		 }
	 }

	/** Método para aloca??o de vetores 1 dimensao
	 * @param ini Posição do inicio do array
	 * @param fim Posição do final do array
	 */
	public void alocaVetor(int ini, int fim)
	{  
		this.inicioVL = ini;
		this.finalVL = fim;
		// Both bounds are inclusive, so ini 1 and fim 10 give 10 elements. fim equal to ini - 1
		// gives an empty vector, and a smaller fim makes the allocation throw
		// NegativeArraySizeException.
		this.tamanhoV = fim - ini + 1;
		// Codes TK_Inteiro and TK_Char share the long storage, both here and in clonarValores.
		if (this.tipo == Constantes.TK_Inteiro || this.tipo == Constantes.TK_Char)
			vconteudoI = new long[tamanhoV];
		if (this.tipo == Constantes.TK_Real)
			vconteudoR = new float[tamanhoV];
		// Literal elements start as "", so reading an element before it is written returns an
		// empty string, not null.
		if (this.tipo == Constantes.TK_Literal){
			vconteudoL = new String[tamanhoV];
			for (int i=0; i<tamanhoV; i++)
				vconteudoL[i]="";
		}
		if (this.tipo == Constantes.TK_Logico)
			vconteudoB = new boolean[tamanhoV];
		inicv = new boolean[tamanhoV];//atribui inicializacao dos elementos
		for (int i = 0; i < tamanhoV; i++){
			inicv[i] = false;//nao
		}
		vetor = true; //agora sim é um vetor
	}
	
	/** metodo para alocacao de matriz 2 dim
	 * @param iniL Posição inicial da linha da matriz
	 * @param fimL Posição final da linha da matriz
	 * @param iniC Posição inicial da coluna da matriz
	 * @param fimC Posição final da coluna da matriz
	 */
	public void alocaMatriz(int iniL, int fimL, int iniC, int fimC)
	{  
		this.inicioVL = iniL;
		this.finalVL = fimL;
		this.inicioVC = iniC;
		this.finalVC = fimC;
		// Each dimension is inclusive: rows 0..2 and columns 0..3 give 3 * 4 = 12 elements.
		this.tamanhoV = (fimL - iniL + 1) * (fimC - iniC + 1);
		if (this.tipo == Constantes.TK_Inteiro || this.tipo == Constantes.TK_Char)
			vconteudoI = new long[tamanhoV];
		if (this.tipo == Constantes.TK_Real)
			vconteudoR = new float[tamanhoV];
		// Literal matrix elements are not prefilled and start as null.
		if (this.tipo == Constantes.TK_Literal)
			vconteudoL = new String[tamanhoV];
		if (this.tipo == Constantes.TK_Logico)
			vconteudoB = new boolean[tamanhoV];
		inicv = new boolean[tamanhoV];//atribui inicializacao dos elementos
		for (int i = 0; i < tamanhoV; i++){
			inicv[i] = false;//nao
		}
		vetor = true; //agora sim ?? vetor
	}

	/** Recupera o valor de Conteudo Booleano Inteiro
	 * 
	 * @return Retorna false se conteudoI for 0 e conteudoB for falso, e true caso contrário
	 */
	boolean getConteudoBI() {
		// True when either the integer part or the boolean part is set. A value stored with
		// setConteudoI, e.g. 5, reads as true even while conteudoB is false.
		return (!(conteudoI==0 && !conteudoB));
	}
	/** 	Recupera o valor do conteudoI
	 * @return Valor do conteudo I
	 */
	long getConteudoI() {
		return conteudoI;
	}
	/** Método para vetor que recupera a Posição de um vetor de inteiros
	 * @param posi Posição do elemento
	 * @param erro Captura qualquer exceção ocorrida durante o carregamento dos dados 
	 * @return Valor numérico do elemento
	 */
	long getConteudoI(int posi, MsgErro erro) {
		// An out-of-range read does not throw. It clears erro.status, puts only the index and a
		// closing bracket in erro.erro, and returns 0.
		if (posi >= inicioVL && posi <= finalVL) {
			return vconteudoI[posi-inicioVL];
		} else {
			erro.status = false;
			erro.erro = (String.valueOf(posi))+"]  ";
			return 0;
		}
	}

	
	/** Método para Matriz que recupera a Posição de uma Matriz de inteiros
	 * @param lin Posição da Linha do Vetor
	 * @param col Posição da Coluna do Vetor
	 * @param erro Captura qualquer exceção ocorrida durante o carregamento dos dados
	 * @return Valor numérico do elemento
	 */
	long getConteudoI(int lin, int col, MsgErro erro) {
		if (lin >= inicioVL && lin <= finalVL &&
			col >= inicioVC && col <= finalVC) {
			return vconteudoI[col - inicioVC+
		                      (lin - inicioVL)*(finalVC-inicioVC+1)];
		} else {
			erro.status = false;
			erro.erro = (String.valueOf(lin))+"]  ";
			return 0;
		}
	}

	
	/** Método que seta o conteúdo inteiro da variável
	 * @param c Objeto de Conteudo
	 */	void setConteudoI(long c) {
		conteudoI =  c;
		inic = true;
	}

	/**
	 * método para setar o valor que existe na posição para uma variável em um
	 * vetor 1 dimensao
	 * @param c Objeto de Conteudo
	 * @param posi Posição do Vetor
	 * @param erro Captura qualquer exceção ocorrida durante o carregamento dos dados
	 */
	void setConteudoI(long c, int posi, MsgErro erro){
		if (posi >= inicioVL && posi <= finalVL) {
			vconteudoI[posi-inicioVL] = c;
			 inicv[posi-inicioVL] = true;
			
		} else {
			erro.status = false;
			erro.erro = (String.valueOf(posi))+"]  ";
		}
		// This runs even when the index was rejected, so the variable counts as initialized after
		// a failed store.
		inic = true; // ??
	}
	/** Método que seta o valor de uma posição dentro de uma matriz de inteiros
	 * @param c Objeto de Conteudo
	 * @param lin Posição da Linha
	 * @param col Posição da Coluna
	 * @param erro Captura qualquer exceção ocorrida durante o carregamento dos dados
	 */
	void setConteudoI(long c, int lin, int col, MsgErro erro)
	{
		if (lin>=inicioVL && lin<=finalVL && col>=inicioVC && col<=finalVC){
			int pos = col-inicioVC+ (lin-inicioVL)*(finalVC-inicioVC+1);
			vconteudoI[pos] = c;
			inicv[pos] = true;
		}else{
			erro.status = false;
			// Matrix stores report both indices as "lin][col]". The matrix reads report only the
			// line.
			erro.erro  = (String.valueOf(lin))+"]["+(String.valueOf(col))+"]";
		}
		inic=true;//??
	}
	
	/** Método que recupera o conteúdo conteudoR
	 * @return Valor real da variável
	 */
	float getConteudoR() {
		return conteudoR;
	}
	
	/** Método que recupera o valor de uma posição do vetor
	 * @param posi Posição do Vetor
	 * @param erro Captura qualquer exceção ocorrida durante o carregamento dos dados
	 * @return Valor real do elemento
	 */
	float getConteudoR(int posi, MsgErro erro){
		if (posi >= inicioVL && posi <= finalVL) {
			return vconteudoR[posi-inicioVL];
		} else {
			erro.status = false;
			erro.erro = (String.valueOf(posi))+"]  ";
			return 0;
		}
	}

	/** Método que recupera o valor de uma posição da matriz
	 * @param lin Posição da Linha
	 * @param col Posição da Coluna
	 * @param erro Captura qualquer exceção ocorrida durante o carregamento dos dados
	 * @return Valor real do elemento
	 */
	float getConteudoR(int lin, int col, MsgErro erro) {
		if (lin>=inicioVL && lin<=finalVL &&
				col>=inicioVC && col<=finalVC)
			return vconteudoR[col-inicioVC+ (lin-inicioVL)*(finalVC-inicioVC+1)];
		else {
			erro.status = false;
			erro.erro  = (String.valueOf(lin))+"]  ";
			return 0;
		}
	}

	/** setar conteudo independente atribuição
	 * @param c Objeto de Conteúdo
	 */
	void setConteudoR(float c) {
		conteudoR =  c;
		inic = true;
	}

	/** setar uma variável em um vetor 1 dimensao
	 * @param c Objeto de Conteúdo
	 * @param posi Posição do Vetor
	 * @param erro Captura qualquer exceção ocorrida durante o carregamento dos dados
	 */
	void setConteudoR(float c, int posi, MsgErro erro) {
		if (posi>=inicioVL && posi<=finalVL) {
			vconteudoR[posi-inicioVL] = c;
			inicv[posi-inicioVL] = true;
		} else {
			erro.status = false;
			erro.erro  = (String.valueOf(posi))+"]  ";
		}

		inic = true; // ??
	}
	/** Método setar para uma variável em matriz (2 dim)
	 * @param c Objeto de Conteúdo
	 * @param lin Posição da Linha
	 * @param col Posição da Coluna
	 * @param erro Captura qualquer exceção ocorrida durante o carregamento dos dados
	 */
	void setConteudoR(float c, int lin, int col, MsgErro erro)
	{
		if (lin >= inicioVL && lin <= finalVL && 
			col>=inicioVC && col<=finalVC) {
			int pos = col-inicioVC+	
	            (lin-inicioVL)*(finalVC-inicioVC+1);
			vconteudoR[pos] = c;
			inicv[pos] = true;
		} else {
			erro.status = false;
			erro.erro  = (String.valueOf(lin))+"]["+(String.valueOf(col))+"]";
		}
		inic = true;
	}
	
	/** Metódo que recupera o Objeto conteudoL
	 * @return Conteudo L Retorna o Objeto conteudoL
	 */
	String getConteudoL(){
		return conteudoL;
	}
	/** Método que recupera o String 
	 * @param posi Posição do vetor
	 * @param erro Captura qualquer exceção ocorrida durante o carregamento dos dados
	 * @return Retorna o conteúdo L
	 */
	String getConteudoL(int posi, MsgErro erro) {
		if (posi >= inicioVL && posi <= finalVL) {
			return vconteudoL[posi-inicioVL];
		} else {
			erro.status = false;
			erro.erro = (String.valueOf(posi))+"]  ";
			return "";
		}
	}
	
	/** Método que recupera o String de uma matriz
	 * @param lin Posição da Linha
	 * @param col Posição da Coluna
	 * @param erro Captura qualquer exceção ocorrida durante o carregamento dos dados
	 * @return Retorna o Conteúdo L
	 */
	String getConteudoL(int lin,int col, MsgErro erro) {
		if (lin>=inicioVL && lin<=finalVL &&
				col>=inicioVC && col<=finalVC)
			return vconteudoL[col-inicioVC+ (lin-inicioVL)*(finalVC-inicioVC+1)];
		else {
			erro.status = false;
			erro.erro  = (String.valueOf(lin))+"]  ";
			return "";
		}
	}

	
	/** Método que seta o conteudo em uma variável tipo Objeto
	 * @param c Objeto de Conteúdo
	 */
	void setConteudoL(String c) {
		conteudoL =  c;
		inic = true;
	}
	
	/** Método que seta o conteudo em uma posição de um vetor (1 dim)
	 * @param c Objeto de Conteúdo
	 * @param posi Posição do Objeto da Conteúdo
	 * @param erro Captura qualquer exceção ocorrida durante o carregamento dos dados
	 */
	void setConteudoL(String c, int posi, MsgErro erro) {
		if (posi>=inicioVL && posi<=finalVL) {
			vconteudoL[posi-inicioVL] = c;
			inicv[posi-inicioVL] = true;
		} else {
			erro.status = false;
			erro.erro  = (String.valueOf(posi))+"]  ";
		}
		inic = true; // ??
	}

	/** Método que recupera o conteudo em uma variavel
	 * @return Retorna conteudo
	 */
	boolean getConteudoB(){
		return conteudoB;
	}

	/** Método recupera o conteúdo em um vetor (1 dim)
	 * @param posi Posição do vetor
	 * @param erro Captura qualquer exceção ocorrida durante o carregamento dos dados
	 * @return Retorna conteudoB's
	 */
	boolean getConteudoB(int posi, MsgErro erro) {
		if (posi >= inicioVL && posi <= finalVL) {
			return vconteudoB[posi-inicioVL];
		} else {
			erro.status = false;
			erro.erro = (String.valueOf(posi))+"]  ";
			return false;
		}
	}
	
	/** Método que recupera o conteudo de uma Matriz 2 dimensao
	 * @param lin Posição da Linha
	 * @param col Posição da Coluna
	 * @param erro Captura qualquer exceção ocorrida durante o carregamento dos dados
	 * @return Retorna conteudoB
	 */
	boolean getConteudoB(int lin,int col, MsgErro erro) {
		if (lin>=inicioVL && lin<=finalVL &&
				col>=inicioVC && col<=finalVC)
			return vconteudoB[col-inicioVC+ (lin-inicioVL)*(finalVC-inicioVC+1)];
		else {
			erro.status = false;
			erro.erro  = (String.valueOf(lin))+"]  ";
			return false;
		}
	}

	
	/** Método que seta o conteudo independente
	 * @param c Objeto de Conteúdo
	 */
	void setConteudoB(boolean c) {
		// Keeps conteudoI in step with the boolean, so getConteudoBI and integer reads see 1 or 0.
		conteudoB =  c;
		if (c)
			this.conteudoI = 1;
		else
			this.conteudoI = 0;
		inic = true;
	}

	/** Método utilizado para setar o conteudo de uma variavel em uma posição de um vetor (1 dim)
	 * @param c Objeto de Conteúdo
	 * @param posi Posição do Vetor
	 * @param erro Captura qualquer exceção ocorrida durante o carregamento dos dados
	 */
	void setConteudoB(boolean c, int posi, MsgErro erro) {
		if (posi>=inicioVL && posi<=finalVL) {
			vconteudoB[posi-inicioVL] = c;
			// Vetores lógicos não alocam o vetor de inteiros
			if (this.vconteudoI != null) {
				if (c)
					this.vconteudoI[posi-inicioVL] = 1;
				else
					this.vconteudoI[posi-inicioVL] = 0;
			}
			inicv[posi-inicioVL] = true;
		} else {
			erro.status = false;
			erro.erro  = (String.valueOf(posi))+"]  ";
		}

		inic = true; // ??
	}
	
	/**
	 * Atribui a variavel destino o conteudo das posições... 
	 * @param conteudoDestino Conteudo a ser sobrescrito
	 * @param msgErro Captura qualquer exceção ocorrida durante a execução da função
	 */
	private void clonarValoresI(ConteudoVariaveis conteudoDestino, MsgErro msgErro)
	{
		// Em caso de vetor
		if(this.vetor) {
			// Conteudo sem delimitador, array inteiro (um vetor tem as colunas 0..0)
			if(inicioVC == 0 && finalVC == 0) {
				// Percorre todas as posições
				for(int i = inicioVL; i <= finalVL; i++)
					conteudoDestino.setConteudoI(this.getConteudoI(i, msgErro), i, msgErro);
			} // Conteudo com delimitador
			else {
				// Percorre a linha setando a partir do indice 
				for(int i = inicioVL; i <= finalVL; i++) {
					// Percorre a coluna respeitando o indice
					for(int j = inicioVC; j <= finalVC; j++) {
						// A source with a column range other than 0..0 is copied as a matrix, row by
						// row; otherwise it is copied as a vector. Both paths go through the
						// destination's own bounds checks, so the destination must already be
						// allocated with covering ranges. An element that fails sets msgErro, and
						// the copy goes on.
						conteudoDestino.setConteudoI(this.getConteudoI(i, j, msgErro), i, j, msgErro);
					}
				}
			}
		} else {
			// For a scalar only the single value is copied. The destination's arrays and bounds
			// are left as they are.
			conteudoDestino.setConteudoI(this.getConteudoI());
		}
	}
	
	
	/**
	 * Same layout rules as clonarValoresI, applied to the float storage.
	 */
	private void clonarValoresR(ConteudoVariaveis conteudoDestino, MsgErro msgErro)
	{
		// Em caso de vetor
		if(this.vetor) {
			// Conteudo sem delimitador, array inteiro (um vetor tem as colunas 0..0)
			if(inicioVC == 0 && finalVC == 0) {
				// Percorre todas as posições
				for(int i = inicioVL; i <= finalVL; i++)
					conteudoDestino.setConteudoR(this.getConteudoR(i, msgErro), i, msgErro);
			} // Conteudo com delimitador
			else {
				// Percorre a linha setando a partir do indice
				for(int i = inicioVL; i <= finalVL; i++) {
					// Percorre a coluna respeitando o indice
					for(int j = inicioVC; j <= finalVC; j++) {
						conteudoDestino.setConteudoR(this.getConteudoR(i, j, msgErro), i, j, msgErro);
					}
				}
			}
		} else {
			conteudoDestino.setConteudoR(this.getConteudoR());
		}
	}	
	
	/**
	 * Boolean and literal vectors are copied with a single index over inicioVL..finalVL; a boolean
	 * matrix is copied position by position, row by row.
	 */
	private void clonarValoresB(ConteudoVariaveis conteudoDestino, MsgErro msgErro)
	{
		// Em caso de matriz
		if(this.vetor && (inicioVC != 0 || finalVC != 0)) {
			for(int i = 0; i < tamanhoV; i++) {
				conteudoDestino.vconteudoB[i] = this.vconteudoB[i];
				conteudoDestino.inicv[i] = this.inicv[i];
			}
		} // Em caso de vetor
		else if(this.vetor) {
			// Percorre todas as posições
			for(int i = inicioVL; i <= finalVL; i++)
				conteudoDestino.setConteudoB(this.getConteudoB(i, msgErro), i, msgErro);
		} else {
			conteudoDestino.setConteudoB(this.getConteudoB());
		}
	}	
	
	private void clonarValoresL(ConteudoVariaveis conteudoDestino, MsgErro msgErro)
	{
		// Em caso de vetor
		if(this.vetor) {
			// Percorre todas as posições
			for(int i = inicioVL; i <= finalVL; i++)
				conteudoDestino.setConteudoL(this.getConteudoL(i, msgErro), i, msgErro);
		} else {
			conteudoDestino.setConteudoL(this.getConteudoL());
		}
	}	
	
	/**	Método para clonar o conteudo do objeto atual para o conteudo destino a ser 
	* passado via parametro
	* @param conteudoDestino Objeto de conteudo que irá receber o valor do objeto atual
	* @param msgErro Recebe o erro caso o tipo da variável seja inválido
	*/ 
	public void clonarValores(ConteudoVariaveis conteudoDestino, MsgErro msgErro)
	{
		// The branch is chosen by the source's tipo. The destination's tipo is not checked, so its
		// storage must match the source's type.
		if(this.getTipo() == Constantes.TK_Inteiro || this.getTipo() == Constantes.TK_Char)
			clonarValoresI(conteudoDestino,msgErro);
		else if(this.getTipo() == Constantes.TK_Real)
			clonarValoresR(conteudoDestino,msgErro);
		else if(this.getTipo() == Constantes.TK_Literal)
			clonarValoresL(conteudoDestino,msgErro);
		else if(this.getTipo() == Constantes.TK_Logico)
			clonarValoresB(conteudoDestino,msgErro);
		else {
			msgErro.status = false;
			msgErro.erro = "Tipo de vari\u00c3\u00a1vel "+this.getTipo()+"-"+
						Constantes.toStringConstante(this.getTipo())+" inv\u00c3\u00a1lido ao realizar atribui\u00c3\u00a7\u00c3\u00a3o de valores";
			return;
		}
		// Reached only for a supported type. The destination is marked initialized even if some
		// element copies reported errors.
		conteudoDestino.inic = true;
	}	
	
	@Override
	public String toString() {
		String toString = ("ConteudoVariaveis [conteudoI=" + conteudoI
				+ ", conteudoR=" + conteudoR + ", conteudoB=" + conteudoB
				+ ", conteudoL=" + conteudoL + ", vconteudoI="
				+ Arrays.toString(vconteudoI) + ", vconteudoR="
				+ Arrays.toString(vconteudoR) + ", vconteudoL="
				+ Arrays.toString(vconteudoL) + ", vconteudoB="
				+ Arrays.toString(vconteudoB) + ", inicioVL=" + inicioVL
				+ ", finalVL=" + finalVL + ", inicioVC=" + inicioVC
				+ ", finalVC=" + finalVC + ", tamanhoV=" + tamanhoV
				+ ", vetor=" + vetor + ", proximo=" + (proximo != null) + ", anterior="
				+ (anterior != null) + ", tipo=" + tipo + ", inic=" + inic + ", inicv="
				+ Arrays.toString(inicv) + "]");
		
		// When a reference is set, the referenced object's own text is appended on a new line.
		if(referenciaApontada != null) {
			toString += "\n *** Refer\u00c3\u00aancia Apontada ***\n";
			toString += referenciaApontada.toString();
		}
		
		return toString;
	}
}
