package br.ucs.webalgo.algo.analisador;

import br.ucs.webalgo.algo.gui.AlgoPanel;

import java.io.IOException;

public class ASintaticoC extends Constantes implements Runnable,IntfASintatico {

  public ALexicoC a;
  
  Token t;
  AlgoPanel screen;
  
  NodoExp [] chamadas_pendentes;
  int pendentes=0,totalLinhas=0;
  Intermediario[] vetIntermediario;

  Intermediario primeiraLinha =null,listaglobal=null;
  int inicioPrincipal;


  
/**
 * On entry t must sit on the procedure name. atribuicaoC rewinds the lexer to guarantee this. On
 * any error a message is added and false is returned with t left where parsing stopped.
 */
boolean chama_proc(String nome_proc,String nomeP){
// ChamaFunc ::= lexema '(' Parametros ')'

  OFuncao nodoF;
  PNodoExp PNe,PCabeca,PUltimo;
  Intermediario nodoI;
  int tk=t.getId();
  int linc;
 
	  
	  if ((nodoF=confFunc(nome_proc))==null){
	    adicionaAviso("ERRO: Procedimento '"+nome_proc+"' não declarado na linha "+t.getLinha()); 
		return false;
	  }
	  else{
	    if (!nodoF.eh_proc){
	      adicionaAviso("ERRO: Chamada de função no lugar de procedimento na linha "+t.getLinha()); 
		  return false;
	    }
	  
	  }
	  // The line is captured before advancing, so the call command records the line of the name
	  // even when the arguments span several lines.
	  linc=t.getLinha();
	  // pula o nome do procedimento e o '('
      t=a.nextToken();
      tk=t.getId();
	  
	  t=a.nextToken();
	  tk=t.getId();

	  PNe=new PNodoExp();
      PCabeca=new PNodoExp();
      // With an immediate 36 the argument list is empty, and PCabeca keeps the fresh holder made
      // just above.
      if (tk!=36 && Exp_ou_logico(PNe,nomeP)){
      	PCabeca=PNe;
      	PUltimo=PNe;
		tk=t.getId();
		// parâmetros separados por vírgula, encadeados a partir de PCabeca
		while (tk==27){
		  
		  t=a.nextToken();
		  tk=t.getId();
		  PNe=new PNodoExp();
		  if (!Exp_ou_logico(PNe,nomeP)) return false;
		  // Appends the new argument to the tail, building a singly linked list of NodoExp that
		  // starts at PCabeca.nE. PUltimo tracks the tail so each append is direct.
		  PUltimo.nE.next=PNe.nE;
		  PUltimo=PNe;
		  tk=t.getId();
		}  
	  
	  }
	  if (tk!=36){
	    adicionaAviso("ERRO: Esperava fecha par\u00c3\u0192\u00c2\u00aanteses na linha "+t.getLinha()+". Encontrou a palavra '"+
		  	          t.getLexeme()+"'.");
		return false;
	  }
      // Arguments are checked before the closing token is consumed, so on failure t still points
      // at it.
      if (!verifica_par(nodoF.lista_para,PCabeca.nE))
           return false;	  
   
	  t=a.nextToken();
	  tk=t.getId();
      nodoI=Intermediario.CriaComandoChamadaFuncao(linc,nome_proc,nodoF.getEntrada(),PCabeca,screen,this,nodoF);
      cadLinha(nodoI);
	
	return true;
  }
 
