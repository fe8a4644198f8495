package br.ucs.webalgo.algo.analisador;

import br.ucs.webalgo.algo.gui.AlgoPanel;

/*
 * Analisador sintático da linguagem C do WebAlgo: comandos de controle de fluxo
 * (if, switch, while, for, do-while, return, break e continue) e conferência
 * dos parâmetros atuais com os formais.
 */
public class ASintaticoC extends Constantes implements Runnable, IntfASintatico {
	public ALexicoC a;
	
	Token t;
	
	AlgoPanel screen;
	
	/**
	 * Number of intermediate lines emitted, which is also the index the next line gets.
	 */
	int totalLinhas = 0;
	
	/**
	 * Head of the intermediate line list. ultLinha and backcontinue walk from here.
	 */
	Intermediario primeiraLinha = null;
	
	boolean se(OFuncao funcao, String nomeP, boolean aninhado) {
		int linhase = t.getLinha();
		t = a.nextToken();
		int tk = t.getId();
		if (tk != 35) {
			adicionaAviso("ERRO: Esperava abre par\u00c3\u0192\u00c2\u00aanteses na linha "
					+ t.getLinha());
			return false;
		}
		PNodoExp Ne = new PNodoExp();

		t = a.nextToken();
		tk = t.getId();

		if (!Exp_Atrib(Ne, nomeP))
			return false;

		tk = t.getId();

		if (tk != 36) {
			adicionaAviso("ERRO: Erro no Se. Esperava fecha par\u00c3\u0192\u00c2\u00aanteses na linha "
					+ t.getLinha() +". Encontrou a palavra '"+t.getLexeme()+"'.");
			return false;
		}

		// Target totalLinhas + 2 skips this branch and the jump added next, landing on the first
		// body line. The next jump handles the case where the branch is not taken.
		Intermediario nodo = Intermediario
				.CriaComandoDesvioCondicional(linhase, Ne,
						(totalLinhas + 2), screen, this);
		cadLinha(nodo);

		// Destination 0 is a placeholder, set once the then-branch and any else have been parsed.
		nodo = Intermediario.CriaComandoDesvioIncondicional(t
				.getLinha(), 0, screen, this);
		cadLinha(nodo);

		a.colindent += 2;
		
		t = a.nextToken();
		a.pula_linha("\n");
		tk = t.getId();

		if (!comandoC(funcao, nomeP, true))
			return false;
		
		tk = t.getId();

		// Without an else, the pending jump goes to the line right after the then-branch.
		if (tk != 83) {
			a.colindent -= 2;

			nodo.setLinhaDestino(totalLinhas);
			return true;
		}

		t = a.nextToken();
		tk = t.getId();

		// With an else, the pending jump skips one more line: the jump added next, which carries
		// the then-branch past the else.
		nodo.setLinhaDestino(totalLinhas + 1);
		nodo = Intermediario.CriaComandoDesvioIncondicional(t
				.getLinha(), 0, screen, this);
		cadLinha(nodo);

		if (!comandoC(funcao, nomeP, aninhado))
			return false;
		
		nodo.setLinhaDestino(totalLinhas);

		a.colindent -= 2;
		
		return true;
	}

