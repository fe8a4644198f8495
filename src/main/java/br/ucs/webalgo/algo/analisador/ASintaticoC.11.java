package br.ucs.webalgo.algo.analisador;

import br.ucs.webalgo.algo.gui.AlgoPanel;

/**
 * Parser for the C variant. It pulls tokens from a into t and builds the Intermediario chain that
 * gera_codigo turns into the execution array. Every handler leaves t on the first token it did not
 * consume.
 */
public class ASintaticoC extends Constantes implements Runnable, IntfASintatico {

	public ALexicoC a;
	Token t;
	AlgoPanel screen;
	private RepositorioAvisos repositorioAvisos;  //repositorio de mensagens
	
	public boolean execTudo = true;
	
	int nivel_escopo = 0;
	int totalLinhas = 0;
	
	int linFluxo = 0;
	Intermediario[] vetIntermediario ;
	
	Intermediario primeiraLinha = null;
	Intermediario lista_inic_glob = null;
	
	int inicioPrincipal; 

	@Override
	public boolean dec_var_C(OFuncao funcao, String nomeP, int tk) {
		int tk_tipo = tk; 
		// This keeps the token as written (25 for a typedef name), while tk_tipo may be replaced
		// by the resolved simple type. Initializers receive this original token.
		int tipoVariavelAtrib = tk;
		StructType structType = null;
		boolean ponteiro = false;
		int countNivelPonteiro = 0;
		if(tk == 19 || tk == 20  || tk == 91){
			t = a.nextToken();
			tk = t.getId();
		} else if(tk == 25){
			// A name that matches a struct type is tried before typedefs, so the struct meaning
			// wins.
			structType = buscaStructPorTipo(t.getLexeme(), funcao);
			if(structType != null){
				t = a.nextToken();
				tk = t.getId();
			} else {
				TipoSimples tp = resolveTipoSimples(t.getLexeme(), funcao);
				if(tp != null){
					tk_tipo = tp.getTipo();
					t = a.nextToken();
					tk = t.getId();
					// A pointer typedef carries its own indirection count, which later stars add
					// to.
					if(tp.getPonteiro()){
						ponteiro = true;
						countNivelPonteiro = tp.getContOperadorIndirecao();
					}						
				} else {
					adicionaAviso("ERRO: Esperava tipo primitivo ou identificador de tipo complexo na linha "
							+ (t.getLinha()) + "."
							+ " Encontrou a palavra '"
							+ t.getLexeme() + "'.");
					return false;
				}
			}
			
		} else if(tk == 126){
			t = a.nextToken();
			tk = t.getId();
			structType = buscaStructPorNome(t.getLexeme());
			if(structType == null){
				adicionaAviso("ERRO: Struct "+t.getLexeme()+" usada na linha "+t.getLinha()+" n\u00e3o foi declarada.");
				return false;
			}
			t = a.nextToken();
			tk = t.getId();
		} else {
			adicionaAviso("ERRO: Esperava o tipo na linha " + (t.getLinha())
					+ ". Encontrou a palavra '"
					+ t.getLexeme() + "'.");
			return false;
		}
		if(tk == 29){
			ponteiro = true;
			while(tk == 29){
				countNivelPonteiro++;
				t = a.nextToken();
				tk = t.getId();
			}
		}
		if (tk != 25) {
			adicionaAviso("ERRO: Esperava o nome da vari\u00e1vel na linha "
					+ (t.getLinha()) + ". Encontrou a palavra '"
					+ t.getLexeme() + "'.");
			return false;
		}
		while (tk == 25 || tk == 29) {
			if(tk == 29){
				ponteiro = true;
				while(tk == 29){
					countNivelPonteiro++;
					t = a.nextToken();
					tk = t.getId();
				}
			}
			String nome = t.getLexeme();
			//nomes no escopo local comecam com @[nome da funcao]@ na tabela de simbolos
			if (nomeP != null){  
				// The function prefix lets equal names in different functions coexist in the
				// shared symbol table. The duplicate check below uses the prefixed name and the
				// current scope level.
				nome = "@" + nomeP + "@"+ nome;
			}
			//verifica se a variavel ja nao foi declarada neste nivel
			OTipo var = confVarMesmoNivel(nome, nomeP, nivel_escopo);
			if (var != null) {
				adicionaAviso("ERRO: vari\u00e1vel '" + t.getLexeme()
						+ "' j\u00e1 declarada na linha " + t.getLinha());
				return false;
			}
			//aloca e registra delaracao 
			boolean func;
			if (funcao != null) {
				func = true;
			} else {
				func = false;
			}

			var = new OTipo(screen, false, func, false);
			var.setNome(nome);
			var.setaNivel(nivel_escopo);
			// se for ponteiro e struct NAO faz alocacao de variavel
			if(ponteiro){ 
				var.setPonteiro(ponteiro);
				var.setContadorNiveisPonteiro(countNivelPonteiro);
				if(structType != null){
					// ao declarar um ponteiro nao faço instancia de nenhuma Struct
					var.setTipo(126);
					var.setStructType(structType);
				}
			} else if(structType != null){
				 // cria nova instancia de Struct
				var = structType.retornaInstancia(funcao, nome, nivel_escopo);
			} 			
			
			// The variable is registered before any dimensions are read, and the array setup below
			// changes this same object.
			if (!poe_lista_globais_nivel(var)) {
				return false;
			}
			//se for variavel local, entra em lista de locais
			if (funcao != null) {
				funcao.poe_local(var);
			}
			t = a.nextToken();
			tk = t.getId();
			// aqui faz teste para vetor e matriz
			if (tk == 48) {
				t = a.nextToken();
				tk = t.getId();
				// testa se aparece valor inteiro como dimensao do vetor
				if (tk != 24) {
					adicionaAviso("ERRO: Esperava dimens\u00e3o do vetor na linha "
							+ (t.getLinha()) + ". Encontrou a palavra '"
							+ t.getLexeme() + "'.");
					return false;
				}
				// aqui sabe-se que eh um vetor
				int NumLin = Integer.valueOf(t.getLexeme());
				
				t = a.nextToken();
				tk = t.getId();
				//fecha colchete
				if (tk != 50) {
					adicionaAviso("ERRO: Esperava fecha colchete na linha "
							+ (t.getLinha()) + ". Encontrou a palavra '"
							+ t.getLexeme() + "'.");
					return false;
				}
				t = a.nextToken();
				tk = t.getId();
				var.setaTipoVetor(true);
				if(structType == null){
					var.setTipo(tk_tipo);
					var.setInicioFim(0, NumLin-1);
				} else { 
					// aqui faz alocacoes para vetor
					var.alocaVetorStruct(funcao, nivel_escopo, 0, NumLin-1);
				}
				//ver se tiver inicializacao
				//aqui faz inicializacao do Vetor *************************
				if (tk == 28) {
					if(structType != null){
						adicionaAviso("ERRO: n\u00e3o \u00e9 poss\u00edvel inicializar vetores de structs na declara\u00e7\u00e3o.");
						return false;
					}
					t = a.nextToken();
					tk = t.getId();
					// A string-token initializer is accepted only for type 91. Every other type
					// needs a brace list.
					if(tk == 23 && tk_tipo != 91){
						adicionaAviso("ERRO: Inicializador de vetor exige valores entre chaves na linha "
								+ (t.getLinha()) + ". Encontrou a palavra '"
								+ t.getLexeme() + "'.");
						return false;
					}
					if(tk != 23){ //inic vetor diferente de string
						// The lexer reads differently while this flag is set. It is cleared again
						// once the list ends.
						a.flag_inicvet = true;
						if(tk != 71){
							adicionaAviso("ERRO: Inicializador de vetor exige valores entre chaves na linha "
									+ (t.getLinha()) + ". Encontrou a palavra '"
									+ t.getLexeme() + "'.");
							return false;
						}
						t = a.nextToken();
						tk = t.getId();
						// The count must match exactly. Every element but the last needs a
						// following comma, and the last needs a closing 72. With [3], {1,2} fails
						// as too few at i=1, and {1,2,3,4} fails as too many at i=2.
						for(int i = 0; i < NumLin; i++){
							if(!trata_inic_vetor(nome, funcao, nomeP, tipoVariavelAtrib, i))
								return false;
							tk = t.getId();
							if(tk != 27 && i < NumLin-1){
								adicionaAviso("ERRO: Quantidade de inicializadores menor que tamanho do vetor na linha "
										+ (t.getLinha()) + ". Encontrou a palavra '"
										+ t.getLexeme() + "'.");
								return false;
							}
							if(tk == 27 && i == NumLin-1){
								adicionaAviso("ERRO: Quantidade de inicializadores maior que tamanho do vetor na linha "
										+ (t.getLinha()) + ". Encontrou a palavra '"
										+ t.getLexeme() + "'.");
								return false;
							}
							if(tk != 72 && i == NumLin-1){
								adicionaAviso("ERRO: Esperava fecha chaves  na linha "
										+ (t.getLinha()) + ". Encontrou a palavra '"
										+ t.getLexeme() + "'.");
								return false;
							}
							t = a.nextToken();
							tk = t.getId();
						}	
						a.flag_inicvet = false;
					} else {
						String lexema = t.getLexeme();
						if(!trata_inic_string(t.getLinha(), nome, funcao, nomeP, lexema))
							return false;
						t = a.nextToken();
						tk = t.getId();
					}
				} else if (tk == 48) { //aqui possiveis inicializadores de matrizes
					t = a.nextToken();
					tk = t.getId();
					// testa se aparece valor inteiro como dimensao da matriz
					if (tk != 24) {
						adicionaAviso("ERRO: Esperava dimens\u00e3o do vetor na linha "
								+ (t.getLinha()) + ". Encontrou a palavra '"
								+ t.getLexeme() + "'.");
						return false;
					}
					// aqui sabe-se que eh uma matriz
					int NumCol = Integer.valueOf(t.getLexeme());
					
					t = a.nextToken();
					tk = t.getId();
					//fecha colchete
					if (tk != 50) {
						adicionaAviso("ERRO: Esperava fecha colchete na linha "
								+ (t.getLinha()) + ". Encontrou a palavra '"
								+ t.getLexeme() + "'.");
						return false;
					}
					var.setaTipoVetor(true);
					if(structType == null){
						var.setTipo(tk_tipo);
						var.setInicioFim(0, NumLin-1, 0, NumCol-1);
					} else {
						var.alocaMatrizStruct(funcao, nivel_escopo, 0, NumLin-1, 0, NumCol-1);
					}
					//ver se tiver inicializacao
					//aqui faz inicializacao da Matriz ********************************
					t = a.nextToken();
					tk = t.getId();
					
					if (tk == 28) {
						if(structType != null){
							adicionaAviso("ERRO: n\u00e3o \u00e9 poss\u00edvel inicializar matrizes de structs na declara\u00e7\u00e3o.");
							return false;
						}
						a.flag_inicvet = true;
						t = a.nextToken();
						tk = t.getId();
						if(tk != 71){
							adicionaAviso("ERRO: Inicializador de matriz exige valores entre chaves na linha "
									+ (t.getLinha()) + ". Encontrou a palavra '"
									+ t.getLexeme() + "'.");
							return false;
						}
						t = a.nextToken();
						tk = t.getId();
						// Each row has its own braces and rows are separated by commas, so [2][3]
						// needs {{a,b,c},{d,e,f}}. The same exact-count rules as for vectors apply
						// per row and per column.
						for(int i = 0; i < NumLin; i++){ //setas as linhas da matriz
							if(tk != 71){
								adicionaAviso("ERRO: Inicializador de linha de matriz exige valores entre chaves na linha "
										+ (t.getLinha()) + ". Encontrou a palavra '"
										+ t.getLexeme() + "'.");
								return false;
							}
							
							t = a.nextToken();
							tk = t.getId();
							for(int j = 0; j < NumCol; j++){ //setas o colunas da linha da matriz corrente
								if(!trata_inic_matriz(nome, funcao, nomeP, tipoVariavelAtrib, i, j))
									return false;
								tk = t.getId();
								if(tk != 27 && j < NumCol-1){
									adicionaAviso("ERRO: Quantidade de inicializadores menor que n\u00famero de colunas da matriz na linha "
											+ (t.getLinha()) + ". Encontrou a palavra '"
											+ t.getLexeme() + "'.");
									return false;
								}
								if(tk == 27 && j == NumCol-1){
									adicionaAviso("ERRO: Quantidade de inicializadores maior que n\u00famero de colunas da matriz na linha "
											+ (t.getLinha()) + ". Encontrou a palavra '"
											+ t.getLexeme() + "'.");
									return false;
								}
								if(tk != 72 && j == NumCol-1){
									adicionaAviso("ERRO: Esperava fecha chaves  na linha "
											+ (t.getLinha()) + ". Encontrou a palavra '"
											+ t.getLexeme() + "'.");
									return false;
								}
								
								t = a.nextToken();
								tk = t.getId();
							}
							if(tk != 27 && i < NumLin-1){
								adicionaAviso("ERRO: Quantidade de inicializadores menor que n\u00famero de linhas da matriz na linha "
										+ (t.getLinha()) + ". Encontrou a palavra '"
										+ t.getLexeme() + "'.");
								return false;
							}
							if(tk == 27 && i == NumLin-1){
								adicionaAviso("ERRO: Quantidade de inicializadores maior que n\u00famero de linhas da matriz na linha "
										+ (t.getLinha()) + ". Encontrou a palavra '"
										+ t.getLexeme() + "'.");
								return false;
							}
							if(tk != 72 && i == NumLin-1){
								adicionaAviso("ERRO: Esperava fecha chaves  na linha "
										+ (t.getLinha()) + ". Encontrou a palavra '"
										+ t.getLexeme() + "'.");
								return false;
							}
							t = a.nextToken();
							tk = t.getId();
						}
					}
					// Cleared even when no initializer followed.
					a.flag_inicvet = false;
					
				} else {
					var.setaTipoVetor(true);
					if(structType == null){
						var.setInicioFim(0, NumLin-1);
					} else {						
						var.alocaVetorStruct(funcao, nivel_escopo, 0, NumLin-1);
					} 
				}
			}			
			// Struct instances keep their own type, and a struct pointer keeps the 126 set above.
			if(structType == null){
				var.setTipo(tk_tipo);
			} 				
			//checa inicializacao
			if (tk == 28) {
				if (!trata_inic(nome, funcao, nomeP, tipoVariavelAtrib)) {
					return false;
				}
			}
			tk = t.getId();
			// A comma starts the next declarator, which must be a name or pointer stars.
			if (tk == 27) {
				t = a.nextToken();
				tk = t.getId();
				if (tk != 25 && tk != 29) {
					adicionaAviso("ERRO: Esperava identificador ap\u00f3s v\u00edrgula na linha "
							+ (t.getLinha()) + ". Encontrou a palavra '"
							+ t.getLexeme() + "'.");
					return false;
				}
			}
			// Pointer level belongs to one declarator, so in int *a, b only a is a pointer.
			ponteiro = false;
			countNivelPonteiro = 0;
		}
		if (tk != 61) {
			adicionaAviso("ERRO2: Esperados ponto e v\u00edrgula ou v\u00edrgula na linha "
					+ (t.getLinha()) + ". Encontrou a palavra '"
					+ t.getLexeme() + "'.");
			return false;
		}
		t = a.nextToken();
		tk = t.getId();
		
        return true;
	}	
	
