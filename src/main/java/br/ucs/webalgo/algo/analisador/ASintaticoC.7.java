package br.ucs.webalgo.algo.analisador;
import java.util.LinkedList;

public class ASintaticoC extends Constantes implements Runnable, IntfASintatico {

	/**
	 * Every parse method expects t to hold the first unconsumed token on entry. It leaves t on the
	 * first token after the phrase it accepted, and returns false after recording an error.
	 */
	public ALexicoC a;
	Token t;   // elemento que recebe o token atual
	
	private OTipo varResolvida;
	private int tipoResolvido;
	private Boolean referenciaNaoResolvida;
	
	private LinkedList<Operacao> operacoesStruct;
	
	/**
	 * This handles token 40 chains by tail recursion. Each new operator takes the tree built so
	 * far as its left child, so a op b op c yields ((a op b) op c). The node returns type 51.
	 */
	boolean Exp_Ou_Logico2(PNodoExp PNe, String nomeP) {
		int tk = t.getId();
		if (tk == 40) {
			Operacao op = new Operacao(tk);
			t = a.nextToken();  // obtém próximo símbolo
			tk = t.getId();
			// Coloca o operador na estrutura de dados
			NodoExp LNe = NodoExp.CriaNodoOperador(op, this);
			LNe.setE(PNe.nE);  // Filho da esquerda recebe o nodo da expressão lógica anterior
			// TestaIndiceVetor runs before PNe.nE is replaced, so it checks the left operand and
			// not the new operator node.
			if (!TestaIndiceVetor(PNe)) return false;
			// Coloca o operador na estrutura de dados
			PNe.nE=LNe; // Passa o ponteiro do pai "LNe" para o pai geral.
			PNodoExp PNe2 = new PNodoExp();
			if (!Exp_e_logico(PNe2, nomeP)) return false;
			LNe.setD(PNe2.nE);  // Filho da direita recebe o nodo da nova expressão lógica
			if (!TestaIndiceVetor(PNe2)) return false;
			PNe.nE = LNe;
			LNe.setTipoRetorno(51);
			return Exp_Ou_Logico2(PNe, nomeP);
		}
		// Continua processamento
		return true;
	}

	boolean Exp_ou_logico(PNodoExp PNe, String nomeP) {
		if (!Exp_e_logico(PNe, nomeP)) return false;
		return Exp_Ou_Logico2(PNe, nomeP);
	}

	/**
	 * Left-associative like Exp_Ou_Logico2. Each operand is checked by TestaIndiceVetor, and the
	 * node returns type 51.
	 */
	boolean Exp_e_logico2(PNodoExp PNe, String nomeP) {
		// Exp_e_logico2 → E_LOGICO Exp_Or_Bitwise Exp_e_logico2 | (vazio)
		int tk = t.getId();
		if (tk == 39) {
			Operacao op = new Operacao(tk);
			t = a.nextToken();  // obtém próximo símbolo
			tk = t.getId();
			// Coloca o operador na estrutura de dados
			NodoExp LNe = NodoExp.CriaNodoOperador(op, this);
			LNe.setE(PNe.nE);  // Filho da esquerda recebe o nodo da expressão lógica anterior
			if (!TestaIndiceVetor(PNe)) return false;
			PNe.nE = LNe;
			PNodoExp PNe2 = new PNodoExp();
			if (!Exp_Or_Bitwise(PNe2, nomeP)) return false;
			LNe.setD(PNe2.nE);  // Filho da direita recebe o nodo da nova expressão lógica
			if (!TestaIndiceVetor(PNe2)) return false;
			PNe.nE = LNe;
			LNe.setTipoRetorno(51);
			return Exp_e_logico2(PNe, nomeP);
		}
		// Continua processamento
		return true;
	}

	boolean Exp_e_logico(PNodoExp PNe, String nomeP) {
		// Exp_e_logico → Exp_Or_Bitwise Exp_e_logico2
		if (!Exp_Or_Bitwise(PNe, nomeP)) return false;
		return Exp_e_logico2(PNe, nomeP);
	}

