/*
 * Represents one instruction of an interpreted intermediate code and runs it: assignment,
 * conditional and unconditional jump, read, write, end of algorithm, call, procedure and function
 * return, clear screen, heap allocation and heap release. Static Cria* factories build each
 * instruction, setting tipoComando and only the fields that command uses, and instances are
 * chained through proximo/anterior. executa dispatches on tipoComando; jumps and calls move
 * control by setting the flow line held by the IntfASintatico, and a call pushes return line,
 * argument list and function onto its stacks for the matching return to pop. With no screen, reads
 * and writes are checked against the current CasoTestes and reported to the AutomaticTester; with
 * a screen, values come from prompts, random draws or the screen's EntradaSaida. Errors are
 * recorded in the shared MsgErro by setting status to false, and handlers stop once it is false.
 */
package br.ucs.webalgo.algo.analisador;

import br.ucs.webalgo.algo.gui.AlgoPanel;
import br.ucs.webalgo.algo.gui.EntradaSaida;

import java.util.Random;

public class Intermediario{
	
	/**
	 * Command codes stored in tipoComando; executa compares against them to pick the handler.
	 */
	public static final int Atribuicao=1;
	public static final int TesteDesvio=2;
	public static final int Desvio=3;
	public static final int Leitura=4;
	public static final int Escrita=5;
	public static final int FimAlgoritmo=6;
	public static final int Chamada=7;
	public static final int Retorna=8;
	public static final int RetornaFunc=9;
	public static final int LimpaTela=10;
	
	/**
	 * Heap command codes continue the same numbering, so every code stays distinct from the ten
	 * above.
	 */
	public static final int alocacaoMemoria = 11;
	public static final int desalocacaoMemoria = 12;
	
	/**
	 * A null screen selects automatic test mode; almost every read, write and end branch tests
	 * this first.
	 */
	AlgoPanel screen;
	IntfASintatico aSin;//Aqui a gente armazena a conexao com a instancia analisadora correta
	
	/**
	 * Pool for random literal reads; trataLeituraLiteral indexes it with generator.nextInt(100),
	 * so the draw is taken from indices 0 to 99.
	 */
	String nomes[]={"Ava", "Gardner", "Carol", "Rick", "Robert", "Jennifer",
					"Andrew", "Hannah", "Henry", "Hupert", "Jean", "Rupert", "Julia", "Cameron", "Eva",
					"Julie", "Thaina", "Kahena", "Leo", "Edu", "Dudu", "Kate", "Joseph", "Sean",
					"Dean", "Frank", "Elvis", "Steven", "Michael", "Mick", "Eric", "Ruby", "Bella",
					"Beau", "Denise", "João", "José", "Marcos", "Plaster", "Danny", 
					"Boris", "Woody", "Sam", "Jarrod", "Luke", "Han", "Chewie", "Leia",
					"Ben", "Monica", "Phoebe", "Chandler", "Ross", "Joey", "Rachel", "Grace",
					"Fran", "Dexter", "Dee", "Johnny", "Amanda", "Sidney", "David", "Roger", "Davies",
					"Brooke", "Tony", "Deanna", "Heather", "Don", "Smith", "Judy", "Penny",
					"Will", "Zachary", "Daniel", "Rebeca", "Israel", "Clint", "Toshiro", "Uma Thurman",
					"Keith", "Bruce", "Dick", "Daryl", "Deckard", "Rutger", "Joanna", "Cassidy", "Pris", "Cris",
					"Miki","Leiko","Luci","Sabrina","Kelly","Jill","Billy","Vincent","Sophia"};

	/**
	 * Neighbours in the instruction chain, set through setProx and setAnt; nothing in this file
	 * walks the chain itself.
	 */
	Intermediario getProx(){return proximo;}
	Intermediario getAnt(){return anterior;}
	Intermediario proximo=null,anterior=null;
	
	/**
	 * Modes kept in tipo for reads and writes: numeric follows the value's own type, char works on
	 * a single character code, string works on a 0-terminated character array.
	 */
	public static final int TIPO_NUMERICO = 0;
	public static final int TIPO_CHAR     = 1;
	public static final int TIPO_STRING   = 2;
	
	void setProx(Intermediario px){proximo=px;}
	void setAnt(Intermediario ant){anterior=ant;}
	int tipo=TIPO_NUMERICO;//TIPO_NUMERICO, TIPO_CHAR ou TIPO_STRING
	/**
	 * linhaCodigo goes into error messages and is passed to setaValor on every store; tipoComando
	 * holds one of the command codes above.
	 */
	int linhaCodigo,tipoComando;
	OFuncao func;//Para os comandos de chamar função e retornaFunc
	String nomeFuncao;//Para os comandos de chamar função
	
	PNodoExp TesteLogico;//Para o comando de desvio condicional
	int linhaDestino;//Linha para desvios condicionais e incondicionais ou chamada de função
	
	
	/**
	 * Name given to an assignment; executa treats the name "main" as the signal to reset the heap
	 * under the C analyzer.
	 */
	String idVarReceb;
	PNodoExp expAtribuida;
	/**
	 * Index expressions of the target: expLin null means a scalar, expLin alone a vector element,
	 * and both together a matrix element.
	 */
	PNodoExp expLin,expCol;
	
	OTipo varOBJ;//Para o comando de atribuicao

	/**
	 * tamanhototal is the minimum width of integer output, and -1 never pads since any number has
	 * at least one digit; casasapos is the count of decimals for reals, with -1 clamped to 0.
	 */
	public int tamanhototal=-1;
	public int casasapos=-1;
	/**
	 * When true, integer padding uses '0' instead of spaces.
	 */
	boolean fillZeros=false;
	
	int loop=0;
	
	/**
	 * Expression printed by a write; for a call, the head of the actual argument list, linked
	 * through NodoExp.next.
	 */
	PNodoExp listaExpEsc;
	
	/**
	 * entrada is the text of the current read, shared between trata_leitura, the per-type handlers
	 * and the final echo; saida holds the expected output last fetched.
	 */
	private String entrada;
	private String saida;
	/**
	 * Recreated by trata_leitura on every read before any random draw.
	 */
	private Random generator;
	private EntradaSaida entsai;
	private CasoTestes casoTestes;
	private AutomaticTester testador;
	
	/**
	 * When set, the read target is resolved at run time from this node instead of being fixed in
	 * varOBJ.
	 */
	private NodoExp nodoResolveVariavel = null;
	
	/**
	 * Ignores null, so an already fixed target survives; otherwise clears varOBJ so trata_leitura
	 * must take the target from the node.
	 */
	public void setNodoResolveVariavel( NodoExp inNodo )
	{		
		if( inNodo == null )
		{
			return;
		}
		
		this.nodoResolveVariavel = inNodo;
		this.varOBJ = null;
	}
	
	
	/**
	 * Evaluates expAtribuida, converts the result to the target's declared type and stores it in a
	 * scalar, vector element or matrix element. Reals going into integer or char targets are
	 * truncated by the cast, so 3.7 becomes 3 and -3.7 becomes -3; integers going into real
	 * targets are widened to float. Literal and logical targets accept only the scalar and vector
	 * forms.
	 */
	private void trata_atribuicao(MsgErro mErro) throws Throwable
	{
		ConteudoVariaveis cv;
		int tipoRetorno;
		int tipo;
		//precisa pegar o conteudo da expressao para
		//passar pra variavel convenientemente
		//Códigos de tipo: 19 e 91 inteiros, 20 real, 46 literal, 51 lógico
		
		cv = expAtribuida.nE.buscaValor(mErro,false);
		// A null content means evaluation failed, so nothing is stored.
		if (cv==null) return;
		tipoRetorno = expAtribuida.nE.getTipoRetorno();
		
		// Without a target object the expression is still evaluated, but the method returns before
		// storing anything.
		if( varOBJ == null )
		{
			if (tipoRetorno==Constantes.TK_Inteiro || tipoRetorno==Constantes.TK_Char)
			{
				long valint = cv.getConteudoI();
			}
			else
			if (tipoRetorno==Constantes.TK_Real)
			{
				float valfloat = cv.getConteudoR();
			}
			return;
		}
				
		// Types other than integer, char, real, literal and logical match no branch and store
		// nothing.
		tipo = varOBJ.tipo;
		
		if (tipo==Constantes.TK_Inteiro || tipo==Constantes.TK_Char)
		{
			if (expLin==null)
			{
				if (tipoRetorno==Constantes.TK_Inteiro || tipoRetorno==Constantes.TK_Char)
				{
					long valint = cv.getConteudoI();
					varOBJ.setaValor(valint, linhaCodigo, true);
				}
				if (tipoRetorno==Constantes.TK_Real)
				{
					// The cast truncates toward zero: 2.9 is stored as 2.
					varOBJ.setaValor((int)cv.getConteudoR(), linhaCodigo, true);
				}
			}
			else
			{
				// Index expressions are evaluated after the value and cast to int before being
				// passed to setaValor.
				ConteudoVariaveis cvLin = expLin.nE.buscaValor(mErro,false);
				if (expCol==null)
				{
					if (tipoRetorno==Constantes.TK_Inteiro || tipoRetorno==Constantes.TK_Char)
					{
						varOBJ.setaValor(cv.getConteudoI(), (int)cvLin.getConteudoI(), linhaCodigo,mErro, true);
					}
					if (tipoRetorno==Constantes.TK_Real)
					{
						varOBJ.setaValor((int)cv.getConteudoR(), (int)cvLin.getConteudoI(), linhaCodigo,mErro, true);
					}					
				}
				else
				{
					// A matrix element needs both indices; the column expression is evaluated only
					// here.
					ConteudoVariaveis cvCol = expCol.nE.buscaValor(mErro,false);
					if (tipoRetorno==Constantes.TK_Inteiro || tipoRetorno==Constantes.TK_Char)
					{
						varOBJ.setaValor(cv.getConteudoI(), (int)cvLin.getConteudoI(), (int)cvCol.getConteudoI(), linhaCodigo,mErro, true);
					}
					if (tipoRetorno==Constantes.TK_Real)
					{
						// Truncation here goes through long rather than int, so large reals keep
						// more of their integer part.
						long valor = (long)cv.getConteudoR();
						varOBJ.setaValor( valor, (int)cvLin.getConteudoI(), (int)cvCol.getConteudoI(), linhaCodigo,mErro, true);
					}					
				}
			}
		}
		else
			if (tipo==Constantes.TK_Real)
			{
				if (expLin==null)
				{
					if (tipoRetorno==Constantes.TK_Inteiro || tipoRetorno==Constantes.TK_Char)
					{
						long valint = cv.getConteudoI();
						// An integer source is widened to float: 7 is stored as 7.0.
						varOBJ.setaValor((float)valint, linhaCodigo, true);
					}
					if (tipoRetorno==Constantes.TK_Real)
					{
						varOBJ.setaValor(cv.getConteudoR(), linhaCodigo, true);
					}
				}
				else
				{
					ConteudoVariaveis cvLin = expLin.nE.buscaValor(mErro,false);
					if (expCol==null)
					{
						if (tipoRetorno==Constantes.TK_Inteiro || tipoRetorno==Constantes.TK_Char)
						{
							varOBJ.setaValor((float)cv.getConteudoI(), (int)cvLin.getConteudoI(), linhaCodigo,mErro, true);
						}
						if (tipoRetorno==Constantes.TK_Real)
						{
							varOBJ.setaValor(cv.getConteudoR(), (int)cvLin.getConteudoI(), linhaCodigo,mErro, true);
						}
					}
					else
					{
						ConteudoVariaveis cvCol = expCol.nE.buscaValor(mErro,false);
						if (tipoRetorno==Constantes.TK_Inteiro || tipoRetorno==Constantes.TK_Char)
						{
							varOBJ.setaValor((float)cv.getConteudoI(), (int)cvLin.getConteudoI(), (int)cvCol.getConteudoI(), linhaCodigo,mErro, true);
						}
						if (tipoRetorno==Constantes.TK_Real)
						{
							float valor = cv.getConteudoR();
							varOBJ.setaValor(valor, (int)cvLin.getConteudoI(), (int)cvCol.getConteudoI(), linhaCodigo,mErro, true);
						}
					}
				}
		}
		else
			if (tipo==Constantes.TK_Literal)
			{
				// Literal targets use the vector form only; expCol is never consulted.
				if (expLin==null)
				{
					varOBJ.setaValor(cv.getConteudoL(), linhaCodigo, true);
				}
				else
				{
					ConteudoVariaveis cvLin = expLin.nE.buscaValor(mErro,false);
					varOBJ.setaValor(cv.getConteudoL(), (int)cvLin.getConteudoI(), linhaCodigo,mErro, true);
				}
		}
		else
			if (tipo==Constantes.TK_Logico)
			{
				// Logical targets follow the same rule: scalar or vector, never a matrix.
				if (expLin==null)
				{
					varOBJ.setaValor(cv.getConteudoB(), linhaCodigo, true);
				}
				else
				{
					ConteudoVariaveis cvLin = expLin.nE.buscaValor(mErro,false);
					varOBJ.setaValor(cv.getConteudoB(), (int)cvLin.getConteudoI(), linhaCodigo,mErro, true);
				}
			}
	}
		