	boolean Lcasos(OFuncao funcao, String nomeP, NodoExp Ne,
			boolean aninhado) {
		int linhase = t.getLinha();
		int tk = t.getId();

		int ListaEnt[] = new int[100];
		int NumEnt = 0;

		// Case branches are not appended as they are built. They are chained apart and later
		// spliced in right after antes_switch, the last line before the case bodies.
		Intermediario ILdesvios = null, FLdesvios = null, antes_switch = ultLinha(primeiraLinha);

		// InicCases keeps one start line per case plus an end slot at index contacases, so at most
		// nine case labels fit.
		int contacases = 0, InicCases[] = new int[10];
		int LinDefault = -1;

		int InicLinhas = totalLinhas;

		while (tk == 104 || tk == 105) {
			if (tk == 104) {
				t = a.nextToken();
				tk = t.getId();

				if (tk != 24) {
					adicionaAviso("ERRO: Esperava constante inteira na linha"
							+ t.getLinha());
					return false;
				}

				NodoExp op1 = NodoExp.CriaNodoConstanteInt(Integer
						.parseInt(t.getLexeme()));

				Operacao op = new Operacao(41);

				NodoExp N2 = NodoExp.CriaNodoOperador(op, this);
				N2.setE(Ne); // variável do switch
				N2.setD(op1);

				PNodoExp P = new PNodoExp();
				P.nE = N2;

				t = a.nextToken(); // :
				tk = t.getId();

				if (tk != 26) {
					adicionaAviso("ERRO: Esperava dois pontos na linha"
							+ t.getLinha());
					return false;
				}

				t = a.nextToken(); // próximo token
				tk = t.getId();

				Intermediario nodo = Intermediario
						.CriaComandoDesvioCondicional(linhase, P, 0,
								screen, this); // desvio condicional falso

				// empilha desvios condicionais
				if (ILdesvios == null)
					FLdesvios = ILdesvios = nodo;
				else {
					nodo.anterior = FLdesvios;
					FLdesvios.proximo = nodo;
					FLdesvios = nodo;
				}

				InicCases[contacases++] = totalLinhas;
				while (tk != 104 && tk != 72
						&& tk != 105) {
					if (!comandoC(funcao, nomeP, true))
						return false;

					tk = t.getId();
				}
			} else if (tk == 105) // default
			{
				t = a.nextToken(); // :
				tk = t.getId();

				if (tk != 26) {
					adicionaAviso("ERRO: Esperava dois pontos na linha"
							+ t.getLinha());
					return false;
				}

				t = a.nextToken(); // próximo token
				tk = t.getId();

				LinDefault = totalLinhas;

				if (!comandoC(funcao, nomeP, true))
					return false;

				tk = t.getId();
			}
		}

		InicCases[contacases] = totalLinhas;

		// desvio incondicional para o default ou para o fim
		// do switch
		Intermediario nodo = Intermediario
				.CriaComandoDesvioIncondicional(linhase, 0,
						screen, this);

		// empilha desvios condicionais
		if (ILdesvios == null)
			FLdesvios = ILdesvios = nodo;
		else {
			nodo.anterior = FLdesvios;
			FLdesvios.proximo = nodo;
			FLdesvios = nodo;
		}

		// ajustando desvios de acordo com o encontrado
		Intermediario nodoaux = null;

		nodoaux = ILdesvios;

		// desvios condicionais
		for (int i = 0; i <= contacases; i++) {
			// Splicing contacases + 1 lines ahead of the bodies shifts every recorded start by
			// that amount. Example: two cases starting at 10 and 13, with the bodies ending at 15,
			// give targets 13 and 16, and 18 for the closing jump.
			nodoaux.setLinhaDestino(InicCases[i] + contacases + 1);
			nodoaux = nodoaux.proximo;
		}

		// With a default, the closing jump goes to its first line instead of past the switch.
		if (LinDefault != -1)
			nodo.setLinhaDestino(LinDefault + contacases + 1);

		// ajusta encadeamento (deixa após o switch)
		FLdesvios.proximo = antes_switch.proximo;
		ILdesvios.anterior = antes_switch;
		antes_switch.proximo = ILdesvios;
		FLdesvios.proximo.anterior = FLdesvios;

		// Counts the spliced lines so totalLinhas again names the next free line.
		totalLinhas = totalLinhas + contacases + 1;

		backpatching(totalLinhas, 0);

		return true;
	}