	boolean Exp_E_Bitwise(PNodoExp PNe, String nomeP) {
		// Exp_E_Bitwise → Exp_Igual_Diferente Exp_E_Bitwise2
		if (!Exp_Igual_Diferente(PNe, nomeP)) return false;
		return Exp_E_Bitwise2(PNe, nomeP);
	}
	
	boolean Exp_Xor_Bitwise(PNodoExp PNe, String nomeP) {
		// Exp_Xor_Bitwise → Exp_E_Bitwise Exp_Xor_Bitwise2
		if (!Exp_E_Bitwise(PNe, nomeP)) return false;
		return Exp_Xor_Bitwise2(PNe, nomeP);
	}
	
	boolean Exp_Or_Bitwise(PNodoExp PNe, String nomeP) {
		if(!Exp_Xor_Bitwise(PNe, nomeP)) return false;
		return Exp_Or_Bitwise2(PNe,nomeP);
	}
	
	/**
	 * Prefix operators nest by recursion, so two prefixes give op(op(F)). The operand is stored as
	 * the left child only, and the result type is 19.
	 */
	boolean Exp_Not(PNodoExp PNe, String nomeP) {
		int tk = t.getId();
		// Exp_Not  →   ~ Exp_Not | ! Exp_Not | F
		if ((tk == 92)||(tk == 109)) {
			Operacao op = new Operacao(tk);
			t = a.nextToken();  // obtém próximo símbolo
			tk = t.getId();
			PNodoExp PNe2 = new PNodoExp();
			if (!Exp_Not(PNe2, nomeP)) return false;
			if (!TestaIndiceVetor(PNe2)) return false;
			NodoExp LNe = NodoExp.CriaNodoOperador(op, this);
			LNe.setTipoRetorno(19);
			LNe.setE(PNe2.nE);
			PNe.nE = LNe;
			return true;
		} else {
		       if (!F(PNe, nomeP)) return false;
		}
		return true;
	}
	
	/**
	 * Left-associative chain over tokens 118 and 119, with Exp_Soma_Sub operands and return type
	 * 19.
	 */
	boolean Exp_Shift2(PNodoExp PNe, String nomeP) {
		int tk = t.getId();
		if (tk == 118 || tk == 119) {
			Operacao op = new Operacao(tk);
			t = a.nextToken();  // obtém próximo símbolo
			tk = t.getId();
			// Coloca o operador na estrutura de dados
			NodoExp LNe = NodoExp.CriaNodoOperador(op, this);
			LNe.setE(PNe.nE);  // Filho da esquerda recebe o nodo da expressão anterior...
			if (!TestaIndiceVetor(PNe)) return false;
			PNe.nE = LNe;
			PNodoExp PNe2 = new PNodoExp();
			if (!Exp_Soma_Sub (PNe2, nomeP)) return false;
			LNe.setD(PNe2.nE);  // Filho da direita recebe o nodo da nova expressão ...
			if (!TestaIndiceVetor(PNe2)) return false;
			PNe.nE = LNe;
			LNe.setTipoRetorno(19);
			return Exp_Shift2(PNe, nomeP);
		}
		// Continua processamento
		return true;
	}

	boolean Exp_E_Bitwise2(PNodoExp PNe, String nomeP) {
		// Exp_E_Bitwise2 → & Exp_Not Exp_E_Bitwise2 | (vazio)
		int tk = t.getId();
		if (tk == 97) {
			// o token & é trocado pela operação E bit a bit
			tk = 106;
			Operacao op = new Operacao(tk);
			t = a.nextToken();  // obtém próximo símbolo
			tk = t.getId();
			// Coloca o operador na estrutura de dados
			NodoExp LNe = NodoExp.CriaNodoOperador(op, this);
			LNe.setE(PNe.nE);  // Filho da esquerda recebe o nodo da expressão anterior ao & ...
			if (!TestaIndiceVetor(PNe)) return false;
			PNe.nE = LNe;
			PNodoExp PNe2 = new PNodoExp();
			if (!Exp_Not (PNe2, nomeP)) return false;
			LNe.setD(PNe2.nE);  // Filho da direita recebe o nodo da nova expressão ...
			if (!TestaIndiceVetor(PNe2)) return false;
			PNe.nE = LNe;
			LNe.setTipoRetorno(19);
			return Exp_E_Bitwise2(PNe, nomeP);
		}
		// Continua processamento
		return true;
	}
	