	/**
	 * True only when a screen exists and either its Validar control is ticked or the screen
	 * reports that it is validating; false with no screen.
	 */
	private boolean screenValidando()
	{
		if( screen == null )
		{
			return false;
		}
		
		if( screen.getValidar().isSelected() || screen.getValidando() )
		{
			return true;
		}
		
		return false;
	}
		
	/**
	 * Copies entrada into the target one character per position, stopping at the end or the first
	 * space, then writes a 0 terminator at the next index. Example: "ab c" stores 'a', 'b', 0 at
	 * positions 0, 1, 2.
	 */
	private void atribuiString(MsgErro mErro)
	{
		int i = 0;
		String ent = entrada;
		while( i < entrada.length() && ent.charAt(i) != ' ' )
		{
			varOBJ.setaValor( entrada.charAt(i), i, linhaCodigo, mErro, true );
			i++;
		}
		//terminador da string
		varOBJ.setaValor( 0L, i, linhaCodigo, mErro, true );
		return;
	}
	
	/**
	 * Turns the prepared entrada into a number. Char mode takes the code of the first character
	 * ("A" gives 65); string mode stores the text itself and returns 0; otherwise the text is
	 * parsed as a long, and a parse failure records an error and returns 0.
	 */
	private long buscaEntradaInteiro( MsgErro mErro )
	{
		long num = 0;
		
		if( tipo == Intermediario.TIPO_CHAR )
		{
			num = entrada.charAt(0);
		}
		else if( tipo == Intermediario.TIPO_STRING )
		{
			atribuiString( mErro );
		}
		else
		{
			try
			{
				num = Long.parseLong(entrada);
			}
			catch( NumberFormatException ex )
			{
				seta_erro(mErro,"Dado de teste não é inteiro");
			}
		}
		
		return num;
	}
	
	//Procedimento responsável por ler valores inteiros e armazená-los em variáveis
	private void trataLeituraInteiro(MsgErro mErro) throws Throwable
	{
		long num = 0;

		if( screen == null || this.screenValidando() )
		{
			num = buscaEntradaInteiro( mErro );
			
			// String mode has already written the characters, so the store below is skipped.
			if( tipo == Intermediario.TIPO_STRING )
			{
				return;
			}
			
			// A false status here means parsing failed; nothing is stored.
			if( mErro.status == false )
			{
				return;
			}
		}

		if( screen != null && this.screenValidando() == false )
		{
			if( screen.getRandomico().isSelected() ) //Se o número for aleatório
			{
				// Bounds are read from the screen's text fields each time, so edits take effect on
				// the next read.
				String StMEInt = screen.getMEInt().getText();
				String StMAInt = screen.getMAInt().getText();
				int MAInt; //Maior
				int MEInt; //Menor

				try
				{
					MAInt = Integer.parseInt( StMAInt );
				}
				catch( NumberFormatException ex )
				{
					this.seta_erro(mErro,"Maior RandÃ´mico Inteiro não é inteiro");
					return;
				}

				try
				{
					MEInt = Integer.parseInt( StMEInt );
				}
				catch( NumberFormatException ex )
				{
					this.seta_erro(mErro,"Menor RandÃ´mico Inteiro não é inteiro");
					return;
				}
				
				// A reversed range such as 5..1 is rejected before any draw.
				if( MAInt < MEInt )
				{
					this.seta_erro(mErro,"Faixa de valores randÃ´micos inteiros inválida");
					
					return;
				}
				
				// Equal bounds give that value directly.
				if( MAInt == MEInt )
				{
					num = MAInt;
				}
				else
				{
					// The draw covers MEInt up to MAInt, both included. For example, ME=1 and MA=2
					// gives 1 or 2.
					num = generator.nextInt( MAInt - MEInt + 1 ) + MEInt;
				}
				
				// The drawn number is written back into entrada so trata_leitura can echo it like
				// a typed value.
				entrada = String.valueOf(num);
			}
			else //Se o número não for aleatório
			{
				// The prompt shows the target's indices, evaluated just for display, such as
				// v[2,3].
				if( expLin == null )
				{
					entrada = screen.getEntrada(" Digite um numero inteiro para a variável :" + varOBJ.nome);
				}
				else
				{
					long lin;
					
					// Failures while evaluating the row index become a recorded error instead of
					// propagating.
					try
					{
						lin = expLin.nE.buscaValor(mErro,true).getConteudoI();
					}
					catch( Exception ex )
					{
						this.seta_erro(mErro,"Erro durante a execução do código intermediário (trataLeituraInteiro): " + ex.getMessage() );
						return;
					}
					
					if(expCol == null )
					{
						entrada = screen.getEntrada(" Digite um numero inteiro para a variável :" + varOBJ.nome+"["+lin+"]");
					}
					else
					{
						long col = expCol.nE.buscaValor(mErro,true).getConteudoI();
						entrada = screen.getEntrada(" Digite um numero inteiro para a variável :" + varOBJ.nome+"["+lin+","+ col +"]");
					}
				}//if( expLin == null )

				// A null reply from getEntrada means the prompt was cancelled; the read stops
				// before any store.
				if( entrada == null )
				{
					seta_erro(mErro,"Abortado durante leitura");
					entrada = "";//Representa FIM
					
					return;
				}
				else
				{
					// Same conversions as buscaEntradaInteiro, applied to the typed text.
					if( tipo == Intermediario.TIPO_CHAR )//tipo==1
					{
						num = entrada.charAt(0);
					}
					else if( tipo == Intermediario.TIPO_STRING )//tipo==2
					{
						// Same copy as atribuiString: characters up to the first space, then a 0
						// terminator.
						int i = 0;
						String ent = entrada;
						while( i < entrada.length() && ent.charAt(i) != ' ' )
						{
							varOBJ.setaValor( entrada.charAt(i), i, linhaCodigo, mErro, true );
							i++;
						}
						
						varOBJ.setaValor( 0L, i, linhaCodigo, mErro, true );
					}
					else
					{
						try
						{
							num = Long.parseLong(entrada);
						}
						catch( NumberFormatException ex )
						{
							// The error is recorded and num keeps 0.
							this.seta_erro(mErro,"Valor digitado não é inteiro");
						}
					}//if( tipo == Intermediario.TIPO_CHAR )
				}//if( entrada == null )
			}//if( screen.getRandomico().isSelected() )
		}//if( screen != null && this.screenValidando() == false )
		
		//Efetua atribuição para a variável de acordo com os valores passados (linear / matricial)
		if( expLin == null )
		{
			varOBJ.setaValor( num, linhaCodigo, true );
		}
		else
		{
			long lin = expLin.nE.buscaValor(mErro,true).getConteudoI();
			
			if( expCol == null )
			{
				varOBJ.setaValor( num, (int)lin, linhaCodigo, mErro, true );
			}
			else
			{
				long col = expCol.nE.buscaValor(mErro,true).getConteudoI();
				varOBJ.setaValor( num, (int)lin, (int)col, linhaCodigo, mErro, true );
			}
		}
}
	