	boolean com_switch(OFuncao funcao, String nomeP, boolean aninhado) {
		t = a.nextToken(); // (
		int tk = t.getId();

		PNodoExp Ne = new PNodoExp();

		if (tk != 35) {
			adicionaAviso("ERRO: Esperava abre parenteses na expressao do switch na linha "
					+ t.getLinha());
			return false;
		} else {
			// parte que analisa a expressão do switch
			t = a.nextToken(); // expressão

			tk = t.getId();

			if (Ne.nE.getTipoRetorno() != 19) {
				adicionaAviso("ERRO: Expressao no 'switch' nao e expressao inteira na linha "
						+ t.getLinha());
				return false;
			}

			tk = t.getId();

			if (tk != 36) {
				adicionaAviso("ERRO: Esperava fecha parenteses na expressao do switch na linha "
						+ t.getLinha());
				return false;
			}

			t = a.nextToken();
			tk = t.getId();

			if (tk != 71) {
				adicionaAviso("ERRO: Esperava abre chaves na linha "
						+ t.getLinha());
				return false;
			}

			t = a.nextToken(); // token após abre chaves ou
			// case
			tk = t.getId();

			if (!Lcasos(funcao, nomeP, Ne.nE, aninhado))
				return false;

			tk = t.getId();

			if (tk != 72) {
				adicionaAviso("ERRO: Esperava fecha chaves na linha"
						+ t.getLinha());
				return false;
			}

			t = a.nextToken();
			tk = t.getId();

			return true;
		}
	}

	
	boolean enquanto(OFuncao funcao, String nomeP, boolean aninhado) {

		int inicio = totalLinhas;

		t = a.nextToken();
		int tk = t.getId();
		if (tk != 35) {
			adicionaAviso("ERRO: Esperava abre par\u00c3\u0192\u00c2\u00aanteses na linha "
					+ t.getLinha());
			return false;
		}

		t = a.nextToken();
		tk = t.getId();
		PNodoExp Ne = new PNodoExp();

		if (!Exp_ou_logico(Ne, nomeP))
			return false;

		tk = t.getId();

		if (tk != 36) {
			adicionaAviso("ERRO: Esperava fecha par\u00c3\u0192\u00c2\u00aanteses na linha "
					+ t.getLinha() +". Encontrou a palavra '"+t.getLexeme()+"'.");
			return false;
		}

		// This is the line of the condition branch. Continue jumps and the closing backward jump
		// return here.
		int linhaVoltaEnquanto = totalLinhas;

		Intermediario nodo = Intermediario
				.CriaComandoDesvioCondicional(t.getLinha(), Ne,
						totalLinhas + 2, screen, this);
		cadLinha(nodo);

		nodo = Intermediario.CriaComandoDesvioIncondicional(t
				.getLinha(), 0, screen, this);
		cadLinha(nodo);

		a.colindent += 2;
		t = a.nextToken();
		a.pula_linha("\n");
		tk = t.getId();

		if (!comandoC(funcao, nomeP, true))
			return false;
		
		// ajustando o continua desse enquanto
		backcontinue(linhaVoltaEnquanto, inicio);

		// parte entre verdadeiro e falso
		nodo.setLinhaDestino(totalLinhas + 1);
		// The exit target above is totalLinhas + 1 because this backward jump takes line
		// totalLinhas.
		nodo = Intermediario.CriaComandoDesvioIncondicional(t
				.getLinha(), linhaVoltaEnquanto, screen, this);
		cadLinha(nodo);

		backpatching(totalLinhas, inicio);
		
		a.colindent -= 2;
		return true;
	}