	boolean Exp_Xor_Bitwise2(PNodoExp PNe, String nomeP) {
		// Exp_Xor_Bitwise2 → ^ Exp_E_Bitwise Exp_Xor_Bitwise2 | (vazio)
		int tk = t.getId();
		if (tk == 108) {
			Operacao op = new Operacao(tk);
			t = a.nextToken();  // obtém próximo símbolo
			tk = t.getId();
			// Coloca o operador na estrutura de dados
			NodoExp LNe = NodoExp.CriaNodoOperador(op, this);
			LNe.setE(PNe.nE);  // Filho da esquerda recebe o nodo da expressão anterior ao ^ ...
			if (!TestaIndiceVetor(PNe)) return false;
			PNe.nE = LNe;
			PNodoExp PNe2 = new PNodoExp();
			if (!Exp_E_Bitwise(PNe2, nomeP)) return false;
			LNe.setD(PNe2.nE);  // Filho da direita recebe o nodo da nova expressão ...
			if (!TestaIndiceVetor(PNe2)) return false;
			PNe.nE = LNe;
			LNe.setTipoRetorno(19);
			return Exp_Xor_Bitwise2(PNe, nomeP);
		}
		// Continua processamento
		return true;
	}
	
	boolean Exp_Or_Bitwise2(PNodoExp PNe, String nomeP) {
		// Exp_Or_Bitwise2 → | Exp_Xor_Bitwise Exp_Or_Bitwise2 | (vazio)
		int tk = t.getId();
		if (tk == 107) {
			Operacao op = new Operacao(tk);
			t = a.nextToken();  // obtém próximo símbolo
			tk = t.getId();
			// Coloca o operador na estrutura de dados
			NodoExp LNe = NodoExp.CriaNodoOperador(op, this);
			LNe.setE(PNe.nE);  // Filho da esquerda recebe o nodo da expressão anterior ao | ...
			if (!TestaIndiceVetor(PNe)) return false;
			PNe.nE = LNe;
			PNodoExp PNe2 = new PNodoExp();
			if (!Exp_Xor_Bitwise(PNe2, nomeP)) return false;
			LNe.setD(PNe2.nE);  // Filho da direita recebe o nodo da nova expressão ...
			if (!TestaIndiceVetor(PNe2)) return false;
			PNe.nE = LNe;
			LNe.setTipoRetorno(19);
			return Exp_Or_Bitwise2(PNe, nomeP);
		}
		// Continua processamento
		return true;
	}
	
	boolean Exp_Shift(PNodoExp PNe, String nomeP) {
		// Exp_Shift → Exp_Soma_Sub Exp_Shift2
		if (!Exp_Soma_Sub(PNe, nomeP)) return false;
		return Exp_Shift2(PNe, nomeP);
	}

	/**
	 * Left-associative chain over tokens 37, 38, 42 and 43, with Exp_Shift operands and return
	 * type 19.
	 */
	boolean Exp_Maior_Menor2(PNodoExp PNe, String nomeP) {
		int tk = t.getId();
		if (tk == 38 || tk == 37 || tk == 43 || tk == 42) {

			Operacao op = new Operacao(tk);
			t = a.nextToken();  // obtém próximo símbolo
			tk = t.getId();
			// Coloca o operador na estrutura de dados
			NodoExp LNe = NodoExp.CriaNodoOperador(op, this);
			LNe.setE(PNe.nE);  // Filho da esquerda recebe o nodo da expressão anterior...
			if (!TestaIndiceVetor(PNe)) return false;
			PNe.nE = LNe;
			PNodoExp PNe2 = new PNodoExp();
			if (!Exp_Shift(PNe2, nomeP)) return false;
			LNe.setD(PNe2.nE);  // Filho da direita recebe o nodo da nova expressão ...
			if (!TestaIndiceVetor(PNe2)) return false;
			PNe.nE = LNe;
			LNe.setTipoRetorno(19);
			return Exp_Maior_Menor2(PNe, nomeP);
		}
		// Continua processamento
		return true;
	}