	/**
	 * Parses entrada as a float; on failure records an error and returns 0.
	 */
	private float buscaEntradaReal( MsgErro mErro )
	{
		float num = 0;
		
		try
		{
			num = Float.parseFloat( entrada );
		}
		catch( NumberFormatException ex )
		{
			seta_erro(mErro,"Dado de teste não é real ou leu valores a mais");
		}
		
		return num;
	}
	
	/**
	 * Same two-phase flow as trataLeituraInteiro, for real targets: test-mode value from entrada,
	 * otherwise a random draw or a prompt, and then a store in the scalar, vector or matrix
	 * position.
	 */
	private void trataLeituraReal(MsgErro mErro) throws Throwable
	{
		float num = 0;
		if (screen==null || this.screenValidando() )
		{
			num = buscaEntradaReal( mErro );
			
			// A parse failure in test mode stops before the store.
			if( mErro.status == false )
			{
				return;
			}
		}

		if( screen != null && this.screenValidando() == false )
		{
			if( screen.getRandomico().isSelected() ) //Se o número for aleatório
			{
				String StMEReal = screen.getMERea().getText();
				String StMAReal = screen.getMARea().getText();
				float MAReal;
				float MEReal;

				try
				{
					MAReal = Float.parseFloat(StMAReal);
				}
				catch( NumberFormatException ex )
				{
					this.seta_erro(mErro,"Maior RandÃ´mico Real não é real");
					
					return;
				}
				
				try
				{
					MEReal = Float.parseFloat(StMEReal);
				}
				catch( NumberFormatException ex )
				{
					this.seta_erro(mErro,"Maior RandÃ´mico Real não é real");
					
					return;
				}
				
				// A reversed range is rejected.
				if( MAReal < MEReal )
				{
					this.seta_erro(mErro,"Faixa de valores randÃ´micos reais inválida");
					return;
				}
				
				// Equal bounds give that value directly.
				if( MAReal == MEReal )
				{
					num = MAReal;
				}
				else
				{
					// nextFloat is in [0, 1), so with bounds 1 and 3 the result lies in [1, 3);
					// the upper bound itself is not drawn.
					num = generator.nextFloat() * (MAReal - MEReal) + MEReal;
				}
				
				// Written back into entrada for the echo in trata_leitura.
				entrada = String.valueOf(num);
			}
			else //Se o número não for aleatório
			{
				if( expLin == null )
				{
					entrada = screen.getEntrada(" Digite um valor real para a variável :" + varOBJ.nome);
				}
				else
				{
					long lin = expLin.nE.buscaValor(mErro,true).getConteudoI();
					
					if( expCol == null )
					{
						entrada = screen.getEntrada(" Digite um valor real para a variável :" + varOBJ.nome+"["+lin+"]");
					}
					else
					{
						long col = expCol.nE.buscaValor(mErro,true).getConteudoI();
						entrada = screen.getEntrada(" Digite um valor real para a variável :" + varOBJ.nome+"["+lin+","+ col +"]");
					}
				}

				// A null reply means the prompt was cancelled; an error is recorded.
				if( entrada == null )
				{
					seta_erro(mErro,"Abortado durante leitura");
					entrada = "";//Representa FIM
				}
				else
				{
					try
					{
						num = Float.parseFloat( entrada );
					}
					catch( NumberFormatException ex )
					{
						this.seta_erro(mErro,"Valor digitado não é float");
					}
				}
			}//if( screen.getRandomico().isSelected() )
		}//if( screen != null && this.screenValidando() == false )

		//Efetua a atribuição na variável
		if( expLin == null )
		{
			varOBJ.setaValor( num,linhaCodigo, true );
		}
		else
		{
			long lin = expLin.nE.buscaValor(mErro,true).getConteudoI();
			
			if( expCol == null )
			{
				varOBJ.setaValor( num, (int)lin, linhaCodigo, mErro, true );
			}
			else
			{
				long col = expCol.nE.buscaValor(mErro,true).getConteudoI();
				varOBJ.setaValor( num, (int)lin, (int)col, linhaCodigo, mErro, true );
			}
		}
	}

	/**
	 * Test-mode values are already in entrada, so only the interactive branch changes it, with
	 * either a random name from nomes or a prompted text. The whole text is stored, spaces
	 * included, unlike the string mode of integer reads, which stops at the first space.
	 */
	private void trataLeituraLiteral(MsgErro mErro) throws Throwable
	{
		if( screen != null && this.screenValidando() == false )
		{
			if( screen.getRandomico().isSelected() ) //Se o valor for aleatório
			{
				entrada = nomes[ generator.nextInt(100) ];
			}
			else if( !screen.getValidar().isSelected() ) //Se não for validado automaticamente ou adquirido por arquivo
			{
				if(expLin==null)
				{
					entrada = screen.getEntrada(" Digite um literal para a variável :"+varOBJ.nome);
				}
				else
				{
					long lin =expLin.nE.buscaValor(mErro,true).getConteudoI();
					if(expCol==null)
					{
						entrada = screen.getEntrada(" Digite um literal para a variável :"+varOBJ.nome+"["+lin+"]");
					}
					else
					{
						long col=expCol.nE.buscaValor(mErro,true).getConteudoI();
						entrada = screen.getEntrada(" Digite um literal para a variável :"+varOBJ.nome+"["+lin+","+col+"]");
					}
				}
				if( entrada == null )
				{
					seta_erro(mErro,"Abortado durante leitura");
					entrada = "";//Representa FIM
					
					return;
				}
			}
		}
		// Literals are stored as a scalar or as a vector element; expCol is not used.
		if( expLin == null )
		{
			varOBJ.setaValor( entrada, linhaCodigo, true );
		}
		else
		{
			long lin =expLin.nE.buscaValor(mErro,true).getConteudoI();
			varOBJ.setaValor( entrada, (int)lin, linhaCodigo,mErro, true );
		}
	}
	
	/**
	 * Entry point for every read. It resets entrada and the random generator, fetches the next
	 * test input when in a test mode, resolves a run-time target if one was given, dispatches on
	 * the target's type and finally echoes entrada to the screen or the tester.
	 */
	private void trata_leitura(MsgErro mErro) throws Throwable
	{
		entrada = null;
		generator = new Random();
		
		if(screen==null)
		{
			entrada = casoTestes.getProximaEntrada();

			//Se não houver mais entrada é porque faltou
			if ( "".equals(entrada) )
			{
				seta_erro(mErro,"Foram efetuadas mais leituras do que o esperado");
				//Se não houver entrada, o retorno é string vazia e não nula
				return;
			}
		}
		else//foi setado o screen
		{
			if(screen.getValidar().isSelected() || this.screenValidando() )//Se for validado automaticamente ou adquirido por arquivo
			{
				entrada = entsai.proxE();

				//Se não houver mais entrada é porque faltou
				if( "".equals(entrada) )
				{
					seta_erro(mErro,"Foram efetuadas mais leituras do que o esperado");
					//Se não houver entrada, o retorno é string vazia e não nula
					return;
				}
				// the value read is echoed once, below, as for a typed input
			}
		}

		// The target is resolved only after the input is fetched, and it replaces varOBJ on every
		// execution.
		if( nodoResolveVariavel != null )
		{
			nodoResolveVariavel.resolveVariavel( mErro );

			if( mErro.status == false )
			{
				return;
			}

			this.varOBJ = nodoResolveVariavel.getNodoVarResolvida();
		}
				
		// Only types TK_Inteiro, TK_Char, TK_Real and TK_Literal store anything. For any other type the input is still
		// consumed and echoed.
		if(varOBJ.getTipo()==Constantes.TK_Inteiro || varOBJ.getTipo()==Constantes.TK_Char)
		{
			this.trataLeituraInteiro(mErro);
		}
		if(varOBJ.getTipo()==Constantes.TK_Real)
		{
			this.trataLeituraReal(mErro);
		}
		if(varOBJ.getTipo()==Constantes.TK_Literal)
		{
			this.trataLeituraLiteral(mErro);
		}
		
		// The echo appears on screen unless the screen is validating; in test mode it goes to the
		// tester with a newline.
		if(screen!=null)
		{
			if(!screen.getValidando() && entrada != null)
			{
				screen.adicionaSaida(entrada,true);
				screen.adicionaSaida("\n", true);
			}
		}
		else
		if(this.testador!=null)
		{
			this.testador.GeraTextoSaida( entrada + "\n" );
		}
	}
	
	/**
	 * Fetches the next expected output into saida from CasoTestes or the screen's EntradaSaida;
	 * both null and "" mean the program wrote more than expected.
	 */
	private void buscaSaida( MsgErro mErro )
	{
		if(this.screen == null )
		{
			saida = casoTestes.getProximaSaida();
		}
		else
		{
			saida = entsai.proxS();
		}
		
		if( saida == null )
		{
			seta_erro(mErro,"Geradas saídas a mais do que o esperado");
			return;
		}
		
		if( "".equals(saida) )
		{
			seta_erro(mErro,"Geradas saídas a mais do que o esperado");
			return;
		}
	}
	
	/**
	 * Returns -1 when no expected output is left, with the error already set; otherwise the parsed
	 * long, or 0 with an error when the text is not an integer.
	 */
	private long buscaSaidaInteiro( MsgErro mErro )
	{
		buscaSaida( mErro );
		
		if( mErro.status == false )
		{
			return -1;
		}
		
		long num = 0;
		
		try
		{
			num = Long.parseLong(saida);
		}
		catch( NumberFormatException ex )
		{
			this.seta_erro(mErro,"Dado de teste não é inteiro");
		}
		
		return num;
	}
	