	boolean para(OFuncao funcao, String nomeP, boolean aninhado) {
		int inicio = totalLinhas;

		t = a.nextToken();
		int tk = t.getId();
		if (tk != 35) {
			adicionaAviso("ERRO: Esperava abre par\u00c3\u0192\u00c2\u00aanteses na linha "
					+ t.getLinha());
			return false;
		}

		a.in_for = true;
		t = a.nextToken();
		tk = t.getId();
		if (tk != 61) {

			if (!lista_atrib(nomeP))
				return false;

			tk = t.getId();
			if (tk != 61) {
				adicionaAviso("ERRO: Esperava ponto-e-v\u00edrgula na linha "
						+ t.getLinha() +". Encontrou a palavra '"+t.getLexeme()+"'.");
				return false;
			}
		}

		t = a.nextToken();
		tk = t.getId();

		PNodoExp Ne = new PNodoExp();
		if(!Exp_ou_logico(Ne, nomeP))
			return false;

		tk = t.getId();

		if (tk != 61) {
			adicionaAviso("ERRO: Esperava ponto-e-v\u00edrgula na linha "
					+ t.getLinha());
			return false;
		}

		t = a.nextToken();
		tk = t.getId();

		Intermediario incrementos = null;

		int numincs = 0;

		Intermediario ultantesinc = null;

		// The increments are parsed here but must run after the body. Their lines are cut off the
		// list and totalLinhas is rolled back to the value it had before them.
		if (tk != 36) {
			int totaux = totalLinhas;

			ultantesinc = ultLinha(primeiraLinha);

			if (!lista_atrib(nomeP))
				return false;

			// separa os incrementos para religá-los após o corpo do laço
			incrementos = ultantesinc.proximo;
			ultantesinc.proximo = null;

			// numincs is added back once the body is placed, so the increments take the lines
			// right after the body.
			numincs = totalLinhas - totaux;
			totalLinhas = totaux;

			tk = t.getId();
		}

		if (tk != 36) {
			adicionaAviso("ERRO: Esperava fecha par\u00c3\u0192\u00c2\u00aanteses na linha "
					+ t.getLinha() +". Encontrou a palavra '"+t.getLexeme()+"'.");
			return false;
		}

		a.in_for = false;

		int linhaVoltaEnquanto = totalLinhas;
		Intermediario nodo = Intermediario
				.CriaComandoDesvioCondicional(t.getLinha(), Ne,
						totalLinhas + 2, screen, this);
		cadLinha(nodo);

		// se havia incrementos, liga o desvio condicional após a
		// última linha anterior a eles
		if (ultantesinc != null)
			ultantesinc.proximo = nodo;

		nodo = Intermediario.CriaComandoDesvioIncondicional(t
				.getLinha(), 0, screen, this);
		cadLinha(nodo);

		a.colindent += 2;
		
		t = a.nextToken();
		a.pula_linha("\n");
		tk = t.getId();

		if (!comandoC(funcao, nomeP, true))
			return false;
		
		// ajustando o continua desse 'para'
		backcontinue(totalLinhas, inicio);

		Intermediario ultcom = ultLinha(primeiraLinha);
		// ajustando desvios
		totalLinhas += numincs;

		if (incrementos != null)
			ultcom.proximo = incrementos;

		// Example: branch at 20, jump at 21, body 22 to 29, increments at 30 and 31, backward jump
		// at 32. The exit target is 33.
		nodo.setLinhaDestino(totalLinhas + 1);

		nodo = Intermediario.CriaComandoDesvioIncondicional(t
				.getLinha(), linhaVoltaEnquanto, screen, this);

		cadLinha(nodo);
		// Without increments, the backward jump follows the body directly.
		if (incrementos == null)
			ultcom.proximo = nodo;

		backpatching(totalLinhas, inicio);
		
		a.colindent -= 2;
		return true;
	}