	// Trata um comando, inclusive declarações
	public boolean comandoC(OFuncao funcao, String nomeP, boolean aninhado) {
		int tk = t.getId();
		
		//deixa ; ficar em paz
		if (tk == 61) {
			t = a.nextToken();
			tk = t.getId();
			return true;
		}
		//leitura de var
		else if (tk == 85) {

			if (!leitura(nomeP))
				return false;
			return true;
		}
		
		StructType structType = null;
		// An identifier starts a declaration only when it names a struct type. Otherwise it is
		// parsed as an expression.
		if(tk == 25){
			structType = buscaStructPorTipo(t.getLexeme(), funcao);
		}
		
		// verifica se eh declaração de variável
		if (tk == 19 || tk == 20  || tk == 91 || structType != null) {
			//chama a declaração com o respectivo tipo
			if (!dec_var_C(funcao, nomeP, tk))
				return false;
			return true;
		} else if (tk == 126) {
			if(!Struct(funcao, nomeP)){
				adicionaAviso("ERRO: Reconhecimento de struct falhou.");
				return false;
			}
			return true;
		} else if( tk == 127){
			if(!TypeDef(funcao, nomeP)){
				adicionaAviso("ERRO: Reconhecimento de typedef falhou.");
				return false;
			}
			return true;
		} else if (tk == 86) {
			if (!escrita(nomeP, false))
				return false;
			return true;
		} else if (tk == 79) {
			if (!se(funcao, nomeP, aninhado))
				return false;
			return true;
		} else if (tk == 81) {
			if (!enquanto(funcao, nomeP, aninhado))
				return false;
			return true;
		} else if (tk == 82) {
			if (!dowhile(funcao, nomeP, aninhado))
				return false;
			return true;
		} else if (tk == 80) {
			if (!para(funcao, nomeP, aninhado))
				return false;
			return true;
		} else if (tk == 87) {
			if (!interrompa(nomeP, aninhado))
				return false;
			return true;
		} else if (tk == 102) {
			if (!continua(nomeP, aninhado))
				return false;
			return true;
		} else if (tk == 103) {
			if(!com_switch(funcao, nomeP, aninhado))
				return false;
			return true;
		} else if (tk == 90) {
			if (!retorna(nomeP))
				return false;
			return true;
		} else if (tk == 71) { // bloco invoca comando novamente
			
			t = a.nextToken();
			tk = t.getId();
			// Declarations inside the block are made one level deeper.
			nivel_escopo++;
			// bloco vazio nao eh aceito
			do {
				// An empty block is rejected with no warning added.
				if (tk == 72)
					return false;
				if (!comandoC(funcao, nomeP, aninhado))
					return false;
				tk = t.getId();
			} while (tk != 72);

			t = a.nextToken();
			tk = t.getId();
			// decrementa o nivel de escopo neste bloco em sua desalocacao no
			// analisador
			nivel_escopo--;
			desaloca_lista_globais(nivel_escopo);
			return true;
		} else {
			if (!comando_expressao(nomeP))
				return false;

			tk = t.getId();
			if (tk != 61) {
				adicionaAviso("ERRO3: Esperava ponto_e_v\u00edrgula na linha "
						+ (t.getLinha()) + ". Encontrou palavra '"
						+ t.getLexeme() + "'");
				return false;
			}
			t = a.nextToken();
			tk = t.getId();
			return true;
		}

	}

