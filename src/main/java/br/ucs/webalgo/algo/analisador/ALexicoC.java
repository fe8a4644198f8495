/*
 * Splits C source text into Token objects, one per call to nextToken, and at the same time writes
 * a reformatted copy of that text to saida.alg. Each call first lays out the token returned by the
 * call before through gravaSaida, then runs a two-state scanner over input using leProxC and
 * position. Preprocessor lines are consumed by trata_include and trata_define and echoed straight
 * to the output, and the names they record feed trata_string. All writing goes through grava,
 * whose position/pos_max check keeps any stretch of input from being written twice. Indentation
 * and line breaks come from colindent, por_brancos and novocomando.
 */
package br.ucs.webalgo.algo.analisador;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

/* 
* os métodos que devem ser chamados pelo usuário para ler a entrada gravando na saida são
* inicia - deve ser chamado para reposicionar os números de linhas
* nextToken - deve ser chamado para obter o próximo token (o token anterior é colocado na saída)
*/


public class ALexicoC extends Constantes{
	
	/**
	 * Text of the token being built; trata_string may swap it for a #define definition.
	 */
	String lexema = "";
	/**
	 * Last token returned; its lexeme is written at the start of the next nextToken call, so null
	 * means nothing is pending.
	 */
	Token atual=null;
	Token anterior=null;
	
	char charant;
	
	
	String define_atu="";
      
	Token atualC=null;
	Token anteriorC=null;
	/**
	 * Set by lexical errors and not cleared here; each later error overwrites LinhaErro, and the
	 * default scanner case leaves tErro as it was.
	 */
	boolean erroL=false;
	int LinhaErro;
	String tErro="";
    	FileWriter arq;
	PrintWriter gravarArq;
	boolean in_for=false; // indica se for sendo lido pega o ponto e virgula do primeiro dos 2 pontos e virgulas ( # )
	boolean por_brancos=false; // faz o printa (" "); colin vezes
	/**
	 * Set after a ';' so the next write starts on a new line.
	 */
	boolean novocomando=false;
	int colindent =0; // colunas de brancos para indentar
	boolean dec_aberta=false;
	public boolean flag_inicvet=false;
	public boolean aterepita = false;
	
	/**
	 * Set by trata_include; a second include of a header whose flag is already set is reported as
	 * an error.
	 */
	public boolean inc_stdio=false,inc_math=false,inc_string=false,inc_stdlib=false;
	
	/**
	 * Name to single-word definition, filled by trata_define and read by trata_string; redefining
	 * a name replaces its entry.
	 */
	public Map<String, String> defines = new HashMap<String, String>();
	
	public int position=0;  // é a posição do ultimo caracter lido.... NÃO MEXER !!!!
	public int pos_max=0;  // posição máxima de caractere já gravada     NÃO MEXER !!!!
	
	public String input;
	/**
	 * lin counts lines read so far; lt is the line stamped on tokens and may lag lin by one, see
	 * leProxC and the end of nextToken.
	 */
	public int lin=1;
	public int lt=1; // inicializar em 1
	
	public int getlin(){
		return(lin);
	}
	
	
	/**
	 * If the output file cannot be opened only a message is printed and gravarArq stays null.
	 */
	public ALexicoC(String input) {
	
		position = 0;
		setInput(input);
		try {
			abrearquivosaida();
		} catch (IOException e) {
			
		 System.out.println("Erro na abertura do arquivo de saída");
		}
	}
	
	/**
	 * pos_max is not reset, so after a rescan nothing is written again until position passes the
	 * furthest point already written; defines and include flags are kept too.
	 */
	public void inicia(){
		lin=1;
		lt=1;
		position=0;
		atual=null;
	}

	/**
	 * The file name is fixed and relative to the working directory.
	 */
	public void abrearquivosaida() throws IOException{
		// apaga o arquivo velho
		File file=new File("saida.alg");
		// se o arquivo já existe, o remove do disco
		file.delete();
		arq = new FileWriter("saida.alg");
		gravarArq = new PrintWriter(arq);
	}
	