	boolean dowhile(OFuncao funcao, String nomeP, boolean aninhado) {
		int inicio = totalLinhas;

		t = a.nextToken();
		int tk = t.getId();

		// No branch comes before the body. The single conditional branch at the end jumps back to
		// linhaRepita.
		int linhaRepita = totalLinhas;
		if (!comandoC(funcao, nomeP, true))
			return false;
		
		// ajustando o continua desse do-while
		backcontinue(linhaRepita, inicio);
		
		// aterepita is raised only while the token after 'while' is read and is cleared right
		// after.
		a.aterepita = true;
		
		tk = t.getId();
		if (tk != 81) {
			a.aterepita = false;
			adicionaAviso("ERRO: Erro no 'do-while'. Faltou o 'while' na linha "
					+ t.getLinha() +". Encontrou a palavra '"+t.getLexeme()+"'.");
			return false;
		}

		t = a.nextToken();

		a.aterepita= false;
		
		tk = t.getId();
		if (tk != 35) {
			a.aterepita = false;
			adicionaAviso("ERRO: Erro no 'do-while'. Faltou o '(' na linha "
					+ t.getLinha() +". Encontrou a palavra '"+t.getLexeme()+"'.");
			return false;
		}

		t = a.nextToken();
		tk = t.getId();

		PNodoExp PNe = new PNodoExp();
		int LinF = t.getLinha();

		if(!Exp_ou_logico(PNe, nomeP)) {
			adicionaAviso("ERRO: Erro na express\u00e3o do do-while na linha "
					+ t.getLinha());
			return false;
		}
		
		tk = t.getId();
		if (tk != 36) {
			a.aterepita = false;
			adicionaAviso("ERRO: Erro no 'do-while'. Faltou o ')' na linha "
					+ t.getLinha() +". Encontrou a palavra '"+t.getLexeme()+"'.");
			return false;
		}
		
		a.colindent += 2;
		
		t = a.nextToken();
		a.pula_linha("\n");
		tk = t.getId();
		if (tk != 61) {
			a.aterepita = false;
			adicionaAviso("ERRO: Erro no 'do-while'. Faltou o ponto-e-vírgula na linha "
					+ t.getLinha() +". Encontrou a palavra '"+t.getLexeme()+"'.");
			return false;
		}

		
		t = a.nextToken();
		tk = t.getId();

		Intermediario nodo = Intermediario
				.CriaComandoDesvioCondicional(LinF, PNe,
						linhaRepita, screen, this);
		
		cadLinha(nodo);

		
		a.colindent -= 2;
		return true;
	}

	
	/**
	 * A null nomeP means the command is outside any function.
	 */
	boolean retorna(String nomeP) {
		if (nomeP == null) {
			adicionaAviso("ERRO: Comando 'retorne' fora de fun\u00e7\u00e3o na linha "
					+ t.getLinha());
			return false;
		}

		int linharet = t.getLinha();
		t = a.nextToken();
		int tk = t.getId();

		OFuncao nodoF = confFunc(nomeP);

		// A void function must be followed directly by ';', and a typed one must carry a value.
		if (nodoF.getTipo() == 67 && tk != 61) {
			adicionaAviso("ERRO: fun\u00e7\u00e3o void n\u00e3o deve retornar nada na linha "
					+ t.getLinha());
			return false;
		}

		if (nodoF.getTipo() != 67
				&& tk == 61) {
			adicionaAviso("ERRO: fun\u00e7\u00e3o com tipo deve retornar valor na linha "
					+ t.getLinha());
			return false;
		} else if (tk == 61) {// ;
			t = a.nextToken();
			Intermediario nodo = Intermediario
					.CriaComandoRetornaFuncao(nodoF, null, screen, this, t.getLinha());
			cadLinha(nodo);
			return true;
		}

		PNodoExp Ne = new PNodoExp();

		if(!Exp_ou_logico(Ne, nomeP)) {
			return false;
		}

		// The expression type must equal the declared type exactly. No conversion is accepted.
		if (nodoF.getTipo() != Ne.nE.getTipoRetorno()) {
			adicionaAviso("ERRO: Tipo de retorno incompat\u00edvel com declara\u00e7\u00e3o na linha "
					+ t.getLinha());
			return false;
		}

		t = a.nextToken();
		Intermediario nodo = Intermediario.CriaComandoRetornaFuncao(nodoF,
				Ne, screen, this, linharet);

		cadLinha(nodo);

		return true;
	}

	/**
	 * aninhado is the only guard. Callers pass true inside loop, case and then-branch bodies.
	 */
	boolean interrompa(String nomeP, boolean aninhado) {
		if (!aninhado) {
			adicionaAviso("ERRO: comando break deve estar dentro de comando de repeti\u00e7\u00e3o na linha "
					+ t.getLinha());
			return false;
		}

		// destino -1: ajustado depois pelo backpatching
		Intermediario nodo = Intermediario
				.CriaComandoDesvioIncondicional(t.getLinha(), -1,
						screen, this);
		cadLinha(nodo);

		t = a.nextToken();
		int tk = t.getId();

		if (tk != 61) {
			adicionaAviso("ERRO: Esperava ponto-e-v\u00edrgula na linha "
					+ t.getLinha() +". Encontrou a palavra '"+t.getLexeme()+"'.");
			return false;
		} else
			t = a.nextToken();
		tk = t.getId();
		return true;
	}

