/*
 * Evaluates the nodes of an expression tree. Each node is an operator, a constant, a variable
 * reference or a function call, and buscaValor dispatches on tipoNodo to produce a
 * ConteudoVariaveis. Operator nodes evaluate their children through filhoE, filhoD and, for the
 * conditional, ExpAtrib. They write the result into their own contVar and return it. Variable
 * nodes first turn pointer indirections and struct or array operations into nodoVarResolvida, then
 * either read it or, when ExpAtrib is set, assign to it. Errors clear mErro.status and set its
 * message, and most steps check the status before going on.
 */
package br.ucs.webalgo.algo.analisador;

import java.util.LinkedList;

/**
 * Every constructor is private, so nodes come only from the static Cria* factories. Each factory
 * fixes tipoNodo and prepares contVar for that kind of node.
 */
public class NodoExp extends Constantes
{
	//tipos de nodo
	public final static int operacao = 1;
	public final static int constanteI = 2;
	public final static int constanteR = 3;
	public final static int constanteL = 4;
	public final static int variavel = 5;
	public final static int constanteB = 6;
	public final static int chamadafuncao = 7;
	public final static int constanteNula = 8;
	/**
	 * Holds the node's result. A variable node shares its variable's own content object (see the
	 * variable constructor), so writes through it change the variable. Operator and call nodes get
	 * a fresh object, which each evaluation overwrites; the pointer operators replace it entirely.
	 */
	public ConteudoVariaveis contVar=null;//conteudo variavel
	/**
	 * Chosen once by the factory; buscaValor uses it to pick constant, variable, operator or call
	 * evaluation.
	 */
	int tipoNodo;
	public String getStringTipoNodo()
	{
		if(tipoNodo==operacao)
			return "Operação";
		if(tipoNodo==constanteI)
			return "Constante Inteira";
		if(tipoNodo==constanteB)
			return "Constante Lógica";
		if(tipoNodo==constanteR)
			return "Constante Real";
		if(tipoNodo==constanteL)
			return "Constante Literal";
		if(tipoNodo==variavel)
			return "Variável";
		if(tipoNodo==chamadafuncao)
			return "Chamada de Função";
		return "Indefinido";
	}
	/**
	 * Left operand of an operator and the operand of unary ones. On a variable node that indexes
	 * an array it holds the row index expression, which trata_var evaluates. On a call node it is
	 * the first argument, with the rest chained through next.
	 */
	NodoExp filhoE=null; //filho esquerdo
	public void setE(NodoExp es)
	{
		filhoE = es;
	}
	public NodoExp getE()
	{
		return filhoE;
	}
	/**
	 * Right operand, the column index of a two-dimensional array element, or for the conditional
	 * operator the branch taken when the test is nonzero.
	 */
	NodoExp filhoD=null; //filho direito
	public void setD(NodoExp di)
	{
		filhoD = di;
	}
	public NodoExp getD()
	{
		return filhoD;
	}
	/**
	 * Right-hand side when this variable node is the target of an assignment, and the branch taken
	 * on zero for the conditional operator. Setting it switches trata_var from reading to writing
	 * and skips the uninitialised-variable check.
	 */
	NodoExp ExpAtrib=null; //expressao filha para atribuição
	int linhaCodigoExp; //linha de codigo expressao
	/**
	 * Callee description: trata_chama_func walks its lista_para to bind arguments, then runs its
	 * entry through aSinta and reads its return value.
	 */
	OFuncao func; //usada quando necessario localizar parâmetros
	String nome_func; //nome da funcao chamada
	/**
	 * Used to count executed instructions, to track nested call depth and to execute function
	 * bodies; constant nodes never set it.
	 */
	IntfASintatico aSinta; //interface para analisador sintatico
	
	public void setFunc(OFuncao Funcao)
	{
		func = Funcao;
	}
	/**
	 * Chains the argument nodes of a call, starting at the call's filhoE. The call code advances
	 * it in step with the parameter list, and toStringTodosNext follows it for printing.
	 */
	NodoExp next=null; //usada somente caso esteja no primeiro, para controlar parâmetros da função
	/**
	 * Type code of the value this node yields. Operators use it to pick which getConteudo*
	 * accessor to read and which setter to write; struct field resolution can change it.
	 */
	private int tipoRetorno=0; //qualquer nodo, retorna o tipo de esperado, para casting
	public int getTipoRetorno()
	{
		return tipoRetorno;
	}
	/**
	 * Besides storing the code, gives an untyped content (type 0) the same code, so a later read
	 * of contVar agrees with the node's declared type.
	 */
	public void setTipoRetorno(int tipo)
	{
		tipoRetorno = tipo;
		if(contVar!=null)
			if(contVar.getTipo()==0) //tipo ainda indefinido
				contVar.setTipo(tipo);
	}
	//usado somente para operadores e funcoes
	int operacaoTipo=0;
	
	/**
	 * Declared variable of a variable node. It is never changed by evaluation; resolveVariavel
	 * derives nodoVarResolvida from it each time.
	 */
	OTipo nodoVar = null; //variavel é um nodo var - utilizado somente para nodos var
	
	//controle de registros e ponteiros
	
	private int countOperadorIndirecao = 0; //conta o numero de indirecoes - para nodos var ponteiros
	/**
	 * Number of '*' dereferences to follow from nodoVar; for example **p gives 2.
	 * incCountOperadorIndirecao adds one per operator.
	 */
	public void setCountOperadorIndirecao(int count)
	{
		countOperadorIndirecao = count;
	}
	public void incCountOperadorIndirecao()
	{
		countOperadorIndirecao++;
	}
	public int getCountOperadorIndirecao()
	{
		return countOperadorIndirecao;
	}
	
	/**
	 * Created lazily on the first accepted operation. Holds '[', '.' and '->' steps in source
	 * order; resolveOperacoesStruct applies them from left to right.
	 */
	private LinkedList<Operacao> operacoesStruct; // utilizado para manter um chain de operacoes sobre uma struct
	
	/**
	 * Result of applying indirections and struct operations to nodoVar. Reads and writes in
	 * trata_var go to this, not to nodoVar.
	 */
	private OTipo nodoVarResolvida; //variavel resolvida apos indirecoes e operacoes de struct
	