	/**
	 * Unlike grava, writes st without the position check, so it can add line breaks that are not
	 * in the input.
	 */
	public void pula_linha(String st){
		if (por_brancos){
			 for (int j=0;j<colindent;j++){gravarArq.printf(Character.toString(' '));}
			 por_brancos=false;
		}
		for(int i=0; i < st.length(); i++) {
			char c = st.charAt(i);
			// The text goes through printf as a format string, so '%' is doubled: "a%b" is passed
			// as "a%%b" and printed as "a%b".
			if (c == '%') gravarArq.printf("%%");
			else gravarArq.printf(Character.toString(c));
			// Any newline means the next write must first emit colindent blanks.
			if (c=='\n'){
				por_brancos=true;
			}
		}	
	}
	
	/**
	 * Writes pending indentation, then st only if position has moved past pos_max.
	 */
	public void grava(String st){
				
		if (por_brancos){
			 for (int j=0;j<colindent;j++){gravarArq.printf(Character.toString(' '));}
			 por_brancos=false;
		}
		/*
		* Não grava de novo o que já foi gravado até esta posição
		*/
		if (position<=pos_max) return;
		// Example: with pos_max at 40, a call at position 40 writes nothing; a call at 45 writes
		// st and pos_max becomes 45.
		pos_max=position;

		for(int i=0; i < st.length(); i++) {
			char c = st.charAt(i);
			if (c == '%') gravarArq.printf("%%");
			else gravarArq.printf(Character.toString(c));
			if (c=='\n'){
				por_brancos=true;
			}
		};	
	}
	
	/**
	 * Lays out one finished token; from nextToken position is still just after that token, so
	 * input.charAt(position) is the character following it.
	 */
	public void gravaSaida(String st){
		
		// A ';' written earlier asked for a line break before this token.
		if (novocomando){
			pula_linha("\n");
			novocomando=false;
		}
		// se abriu chave
			if ((st.equalsIgnoreCase("{"))&&(!flag_inicvet)) {
				// After this, '{' still runs through the else-if chain below, but grava now finds
				// position equal to pos_max and writes only the indentation, already at the new
				// depth.
				grava(st+'\n');
				colindent+=2;
			}
		// ponto e vírgula encerra o comando; se fechou chave, reduz a indentação
			if (st.equalsIgnoreCase(";")&&(!in_for)) {
			    // With in_for set the ';' falls to the generic branch, so the for header is not
			    // broken.
			    grava(st);
			    novocomando=true;
			}
			else if ((st.equalsIgnoreCase("}"))&&(!flag_inicvet)) {
	            // Reduced before writing so '}' is indented at the outer level.
	            colindent-=2;
		    	grava(st+'\n');
			}
	        else if  (atual.getId()==Constantes.TK_String) { // se for uma string
	    		// String lexemes are stored without quotes, so they are added back here.
	    		grava('"'+st+'"');
	        }
	        else if (atual.getId()==Constantes.TK_Divide){ // se for um divide grava / sem espaço
	    		// The scanner leaves the lexeme of TK_Divide empty, so "/" is written literally,
	    		// with no trailing blank.
	    		grava("/");
	        }
	        else {   
	            // Keeps one blank only where the input had one: "a = b" stays spaced, "a=b" stays
	            // tight; hasInput guards charAt at the end of the text.
	            if ((hasInput())&&((input.charAt(position)==' ')||(input.charAt(position)=='\n'))) {
	            	grava(st+" ");
	            }
	            else {
	            	grava(st);
	            }
	        }
		return;
	}
	
	/**
	 * Must be called once scanning ends; closing the PrintWriter flushes what it buffered into the
	 * file.
	 */
	public void fechasaida(){
		gravarArq.close();
		} 
	
	public void setInput(String input) {
		this.input = input;
		setPosition(0);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int pos) {
		this.position = pos;
	}
	
	public boolean hasInput() {
		
		if (position < input.length()) return true;
		return false;
		
	}
	
