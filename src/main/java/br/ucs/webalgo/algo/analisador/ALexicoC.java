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
	
	String lexema = "";
	Token atual=null;
	Token anterior=null;
	
	char charant;
	
	
	String define_atu="";
      
	Token atualC=null;
	Token anteriorC=null;
	boolean erroL=false;
	int LinhaErro;
	String tErro="";
    	FileWriter arq;
	PrintWriter gravarArq;
	boolean in_for=false; // indica se for sendo lido pega o ponto e virgula do primeiro dos 2 pontos e virgulas ( # )
	boolean por_brancos=false; // faz o printa (" "); colin vezes
	boolean novocomando=false;
	int colindent =0; // colunas de brancos para indentar
	boolean dec_aberta=false;
	public boolean flag_inicvet=false;
	public boolean aterepita = false;
	
	public boolean inc_stdio=false,inc_math=false,inc_string=false,inc_stdlib=false;
	
	public Map<String, String> defines = new HashMap<String, String>();
	
	public int position=0;  // é a posição do ultimo caracter lido.... NÃO MEXER !!!!
	public int pos_max=0;  // posição máxima de caractere já gravada     NÃO MEXER !!!!
	
	public String input;
	public int lin=1;
	public int lt=1; // inicializar em 1
	
	public int getlin(){
		return(lin);
	}
	
	
	/**
	 * Output goes to "saida.alg" in the working directory. If opening fails, only a message is
	 * printed and gravarArq stays null, so any later write would throw.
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
	 * Resets line counters and position but not pos_max. After this, grava writes nothing until
	 * position passes the furthest point already written.
	 */
	public void inicia(){
		lin=1;
		lt=1;
		position=0;
		atual=null;
	}

	public void abrearquivosaida() throws IOException{
		// apaga o arquivo velho
		File file=new File("saida.alg");
		// se o arquivo já existe, o remove do disco
		file.delete();
		arq = new FileWriter("saida.alg");
		gravarArq = new PrintWriter(arq);
	}
	
	/**
	 * Unlike grava, this ignores pos_max, so it always writes. It is used for line breaks that
	 * must appear even when position has not advanced.
	 */
	public void pula_linha(String st){
		if (por_brancos){
			 for (int j=0;j<colindent;j++){gravarArq.printf(Character.toString(' '));}
			 por_brancos=false;
		}
		for(int i=0; i < st.length(); i++) {
			char c = st.charAt(i);
			// Every character is passed to printf as a format string, so '%' must be doubled to
			// print one '%'.
			if (c == '%') gravarArq.printf("%%");
			else gravarArq.printf(Character.toString(c));
			if (c=='\n'){
				por_brancos=true;
			}
		}	
	}
	
	/**
	 * Pending indentation is emitted before the pos_max check, so it is written even when the text
	 * itself is skipped.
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
		// pos_max only grows. A second call at the same position, such as the duplicate write for
		// '{' below, is dropped.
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
	 * Called with the previous token's lexeme while atual still holds that token, so the getId
	 * checks refer to the token being written.
	 */
	public void gravaSaida(String st){
		
		if (novocomando){
			pula_linha("\n");
			novocomando=false;
		}
		// se abriu chave
			if ((st.equalsIgnoreCase("{"))&&(!flag_inicvet)) {
				grava(st+'\n');
				colindent+=2;
			}
		// ponto e vírgula encerra o comando; se fechou chave, reduz a indentação
			if (st.equalsIgnoreCase(";")&&(!in_for)) {
			    grava(st);
			    novocomando=true;
			}
			else if ((st.equalsIgnoreCase("}"))&&(!flag_inicvet)) {
	            colindent-=2;
		    	grava(st+'\n');
			}
	        else if  (atual.getId()==23) { // se for uma string
	    		// String tokens are stored without quotes, so the quotes are added back here.
	    		grava('"'+st+'"');
	        }
	        else if (atual.getId()==32){ // se for um divide grava / sem espaço
	    		grava("/");
	        }
	        else {   
	            // A trailing space is written only when the source had a space or newline right
	            // after the token.
	            if ((hasInput())&&((input.charAt(position)==' ')||(input.charAt(position)=='\n'))) {
	            	grava(st+" ");
	            }
	            else {
	            	grava(st);
	            }
	        }
		return;
	}
	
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
	 * becomes lexeme "10" with id 24, because the definition starts with a digit.
	 */
	public int trata_string()
	{
		if (lexema.equals("int")) return 19;
		if (lexema.equals("float")) return 20;
		if (lexema.equals("char")) return 91;
		if (lexema.equals("void")) return 67;
		if (lexema.equals("if")) return 79;
		if (lexema.equals("for")) return 80;
		if (lexema.equals("while")) return 81;
		if (lexema.equals("do")) return 82;
		if (lexema.equals("else")) return 83;
		if (lexema.equals("scanf")) return 85;
		if (lexema.equals("printf")) return 86;
		if (lexema.equals("break")) return 87;
		if (lexema.equals("continue")) return 102;
		if (lexema.equals("return")) return 90;
		if (lexema.equals("switch")) return 103;
		if (lexema.equals("case")) return 104;
		if (lexema.equals("default")) return 105;
		if (lexema.equals("struct")) return 126;
		if (lexema.equals("typedef")) return 127;
	    if (lexema.equals("NULL")) return 131;
		
	    // identificador definido por #define é substituído pela sua definição
	    String definicao = defines.get(lexema);
	    if (definicao == null) return 25;
	    lexema = definicao;
	    char c = lexema.charAt(0);
	    if (c >= '0' && c <= '9') return lexema.indexOf('.') >= 0 ? 53 : 24;
	    else return 25;
	    
	}
	
	public char leProxC()
	{
	    
	    if (input.charAt(position) != ' ') charant = input.charAt(position);
	    // While a define expansion is pending, characters come from define_atu and position does
	    // not move.
	    if (this.define_atu != "")
	    {
		char c = this.define_atu.charAt(0);
		this.define_atu = this.define_atu.substring(1);
		return c;
	    }
		position++;
		if (hasInput()) {
			char ret = input.charAt(position);
			if (ret=='\n'){
				lt=lin;
				lin++;
			}
			return ret;
		}	
		// At end of input this returns ' ', so every loop that skips spaces must also test
		// hasInput.
		return ' ';
	}

	public char le_char_atual()
	{
		return input.charAt(position);
	}
	
	/**
	 * Looks one character ahead without moving. It returns '@' past the end.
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
	
	public Token prevToken(){
		if (anterior!=null)
			return anterior;
		else
			return atual;
	}
	
	 private void trata_include()
	 {
	     char c = le_char_atual();
	     while (c == ' ' && hasInput()) c = leProxC();
	     String nome = "";
	     do {
		 nome += c;
		 c = leProxC();
	     }
	     while (c != '>' && c != '\n' && c != ' ' && hasInput());
	     
	     while (c == ' ' && hasInput()) c = leProxC();
	    
	     if (c == '>') nome += c;
	     
	     while (c == ' ' && hasInput()) c = leProxC();
	     
	     do c = leProxC();
	     while (c != '\n' && hasInput());
	     
	     if (c != '\n') {
  	    	 this.erroL=true;
 	    	 this.LinhaErro=lt;
 	   		 tErro = "Há caracteres após a diretiva include";
 	     }
	     
	     // Directive handlers may consume a newline, so lt is brought up to lin.
	     if (this.lt < this.lin) this.lt = this.lin;
	     // conio.h is accepted but not tracked, so repeating it is not flagged.
	     if (!nome.equals("<stdio.h>") && !nome.equals("<stdlib.h>") && !nome.equals("<math.h>") && !nome.equals("<string.h>") && !nome.equals("<conio.h>"))
	     {
  	    	 this.erroL=true;
 	    	 this.LinhaErro=lt;
 	   		 tErro = "Biblioteca " + nome + " não reconhecida";
	     }
	     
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
	     if (lt < lin) lt = lin;
	     
	     // A name with no value on its line is not stored.
	     if (c == '\n') return;
	     
	     do c = this.leProxC();
	     while (c == ' ' && this.hasInput());
	     
	     String definicao = "";
	     // The definition is a single word, ending at a space or newline.
	     do {
		 definicao += c;
		 c = this.leProxC();
	     }
	     while (c != ' ' && c != '\n' && this.hasInput());
	    
	     this.defines.put(nome, definicao);
	     this.grava("#define " + nome + " " + definicao + "\n");
	 }
	
	/* 
	 * grava o token anterior na saída e lê o próximo token
	 */

	
	public Token nextToken()
	  {
		// The previous token is written out first, so each token reaches the file only on the
		// following call.
		boolean teste = this.atual==null;
	    if (!teste)gravaSaida(atual.getLexeme());
	    char c = ' ';
	    this.lexema = ""; int inicio = 0; int tk = 0;
	    if (!hasInput()) {
	    	tk = 88;
	    	this.lexema="Fim de arquivo";
	    	this.atual= new Token(tk,this.lexema,inicio,lt);
	    }
	    else c = input.charAt(this.position);
	    int estado = 0;
	    while (tk == 0 && this.hasInput())
	    {
		switch (estado)
		{
		case 0:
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
				 
				// A '.' followed by another '.' is left for the ".." token. "1..5" yields 24 "1",
				// then 49 "..", then 24 "5".
				if (c == '.' && !(c == '.' && this.leProxCP() == '.'))
				{
				    do {
					lexema = this.lexema + c;
					c = this.leProxC();
				   }
				   while (c >= '0' && c <= '9');
				   tk =   53;
				 }
				 else tk = 24;
			}
			else if (c == '0')
			{
				this.lexema = "0"; inicio = this.position;  //est19
				c = this.leProxC();
				if (c == 'x')//es22
				{
					// The "0x" prefix is stored as "0h", and any letter is accepted as a digit.
					this.lexema = "0h";
					c = this.leProxC();
				  while ((c >= '0' && c <= '9')||(c >= 'a' && c <= 'z')||(c >= 'A' && c <= 'Z'))
				  { 
					this.lexema = this.lexema + c;
					c = this.leProxC();
				  }
				  tk = 24;
				}
				else//est20
				{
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
					   tk = 53;
					 }
					 else tk = 24;
				}
			}
	    	else
	    	{
	    		switch (c)
			{
			  case '+': 
					this.lexema = "+"; inicio = this.position;  //est3
					c = this.leProxC();
					if (c == '=')  
				    { c = this.leProxC();
				      tk = 94; this.lexema = "+=";} //est4
				  	else if (c=='+'){  //a++
						c = this.leProxC();
						tk = 98;
						this.lexema = "++";
					}
					else { tk =30; 
			               this.lexema = "+";} //est5
					break;
			  case '-': tk = 31; inicio = this.position;  //leu um traço
					this.lexema = String.valueOf(c);
					c = this.leProxC();
					if (c == '=') //es11 op atribuicao -= 
					{
						tk = 93;
						this.lexema = "-=";
						c=this.leProxC();
					}
					else if (c == '-')//a-- es10
					{
						tk = 99;
						this.lexema = "--";
						c=this.leProxC();
					}
					else if (c == '>')//p->info es133
					{
						tk = 129;
						this.lexema = "->";
						c=this.leProxC();
					}
					break;
			  case '*': tk = 29; inicio = this.position;
				this.lexema = "*"; c = this.leProxC();
				if( c=='=')
				{
					tk = 95;
					this.lexema = "*=";
					c = this.leProxC();
				}
				break;
			  case'/': inicio = this.position;    // posição do '/'
			  		char cant = charant;
					c=this.leProxC();  // le o cara após do '/'
		    		// Comments are written straight to the output and lexema is cleared. tk stays
		    		// 0, so the loop goes on to the next real token.
		    		if (c=='/') {
		    			this.lexema = "/";  // est27
		    			do {
		    				this.lexema = this.lexema + c;
		    				c = this.leProxC();
		    			}
		    			while (c != '\n' && this.hasInput());
		    			novocomando=false;
			    		// cant is the character before the '/'. If it was a newline, the comment
			    		// starts on its own line.
			    		if (cant=='\n') {
				    		pula_linha("\n");
			    		}
					    grava(this.lexema + "\n");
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
			    	else if (c == '=') {tk = 96; this.lexema = "/="; c = this.leProxC();}// es29  A/=B;
					else {tk = 32;}//es27
		    	    break;
			  case '&': inicio = this.position;  //leu o &:  &&
					this.lexema = "&"; c = this.leProxC();//est33
					if (c=='&')
				    {
						c = this.leProxC(); tk = 39; this.lexema = "&&";
				    }
					else if (c=='=') {tk = 113; this.lexema = "&="; c = this.leProxC();}
					else {
				    tk =  97;
					this.lexema = "&";
					}
				    break;
			  case '|': inicio = this.position;  //leu o | 
			  						// est42
					this.lexema = "|";
					c = this.leProxC();	
					if (c=='|'){	
						tk =  40; 
						this.lexema = "||";
						c=this.leProxC();
						}
					else if (c=='='){	
						tk = 114; 
						this.lexema = "|=";
						c=this.leProxC();
						}
					else {tk =  107; this.lexema = "|";}
					break;
			  case '\n': 
				  	  // A newline right after another newline is written, which keeps blank lines.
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
			  case '(': tk = 35;   //est48
		    	    inicio = this.position;
					 this.lexema = String.valueOf(c);
					 c = this.leProxC();
		    	    break;
			  case ')': tk = 36;   //est49
				inicio = this.position;
				this.lexema = String.valueOf(c);
				c = this.leProxC();
	    	    break;
			  case '[': tk = 48;   //est50
				inicio = this.position;
				this.lexema = String.valueOf(c);
				c = this.leProxC();
				break;
			  case ']': tk =50;   //est51
				inicio = this.position;
				this.lexema = String.valueOf(c);
				c = this.leProxC();
			   break;
			  case '{': tk = 71;   //* est66
				inicio = this.position;
				this.lexema = String.valueOf(c);
				c = this.leProxC();
			    break;
			  case '}': tk = 72;   //* est66
				inicio = this.position;
				this.lexema = String.valueOf(c);
				c = this.leProxC();
			    break;
			 // Reading stops at the closing quote, a newline or end of input. The lexeme excludes
			 // the quotes.
			 case '"': inicio = this.position+1;   // pula o primeiro "
					   this.lexema = "";
					   do
					   {
					       c = this.leProxC();
					       if (c=='"') break;
					       this.lexema = this.lexema +c;
					   }  
					   while (c != '"' && c != '\n' && this.hasInput());
					   tk = 23;
					   c = this.leProxC();
					   break;
			 case '\'': inicio = this.position+1;   // pula o primeiro '
				   // The lexeme keeps both single quotes. Any '"' inside is dropped.
				   this.lexema = "'";
					   do
					   {
					       c = this.leProxC();
					       if (c=='"') continue;
					       this.lexema = this.lexema +c;
					   }  
					   while (c != '\'' && c != '\n' && this.hasInput());
					   tk = 100;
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
			  				// The helpers moved position, so c is reloaded from the current
			  				// character.
			  				c = le_char_atual();
			  			}
			  			else if (nome.equals("define")){
			  				trata_define();
			  				c = le_char_atual();
			  			}
			  		break;
			  case '$' : c=this.leProxC();
			    break;
			  case '.': 
					   inicio = this.position;
					   c = this.leProxC();
					   if (c=='.')
					   {
						   this.lexema = "..";
						   c = this.leProxC();
						   tk = 49;
					   }
					   else {this.lexema = "."; tk = 128;} //est130
					   break; 	
			  case '%': tk =  34;
					 inicio = this.position;
					 this.lexema = String.valueOf(c); c = this.leProxC();
					 if (c == '=') { tk = 110; this.lexema = "%="; c = this.leProxC(); }
					 break;	
			  case ',': tk = 27;    
					 inicio = this.position;
					 this.lexema = String.valueOf(c); c = this.leProxC();
					 break;
			  case '=': inicio = this.position;  //leu o =
			  			this.lexema = "=";
					    c = this.leProxC();
					    if (c == '=') 
					    { tk = 41;  // ==
						  this.lexema = "==";
						  c = this.leProxC();
					    }
					    else { tk =  28; this.lexema = "=";}
					    break;
				case '^': inicio = this.position;  //leu o ^ = CIRCUMFLEXO
		  				  c = this.leProxC();
		  				  if (c=='='){
		  					  tk =  115; 
		  					  this.lexema = "^=";
		  					  c = this.leProxC();
		  				  }
		  				  else {tk = 108; this.lexema = "^"; }
		  				  break;    
			  case '!': inicio = this.position;  //leu o !
			  			this.lexema = "!";  // est43
					    c = this.leProxC();
					    if (c == '=') 
					    { tk = 44;  //!=
						  this.lexema = "!=";
						  c = this.leProxC();
					    }
					    else { tk =  92; this.lexema = "!";}
					    break;
			  case '@': tk = 88;
					inicio = position;
					this.lexema = String.valueOf(c); c = leProxC();
					break;
			  case ':': tk = 26;  //:
					 inicio = this.position;
					 this.lexema = String.valueOf(c); c = this.leProxC();
					 break;
			  case ';': tk = 61;  //;
					 inicio = this.position;
					 this.lexema = String.valueOf(c); c = this.leProxC();
					 break;
			  case '?': tk = 101;  //?
					 inicio = this.position;
					 this.lexema = String.valueOf(c); c = this.leProxC();
					 break;
			  case '~': tk = 109;  //~
					 inicio = this.position;
					 this.lexema = String.valueOf(c); c = this.leProxC();
					 break;
			  case '<': inicio = this.position;  // le o "<"  
					    this.lexema = "<"; c = this.leProxC();
					    if (c == '=') 
					    { tk = 42;  // <=
						  this.lexema = "<=";
						  c = this.leProxC();
					    }
					    else if (c == '<')//shiftleft
					    {
					    	c = this.leProxC();
						    if (c == '=') 
						    { tk = 111;  // <<=
							  this.lexema = "<<=";
							  c = this.leProxC();
						    }
						    else { tk =  118; this.lexema = "<<";}
						      
					    }
					    else { tk =  37; }
					    break;
			  case '>': inicio = this.position;  //leu o >
		    		    this.lexema = ">"; c = this.leProxC();
		    		    if (c == '=') 
		    		    { tk = 43;
		    		      this.lexema = ">=";
					      c = this.leProxC();
		    		    }
		    		    else if (c=='>')
		    		    {
		    		    	c = this.leProxC();
						    if (c == '=') 
						    { tk = 112;  // >>=
							  this.lexema = ">>=";
							  c = this.leProxC();
						    }
						    else { tk =  119; this.lexema = ">>";}
						      
		    		    }
		    		    else { tk =  38; }
		    		    break;	
			  default  :  
				   // An unknown character only sets the error flag and is skipped, so scanning
				   // goes on.
				   this.erroL=true; 
		    	   this.LinhaErro=lt;
		    	   c=this.leProxC();
		    	   break;
			}
		    // If input runs out before any token is found, the result is an end token, 88, with
		    // whatever lexeme was collected.
		    if (tk == 0 && !this.hasInput()) tk = 88;
	    	}
		    break;
		case 2:  // estado 2, quando encontrou uma letra
		    if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || (c == '_'))
		    {
				this.lexema = this.lexema+c;
				c = this.leProxC();  
				// "fimalgoritmo" ends the identifier at once, in any letter case, even if more
				// letters follow.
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
	    this.anterior= this.atual;
	    this.atual= new Token(tk,this.lexema,inicio,lt);
	    // lt moves up at most one line per token, so it can lag lin after several newlines.
	    if (this.lt < this.lin) this.lt++;
	    
	  return(this.atual);
	}

}