	/**
	 * Follows countOperadorIndirecao pointer links from nodoVar. Example: count 2 with p pointing
	 * to q and q pointing to x, so the first step gives q at level 1, the second gives x at level
	 * 2, and x becomes nodoVarResolvida. A null link stops the walk and keeps the last variable
	 * reached. A non-pointer step records an error, but the walk still continues; resolveVariavel
	 * checks the status afterwards.
	 */
	private void resolveReferenciaIndirecao(MsgErro mErro)
	{
		if(countOperadorIndirecao>0)
		{
			int count = countOperadorIndirecao;
			int nivelIndirecao=0;
			OTipo var = nodoVar;
			while(count>0)
			{
				if(!var.getPonteiro())
				{
					seta_erro(mErro, "Operador de indireção aplicado sobre variável "+var.nome+" não declarada como ponteiro. "
							+"Ocorrido no nível " +nivelIndirecao+ " de indireção.");
				}
				OTipo ref = var.getReferenciaApontada();
				if(ref==null)
				{
					break;
				}
				var = ref;
				nivelIndirecao++;
				count--;
			}
			nodoVarResolvida = var;
		}
	}
	/**
	 * Accepts an operation only when nodoVar is a struct, a pointer to struct or a vector of
	 * structs; for any other variable the operation is dropped without an error. nodoVar must not
	 * be null.
	 */
	public void enfileirarOperacaoStruct(Operacao op)
	{
		if(!nodoVar.IsStruct() && !nodoVar.IsPointerToStruct() && !nodoVar.IsVetorStruct())
			return;
		if(operacoesStruct==null)
			operacoesStruct = new LinkedList<Operacao>();
		operacoesStruct.add(op);
	}
	/**
	 * Copies each queued operation to another node through its enqueue method, so the
	 * destination's own struct filter applies. The self check matters because the loop reads
	 * size() on each pass: appending to the same list would keep it growing and the loop would not
	 * end. This node must already have a queue.
	 */
	public void transfereOperacoesStructNodo(NodoExp nodoDestino)
	{
		if(nodoDestino.equals(this)) //evitar um erro de transferencia
			return;
		for(int i=0;i<operacoesStruct.size();i++)
		{
			Operacao op = operacoesStruct.get(i);
			nodoDestino.enfileirarOperacaoStruct(op);
		}
	}
	/**
	 * True only when the queue exists and holds at least one operation.
	 */
	public boolean existemOperacoesStruct()
	{
		if(operacoesStruct!=null)
		{
			if(operacoesStruct.size()>0)
				return true;
			return false;
		}
		return false;
	}
	/**
	 * Applies each queued step to nodoVarResolvida in turn. Example a[i].campo on a vector of
	 * structs: '[' evaluates i and resolves that element, then '.' selects campo and tipoRetorno
	 * becomes campo's type. On a plain array, '[' instead stores the index nodes in filhoE and
	 * filhoD for trata_var's array code. '->' follows the pointer first; a nil pointer stops early
	 * with the pointer's own type.
	 */
	private void resolveOperacoesStruct(MsgErro mErro) throws Throwable
	{
		if(!existemOperacoesStruct())
			return;
		// Declared outside the loop and assigned only by '->', so the nil check further down sees
		// this step's target.
		OTipo pointTo = null;
		for(int i=0;i<operacoesStruct.size();i++)
		{
			Operacao op = operacoesStruct.get(i);
			//preparar
			if(op.tipoOP!=Constantes.TK_AbreColchete && op.tipoOP!=Constantes.Tk_Ponto && op.tipoOP!=Constantes.Tk_Flecha) //indice de vetor, ponto ou ->
			{
				// An unknown operator records an error, but the loop goes on to the checks below.
				seta_erro(mErro, "Operador de struct "+Constantes.toStringConstante(op.tipoOP)+" inválido na linha "+linhaCodigoExp+".");
			}
			// Index step: the row expression is required, and the column expression exists only
			// for two-dimensional access.
			if(op.tipoOP==Constantes.TK_AbreColchete) //indice vetor
			{
				NodoExp nodoLinha = op.getIndiceVetor();
				if(nodoLinha==null)
					seta_erro(mErro, "Erro de programação: Referência a elemento de vetor sem expressão definida para o índice na linha "+
							linhaCodigoExp+".");
				NodoExp nodoColuna = op.getIndiceMatriz();
				// For a vector of structs the indices are evaluated now and cast to int, so later
				// steps work on that element. Example: v[2][1] resolves element (2,1) before a
				// following '.'.
				if(nodoVarResolvida.IsVetorStruct())
				{
					ConteudoVariaveis cvLinha = nodoLinha.buscaValor(mErro, false);
					if(nodoColuna!=null)
					{
						ConteudoVariaveis cvColuna = nodoColuna.buscaValor(mErro, false);
						nodoVarResolvida = nodoVarResolvida.resolveIndice((int)cvLinha.getConteudoI(),
								(int)cvColuna.getConteudoI());
					}
					else
					{
						nodoVarResolvida = nodoVarResolvida.resolveIndice((int)cvLinha.getConteudoI());
					}
				}
				else
				{
					// On a plain array the index must be the last step, since the element is read
					// later by trata_var and cannot be the base of further steps.
					if(i<operacoesStruct.size()-1)
						seta_erro(mErro, "Erro de programação: Referência a elemento de vetor sem expressão definida para o índice na linha "+
							linhaCodigoExp+".");
					// Reusing filhoE and filhoD lets the ordinary array read and write code in
					// trata_var handle this element.
					filhoE = nodoLinha;
					if(nodoColuna!=null)
						filhoD = nodoColuna;
				}
			}
			else
			{
				String nomeCampoMembro = op.getNomeCampoMembro();
				// The two errors below are recorded but do not stop the step; pointTo decides what
				// happens next.
				if(op.tipoOP==Constantes.Tk_Flecha) //->
				{
					if(!nodoVarResolvida.IsPointerToStruct())
					{
						seta_erro(mErro, "Operador '->' aplicado sobre uma variável que não é ponteiro para struct na linha "
								+linhaCodigoExp+".");
					}
					if(nomeCampoMembro==null)
					{
						seta_erro(mErro, "Operador '->' aplicado sem um campo membro definido na linha "+linhaCodigoExp+".");
					}
					// Kept so the error message can name the pointer after nodoVarResolvida has
					// moved to its target.
					OTipo pointer = nodoVarResolvida;
					pointTo = nodoVarResolvida.getReferenciaApontada();
					// A nil pointer leaves nodoVarResolvida on the pointer itself and pointTo
					// null, which the check after the branch uses to stop.
					if(pointTo!=null) //se é um nil, nao estará apontando para nada
					{
						nodoVarResolvida = pointTo;
						if(!nodoVarResolvida.IsStruct())
							seta_erro(mErro, "Erro de programação: Ponteiro '"+pointer.nome+"' não aponta para uma struct na linha "+
									linhaCodigoExp+"."+" Está apontando para a variável "+nodoVarResolvida.nome+".");
					}
				} //fim do operador indireto (->)
				else //ponto
				{
					if(op.tipoOP==Constantes.Tk_Ponto)
					{
						if(!nodoVarResolvida.IsStruct())
						{
							seta_erro(mErro, "Erro de programação: Variável '"+nodoVarResolvida.nome+"' não é uma struct. Ocorrido na linha "+
									linhaCodigoExp+".");
						}
					}
				}
				// With a nil pointer there is no struct to take a field from, so resolution stops
				// here with the pointer's type as the result type.
				if(op.tipoOP==Constantes.Tk_Flecha && pointTo==null)
				{
					tipoRetorno = nodoVarResolvida.getTipo();
					return; //é um nil, não há o que fazer. Provavelmente a expressão não será correta.
				}
				//obter o campo membro
				OTipo campoMembro = nodoVarResolvida.retornaCampo(nomeCampoMembro);
				// A missing field records an error. The null is still stored in nodoVarResolvida,
				// and callers stop on the status.
				if(campoMembro==null)
				{
					seta_erro(mErro, "Erro de programação: Struct '"+ nodoVarResolvida.nome +"' não contém o membro '"+nomeCampoMembro+"'."+
							" Ocorrido na linha "+linhaCodigoExp+".");
				}
				// From here the field is the current variable: a following '.', '->' or index
				// applies to it, and readers use its type.
				nodoVarResolvida = campoMembro;
				tipoRetorno = nodoVarResolvida.getTipo();
			}
		}		
	}
	/**
	 * Valid only after resolveVariavel has run for this evaluation; before that it may be null or
	 * left over from an earlier evaluation.
	 */
	public OTipo getNodoVarResolvida()
	{
		return nodoVarResolvida;
	}
	/**
	 * Starts again from nodoVar on every call, so evaluating the same node twice does not compound
	 * indirections. Indirections run before struct steps. Each stage returns as soon as
	 * mErro.status is false, leaving nodoVarResolvida partly resolved.
	 */
	public void resolveVariavel(MsgErro mErro) throws Throwable
	{
		nodoVarResolvida = nodoVar;
		//fazer a resolução das operações de nodos var - tratar campos e membros de struct e operadores
		// (o nodo operador '*' não tem nodoVar: a sua indireção é feita em trataOperacoesPonteiros)
		if(countOperadorIndirecao>0 && nodoVar != null)
		{
			// Only variable nodes with their own '*' count take this path.
			resolveReferenciaIndirecao(mErro);
			if(!mErro.status)
				return;
		}
		//tratar operacoes de struct
		if(existemOperacoesStruct())
		{
			// Struct steps apply to the variable reached after dereferencing.
			resolveOperacoesStruct(mErro);
			if(!mErro.status)
				return;
		}
	}
	/**
	 * Debug text with the node kind, types, called name and, for variable nodes, the variable's
	 * own text.
	 */
	public String toString()
	{
		String str = "\n *** NodoExp ***"
				+ " \n\t\ttipoNodo: "+tipoNodo+" - "+getStringTipoNodo()+"\n"
				+ "\t\ttipoRetorno "+tipoRetorno+"\n"
				+ "\t\toperacaoTipo "+operacaoTipo+"\n"
				+ "\t\tnome_func "+nome_func;
		if(nodoVar!=null)
			str+="\n *** nodoVar ***\n"+nodoVar.toString();
		return str;
	}
	/**
	 * Concatenates this node and every node reached through next, for example a call's whole
	 * argument list when started at its first argument.
	 */
	public String toStringTodosNext()
	{
		String str = "";
		NodoExp atual = this;
		while(atual!=null)
		{
			str+=atual.toString();
			atual=atual.next;
		}
		return str;
	}
	/**
	 * If an error is already pending, dumps it first, so earlier messages are not lost silently;
	 * mErro.erro always holds the latest one.
	 */
	private void seta_erro(MsgErro mErro, String Mensagem)
	{
		if(mErro.status==false)
			MsgErro.dumpErro(mErro);
		mErro.status = false;
		mErro.erro = Mensagem;
	}
	/**
	 * Returns null for a null reference. A nil pointer read therefore yields no content at all,
	 * while constroiConteudoComReferenciaNula gives a content whose reference is null.
	 */
	private ConteudoVariaveis constroiConteudoComReferencia(int tipo, OTipo referencia)
	{
		if(referencia==null)
			return null;
		ConteudoVariaveis cv = new ConteudoVariaveis(tipo);
		cv.setConteudoReferenciaApontada(referencia);
		return cv;
	}
	/**
	 * Always yields an object of the given type whose reference is null. The '*' operator uses it
	 * when the pointer chain ends in nil.
	 */
	private ConteudoVariaveis constroiConteudoComReferenciaNula(int tipo)
	{
		ConteudoVariaveis cv = new ConteudoVariaveis(tipo);
		cv.setConteudoReferenciaApontada(null);
		return cv;
	}
	/**
	 * Wraps a struct variable so it can travel as a value of type TK_Struct. A null struct gives
	 * null.
	 */
	private ConteudoVariaveis constroiConteudoComStruct(int tipo, OTipo struct)
	{
		if(struct==null)
			return null;
		ConteudoVariaveis cv = new ConteudoVariaveis(tipo);
		cv.setConteudoStructRetornada(struct);
		return cv;
	}
	/**
	 * Reads or writes the variable after resolving it. Write mode, when ExpAtrib is set, handles
	 * malloc, address values, nil, pointer copy, struct copy, call results and finally numeric
	 * values with implicit casts. Read mode returns an address, a struct wrapper, the scalar
	 * content or an array element. Most write paths return null; the numeric path returns the
	 * target's content.
	 */
	private ConteudoVariaveis trata_var(MsgErro mErro, boolean atu) throws Throwable
	{
		// Initialisation comes from the declared variable's own content, not from contVar.
		boolean inic; //nao usa contvar aqui
		ConteudoVariaveis cvNodoVar = nodoVar.getConteudoVariaveis(); 
		if(cvNodoVar==null)
			inic = false;
		else
			inic = cvNodoVar.inic;
		//teste para nao utilizar uma variável se não foi inicializada ou não for struct
		if(ExpAtrib==null && !inic && (!nodoVar.vetor && !nodoVar.getPonteiro()) && !nodoVar.IsStruct())
		{
			// Only reads of plain scalars are checked here. Arrays are checked per element below,
			// and pointers and structs are exempt.
			seta_erro(mErro, "Variável "+nodoVar.nome+" não inicializada");
			return null;
		}
		// Must run before either mode: both use nodoVarResolvida, and it may also move index
		// expressions into filhoE and filhoD.
		resolveVariavel(mErro); //resolver operacoes de struct e ponteiros
		if(!mErro.status)
			return null;
		//Ou vai atribuir uma variavel ou struct, ou pegar uma variavel ou struct
		if(ExpAtrib!=null)
		{
			// malloc needs an explicit cast. This node's tipoRetorno must equal the call's, must
			// not be the raw memory code Tp_Ret_Memoria, and must match the resolved variable's
			// type. Otherwise an error is raised.
			if(ExpAtrib.tipoNodo==chamadafuncao && ExpAtrib.nome_func.equals("malloc"))
			{
				
				if(tipoRetorno==Constantes.Tp_Ret_Memoria || ExpAtrib.tipoRetorno!=tipoRetorno)
				{
					seta_erro(mErro, "Não é possível atribuir um endereço de memória para uma variável do tipo "
							+nodoVarResolvida.getStringTipo()+" na linha "+linhaCodigoExp+"."+
							" é necessário realizar uma operação de casting.");
					return null;
				}
				else
				{
					if(tipoRetorno != nodoVarResolvida.getTipo())
					{
						seta_erro(mErro, "Esperava conversão para "+nodoVarResolvida.getStringTipo()+
								" na alocação de memória realizada "+" na linha "+linhaCodigoExp+
								". Encontrou o tipo "+Constantes.toStringConstante(tipoRetorno)+".");
						return null;
					}
					// The allocation command takes the size expression from malloc's first
					// argument and runs at once against the resolved variable.
					PNodoExp p = new PNodoExp();
					p.nE = ExpAtrib.filhoE; //expressao do tamanho do tipo a ser alocado
					
					Intermediario comandoAlocacao = Intermediario.CriaComandoAlocacaoMemoria(
						nodoVarResolvida.screen, aSinta, 0, nodoVarResolvida, p);
					comandoAlocacao.executa(mErro);
					return null;
				}
			}
			// Right side of code Tp_Op_Endereco: its target is stored only when the base types match. A null
			// target clears a pointer; a null content leaves the variable unchanged.
			if(ExpAtrib.tipoRetorno==Constantes.Tp_Op_Endereco) //ponteiro
			{
				// Evaluated with the caller's atu flag; the address result is an object whose
				// reference is the variable that '&' pointed at.
				ConteudoVariaveis conteudoComReferencia = ExpAtrib.buscaValor(mErro,atu);
				if(conteudoComReferencia!=null)
				{
					OTipo referencia = conteudoComReferencia.getConteudoReferenciaApontada();
					if(referencia!=null)
					{
						if(nodoVarResolvida.getPonteiro())
						{
							// Example: int *p; p = &x stores x only when x's type code equals p's;
							// p = &r with r real records an error and leaves p unchanged.
							if(nodoVarResolvida.getTipo()==referencia.getTipo())
								nodoVarResolvida.setReferenciaApontada(referencia);
							else
								seta_erro(mErro, "Ponteiro "+nodoVarResolvida.nome+
										" esperava apontar para uma variável do tipo "+Constantes.toStringConstante(nodoVarResolvida.getTipo())+
										" e obteve "+Constantes.toStringConstante(referencia.getTipo())+".");
						}
						else
							seta_erro(mErro, "Atribuição de um endereço para a variável "+
									nodoVarResolvida.nome+" não declarada como ponteiro na linha "+linhaCodigoExp+".");
					}
					else
					{
						// An address expression that yields no variable clears a pointer target; a
						// non-pointer target is left as it was.
						if(nodoVarResolvida.getPonteiro())
							nodoVarResolvida.setReferenciaApontada(null);
					}
				}
				// Address assignment always returns null, even when the pointer was updated.
				return null;
			}
			else
			{
				// Nil assigned to a pointer clears it. Nil assigned to a non-pointer falls through
				// to the general paths below.
				if(ExpAtrib.tipoNodo==constanteNula)
				{
					if(nodoVarResolvida.getPonteiro())
					{
						nodoVarResolvida.setReferenciaApontada(null);
						return null;
					}
				}
				// Evaluated once with atu true; every later branch reuses this result instead of
				// evaluating the right side again.
				ConteudoVariaveis cvExpAtrib = ExpAtrib.buscaValor(mErro, true);
				if(ExpAtrib.tipoNodo==variavel)
				{
					// Pointer-to-pointer copy. Mismatched levels (p is int*, q is int**) record an
					// error, but the copy still proceeds. A null result clears the target.
					if(ExpAtrib.nodoVarResolvida.getPonteiro() && this.nodoVarResolvida.getPonteiro())
					{
						if(ExpAtrib.nodoVarResolvida.getContadorNiveisPonteiro()!=this.nodoVarResolvida.getContadorNiveisPonteiro())
						{
							seta_erro(mErro, "Os ponteiros "+ExpAtrib.nodoVarResolvida.nome+
									" e "+nodoVarResolvida.nome+" devem ser do mesmo nível para que "
											+ "possam ser atribuídos diretamente na linha "+linhaCodigoExp+"."+
											" Esperava "+this.nodoVarResolvida.getStringTipo()+
											" e obteve "+ExpAtrib.nodoVarResolvida.getStringTipo()+".");
						}
						if(cvExpAtrib==null)
						{
							nodoVarResolvida.setReferenciaApontada(null);
							return null;
						}
						OTipo referencia = cvExpAtrib.getConteudoReferenciaApontada();
						nodoVarResolvida.setReferenciaApontada(referencia);
						return constroiConteudoComReferencia(Constantes.Tp_Op_Endereco, referencia);
					}
					else
					{
						// A struct variable on the right copies its field values into the struct
						// on the left. A non-struct target only records an error and falls
						// through.
						if(ExpAtrib.nodoVarResolvida.IsStruct())
						{
							if(this.nodoVarResolvida.IsStruct()) //atribuicao de struct para struct
							{
								ExpAtrib.nodoVarResolvida.clonarValores(this.nodoVarResolvida,mErro);
								return null;
							}
							else
								seta_erro(mErro, "Atribuição de uma struct para uma variável simples.");
						}
					}
				}
				// A call result fills a pointer target with the returned reference, or copies a
				// returned struct into a struct target.
				if(ExpAtrib.tipoNodo==chamadafuncao) 
				{
					if(nodoVarResolvida.getPonteiro())
					{
						OTipo referencia = cvExpAtrib.getConteudoReferenciaApontada();
						nodoVarResolvida.setReferenciaApontada(referencia);
						return constroiConteudoComReferencia(Constantes.Tp_Op_Endereco, referencia);
					}
					else
					{
						if(nodoVarResolvida.IsStruct())
						{
							OTipo struct = cvExpAtrib.getConteudoStructRetornada();
							struct.clonarValores(nodoVarResolvida,mErro);
							return constroiConteudoComStruct(Constantes.TK_Struct, struct);
						}
					}
				}
				// Struct values from other node kinds, such as '*' on a pointer to struct, are
				// copied into a struct target.
				if(nodoVarResolvida.IsStruct() && cvExpAtrib.getTipo()==Constantes.TK_Struct)
				{
					OTipo struct = cvExpAtrib.getConteudoStructRetornada();
					struct.clonarValores(nodoVarResolvida,mErro);
					return constroiConteudoComStruct(Constantes.TK_Struct, struct);
				}
				// A pointer to struct is aimed at the struct itself; no values are copied.
				if(nodoVarResolvida.IsPointerToStruct() && cvExpAtrib.getTipo()==Constantes.TK_Struct)
				{
					OTipo struct = cvExpAtrib.getConteudoStructRetornada();
					nodoVarResolvida.setReferenciaApontada(struct);
					return constroiConteudoComStruct(Constantes.TK_Struct, struct);
				}
				// Any other pointer takes the right side's reference if there is one. A null
				// reference falls through to the numeric assignment below.
				if(nodoVarResolvida.getPonteiro() && cvExpAtrib!=null)
				{
					OTipo ref = cvExpAtrib.getConteudoReferenciaApontada();
					if(ref!=null)
					{
						nodoVarResolvida.setReferenciaApontada(ref);
						return constroiConteudoComReferencia(Constantes.Tp_Op_Endereco, ref);
					}
				}
				float valfloat;
				long valint;
				// The source is read with getConteudoI for codes TK_Inteiro and TK_Char and with getConteudoR
				// otherwise. The other form is derived by cast, which truncates toward zero: 2.9
				// gives 2 and -2.9 gives -2.
				if(ExpAtrib.tipoRetorno==Constantes.TK_Inteiro || ExpAtrib.tipoRetorno==Constantes.TK_Char)
				{
					// Integer and char sources widen to float. Example: 7 gives valfloat 7.0 for a
					// real target.
					valint = cvExpAtrib.getConteudoI();
					valfloat = valint;
				}
				else
				{
					valfloat = cvExpAtrib.getConteudoR(); //Float
					valint = (long)valfloat;//conversao
				}
				//preparacao do valor antes da atribuicao - casts implicitos
				if(nodoVarResolvida.tipo==Constantes.TK_Inteiro || nodoVarResolvida.tipo==Constantes.TK_Char)
				{
					// Only integer, char and real targets are written below. For literal and
					// logical targets neither branch runs, and the target's content is returned as
					// it was.
					if(!nodoVarResolvida.vetor)
						nodoVarResolvida.setaValor(valint,this.linhaCodigoExp, true);
					else
					{
						// One index: the element at the evaluated filhoE position is written. The
						// value is then also passed to the scalar setaValor with the caller's atu
						// flag.
						if(this.filhoD==null) //unidimensional
						{
							long posi = filhoE.buscaValor(mErro, false).getConteudoI();
							nodoVarResolvida.setaValor(valint, (int)posi, this.linhaCodigoExp, mErro, true);
							nodoVarResolvida.setaValor(valint, this.linhaCodigoExp, atu);
						}
						else //bidimensional
						{
							long lin = this.filhoE.buscaValor(mErro, false).getConteudoI();
							long col = this.filhoD.buscaValor(mErro, false).getConteudoI();
							nodoVarResolvida.setaValor(valint, (int)lin, (int)col, this.linhaCodigoExp, mErro, true);
							nodoVarResolvida.setaValor(valint,this.linhaCodigoExp, atu);
						}
					}
				}
				// Real targets receive valfloat. Example: assigning integer 3 to a real stores
				// 3.0.
				if(nodoVarResolvida.tipo==Constantes.TK_Real)
				{
					if(!nodoVarResolvida.vetor)
						nodoVarResolvida.setaValor(valfloat,this.linhaCodigoExp, true);
					else
					{
						if(this.filhoD==null)
						{
							long posi = filhoE.buscaValor(mErro, false).getConteudoI();
							nodoVarResolvida.setaValor(valfloat, (int)posi, this.linhaCodigoExp, mErro, true);
							nodoVarResolvida.setaValor(valfloat,this.linhaCodigoExp, atu);
						}
						else
						{
							long lin = this.filhoE.buscaValor(mErro, false).getConteudoI();
							long col = this.filhoD.buscaValor(mErro, false).getConteudoI();
							nodoVarResolvida.setaValor(valfloat, (int)lin, (int)col, this.linhaCodigoExp, mErro, true);
							nodoVarResolvida.setaValor(valfloat,this.linhaCodigoExp, atu);
						}
					}
				}
				// Returned so that chained use, such as a = b = 5, can read the stored value.
				return nodoVarResolvida.getConteudoVariaveis();
			}
		}
		else
		{
			// A pointer read yields an address object, or null when the pointer is nil, through
			// constroiConteudoComReferencia.
			if(nodoVarResolvida.getPonteiro())
			{
				OTipo ref = nodoVarResolvida.getReferenciaApontada();
				return constroiConteudoComReferencia(Constantes.Tp_Op_Endereco, ref);
			}
			// A struct read wraps the resolved struct itself, so an assignment that receives it
			// copies from the live variable.
			if(nodoVarResolvida.IsStruct())
				return constroiConteudoComStruct(Constantes.TK_Struct, nodoVarResolvida);
			// A scalar read returns the variable's own content object, not a copy.
			if(!nodoVarResolvida.vetor)
				return nodoVarResolvida.getConteudoVariaveis();
			else
			{
				if(filhoD==null) //pegar valor vetor unidimensional
				{
					// An array named without an index returns its whole content; arguments passed
					// by reference use this.
					if(filhoE==null)
						return nodoVarResolvida.getConteudoVariaveis();
					// The element is copied into the variable's scalar slot by its tipoRetorno,
					// and the content object is returned, so a caller's plain getConteudoI() or
					// getConteudoR() sees the element. Example: v[3] of integers reads
					// getConteudoI(3), stores it, and the caller reads it back.
					long posi = filhoE.buscaValor(mErro, false).getConteudoI();
					if(tipoRetorno==Constantes.TK_Inteiro || tipoRetorno==Constantes.TK_Char)
					{
						long valor = nodoVarResolvida.getConteudoVariaveis().getConteudoI((int)posi,mErro);
						nodoVarResolvida.setaValor(valor,linhaCodigoExp, atu);
					}
					else if(tipoRetorno==Constantes.TK_Real)
					{
						nodoVarResolvida.setaValor(nodoVarResolvida.getConteudoVariaveis().getConteudoR((int)posi,mErro),linhaCodigoExp, atu);
					}	
					else if(tipoRetorno==Constantes.TK_Logico)
					{
						nodoVarResolvida.setaValor(nodoVarResolvida.getConteudoVariaveis().getConteudoB((int)posi,mErro),linhaCodigoExp, atu);
					}
					else if(tipoRetorno==Constantes.TK_Literal)
					{
						nodoVarResolvida.setaValor(nodoVarResolvida.getConteudoVariaveis().getConteudoL((int)posi,mErro),linhaCodigoExp, atu);
					}
					// Out-of-range access is reported by the indexed accessor through mErro. Here
					// it is replaced by a message naming the array and the index.
					if(!mErro.status)
					{
						seta_erro(mErro, "Posição inválida no vetor "+nodoVarResolvida.nome+"["+posi+"]");
						return null;
					}
					// Element-level initialisation check: reading v[4] before any write to it
					// fails here even when other elements are set.
					if(!nodoVarResolvida.getConteudoVariaveis().getInic((int)posi))
					{
						seta_erro(mErro, "Variável "+nodoVarResolvida.nome+"["+posi+"] não inicializada");
						return null;
					}
					return nodoVarResolvida.getConteudoVariaveis();
				}
				else //pegar valor vetor bidimensional
				{
					// Two indices are read as row then column, and the element is copied into the
					// scalar slot as in the one-index case.
					long lin = filhoE.buscaValor(mErro, false).getConteudoI(); //linha
					long col = filhoD.buscaValor(mErro, false).getConteudoI(); //coluna
					if(tipoRetorno==Constantes.TK_Inteiro || tipoRetorno==Constantes.TK_Char)
					{
						nodoVarResolvida.setaValor(nodoVarResolvida.getConteudoVariaveis().getConteudoI((int)lin, (int)col,mErro),
								linhaCodigoExp, atu);
					}
					else if(tipoRetorno==Constantes.TK_Real)
					{
						nodoVarResolvida.setaValor(nodoVarResolvida.getConteudoVariaveis().getConteudoR((int)lin, (int)col,mErro),
								linhaCodigoExp, atu);
					}	
					else if(tipoRetorno==Constantes.TK_Logico)
					{
						nodoVarResolvida.setaValor(nodoVarResolvida.getConteudoVariaveis().getConteudoB((int)lin, (int)col,mErro),
								linhaCodigoExp, atu);
					}
					else if(tipoRetorno==Constantes.TK_Literal)
					{
						nodoVarResolvida.setaValor(nodoVarResolvida.getConteudoVariaveis().getConteudoL((int)lin, (int)col,mErro),
								linhaCodigoExp, atu);
					}
					if(!mErro.status)
					{
						seta_erro(mErro, "Posição inválida no vetor "+nodoVarResolvida.nome+"["+lin+","+col+"]");
					}
					else
					{
						// Unlike the one-index case, an uninitialised element still returns the
						// content after recording the error.
						if(!nodoVarResolvida.getConteudoVariaveis().getInic((int)lin,(int)col))
						{
							seta_erro(mErro, "Variável "+nodoVarResolvida.nome+"["+lin+","+col+"] não inicializada");
							return nodoVarResolvida.getConteudoVariaveis();
						}
					}
					return nodoVarResolvida.getConteudoVariaveis();
				}
			}
		}
	}
	/**
	 * Reads any node as a float: code TK_Real through getConteudoR, codes TK_Inteiro and TK_Char widened from
	 * getConteudoI, and 0 for any other code. Widening loses integers above 2^24: 16777217 becomes
	 * 16777216.
	 */
	private float buscaValorTipoRetorno(MsgErro msgErro) throws Throwable
	{
		// Defaults to 0, so an error or a non-numeric type yields 0.
		float valor=0;
		// Resolving first matters: a struct field step updates tipoRetorno to the field's type
		// before the accessor is chosen.
		resolveVariavel(msgErro);
		if(!msgErro.status) //operacao entre struct ou ponteiro gera erro aqui
			return valor;
		if(tipoRetorno==Constantes.TK_Real)
			valor = buscaValor(msgErro, false).getConteudoR();
		else
		{
			if(tipoRetorno==Constantes.TK_Inteiro|| tipoRetorno==Constantes.TK_Char)
				valor = buscaValor(msgErro, false).getConteudoI();
		}
		return valor;
		
	}
	/**
	 * Postfix semantics: the result holds the old value, then the variable gets old plus or minus
	 * one. Example: x = 5, x++ yields 5 and leaves x at 6.
	 */
	private void trataOperacoesIncDec(MsgErro mErro) throws Throwable
	{
		if(operacaoTipo==Constantes.TK_DuploMais) // ++ não é suportado para literais
		{
			if(tipoRetorno==Constantes.TK_Inteiro || tipoRetorno==Constantes.TK_Char)
			{
				// Reading through the child also copies an array element into the variable's
				// scalar slot, which the next lines read as the current value.
				long iesq = filhoE.buscaValor(mErro, false).getConteudoI();
				contVar.setConteudoI(iesq);
				// Written through the child's resolved variable, so struct fields and dereferenced
				// targets are updated in place.
				OTipo var = filhoE.nodoVarResolvida;
				long valor = var.getConteudoVariaveis().getConteudoI();
				//colocar de volta o valor no nodo
				if(var.vetor)
				{
					// For an array element the child's index expressions are evaluated again to
					// locate the element to write back.
					int pos = (int)filhoE.filhoE.buscaValor(mErro, false).getConteudoI();
					if(filhoE.filhoD!=null)
					{
						int col = (int)filhoE.filhoD.buscaValor(mErro, false).getConteudoI();
						var.setaValor(valor+1,pos, col, linhaCodigoExp,mErro, true);
					}
					else
					{
						var.setaValor(valor+1,pos, linhaCodigoExp,mErro, true);
					}
				}
				else
					var.setaValor(valor+1, linhaCodigoExp, true); //realmente soma 1 a propria variavel
			}
			//nao existe +1 para logico
			else if(tipoRetorno==Constantes.TK_Real)
			{
				float fesq = filhoE.buscaValor(mErro, false).getConteudoR();
				contVar.setConteudoR(fesq);
				OTipo var = filhoE.nodoVarResolvida;
				float valor = var.getConteudoVariaveis().getConteudoR();
				//colocar de volta o valor no nodo
				if(var.vetor)
				{
					int pos = (int)filhoE.filhoE.buscaValor(mErro, false).getConteudoI();
					if(filhoE.filhoD!=null)
					{
						int col = (int)filhoE.filhoD.buscaValor(mErro, false).getConteudoI();
						var.setaValor(valor+1,pos, col, linhaCodigoExp,mErro, true);
					}
					else
					{
						var.setaValor(valor+1,pos, linhaCodigoExp,mErro, true);
					}
				}
				else
					var.setaValor(valor+1, linhaCodigoExp, true); //realmente soma 1 a propria variavel
			}
		}
		// Same flow as increment: the result keeps the old value. Example: x = 5, x-- yields 5 and
		// leaves x at 4.
		if(operacaoTipo==Constantes.TK_DuploMenos) // -- não é suportado para literais
		{
			if(tipoRetorno==Constantes.TK_Inteiro || tipoRetorno==Constantes.TK_Char)
			{
				// This read copies the element into the scalar slot before the old value is taken
				// from it.
				long iesq = filhoE.buscaValor(mErro, false).getConteudoI();
				contVar.setConteudoI(iesq);
				OTipo var = filhoE.nodoVarResolvida;
				long valor = var.getConteudoVariaveis().getConteudoI();
				//colocar de volta o valor no nodo
				if(var.vetor)
				{
					int pos = (int)filhoE.filhoE.buscaValor(mErro, false).getConteudoI();
					if(filhoE.filhoD!=null)
					{
						int col = (int)filhoE.filhoD.buscaValor(mErro, false).getConteudoI();
						var.setaValor(valor-1,pos, col, linhaCodigoExp,mErro, true);
					}
					else
					{
						var.setaValor(valor-1,pos, linhaCodigoExp,mErro, true);
					}
				}
				else
					var.setaValor(valor-1, linhaCodigoExp, true); //realmente subtrai 1 da propria variavel
			}
			//nao existe -1 para logico
			else if(tipoRetorno==Constantes.TK_Real)
			{
				float fesq = filhoE.buscaValor(mErro, false).getConteudoR();
				contVar.setConteudoR(fesq);
				OTipo var = filhoE.nodoVarResolvida;
				float valor = var.getConteudoVariaveis().getConteudoR();
				//colocar de volta o valor no nodo
				if(var.vetor)
				{
					int pos = (int)filhoE.filhoE.buscaValor(mErro, false).getConteudoI();
					if(filhoE.filhoD!=null)
					{
						int col = (int)filhoE.filhoD.buscaValor(mErro, false).getConteudoI();
						var.setaValor(valor-1,pos, col, linhaCodigoExp,mErro, true);
					}
					else
					{
						var.setaValor(valor-1,pos, linhaCodigoExp,mErro, true);
					}
				}
				else
					var.setaValor(valor-1, linhaCodigoExp, true); //realmente subtrai 1 da propria variavel
			}
		}
	}
	//trataOperacoesAritmeticas
	private void trataOperacoesAritmeticas(MsgErro mErro) throws Throwable
	{
		// The result type set on this node picks the arithmetic. Integer and char results use long
		// on both operands. Real results read each operand through buscaValorTipoRetorno, which
		// widens integers. Example: 2 + 1.5 with a real result gives 2.0 + 1.5 = 3.5.
		if(operacaoTipo==Constantes.TK_Mais) // +
		{
			//concatenacao de literais
			if(tipoRetorno==Constantes.TK_Literal)
			{
				// Literal '+' concatenates: "ab" + "cd" gives "abcd".
				String strEsquerda = filhoE.buscaValor(mErro, false).getConteudoL();
				String strDireita = filhoD.buscaValor(mErro, false).getConteudoL();
				contVar.setConteudoL(strEsquerda+strDireita);
			}
			if(tipoRetorno==Constantes.TK_Inteiro || tipoRetorno==Constantes.TK_Char)
			{
				long iesq = filhoE.buscaValor(mErro,false).getConteudoI();
				long idir = filhoD.buscaValor(mErro,false).getConteudoI();
				contVar.setConteudoI(iesq+idir);
			}
			//nao existe soma para logico
			else if(tipoRetorno==Constantes.TK_Real)
			{
				float vEsq = filhoE.buscaValorTipoRetorno(mErro);
				float vDir = filhoD.buscaValorTipoRetorno(mErro);
				contVar.setConteudoR(vEsq+vDir);
			}
		}
		// No literal form for '-'; a literal result leaves contVar unchanged.
		if(operacaoTipo==Constantes.TK_Menos) // -
		{
			//nao tem String
			if(tipoRetorno==Constantes.TK_Inteiro || tipoRetorno==Constantes.TK_Char)
			{
				long vEsq = filhoE.buscaValor(mErro,false).getConteudoI();
				long vDir = filhoD.buscaValor(mErro,false).getConteudoI();
				contVar.setConteudoI(vEsq-vDir);
			}
			else if(tipoRetorno==Constantes.TK_Real)
			{
				float vEsq = filhoE.buscaValorTipoRetorno(mErro);
				float vDir = filhoD.buscaValorTipoRetorno(mErro);
				contVar.setConteudoR(vEsq-vDir);
			}
		}
		// Integer products use long; real products use float operands.
		if(operacaoTipo==Constantes.TK_Mult) // *
		{
			//nao tem String
			if(tipoRetorno==Constantes.TK_Inteiro || tipoRetorno==Constantes.TK_Char)
			{
				long iOp1 = filhoE.buscaValor(mErro,false).getConteudoI();
				long iOp2 = filhoD.buscaValor(mErro,false).getConteudoI();
				contVar.setConteudoI(iOp1*iOp2);
			}
			//nao existe multiplicacao para logico
			else if(tipoRetorno==Constantes.TK_Real)
			{
				float vEsq = filhoE.buscaValorTipoRetorno(mErro);
				float vDir = filhoD.buscaValorTipoRetorno(mErro);
				contVar.setConteudoR(vEsq*vDir);
			}
		}
		// Power goes through Math.pow on doubles. Integer results truncate: 2 ^ 10 gives 1024, and
		// 2 ^ -1 gives 0.5, stored as 0.
		if(operacaoTipo==Constantes.TK_Potenciacao) //potencia
		{
			//nao tem String
			if(tipoRetorno==Constantes.TK_Inteiro || tipoRetorno==Constantes.TK_Char)
			{
				long base = filhoE.buscaValor(mErro,false).getConteudoI();
				long exp =  filhoD.buscaValor(mErro,false).getConteudoI();
				if((base<0 && exp>-1) && (exp<1) && exp != 0)
					seta_erro(mErro, "Erro: extração de raiz negativa");
				else
					contVar.setConteudoI((long)Math.pow(base, exp));
			}
			//nao existe potencia para logico
			else if(tipoRetorno==Constantes.TK_Real)
			{
				// A negative real base with a nonzero exponent strictly between -1 and 1 is an
				// error. Example: -8 ^ 0.5 fails, and -8 ^ 2 gives 64.
				float vEsq = filhoE.buscaValorTipoRetorno(mErro);
				float vDir = filhoD.buscaValorTipoRetorno(mErro);
				if((vEsq<0 && vDir>-1) && (vDir<1) && vDir != 0)
					seta_erro(mErro, "Erro: extração de raiz negativa");
				else
					contVar.setConteudoR((float)Math.pow(vEsq, vDir));
			}
		}
		// '/' always stores a real, even for two integers: 7 / 2 gives 3.5. The integer quotient
		// comes from div, code TK_DivInt.
		if(operacaoTipo==Constantes.TK_Divide) // /
		{
			//nao possui string
			float RDir=0;
			// Each operand is read with the accessor for its own type. The divisor is read once
			// here and reused by the branches below.
			long IDir=0,IDiv;
			if(filhoD.tipoRetorno==Constantes.TK_Inteiro || filhoD.tipoRetorno==Constantes.TK_Char)
			{
				IDir = filhoD.buscaValor(mErro,false).getConteudoI();
			}	
			if(filhoD.tipoRetorno==Constantes.TK_Real)
			{
				RDir = filhoD.buscaValor(mErro,false).getConteudoR();
			}
			// A zero divisor of either kind records an error; the caller sees it through
			// mErro.status.
			if((filhoD.tipoRetorno==Constantes.TK_Real && RDir==0) || ((filhoD.tipoRetorno==Constantes.TK_Inteiro || filhoD.tipoRetorno==Constantes.TK_Char) && IDir==0))
				seta_erro(mErro, "Erro: Divisão por zero");
			// One branch for each mix of real and integer/char operands. Example: 7.5 / 2 gives
			// 3.75. A logical operand matches no branch and leaves contVar unchanged.
			if(filhoE.tipoRetorno==Constantes.TK_Real && filhoD.tipoRetorno==Constantes.TK_Real) //dividendo Real divisor Real
			{
				contVar.setConteudoR(filhoE.buscaValor(mErro,false).getConteudoR()/RDir);
			}
			//nao existe operacao em nodo logico
			else if(filhoE.tipoRetorno==Constantes.TK_Real && (filhoD.tipoRetorno==Constantes.TK_Inteiro || filhoD.tipoRetorno==Constantes.TK_Char)) //dividendo Real divisor Inteiro
			{
				contVar.setConteudoR(filhoE.buscaValor(mErro,false).getConteudoR()/IDir);
			}
			else if((filhoE.tipoRetorno==Constantes.TK_Inteiro || filhoE.tipoRetorno==Constantes.TK_Char) && filhoD.tipoRetorno==Constantes.TK_Real) //dividendo Inteiro divisor Real
			{
				contVar.setConteudoR((float)filhoE.buscaValor(mErro,false).getConteudoI()/RDir);
			}
			else if((filhoE.tipoRetorno==Constantes.TK_Inteiro || filhoE.tipoRetorno==Constantes.TK_Char) && (filhoD.tipoRetorno==Constantes.TK_Inteiro || filhoD.tipoRetorno==Constantes.TK_Char)) //dividendo Inteiro divisor Inteiro
			{
				IDiv = filhoE.buscaValor(mErro,false).getConteudoI();
				contVar.setConteudoR((float)IDiv/IDir);
			}
		}
		// Integer remainder follows Java's %, so the sign follows the dividend: -7 mod 3 gives -1,
		// and 7 mod -3 gives 1.
		if(operacaoTipo==Constantes.TK_Resto) //mod
		{
			//nao possui float ou string
			//so funciona em inteiro ou caracter
			long vEsq = filhoE.buscaValor(mErro,false).getConteudoI();
			long vDir = filhoD.buscaValor(mErro,false).getConteudoI();
			if(vDir==0)
				seta_erro(mErro, "Erro: Divisão por zero");
			else
			{
				long res = vEsq%vDir;
				contVar.setConteudoI(res);
			}
		}
		// Integer quotient truncates toward zero: -7 div 2 gives -3.
		if(operacaoTipo==Constantes.TK_DivInt) // div
		{
			//nao possui float ou string
			//so funciona em inteiro ou caracter
			long vEsq = filhoE.buscaValor(mErro,false).getConteudoI();
			long vDir = filhoD.buscaValor(mErro,false).getConteudoI();
			if(vDir==0)
				seta_erro(mErro, "Erro: Divisão por zero");
			else
				contVar.setConteudoI(vEsq/vDir);
		}
	}
	//trata operacoes comparativas
	private void trataOperacoesComparativas(MsgErro mErro) throws Throwable
	{
		//teste para nao comparar null
		if(filhoE.tipoNodo!=constanteNula && filhoD.tipoNodo!=constanteNula)
		{
			// Dispatch is on the left child's type. Literals compare without regard to case, so
			// "abc" = "ABC" is true and "a" < "B" is true.
			if(filhoE.tipoRetorno==Constantes.TK_Literal)
			{
				String vEsq = filhoE.buscaValor(mErro,false).getConteudoL();
				String vDir = filhoD.buscaValor(mErro,false).getConteudoL();
				if(operacaoTipo==Constantes.TK_Maior) //>
				{
					if(vEsq.compareToIgnoreCase(vDir)>0)
						contVar.setConteudoB(true);
					else
						contVar.setConteudoB(false);
				}
				if(operacaoTipo==Constantes.TK_Menor) //<
				{
					if(vEsq.compareToIgnoreCase(vDir)<0)
						contVar.setConteudoB(true);
					else
						contVar.setConteudoB(false);
				}
				if(operacaoTipo==Constantes.TK_MaiorIgual)//Maior Igual
				{
					if(vEsq.compareToIgnoreCase(vDir)>=0)
						contVar.setConteudoB(true);
					else
						contVar.setConteudoB(false);
				}
				if(operacaoTipo==Constantes.TK_MenorIgual) //Menor Igual
				{
					if(vEsq.compareToIgnoreCase(vDir)<=0)
						contVar.setConteudoB(true);
					else
						contVar.setConteudoB(false);
				}
				if(operacaoTipo==Constantes.TK_Igual) //Igual
				{
					if(vEsq.compareToIgnoreCase(vDir)==0)
						contVar.setConteudoB(true);
					else
						contVar.setConteudoB(false);
				}
				if(operacaoTipo==Constantes.TK_Diferente) //diferente <>
				{
					if(vEsq.compareToIgnoreCase(vDir)!=0)
						contVar.setConteudoB(true);
					else
						contVar.setConteudoB(false);
				}
			}
			else if(filhoE.tipoRetorno==Constantes.TK_Logico) //retorno compara logico
			{
				// Logical values support only equality and inequality; the other operators leave
				// contVar unchanged.
				Boolean vEsq = filhoE.buscaValor(mErro,false).getConteudoB();
				Boolean vDir = filhoD.buscaValor(mErro,false).getConteudoB();
				if(operacaoTipo==Constantes.TK_Igual) //Igual
				{
					if(vEsq==vDir)
						contVar.setConteudoB(true);
					else
						contVar.setConteudoB(false);
				}
				if(operacaoTipo==Constantes.TK_Diferente) //diferente <>
				{
					if(vEsq!=vDir)
						contVar.setConteudoB(true);
					else
						contVar.setConteudoB(false);
				}
			}
			else if((filhoE.tipoRetorno==Constantes.TK_Inteiro || filhoE.tipoRetorno==Constantes.TK_Char) && (filhoD.tipoRetorno==Constantes.TK_Inteiro || filhoD.tipoRetorno==Constantes.TK_Char)) //retorno compara Inteiro
			{
				// Both sides must be integer or char for an exact comparison on long; any other
				// mix goes to the float branch.
				long viEsq = filhoE.buscaValor(mErro,false).getConteudoI();
				long viDir = filhoD.buscaValor(mErro,false).getConteudoI();
				if(operacaoTipo==Constantes.TK_Maior) //>
				{
					if(viEsq>viDir)
						contVar.setConteudoB(true);
					else
						contVar.setConteudoB(false);
				}
				if(operacaoTipo==Constantes.TK_Menor) //<
				{
					if(viEsq<viDir)
						contVar.setConteudoB(true);
					else
						contVar.setConteudoB(false);
				}
				if(operacaoTipo==Constantes.TK_MaiorIgual)//Maior Igual
				{
					if(viEsq>=viDir)
						contVar.setConteudoB(true);
					else
						contVar.setConteudoB(false);
				}
				if(operacaoTipo==Constantes.TK_MenorIgual) //Menor Igual
				{
					if(viEsq<=viDir)
						contVar.setConteudoB(true);
					else
						contVar.setConteudoB(false);
				}
				if(operacaoTipo==Constantes.TK_Igual) //Igual
				{
					if(viEsq==viDir)
						contVar.setConteudoB(true);
					else
						contVar.setConteudoB(false);
				}
				if(operacaoTipo==Constantes.TK_Diferente) //diferente <>
				{
					if(viEsq!=viDir)
						contVar.setConteudoB(true);
					else
						contVar.setConteudoB(false);
				}
			}
			else		//operacoes em ponto flutuante - a dupla depois do e é para dar margem de erro, pois os dados podem nao ser perfeitamente iguais
			{
				// Mixed and real operands are compared as floats, with integers widened by
				// buscaValorTipoRetorno.
				float vEsq = filhoE.buscaValorTipoRetorno(mErro);
				float vDir = filhoD.buscaValorTipoRetorno(mErro);
				// Strict comparisons use relative difference against |vDir|. Example: 2 > 1 gives
				// (2 - 1) / 1 = 1, which is over 0.000001, so the result is true. 1.0000001 > 1
				// gives 1e-7 and is false. The >= and <= comparisons below are exact.
				if(operacaoTipo==Constantes.TK_Maior) //>
				{
					if((vEsq-vDir)/Math.abs(vDir)>0.000001)//erro entre os dois valores e valor limite
						contVar.setConteudoB(true);
					else
						contVar.setConteudoB(false);
				}
				if(operacaoTipo==Constantes.TK_Menor) //<
				{
					if((vDir-vEsq)/Math.abs(vDir)>0.000001)
						contVar.setConteudoB(true);
					else
						contVar.setConteudoB(false);
				}
				if(operacaoTipo==Constantes.TK_MaiorIgual)//Maior Igual
				{
					if(vEsq>=vDir)
						contVar.setConteudoB(true);
					else
						contVar.setConteudoB(false);
				}
				if(operacaoTipo==Constantes.TK_MenorIgual) //Menor Igual
				{
					if(vEsq<=vDir)
						contVar.setConteudoB(true);
					else
						contVar.setConteudoB(false);
				}
				if(operacaoTipo==Constantes.TK_Igual) //Igual
				{
					// Equal when the relative difference is under 0.000001, or when vDir is 0 and
					// the absolute difference is under 0.000001. Example: 0.1 + 0.2 = 0.3 in
					// floats is true.
					contVar.setConteudoB((Math.abs(vDir-vEsq)<0.000001 && vDir==0) || (Math.abs(vDir-vEsq)/Math.abs(vDir)<0.000001));
				}
				if(operacaoTipo==Constantes.TK_Diferente) //diferente <>
				{
					contVar.setConteudoB((Math.abs(vDir-vEsq)>0.000001 && vDir==0) || (Math.abs(vDir-vEsq)/Math.abs(vDir)>0.000001));
				}
			}
		}
		else //um dos dados eh null, pode-se ver pelo tipoNodo - constanteNula
		{
			// A side that yields no content counts as nil, for example a pointer variable that
			// points nowhere.
			ConteudoVariaveis cvFilhoE = filhoE.buscaValor(mErro, false);
			if(!mErro.status)
				return;
			if(cvFilhoE==null)
				cvFilhoE = new ConteudoVariaveis(Constantes.TK_Null);
			ConteudoVariaveis cvFilhoD = filhoD.buscaValor(mErro, false);
			if(!mErro.status)
				return;
			if(cvFilhoD==null)
				cvFilhoD = new ConteudoVariaveis(Constantes.TK_Null);
			// nil compared with nil: =, >= and <= are true; >, < and <> are false.
			if(cvFilhoD.isNull() && cvFilhoE.isNull())
			{
				if(operacaoTipo==Constantes.TK_Maior) //>
					contVar.setConteudoB(false);
				if(operacaoTipo==Constantes.TK_Menor) //<
					contVar.setConteudoB(false);
				if(operacaoTipo==Constantes.TK_MaiorIgual)//Maior Igual
					contVar.setConteudoB(true);
				if(operacaoTipo==Constantes.TK_MenorIgual) //Menor Igual
					contVar.setConteudoB(true);
				if(operacaoTipo==Constantes.TK_Igual) //Igual
					contVar.setConteudoB(true);
				if(operacaoTipo==Constantes.TK_Diferente) //diferente <>
					contVar.setConteudoB(false);
			}
			else
			{
				// Only the non-nil side is inspected. Integer or char 0, real 0, or a pointer with
				// no target count as equal to nil. Example: x = 0 makes x = nil true, and x = 5
				// makes x = nil false but x > nil true.
				boolean conteudoZero=false;
				boolean ponteiroVazio = false;
				if(cvFilhoE.isNull())
				{
					int tipoRetorno = cvFilhoD.getTipo();
					if((tipoRetorno==Constantes.TK_Inteiro|| tipoRetorno==Constantes.TK_Char) && cvFilhoD.getConteudoI()==0)
						conteudoZero = true;
					if(tipoRetorno==Constantes.TK_Real && cvFilhoD.getConteudoR()==0)
						conteudoZero = true;
					if(tipoRetorno==Constantes.Tp_Op_Endereco && cvFilhoD.getConteudoReferenciaApontada()==null)
						ponteiroVazio = true;
				}
				else
				{
					int tipoRetorno = cvFilhoE.getTipo();
					if((tipoRetorno==Constantes.TK_Inteiro|| tipoRetorno==Constantes.TK_Char) && cvFilhoE.getConteudoI()==0)
						conteudoZero = true;
					if(tipoRetorno==Constantes.TK_Real && cvFilhoE.getConteudoR()==0)
						conteudoZero = true;
					if(tipoRetorno==Constantes.Tp_Op_Endereco && cvFilhoE.getConteudoReferenciaApontada()==null)
						ponteiroVazio = true;
				}
				// The both-nil term cannot hold here, since that case was handled above; equality
				// rests on the zero and empty-pointer flags.
				boolean condicaoIgual = (cvFilhoE.isNull() && cvFilhoD.isNull())||ponteiroVazio||conteudoZero; 
				if(operacaoTipo==Constantes.TK_Maior) //>
					contVar.setConteudoB(!cvFilhoE.isNull()&&!ponteiroVazio&&!conteudoZero);
				if(operacaoTipo==Constantes.TK_Menor) //<
					contVar.setConteudoB(!cvFilhoD.isNull()&&!ponteiroVazio&&!conteudoZero);
				if(operacaoTipo==Constantes.TK_MaiorIgual)//Maior Igual
					contVar.setConteudoB(!cvFilhoE.isNull()||ponteiroVazio||conteudoZero);
				if(operacaoTipo==Constantes.TK_MenorIgual) //Menor Igual
					contVar.setConteudoB(cvFilhoE.isNull()||ponteiroVazio||conteudoZero);
				if(operacaoTipo==Constantes.TK_Igual) //Igual
					contVar.setConteudoB(condicaoIgual);
				if(operacaoTipo==Constantes.TK_Diferente) //diferente <>
					contVar.setConteudoB(!condicaoIgual);
						
			}
		}
	}
	