	/**
	 * A name registered by #define is replaced once by its definition. With "#define MAX 10", MAX
	 * becomes lexeme "10" with id TK_Const_int, because the definition starts with a digit.
	 */
	public int trata_string()
	{
		// Keywords match case-sensitively, so "Int" is an identifier unless it was defined.
		if (lexema.equals("int")) return Constantes.TK_Int;
		if (lexema.equals("float")) return Constantes.TK_Float;
		if (lexema.equals("char")) return Constantes.TK_Char;
		if (lexema.equals("void")) return Constantes.TK_Void;
		if (lexema.equals("if")) return Constantes.TK_If;
		if (lexema.equals("for")) return Constantes.TK_For;
		if (lexema.equals("while")) return Constantes.TK_While;
		if (lexema.equals("do")) return Constantes.TK_Do;
		if (lexema.equals("else")) return Constantes.TK_Else;
		if (lexema.equals("scanf")) return Constantes.TK_Scanf;
		if (lexema.equals("printf")) return Constantes.TK_Printf;
		if (lexema.equals("break")) return Constantes.TK_Break;
		if (lexema.equals("continue")) return Constantes.TK_Continue;
		if (lexema.equals("return")) return Constantes.TK_Return;
		if (lexema.equals("switch")) return Constantes.TK_Switch;
		if (lexema.equals("case")) return Constantes.TK_Case;
		if (lexema.equals("default")) return Constantes.TK_Default;
		if (lexema.equals("struct")) return Constantes.TK_Struct;
		if (lexema.equals("typedef")) return Constantes.TK_Typedef;
	    if (lexema.equals("NULL")) return Constantes.TK_Null;
		
	    // identificador definido por #define é substituído pela sua definição
	    String definicao = defines.get(lexema);
	    if (definicao == null) return Constantes.TK_Ident;
	    lexema = definicao;
	    // definicao is never empty because trata_define stores at least one character.
	    char c = lexema.charAt(0);
	    // Example: a definition "3.14" gives TK_Const_real, "10" gives TK_Const_int, "PI" gives
	    // TK_Ident.
	    if (c >= '0' && c <= '9') return lexema.indexOf('.') >= 0 ? Constantes.TK_Const_real : Constantes.TK_Const_int;
	    else return Constantes.TK_Ident;
	    
	}
	
	/**
	 * Advances one character and returns it; the scanner keeps that returned value in its local c,
	 * which must match input.charAt(position).
	 */
	public char leProxC()
	{
	    
	    // Taken before moving; blanks do not overwrite it, so charant skips spaces.
	    if (input.charAt(position) != ' ') charant = input.charAt(position);
	    if (this.define_atu != "")
	    {
		// Queued characters in define_atu are served first, one at a time, without moving
		// position.
		char c = this.define_atu.charAt(0);
		this.define_atu = this.define_atu.substring(1);
		return c;
	    }
		position++;
		if (hasInput()) {
			char ret = input.charAt(position);
			// The token whose lookahead reads this newline still gets the old line: in "a;\nb",
			// ';' is stamped 1 and lt then catches up to 2 for 'b'.
			if (ret=='\n'){
				lt=lin;
				lin++;
			}
			return ret;
		}	
		// Past the end a blank is returned, so loops that stop on ' ' end; position stays beyond
		// the text and hasInput turns false.
		return ' ';
	}

	public char le_char_atual()
	{
		return input.charAt(position);
	}
	
	/**
	 * Peeks at the next character without moving; '@' past the end, the same character the scanner
	 * treats as end of file.
	 */
	public char leProxCP() {
		
		position++;
		if (hasInput()) {
			char ret = input.charAt(position);
			position--;
			return ret;
		}
		position--;
		return '@';
	}
	
	/**
	 * Before a second token has been read, anterior is null and the current token is returned.
	 */
	public Token prevToken(){
		if (anterior!=null)
			return anterior;
		else
			return atual;
	}
	