	boolean Exp_Maior_Menor(PNodoExp PNe, String nomeP) {
		// Exp_Maior_Menor → Exp_Shift Exp_Maior_Menor2
		if (!Exp_Shift(PNe, nomeP)) return false;
		return Exp_Maior_Menor2(PNe, nomeP);
	}

	boolean Exp_Igual_Diferente2(PNodoExp PNe, String nomeP) {
		int tk = t.getId();
		// Exp_Igual_Diferente → Exp_Maior_Menor Exp_Igual_Diferente2
		if (tk == 41 || tk == 44) {
			Operacao op = new Operacao(tk);
			t = a.nextToken();  // obtém próximo símbolo
			tk = t.getId();
			// Coloca o operador na estrutura de dados
			NodoExp LNe = NodoExp.CriaNodoOperador(op, this);
			LNe.setE(PNe.nE);  // Filho da esquerda recebe o nodo da expressão anterior...
			if (!TestaIndiceVetor(PNe)) return false;
			PNe.nE = LNe;
			PNodoExp PNe2 = new PNodoExp();
			if (!Exp_Soma_Sub(PNe2, nomeP)) return false;
			LNe.setD(PNe2.nE);  // Filho da direita recebe o nodo da nova expressão ...
			if (!TestaIndiceVetor(PNe2)) return false;
			PNe.nE = LNe;
			LNe.setTipoRetorno(19);
			return Exp_Igual_Diferente2(PNe, nomeP);
		}
		// Continua processamento
		return true;
	}

	boolean Exp_Igual_Diferente(PNodoExp PNe, String nomeP) {
		// Exp_Igual_Diferente → Exp_Maior_Menor Exp_Igual_Diferente2
		if (!Exp_Maior_Menor(PNe, nomeP)) return false;
		return Exp_Igual_Diferente2(PNe, nomeP);
	}

	/**
	 * The node stores the condition in filhoE, the first branch in filhoD and the second branch in
	 * ExpAtrib. Its return type is taken from the first branch.
	 */
	boolean Exp_Ternaria(PNodoExp PNe, String nomeP) {
		// Exp_Ternaria → Exp_ou_logico ? Exp_ou_logico : Exp_ou_logico | Exp_ou_logico
		PNodoExp PNe1 = new PNodoExp();
		if (!Exp_ou_logico(PNe1, nomeP)) return false;
		int tk = t.getId();
		if (tk == 101) {
			t = a.nextToken();  // obtém próximo símbolo
			tk = t.getId();

			PNodoExp PNe2 = new PNodoExp();
			if (!Exp_ou_logico(PNe2, nomeP)) return false;
			tk = t.getId();
			// Without token 26 after the first branch, an error is recorded and parsing stops.
			if (tk == 26) {
				t = a.nextToken();  // obtém próximo símbolo
				tk = t.getId();
				
				PNodoExp PNe3 = new PNodoExp();
				if (!Exp_ou_logico(PNe3, nomeP)) return false;
	    			Operacao op = new Operacao(101);   
	    			NodoExp LNe = NodoExp.CriaNodoOperador(op, this);
				LNe.filhoE = PNe1.nE;
				LNe.filhoD = PNe2.nE;	
				LNe.ExpAtrib = PNe3.nE;	
				LNe.tipoNodo = 1;
				LNe.setTipoRetorno(PNe2.nE.getTipoRetorno());
				PNe.nE = LNe;
				return true;
			} else {
				adicionaAviso("ERRO: Esperava dois pontos do operador ternário na linha "+t.getLinha());
				return false;
			}
		}
		// With no token 101, the result is just the condition subtree.
		PNe.nE = PNe1.nE;
		return true;
	}