	private void trataOperacoesLogicas(MsgErro mErro) throws Throwable
	{
		// A value is true when its logical content is true or its integer content is nonzero. The
		// right side is evaluated only when needed, so side effects there, such as x++, happen
		// only then.
		if(operacaoTipo==Constantes.TK_E) //e
		{
			ConteudoVariaveis cEsq = filhoE.buscaValor(mErro, false); // avaliado uma vez só
			// The left side is evaluated once and both of its accessors are read from that single
			// result.
			Boolean esq = (cEsq.getConteudoB() || (cEsq.getConteudoI()!=0));
			Boolean dir;
			if(esq==false)
				dir=false;
			else {
				ConteudoVariaveis cDir = filhoD.buscaValor(mErro, false);
				dir = (cDir.getConteudoB() || (cDir.getConteudoI()!=0));
			}
			contVar.setConteudoB(dir);
		}
		// Example: 1 ou (x++) leaves x unchanged, because the right side is never evaluated.
		if(operacaoTipo==Constantes.TK_OU) //ou
		{
			ConteudoVariaveis cEsq = filhoE.buscaValor(mErro, false); // avaliado uma vez só
			Boolean esq = (cEsq.getConteudoB() || (cEsq.getConteudoI()!=0));
			Boolean dir;
			if(esq==true)
				dir=true;
			else {
				ConteudoVariaveis cDir = filhoD.buscaValor(mErro, false);
				dir = (cDir.getConteudoB() || (cDir.getConteudoI()!=0));
			}
			contVar.setConteudoB(dir);
		}
		// Logical not uses the same truth rule. Example: nao 0 gives true.
		if(operacaoTipo==Constantes.TK_NAO) //nao
		{
			ConteudoVariaveis cValor = filhoE.buscaValor(mErro, false); // avaliado uma vez só
			Boolean valor = (cValor.getConteudoB() || (cValor.getConteudoI()!=0));
			contVar.setConteudoB(!valor);
		}
	}
	private void trataOperacoesBitWise(MsgErro mErro) throws Throwable
	{
		// All bitwise operators read operands as long and store a long. Example: 6 | 3 gives 7, 6
		// & 3 gives 2, and 6 ^ 3 gives 5.
		if(operacaoTipo==Constantes.TK_Or_Bitwise) // |
		{
			//obtenho os inteiros
			long vEsq = filhoE.buscaValor(mErro, false).getConteudoI();
			long vDir = filhoD.buscaValor(mErro, false).getConteudoI();
			long res = vEsq|vDir;
			contVar.setConteudoI(res);
		}
		else if(operacaoTipo==Constantes.TK_E_Bitwise) // &
		{
			//obtenho os inteiros
			long vEsq = filhoE.buscaValor(mErro, false).getConteudoI();
			long vDir = filhoD.buscaValor(mErro, false).getConteudoI();
			long res = vEsq&vDir;
			//o resultado é um inteiro
			contVar.setConteudoI(res);
		}
		else if(operacaoTipo==Constantes.TK_Xor) // ^
		{
			//obtenho os inteiros
			long vEsq = filhoE.buscaValor(mErro, false).getConteudoI();
			long vDir = filhoD.buscaValor(mErro, false).getConteudoI();
			long res = vEsq^vDir;
			//o resultado é um inteiro
			contVar.setConteudoI(res);
		}
		else if(operacaoTipo==Constantes.TK_ShiftLeft) // <<
		{
			long vEsq = filhoE.buscaValor(mErro, false).getConteudoI();
			long vDir = filhoD.buscaValor(mErro, false).getConteudoI();
			// Java shifts a long by the low six bits of the count, so 1 << 64 gives 1 and 1 << 3
			// gives 8.
			long res = vEsq<<(int)vDir;
			contVar.setConteudoI(res);
		}
		else if(operacaoTipo==Constantes.TK_Complemento) // ~
		{
			long vEsq = filhoE.buscaValor(mErro, false).getConteudoI();
			//o resultado é um inteiro
			long res = ~vEsq;	
			contVar.setConteudoI(res);
		}
		else if(operacaoTipo==Constantes.TK_Not) //negacao logica, resultado inteiro
		{
			// Logical negation with an integer result: 0 gives 1, and any other value gives 0.
			long vEsq = filhoE.buscaValor(mErro, false).getConteudoI();
			long res = (vEsq==0)?1:0;
			contVar.setConteudoI(res);
		}
		else if(operacaoTipo==Constantes.TK_ShiftRight) // >>
		{
			long vEsq = filhoE.buscaValor(mErro, false).getConteudoI();
			long vDir = filhoD.buscaValor(mErro, false).getConteudoI();
			long res = vEsq>>(int)vDir;
			contVar.setConteudoI(res);
		}
	}
	/**
	 * Handles '&' and '*'. The result replaces contVar instead of being written into it, so this
	 * node then carries an address object, a target's own content, or a struct wrapper.
	 */
	private void trataOperacoesPonteiros(MsgErro mErro) throws Throwable
	{
		// Stays null when '&' finds no resolved variable, and ends up as contVar in that case.
		ConteudoVariaveis conteudoVarApontada=null;
		// '&' needs a variable operand and yields a code Tp_Op_Endereco content pointing at the resolved
		// variable.
		if(operacaoTipo==Constantes.Tp_Op_Endereco) //endereco, &
		{
			// '&' requires a variable operand; anything else stops with an error and leaves
			// contVar as it was.
			if(filhoE.tipoNodo!=NodoExp.variavel)
			{
				seta_erro(mErro, "Operador de endereço '&' deve ser aplicado sobre uma variável na linha "+this.linhaCodigoExp+".");
				return;
			}
			// Resolving the operand means &a.b or &v[i] of a struct vector yields the field or
			// element, not the base variable.
			filhoE.resolveVariavel(mErro);
			if(!mErro.status)
				return;
			
			OTipo var = filhoE.nodoVarResolvida;
			if(var!=null)
				conteudoVarApontada = constroiConteudoComReferencia(Constantes.Tp_Op_Endereco,var);
		}
		else if(operacaoTipo==Constantes.Tp_Op_Indirecao) //apontado por, estrela *
		{
			// '*' also requires a variable operand, which must be declared as a pointer.
			if(filhoE.tipoNodo!=NodoExp.variavel)
			{
				seta_erro(mErro, "Operador de indireção '*' deve ser aplicado sobre uma variável na linha "+this.linhaCodigoExp+".");
				return;
			}
			filhoE.resolveVariavel(mErro);
			if(!mErro.status)
				return;
			OTipo varPonteiro = filhoE.nodoVarResolvida;
			if(!varPonteiro.getPonteiro())
			{
				seta_erro(mErro, "Operador de indireção '*' utilizado sobre variável "+varPonteiro.nome+
						" não declarada como ponteiro na linha "+this.linhaCodigoExp+".");
				return;
			}
			// Starts at the pointer and moves along references; the number of moves depends on
			// this node's own indirection count.
			OTipo varApontada = varPonteiro;
			// A count of n follows up to n links. A nil link ends the walk with an object of this
			// node's result type whose reference is null.
			int count = countOperadorIndirecao;
			if(count>0)
			{
				int nivelIndirecao=0;
				while(count>0)
				{
					OTipo varAuxiliar = varApontada.getReferenciaApontada();
					if(varAuxiliar==null)
					{
						varApontada.setReferenciaApontada(null);
						conteudoVarApontada = constroiConteudoComReferenciaNula(this.tipoRetorno);
						break;
					}
					else
						varApontada = varAuxiliar;
					count--;
					nivelIndirecao++;
				}
			}
			else
			{
				// With no explicit count, exactly one link is followed. Example: *p with p
				// pointing to x makes x the target.
				OTipo varAuxiliar = varPonteiro.getReferenciaApontada(); //pega uma referencia para a var
				if(varAuxiliar==null)
				{
					varApontada.setReferenciaApontada(null);
					conteudoVarApontada = constroiConteudoComReferenciaNula(this.tipoRetorno);
				}
				else
					varApontada = varAuxiliar;
			}
			// When the target is itself a pointer, the result is an address object for that
			// pointer's target, so **q style reads keep working.
			if(varApontada.getPonteiro())
				conteudoVarApontada = constroiConteudoComReferencia(Constantes.Tp_Op_Endereco, 
						varApontada.getReferenciaApontada());
			// Otherwise the target's own content object is returned, not a copy; a missing content
			// becomes an object with a null reference.
			if(conteudoVarApontada==null)
			{
				conteudoVarApontada = varApontada.getConteudoVariaveis();
				if(conteudoVarApontada==null || varApontada.getPonteiro())
					conteudoVarApontada = constroiConteudoComReferenciaNula(this.tipoRetorno);
			}
			// A struct target is retyped as TK_Struct and carries the struct variable, so an
			// assignment can copy or point at it.
			if(varApontada.IsStruct() && !varApontada.IsPointerToStruct())
			{
				conteudoVarApontada.setTipo(Constantes.TK_Struct);
				conteudoVarApontada.setConteudoStructRetornada(varApontada);
			}
		}
		// Replaces contVar even when the result is null, as with '&' on an unresolvable variable.
		this.contVar = conteudoVarApontada;
	}
	//trata operacoes gerais
	private ConteudoVariaveis trata_op(MsgErro mErro, boolean atu) throws Throwable
	{
		// Every operator evaluation counts as one executed instruction.
		aSinta.inc_cont_inst();
		long exp1,res;
		// The conditional reads its test and both branches as integers only. Example: 1 ? 10 : 20
		// yields 10, taken from filhoD; 0 yields 20, taken from ExpAtrib.
		if(operacaoTipo==Constantes.TK_Interroga) //condicional
		{
			exp1 = filhoE.buscaValor(mErro, false).getConteudoI();
			if(exp1!=0)
				res = filhoD.buscaValor(mErro, false).getConteudoI();
			else
				res = ExpAtrib.buscaValor(mErro, false).getConteudoI();
			contVar.setConteudoI(res);
		}
		// Each operator group is checked with its own if. Operator codes are distinct, so at most
		// one group handles a node.
		if(operacaoTipo==Constantes.TK_DuploMais || operacaoTipo==Constantes.TK_DuploMenos) // ++, --
			trataOperacoesIncDec(mErro);
		if(operacaoTipo==Constantes.TK_Mais||operacaoTipo==Constantes.TK_Menos||operacaoTipo==Constantes.TK_Mult||operacaoTipo==Constantes.TK_Potenciacao
				||operacaoTipo==Constantes.TK_Divide||operacaoTipo==Constantes.TK_DivInt||operacaoTipo==Constantes.TK_Resto) // +, -, *, /, mod,div, ^
			trataOperacoesAritmeticas(mErro);
		if(operacaoTipo==Constantes.TK_Maior||operacaoTipo==Constantes.TK_Menor||operacaoTipo==Constantes.TK_MaiorIgual||
				operacaoTipo==Constantes.TK_MenorIgual||operacaoTipo==Constantes.TK_Igual||operacaoTipo==Constantes.TK_Diferente) //>, <, >=, <=, =, <>
		{
			trataOperacoesComparativas(mErro);
		}
		if(operacaoTipo==Constantes.TK_E||operacaoTipo==Constantes.TK_OU||operacaoTipo==Constantes.TK_NAO) //e, ou, nao 
		{	
			trataOperacoesLogicas(mErro);
		}
		if(operacaoTipo==Constantes.TK_E_Bitwise||operacaoTipo==Constantes.TK_Or_Bitwise||operacaoTipo==Constantes.TK_Xor
				||operacaoTipo==Constantes.TK_ShiftLeft||operacaoTipo==Constantes.TK_Not||operacaoTipo==Constantes.TK_Complemento||operacaoTipo==Constantes.TK_ShiftRight) //operacoes bit a bit
		{	
			trataOperacoesBitWise(mErro);
		}
		// A cast to code TK_Inteiro truncates through float: 3.7 gives 3 and -3.7 gives -3. Only target
		// codes TK_Inteiro and TK_Real are handled.
		if(operacaoTipo==Constantes.Tp_Op_Cast) //casting, operacao implicita
		{
			// Casting to real only widens. Example: (real) 3 stores 3.0. Other target codes leave
			// contVar unchanged.
			if(this.tipoRetorno==Constantes.TK_Inteiro)
			{
				float f = filhoE.buscaValorTipoRetorno(mErro);
				int i=(int)f;
				contVar.setConteudoI(i);
			}
			if(this.tipoRetorno==Constantes.TK_Real)
			{
				float f = filhoE.buscaValorTipoRetorno(mErro);
				contVar.setConteudoR(f);
			}
		}
		// The rewrite is permanent, so later evaluations of this node go straight to the address
		// branch.
		if(operacaoTipo==Constantes.TK_Ampersand) //tratado como operador de endereco
		{
			operacaoTipo = Constantes.Tp_Op_Endereco;
		}
		
		if(operacaoTipo==Constantes.Tp_Op_Indirecao || operacaoTipo==Constantes.Tp_Op_Endereco) //pegar valor associado ou pegar endereco
		{
			trataOperacoesPonteiros(mErro);
		}
		// Pointer operators may have replaced contVar, so the current field is returned and not
		// the object the constructor created.
		return contVar;
	}
	/**
	 * Returns true when the name is a built-in, even if it then records an error, and false
	 * otherwise so buscaValor runs a user function. Most names match without regard to case;
	 * strlen, strcpy, strcmp, pow and the spelling sqrt must match exactly.
	 */
	public boolean funcao_pre_def(MsgErro mErro) throws Throwable
	{
		// Stores a float in [0, 1) from Math.random.
		if(nome_func.compareToIgnoreCase("aleatorio")==0)
		{
			contVar.setConteudoR((float)Math.random());
			return true;
		}
		if(nome_func.compareToIgnoreCase("int")==0) //converter float para int - OBS.:funciona com var. e const.
		{
			// The argument is read as real and truncated toward zero: int(2.7) gives 2, and
			// int(-2.7) gives -2.
			contVar.setConteudoI((long)filhoE.buscaValor(mErro, false).getConteudoR());
			return true;
		}
		if(nome_func.compareToIgnoreCase("abs")==0)
		{
			long valint;
			// With an integer result a real argument is truncated first, so abs(-2.7) gives 2.
			// With a real result abs(-2.5) gives 2.5.
			if(tipoRetorno==Constantes.TK_Inteiro || tipoRetorno==Constantes.TK_Char)
			{
				if(filhoE.tipoRetorno==Constantes.TK_Real) //abs de float?
					valint = (int)filhoE.buscaValor(mErro, false).getConteudoR();
				else
					valint = filhoE.buscaValor(mErro, false).getConteudoI();
				if(valint<0)
					contVar.setConteudoI(-valint);
				else
					contVar.setConteudoI(valint);
			}
			if(tipoRetorno==Constantes.TK_Real)
			{
				float val = filhoE.buscaValor(mErro, false).getConteudoR();
				if(val<0)
					contVar.setConteudoR(-val);
				else
					contVar.setConteudoR(val);
			}
			return true;
		}
		// fabs, floor and round write a result only when the node's type is real; otherwise
		// contVar keeps its old value and true is still returned.
		if(nome_func.compareToIgnoreCase("fabs")==0)
		{
			float val;
			if(tipoRetorno==Constantes.TK_Real)
			{
				if(filhoE.tipoRetorno==Constantes.TK_Real) //fabs de float
					val = filhoE.buscaValor(mErro, false).getConteudoR();
				else
					val = filhoE.buscaValor(mErro, false).getConteudoI();
				if(val<0)
					contVar.setConteudoR(-val);
				else
					contVar.setConteudoR(val);
			}
			return true;
		}
		// Integer arguments are widened before flooring. Example: floor(-2.5) gives -3.0.
		if(nome_func.compareToIgnoreCase("floor")==0)
		{
			float val;
			if(tipoRetorno==Constantes.TK_Real)
			{
				if(filhoE.tipoRetorno==Constantes.TK_Real) //argumento real
					val = filhoE.buscaValor(mErro, false).getConteudoR();
				else
					val = filhoE.buscaValor(mErro, false).getConteudoI();
				contVar.setConteudoR((float)Math.floor(val));
			}
			return true;
		}
		if(nome_func.compareToIgnoreCase("round")==0)
		{
			float val;
			if(tipoRetorno==Constantes.TK_Real)
			{
				if(filhoE.tipoRetorno==Constantes.TK_Real) //argumento real
					val = filhoE.buscaValor(mErro, false).getConteudoR();
				else
					val = filhoE.buscaValor(mErro, false).getConteudoI();
				// Math.round on a float rounds half up: round(2.5) gives 3, and round(-2.5) gives
				// -2.
				contVar.setConteudoR(Math.round(val));
			}
			return true;
		}
		// sen and cos take radians. Integer arguments are widened, so sen(0) gives 0.0.
		if(nome_func.compareToIgnoreCase("sen")==0) //seno
		{
			float val=0;
			if(filhoE.tipoRetorno==Constantes.TK_Inteiro || filhoE.tipoRetorno==Constantes.TK_Char)
				val = filhoE.buscaValor(mErro, false).getConteudoI();
			else
				val = filhoE.buscaValor(mErro, false).getConteudoR();
			contVar.setConteudoR((float)Math.sin(val));
			return true;
		}
		if(nome_func.compareToIgnoreCase("raizq")==0 || nome_func.compareTo("sqrt")==0) //raizq
		{
			float val=0;
			if(filhoE.tipoRetorno==Constantes.TK_Inteiro || filhoE.tipoRetorno==Constantes.TK_Char)
				val = filhoE.buscaValor(mErro, false).getConteudoI();
			else
				val = filhoE.buscaValor(mErro, false).getConteudoR();
			// A negative argument records an error and leaves contVar unchanged. Example: raizq(9)
			// gives 3.0.
			if(val<0)
			{
				seta_erro(mErro, "Extração de raiz de número negativo");
				return true;
			}
			contVar.setConteudoR((float)Math.sqrt(val));
			return true;
		}
		if(nome_func.compareToIgnoreCase("cos")==0) //cosseno
		{
			float val=0;
			if(filhoE.tipoRetorno==Constantes.TK_Inteiro || filhoE.tipoRetorno==Constantes.TK_Char)
				val = filhoE.buscaValor(mErro, false).getConteudoI();
			else
				val = filhoE.buscaValor(mErro, false).getConteudoR();
			contVar.setConteudoR((float)Math.cos(val));
			return true;
		}
		
		//funcoes uteis para string, baseadas na biblioteca string do C
		
		if(nome_func.compareTo("strlen")==0) //função para contar o tamanho do vetor, termina até encontrar um zero
		{
			// Counts elements of the first argument's declared variable up to the first zero.
			// Example: elements 'o', 'i', 0 give 2. The count uses nodoVar, so no struct or
			// pointer steps are applied.
			int i=0;
			ConteudoVariaveis cv = filhoE.nodoVar.getConteudoVariaveis();
			while(cv.getConteudoI(i,mErro)!=0)
				i++;
			this.contVar.setConteudoI(i);
			return true;
		}
		// The first argument is the destination and the second the source. Both are resolved as
		// variables, so neither may be a literal constant.
		if(nome_func.compareTo("strcpy")==0) //copia a segunda string para a primeira
		{
			//não pode ser literal
			filhoE.resolveVariavel(mErro); //o primeiro é o destino
			if(!mErro.status)
				return true;

			OTipo v1 = filhoE.nodoVarResolvida;
			filhoE.next.resolveVariavel(mErro);
			if(!mErro.status)
				return true;
			OTipo v2 = filhoE.next.nodoVarResolvida;
			// Copies element codes up to the source's first zero, then writes a terminating 0 at
			// the same position in the destination.
			int i=0;
			ConteudoVariaveis cv = v2.getConteudoVariaveis();
			while(cv.getConteudoI(i,mErro)!=0)
			{
				int c = (int)cv.getConteudoI(i,mErro);
				v1.setaValor(c, i, 0, mErro, true);
                i++;
			}
			//finalizar a copia
            v1.setaValor((long)0, i, 0, mErro, true);
			return true;
		}
		// Walks both arrays while the codes match and neither has reached zero. Example: "abc"
		// against "abd" stops at index 2 and gives 'c' - 'd' = -1; equal strings give 0.
		if(nome_func.compareTo("strcmp")==0) //compara duas strings
		{
			filhoE.resolveVariavel(mErro);
			if(!mErro.status)
				return true;
			OTipo v1 = filhoE.nodoVarResolvida;
			filhoE.next.resolveVariavel(mErro);
			if(!mErro.status)
				return true;
			OTipo v2 = filhoE.next.nodoVarResolvida;
			int i=0;
			ConteudoVariaveis cv_v1 = v1.getConteudoVariaveis();
			ConteudoVariaveis cv_v2 = v2.getConteudoVariaveis();
			int c1 = (int)cv_v1.getConteudoI(i,mErro);
			int c2 = (int)cv_v2.getConteudoI(i,mErro);
			//se forem iguais e não for final da string, incrementar i, e repetir
			while(c1!=0 && c2!= 0 && c1==c2)
            {
                i++;
                c1 = (char) cv_v1.getConteudoI(i,mErro);
			    c2 = (char) cv_v2.getConteudoI(i,mErro);
            }
			int res = 0;
			if(c1!=c2)
				res = c1-c2;
			//armazenar o valor retornado
            this.contVar.setConteudoI(res); //retornar a diferenca entre os caracteres
			return true;
		}
        // Length of a literal value. Example: tamanho("casa") gives 4.
        if(nome_func.compareToIgnoreCase("tamanho")==0)
		{
			long val = filhoE.buscaValor(mErro, false).getConteudoL().length();
			contVar.setConteudoI(val);
			return true;
		}
		// Returns whether the literal parses as a decimal int. On success the number is written
		// into the variable of the second argument. Example: "-15" gives true and stores -15,
		// while "12a" gives false and leaves the second argument unchanged.
		if(nome_func.compareToIgnoreCase("val")==0)
		{
			//informa se o dado é convertivel para um número inteiro
            String st = filhoE.buscaValor(mErro, false).getConteudoL();
            int num;
            try
            {
            	num = Integer.parseInt(st);
            }
            catch(NumberFormatException ex)
            {
                this.contVar.setConteudoB(false);
                return true;
            }
            // The second argument must be a variable node, since its nodoVar is written directly.
            NodoExp nE = this.filhoE.next;
            nE.nodoVar.setaValor(num, 0, true); //escrevo
            this.contVar.setConteudoB(true);
            return true;
		}
		// Arguments are text, a 1-based start and a count. Example: "abcdef", 2, 3 gives start
		// index 1 and end 4, so the result is "bcd". A start past the end gives "", and an end
		// past the last index takes the rest: "abcdef", 4, 3 gives "def".
		if(nome_func.compareToIgnoreCase("subliteral")==0) // equivalente a função copy
		{
			//o valor retornado é o conteudo do intervalo
            String st = filhoE.buscaValor(mErro, false).getConteudoL();
            NodoExp nE = filhoE.next;
            // Converted to a 0-based start here; a start below 1 is clamped to 0 further down.
            long ini = nE.buscaValor(mErro, false).getConteudoI()-1;
			nE = nE.next;
            long cont = nE.buscaValor(mErro, false).getConteudoI();
            //preparando
            int tam = st.length();
            if(ini>=tam)
                contVar.setConteudoL("");
            else
            {
                cont+=ini;
                if(ini<0)
                    ini = 0;
                if(cont>(tam-1))
                {
                    contVar.setConteudoL(st.substring((int)ini));
                }
                else
                {
                    contVar.setConteudoL(st.substring((int)ini,(int)cont));
                }
            }
			return true;
		}
		// Both operands are widened to float and the result is always real. Example: pow(2, 3)
		// gives 8.0.
		if(nome_func.compareTo("pow")==0)
		{
			float base;
			if(filhoE.tipoRetorno==Constantes.TK_Real)
				base = filhoE.buscaValor(mErro, false).getConteudoR();
			else
				base = filhoE.buscaValor(mErro, false).getConteudoI();
			NodoExp nE = filhoE.next;
			float exp;
			if(nE.tipoRetorno==Constantes.TK_Real)
				exp = nE.buscaValor(mErro, false).getConteudoR();
			else
				exp = nE.buscaValor(mErro, false).getConteudoI();
			this.contVar.setConteudoR((float)Math.pow(base, exp));
			return true;
		}
		// No built-in matched, so the caller treats the name as a user function.
		return false;
	}