	/**
	 * Pads the value on the left up to tamanhototal: 42 with width 5 gives "00042" when fillZeros
	 * is true and "   42" otherwise. Checks compare numbers, not text, so an expected "42" matches
	 * a written "00042".
	 */
	private void trataEscritaInteiro( ConteudoVariaveis cv, MsgErro mErro ) throws Throwable
	{
		long valint = cv.getConteudoI();
		String stvalint = String.valueOf(valint);
		
		while(this.tamanhototal > stvalint.length() )
		{
			if(this.fillZeros)
			{
				stvalint = "0"+stvalint;
			}
			else
			{
				stvalint = " "+stvalint;
			}
		}
		
		// In test mode the text is sent to the tester only when the value matches; a mismatch
		// records an error and sends nothing.
		if(screen == null )
		{
			long num = buscaSaidaInteiro(mErro);
			
			if( mErro.status == false )
			{
				//buscaSaidaInteiro() soh retorna -1 quando tiver um erro
				return;
			}
			
			if(valint != num)
			{
				this.seta_erro(mErro, "Valor gerado (" + valint + ") é diferente do esperado ( " + num + ").");
			}
			else
			{
				this.testador.GeraTextoSaida( stvalint );
				return;
			}
		}
		else
		{
			// When Validar is ticked but the screen is not validating, the value is both shown and
			// checked.
			if( this.screenValidando() || screen.getValidar().isSelected() )
			{
				long num = buscaSaidaInteiro(mErro);
				
				if( mErro.status == false )
				{
					//buscaSaidaInteiro() só retorna -1 quando tiver um erro
					return;
				}
				
				if( !screen.getValidando() )
				{
					screen.adicionaSaida(stvalint,false);
				}
				
				if(valint != num)
				{
					this.seta_erro(mErro, "Valor gerado é diferente do esperado");
				}
			}
			else
			{
				// Plain interactive run: shown with no check.
				screen.adicionaSaida(stvalint,false);
			}
		}
	}
	
	/**
	 * Returns -1 when no expected output is left, otherwise the parsed float, or 0 with an error
	 * when the text is not a real.
	 */
	private float buscaSaidaReal( MsgErro mErro )
	{
		buscaSaida( mErro );
		
		if( mErro.status == false )
		{
			return -1;
		}
		
		float num = 0;
		
		try
		{
			num = Float.parseFloat(saida);
		}
		catch( NumberFormatException ex )
		{
			this.seta_erro(mErro, "Dado de teste não é real ou gerou saídas a mais do que esperado");
		}
		
		return num;
	}
	
	/**
	 * Formats the value with casasapos decimals and checks it against the expected value by
	 * relative error, |value - expected| / |value|, with a tolerance of 0.000001. For a value of
	 * 10.0, any expected value within about 0.00001 passes.
	 */
	private void trataEscritaReal(ConteudoVariaveis cv ,MsgErro mErro) throws Throwable
	{
		float valfloat;
		double erro = 0;//erro relativo entre o valor gerado e o esperado

		valfloat = cv.getConteudoR();

		// casasapos digits after the point, rounded, with the sign and leading zeros kept: 0.05
		// with 6 gives "0.050000", -0.5 with 1 gives "-0.5".
		String stValFloat = String.format(java.util.Locale.ROOT, "%." + Math.max(casasapos, 0) + "f", valfloat);

		if( screen==null )
		{
			float num = buscaSaidaReal(mErro);
			if( mErro.status == false )
			{
				return;
			}
			
			// Unlike integer writes, test mode sends the text to the tester before comparing, so
			// it appears even when the check then fails.
			this.testador.GeraTextoSaida( stValFloat );
			
			erro = Math.abs((double)(valfloat-num)/valfloat);

			if(erro>0.000001)
			{
				this.seta_erro(mErro, "Valor gerado (" + valfloat + ") é diferente do esperado ( " + num + ").");
			}
		}
		else
		{
			if(this.screenValidando() || screen.getValidar().isSelected())
			{
				float num = buscaSaidaReal(mErro);
				
				if( mErro.status == false )
				{
					return;
				}
				
				if( !screen.getValidando() )
				{
					screen.adicionaSaida(stValFloat,false);
				}
				
				// Same relative-error check as in test mode.
				erro = Math.abs((double)(valfloat-num)/valfloat);

				if(erro>0.000001)
				{
					this.seta_erro(mErro, "Valor gerado é diferente do esperado");
				}
			}
			else
			{
				// Plain interactive run: shown with no check.
				screen.adicionaSaida(stValFloat, false);
			}
		}
	}

	/**
	 * A literal whose text parses as a float is checked numerically against the next expected
	 * output with exact float equality, so "3.50" matches an expected "3.5". Any other literal is
	 * written without consuming an expected output.
	 */
	private void trataEscritaLiteral( ConteudoVariaveis cv, MsgErro mErro ) throws Throwable
	{
		String temp = cv.getConteudoL();
		float num = 0;
		float num_esp = 0;
		int erro = 0;
		
		if(this.screen==null)
		{
			try
			{
				num = Float.parseFloat(temp);
			}
			catch( NumberFormatException ex )
			{
				erro = 1;
			}
			
			// Numeric text consumes exactly one expected output.
			if( erro == 0 ) //É um float na saída
			{
				buscaSaida( mErro );
				
				if( mErro.status == false )
				{
					return;
				}
				
				try
				{
					num_esp = Float.parseFloat(saida);
				}
				catch( NumberFormatException ex )
				{
					this.seta_erro(mErro,"Dado de teste não é numérico ou gerou saídas a mais do que o esperado");
					return;
				}
				
				this.testador.GeraTextoSaida( cv.getConteudoL() );
				
				if(num_esp != num)
				{
					this.seta_erro(mErro, "Valor gerado (" + num + ") é diferente do esperado ( " + num_esp + ").");
					return;
				}
			}
			else
			{
				// Non-numeric text is written and consumes nothing.
				this.testador.GeraTextoSaida( cv.getConteudoL() );
			}
			
			return;
		}
				
		// Validation on screen follows the same numeric-or-not split as test mode.
		if( this.screenValidando() || this.screen.getValidar().isSelected() )
		{
			try
			{
				num = Float.parseFloat(temp);
			}
			catch( NumberFormatException ex )
			{
				erro = 1;
			}

			if(erro==0)//É um float na saída
			{
				buscaSaida( mErro );
				
				if( mErro.status == false )
				{
					return;
				}
				
				try
				{
					num_esp = Float.parseFloat(saida);
				}
				catch( NumberFormatException ex )
				{
					this.seta_erro(mErro,"Dado de teste não é numérico ou gerou saídas a mais do que o esperado");
					return;
				}
				
				if( !screen.getValidando() )
				{
					screen.adicionaSaida(cv.getConteudoL(),false);
				}
				
				if(num_esp != num)
				{
					this.seta_erro(mErro,"Valor gerado é diferente do esperado");
				}
				return;
			}
			else
			{
				// Non-numeric text during validation is shown only when the screen is not
				// validating.
				if(!screen.getValidando())
				{
					screen.adicionaSaida(cv.getConteudoL(),false);
				}
			}
		}
		else
		{
			// Plain interactive run: shown with no check.
			screen.adicionaSaida(cv.getConteudoL(),false);
		}
	}
	
	/**
	 * Evaluates the expression, then picks a writer by result type and mode. The order of the
	 * branches matters: an integer or char result reaches trataEscritaInteiro only in numeric
	 * mode, and otherwise falls through to the char and string branches. Logical results are
	 * written only when showing on screen or in test mode; during validation they fall through to
	 * the tipo checks.
	 */
	private void trata_escrita(MsgErro mErro) throws Throwable
	{
		ConteudoVariaveis cv;
		saida = null;

		//precisa pegar o conteudo da expressao para
		//passar pra variavel convenientemente
		cv = listaExpEsc.nE.buscaValor(mErro,false);
		int tipoRetorno = listaExpEsc.nE.getTipoRetorno();
		
		// Status is checked after evaluation, so a failed evaluation writes nothing.
		if( mErro.status == false )
		{
			return;
		}
		
		if((tipoRetorno==Constantes.TK_Inteiro || tipoRetorno==Constantes.TK_Char) && tipo==TIPO_NUMERICO)//Eh numerico
		{
			this.trataEscritaInteiro( cv, mErro );
			
			if( mErro.status == false )
			{
				return;
			}
		}
		else
		if (tipoRetorno==Constantes.TK_Real)
		{
			this.trataEscritaReal( cv, mErro );
			
			if( mErro.status == false )
			{
				return;
			}
		}
		else
		if (tipoRetorno==Constantes.TK_Literal)
		{
			this.trataEscritaLiteral( cv, mErro );
			
			if( mErro.status == false )
			{
				return;
			}
		}
		else
		if (tipoRetorno==Constantes.TK_Logico && screen != null && !screen.getValidando())
		{
			if(cv.getConteudoB())
				screen.adicionaSaida("verdadeiro",false);
			else
				screen.adicionaSaida("falso",false);
		}
		else
		if (tipoRetorno==Constantes.TK_Logico && screen == null )
		{
			if(cv.getConteudoB())
				this.testador.GeraTextoSaida("verdadeiro");
			else
				this.testador.GeraTextoSaida("falso");
		}
		else
		if(tipo==TIPO_CHAR)//Eh char
		{
			// Char mode prints the character with that code: 65 prints "A".
			long valint = cv.getConteudoI();
			if( screen == null )
			{
				this.testador.GeraTextoSaida( "" + (char)valint );
				return;
			}
			else
			{
				screen.adicionaSaida("" + (char)valint, false);
			}
		}
		else
		if(tipo==TIPO_STRING)//são strings
		{
			// String mode reads the resolved variable's array from index 0 until it reaches a 0
			// element, so 'h', 'i', 0 prints "hi". It reads the variable node, not the evaluated
			// value cv.
			String aux="";

			int i=0;

			//Percorre os caracteres até o terminador 0
			long valint = listaExpEsc.nE.getNodoVarResolvida().getConteudoVariaveis().getConteudoI( i, mErro );
			while( valint!=0 )
			{
				aux+=(char)valint;
				i++;
				valint = listaExpEsc.nE.getNodoVarResolvida().getConteudoVariaveis().getConteudoI( i, mErro );
			}

			if(this.screen==null)
			{
				this.testador.GeraTextoSaida( aux );
				return;
			}
			else
			{
				screen.adicionaSaida(aux, false);
				return;
			}
		}
	}
	