	/**
	 * The lexer position, line, lt and the current token are all saved here so that, if no
	 * assignment operator follows the variable, the whole phrase can be parsed again from the
	 * start as an ordinary expression.
	 */
	boolean Exp_Atrib(PNodoExp PNe, String nomeP) {
		int posicao = a.getPosition();
		int linposicao = a.getlin();
		int ltposicao = a.lt;
		Token tk_posicao = t;
		int tk = t.getId();
		int linha;
		boolean usoOperadorEndereco = false;
		boolean usoOperadorIndirecao = false;
		int countOperadorIndirecao = 0;
		// PONTEIROS: Verificar uso de operador de endereço (&)
		if (tk == 97) {
			usoOperadorEndereco = true;
			t = a.nextToken();  // obtém próximo símbolo
			tk = t.getId();
		// Verificar uso de operador de indireção (*)
		} else if (tk == 29) {
			usoOperadorIndirecao = true;
			// Repeated indirection operators are counted. The count is stored on the variable node
			// or the assignment node.
			while (tk == 29) {
				countOperadorIndirecao++;
				t = a.nextToken();  // obtém próximo símbolo
				tk = t.getId();
			}
		}
		if (tk == 25) {
			String nomefunc = t.getLexeme();
			// Espia o próximo token e restaura a posição do analisador léxico
			int linaux = a.lin;
			int ltaux = a.lt;
			int pos = a.getPosition();
			Token F = a.nextToken();
			a.setPosition(pos);
			a.lin = linaux;
			a.lt = ltaux;
			tk = F.getId();
			if (tk == 35) {
				if (!usoOperadorIndirecao && !usoOperadorEndereco) {
					return Exp_Ternaria(PNe, nomeP);
				}
				adicionaAviso("Esperava atribuição direta após uso do operador de ponteiro na linha "+t.getLinha()+". "+"Encontrou a palavra '"+t.getLexeme()+"'.");
				return false;
			}else{

				OTipo vr = confVar(t.getLexeme(), nomeP);
				if (vr != null) {
					vr.setUso();
					// Testa se o uso do operador de indireção está correto
					// Se foi feito uso do operador de indireção
					if (usoOperadorIndirecao) {
						// Verifica se esta variável está marcada como ponteiro
						if (!vr.getPonteiro()) {
							adicionaAviso("Uso de operador de indireção sobre variável " + vr.nome + " não declarada como ponteiro na linha " + t.getLinha() + ".");
							return false;
						}
					}
					// PONTEIROS: verifica a existencia de operaoes referencia a estrutura
					if(operacoesStruct == null)
						operacoesStruct = new LinkedList<Operacao>();
					// The list is reused across calls and cleared for each variable, so struct
					// operations never carry over from an earlier assignment.
					operacoesStruct.clear();
					// tk still holds the peeked token's id, because t has not moved past the
					// variable name yet.
					if(tk == 128 || tk == 129) {
						// obtem nome do membro
						t = a.nextToken(); // obtém próximo símbolo
						tk = t.getId();
						// The flag is false for member access straight on the variable and true
						// (431) for access through an indexed element. varResolvida is read back
						// after resolveMembroStruct.
						referenciaNaoResolvida = false;
						if(!resolveMembroStruct(vr, nomeP))
							return false;
						vr = varResolvida;
					}
					// Cria o nodo da variável
					NodoExp LNe = NodoExp.CriaNodoVariavel(vr, this);
					// The line is recorded before t moves past the name.
					LNe.linhaCodigoExp = t.getLinha();
					if(operacoesStruct.size() > 0)
						transfereOperacoesStructNodo(LNe);
					//PONTEIROS: verifica se possui operadores de indireção para trabalhar depois
					if (usoOperadorIndirecao)
						LNe.setCountOperadorIndirecao(countOperadorIndirecao);
					PNe.nE = LNe;
					// Like 371, this tests the peeked token after the name. Tokens 98 and 99 are
					// refused on a pointer, or after the indirection operator.
					if (tk == 98 || tk == 99) {
						if (usoOperadorIndirecao || vr.getPonteiro()) {
							adicionaAviso("Uso inválido de aritmética de ponteiros detectado na linha "+t.getLinha()+"."+
									    " Para incrementar o valor apontado pelo ponteiro use o operador de indireção dentro de par\u00c3\u0192\u00c2\u00aanteses na forma "+
										"'(*var)++;'.");
							return false;
						}
					}
					t = a.nextToken();  // obtém próximo símbolo
					tk = t.getId();

					PNodoExp PNeLin = null;
					PNodoExp PNeCol = null;
					// Trata vetor/matriz
					if (tk == 48) {
				                // PONTEIROS: operacoes com ponteiros nao podem ser executadas em vetores/matrizes
				       
				                if(usoOperadorIndirecao || usoOperadorEndereco){
				                // Address or indirection operators cannot be combined with an
				                // indexed vector or matrix.
				                adicionaAviso("Uso inválido de operador de ponteiro com vetor/matriz na linha "+t.getLinha()+". "+"Vetores e matrizes já funcionam como ponteiros.");
				                return false;
				                }

							PNeLin = new PNodoExp();
							if (!trata_dim1(vr, nomeP, nomefunc, PNe, PNeLin)) return false;
							// trata_dim1 and trata_dim2 advance t, so tk has to be re-read after
							// each one.
							tk = t.getId();
							if (tk == 48) {
								PNeCol = new PNodoExp();
								if (!trata_dim2(vr, nomeP, nomefunc, PNe, PNeCol)) return false;
							}
							tk = t.getId();
							// The row index goes to filhoE and the column index to filhoD.
							if(PNeCol != null)
								LNe.filhoD = PNeCol.nE;
							if(PNeLin != null)
								LNe.filhoE = PNeLin.nE;
					}
					// PONTEIROS: manejo de estruturas acessadas via indice (vet[i] ou matriz[a][b])
					if(tk == 128 || tk == 129) {
						// enfileira o acesso por índice à struct relacionada
						if(LNe.filhoD == null)
							enfileirarOperacaoStruct(LNe.filhoE, vr.getStructType());
						else
							enfileirarOperacaoStruct(LNe.filhoE, LNe.filhoD, vr.getStructType());
						referenciaNaoResolvida = true;
						varResolvida = vr;
						if(!resolveMembroStruct(varResolvida, nomeP))
							return false;
						t = a.nextToken(); // obtém próximo símbolo
						tk = t.getId();
						// Cria o nodo da variável
						LNe = NodoExp.CriaNodoVariavel(varResolvida, this);
						if(operacoesStruct.size() > 0)
							transfereOperacoesStructNodo(LNe);
						LNe.linhaCodigoExp = t.getLinha();
						PNe.nE = LNe;
					}
					if (tk == 28 || tk == 93 || tk == 94 || tk == 95 || tk == 110 ||
								tk == 96 || tk == 111 || tk == 113 ||
								tk == 112 || tk == 114 || tk == 115) {
								linha = t.getLinha();
								// Assigning to a whole vector is refused. The name must be
								// followed by an index.
								if (vr.vetor && PNeLin == null) {
									adicionaAviso("ERRO: Atribuição a vetor na linha "+t.getLinha()+". "+"Encontrou a palavra '"+t.getLexeme()+"'.");
									return false;
								}
								int tkop = tk;
								t = a.nextToken();
								tk = t.getId();
								linha = t.getLinha();
								PNodoExp Ne = new PNodoExp();
								if (Exp_Atrib(Ne, nomeP)) {
									Ne.nE.linhaCodigoExp = t.getLinha();
									// A right-hand side that is a bare vector variable, with no
									// index and no struct operations, is rejected.
									if ((Ne.nE.tipoNodo == 5) && Ne.nE.nodoVar.vetor &&
										(Ne.nE.filhoE == null) && !Ne.nE.existemOperacoesStruct()) {
										adicionaAviso("Falta o índice do elemento do vetor na atribuição na linha "+linha);
										return false;
									}
									// Only token 28 reaches this branch, because 444 also accepts
									// the ten compound tokens listed here. The right-hand tree is
									// attached unchanged as the assigned value.
									if ((tkop != 93) && (tkop != 94) && (tkop != 95) && (tkop != 96) && (tkop != 110) &&
										(tkop != 111) && (tkop != 112) && (tkop != 113) &&
										(tkop != 114) && (tkop != 115)) {
										// ponteiro estrutura no momento da atribuicao
										LNe.ExpAtrib = Ne.nE;
										// para o caso de uso de operacoes em estruturas
										if(LNe.existemOperacoesStruct())
											LNe.setTipoRetorno(tipoResolvido);
										// The indirection count goes on the node placed in the
										// code block, so the assignment writes through the
										// pointer.
										if (usoOperadorIndirecao) {
											// Passa o número de operadores de indireção para o nodo Ne
											// que é o nodo pai da expressão protanto o nodo que será inserido
											// no bloco de código da função principal
											PNe.nE.setCountOperadorIndirecao(countOperadorIndirecao);
										}

									} else {
										// Cria nodo da operação acumulada e soma orginal com o termo novo
										NodoExp Nop1;
										// para o caso de uso de operacoes em estruturas
										if(LNe.existemOperacoesStruct()) {
											Nop1 = NodoExp.CriaNodoVariavel(varResolvida, this);
											LNe.transfereOperacoesStructNodo(Nop1);
										} else
											Nop1 = NodoExp.CriaNodoVariavel(vr, this);
										
										if (PNeLin == null)
											Nop1.filhoE = null;
										else
											Nop1.filhoE = PNeLin.nE;
										if (PNeCol == null)
											Nop1.filhoD = null;
										else
											Nop1.filhoD = PNeCol.nE;
											
										// Mapeia o operador de atribuição acumulativa para a operação correspondente
										int tkop1 = 30;
										if (tkop == 93) tkop1 = 31;
										else if (tkop == 95) tkop1 = 29;
										else if (tkop == 96) tkop1 = 32;
										else if (tkop == 110) tkop1 = 34;
										else if (tkop == 111) tkop1 = 118;
										else if (tkop == 112) tkop1 = 119;
										else if (tkop == 113) tkop1 = 106;
										else if (tkop == 114) tkop1 = 107;
										else if (tkop == 115) tkop1 = 108;
										// With tkop 96, when both operands have return type 19,
										// operation 33 is used instead of 32.
										if (((Nop1.getTipoRetorno() == 19) && (Ne.nE.getTipoRetorno() == 19)) && tkop == 96) tkop1 = 33;

										Operacao op = new Operacao(tkop1);
										NodoExp Nop = NodoExp.CriaNodoOperador(op, this);
										Nop.setE(Nop1);
										Nop.setD(Ne.nE);
										if(LNe.existemOperacoesStruct())
											Nop.setTipoRetorno(tipoResolvido);
										else
											Nop.setTipoRetorno(vr.tipo);
										PNodoExp PNop = new PNodoExp();
										PNop.nE = Nop;
										Ne = PNop;
										// ponteiro estrutura no momento da atribuicao
										LNe.ExpAtrib = Ne.nE;
										// PONTEIROS: se utilizou o operador de indireção na atribuição
										if (usoOperadorIndirecao) {
											// Passa o número de operadores de indireção para o nodo Nop1
											Nop1.setCountOperadorIndirecao(countOperadorIndirecao);
											// Passa o número de operadores de indireção para o nodo Ne
											// que é o nodo pai da expressão protanto o nodo que será inserido
											// no bloco de código da função principal
											LNe.setCountOperadorIndirecao(countOperadorIndirecao);
										}
									}
									return true;
								} else {
									return false;
								}
					} else {
						// A expressão era somente uma variável
						// Volta e processa como expressão
						a.setPosition(posicao);
						a.lin = linposicao;
						a.lt = ltposicao;
						t = tk_posicao;
						return Exp_Ternaria(PNe, nomeP);
					}
				} else {
					adicionaAviso("ERRO: variável "+t.getLexeme()+" não declarada na linha "+t.getLinha()+".");
					return false;
				}
			}
		}
		// Anything that does not start with an identifier, after the optional pointer operators,
		// is parsed as a plain expression.
		if (!Exp_ou_logico(PNe, nomeP)) return false;
		if (usoOperadorIndirecao) {
			// Atualiza o nodo da expressão incluindo a contagem de operadores de indireção
			PNe.nE.setCountOperadorIndirecao(PNe.nE.getCountOperadorIndirecao() + 1);
		}
		// The address operator wraps the finished expression as the left child of an operator 97
		// node.
		if (usoOperadorEndereco) {
			// Envolve a expressão com o operador de endereço
			Operacao op = new Operacao(97);
			NodoExp Nop = NodoExp.CriaNodoOperador(op, this);
			Nop.setE(PNe.nE);
			PNe.nE = Nop;
		}
		return true;
	}
	
}