	boolean continua(String nomeP, boolean aninhado) {
		if (!aninhado) {
			adicionaAviso("ERRO: comando continue deve estar dentro de comando de repeti\u00e7\u00e3o na linha "
					+ t.getLinha());
			return false;
		}

		// destino -2: ajustado depois por backcontinue
		Intermediario nodo = Intermediario
				.CriaComandoDesvioIncondicional(t.getLinha(), -2,
						screen, this);

		cadLinha(nodo);

		t = a.nextToken();
		int tk = t.getId();
		if (tk != 61) {
			adicionaAviso("ERRO: Esperava ponto-e-v\u00edrgula na linha "
					+ t.getLinha() +". Encontrou a palavra '"+t.getLexeme()+"'.");
			return false;
		} else
			t = a.nextToken();
		tk = t.getId();
		
		return true;
	}

	/**
	 * Points every still-open continue jump (destination -2) at numlinha. Positions are counted
	 * from 1, and only those at or after inicio are touched. An inner loop calls this when its
	 * body ends, so an outer loop only sees continues left open by its own body.
	 */
	public void backcontinue(int numlinha, int inicio) {
		int cont = 0;
		Intermediario ptaux = primeiraLinha;
		while (ptaux != null) {
			cont++;
			if (ptaux.tipoComando == 3
					&& cont >= inicio) {
				if (ptaux.getLinhaDestino() == -2) {
					ptaux.setLinhaDestino(numlinha);
				}
			}
			ptaux = ptaux.proximo;
		}

	}
	
	/**
	 * Walks formals and actuals in step. A count mismatch is reported before the loop and after
	 * every step, so two empty lists pass.
	 */
	boolean verifica_par(OTipo formais, NodoExp atuais) {
		OTipo tipoform = formais;
		NodoExp patual = atuais;

		if (patual == null && tipoform != null) {
			adicionaAviso("ERRO: Enviados par\u00e2metros a menos do que declarado na linha "
					+ t.getLinha());
			return false;
		}

		if (patual != null && tipoform == null) {
			adicionaAviso("ERRO: Enviados par\u00e2metros a mais do que declarado na linha "
					+ t.getLinha());
			return false;
		}

		while (tipoform != null && patual != null) {
			if (patual.getTipoRetorno() != tipoform.tipo) {
				// A differing type passes only in the pointer case. Even then, the variable's own
				// type, either directly or through the left child, must still match the formal.
				if ((patual.getTipoRetorno() != 121) || // não
														// ponteiro
														// p/
														// ponteiro
						(!tipoform.getPonteiro())) // e valor normal
				{
					adicionaAviso("ERRO: Tipo de par\u00e2metro enviado incompat\u00edvel com declarado na linha "
							+ t.getLinha());
					return false;
				}

				if ((patual.tipoNodo == 5)
						&& (patual.nodoVar.getTipo() != tipoform.tipo)) {
					adicionaAviso("ERRO: Tipo de par\u00e2metro enviado incompat\u00edvel com declarado na linha "
							+ t.getLinha());
					return false;
				}

				if ((patual.tipoNodo == 1)
						&& (patual.filhoE.nodoVar.getTipo() != tipoform.tipo)) {
					adicionaAviso("ERRO: Tipo de par\u00e2metro enviado incompat\u00edvel com declarado na linha "
							+ t.getLinha());
					return false;
				}
			}

			// A by-reference formal needs an actual that is a plain variable node.
			if (tipoform.getReferencia() && patual.tipoNodo != 5) {
				adicionaAviso("ERRO: Par\u00e2metro por refer" +
						"\u00c3\u0192\u00c2\u00aancia exige vari\u00e1vel na linha "
						+ t.getLinha());
				return false;
			}

			tipoform = tipoform.prox_para;
			patual = patual.next;

			if (patual == null && tipoform != null) {
				adicionaAviso("ERRO: Enviados par\u00e2metros a menos do que declarado na linha "
						+ t.getLinha());
				return false;
			}

			if (patual != null && tipoform == null) {
				adicionaAviso("ERRO: Enviados par\u00e2metros a mais do que declarado na linha "
						+ t.getLinha());
				return false;
			}
		}

		return true;
	}
}
