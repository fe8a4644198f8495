package br.ucs.webalgo.algo.analisador;

import br.ucs.webalgo.algo.gui.AlgoPanel;

/**
 * Parser and interpreter for C-style source. It parses top-level declarations, generates the
 * intermediate command array, then steps through it on a worker thread, synchronously, or once per
 * input set during validation.
 */
public class ASintaticoC extends Constantes implements Runnable,IntfASintatico  {

	public Monitor mo;
	public ALexicoC a;
	Token t;
	AlgoPanel screen;
	
	boolean executouOK = true;
	public boolean executarX = true;
	
	public boolean execTudo = true;
	
	private boolean achouBP = false;
	Thread th;
	int cont_inst;
	int totalLinhas;
	int totalLinhasinic;
	OTipo primeiroPonteiroVariaveis;
	OFuncao primeiraFuncao; 
	
    int linFluxo;
    /**
     * Indexed by linFluxo. Only entries below totalLinhas are executed.
     */
    Intermediario []vetIntermediario;  // vetor de instruções intermediário
	
	Intermediario primeiraLinha;
	Intermediario listaglobal;
	Intermediario lista_inic_glob;
	int inicioPrincipal;
	private int nivelAninhamentoStruct; // Conta e define o nível do struct sendo lido na execução do código.