	//tratar as chamadas de funcoes
	private void trata_chama_func(MsgErro mErro, boolean atu) throws Throwable
	{
		// Four stages, in order. All argument values are captured before the callee's locals are
		// allocated, so arguments that use the callee's own variables read the caller's frame.
		// Parameters are filled after allocation. The body runs through aSinta. Then the return
		// value is read, array elements and struct vectors passed by reference are written back,
		// and the locals are released.
		String nomeFunc = this.nome_func;
		// free is handled inline by running a deallocation command on the first argument's
		// declared variable; no parameters are bound.
		if(nomeFunc.equals("free")) // liberar memoria
		{
			//comando free(var); ou free(struct);
			Intermediario comandoDesalocacao = Intermediario.CriaComandoDesalocacaoMemoria(
					this.filhoE.nodoVar.screen, this.aSinta, this.linhaCodigoExp, this.filhoE.nodoVar);
			comandoDesalocacao.executa(mErro);
	        return;
		}
		OTipo param = func.lista_para;
		// Valores por valor guardados por chamada: um argumento que chama a mesma rotina
		// sobrescreve os par_temp_* do parâmetro compartilhado.
		java.util.Map<OTipo, Object[]> valores = new java.util.IdentityHashMap<OTipo, Object[]>();
		// Arguments are walked in step with the formal parameters through next. An argument count
		// that matches the parameter list is required.
		NodoExp atual = filhoE;
		
		while (param!=null)
		{
			//nodo da variavel na expressao
			atual.resolveVariavel(mErro);
			if(!mErro.status)
				return;
			//pega variaveis ou referencias para variaveis nodoVariavel
			if(param.getReferencia())
			{
				// An array element passed by reference gets a fresh content holding a copy of the
				// element, limited to integer, char and real. The copy-back pass writes the
				// parameter's value into that element after the call.
				if(atual.nodoVarResolvida.vetor && (!atual.nodoVarResolvida.vetor || atual.filhoE!=null))
				{
					//pega o valor de uma posicao do vetor
					ConteudoVariaveis contVar = new ConteudoVariaveis();
					param.nova_referencia(contVar);
					// Column -1 marks one-dimensional access, so a single index picks the
					// one-index accessor.
					long lin = 0;
					long col = -1;
					if(atual.filhoE!=null)
						lin = atual.filhoE.buscaValor(mErro, false).getConteudoI();
					if(atual.filhoD!=null)
						col = atual.filhoD.buscaValor(mErro, false).getConteudoI();
					if(param.tipo==Constantes.TK_Inteiro || param.tipo==Constantes.TK_Char)
					{
						long valor;
						if(col==-1)
							valor = atual.nodoVarResolvida.getConteudoVariaveis().getConteudoI((int)lin,mErro);
						else
							valor = atual.nodoVarResolvida.getConteudoVariaveis().getConteudoI((int)lin,(int)col,mErro);
						param.setaValor(valor,0, true);
					}
					if(param.tipo==Constantes.TK_Real)
					{
						float valor;
						if(col==-1)
							valor = atual.nodoVarResolvida.getConteudoVariaveis().getConteudoR((int)lin,mErro);
						else
							valor = atual.nodoVarResolvida.getConteudoVariaveis().getConteudoR((int)lin,(int)col,mErro);
						param.setaValor(valor,0, true);
					}
				}
				else
				{
					// A vector of structs passed by reference must match in struct type and size;
					// it is copied in element by element here and copied back after the call.
					if(atual.nodoVarResolvida.IsVetorStruct()) //envio de vetor de structs
					{
						//fazer a copia de valores da struct atual para param
						//verificar tipo do vetor de structs
						StructType stAtual = atual.nodoVarResolvida.getStructType();
						if(stAtual==null)
						{
							seta_erro(mErro, "Erro de programação: Parâmetro vetor de struct sem tipo definido na linha "+this.linhaCodigoExp+".");
							return;
						}
						if(!param.IsVetorStruct())
						{
							seta_erro(mErro, "Tentativa de atribuir um vetor de structs para um parâmetro do tipo "+
									Constantes.toStringConstante(param.getTipo())+".");
							return;
						}
						StructType stParam= param.getStructType();
						if(stParam==null)
						{
							seta_erro(mErro, "Erro de programação: Parâmetro formal de vetor de struct sem tipo definido na linha "+this.linhaCodigoExp+".");
							return;
						}
						if(!stAtual.equals(stParam))
						{
							seta_erro(mErro, "Structs "+stAtual.getNome()+" e "+stParam.getNome()+" incompatíveis na parametrização da linha "+
								this.linhaCodigoExp+".");
							return;
						}
						int tamanho = atual.nodoVarResolvida.getTamanhoVetorStructs();
						if(tamanho!=param.getTamanhoVetorStructs())
						{
							seta_erro(mErro, "Parâmetro vetor de structs passado por parâmetro na linha "+this.linhaCodigoExp+" possui dimensões incorretas.");
							return;
						}
						for(int i=0;i<tamanho;i++)
						{
							OTipo origem = atual.nodoVarResolvida.resolveIndice(i);
							OTipo destino = param.resolveIndice(i);
							origem.clonarValores(destino, mErro);
							if(!mErro.status)
								return;
						}
					}
					else //envio por referencia do conteudo
					{
						// Other by-reference arguments share the argument's content object, so the
						// callee's writes are seen directly without a copy-back.
						param.nova_referencia(atual.nodoVarResolvida.getConteudoVariaveis());
					}
				}
			}
			else
			{
				// A pointer passed by value keeps its target aside until after alocaLocal, so the
				// new frame's parameter gets it.
				if(param.getPonteiro()) //passado por valor é referencia
				{
					OTipo referencia;
					// A variable argument gives its current target; any other expression is
					// evaluated and its address object supplies the target.
					if(atual.tipoNodo==NodoExp.variavel)
					{
						referencia = atual.nodoVarResolvida.getReferenciaApontada();
					}
					else
					{
						ConteudoVariaveis cvAtual = atual.buscaValor(mErro, false);
						if(!mErro.status)
							return;
						if(cvAtual==null)
						{
							seta_erro(mErro, "Não foi possível resolver o parâmetro '"+param.nome+"'"
									+ " na chamada da função '"+this.nome_func+"' na linha "+this.linhaCodigoExp+".");
							return;
						}
						referencia = cvAtual.getConteudoReferenciaApontada();
					}
					param.setReferenciaApontadaTemporaria(referencia);
				}
				else
				//passado por valor é valor
				{
					// Scalars are read by the parameter's type into par_temp_* fields. Those
					// fields belong to the shared parameter, hence the snapshot stored in valores.
					if(param.tipo==Constantes.TK_Inteiro || param.tipo==Constantes.TK_Char)
						param.par_temp_i = atual.buscaValor(mErro, false).getConteudoI();
					if(param.tipo==Constantes.TK_Real)
						param.par_temp_r = atual.buscaValor(mErro, false).getConteudoR();
					if(param.tipo==Constantes.TK_Literal)
						param.par_temp_l = atual.buscaValor(mErro, false).getConteudoL();
					if(param.tipo==Constantes.TK_Logico)
						param.par_temp_b = atual.buscaValor(mErro, false).getConteudoB();
					valores.put(param, new Object[] { param.par_temp_i, param.par_temp_r, param.par_temp_l, param.par_temp_b });
				}
			}
			param = param.prox_para;
			atual = atual.next;
		}
		// Must come after every argument has been evaluated and before parameters are written, so
		// the new frame does not disturb argument evaluation.
		func.alocaLocal(); //cria variaveis locais a partir de valores declarados, necessario caso a funcao seja chamada recursivamente caso contrario a mesma variavel local seria utilizada gerando conflitos
		//preencher agora os parâmetros locais dentro da função
		param = func.lista_para;
		atual = filhoE;
		// Second pass over the same parameter order: commits pointer targets and writes snapshot
		// values into the fresh locals.
		while (param!=null)
		{
			if(param.getReferencia())
			{
				//não faz nada
			}
			else
			{
				if(param.getPonteiro()) //passado por valor é referencia
				{
					param.efetivarReferenciaTemporaria();
				}
				else
				//passado por valor é valor
				{
					// The snapshot restores values that a nested call to the same function may
					// have overwritten in par_temp_* since they were captured.
					Object[] v = valores.get(param);
					param.par_temp_i = (Long) v[0];
					param.par_temp_r = (Float) v[1];
					param.par_temp_l = (String) v[2];
					param.par_temp_b = (Boolean) v[3];
					if(param.tipo==Constantes.TK_Inteiro || param.tipo==Constantes.TK_Char)
						param.setaValor(param.par_temp_i,this.linhaCodigoExp, true);
					if(param.tipo==Constantes.TK_Real)
						param.setaValor(param.par_temp_r,this.linhaCodigoExp,true);
					if(param.tipo==Constantes.TK_Literal)
						param.setaValor(param.par_temp_l,this.linhaCodigoExp,true);
					if(param.tipo==Constantes.TK_Logico)
						param.setaValor(param.par_temp_b,this.linhaCodigoExp,atu);
				}
			}
			param = param.prox_para;
			atual = atual.next;
		}
		// Depth is checked before incrementing: if 100 calls are already active, the 101st is
		// refused with an error.
		if(aSinta.get_SPFunc()==100)
		{
			seta_erro(mErro, "Número de chamadas empilhadas de função excedeu 100 chamadas na função "+nome_func);
			return;
		}
		aSinta.inc_SPFunc();
		// A Java stack overflow during the body is turned into an Exception carrying the recorded
		// message. Any other Exception is recorded and rethrown.
		try
		{
			if(!aSinta.executaFuncao(func.getEntrada(), mErro))
				return;
		}
		catch (StackOverflowError ex)
	    {
			seta_erro(mErro, "Estouro de pilha na chamada da função "+nome_func);
			throw new Exception(mErro.erro);
	    }
	    catch (Exception ex)
	    {
	    	seta_erro(mErro, "Exceção genérica na chamada da função "+nome_func);
			throw ex;
		}
		// Depth is decremented only after a successful run; the early return above skips the
		// return value, the copy-back and desalocaLocal.
		this.aSinta.dec_SPFunc();
		//pegar o retorno
		if(func.getPonteiro())
		{
			// Pointer functions return an address object, or null when the returned reference is
			// nil.
			this.contVar = constroiConteudoComReferencia(Constantes.Tp_Op_Endereco, func.getValRetRef());
		}
		else
		{
			if(func.getTipo()==Constantes.TK_Struct)
			{
				this.contVar = constroiConteudoComStruct(Constantes.TK_Struct, func.getValRetSt());
			}
			else
			{
				// Scalar results are stored according to contVar's type, which the constructor set
				// from tiporet. Example: a function declared real stores valretR.
				if(this.contVar.getTipo()==Constantes.TK_Inteiro || this.contVar.getTipo()==Constantes.TK_Char)
			    	this.contVar.setConteudoI(func.valretI);
			    else if(this.contVar.getTipo()==Constantes.TK_Real)
			        this.contVar.setConteudoR(func.valretR);
			    else if(this.contVar.getTipo()==Constantes.TK_Literal)
			        this.contVar.setConteudoL(func.valretL);
			    else if(this.contVar.getTipo()==Constantes.TK_Logico)
			        this.contVar.setConteudoB(func.valretB);
			}
		}
		
		//voltar os novos conteúdos para os parâmetros por referencia
		param = func.lista_para;
		// Copy-back pass. Arguments that were not resolved before are resolved now, because the
		// loop reads nodoVarResolvida.
		atual = filhoE;
		while(param != null)
		{
			if(atual.nodoVarResolvida==null)
			{
				atual.resolveVariavel(mErro);
				if(!mErro.status)
					return;
			}
			// Only by-reference parameters need work here; shared contents already hold the
			// callee's changes.
			if(param.getReferencia())
			{	
				// The struct vector is copied back from the parameter into the caller's vector,
				// with the same checks as on entry.
				if(atual.nodoVarResolvida.IsVetorStruct()) //envio de vetor de structs
				{
					//fazer a copia de valores de param para a struct atual
					//verificar tipo do vetor de structs
					StructType stAtual = atual.nodoVarResolvida.getStructType();
					if(stAtual==null)
					{
						seta_erro(mErro, "Erro de programação: Parâmetro vetor de struct sem tipo definido na linha "+this.linhaCodigoExp+".");
						return;
					}
					if(!param.IsVetorStruct())
					{
						seta_erro(mErro, "Tentativa de atribuir um vetor de structs para um parâmetro do tipo "+
								Constantes.toStringConstante(param.getTipo())+".");
						return;
					}
					StructType stParam= param.getStructType();
					if(stParam==null)
					{
						seta_erro(mErro, "Erro de programação: Parâmetro formal de vetor de struct sem tipo definido na linha "+this.linhaCodigoExp+".");
						return;
					}
					if(!stAtual.equals(stParam))
					{
						seta_erro(mErro, "Structs "+stAtual.getNome()+" e "+stParam.getNome()+" incompatíveis na parametrização da linha "+
							this.linhaCodigoExp+".");
						return;
					}
					int tamanho = atual.nodoVarResolvida.getTamanhoVetorStructs();
					if(tamanho!=param.getTamanhoVetorStructs())
					{
						seta_erro(mErro, "Parâmetro vetor de structs passado por parâmetro na linha "+this.linhaCodigoExp+" possui dimensões incorretas.");
						return;
					}
					for(int i=0;i<tamanho;i++)
					{
						OTipo origem = param.resolveIndice(i);
						OTipo destino = atual.nodoVarResolvida.resolveIndice(i);
						origem.clonarValores(destino, mErro);
						if(!mErro.status)
							return;
					}
				}
				else if(atual.nodoVarResolvida.vetor && (atual.filhoE!=null))
				{
					// An array element passed by reference receives the parameter's final integer
					// or real value at the same indices.
					long lin = atual.filhoE.buscaValor(mErro, false).getConteudoI();
					long col = -1;
					if(atual.filhoD!=null)
						col = atual.filhoD.buscaValor(mErro, false).getConteudoI();
					//só trata inteiro e real
					if(param.tipo==Constantes.TK_Inteiro || param.tipo==Constantes.TK_Char)
					{
						long valor = param.getConteudoVariaveis().getConteudoI();
						if(col==-1)
							atual.nodoVarResolvida.setaValor(valor, (int)lin,0,mErro, true);
						else
							atual.nodoVarResolvida.setaValor(valor, (int)lin,(int)col,0,mErro, true);
					}
					if(param.tipo==Constantes.TK_Real)
					{
						float valor = param.getConteudoVariaveis().getConteudoR();
						if(col==-1)
							atual.nodoVarResolvida.setaValor(valor, (int)lin,0,mErro, true);
						else
							atual.nodoVarResolvida.setaValor(valor, (int)lin,(int)col,0,mErro, true);
					}
				}
			}
			// A pointer passed by value is not copied back: a callee that repoints its parameter
			// leaves the caller's variable as it was.
			param = param.prox_para;
			atual = atual.next;
		}
		// Releases this call's locals, so an enclosing call of the same function gets back its own
		// frame.
		func.desalocaLocal(); //desalocar para dar lugar a outra chamada recursiva da funcao
	}
	