  /**
   * Pops pending calls from the top down. pendentes is decremented before the lookup, so a failing
   * entry is already removed when false is returned. Error messages use the current token's line,
   * not the line of the call.
   */
  boolean verifica_pendencias(){
      NodoExp nE;
	  String nomefunc;
	  OFuncao nodoF;
	  OTipo parform;
	  PNodoExp parreal;
      int tiporetfunc=19;
	while (pendentes>0){
          nE=chamadas_pendentes[--pendentes];
          nomefunc=nE.nome_func;
          if ((nodoF=confFunc(nomefunc))==null){
            adicionaAviso("ERRO: função '"+nomefunc+"' não declarada na linha "+t.getLinha()+". Reconhecido durante " +
			              "verificação de pend\u00c3\u0192\u00c2\u00aancias.");
            return false;
  
          }
          else{
              tiporetfunc=nodoF.getTipo();
              nE.setTipoRetorno(tiporetfunc);
	      	  nE.setFunc(nodoF );
              // Realiza as consistencias entre parametros formais e reais
              parform=nodoF.lista_para;
              // A scratch holder lets the walk advance parreal.nE without touching nE.filhoE.
              parreal=new PNodoExp();
              parreal.nE=nE.filhoE;
              // Formal and actual parameters are compared pairwise by type. The first mismatch
              // stops the check, and any leftover on either side means the counts differ.
              while (parform!=null && parreal.nE!=null){
                if (parreal.nE.getTipoRetorno()!=parform.tipo){
                 adicionaAviso("Parâmetro incompatível na função "+nomefunc);
                 return false; 
                }
                parreal.nE=parreal.nE.next;
                parform=parform.prox_para;
              }
              if (parform==null&& parreal.nE!=null){
               adicionaAviso("Passados parâmetros a mais na função "+nomefunc);
               return false; 
              }
              if (parform!=null&& parreal.nE==null){
               adicionaAviso("Passados parâmetros a menos na função "+nomefunc);
               return false; 
              }
		  }
	}
	return true;
  }
  @Override
  public boolean indentaTudo(){
    Intermediario nodoAxL;
  
	a.inicia();
	a.fechasaida();
	try {a.abrearquivosaida();}
	catch (IOException e){}
  
	  listaVar();
	  primeiraLinha=null;
	  // Records how many lines were counted before the main parse starts.
	  inicioPrincipal=totalLinhas;
	  if (Analise_Sintatica()){
		    Intermediario ptaux;
			
			if (listaglobal!=null){
				// Walks to the tail of the global list and splices the main code after it, so
				// global lines come first.
				for (ptaux=listaglobal;ptaux.proximo!=null;ptaux=ptaux.proximo);
				ptaux.proximo=primeiraLinha;
				if (primeiraLinha!=null) primeiraLinha.anterior=ptaux;
		    }
		    else listaglobal=primeiraLinha;
			nodoAxL=listaglobal;
			vetIntermediario=new Intermediario[totalLinhas+1];
			while (nodoAxL!=null){
				nodoAxL=nodoAxL.proximo;
			}
 			 // Lexical errors are only reported after a successful syntactic pass. A tErro longer
 			 // than 2 characters is used as the message; otherwise a generic invalid-character
 			 // message is shown.
 			 if (!a.erroL){
			      a.colindent=0;
		  		  a.fechasaida();
				  setCodigoScreen();
				  usoVar();
				  return true;
		    }
		    else{
		      adicionaAviso("\n");
			  if (a.tErro.length()>2){
			        adicionaAviso(a.tErro+" na linha "+a.LinhaErro);
					a.tErro="";
			  }
			  else{
			    adicionaAviso("Caractere inválido na linha "+a.LinhaErro);
			  }
			  copia_resto();
	
		    }
	}
	else{
	   copia_resto();
	}
	return false;
  }
  
//ATRIBUIÇÃO
  boolean comando_expressao(String nomeP){

      PNodoExp Ne;
      Intermediario nodo;
      int linha=t.getLinha();
        Ne=new PNodoExp();
        if(Exp_Atrib(Ne,nomeP))
        {
        Ne.nE.linhaCodigoExp=t.getLinha();
        nodo=Intermediario.CriaComandoAtribuicao(linha,"",null,null,Ne,null,screen,this);
        cadLinha(nodo);
        }
        return true;
  }
  