	/**
	 * Parses statements up to token 72 and returns with t still on it, so the caller can check the
	 * closing brace.
	 */
	public boolean comandosC(OFuncao funcao, String nomeP) {		
		int tk = t.getId();
		
		while (tk != 72) {
			tk = t.getId();
			
			StructType structType = null;
			if(tk == 25){
				structType = buscaStructPorTipo(t.getLexeme(), funcao);
			}
			
			// verifica se eh declaração de variável
			if (tk == 19 || tk == 20  || tk == 91 || structType != null) {
				//chama a declaração com o respectivo tipo
				if (!dec_var_C(funcao, nomeP, tk))
					return false;
			} else if (tk == 126) {
				if(!Struct(funcao, nomeP)){
					adicionaAviso("ERRO: Reconhecimento de struct falhou no M\u00e9todo comandosC.");
					return false;
				}
			} else if( tk == 127){
				if(!TypeDef(funcao, nomeP)){
					adicionaAviso("ERRO: Reconhecimento de typedef falhou no M\u00e9todo comandosC.");
					return false;
				}
			} else if (tk == 61) {
				t = a.nextToken();
				tk = t.getId();
			} else if (tk == 85) {
				if (!leitura(nomeP))
					return false;
			} else if (tk == 86) {
				if (!escrita(nomeP, false))
					return false;
		    } else if (tk == 90) {
				if (!retorna(nomeP))
					return false;				
			} else if (tk == 80) {
				if (!para(funcao, nomeP, false))
					return false;
			} else if (tk == 82) {
				if (!dowhile(funcao, nomeP, false))
					return false;
			} else if (tk == 81) {
				if (!enquanto(funcao, nomeP, false))
					return false;
			} else if (tk == 79) {
				if (!se(funcao, nomeP, false))
					return false;
			} else if (tk == 103) {
				if(!com_switch(funcao, nomeP, false))
					return false;
			} else if (tk == 72) { // fim do bloco
				
				return true;
			} else {
				if (!comando_expressao(nomeP))
					return false;

				tk = t.getId();
				if (tk != 61) {
					adicionaAviso("ERRO3: Esperava ponto_e_v\u00edrgula na linha "
							+ (t.getLinha()) + ". Encontrou palavra '"
							+ t.getLexeme() + "'");
					return false;
				}
				t = a.nextToken();
				tk = t.getId();
			}
		}
		return true;
	}