	/**
	 * Single entry point for evaluation. Constants return their stored content directly.
	 * Variables, operators and calls compute a result, and calls return contVar after either a
	 * built-in or a user function ran.
	 */
	public ConteudoVariaveis buscaValor(MsgErro mErro, boolean atu) throws Throwable
	{
		if(tipoNodo==constanteI || tipoNodo==constanteL || tipoNodo==constanteR || tipoNodo==constanteB
				|| tipoNodo==constanteNula)
			return contVar;
		else if(tipoNodo==variavel)
		{
			return trata_var(mErro, atu);
		}
		else if(tipoNodo==operacao)
		{
			return trata_op(mErro, atu);
		}
		else if(tipoNodo==chamadafuncao)
		{
			//chama função pré definida, ou seja, pré-cadastrada
			if(!funcao_pre_def(mErro))
				trata_chama_func(mErro, atu);
			return contVar;
		}
		return contVar;
	}
	/**
	 * Operator nodes start with an untyped content and tipoRetorno 0; setTipoRetorno later sets
	 * both.
	 */
	private NodoExp(Operacao op, IntfASintatico aSinta) //construtor
	{
		tipoNodo = operacao;
		operacaoTipo = op.getOP();
		this.aSinta = aSinta;
		contVar = new ConteudoVariaveis();
	}
	public static NodoExp CriaNodoOperador(Operacao op, IntfASintatico aSinta)
	{
		return new NodoExp(op, aSinta);
	}
	