	/**
	 * Parses top-level declarations until token id 88. It fails on the first bad declaration and
	 * also fails if no "main" function was declared.
	 */
	boolean Analise_Sintatica() {
		primeiraLinha = null;
		int tk;
		boolean isMain;
	
		// Generated code starts here. run() and rune() reset linFluxo to this value before each
		// new input set.
		inicioPrincipal = totalLinhas;

		a.inicia();
		int p = a.getPosition();
		Token tant = null;

		t = a.nextToken(); 
		tk = t.getId();
		
		nivelAninhamentoStruct = 0;
		while (tk != 88)
		{
			if (tk == 126) // struct
			{
				if (!Struct(null, null))
				{
					adicionaAviso("ERRO: Reconhecimento de struct falhou no Método Analise_Sintatica.");
					return false;
				}
			}
			else
				if (tk == 127)
				{
					// Reconhecimento de typedef.
					if (!TypeDef(null, null))
					{
						adicionaAviso("ERRO: Reconhecimento de typedef falhou no Método Analise_Sintatica.");
						return false;
					}
				}
				else
				{
					boolean retornaPonteiro = false;
					// main is accepted without a return type and is given type 19. Its name token
					// is saved in tant so that later steps can read the declaration again from the
					// name.
					isMain = t.getLexeme().compareTo("main") == 0;
					int tipo;
					if (isMain) {
						tipo = 19;
						p = a.getPosition();
						tant = new Token(t.getId(), t.getLexeme(),
								t.getPosition(), t.getLinha());
					} else {
						if (tk == 67 || tk == 19 || tk == 91 || tk == 20)
							tipo = tk;
						else if (tk == 25)
						{
							TipoSimples tp = resolveTipoSimples(t.getLexeme());
	
							if (tp == null) {
								adicionaAviso("ERRO: Esperava tipo primitivo ou identificador de tipo complexo na linha "
										+ t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
								return false;
							}
							tipo = tp.getTipo();
	
							if (tp.getPonteiro()) {
								retornaPonteiro = true;
							}
							
						}
						else {
							adicionaAviso("ERRO: Esperava especificação de tipo na linha "
									+ t.getLinha() + ". Encontrou a palavra '"
									+ t.getLexeme() + "'.");
							return false;
						}
						// Saves the position and a copy of the type token before reading ahead, so
						// that the declaration can be read again from its start.
						p = a.getPosition();
						tant = new Token(t.getId(), t.getLexeme(),
								t.getPosition(), t.getLinha());
						t = a.nextToken();
						tk = t.getId();
	
	
					}
					
					if (tk == 29) { // operador de indireção '*'
						retornaPonteiro = true;
						
						// Any number of '*' is skipped. They only mark the return as a pointer, so
						// "int **f" and "int *f" are treated the same here.
						while(tk == 29) {
							t = a.nextToken();
							tk = t.getId();
						}
					}
					
					if (tk != 25) {
						adicionaAviso("ERRO: Esperava identificador como nome da função na linha "
								+ t.getLinha() + ". Encontrou a palavra '"
								+ t.getLexeme() + "'.");
						return false;
					}
	
					// This check comes after the name check, so "*main" is reported here rather
					// than as a missing type.
					if (retornaPonteiro && isMain) {
						adicionaAviso("ERRO: função main não pode retornar um ponteiro. Retirar o operador de indireção '*' na linha "
								+ t.getLinha() + ".");
						return false;
					}
						
					t = a.nextToken();
					tk = t.getId();
					// Token id 35 after the name makes this a function declaration. Otherwise it
					// is a variable declaration. In both cases the parser goes back to p and tant,
					// so the declaration is read again from its first token.
					if (tk == 35) {
						a.setPosition(p);
	
						if (tant != null) {
							t = new Token(tant.getId(), tant.getLexeme(),
									tant.getPosition(), tant.getLinha());
						}
	
						if (!dec_funcao(null, null)) {
							return false;
						}
	
						p = a.getPosition();
						tant = new Token(t.getId(), t.getLexeme(),
								t.getPosition(), t.getLinha());
					} else {
						a.setPosition(p);
						if (tant != null) {
							t = new Token(tant.getId(), tant.getLexeme(),
									tant.getPosition(), tant.getLinha());
						}
	
						if (!dec_var_C(null, null, tipo)) {
							return false;
						}
					}
				}
		}

		if (confFunc("main") == null) {
			adicionaAviso("Erro: função main não encontrada");
			return false;
		}

		return true;
	}
	

	public boolean algoritmo(boolean PexecTudo) {

		if (!Analise_Sintatica())
			return false;

		// Code is generated and run only when the lexer reported no error. Without a screen, the
		// result is true once code is generated and nothing is executed.
		if (a.erroL == false) {
			gera_codigo();
			
			executarX = true;
			cont_inst = 0;
			execTudo = PexecTudo;
			if(screen != null)
				return roda();
			return true;
		} else {
			adicionaAviso("\n");
			// Messages of two characters or less are replaced by the generic "invalid character"
			// text.
			if (a.tErro.length() > 2) {
				adicionaAviso(a.tErro + " na linha "
						+ a.LinhaErro);
				a.tErro = "";
			} else {
				adicionaAviso("Caractere inválido na linha "
						+ a.LinhaErro);
			}
			if(screen != null)
				screen.mostraValidacao();
			return false;
		}
	}
	
	public boolean algoritmo_valida(boolean execTudo) {
		// Unlike algoritmo(), this clears the previous program's lists and counters before parsing
		// again.
		primeiroPonteiroVariaveis = null;
		primeiraFuncao = null; 
		
		primeiraLinha = null;
		listaglobal = null;
		lista_inic_glob = null;
		totalLinhas = 0;
		totalLinhasinic = 0;
		vetIntermediario = null;
		if (!Analise_Sintatica())
			return false;

		if (a.erroL == false) {
			gera_codigo();
				
			executarX = true;
			cont_inst = 0;
				
			return rune();
		} else {
			adicionaAviso("\n");
			if (a.tErro.length() > 2) {
				adicionaAviso(a.tErro + " na linha "
						+ a.LinhaErro);
				a.tErro = "";
			} else {
				adicionaAviso("Caractere inválido na linha "
						+ a.LinhaErro);
			}
			if(screen != null)
				screen.mostraValidacao();

			return false;
		}
	}
	
	public boolean roda() {
		// Runs run() on a new thread, so the caller returns before execution ends.
		th = new Thread(this);
		th.start();
	    return true;
	 }
	
	public void rodaSincrono() {
		executarX = true;
		cont_inst = 0;
		execTudo = true;
		linFluxo = 0;

		AutomaticTester testador = AutomaticTester
				.GetAutomaticTester();
		CasoTestes casoTestes = CasoTestes.GetCasoTestesAtual();
		// Without a current test case, nothing is executed.
		if (casoTestes != null) {
			testador.GeraTextoSaida("Iniciando execução do caso de testes\n");
			testador.GeraTextoSaida(casoTestes.toString() + "\n");
		} else {
			return;
		}
		MsgErro.ativarDump();

		while (executarX) {
			if (execTudo) {
				boolean prox = false;
				try {
					prox = proximoComando();
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
				if ( prox && executarX) {
					continue;
				}

				if (!executouOK) {
					executarX = false;
					// A breakpoint has already set executarX to false, so this continue ends the
					// loop.
					if (achouBP)
						continue;
				}
			} else {
				boolean prox = false;
				try {
					prox = proximoComando();
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
				if ( (prox && executarX) || achouBP) {
					continue;
				}
			}
			break; // fim durante execução do passo
		}
		// Reset so that the next run does not start in the failed state.
		executouOK = true;
		return;
	}

	
	public void run() {
		int ins = 0, tot = screen.getEntSai().getNEntradas();

		while (true) {
			if (executarX) {
				screen.getJBCompilaExecuta().setEnabled(false);
				screen.setExecutando(true);

				if (execTudo) { // sem parada
					screen.getJBPasso().setEnabled(false);
					screen.getJBContinua().setEnabled(false);
					if ( ! screen.getValidando() ) {
						if(screen.getLento().isSelected()) {
							try {
								// Slow mode delays each step by 600 ms. This is skipped while
								// validating.
								Thread.sleep(600);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					
					boolean prox = false;
					try {
						prox = proximoComando();
					} catch (Throwable e1) {
						e1.printStackTrace();
					}
					if ( prox && executarX) {
						continue;
					}

					if (!executouOK) {
						executarX = false;
						if (achouBP)
							continue;
					} else
						if ( ! screen.getValidando() )
							screen.mostraResultados();

				} else { // executou passo
					screen.getJBPasso().setEnabled(true);
					screen.getJBContinua().setEnabled(true);

					mo.wM();
					boolean prox = false;
					try {
						prox = proximoComando();
					} catch (Throwable e1) {
						e1.printStackTrace();
					}
					if ( (prox && executarX) || achouBP) {
						continue;
					}
				}
			}

			if ( ! screen.getValidando() )
				break; // sem parada

			// One pass per input set. With tot = 3, passes end at ins = 1 and ins = 2, which load
			// entries 1 and 2, and ins = 3 shows the validation.
			if ( ++ins == tot)  {
				screen.mostraValidacao();
				break;						
			}
			if ( ins < tot && executouOK ) {
				linFluxo = inicioPrincipal;
				screen.getEntSai().entradaNova(ins);				
			} else {
				// A failed pass ends validation unless it stopped on a breakpoint.
				if ( ! achouBP )
					break;
			}
		}

		screen.setValidando(false);
		screen.getJBPasso().setEnabled(true);
		screen.getJBContinua().setEnabled(false);
		screen.getJBParar().setEnabled(false);
		screen.getJBCompilaExecuta().setEnabled(true);
		if (!achouBP)
			screen.setExecutando(false);

		executouOK = true;
	}
	
	public boolean rune(){
		int ins = 0, tot = screen.getEntSai().getNEntradas();

		while (true) {
			if (executarX) {
				screen.getJBCompilaExecuta().setEnabled(false);
				screen.setExecutando(true);

				if (execTudo) { // sem parada
					screen.getJBPasso().setEnabled(false);
					screen.getJBContinua().setEnabled(false);

					boolean prox = false;
					try {
						prox = proximoComando();
					} catch (Throwable e1) {
						e1.printStackTrace();
					}
					if ( prox && executarX) {
						continue;
					}

					if (!executouOK) {
						executarX = false;
						if (achouBP)
							continue;
					} else
						if ( ! screen.getValidando() )
							screen.mostraResultados();

				} else { // executou passo
					screen.getJBPasso().setEnabled(true);
					screen.getJBContinua().setEnabled(true);

					mo.wM();
					boolean prox = false;
					try {
						prox = proximoComando();
					} catch (Throwable e1) {
						e1.printStackTrace();
					}
					if ( (prox && executarX) || achouBP) {
						continue;
					}
				}
			}

			if ( ! screen.getValidando() )
				break; // sem parada

			if ( ++ins == tot)  {
				screen.mostraValidacao();
				break;						
			}
			if ( ins < tot && executouOK ) {
				linFluxo = inicioPrincipal;
				screen.getEntSai().entradaNova(ins);				
			} else {
				if ( ! achouBP )
					break;
			}
		}

		screen.setValidando(false);
		screen.getJBPasso().setEnabled(true);
		screen.getJBContinua().setEnabled(false);
		screen.getJBParar().setEnabled(false);
		screen.getJBCompilaExecuta().setEnabled(true);
		if (!achouBP)
			screen.setExecutando(false);

		// Unlike run(), this returns whether every pass executed without error.
		return executouOK;
	}

	 /**
	  * Runs the code starting at linF until a command of type 9, executes that command, then
	  * restores the caller's linFluxo. Nested calls each keep their own saved value.
	  */
	 public boolean executaFuncao(int linF, MsgErro mErro) throws Throwable {
		 int fluxoAntigo = linFluxo;
		 linFluxo = linF;
		 if(screen != null) {
			 if(execTudo) {
				 if( screen.getLento().isSelected())
					 screen.aplicaLinha(vetIntermediario[linFluxo].linhaCodigo, false);					 
			 }
			 else
				 screen.aplicaLinha(vetIntermediario[linFluxo].linhaCodigo, false);
			 
             if((! screen.getValidando()) && screen.getLento().isSelected()) {
                 try {
                         Thread.sleep(600);
                 } catch (InterruptedException e) {
                         e.printStackTrace();
                 }
             }
         }
		 while(vetIntermediario[get_linFluxo()].tipoComando != 9 && executarX) {
			if(screen != null) {
				 if(execTudo ) {
					 boolean prox = proximoComando();
					 if( prox && executarX) {
						if( (! screen.getValidando()) && screen.getLento().isSelected()) {
							try {
								Thread.sleep(600);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						continue;
					 }
				 } 
				 else  {
					screen.getJBPasso().setEnabled(true);
					screen.getJBContinua().setEnabled(true);
					  
					mo.wM();
					
					boolean prox = proximoComando();
					
					 if( prox && executarX) {
						continue;
					 }
				 }
			 }
			 else {
				 boolean prox = proximoComando();
				 if( prox && executarX)
					continue;
			 }
			break; // fim durante execução
		 }
		 // The type 9 command is executed here, because the loop stops before it.
		 vetIntermediario[linFluxo].executa(mErro);		 

		 linFluxo = fluxoAntigo;
		 return true;
	 }

	
	/**
	 * Executes one source line. The first command runs, and then the following commands that share
	 * its source line also run, stopping at types 8 and 9. Returns true only if execution can
	 * continue.
	 */
	public boolean proximoComando() throws Throwable {
		int lFonteN;
		int lFonteA;
		int linant;
		MsgErro erro;
		int lin =  vetIntermediario[linFluxo].linhaCodigo;

		achouBP = false;
		// The breakpoint is checked before executing, so a marked line stops before its first
		// command.
		if (screen != null && screen.temBreakpoint(lin)) {
			achouBP = true;
			executarX = false;
			screen.getJBPasso().setEnabled(true);
			screen.getJBContinua().setEnabled(true);
			screen.aplicaLinha(lin, true);

			mo.wM();
		}

		erro = new MsgErro();

		if (linFluxo < totalLinhas) {

			lFonteA = vetIntermediario[linFluxo].linhaCodigo;
			linant = linFluxo;
			vetIntermediario[linFluxo].executa(erro);

			if (!erro.status) {
				if(screen == null)
					descarregarDumpErros();
				adicionaAviso("ERRO: " + erro.erro + " na linha "
						+ vetIntermediario[linant].linhaCodigo);
				executouOK = false;
				if (screen != null) {
					screen.setValidando(false);
					screen.mostraValidacao();
				}
				return false;
			}
			// Type 6 ends the program and re-enables the controls.
			if (vetIntermediario[linant].tipoComando == 6) {
				if (screen != null) {
					screen.getJBPasso().setEnabled(true);
					screen.getJBCompilaExecuta().setEnabled(true);
					if (screen.getPanelC().getTitleAt(4).contains("#"))
						screen.getJBSalv().setEnabled(true);
					screen.setExecutando(false);
				}
				return false;
			}
			// A type 7 command sets linFluxo itself, so the index is not advanced after it.
			if(vetIntermediario[linant].tipoComando != 7)
				linFluxo++;
			
			lFonteN = vetIntermediario[linFluxo].linhaCodigo;
			// This loop runs the rest of the same source line, so one step covers one whole line.
			while (lFonteN == lFonteA &&
							vetIntermediario[linFluxo].tipoComando != 9 && 
							vetIntermediario[linFluxo].tipoComando != 8 && executarX) {
				int chama = 0;

				if(vetIntermediario[linFluxo].tipoComando == 7) {
					// este comando ajusta linFluxo por conta própria; não avançar depois dele
					chama = 1;
				}
				vetIntermediario[linFluxo].executa(erro);
				if (!erro.status) {
					adicionaAviso("ERRO: " + erro.erro + " na linha "
							+ vetIntermediario[linFluxo].linhaCodigo);
					executouOK = false;
					return false;
				}

				if (vetIntermediario[linFluxo].tipoComando == 6) {
					return false;
				}
				if(chama == 0)
					linFluxo++;
				lFonteN = vetIntermediario[linFluxo].linhaCodigo;
			}
			if (screen != null) {
				 if(execTudo) {
					 if( screen.getLento().isSelected())
						 screen.aplicaLinha(vetIntermediario[linFluxo].linhaCodigo, false);					 
				 }
				 else
					 screen.aplicaLinha(vetIntermediario[linFluxo].linhaCodigo, false);
			}
			return true;
		} else {
			if (screen != null) {
				screen.getJBPasso().setEnabled(true);
				screen.getJBCompilaExecuta().setEnabled(true);
				screen.getJBContinua().setEnabled(false);
				// Save is enabled only when the title of tab 4 contains "#".
				if (screen.getPanelC().getTitleAt(4).contains("#"))
					screen.getJBSalv().setEnabled(true);
				screen.setExecutando(false);
			}
			erro.erro = "Acabou";
			erro.status = false;
		}
		return false;
	}

	public void continua() {
		// Switches to run-to-end mode, so the loops stop waiting between steps.
		execTudo = true;
		executarX = true;
	}

	public void parar() {
		screen.setExecutando(false);
		screen.getJBPasso().setEnabled(true);
		screen.getJBCompilaExecuta().setEnabled(true);
		if (screen.getPanelC().getTitleAt(4).contains("#"))
			screen.getJBSalv().setEnabled(true);
		screen.getJBContinua().setEnabled(false);
		// The execution loops stop at their next check of executarX.
		executarX = false;
	}

	boolean limpatela(String nomeP) {
		Intermediario nodo;
		// Reads the next token and records a clear-screen command at that token's line.
		t = a.nextToken();

		nodo = Intermediario.CriaComandoLimpaTela(screen,
				t.getLinha(), this);
		cadLinha(nodo);

		return true;
	}
	
	 /**
	  * These interface methods always return false in this parser.
	  */
	 public boolean tipo(OTipo tipo) {
			return false;
		}

	    public boolean dec_var(OFuncao funcao, String nomeP) { return false; }
	    public boolean lista_dec(OFuncao funcao, String nomeP)  { return false; }
	    public boolean declaracoes(OFuncao funcao, String nomeP)  { return false; }
	    public boolean tipoC(int tk, OTipo tipo)  { return false; }
	    public boolean dec_proc(OFuncao funcao)  { return false; }
}