	/**
	 * Checks for unread inputs and unmatched expected outputs, then for heap memory still in use,
	 * and only then reports success, the instruction count and the cost.
	 */
	private void trataFimAlgoritmo(MsgErro mErro)
	{
		//Verificar no arquivo de entrada se está vazio. se estiver, ok
		//Verificar no arquivo de saída se está vazio. se estiver, ok
		//Verificar se todas as instâncias foram executadas e imprimir mensagem na tela
		if(screen==null)
		{
			entrada = casoTestes.getProximaEntrada();
			
			// In test mode both null and "" mean every input was consumed; anything else is
			// reported along with the leftover text.
			if (entrada!=null)
			{
				if(entrada!="")
				{
					seta_erro(mErro,"Não foram lidos todos os dados de entrada" + entrada + "FIM");
					return;
				}
			}
			saida = casoTestes.getProximaSaida();
			
			if( saida != null )
			{
				if(saida!="")
				{
					seta_erro(mErro,"Não foram geradas todas as saídas esperadas");
					return;
				}
			}
		}
		else//Foi setado o screen
		{
			// On screen, leftovers are checked only when validating.
			if(screen.getValidar().isSelected() || this.screenValidando() )//Se for validado automaticamente ou adquirido por arquivo
			{
				entrada = entsai.proxE();
				if(entrada!="")
				{
					seta_erro(mErro,"Não foram lidos todos os dados de entrada" + entrada + "FIM");
					return;
				}
			}

			if(screen.getValidar().isSelected() || this.screenValidando() )
			{
				saida = entsai.proxS();
				
				if(saida!="")
				{
					seta_erro(mErro,"Não foram geradas todas as saídas esperadas");
					return;
				}
			}
		}
		
		//Se ainda houver memória ocupada, há vazamento de memória
		Heap heap = Heap.GetHeap();
		if( heap.existeMemoriaOcupada() == false )
		{
			// executa already counted this end instruction, so it is discounted before the count
			// is reported.
			this.aSin.dec_cont_inst();//Desconta a instrução de fim do algoritmo
			int contInstrucoes = this.aSin.get_cont_inst();
			
			if(screen==null)
			{
				this.testador.GeraTextoSaida( "\nAlgoritmo executado com sucesso!\nExecutadas " + contInstrucoes + " instruções\n" );
				this.testador.GeraTextoSaida("Custo: " + this.aSin.get_cont_inst() + "\n");
				// Success also needs CasoTestes to confirm that every expected output was
				// produced.
				if( casoTestes.todasSaidasExecutadas() )
				{
					this.testador.GeraTextoSaida( "Obteve todas as saídas esperadas com custo " + contInstrucoes + "\nSua solução foi validada com sucesso!" );
					this.testador.setSaidaOK();
				}
				else
				{
					this.testador.GeraTextoSaida( " ****** Faltou executar alguma saída ****** " );
				}
			}
			else
			{
				if( !screen.getValidando() )
				{
					screen.adicionaSaida("\n", false);
					screen.adicionaSaida("Algoritmo executado com sucesso!", false);
					screen.adicionaSaida("\n", false);
					screen.adicionaSaida("Executadas " + contInstrucoes + " instruções", false);
					screen.setCusto( this.aSin.get_cont_inst() );
					screen.adicionaSaida("\n", false);
				}
				
				// On the last instance of a validation, the cost is appended to the title of tab 4
				// and the success notice is shown.
				if( screen.getValidando() && entsai.ultima() )
				{
					screen.getPanelC().setTitleAt(4, screen.getPanelC().getTitleAt(4) + "," + contInstrucoes );
					screen.adicionaAviso("Executou corretamente todas as instâncias com custo " + contInstrucoes );
					screen.adicionaAviso("\nSua solução foi validada com sucesso!");
				}
			}
		}
		else
		{
			// Leak report: takes the first occupied chunk, maps its variable name back to the
			// pointer's name through MemoryChunk, looks that pointer up in the owning function and
			// names it in the error.
			MemoryChunk primeiroChunkOcupado;
			OTipo variavelOcupando;
			String nomePonteiro;
			OTipo ponteiro;
			
			primeiroChunkOcupado = heap.getPrimeiraMemoriaOcupada();
			
			if( primeiroChunkOcupado == null )
			{
				seta_erro(mErro, "Erro de programação: Heap indica existência de memória ocupada mas não existem trechos ocupados." );
				return;
			}
			
			variavelOcupando = primeiroChunkOcupado.getObjetoOcupando();
			
			if( variavelOcupando == null )
			{
				seta_erro(mErro, "Erro de programação: Não existe variável ocupando o primeiro trecho de memória supostamente ocupado da lista." );
				return;
			}
			
			nomePonteiro = MemoryChunk.getNomeVariavelPonteiro( variavelOcupando.nome );
			ponteiro = this.aSin.confVar( nomePonteiro, variavelOcupando.nomeFuncao );
			
			if( ponteiro == null )
			{
				seta_erro(mErro, "Erro de programação Não foi possível localizar o ponteiro '"
						+ nomePonteiro + "' na função '"
						+ variavelOcupando.nomeFuncao + "'." );
				return;				
			}
			
			seta_erro(mErro, "Memória apontada pelo ponteiro '" + ponteiro.nome + "' não foi liberada corretamente." );
		}
	}
	
	/**
	 * Works in two passes: first evaluates every argument against the caller's variables, then
	 * allocates the callee's locals and stores the saved by-value values into the new parameters.
	 * It then pushes the return line, the argument list and the function onto the analyzer's
	 * stacks, increments the top and jumps to the function's line.
	 */
	private void trata_chamada(MsgErro mErro) throws Throwable
	{
		if(this.aSin.get_topo() == 99 )
		{
			seta_erro(mErro,"Estouro de pilha (permite no máximo 100 chamadas) !!!!!");
		}

		//Calcula os valores dos parâmetros reais antes de alocar as variáveis locais
		OTipo param  = func.lista_para;
		// Valores por valor guardados por chamada: um argumento que chama a mesma rotina
		// sobrescreve os par_temp_* do parâmetro compartilhado.
		java.util.Map<OTipo, Object[]> valores = new java.util.IdentityHashMap<OTipo, Object[]>();
		NodoExp atual;
		// A null argument list means no arguments; the parameter list is then expected to be
		// empty.
		if( listaExpEsc != null )
		{
			atual = listaExpEsc.nE;
		}
		else
		{
			atual = null;
		}

		while(param != null)
		{
			long valor;

			// Parameters and arguments are walked in step, so both lists must have the same length
			// and order.
			if( param.getReferencia() )
			{
				// An array element cannot be shared directly. It gets a fresh ConteudoVariaveis
				// holding a copy of the element, and trata_retorno_procedimento writes that copy
				// back. Only types TK_Inteiro and TK_Real are copied in, and only those are written back.
				if( atual.nodoVar.vetor && atual.filhoE != null )
				{
					//Elemento de array passado por referencia
					ConteudoVariaveis contVar = new ConteudoVariaveis();
					// The parameter gets a fresh one-cell content; the element value is copied
					// into it at position 0.
					param.nova_referencia( contVar );
					long lin = atual.filhoE.buscaValor(mErro,false).getConteudoI();
					long col = -1; //Poderia ser um vetor ou uma matriz

					if(atual.filhoD!=null)
					{
						col = atual.filhoD.buscaValor(mErro,false).getConteudoI();
					}

					if(param.tipo==Constantes.TK_Inteiro)
					{
						if(col==-1)
						{
							valor = atual.nodoVar.getConteudoVariaveis().getConteudoI((int) lin, mErro);
						}
						else
						{
							valor = atual.nodoVar.getConteudoVariaveis().getConteudoI((int) lin, (int)col, mErro);
						}

						param.setaValor(valor, 0, true);
					}
					
					if(param.tipo == Constantes.TK_Real)
					{
						float valor2;
						if(col==-1)
						{
							valor2 = atual.nodoVar.getConteudoVariaveis().getConteudoR((int) lin, mErro);
						}
						else
						{
							valor2 = atual.nodoVar.getConteudoVariaveis().getConteudoR((int) lin, (int)col, mErro);
						}

						param.setaValor(valor2, 0, true);
					}
				}
				else
				{
					// A whole variable is shared: the parameter uses the caller's own content, so
					// changes are seen directly.
					param.nova_referencia( atual.nodoVar.getConteudoVariaveis() );
				}
			}
			else
			{
				if(param.tipo==Constantes.TK_Inteiro)
				{
					param.par_temp_i = atual.buscaValor(mErro, false).getConteudoI();
				}
				
				if(param.tipo==Constantes.TK_Real)
				{
					param.par_temp_r = atual.buscaValor(mErro, false).getConteudoR();
				}
				
				if(param.tipo==Constantes.TK_Literal)
				{
					param.par_temp_l = atual.buscaValor(mErro, false).getConteudoL();
				}
				
				if(param.tipo==Constantes.TK_Logico)
				{
					param.par_temp_b = atual.buscaValor(mErro, false).getConteudoB();
				}
				// A snapshot is saved per parameter, keyed by identity, because evaluating a later
				// argument that calls the same routine overwrites the shared par_temp_* fields.
				valores.put(param, new Object[] { param.par_temp_i, param.par_temp_r, param.par_temp_l, param.par_temp_b });
			}

			param = param.prox_para;
			atual=atual.next;
		}

		// Locals are allocated only after every argument is evaluated, so the argument expressions
		// see the caller's values.
		this.func.alocaLocal();

		//Copia os valores temporários para os parâmetros já alocados
		param  = func.lista_para;
		
		if( listaExpEsc != null )
		{
			atual = listaExpEsc.nE;
		}
		else
		{
			atual = null;
		}
		
		// Second pass: by-value parameters are refilled from their snapshots and stored into the
		// freshly allocated variables.
		while(param!=null)
		{
			if( param.getReferencia() == false )
			{
				Object[] v = valores.get(param);
				param.par_temp_i = (Long) v[0];
				param.par_temp_r = (Float) v[1];
				param.par_temp_l = (String) v[2];
				param.par_temp_b = (Boolean) v[3];
				if(param.tipo==Constantes.TK_Inteiro)
				{
					param.setaValor(param.par_temp_i, this.linhaCodigo, true);
				}

				if(param.tipo==Constantes.TK_Real)
				{
					param.setaValor(param.par_temp_r, this.linhaCodigo, true);
				}

				if(param.tipo==Constantes.TK_Literal)
				{
					param.setaValor(param.par_temp_l, this.linhaCodigo, true);
				}

				if(param.tipo==Constantes.TK_Logico)
				{
					param.setaValor(param.par_temp_b, this.linhaCodigo, true);
				}
			}
			else
			{
				boolean vetor = atual.nodoVar.vetor;
			}

			param=param.prox_para;
			atual=atual.next;
		}

		// The return line is the current flow line; trata_retorno_procedimento restores it after
		// popping the frame.
		this.aSin.set_pilha_retorno_topo(this.aSin.get_linFluxo());
		if( listaExpEsc != null )
		{
			this.aSin.set_pilha_reais_topo(listaExpEsc.nE);
		}
		else
		{
			this.aSin.set_pilha_reais_topo(null);
		}

		this.aSin.set_pilha_func_topo(this.func);		
		this.aSin.inc_topo();

		// The call jumps to linhaDestino itself, while the jump commands in executa set
		// linhaDestino - 1.
		this.aSin.set_linFluxo(this.linhaDestino);
	}