	/**
	 * Integer constant, stored as long and typed TK_Inteiro.
	 */
	private NodoExp(long ci)
	{
		tipoNodo = constanteI;
		tipoRetorno = Constantes.TK_Inteiro;
		contVar = new ConteudoVariaveis(tipoRetorno);
		contVar.setConteudoI(ci);
	}
	public static NodoExp CriaNodoConstanteInt(long ci)
	{
		return new NodoExp(ci);
	}
	
	/**
	 * Real constant, stored as float and typed TK_Real.
	 */
	private NodoExp(float cr)
	{
		tipoNodo = constanteR;
		tipoRetorno = Constantes.TK_Real;
		contVar = new ConteudoVariaveis(tipoRetorno);
		contVar.setConteudoR(cr);
	}
	public static NodoExp CriaNodoConstanteFloat(float cr)
	{
		return new NodoExp(cr);
	}
	
	/**
	 * Logical constant, typed TK_Logico.
	 */
	private NodoExp(boolean cb)
	{
		tipoNodo = constanteB;
		tipoRetorno = Constantes.TK_Logico;
		contVar = new ConteudoVariaveis(tipoRetorno);
		contVar.setConteudoB(cb);
	}
	public static NodoExp CriaNodoConstanteBoolean(boolean cb)
	{
		return new NodoExp(cb);
	}
	