  boolean atribuicaoC(String nomeP)
		  
// VarC ::= lexema LinCol Ehoutras AttributionC
//        |  lexema ContaParenteses Exp  ')' ehoutras
//		    
  {
  OTipo var;
  Token tant,F;
  int linatrib;
  String nome;
  int tk,p;
  PNodoExp Ne,PNeLin,PNeCol=null;
  Intermediario nodo;
  int linha;
  NodoExp Nop,Nop1;
  PNodoExp PNop;
  
	      
	      // Saves the lexer position and a copy of the current token, because peeking one token
	      // ahead reassigns state. If the peek shows a call, both are restored so chama_proc
	      // starts on the name.
	      p=a.getPosition();
	      tant=new Token(t.getId(),t.getLexeme(),t.getPosition(),t.getLinha());
	      linatrib=t.getLinha();
	      F=a.nextToken();
	      tk=F.getId();
	      if (tk==35){
		 // uma chamada de procedimento 
		 a.setPosition(p);
		 t=new Token(tant.getId(),tant.getLexeme(),tant.getPosition(),tant.getLinha());
		 return chama_proc(t.getLexeme(),nomeP);
	      }
	      var=confVar(t.getLexeme(),nomeP);
	      if (var==null){
		      adicionaAviso("ERRO: variável '"+t.getLexeme()+"' não declarada na linha "+linatrib);
	          return false;
	      }
	      nome=t.getLexeme();
	      t=F;
	      tk=t.getId();
		  PNeLin=null;
		  //no caso trata-se de um vetor ou matriz
	      if (tk==48 ||var.vetor){
			 if (tk==48  && !var.vetor){
			      adicionaAviso("ERRO: variável '"+var.nome+"' não é vetor na linha "+linatrib);
			      return false;
			 }

		     if (tk!=48  && var.vetor){
			      adicionaAviso("ERRO: variável '"+var.nome+"' é vetor na linha "+linatrib);
			      return false;
			 }

			 
			 t=a.nextToken();
		     tk=t.getId();
		     PNeLin=new PNodoExp();
			 if (!Exp_Soma_Sub(PNeLin,nomeP))
				return false;
	         if (PNeLin.nE.getTipoRetorno()!=19){
				adicionaAviso("ERRO: Tipo da expressão de indice deve ser inteiro na linha "+linatrib);
				return false;
		     }
		     tk=t.getId();
			 if (tk!=50){
				adicionaAviso("ERRO: Esperava fecha colchetes na linha "+linatrib);
				return false;
			   }
			 t=a.nextToken();
		     tk=t.getId();
			 // A second index makes this a matrix access. With a single index PNeCol stays null.
			 if(tk==48)
			 {
				 t=a.nextToken();
			     tk=t.getId();
				 PNeCol=new PNodoExp();
				 if (!Exp_Soma_Sub(PNeCol,nomeP))
					return false;
		         if (PNeCol.nE.getTipoRetorno()!=19){
					adicionaAviso("ERRO: Tipo da expressão de índice deve ser inteiro na linha "+linatrib);
					return false;
			     }
			     tk=t.getId();
				 if (tk!=50){
					adicionaAviso("ERRO: Esperava fecha colchetes na linha "+t.getLinha()+". Encontrou a palavra '"+
							  t.getLexeme()+"'.");
					return false;
				   }
				 t=a.nextToken();
			     tk=t.getId();
			 }
			 
	      }
	      
	      // Only these tokens are accepted as assignment operators.
	      if (tk!=28 && tk!=93 && tk!=94 && tk!=95 && tk!=96 && tk!=98 && tk!=99){
		      adicionaAviso("ERRO: Esperava sinal de atribuição na linha "+t.getLinha()+". Encontrou a palavra '"+t.getLexeme()+"'.");
	          return false;
	      }
		  linha=t.getLinha();
		  // 98 and 99 take no right-hand expression. Every other operator parses one.
		  if(tk!=99 && tk!=98)
		  {
			    int tkop=tk;
				t=a.nextToken();
			    tk=t.getId();
				linha=t.getLinha();
				Ne=new PNodoExp();
				if (!Exp_Atrib(Ne,nomeP))
				 return false;
		
					// caso não tenha declarado o índice
		     if (Ne.nE.tipoNodo==5 
			 && Ne.nE.nodoVar.vetor
			 && Ne.nE.filhoE==null
			 &&(!Ne.nE.existemOperacoesStruct()) 
		 	) { // Faltou o indice do vetor 
				 
				 adicionaAviso("Falta o índice do elemento do vetor na atribuição na linha "+linatrib);
				 return false;
		     }
			 // atribuição composta: monta a operação entre a variável e a expressão
			 if(tkop==93 || tkop==94 || tkop==95 || tkop==96 )
			 {
				 Nop1=NodoExp.CriaNodoVariavel(var,this);
				 int tkop1=30;
				 if(tkop==93)
					 tkop1=31;
				 else if(tkop==95)
					 tkop1=29;
				 else if(tkop==96)
					 tkop1=32;
				 // When both operands return type 19, operator code 33 is used instead of 32.
				 if(tkop==96 && Nop1.getTipoRetorno()==19 && Ne.nE.getTipoRetorno()==19)
				 {
					 tkop1=33;
				 }
				 Operacao op=new Operacao(tkop1);
				 Nop=NodoExp.CriaNodoOperador (op,this);
				 Nop.setE(Nop1);
				 Nop.setD(Ne.nE);
				 // The combined result is forced to the variable's type, whatever the operand
				 // types are.
				 Nop.setTipoRetorno(var.tipo);
				 PNop=new PNodoExp();
				 PNop.nE=Nop;
				 Ne=PNop;
			 }
		     
		  }
		  else
		  {
		     // incremento ou decremento: variável operada com a constante 1
		     Nop1=NodoExp.CriaNodoVariavel(var,this);
		     NodoExp NoUm=NodoExp.CriaNodoConstanteInt(1L);
		     Operacao op;
			 if(tk==98)
				 op=new Operacao(30);
			 else
				 op=new Operacao(31);
		     Nop=NodoExp.CriaNodoOperador (op,this);
		     Nop.linhaCodigoExp=t.getLinha();
		     Nop.setE(Nop1);
		     Nop.setD(NoUm);
		     Nop.setTipoRetorno(var.tipo);
		     PNop=new PNodoExp();
		     PNop.nE=Nop;
		     Ne=PNop;
			 // Only this branch consumes its own token here. In the other branch, Exp_Atrib
			 // already advanced t.
			 t=a.nextToken();
		     tk=t.getId();
		
		  }
			  
		     nodo=Intermediario.CriaComandoAtribuicao(linha,nome,PNeLin,PNeCol,Ne,var,screen,this);
		     cadLinha(nodo);
 
		  
		  return true;
  }
  public boolean lista_atrib(String nomeP)
 // Lista_Atrib ::= VarC RL_Atrib
 //              | ;
 {
   int tk=t.getId();
   
   if (tk!=25) // Não existe uma atribuição.
   	 return true;
   if (atribuicaoC(nomeP) && rl_atrib(nomeP))
      return true;
   else
    return false;
 }