	/**
	 * Decrements the top first, so the get_*_topo calls read the frame the call pushed. It walks
	 * parameters and arguments in step, writing array-element copies back into their arrays
	 * (integer and real only), then restores the flow line and releases the callee's locals.
	 */
	private void trata_retorno_procedimento(MsgErro mErro) throws Throwable
	{
		this.aSin.dec_topo();

		OFuncao Func = this.aSin.get_pilha_func_topo();
		OTipo param  = Func.lista_para;

		NodoExp atual = this.aSin.get_pilha_reais_topo();

		//Devolve aos elementos de array os valores dos parâmetros por referência
		while(param!=null)
		{
			// Whole variables passed by reference are shared and need no write-back.
			if(param.getReferencia() && atual.nodoVar.vetor)
			{
				if(atual.filhoE!=null)
				{
					//Para arrays
					long lin = atual.filhoE.buscaValor(mErro,false).getConteudoI();
					long col = -1; //Poderia ser um vetor ou uma matriz

					if(atual.filhoD!=null)
					{
						col = atual.filhoD.buscaValor(mErro,false).getConteudoI();
					}
					if(param.tipo==Constantes.TK_Inteiro)
					{
						long valor;
						valor = param.getConteudoVariaveis().getConteudoI();

						if(col==-1)
						{
							atual.nodoVar.setaValor(valor, (int)lin, 0, mErro, true);
						}
						else
						{
							atual.nodoVar.setaValor(valor, (int)lin, (int)col, 0, mErro, true);
						}
					}

					if(param.tipo==Constantes.TK_Real)
					{
						float valor;
						valor = param.getConteudoVariaveis().getConteudoR();

						if(col==-1)
						{
							atual.nodoVar.setaValor(valor, (int)lin, 0, mErro, true);
						}
						else
						{
							atual.nodoVar.setaValor(valor, (int)lin, (int)col, 0, mErro, true);
						}
					}
				}
			}
			param=param.prox_para;
			atual=atual.next;
		}
		this.aSin.set_linFluxo(this.aSin.get_pilha_retorno_topo());
		
		this.aSin.get_pilha_func_topo().desalocaLocal();
	}
	
	/**
	 * A non-void function without a return expression records an error; a void one simply returns.
	 * Otherwise the value is stored in the function's return field for its type, with pointer
	 * returns checked first and then structs.
	 */
	private void trata_retorno_funcao(MsgErro mErro) throws Throwable
	{
		if(func.getTipo() != Constantes.TK_Void)
		{
			if ( this.expAtribuida == null )
			{
				seta_erro(mErro, "Valor de retorno da função não definido.");
				return;
			}
		}

		ConteudoVariaveis cvExpAtrib;
		
		if ( this.expAtribuida == null )
		{
			return;
		}

		cvExpAtrib = this.expAtribuida.nE.buscaValor(mErro,false);

		if( func.getPonteiro() )
		{
			this.func.setValRetRef( cvExpAtrib.getConteudoReferenciaApontada() );
		}
		else
		if(func.getTipo() == Constantes.TK_Struct)
		{
			this.func.setValRetSt( cvExpAtrib.getConteudoStructRetornada() );
		}
		else
		if(func.getTipo() == Constantes.TK_Inteiro)
		{
			func.valretI = cvExpAtrib.getConteudoI();
		}
		else if(func.getTipo()==Constantes.TK_Real)
		{
			func.valretR = cvExpAtrib.getConteudoR();
		}
		else
		if(func.getTipo()==Constantes.TK_Literal)
		{
			func.valretL =( cvExpAtrib.getConteudoL() );
		}
		else
		if(func.getTipo()==Constantes.TK_Logico)
		{
			func.valretB = cvExpAtrib.getConteudoB();
		}
	}
	
	/**
	 * Validates that the target is a single-level pointer, builds the object it will point to (a
	 * struct instance or a scalar of the pointer's base type), requires the requested size to
	 * equal that object's byte size exactly, reserves it on the heap and links pointer and object.
	 */
	private void trataAlocacaoMemoria( MsgErro msgErro ) throws Throwable
	{
		if( this.varOBJ == null )
		{
			seta_erro( msgErro, "Comando de alocação de memória sem uma variável definida na linha " + linhaCodigo + "." );
			return;
		}
		
		if( this.varOBJ.getPonteiro() == false )
		{
			seta_erro( msgErro, "Não é possível alocar memória através atibuindo o trecho reservado para a variável " + this.varOBJ.nome + " como ocorrido na linha " + linhaCodigo + ", pois apenas um ponteiro pode apontar para uma posição de memória." );			
			return;
		}
		
		if( this.varOBJ.getContadorNiveisPonteiro() > 1 )
		{
			seta_erro( msgErro, "A função de alocação de memória deve receber um ponteiro que aponte diretamente para a posição de memória reservada. "
					+ "Argumento '" + this.varOBJ.nome
					+ "' é inválido pois deve ser um ponteiro simples na linha " + linhaCodigo + "." );
			return;
		}
		
		OTipo varApontada = null;
		StructType st = null;
		String nomeTipo;
		String nomeVarApontada = MemoryChunk.getNomeVariavelChunk( this.varOBJ.nome );
		
		if( this.varOBJ.getTipo() == Constantes.TK_Struct )
		{
			st = this.varOBJ.getStructType();
			
			if( st == null )
			{
				seta_erro( msgErro, "Erro de programação: Ponteiro para struct '" + this.varOBJ.nome + "' sem um tipo definido na linha " + linhaCodigo + "." );
				return;
			}
			
			varApontada = st.retornaInstancia( null, nomeVarApontada, this.varOBJ.nivel );
			nomeTipo = st.getNomeTipo();
			
			// Structs without a type name are reported as "Struct " followed by the struct name.
			if( nomeTipo == null || nomeTipo.compareTo("") == 0 )
			{
				nomeTipo = "Struct " + st.getNome();
			}
		}
		else
		{
			varApontada = new OTipo( this.varOBJ.screen, false, false, false );
			varApontada.setNome( nomeVarApontada );
			varApontada.setaNivel( this.varOBJ.nivel );
			varApontada.setTipo( this.varOBJ.getTipo() );
			varApontada.setPonteiro( false );
			nomeTipo = Constantes.toStringConstante( varApontada.getTipo() );
		}
		
		// The function name is copied so that a leak report can find the pointer in the right
		// function.
		varApontada.nomeFuncao = this.varOBJ.nomeFuncao;
		
		//Pego o tamanho em bytes passado ao malloc(). Ele deve ser igual ao
		//tamanho que a variável apontada deveria ter.
		ConteudoVariaveis cv = this.expAtribuida.nE.buscaValor( msgErro, false );
				
		if( msgErro.status == false )
		{
			return;
		}

		// The size must match exactly: if the object takes 4 bytes, a request of 4 passes, while 2
		// or 8 is rejected.
		int tamanhoAReservar = (int)cv.getConteudoI();
		int tamanhoReal = varApontada.getTamanhoEmBytes();

		if( tamanhoAReservar < tamanhoReal )
		{
			seta_erro( msgErro, "Tamanho definido na função malloc na linha " + linhaCodigo + " é menor do que o necessário para acomodar "
					+ "uma variável do tipo '" + nomeTipo + "'." );
			return;			
		}
		
		if( tamanhoAReservar > tamanhoReal )
		{
			seta_erro( msgErro, "Tamanho definido na função malloc na linha " + linhaCodigo + " é maior do que o necessário para acomodar "
					+ "uma variável do tipo '" + nomeTipo + "'." );
			return;			
		}
		
		Heap heap = Heap.GetHeap();
		
		MemoryChunk trechoReservado = heap.alocaMemoria( varApontada, msgErro );
		
		// A null chunk means the heap could not satisfy the request.
		if( trechoReservado == null )
		{
			seta_erro( msgErro, "Não há memória suficiente para a requisição de " + tamanhoReal + " bytes realizada para o ponteiro '" + this.varOBJ.nome + "' na linha " + linhaCodigo + "."  );
			return;
		}
		
		varApontada.setMemoriaAlocada( trechoReservado );
		this.varOBJ.setReferenciaApontada( varApontada );
	}
	