	/**
	 * Parses a function body and requires the closing 72. A return node is appended at that line,
	 * so the function's flow always ends in a return even without an explicit one.
	 */
	public boolean corpoC(OFuncao funcao, String nomeP) {
		if (comandosC(funcao, nomeP)) {
			int tk = t.getId();			
			//se não houver fecha chaves entao deu erro
			if(tk != 72){
				adicionaAviso("ERRO4: Faltou Fecha Chaves na linha "
						+ (t.getLinha()) + ". Encontrou palavra '"
						+ t.getLexeme() + "'");
				return false;
			}
			
			Intermediario nodo = Intermediario.CriaComandoRetornaFuncao(funcao, null, screen, this, t.getLinha());
			//coloca pelo menos uma linha ou o nodo inicial no final do fluxo
			cadLinha(nodo);

			t = a.nextToken();
			tk = t.getId();

			// The body succeeds only if verifica_pendencias also passes after the brace is
			// consumed.
			if(verifica_pendencias()) return true;
			else return false;
		} else {
			return false;
		}
	}

	/**
	 * Called after a successful compile. It wraps the parsed chain with startup nodes and flattens
	 * it into vetIntermediario for execution.
	 */
	void gera_codigo() {
		
		adicionaAviso("\n");
		adicionaAviso("Compilado com sucesso");
		adicionaAviso("Vai executar");
		//chama relatorio de execucao de compilacao 
		if(repositorioAvisos != null){
			repositorioAvisos.setCompOK();
		}	
		
		usoVar();		

		// aqui coloca ultima linha da array de execução para o fim do processo de
		// execução
		Intermediario nodoFim = Intermediario.CriaComandoFimAlgoritmo(0,
				screen, this);
		// The startup nodes are handed to cadLinhaInic in reverse order: the end node, then the
		// main call, then the global initializers from last to first.
		cadLinhaInic(nodoFim);

		// cria uma atribuicao ao identificador "main" com a chamada da funcao principal
		OFuncao nodoF = confFunc("main");
		// Execution reaches main through an assignment of its call result to the name "main".
		NodoExp nodomain = NodoExp.CriaNodoChamadaFuncao("main", 67, this, nodoF, 0);
		
		PNodoExp PNodoMain = new PNodoExp();
		PNodoMain.nE = nodomain;
		Intermediario nodoI = Intermediario.CriaComandoAtribuicao(0,"main", null, null, PNodoMain, null, screen, this);
		
				
		cadLinhaInic(nodoI);
		
		//coloca lista de nodos iniciais dos globais na lista de intermediarios
		Intermediario nodoSeg;
		Intermediario nodoinic = ultLinha(lista_inic_glob); // pega ultima linha da lista iniciais
		while(nodoinic != null){
			// The previous link is saved before the node is handed to cadLinhaInic, so the walk
			// does not depend on its links afterwards.
			nodoSeg = nodoinic.anterior;
			cadLinhaInic(nodoinic);
			nodoinic = nodoSeg;
		}
		
		// gera a sequencia de intermediarios a partir da primeira linha
		vetIntermediario = new Intermediario[totalLinhas + 1];
		// coloca array do fluxo no aplicacao
		Intermediario pt = primeiraLinha;
		int i = 0;
		linFluxo = 0;		
		while (pt != null) {
			vetIntermediario[i] = pt;			
			pt = pt.proximo;
			i++;
		}
		linFluxo = 0;
		
		// With no screen nothing is highlighted. When everything is run, the first line of main is
		// highlighted only in slow mode.
		if(screen != null){
			if(execTudo){
				if(screen.getLento().isSelected())
					screen.aplicaLinha(vetIntermediario[inicioPrincipal].linhaCodigo, false);
			} else {
				screen.aplicaLinha(vetIntermediario[inicioPrincipal].linhaCodigo, false);
			}
		}
	}
	
}