 /**
  * Recurses once per comma, so a long comma list deepens the call stack.
  */
 public boolean rl_atrib(String nomeP)
// RL_Atrib ::= ',' VarC RL_Atrib
//	   	   | ;
{
  int tk=t.getId();

 
  if (tk!=27)
    return true;
 t=a.nextToken();
 tk=t.getId();
 if (atribuicaoC(nomeP)&&rl_atrib(nomeP))
    return true;
 else
	return false;
}
 
boolean trata_inic(String nomeVar,OFuncao funcao,String nomeP,int tipoVariavelAtrib)
{ 
  PNodoExp Ne,PNeLin,PNeCol;
  NodoExp NodoAtribstructNaoInic;
  Intermediario nodoe;
  // Consumes the current token before parsing the initializer expression.
  t=a.nextToken();
  int linha=t.getLinha();
  OTipo var;
      var=confVar(nomeVar,null);
	  Ne=new PNodoExp();
	  if (Exp_Atrib(Ne,nomeP)){

			  PNeLin=null;
			  PNeCol=null;
				nodoe=null;
				// Struct values are wrapped in a variable node whose ExpAtrib holds the
				// expression, and var is passed as null. Everything else becomes a plain
				// assignment.
				if((var.IsStruct()||var.IsPointerToStruct()) ){
					PNodoExp PNeAtribStruct  = new PNodoExp();
					NodoAtribstructNaoInic = NodoExp.CriaNodoVariavel(var, this);
					NodoAtribstructNaoInic.ExpAtrib = Ne.nE;
					PNeAtribStruct.nE=NodoAtribstructNaoInic;
					nodoe=Intermediario.CriaComandoAtribuicao(linha,nomeVar,PNeLin,PNeCol,PNeAtribStruct,null,screen,this);
				}
				if(nodoe == null)
					nodoe=Intermediario.CriaComandoAtribuicao(linha,nomeVar,PNeLin,PNeCol,Ne,var,screen,this);
		     // Without a function the command goes to the initialization list; inside a function
		     // it joins the body.
		     if  (funcao==null)
		        cadLinhaInicializacao(nodoe);
		     else
		        cadLinha(nodoe);
		     
	
	 return true; 
	}
  else  return false;

}





void insere_char(int linha,String nomeVar,OTipo var,OFuncao funcao,int pos,char c){
    NodoExp Npos,caracter;
    PNodoExp PPos,PCar;
    PNodoExp PNeCol;
    Intermediario nodoe;
		   
    Npos=(NodoExp.CriaNodoConstanteInt(pos));
    PPos=new PNodoExp();
    PPos.nE=Npos;
    caracter=(NodoExp.CriaNodoConstanteInt(c));
    PCar=new PNodoExp();
    PCar.nE=caracter;
    PNeCol=null;
    nodoe=Intermediario.CriaComandoAtribuicao(linha,nomeVar,PPos,PNeCol,PCar,var,screen,this);
    if  (funcao==null)
        cadLinhaInicializacao(nodoe);
    else
        cadLinha(nodoe);



}


boolean trata_inic_string(int linha,String nomeVar,OFuncao funcao,String nomeP,String stinic){
    int i=0;
    // Special characters are translated first, so the length check counts the resulting
    // characters.
    stinic=trata_caracteres_especiais(stinic);
    OTipo var=confVar(nomeVar,null);
    if (stinic.length()>var.fimL){
	    adicionaAviso("ERRO: Tamanho do string de inicialização excede tamanho do vetor na linha "+t.getLinha()+".");
		return false;

    }
    // Emits one assignment per character and then one for the terminator. For "abc" that makes
    // positions 0, 1, 2 and a 0 at position 3, which is 4 assignments in total.
    for (i=0;i<stinic.length();i++){
	     insere_char(linha,nomeVar,var,funcao,i,stinic.charAt(i));
    }
    // terminador da string
    insere_char(linha,nomeVar,var,funcao,i,(char)0);
    return true;
}


