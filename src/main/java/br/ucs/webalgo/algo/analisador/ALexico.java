/*
 * Scans the text of an algorithm into tokens on demand and, as it goes, writes a reindented copy
 * of the source to saida.alg. Each nextToken call first hands the previous token's lexeme to
 * gravaSaida, which chooses line breaks and the indent level colindent from the keyword. It then
 * runs a two-state scanner over input from position. The scanner shares position, the line
 * counters lin and lt, and charant with leProxC. It records lexical errors in erroL, LinhaErro and
 * tErro instead of throwing. The constructor opens the output file, and fechasaida closes it.
 */
package br.ucs.webalgo.algo.analisador;

import br.ucs.webalgo.business.GerenciadorPreferencias;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class ALexico extends Constantes {

	// corrente
	Token atual = null;

	// anterior
	Token anterior = null;
	
	/**
	 * A newline met while charant is also a newline marks a blank line.
	 */
	char charant; // caractere anterior
	
	Token atualC = null;

	// anteriorC token C
	Token anteriorC = null;

	// guardam o erro léxico
	boolean erroL = false; // erro léxico

	/**
	 * Line, taken from lt, of the latest lexical error; inicia does not reset it or erroL.
	 */
	int LinhaErro;

	/**
	 * When it is 1, a type keyword written by gravaSaida sets dec_aberta again, so the next token
	 * starts a new indented line.
	 */
	int inlistapar = 0;

	/**
	 * Only a lone dot fills this message; other unknown characters leave it unchanged.
	 */
	String tErro = "";

	FileWriter arq;

	PrintWriter gravarArq;
	
	boolean novocomando = false;

	/**
	 * Spaces grava writes after each newline; gravaSaida raises and lowers it by the preference
	 * step, and no spaces are written while it is zero or negative.
	 */
	int colindent = 0; // controla identação
	
	boolean dec_aberta = false;

	public boolean atepara = false;

	/**
	 * Not set in this class; while it is true, ate closes a block with a dedent, otherwise ate is
	 * written as an ordinary word.
	 */
	public boolean aterepita = false;

	// posição atual na entrada
	public int position;

	// Input: texto do algoritmo a analisar
	public String input;

	// Contador de Linha
	private int lin = 1;

	private int lt = 1;

	// Construtor Analisador
	public ALexico(String input, int linguagem) {
		// The linguagem argument is not used, and a failure to open the output is only printed.
		position = 0;
		setInput(input);
		try {
			abrearquivosaida();
		} catch (IOException e) {
			System.out.println("Erro na abertura do arquivo de saída");
		}
	}

	/**
	 * Reinicia a leitura a partir do início da entrada
	 */
	public void inicia() {
		// Rewinds the scan only; anterior, the error fields, indentation state and the open output
		// file keep their values, so a second pass writes after the first.
		lin = 1;
		lt = 1;
		position = 0;
		atual = null;
	}
	
	/**
	 * Abre o arquivo temporário de saída 
	 * Apaga se ele já existe
	 * @throws IOException 
	 */
	
	public void abrearquivosaida() throws IOException {
		
		// The file is created in the current working directory.
		File file = new File("saida.alg");
		file.delete();
		arq = new FileWriter("saida.alg");
		gravarArq = new PrintWriter(arq);

		
	}
	
	public void grava ( String st ) {
		// grava no arquivo
		// identando de acordo com o comando
		
		for(int i = 0; i<st.length();i++) {
			char c = st.charAt(i);
			// printf reads its argument as a format, so a '%' must be doubled to come out as one
			// percent sign.
			if ( c == '%' )
				gravarArq.printf("%%");
			else 
				gravarArq.printf(Character.toString(c));
			// The indent is written after the newline, so it applies to the text that follows. For
			// example, colindent 4 and "\nfimse" give a newline, four spaces and fimse.
			if ( c == '\n' ) { 
				for(int j=0; j<colindent; j++)
					gravarArq.printf(Character.toString(' '));
			}
		}
		
	}
	
	public void gravaSaida( String st ) {

		// cols is one indent step, read from the preferences on every call.
		int cols = GerenciadorPreferencias.getInstancia().getQuantidadeEspacosIdentacao();
		
		if(novocomando){
			grava("\n");
			novocomando = false;
		}

		// This is checked before the keyword cases, so the first token after var, of any kind,
		// starts a new line one step in. A space that follows it in the input is kept.
		if(dec_aberta && !st.equalsIgnoreCase("inicio")) {
			colindent = cols;
			grava("\n" + st);
			dec_aberta = false;
			if (hasInput() && input.charAt(position) == ' ')
				grava(" ");
		} else if( st.equalsIgnoreCase("escolha")  ) {
			grava(st + " ");
			colindent = colindent + cols;
		} else if( st.equalsIgnoreCase("algoritmo") ) { 
			grava(st + " ");
			colindent = 0;
		} else if( st.equalsIgnoreCase("var")  ) {
			grava('\n' + st);
			colindent = cols;
			dec_aberta = true;
		} else if( st.equalsIgnoreCase("fimalgoritmo")  ) { 
			colindent = 0;
			grava('\n' + st + " ");
		} else if( st.equalsIgnoreCase("caso")  ) { 
			// caso and outrocaso are printed one step left of their body, and the body level is
			// restored after. With cols 3 and colindent 6 inside escolha, caso is written after 3
			// spaces and the following lines return to 6.
			colindent = colindent - cols;
			grava('\n' + st + " ");
			colindent = colindent + cols;
		} else if( st.equalsIgnoreCase("outrocaso") ) { 
			colindent = colindent - cols;
			grava('\n' + st + " ");
			colindent = colindent + cols;
		} else if( st.equalsIgnoreCase("senao") ) { 
			colindent = colindent - cols;
			grava("\n" + st);
			colindent = colindent + cols;
		} else if( st.equalsIgnoreCase("entao")  ) { 
			// entao, faca and repita stay on the current line and only raise the indent for the
			// lines after them.
			grava(st);
			colindent = colindent + cols;  
		}   else if( st.equalsIgnoreCase("fimescolha")  ) { 
			colindent = colindent - cols;
			grava("\n" + st);
		} else if( st.equalsIgnoreCase("fimse") ) { 
			colindent = colindent - cols;
			grava("\n" + st);
		} else if( st.equalsIgnoreCase("ate") && aterepita ) { 
			colindent = colindent - cols;
			grava("\n" + st + " ");
		} else if( st.equalsIgnoreCase("faca")  ) { 
			grava(st);
			colindent = colindent + cols;
        }  else if( st.equalsIgnoreCase("repita")  ) { 
			grava(st);
			colindent = colindent + cols;
		} else if( st.equalsIgnoreCase("fimpara")  ) { 
			colindent = colindent - cols;
			grava("\n" + st);
		} else if( st.equalsIgnoreCase("fimprocedimento") ) { 
			colindent = colindent - cols;
			// The trailing newline ends the subprogram's line here rather than leaving it to the
			// next token.
			grava("\n" + st + "\n");
		} else if( st.equalsIgnoreCase("fimfuncao") ) { 
			colindent = colindent - cols;
			grava("\n" + st + "\n");
		} else if ( st.equalsIgnoreCase("fimescolha") ) { 
			colindent = colindent - ( cols * 2 );
			grava("\n" + st);
		} else if (st.equalsIgnoreCase("escolha") ) {
			colindent = colindent + cols ;
			grava(st + ' ');
		} else if ( st.equalsIgnoreCase("fimenquanto")) { // imprime separando..
			colindent = colindent - cols;
			grava("\n" + st);
		} else if ( st.equalsIgnoreCase("inicio")) {
			// inicio is written at the left margin and its body one step in, whatever nesting came
			// before.
			colindent = 0;
			grava("\n" + st);
			colindent = cols;
			dec_aberta = false;
		} else if ( st.equalsIgnoreCase("inteiro")) {
			grava( st );
			if ( inlistapar == 1 )
				dec_aberta = true;
		} else if ( st.equalsIgnoreCase("real")) {
			grava( st );
			if ( inlistapar == 1 )
				dec_aberta = true;
		} else if ( st.equalsIgnoreCase("logico")) {
			grava( st );
			if ( inlistapar == 1 )
				dec_aberta = true;
		} else if ( st.equalsIgnoreCase("literal")) {
			grava( st );
			if ( inlistapar == 1 )
				dec_aberta = true;
		} else if (atual.getId() == Constantes.TK_String) {
			grava("\"" + st + "\"" );
		} else if(atual.getId() == Constantes.TK_Resto){
			// mod and % share TK_Resto, so either spelling is written as "% ".
			gravarArq.printf("%% ");
		} else if(atual.getId() == Constantes.TK_Divide) {
			// A single-slash division token has an empty lexeme, so the slash is written directly.
			gravarArq.printf("/");
		}  else if ( hasInput() && ( input.charAt(position) == ' ' || input.charAt(position) == '\n' )) {
			grava( st + " ");
		} else {
			grava( st );
		}
		
		
		
		
	}
	// fim grava saida
	
	public void fechasaida() {
		// Closing flushes the writer; a token not yet passed to gravaSaida never reaches the file.
		gravarArq.close();		
	}

	// Atualiza Input no Lex
	public void setInput(String input) {
		this.input = input;
		setPosition(0);
	}

	// Atualiza a posicao
	public void setPosition(int pos) {
		position = pos;
	}

	// Verifica se terminou o arquivo, se nao terminou continua
	public boolean hasInput() {
		// position can run past the end, because leProxC advances even there; the test stays false
		// then.
		return position < input.length();
	}

	// Verifica se o lexema é palavra-reservada e que tipo ela é, ou se é
	// identificador
	// trata_string
	public int trata_string(String lexema) {
		
		
		
		// Keywords match in any case. "real", "numerico" and "float" share id TK_Real, and mod and div
		// share ids with '%' and '\\'. A lone "e" is never an identifier.
		if (lexema.equalsIgnoreCase("algoritmo")) return Constantes.TK_Algoritmo;
		if (lexema.equalsIgnoreCase("para")) return Constantes.TK_Para;
		if (lexema.equalsIgnoreCase("var")) return Constantes.TK_Var;
		if (lexema.equalsIgnoreCase("de")) return Constantes.TK_De;
		if (lexema.equalsIgnoreCase("inteiro")) return Constantes.TK_Inteiro;
		if (lexema.equalsIgnoreCase("real")) return Constantes.TK_Real;
		if (lexema.equalsIgnoreCase("numerico")) return Constantes.TK_Real;
		if (lexema.equalsIgnoreCase("literal")) return Constantes.TK_Literal;
		if (lexema.equalsIgnoreCase("vetor")) return Constantes.TK_Vetor;
		if (lexema.equalsIgnoreCase("ate")) return Constantes.TK_Ate;
		if (lexema.equalsIgnoreCase("inicio")) return Constantes.TK_Inicio;
		if (lexema.equalsIgnoreCase("passo")) return Constantes.TK_Passo;
		if (lexema.equalsIgnoreCase("fimalgoritmo")) return Constantes.TK_Fim_Alg;
		if (lexema.equalsIgnoreCase("faca")) return Constantes.TK_Faca;
		if (lexema.equalsIgnoreCase("fimpara")) return Constantes.TK_Fimpara;
		if (lexema.equalsIgnoreCase("se")) return Constantes.TK_Se;
		if (lexema.equalsIgnoreCase("senao")) return Constantes.TK_Senao;
		if (lexema.equalsIgnoreCase("fimse")) return Constantes.TK_Fimse;
		if (lexema.equalsIgnoreCase("repita")) return Constantes.TK_Repita;
		if (lexema.equalsIgnoreCase("enquanto")) return Constantes.TK_Enquanto;
		if (lexema.equalsIgnoreCase("fimenquanto")) return Constantes.TK_FimEnquanto;
		if (lexema.equalsIgnoreCase("logico")) return Constantes.TK_Logico;
		if (lexema.equalsIgnoreCase("verdadeiro")) return Constantes.TK_Verdadeiro;
		if (lexema.equalsIgnoreCase("falso")) return Constantes.TK_Falso;
		if (lexema.equalsIgnoreCase("e")) return Constantes.TK_E;
		if (lexema.equalsIgnoreCase("ou")) return Constantes.TK_OU;
		if (lexema.equalsIgnoreCase("nao")) return Constantes.TK_NAO;
		if (lexema.equalsIgnoreCase("leia")) return Constantes.TK_Leia;
		if (lexema.equalsIgnoreCase("escreva")) return Constantes.TK_Escreva;
		if (lexema.equalsIgnoreCase("escreval")) return Constantes.TK_EscrevaL;
		if (lexema.equalsIgnoreCase("entao")) return Constantes.TK_Entao;
		if (lexema.equalsIgnoreCase("funcao")) return Constantes.TK_Funcao;
		if (lexema.equalsIgnoreCase("fimfuncao")) return Constantes.TK_Fimfuncao;
		if (lexema.equalsIgnoreCase("procedimento")) return Constantes.TK_Procedimento;
		if (lexema.equalsIgnoreCase("fimprocedimento")) return Constantes.TK_Fimprocedimento;
		if (lexema.equalsIgnoreCase("retorne")) return Constantes.TK_Retorne;
		if (lexema.equalsIgnoreCase("div")) return Constantes.TK_DivInt;
		if (lexema.equalsIgnoreCase("mod")) return Constantes.TK_Resto;
		if (lexema.equalsIgnoreCase("escolha")) return Constantes.TK_Escolha;
		if (lexema.equalsIgnoreCase("fimescolha")) return Constantes.TK_Fimescolha;
		if (lexema.equalsIgnoreCase("caso")) return Constantes.TK_Caso;
		if (lexema.equalsIgnoreCase("outrocaso")) return Constantes.TK_Outrocaso;
		if (lexema.equalsIgnoreCase("interrompa")) return Constantes.TK_Interrompa;
		if (lexema.equalsIgnoreCase("limpatela")) return Constantes.TK_Limpatela;
		
		// These four match only in lower case. Any other word is an identifier (TK_Ident).
		if (lexema.equals("pi")) return Constantes.TK_Pi;
		if (lexema.equals("float")) return Constantes.TK_Float;
		if (lexema.equals("void")) return Constantes.TK_Void;
		if (lexema.equals("main")) return Constantes.TK_Main;

		// identificador
		return Constantes.TK_Ident;
	}
	// fim trata_string
	
	public char leProxC() {
		// Steps forward and returns the new character, or a space once input is exhausted, so scan
		// loops see a space at the end. Before it moves, the current character goes into charant
		// unless it is a space. Each newline read sets lt to the line it ends and advances lin.
		if(hasInput() && input.charAt(position) != ' ')
			charant = input.charAt(position);
		position++;
		char c;
		if (hasInput()) {
			c = input.charAt(position);
			if ( c == '\n' ) {
				lt = lin;
				lin++;
			}
			return c;
		}
		return ' ';
	}
	
	
	public char leProxCP() {
		// Peeks at the character after the current one without moving position, returning a space
		// past the end.
		position++;
		char c;
		if (hasInput()) {
			c = input.charAt(position);
			position--;
			return c;
		}
		position--;
		return ' ';
	}
	

	// Retorna o token anterior, ou o atual se ainda não houver anterior
	public Token prevToken() {
		if (anterior != null) {
			return anterior;
		}
		
		return atual;
	}

	/**
	 * Output lags one token: each call writes the previous token before scanning, so the last
	 * token reaches the file only if nextToken is called again. State 0 chooses by the first
	 * character and state 2 collects the rest of a word. The loop stops once a token id is set or
	 * the input ends. If only blanks remain, the returned token has id 0 and an empty lexeme.
	 */
	public Token nextToken() {

		boolean teste = atual == null;
		if (!teste) {
			gravaSaida(atual.getLexeme());
		}

		char c = ' ';

		if (hasInput()) {
			c = input.charAt(position);
		}

		String lexema = "";

		int inicio = 0;

		int tk = 0;

		int estado = 0;

		while ((tk == 0) && hasInput()) {
			switch (estado) {
			case 0:
				/* Verifica se o caractere lido é uma letra, ou não */
				if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
					lexema += c;
					inicio = position;
					c = leProxC();
					estado = 2;
				}
				/* caso não seja, verifica se os outros caracteres especiais */
				else if (c >= '0' && c <= '9') {
					inicio = position;
					do {
						lexema += c;
						c = leProxC();
					} while (c >= '0' && c <= '9');
					if (c == '.') {
						// A second dot means a range: "1..10" returns the integer 1 and leaves
						// ".." for the next call. Otherwise "3.14" becomes one real token (TK_Const_real),
						// and "3." does too.
						if (c == '.' && leProxCP() == '.') {
							tk = Constantes.TK_Const_int;
						} else {
							do {
								lexema += c;
								c = leProxC();
							} while (c >= '0' && c <= '9');
							tk = Constantes.TK_Const_real; // Reconheceu o token de número encontrado
						}
					}else {
						tk = Constantes.TK_Const_int;
					}
				}

				else
					switch (c) {
					/* Desconsiderando os espaços */
					case ' ':
						c = leProxC();
						break;
					case '\t':
						c = leProxC();
						break;
					case '\n':
						// charant holds the character before this newline, skipping spaces. If it
						// was also a newline the line is blank, and one line break is copied to
						// the output.
						if ( charant == '\n')
							grava("\n");
						c = leProxC();
						break;
					case '\r':
						c = leProxC();
						break;
					case '"': /* Para Constante */
						// inicio skips the opening quote. The loop stops at the closing quote, a
						// line end or the end of input. The closing quote is not added, but a
						// newline that cuts the string short is, and the last leProxC steps past
						// the stopping character.
						inicio = position + 1;
						lexema = ""; // Não registrar as aspas
						do {
							c = leProxC();
							if (c != '"') {
								lexema += c;
							}
						} while ((c != '"') && (c != '\n') && (hasInput()));
						tk = Constantes.TK_String;
						c = leProxC();
						break;
					case '(':
						tk = Constantes.TK_Abre_par;
						inicio = position;
						lexema = String.valueOf(c);
						c = leProxC();
						break;
					case ')':
						tk = Constantes.TK_Fecha_par;
						inicio = position;
						lexema = String.valueOf(c);
						c = leProxC();
						break;
					case ',':
						tk = Constantes.TK_Virgula;
						inicio = position;
						lexema = String.valueOf(c);
						c = leProxC();
						break;
					case '*':
						tk = Constantes.TK_Mult;
						inicio = position;
						lexema = String.valueOf(c);
						c = leProxC();
						break;
					case '+':
						tk = Constantes.TK_Mais;
						inicio = position;
						lexema = String.valueOf(c);
						c = leProxC();
						break;
					case '-':
						tk = Constantes.TK_Menos;
						inicio = position;
						lexema = String.valueOf(c);
						c = leProxC();
						break;
					case '/':
						inicio = position;
						c = leProxC();
						// A // comment runs to the end of the line and is written straight to the
						// output on its own line. No token is set, so scanning continues in the
						// same call.
						if (c == '/') { // comentario
							lexema = "/";
							do {
								lexema += c;
								c = leProxC();
							} while ((c != '\n') && (hasInput()));
							grava("\n" + lexema);
							lexema = "";
							break;
						}
						// c already holds the character after the slash.
						tk = Constantes.TK_Divide;
						break;
					case '<':
						inicio = position;
						lexema = "<";
						c = leProxC();
						if (c == '-') {
							c = leProxC();
							tk = Constantes.TK_Atrib;
							lexema = "<-";
							break;
						}
						if (c == '=') {
							c = leProxC();
							tk = Constantes.TK_MenorIgual;
							lexema = "<=";
							break;
						}
						if (c == '>') {
							c = leProxC();
							tk = Constantes.TK_Diferente;
							lexema = "<>";
							break;
						}
						// c was already advanced past '<', so a plain less-than consumes nothing
						// more.
						tk = Constantes.TK_Menor;
						break;
					case '=':
						tk = Constantes.TK_Igual;
						inicio = position;
						lexema = String.valueOf(c);
						c = leProxC();
						break;
					case '>':
						inicio = position;
						lexema = ">";
						c = leProxC();
						if (c == '=') {
							c = leProxC();
							tk = Constantes.TK_MaiorIgual;
							lexema = ">=";
							break;
						}
						tk = Constantes.TK_Maior;
						break;
					case ';':
						tk = Constantes.TK_Ponto_e_virgula;
						inicio = position;
						lexema = String.valueOf(c);
						c = leProxC();
						break;
					case '[':
						tk = Constantes.TK_AbreColchete;
						inicio = position;
						lexema = String.valueOf(c);
						c = leProxC();
						break;
					case ']':
						tk = Constantes.TK_FechaColchete;
						inicio = position;
						lexema = String.valueOf(c);
						c = leProxC();
						break;
					case '.':
						inicio = position;
						c = leProxC();
						if (c == '.') {
							lexema = "..";
							c = leProxC();
							tk = Constantes.TK_pontoponto;
							break;
						}
						// -- se recebeu um único "ponto" até o momento
						erroL = true;
						LinhaErro = lt;
						tErro = "Encontrou 1 ponto (.) isolado ";
						break;
					case ':':
						tk = Constantes.TK_Dois_pontos;
						inicio = position;
						lexema = String.valueOf(c);
						c = leProxC();
						break;
					case '%':
						tk = Constantes.TK_Resto; // Reconheceu % de Mod
						inicio = position;
						lexema = String.valueOf(c);
						c = leProxC();
				    break;
					case '^':
						tk = Constantes.TK_Potenciacao; // Reconheceu ^ de potência
						inicio = position;
						lexema = String.valueOf(c);
						c = leProxC();
						break;
		        	case '\\':
					     tk = Constantes.TK_DivInt; // Reconheceu barra invertida de div
			             inicio = position;
			             lexema = String.valueOf(c);
			             c = leProxC();
			             break;
					case '{':
						tk = Constantes.TK_Abre_Chaves; // Reconheceu {
						inicio = position;
						lexema = String.valueOf(c);
						c = leProxC();
						break;
					case '}':
						tk = Constantes.TK_Fecha_Chaves; // Reconheceu }
						inicio = position;
						lexema = String.valueOf(c);
						c = leProxC();
						break;
					default:
						// Any other character is flagged and skipped without setting tErro.
						erroL = true;
						LinhaErro = lt;
						c = leProxC();
						break;
					} // fim do switch
				break;
			case 2:
				// Words may go on with letters, digits and underscore, though state 0 only starts
				// them with a letter.
				if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || (c == '_')) {
					lexema += c;
					c = leProxC();
					// fimalgoritmo is classified as soon as it is complete, even if more word
					// characters follow, so "fimalgoritmox" yields fimalgoritmo and then x. It is
					// also returned when it ends the input, where the loop would otherwise stop on
					// hasInput before classifying the word.
					if (lexema.equalsIgnoreCase("fimalgoritmo")) {
						tk = trata_string(lexema);
					}
				} else {

					tk = trata_string(lexema);
				}
				break;
			} // fim switch
		}

		// GUARDA ATUAL EM ANTERIOR
		anterior = atual;
		atual = new Token(tk, lexema, inicio, lt);
		if ( lt < lin)
			lt++;
		return atual;
	}
	// fim de Next Token
}