	 /**
	  * Runs with position on the first character after the word "include".
	  */
	 private void trata_include()
	 {
	     char c = le_char_atual();
	     while (c == ' ' && hasInput()) c = leProxC();
	     String nome = "";
	     do {
		 // Collects up to '>', newline or blank: "<stdio.h>" gathers "<stdio.h" and the '>' is
		 // appended below.
		 nome += c;
		 c = leProxC();
	     }
	     while (c != '>' && c != '\n' && c != ' ' && hasInput());
	     
	     while (c == ' ' && hasInput()) c = leProxC();
	    
	     if (c == '>') nome += c;
	     
	     while (c == ' ' && hasInput()) c = leProxC();
	     
	     // Discards the rest of the line, stopping on the newline, which is left for the main
	     // loop, or at the end of input.
	     do c = leProxC();
	     while (c != '\n' && hasInput());
	     
	     // Reached when the input ends before a newline.
	     if (c != '\n') {
  	    	 this.erroL=true;
 	    	 this.LinhaErro=lt;
 	   		 tErro = "Há caracteres após a diretiva include";
 	     }
	     
	     // Newlines consumed here would otherwise leave lt behind lin.
	     if (this.lt < this.lin) this.lt = this.lin;
	     // Only five headers are accepted; <conio.h> has no flag, so including it twice is not
	     // reported.
	     if (!nome.equals("<stdio.h>") && !nome.equals("<stdlib.h>") && !nome.equals("<math.h>") && !nome.equals("<string.h>") && !nome.equals("<conio.h>"))
	     {
  	    	 this.erroL=true;
 	    	 this.LinhaErro=lt;
 	   		 tErro = "Biblioteca " + nome + " não reconhecida";
	     }
	     
	     // Checked before the flags below are set, so only a repeat of a tracked header counts as
	     // a duplicate.
	     if ((nome.equals("<stdio.h>") && this.inc_stdio) || (nome.equals("<math.h>") && this.inc_math)|| (nome.equals("<string.h>") && this.inc_string)|| (nome.equals("<stdlib.h>") && this.inc_stdlib))
	     {
  	    	 this.erroL=true;
 	    	 this.LinhaErro=lt;
 	   		 tErro = "Biblioteca " + nome + " já declarada";
	     }
	     

	     if (nome.equals("<stdio.h>")){
	    	  this.inc_stdio = true;
	        }
	     if (nome.equals("<stdlib.h>")){
		      this.inc_stdlib= true;
	        }
	     if (nome.equals("<math.h>")){
		      this.inc_math = true;
	     	}
	     if (nome.equals("<string.h>")){
		      this.inc_string = true;
	     	}
	     // Echoed through grava, so the directive is written once even if the text is rescanned.
	     grava("#include " + nome + "\n");
	 }
	 
	 private void trata_define()
	 {
	     char c;
	     do c = leProxC();
	     while (c == ' ' && this.hasInput());
	     
	     String nome = "";
	     do {
		 nome += c;
		 c = leProxC();
	     }
	     while (c != ' ' && c != '\n' && this.hasInput());
	     // Keeps lt in step with newlines read while collecting the name.
	     if (lt < lin) lt = lin;
	     
	     // A name without a definition, as in "#define DEBUG", is neither stored nor written.
	     if (c == '\n') return;
	     
	     do c = this.leProxC();
	     while (c == ' ' && this.hasInput());
	     
	     // Only one word is taken: in "#define MAX 10 20" MAX maps to "10" and "20" is left in the
	     // input to be scanned as a token.
	     String definicao = "";
	     do {
		 definicao += c;
		 c = this.leProxC();
	     }
	     while (c != ' ' && c != '\n' && this.hasInput());
	    
	     // A later #define of the same name replaces the earlier definition.
	     this.defines.put(nome, definicao);
	     this.grava("#define " + nome + " " + definicao + "\n");
	 }
	