 boolean trata_inic_vetor(String nomeVar,OFuncao funcao,String nomeP,int tipoVariavelAtrib,int NumLin){ 
  PNodoExp Ne,PNeLin,PNeCol;
  Intermediario nodoe;
  NodoExp LNe;
  int linha=t.getLinha();
  OTipo var=confVar(nomeVar,null);
    
	  Ne=new PNodoExp();
	  if (Exp_Atrib(Ne,nomeP)){
		     PNeLin=new PNodoExp();
		     // The element position becomes a constant index node. Each call emits exactly one
		     // element assignment.
		     LNe=NodoExp.CriaNodoConstanteInt(NumLin);
		     PNeLin.nE=LNe;
		     PNeCol=null;
		     nodoe=Intermediario.CriaComandoAtribuicao(linha,nomeVar,PNeLin,PNeCol,Ne,var,screen,this);
		     if  (funcao==null)
		        cadLinhaInicializacao(nodoe);
		     else
		        cadLinha(nodoe);
	 return true; 
	}
  else  return false;

}

 boolean trata_inic_matriz(String nomeVar,OFuncao funcao,String nomeP,int tipoVariavelAtrib,int NumLin,int NumCol){ 
  PNodoExp Ne,PNeLin,PNeCol;
  Intermediario nodoe;
  NodoExp LNe,CNe;
  int linha=t.getLinha();
  OTipo var=confVar(nomeVar,null);
    
	  Ne=new PNodoExp();
	  if (Exp_Atrib(Ne,nomeP)){
		     PNeLin=new PNodoExp();
		     LNe=NodoExp.CriaNodoConstanteInt(NumLin);
		     PNeLin.nE=LNe;
		     PNeCol=new PNodoExp();
		     CNe=NodoExp.CriaNodoConstanteInt(NumCol);
		     PNeCol.nE=CNe;
		     nodoe=Intermediario.CriaComandoAtribuicao(linha,nomeVar,PNeLin,PNeCol,Ne,var,screen,this);
		     if  (funcao==null)
		        cadLinhaInicializacao(nodoe);
		     else
		        cadLinha(nodoe);
	 return true; 
	}
  else  return false;

}





private boolean TypeDef(OFuncao funcao,String nomeP){
	 int tk,tipoId, posicaoStruct, linPosStruct, ltPosicao;
	 boolean ponteiro;
	 Token tkPosicaoStruct;
	 String nomeTipo;
	 StructType stStructTipada, typeJaExistente;
	 TipoSimples tp;
	 tk=t.getId();
	 // Returns false without a message when the current token is not typedef, so callers can try
	 // other rules.
	 if(tk!=127) // typedef
	 {
		 return false;
	 }
	 
	 t=a.nextToken();
	 tk=t.getId();
	 if(tk==126) // struct
	 {
		//Ou o novo tipo é uma struct ou um alias para a struct.
		//guarda o numero da posicao de leitura das strings, o numero da linha e o numero de lexemas lidos.
		//para permitir que o analisador volte e faca reconhecimento sintatico do código de forma
		//normal depois de reconhecer o nome da struct e o nome do tipo complexo.
		posicaoStruct = a.getPosition();
		linPosStruct = a.getlin();
		ltPosicao = a.lt;
		tkPosicaoStruct = t;
		
		t=a.nextToken();
		tk=t.getId();
		
		if(tk==25)
		{
			nomeTipo = t.getLexeme();
			//Pode ser a declaracao do tipo complexo, ou definicao da struct.
			//para saber, basta consumir o nome da struct, se o próximo simbolo for "{", então eh
			//definição da struct, caso contrário é definicao da declaracao simples.
			
			t=a.nextToken();
			tk=t.getId();
			
			// If a brace follows, the lexer position, line, lt and token are all restored so
			// Struct parses the whole definition from the struct keyword.
			if(tk==71)
			{
				//Volta para o token t analisar a struct.
				a.setPosition(posicaoStruct);
				a.lin = linPosStruct;
				a.lt = ltPosicao;
				t = tkPosicaoStruct;
				if(Struct(funcao, nomeP, true))
				{
					return true;
				}
				else
				{
					adicionaAviso("ERRO2: Erro ao reconhecer Struct após o TypeDef na linha "+t.getLinha());
					return false;
				}
			}
			else if(tk==25)
			{
				//nomeTipo contém o nome da struct e t o token com o novo tipo complexo.
				String nomeStructTipada = nomeTipo;
				nomeTipo = t.getLexeme();
				
				stStructTipada = buscaStructPorNome(nomeStructTipada, funcao);
				
				if(stStructTipada == null)
				{
					adicionaAviso("Tentativa de definir uma struct não existente como um tipo de complexo na linha "+t.getLinha()+".");
					return false;
				}
				
				//Verifica se o nomeTipo já está em uso.
				
				typeJaExistente = buscaStructPorTipo(nomeTipo, funcao);
				if(typeJaExistente!=null)//não pode haver dois tipos complexos com o mesmo nome.
				{
					adicionaAviso("Tentativa de definir um tipo complexo com o nome "+nomeTipo+
							" já declarado na linha "+t.getLinha()+".");
					return false;
				}
				
				//Associa o novo nome de tipo à struct.
				stStructTipada.setNomeTipo(nomeTipo);
				adicionaStructPorTipo(nomeTipo, stStructTipada, funcao);
				
				t=a.nextToken();
				tk=t.getId();
				
				//Suporta dois ou mais tipos ou um ou mais aliases
				//para declarar uma mesma struct.
				//typedef struct OldStructName NewType1, NewTpe2;
				while(tk==27)
				{
					t=a.nextToken();
					tk=t.getId();
					
					if(tk!=25)
					{
						adicionaAviso("Esperava identificador do tipo complexo "+
								"após a vírgula na linha "+t.getLinha()+". "+
						"Encontrou a palavra '"+t.getLexeme()+"'.");
						return false;
					}
					nomeTipo = t.getLexeme();
					//Verifica se o nomeTipo já esta em uso.
					
					typeJaExistente = buscaStructPorTipo(nomeTipo, funcao);
					if(typeJaExistente!=null)//não pode haver dois tipos complexos com o mesmo nome.
					{
						adicionaAviso("Tentativa de definir um tipo complexo com o nome "+nomeTipo+
								" já declarado na linha "+t.getLinha()+".");
						return false;
					}
					
					//Associa o novo nome de tipo à struct.
					stStructTipada.setNomeTipo(nomeTipo);
					adicionaStructPorTipo(nomeTipo, stStructTipada, funcao);
					
					t=a.nextToken();
					tk=t.getId();
				}
				
				if(tk!=61)
				{
					adicionaAviso("Esperava ponto e vírgula no final da " +
							"definição de tipo na linha "+t.getLinha()+" Encontrou a palavra '"+
							t.getLexeme()+"'.");
					return false;
				}
				
				t=a.nextToken();
				tk=t.getId();
				
				return true;
			}
			else//Nem eh definicao de struct, nem alias!
			{
				adicionaAviso("Esperava abre chaves para definição de struct ou " +
						"identificador do tipo complexo na linha "+ t.getLinha()+". " +
						"Encontrou a palavra '"+t.getLexeme()+"'.");
				return false;
			}
		}
		//sem identificador após 'struct' nada mais é reconhecido aqui.
		return true;
	 }
	 //se eh um tipo simples.
	 else if(tk==19 || tk==91 || tk==20)
	 {
		 //<tipoSimples> AsteriscoOuNao <lexema> ";"
		 tipoId=tk;
		 
		 t=a.nextToken();
		 tk=t.getId();
		 ponteiro = false;
		 // Counts the indirection level. ponteiro is true exactly when the count is above zero.
		 int contOperadorIndirecao = 0;
			//pode haver um asterisco.
		 if(tk==29)
		 {
			ponteiro = true;
			//consome cada asterisco
			while(tk==29)
			{
				contOperadorIndirecao++;
				t=a.nextToken();
				tk=t.getId();
			}
		}
		
		if (tk!=25) {
			adicionaAviso("Esperava identificador do tipo definido na linha "+t.getLinha()+" " +
			"Encontrou a palavra '"+t.getLexeme()+"'.");
			return false;
		}
                
		nomeTipo=t.getLexeme();
		
		//nao pode haver um tipo com o mesmo nome em uso.
		tp = resolveTipoSimples(nomeTipo, funcao);
		// Duplicate names are rejected before the semicolon is checked.
		if(tp!=null)//Nao pode redefinir o mesmo tipo em memoria!
		{
			adicionaAviso("Tentativa de declarar tipo "+nomeTipo+" já " +
					"declarado neste contexto na linha "+t.getLinha()+".");
			return false;
		}
		
		//Espera agora o ponto e vírgula.
		t=a.nextToken();
		tk=t.getId();
		
		if(tk!=61)
		{
			adicionaAviso("Esperava ponto e vírgula no final da " +
					"definição de tipo na linha "+t.getLinha()+
					" Encontrou a palavra '"+t.getLexeme()+"'.");
			return false;
		}
		
		//Adiciona o nome do tipo na lista de tipos.
		adicionaTipoSimples(nomeTipo, funcao, tipoId, ponteiro, contOperadorIndirecao);
		
		// Every successful path leaves t on the token after the semicolon.
		t=a.nextToken();
		tk=t.getId();
		
		
		return true;
	 }
	 else
	 {
		adicionaAviso("ERRO: Esperava palavra reservada 'Struct' ou tipo " +
				"primitivo após palavra reservada 'typedef' na linha "+ t.getLinha()+". " +
				"Encontrou palavra "+t.getLexeme());
		return false;
	 }
 }

}