	/**
	 * Validates that the target is a single-level pointer that refers to allocated memory,
	 * releases that memory on the heap and clears the pointer's reference.
	 */
	private void trataDesalocacaoMemoria( MsgErro msgErro ) throws Throwable
	{
		if( this.varOBJ == null )
		{
			seta_erro( msgErro, "Comando de liberação de memória sem uma variável definida na linha " + linhaCodigo + "." );
			return;
		}
		
		if( this.varOBJ.getPonteiro() == false )
		{
			seta_erro( msgErro, "Não é possível desalocar memória através da variável " + this.varOBJ.nome + " como ocorrido na linha " + linhaCodigo + ", pois apenas um ponteiro pode apontar para uma posição de memória." );			
			return;
		}

		if( this.varOBJ.getContadorNiveisPonteiro() > 1 )
		{
			seta_erro( msgErro, "A função de desalocação de memória deve receber um ponteiro que aponte diretamente para a posição de memória que será liberada. "
					+ "Argumento '" + this.varOBJ.nome
					+ "' é inválido pois deve ser um ponteiro simples na linha " + linhaCodigo + "." );
			return;
		}

		OTipo varApontada = this.varOBJ.getReferenciaApontada();
		
		if( varApontada == null )
		{
			seta_erro( msgErro, "Ponteiro '" + this.varOBJ.nome + "' não está apontando para uma posição de memória na linha " + linhaCodigo + "." );
			return;			
		}
		
		if( varApontada.getMemoriaAlocada() == null )
		{
			seta_erro( msgErro, "Ponteiro '" + this.varOBJ.nome + "' não está apontando para uma posição de memória na linha " + linhaCodigo + "." );
			return;			
		}

		Heap heap = Heap.GetHeap();
		heap.liberaMemoria( varApontada, msgErro );
		
		// The reference is cleared so the same pointer fails the checks above if it is released
		// again.
		this.varOBJ.setReferenciaApontada( null );
	}
	
	/**
	 * Counts the instruction before running it, resets the heap when a "main" assignment runs
	 * under the C analyzer, and fetches the I/O sources for the current mode. It then dispatches
	 * on tipoComando.
	 */
	public void executa(MsgErro mErro) throws Throwable
	{
		aSin.inc_cont_inst();//Contabiliza a instrução apenas se ela for executada
		
		if( this.idVarReceb != null )
		{
			if( this.idVarReceb.equals("main") && this.aSin != null )
			{
				if(this.aSin instanceof ASintaticoC )
				{
					Heap.GetHeap().resetaMemoria();
				}
			}
		}
		
		// Test sources are fetched again on every execution, so a change of current test case
		// takes effect at the next instruction.
		if(this.screen==null)
		{
			casoTestes = CasoTestes.GetCasoTestesAtual();
			testador = AutomaticTester.GetAutomaticTester();
		}
		else
		{
			entsai = screen.getEntSai();
		}

		if (this.tipoComando==Atribuicao)
		{
			// Only NullPointerException is converted to an error here; read and write catch any
			// Exception, while call, return and heap commands let exceptions propagate.
			try
			{
				trata_atribuicao(mErro);
			}
			catch( NullPointerException ex )
			{
				this.seta_erro(mErro,"Erro durante a execução do código intermediário (trata_atribuicao): " + ex.getMessage() );
				return;
			}
		}
		else
		if (this.tipoComando==TesteDesvio)
		{
			try
			{
				boolean res = TesteLogico.nE.buscaValor(mErro,false).getConteudoBI();

				if (res)
				{
					// A true condition sets the flow to linhaDestino - 1; a false one leaves the
					// flow unchanged.
					this.aSin.set_linFluxo(this.linhaDestino-1);
				}
			}
			catch( NullPointerException ex )
			{
				//Exceção para expressões que geram conteúdos de variáveis nulas
				seta_erro(mErro,"Erro durante a execução do código intermediário (desvio condicional): " + ex.getMessage() );
				return;
			}
		}
		else
		if (this.tipoComando==Desvio)
		{
			this.aSin.set_linFluxo(this.linhaDestino-1);
		}
		else if (tipoComando==Leitura)
		{
			try
			{
				trata_leitura(mErro);
			}
			catch( Exception e )
			{
				//Pega exceção genérica
				seta_erro(mErro,"Erro durante a execução do código intermediário (trata_leitura): " + e.getMessage() );
				return;
			}
		}
		else if (tipoComando==Escrita)
		{
			try
			{
				trata_escrita(mErro);
			}
			catch( Exception ex )
			{
				//Exceção genérica
				seta_erro(mErro,"Erro durante a execução do código intermediário (trata_escrita): " + ex.getMessage() );
				return;
			}
		}
		else
		if (tipoComando==LimpaTela)
		{
			// Clearing the screen does nothing in test mode.
			if(this.screen==null) return;
			try
			{
				screen.limpaTela();
			}
			catch( Exception ex )
			{
				this.seta_erro(mErro,"Erro durante a execução do código intermediário (limpa tela): " + ex.getMessage() );
				return;
			}
		}
		else
		if (this.tipoComando==FimAlgoritmo)
		{
			this.trataFimAlgoritmo( mErro );
		}
		else
		if (this.tipoComando==Chamada)
		{
			this.trata_chamada(mErro);
		}
		else
		if (this.tipoComando==Retorna)//Retorna procedimento
		{
			this.trata_retorno_procedimento(mErro);
		}
		else
		if (this.tipoComando==RetornaFunc)
		{
			this.trata_retorno_funcao(mErro);
		}
		else
		if (this.tipoComando==Intermediario.alocacaoMemoria)
		{
			this.trataAlocacaoMemoria( mErro );
		}		
		else
		if (this.tipoComando==Intermediario.desalocacaoMemoria)
		{
			this.trataDesalocacaoMemoria( mErro );
		}		
	}
	
	/**
	 * If an error is already recorded, it is dumped before being overwritten, so the last message
	 * is the one kept.
	 */
	private void seta_erro( MsgErro mErro, String Mensagem )
	{
		if(!mErro.status)
		{
			MsgErro.dumpErro(mErro);
		}

		mErro.status=false;
		mErro.erro=Mensagem; //Mensagem de erro
	}
	
	void setLinhaDestino(int x){linhaDestino=x;}
	int  getLinhaDestino(){return linhaDestino;}

	/**
	 * Gera um código intermediário para uma atribuição.
	 * @param lin
	 * 	Linha de código para que possa ser gerado um erro precisamente.
	 */	
	private Intermediario( int lin, String var, PNodoExp expLin, PNodoExp expCol, PNodoExp exp, OTipo obVar, AlgoPanel screen, IntfASintatico aSin )
	{
		tipoComando=Atribuicao;
		idVarReceb=var;
		expAtribuida=exp;
		this.expLin=expLin;
		this.expCol=expCol;
		linhaCodigo=lin;
		varOBJ=obVar;
		this.screen=screen;
		this.aSin=aSin;
	}
	
	/**
	 * Assignment: pass expLin and expCol as null for a scalar target, expLin only for a vector
	 * element, and both for a matrix element.
	 */
	public static Intermediario CriaComandoAtribuicao( int lin, String var, PNodoExp expLin, PNodoExp expCol, PNodoExp exp, OTipo obVar, AlgoPanel screen, IntfASintatico aSin )
	{
		return new Intermediario( lin, var, expLin,expCol, exp, obVar, screen, aSin );
	}

	/**
	 * Gera um código intermediário para um desvio condicional.
	 * @param lin
	 * 	Linha de código para que possa ser gerado um erro precisamente.
	 * @param exp
	 * 	Expressão que é o teste de desvio. Caso seja verdadeira o teste resolve desviar de fluxo.
	 * @param linD
	 * 	Linha para qual o código deve desviar.
	 */
	private Intermediario( int lin, PNodoExp exp, int linD, AlgoPanel screen, IntfASintatico aSin )
	{
		this.tipoComando=TesteDesvio;
		TesteLogico=exp;
		linhaDestino=linD;
		this.linhaCodigo=lin;
		this.screen=screen;
		this.aSin=aSin;
	}
	
	/**
	 * Conditional jump: when exp is true the flow is set to linD - 1.
	 */
	public static Intermediario CriaComandoDesvioCondicional( int lin, PNodoExp exp, int linD, AlgoPanel screen, IntfASintatico aSin )
	{
		return new Intermediario( lin, exp, linD, screen, aSin );
	}

	/**
	 * Gera um código intermediário para um desvio incondicional.
	 * @param lin
	 * 	Linha de código para que possa ser gerado um erro precisamente. Não utilizado.
	 * @param linD
	 * 	Linha para qual o código deve desviar.
	 */
	private Intermediario( int lin, int linD, AlgoPanel screen, IntfASintatico aSin )
	{
		this.tipoComando=Desvio;
		linhaDestino=linD;
		this.linhaCodigo=lin;
		this.screen=screen;
		this.aSin=aSin;
	}
	
	/**
	 * Unconditional jump: always sets the flow to linD - 1.
	 */
	public static Intermediario CriaComandoDesvioIncondicional( int lin, int linD, AlgoPanel screen, IntfASintatico aSin )
	{
		return new Intermediario( lin, linD, screen, aSin );
	}

	
	//leitura numerico
	private Intermediario( int lin, OTipo nodo, AlgoPanel screen, IntfASintatico aSin )
	{
		this.tipoComando=Leitura;
		varOBJ=nodo;
		this.nodoResolveVariavel = null;
		this.linhaCodigo=lin;
		this.screen=screen;
		this.expLin=null;
		this.expCol=null;
		this.aSin=aSin;
	}
	
	/**
	 * Read with a target fixed at build time, in numeric mode.
	 */
	public static Intermediario CriaComandoLeituraNumerico( int lin, OTipo nodo, AlgoPanel screen, IntfASintatico aSin )
	{
		return new Intermediario( lin, nodo, screen, aSin );
	}
	