	/**
	 * Literal constant holding the given String.
	 */
	private NodoExp(String cl)
	{
		tipoNodo = constanteL;
		tipoRetorno = Constantes.TK_Literal;
		contVar = new ConteudoVariaveis(tipoRetorno);
		contVar.setConteudoL(cl);
	}
	public static NodoExp CriaNodoConstanteLiteral(String cl)
	{
		return new NodoExp(cl);
	}
	
	/**
	 * The nil node is a content of code TK_Null with no value set. Comparisons recognise it by
	 * tipoNodo.
	 */
	private NodoExp()//nodo Nil
	{
		tipoNodo = constanteNula;
		tipoRetorno = Constantes.TK_Null;
		contVar = new ConteudoVariaveis(tipoRetorno);
	}
	public static NodoExp CriaNodoConstanteNula()
	{
		return new NodoExp();
	}
	
	/**
	 * Takes the variable's type and shares its content object, so a read of a plain scalar through
	 * contVar sees the current value.
	 */
	private NodoExp(OTipo var, IntfASintatico aSinta) //construtor
	{
		tipoNodo = variavel;
		nodoVar = var;
		tipoRetorno = nodoVar.getTipo();
		contVar = var.getConteudoVariaveis();
		this.aSinta = aSinta;
	}
	public static NodoExp CriaNodoVariavel(OTipo var, IntfASintatico aSinta)
	{
		return new NodoExp(var, aSinta);
	}
	
	/**
	 * The result content is typed from tiporet, which decides how a user function's return value
	 * is stored after the call.
	 */
	private NodoExp(String nome_func, int tiporet, IntfASintatico aSinta, OFuncao oFunc,
			int linCodigo) //construtor, parâmetro é o nome da função
	{
		tipoNodo = chamadafuncao;
		linhaCodigoExp=linCodigo;
		func = oFunc; //uma referência para a função, usada quando necessario localizar parâmetros
		this.aSinta = aSinta;
		this.nome_func = nome_func;
		this.tipoRetorno = tiporet;
		contVar = new ConteudoVariaveis(tipoRetorno);
	}
	/**
	 * linCodigo feeds the line numbers shown in this node's error messages.
	 */
	public static NodoExp CriaNodoChamadaFuncao(String nome_func, int tiporet, IntfASintatico aSinta, OFuncao oFunc,
			int linCodigo)
	{
		return new NodoExp(nome_func, tiporet, aSinta, oFunc, linCodigo);
	}
}