	/* 
	 * grava o token anterior na saída e lê o próximo token
	 */

	
	public Token nextToken()
	  {
		boolean teste = this.atual==null;
	    // The previous token is written before scanning, so comments and directives met on the way
	    // land after it in the output.
	    if (!teste)gravaSaida(atual.getLexeme());
	    char c = ' ';
	    this.lexema = ""; int inicio = 0; int tk = 0;
	    // With no input left an end-of-file token is built directly and the loop below never runs.
	    if (!hasInput()) {
	    	tk = Constantes.TK_Fim_Arquivo;
	    	this.lexema="Fim de arquivo";
	    	this.atual= new Token(tk,this.lexema,inicio,lt);
	    }
	    else c = input.charAt(this.position);
	    // State 0 decides by the first character; state 2 continues an identifier.
	    int estado = 0;
	    // Blanks, comments, directives and unknown characters set no tk, so the loop keeps going
	    // until a real token or the end of input.
	    while (tk == 0 && this.hasInput())
	    {
		switch (estado)
		{
		case 0:
		    // An identifier must start with a letter; a leading '_' goes to the default case as an
		    // error.
		    if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z')
		    {
				this.lexema = this.lexema + c; inicio = this.position;  //est2
				c = this.leProxC();
				estado = 2;
			}
			else if (c >= '1' && c <= '9')
			{
				inicio = this.position;
				 do {
					 this.lexema = this.lexema + c;
					 c = this.leProxC();
				 }
				 while (c >= '0' && c <= '9');
				 
				// The peek keeps ".." out of a number: "1.5" is a real, "1..5" gives the int 1 and
				// then "..".
				if (c == '.' && !(c == '.' && this.leProxCP() == '.'))
				{
				    do {
					lexema = this.lexema + c;
					c = this.leProxC();
				   }
				   while (c >= '0' && c <= '9');
				   tk =   Constantes.TK_Const_real;
				 }
				 else tk = Constantes.TK_Const_int;
			}
			else if (c == '0')
			{
				this.lexema = "0"; inicio = this.position;  //est19
				c = this.leProxC();
				if (c == 'x')//es22
				{
					// Hex literals are stored with "0h": "0x1F" becomes "0h1F"; any letters are
					// accepted after the x.
					this.lexema = "0h";
					c = this.leProxC();
				  while ((c >= '0' && c <= '9')||(c >= 'a' && c <= 'z')||(c >= 'A' && c <= 'Z'))
				  { 
					this.lexema = this.lexema + c;
					c = this.leProxC();
				  }
				  tk = Constantes.TK_Const_int;
				}
				else//est20
				{
					  // Leading zeros stay in the lexeme: "007" is an int "007", "0.5" is a real.
					  while (c >= '0' && c <= '9')
					  { 
						this.lexema = this.lexema + c;
						c = this.leProxC();
					  }
					  if (c == '.' && !(c == '.' && this.leProxCP() == '.'))
					  {
					    do {
						this.lexema = this.lexema + c;
						c = this.leProxC();
					   }
					   while (c >= '0' && c <= '9');
					   tk = Constantes.TK_Const_real;
					 }
					 else tk = Constantes.TK_Const_int;
				}
			}
	    	else
	    	{
	    		switch (c)
			{
			  case '+': 
					this.lexema = "+"; inicio = this.position;  //est3
					c = this.leProxC();
					// Operators read one character ahead for the longest match and leave c on the
					// first character after it.
					if (c == '=')  
				    { c = this.leProxC();
				      tk = Constantes.TK_ShortMais; this.lexema = "+=";} //est4
				  	else if (c=='+'){  //a++
						c = this.leProxC();
						tk = Constantes.TK_DuploMais;
						this.lexema = "++";
					}
					else { tk =Constantes.TK_Mais; 
			               this.lexema = "+";} //est5
					break;
			  case '-': tk = Constantes.TK_Menos; inicio = this.position;  //leu um traço
					this.lexema = String.valueOf(c);
					c = this.leProxC();
					if (c == '=') //es11 op atribuicao -= 
					{
						tk = Constantes.TK_ShortMenos;
						this.lexema = "-=";
						c=this.leProxC();
					}
					else if (c == '-')//a-- es10
					{
						tk = Constantes.TK_DuploMenos;
						this.lexema = "--";
						c=this.leProxC();
					}
					else if (c == '>')//p->info es133
					{
						tk = Constantes.Tk_Flecha;
						this.lexema = "->";
						c=this.leProxC();
					}
					break;
			  case '*': tk = Constantes.TK_Mult; inicio = this.position;
				this.lexema = "*"; c = this.leProxC();
				if( c=='=')
				{
					tk = Constantes.TK_ShortMult;
					this.lexema = "*=";
					c = this.leProxC();
				}
				break;
			  case'/': inicio = this.position;    // posição do '/'
			  		// Last non-blank before the '/', saved before leProxC makes charant the '/'.
			  		char cant = charant;
					c=this.leProxC();  // le o cara após do '/'
		    		if (c=='/') {
		    			this.lexema = "/";  // est27
		    			do {
		    				this.lexema = this.lexema + c;
		    				c = this.leProxC();
		    			}
		    			while (c != '\n' && this.hasInput());
		    			// Cleared so a comment after ';' stays on the same line instead of getting
		    			// the pending break.
		    			novocomando=false;
			    		// A comment that starts a line is written on a line of its own.
			    		if (cant=='\n') {
				    		pula_linha("\n");
			    		}
					    // The line's '\n' is not consumed here; it stays in the input for the next
					    // pass of the loop.
					    grava(this.lexema + "\n");
	    				// Cleared and tk left 0, so the loop goes on to the next real token.
	    				this.lexema="";
			    	}
			        else if (c=='*') {
		    			this.lexema = "/";  // est34
		    			do {
	    					this.lexema = this.lexema + c;
		    				c = this.leProxC();
		    			}
		    			while ((!(charant=='*'&&c=='/'))&&(this.hasInput()));
	    				this.lexema = this.lexema + c;
		    			// Um comentário sem */ vai até o fim do texto: não há o que ler depois dele.
		    			if (this.hasInput())
		    				c=this.leProxC();
	    				if (cant=='\n') {  
				    		pula_linha("\n");
			    		}
			    		grava(this.lexema);
	    				this.lexema="";
			    	}
			    	else if (c == '=') {tk = Constantes.TK_ShortDiv; this.lexema = "/="; c = this.leProxC();}// es29  A/=B;
					else {tk = Constantes.TK_Divide;}//es27
		    	    break;
			  case '&': inicio = this.position;  //leu o &:  &&
					this.lexema = "&"; c = this.leProxC();//est33
					if (c=='&')
				    {
						c = this.leProxC(); tk = Constantes.TK_E; this.lexema = "&&";
				    }
					else if (c=='=') {tk = Constantes.TK_ShortAndBitwise; this.lexema = "&="; c = this.leProxC();}
					else {
				    tk =  Constantes.TK_Ampersand;
					this.lexema = "&";
					}
				    break;
			  case '|': inicio = this.position;  //leu o | 
			  						// est42
					this.lexema = "|";
					c = this.leProxC();	
					if (c=='|'){	
						tk =  Constantes.TK_OU; 
						this.lexema = "||";
						c=this.leProxC();
						}
					else if (c=='='){	
						tk = Constantes.TK_ShortOrBitwise; 
						this.lexema = "|=";
						c=this.leProxC();
						}
					else {tk =  Constantes.TK_Or_Bitwise; this.lexema = "|";}
					break;
			  case '\n': 
				  	  // A newline whose last non-blank predecessor is also a newline is a blank
				  	  // line, kept in the output.
				  	  if (charant=='\n'){
				  		 grava("\n");
					  }
				 	  c = this.leProxC();
					  break;
			  case '\t':
			  case '\r': c = this.leProxC();
						 break;
			  case ' ': c = this.leProxC();
		    	    	break;
			  case '(': tk = Constantes.TK_Abre_par;   //est48
		    	    inicio = this.position;
					 this.lexema = String.valueOf(c);
					 c = this.leProxC();
		    	    break;
			  case ')': tk = Constantes.TK_Fecha_par;   //est49
				inicio = this.position;
				this.lexema = String.valueOf(c);
				c = this.leProxC();
	    	    break;
			  case '[': tk = Constantes.TK_AbreColchete;   //est50
				inicio = this.position;
				this.lexema = String.valueOf(c);
				c = this.leProxC();
				break;
			  case ']': tk =Constantes.TK_FechaColchete;   //est51
				inicio = this.position;
				this.lexema = String.valueOf(c);
				c = this.leProxC();
			   break;
			  case '{': tk = Constantes.TK_Abre_Chaves;   //* est66
				inicio = this.position;
				this.lexema = String.valueOf(c);
				c = this.leProxC();
			    break;
			  case '}': tk = Constantes.TK_Fecha_Chaves;   //* est66
				inicio = this.position;
				this.lexema = String.valueOf(c);
				c = this.leProxC();
			    break;
			 case '"': inicio = this.position+1;   // pula o primeiro "
					   this.lexema = "";
					   do
					   {
					       c = this.leProxC();
					       // The closing quote is not part of the lexeme; the leProxC after the
					       // loop steps past it.
					       if (c=='"') break;
					       this.lexema = this.lexema +c;
					   }  
					   while (c != '"' && c != '\n' && this.hasInput());
					   tk = Constantes.TK_String;
					   c = this.leProxC();
					   break;
			 case '\'': inicio = this.position+1;   // pula o primeiro '
				   // Character constants keep both quotes; any double quote inside is dropped, so
				   // '"' becomes "''".
				   this.lexema = "'";
					   do
					   {
					       c = this.leProxC();
					       if (c=='"') continue;
					       this.lexema = this.lexema +c;
					   }  
					   while (c != '\'' && c != '\n' && this.hasInput());
					   tk = Constantes.TK_Const_Char;
					   c = this.leProxC();
					   break;
			  case '#' : do c = this.leProxC();
			  			while (c == ' ' && hasInput());
			  			String nome = "";
			  			do {
			  				nome += c;
			  				c = leProxC();
			  			}
			  			while ((c >= 'a' && c <= 'z') && hasInput());
			  			
			  			if (!nome.equals("include") && !nome.equals("define")){
			  				  erroL=true;
			  				  LinhaErro=lt;
			  				  tErro = "Esperava a palavra 'include' ou 'define'";
			  			}
			  			
			  			if  (nome.equals("include")){
			  				trata_include();
			  				// The helpers moved position with their own leProxC calls, so c is
			  				// reloaded from the input.
			  				c = le_char_atual();
			  			}
			  			else if (nome.equals("define")){
			  				trata_define();
			  				c = le_char_atual();
			  			}
			  		break;
			  // '$' is skipped without a token or error.
			  case '$' : c=this.leProxC();
			    break;
			  case '.': 
					   inicio = this.position;
					   c = this.leProxC();
					   if (c=='.')
					   {
						   this.lexema = "..";
						   c = this.leProxC();
						   tk = Constantes.TK_pontoponto;
					   }
					   else {this.lexema = "."; tk = Constantes.Tk_Ponto;} //est130
					   break; 	
			  case '%': tk =  Constantes.TK_Resto;
					 inicio = this.position;
					 this.lexema = String.valueOf(c); c = this.leProxC();
					 if (c == '=') { tk = Constantes.TK_ShortResto; this.lexema = "%="; c = this.leProxC(); }
					 break;	
			  case ',': tk = Constantes.TK_Virgula;    
					 inicio = this.position;
					 this.lexema = String.valueOf(c); c = this.leProxC();
					 break;
			  case '=': inicio = this.position;  //leu o =
			  			this.lexema = "=";
					    c = this.leProxC();
					    if (c == '=') 
					    { tk = Constantes.TK_Igual;  // ==
						  this.lexema = "==";
						  c = this.leProxC();
					    }
					    else { tk =  Constantes.TK_Atrib; this.lexema = "=";}
					    break;
				case '^': inicio = this.position;  //leu o ^ = CIRCUMFLEXO
		  				  c = this.leProxC();
		  				  if (c=='='){
		  					  tk =  Constantes.TK_ShortXor; 
		  					  this.lexema = "^=";
		  					  c = this.leProxC();
		  				  }
		  				  else {tk = Constantes.TK_Xor; this.lexema = "^"; }
		  				  break;    
			  case '!': inicio = this.position;  //leu o !
			  			this.lexema = "!";  // est43
					    c = this.leProxC();
					    if (c == '=') 
					    { tk = Constantes.TK_Diferente;  //!=
						  this.lexema = "!=";
						  c = this.leProxC();
					    }
					    else { tk =  Constantes.TK_Not; this.lexema = "!";}
					    break;
			  // A literal '@' ends scanning like the end of the text.
			  case '@': tk = Constantes.TK_Fim_Arquivo;
					inicio = position;
					this.lexema = String.valueOf(c); c = leProxC();
					break;
			  case ':': tk = Constantes.TK_Dois_pontos;  //:
					 inicio = this.position;
					 this.lexema = String.valueOf(c); c = this.leProxC();
					 break;
			  case ';': tk = Constantes.TK_Ponto_e_virgula;  //;
					 inicio = this.position;
					 this.lexema = String.valueOf(c); c = this.leProxC();
					 break;
			  case '?': tk = Constantes.TK_Interroga;  //?
					 inicio = this.position;
					 this.lexema = String.valueOf(c); c = this.leProxC();
					 break;
			  case '~': tk = Constantes.TK_Complemento;  //~
					 inicio = this.position;
					 this.lexema = String.valueOf(c); c = this.leProxC();
					 break;
			  case '<': inicio = this.position;  // le o "<"  
					    this.lexema = "<"; c = this.leProxC();
					    if (c == '=') 
					    { tk = Constantes.TK_MenorIgual;  // <=
						  this.lexema = "<=";
						  c = this.leProxC();
					    }
					    else if (c == '<')//shiftleft
					    {
					    	c = this.leProxC();
						    if (c == '=') 
						    { tk = Constantes.TK_ShortShiftLeft;  // <<=
							  this.lexema = "<<=";
							  c = this.leProxC();
						    }
						    else { tk =  Constantes.TK_ShiftLeft; this.lexema = "<<";}
						      
					    }
					    else { tk =  Constantes.TK_Menor; }
					    break;
			  case '>': inicio = this.position;  //leu o >
		    		    this.lexema = ">"; c = this.leProxC();
		    		    if (c == '=') 
		    		    { tk = Constantes.TK_MaiorIgual;
		    		      this.lexema = ">=";
					      c = this.leProxC();
		    		    }
		    		    else if (c=='>')
		    		    {
		    		    	c = this.leProxC();
						    if (c == '=') 
						    { tk = Constantes.TK_ShortShiftRight;  // >>=
							  this.lexema = ">>=";
							  c = this.leProxC();
						    }
						    else { tk =  Constantes.TK_ShiftRight; this.lexema = ">>";}
						      
		    		    }
		    		    else { tk =  Constantes.TK_Maior; }
		    		    break;	
			  default  :  
				   // Unknown characters are skipped after flagging the error, and scanning goes
				   // on.
				   this.erroL=true; 
		    	   this.LinhaErro=lt;
		    	   c=this.leProxC();
		    	   break;
			}
		    // The input ran out inside blanks, comments or skipped characters.
		    if (tk == 0 && !this.hasInput()) tk = Constantes.TK_Fim_Arquivo;
	    	}
		    break;
		case 2:  // estado 2, quando encontrou uma letra
		    if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || (c == '_'))
		    {
				this.lexema = this.lexema+c;
				c = this.leProxC();  
				// "fimalgoritmo", in any case, ends the identifier at once even if letters follow.
				if (this.lexema.equalsIgnoreCase("fimalgoritmo"))
				{
				    tk = this.trata_string();
				}
		    }
		    else
				tk = this.trata_string();
		    break;
		}
	    }
	    // anterior keeps the token returned by the previous call, for prevToken.
	    this.anterior= this.atual;
	    this.atual= new Token(tk,this.lexema,inicio,lt);
	    // Lets lt catch up by one after a token whose lookahead read a newline.
	    if (this.lt < this.lin) this.lt++;
	    
	  return(this.atual);
	}

}