	private Intermediario( int lin, NodoExp nodo, AlgoPanel screen, IntfASintatico aSin )
	{
		this.tipoComando=Leitura;
		this.varOBJ=null;
		this.nodoResolveVariavel = nodo;
		this.linhaCodigo=lin;
		this.screen=screen;
		this.expLin=null;
		this.expCol=null;
		this.aSin=aSin;
	}
	
	/**
	 * Read whose target is resolved at run time from the node, in numeric mode.
	 */
	public static Intermediario CriaComandoLeituraNumerico( int lin, NodoExp nodo, AlgoPanel screen, IntfASintatico aSin )
	{
		return new Intermediario( lin, nodo, screen, aSin );
	}

	
	/**
	 * Gera um código intermediário para um comando de leitura.
	 * @param lin
	 * 	Linha de código para que possa ser gerado um erro precisamente.
	 * @param nodo
	 * 	O nodo que terá seu valor alterado pela entrada.
	 * @param tipo
	 * 	0 caso seja da entrada do teclado seguindo o tipo da variável <br>
	 * 	1 caso seja String e seu tipo seja caractere <br>
	 * 	2 caso seja String e seu tipo seja string <br>
	 */
	private Intermediario( int lin, OTipo nodo, AlgoPanel screen, IntfASintatico aSin, int tipo )
	{
		this.tipoComando=Leitura;
		this.varOBJ=nodo;
		this.nodoResolveVariavel = null;
		this.linhaCodigo=lin;
		this.screen=screen;
		this.expLin=null;
		this.expCol=null;
		this.aSin=aSin;
		this.tipo=tipo;
	}
	
	/**
	 * Read with a fixed target and an explicit mode from TIPO_NUMERICO, TIPO_CHAR or TIPO_STRING.
	 */
	public static Intermediario CriaComandoLeitura( int lin, OTipo nodo, AlgoPanel screen, IntfASintatico aSin, int tipo )
	{
		return new Intermediario( lin, nodo, screen, aSin, tipo );
	}
	
	private Intermediario( int lin, NodoExp nodo, AlgoPanel screen, IntfASintatico aSin, int tipo )
	{
		this.tipoComando=Leitura;
		this.varOBJ=null;
		this.nodoResolveVariavel = nodo;
		this.linhaCodigo=lin;
		this.screen=screen;
		this.expLin=null;
		this.expCol=null;
		this.aSin=aSin;
		this.tipo=tipo;
	}
	
	/**
	 * Read with a run-time target and an explicit mode.
	 */
	public static Intermediario CriaComandoLeitura( int lin, NodoExp nodo, AlgoPanel screen, IntfASintatico aSin, int tipo )
	{
		return new Intermediario( lin, nodo, screen, aSin, tipo );
	}

	/**
	 * Gera um código intermediário para um comando de escrita numérico.
	 * @param lin
	 * 	Linha de código para que possa ser gerado um erro precisamente.
	 * @param expEsc
	 * 	A expressão que será escrita em tela.
	 */
	private Intermediario( int lin, PNodoExp expEsc, AlgoPanel screen, IntfASintatico aSin )
	{
		this.tipoComando=Escrita;
		this.listaExpEsc=expEsc;
		this.linhaCodigo=lin;
		this.screen=screen;
		this.aSin=aSin;
		this.tipo=TIPO_NUMERICO;
	}
	
	/**
	 * Write in numeric mode.
	 */
	public static Intermediario CriaComandoEscritaNumerico( int lin, PNodoExp expEsc, AlgoPanel screen, IntfASintatico aSin )
	{
		return new Intermediario( lin, expEsc, screen, aSin );
	}

	
	/**
	 * Gera um código intermediário para um comando de escrita.
	 * @param lin
	 * 	Linha de código para que possa ser gerado um erro precisamente.
	 * @param expEsc
	 * 	A expressão que será escrita em tela.
	 * @param tipo
	 * 	0 caso a saída seja numérica <br>
	 * 	1 caso seja String e seu tipo seja caractere <br>
	 * 	2 caso seja String e seu tipo seja string <br>
	 */
	private Intermediario( int lin, PNodoExp expEsc, AlgoPanel screen, IntfASintatico aSin, int tipo )
	{
		this.tipoComando=Escrita;
		this.listaExpEsc=expEsc;
		this.linhaCodigo=lin;
		this.screen=screen;
		this.aSin=aSin;
		this.tipo=tipo;
	}

	/**
	 * Write with an explicit mode; char and string modes take effect only when the value does not
	 * match an earlier branch of trata_escrita.
	 */
	public static Intermediario CriaComandoEscrita( int lin, PNodoExp expEsc, AlgoPanel screen, IntfASintatico aSin, int tipo )
	{
		return new Intermediario( lin, expEsc, screen, aSin, tipo );
	}
	
	/**
	 * Gera um código intermediário para o fim da execução do algoritmo.
	 * @param lin
	 * 	Linha de código para que possa ser gerado um erro precisamente. Não utilizado.
	 */
	private Intermediario( int lin, AlgoPanel screen, IntfASintatico aSin )
	{
		this.tipoComando=FimAlgoritmo;
		this.linhaCodigo=lin;
		this.screen=screen;
		this.aSin=aSin;
	}
	
	/**
	 * End of algorithm; the private constructors taking (int, AlgoPanel, IntfASintatico),
	 * (AlgoPanel, IntfASintatico, int) and (AlgoPanel, int, IntfASintatico) differ only in
	 * parameter order, which alone selects the command built.
	 */
	public static Intermediario CriaComandoFimAlgoritmo( int lin, AlgoPanel screen, IntfASintatico aSin )
	{
		return new Intermediario( lin, screen, aSin );
	}

	/**
	 * Gera um código intermediário para uma chamada de função.
	 * @param linc
	 * 	Linha de código para que possa ser gerado um erro precisamente.
	 * @param nome
	 * 	Nome da função que será chamada.
	 * @param lin
	 * 	Linha de código em que a função foi definida.
	 * @param lista_par
	 * 	Lista de parâmetros utilizados na chamada.
	 */
	private Intermediario( int linc, String nome, int lin, PNodoExp lista_par, AlgoPanel screen, IntfASintatico aSin, OFuncao func )
	{
		this.tipoComando = Chamada;
		this.linhaDestino = lin;
		this.func = func;
		this.nomeFuncao = nome;
		this.screen = screen;
		this.listaExpEsc = lista_par;
		this.aSin = aSin;
		this.linhaCodigo=linc;
	}
	
	/**
	 * Call: lin is the line the call jumps to, and lista_par is the head of the argument list,
	 * matched in order against func.lista_para.
	 */
	public static Intermediario CriaComandoChamadaFuncao( int linc, String nome, int lin, PNodoExp lista_par, AlgoPanel screen, IntfASintatico aSin, OFuncao func )
	{
		return new Intermediario( linc, nome, lin, lista_par, screen, aSin, func );
	}

	/**
	 * Gera um código intermediário para um retorno de procedimento.
	 */
	private Intermediario( AlgoPanel screen, IntfASintatico aSin, int lin )
	{
		this.tipoComando=Retorna;
		this.screen=screen;
		this.aSin=aSin;
		this.linhaCodigo=lin;
	}
	
	/**
	 * Procedure return: pops the frame pushed by the matching call.
	 */
	public static Intermediario CriaComandoRetornoProcedimento( AlgoPanel screen, IntfASintatico aSin, int lin )
	{
		return new Intermediario( screen, aSin, lin );
	}

	/**
	 * Gera um código intermediário para um retorno de função.
	 * @param func
	 * 	A função em questão.
	 * @param lin
	 * 	Linha de código para que possa ser gerado um erro precisamente. Não utilizado.
	 */
	private Intermediario(OFuncao func, PNodoExp expret, AlgoPanel screen, IntfASintatico aSin, int lin)
	{
		this.tipoComando = RetornaFunc;
		this.screen = screen;
		this.expAtribuida  = expret;
		this.aSin = aSin;
		this.func = func;
		this.linhaCodigo=lin;
	}
	
	/**
	 * Function return: expret may be null only for void functions.
	 */
	public static Intermediario CriaComandoRetornaFuncao(OFuncao func, PNodoExp expret, AlgoPanel screen, IntfASintatico aSin, int lin)
	{
		return new Intermediario( func, expret, screen, aSin, lin );
	}
	
	private Intermediario( AlgoPanel screen, int lin, IntfASintatico aSin)
	{
		this.tipoComando = LimpaTela;
		this.screen = screen;
		this.aSin = aSin;
		this.linhaCodigo = lin;
	}
	
	/**
	 * Clear screen; has no effect in test mode.
	 */
	public static Intermediario CriaComandoLimpaTela( AlgoPanel screen, int lin, IntfASintatico aSin )
	{
		return new Intermediario( screen, lin, aSin );
	}

	private Intermediario( AlgoPanel screen, IntfASintatico aSin, int lin, OTipo obj, PNodoExp exp )
	{
		this.tipoComando = alocacaoMemoria;
		this.linhaCodigo = lin;
		this.varOBJ = obj;
		this.expAtribuida=exp;
		this.screen = screen;
		this.aSin = aSin;
	}
	
	/**
	 * Heap allocation: exp is the requested size in bytes, which must equal the byte size of the
	 * pointed object.
	 */
	public static Intermediario CriaComandoAlocacaoMemoria( AlgoPanel screen, IntfASintatico aSin, int lin, OTipo obj, PNodoExp exp )
	{
		return new Intermediario( screen, aSin, lin, obj, exp );
	}

	private Intermediario( AlgoPanel screen, IntfASintatico aSin, int lin, OTipo obj)
	{
		this.tipoComando = desalocacaoMemoria;
		this.linhaCodigo = lin;
		this.varOBJ = obj;
		this.screen = screen;
		this.aSin = aSin;
	}
	
	/**
	 * Heap release of the memory referenced by the pointer obj.
	 */
	public static Intermediario CriaComandoDesalocacaoMemoria( AlgoPanel screen, IntfASintatico aSin, int lin, OTipo obj )
	{
		return new Intermediario( screen, aSin, lin, obj );
	}
}
