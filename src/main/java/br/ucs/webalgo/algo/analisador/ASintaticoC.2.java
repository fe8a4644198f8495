package br.ucs.webalgo.algo.analisador;

import br.ucs.webalgo.algo.gui.AlgoPanel;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Stack;

/**
 * Analisador Sintático e Semântico
 */
public class ASintaticoC extends Constantes implements Runnable,IntfASintatico 
{
    //atributos e classes acessórios//
    public Monitor mo;
    public ALexicoC a;


    Token t;

             
    
    AlgoPanel screen;
    private RepositorioAvisos repositorioAvisos;
    
    //*****************************//
    
    //atributos da classe ASintatico//
            
    ////////variaveis para atendimentos a funções/////////
    int[] pilha_retorno;
    OFuncao[] pilha_func;
    /////////////////////////////////////////////////////////////
    int nivel_escopo = 0;
    NodoExp[] pilha_reais; 
    NodoExp[] chamadas_pendentes;

    int totalLinhas = 0;
    
    // tabela de simbolos global. Primeiro nó, do tipo variavel global
    OTipo primeiroPonteiroVariaveis = null;
    //tabela de funções. Primeiro nó,  do tipo função
    OFuncao primeiraFuncao = null;

    private HashMap<String, TipoSimples> listaTiposSimples;

    /**
     * Returns null when no simple types are registered or the name is unknown, so callers treat
     * null as "not a simple type".
     */
    private TipoSimples resolveTipoSimples(String nomeTipo) {
        if (listaTiposSimples == null) {
            return null;
        }
        
        if (!listaTiposSimples.containsKey(nomeTipo)) {
            return null;
        }
        
        return listaTiposSimples.get(nomeTipo);
    }

    /**
     * Looks in the function's own type table first and falls back to the global table. With a null
     * function, only the global table is used.
     */
    private TipoSimples resolveTipoSimples(String nomeTipo, OFuncao funcao) {
        if (funcao == null) {
            return resolveTipoSimples(nomeTipo);
        }
        
        TipoSimples tp = funcao.resolveTipoSimples(nomeTipo);
        if (tp == null) {
            tp = resolveTipoSimples(nomeTipo);
        }
        
        return tp;
    }
    
    //construtores***//		
    public ASintaticoC(String input, Monitor monitor){
        a = new ALexicoC(input);
        mo = monitor;
        a.erroL = false;

        // Each table holds exactly 100 entries and nothing here grows them.
        pilha_retorno = new int[100];
        pilha_func = new OFuncao[100];
        pilha_reais = new NodoExp[100];
        chamadas_pendentes = new NodoExp[100];
    }
    
    public ASintaticoC(String input, AlgoPanel screen, Monitor monitor, int linguagem){
    	this(input,monitor);
    	this.screen = screen;
    }
    
    public ASintaticoC(String input, RepositorioAvisos inRepositorioAvisos, Monitor monitor) {
        this(input, monitor);
        
        screen=null;
        repositorioAvisos = inRepositorioAvisos;
    }
    
    /**
     * The screen takes precedence over the repository. With neither set, the message is dropped.
     */
    private void adicionaAviso(String linha) {
       if(screen == null){
    	   if (repositorioAvisos != null) {
               repositorioAvisos.adicionaAviso(linha);
           }
       }else{
    	   screen.adicionaAviso(linha);
       }
    }
    
    /**
     * Popping empties the shared dump, so a second call prints nothing. A null entry ends the
     * listing early.
     */
    private void descarregarDumpErros() {
        Stack<MsgErro> dump = MsgErro.getDump();
        if (dump == null) {
            return;
        }
        
        if (dump.empty()) {
            return;
        }
        
        adicionaAviso("\n");
        adicionaAviso(" *** DUMP DE ERROS - do mais recente ao mais antigo *** ");
        MsgErro atual = dump.pop();

        while (atual != null) {
            adicionaAviso("\t\t" + atual.erro);
            if (dump.empty()) {
                break;
            }
            
            atual = dump.pop();
        }
        adicionaAviso(" *** FIM DO DUMP DE ERROS *** ");
        adicionaAviso("\n");
    }



    //funções e procedimentos Add Lista Global	
    //insere elementos globais//
 
    @Override
    public boolean poe_lista_globais (OTipo nodo)
    {	String nome1, nome2;
        OTipo nodoAx;
        if ( primeiroPonteiroVariaveis == null ) {
            primeiroPonteiroVariaveis = nodo; //insere o primeiro nodo da lista
            return (true);
        }

        nodoAx = primeiroPonteiroVariaveis;
        //ponteiro e inicializado com o primeiro nodo da lista//
        while ( ( nodoAx.proximo != null )&&(true != nodoAx.nome.equals(nodo.nome ) ) ) {
            nodoAx = nodoAx.proximo; //percorre a lista
        }
        nome1 = nodoAx.nome;
        nome2 = nodo.nome;
        if ( nome1.equals(nome2) ) {
                adicionaAviso ("ERRO: Variável " + nodo.nome + " já declarada");
                return (false);
        }
        // Appends at the tail, keeping declaration order and linking both directions.
        nodo.anterior = nodoAx;
        nodoAx.proximo = nodo;
        return (true);
    }

    /*
     * Adiciona variaveis da funcao para tabela de simbolos global limitando pelo nivel
     */
    public boolean poe_lista_globais_nivel (OTipo nodo)
    {	String nome1, nome2;
        OTipo nodoAx;
        if ( primeiroPonteiroVariaveis == null ) {
            primeiroPonteiroVariaveis = nodo; //insere o primeiro nodo da lista
            return (true);
        }

        nodoAx = primeiroPonteiroVariaveis;
        //ponteiro e inicializado com o primeiro nodo da lista//
        while ( ( nodoAx.proximo != null )&& (  !nodoAx.nome.equals(nodo.nome ) ||( nodo.nivel != nodoAx.nivel) )) {
                nodoAx = nodoAx.proximo; //percorre a lista
        }
        nome1 = nodoAx.nome;
        nome2 = nodo.nome;
        if ( nome1.equals(nome2) &&  nodoAx.nivel == nodo.nivel) {
            adicionaAviso ("ERRO: Variável " + nodo.nome + " já declarada");
            return (false);
        }
        nodo.anterior = nodoAx;
        nodoAx.proximo = nodo;
        return (true);
    }
    ////Desaloca lista globais - retorna para o nivel//
    public void desaloca_lista_globais(int Nivel)
    {
        OTipo nodoAx;
        if ( primeiroPonteiroVariaveis == null ) {
            return;
        }
        nodoAx = primeiroPonteiroVariaveis;
        //ponteiro é inicializado com o primeiro nodo da lista//
        while ( ( nodoAx.proximo != null )&& ( nodoAx.nivel <= Nivel ) ) { nodoAx = nodoAx.proximo; } //percorre a lista
        if ( nodoAx.nivel > Nivel ) {
            nodoAx.anterior.proximo = null;
        }
        return;
    }

    private OTipo adicionaParametroFinalLista(OTipo lista, OTipo parametro) {
        OTipo nodoAux;

        if (lista != null) {
            nodoAux = lista;

            // Parameters are chained through prox_para, which is separate from the proximo chain
            // used by the global table.
            while (nodoAux.prox_para != null) {
                nodoAux = nodoAux.prox_para;
            }

            parametro.anterior = nodoAux;
            nodoAux.prox_para = parametro;

            return lista;
        }

        lista = parametro;

        return lista;
    }
    
    private void adicionaFuncaoFinalLista(OFuncao funcao) {
        OFuncao nodoAux;
        
        if (primeiraFuncao != null) {
            nodoAux = primeiraFuncao;
            
            while (nodoAux.proximo != null) {
                nodoAux = nodoAux.proximo;
            }

            funcao.anterior = nodoAux;
            nodoAux.proximo = funcao;

            return;
        }
        
        primeiraFuncao = funcao;
    }
    
    private void setCodigoScreen() {
        if (screen == null) {
            return;
        }
        
        // If the read fails, the editor is still re-enabled below.
        try {
        	String codigo = new String(Files.readAllBytes(Paths.get("saida.alg")));

            screen.setCodigo(codigo);
            screen.getTCusto().setText("");
        } catch (IOException e) {
            e.printStackTrace();
        }

        screen.habilitaEditor();
    }
    
    @Override
    public void copia_resto(){
        // The current token was already consumed from the input, so its lexeme is written before
        // the remaining characters.
        a.gravarArq.printf(a.atual.getLexeme());
        while (a.hasInput()){
            char c = a.input.charAt(a.position++);
            a.gravarArq.printf(Character.toString(c));
        }
        
        // The file is closed before setCodigoScreen reads "saida.alg" back, so the text written
        // here is complete when it is read.
        a.gravarArq.close();  
        setCodigoScreen();
    }

    //////////////////////////////
    //////Testa Indice de Vetor//

    boolean TestaIndiceVetor(PNodoExp PNe)
    {	if ( (PNe.nE.tipoNodo == 5 ) && ( PNe.nE.nodoVar.vetor ) && ( null == PNe.nE.filhoE ) && (false == PNe.nE.existemOperacoesStruct()) )
    {	adicionaAviso ("Falta o índice do elemento do vetor na expressão na linha " + t.getLinha() );
        return (false);  }
        else { return (true); }
    }

    ////converte string em numero//
   int meu_asc2int (String txt)
    {
        int i;
        // Throws NumberFormatException on non-numeric text. Callers pass only lexemes of token 24.
        i = Integer.valueOf (txt);
        return ( i );
    }
    /////////////////////////////////////////////////////////////////////
    //ANÁLISE DA DECLARACAO DE PARAMETROS FORMAIS//
    //////////////////////////////////////////////////
    @Override
    public boolean dec_par_form(OFuncao func, String nomeP){
        OTipo var;
        OTipo lista_par;
        StructType structType;
        int tipo;
        int tk;
        boolean bfunc;
        boolean ponteiro;
        String nome;


        lista_par=null;
        tk=t.getId ();
        bfunc = false;

        // On entry t is the token before the list. Each pass reads a type, optional '*'s, a name
        // and optional dimensions, and stops at token 36, the closing parenthesis.
        while( tk != 36 ){
            t = a.nextToken();tk = t.getId ();
            if(tk == 36){
                break;
            }

            int contadorNiveisPonteiro = 0;
            structType = null;
            ponteiro = false;

            // Token 126 must be followed by a struct name. A bare identifier (25) may name either
            // a struct type or a simple type, and the struct lookup is tried first.
            if ((tk == 19) || (tk == 20) || (tk == 91) || (tk == 67)) {
                tipo = tk;
            } else if (tk == 126) {
                tipo = 126;
                t = a.nextToken();
                tk = t.getId();

                if (tk != 25) {
                    adicionaAviso("ERRO: Esperava o nome da struct para definição do parâmetro"
                                  + " na linha " + t.getLinha() + ". Encontrou a palavra '"
                                  + t.getLexeme() + "'.");
                    return false;
                }

                structType = buscaStructPorNome(t.getLexeme(), func);

                if (structType == null) {
                    adicionaAviso("ERRO: Struct " + t.getLexeme() + " indefinida no contexto global"
                                  + " e portanto não pode ser utilizada como parâmetro.");
                    return false;
                }
            } else if (tk == 25) {
                structType = buscaStructPorTipo(t.getLexeme(), func);

                if (structType == null) {
                    TipoSimples tSimples = resolveTipoSimples(t.getLexeme(), func);
                    if (tSimples == null) {
                        adicionaAviso("ERRO: Esperava tipo primitivo ou identificador de tipo complexo na linha "
                                      + t.getLinha() + "." + " Encontrou a palavra '"
                                      + t.getLexeme() + "'.");
                        return false;
                    }

                    tipo = tSimples.getTipo();
                } else {
                    tipo = 126;
                }
            } else {
                adicionaAviso("ERRO: Esperava o tipo do parâmetro"
                              + " na linha " + t.getLinha() + ". Encontrou a palavra '"
                              + t.getLexeme() + "'.");
                return false;
            }

            t = a.nextToken();tk=t.getId ();

            // Counts consecutive '*' tokens. For example, "**p" gives contadorNiveisPonteiro = 2.
            if(tk == 29){
                ponteiro=true;
                do{
                    contadorNiveisPonteiro++;
                    t = a.nextToken();tk = t.getId ();
                } while(tk == 29);
            }
            nome=t.getLexeme ();

            // Prefixing with the function name, e.g. "@soma@x", lets the same parameter name
            // appear in different functions in the single global table.
            if (nomeP != null) {
                nome = "@" + nomeP + "@" + nome;
            }

            var = confVar(nome, null);
            if(var!=null){
                adicionaAviso ("ERRO: Parâmetro '" + t.getLexeme()+"' já  declarado na linha " + t.getLinha());
                return (false);
            }

            // The type is set after the struct copy or the new node is built, so it also overrides
            // what retornaInstancia produced.
            bfunc = func != null;

            if (structType != null) {
                var=structType.retornaInstancia(func, nome, nivel_escopo); // Retorna uma cópia do struct do tipo passado como parâmetro
            } else {
                var=new OTipo(screen,false, bfunc, false);
            }

            if (ponteiro){
                var.setPonteiro(ponteiro);
                var.setContadorNiveisPonteiro(contadorNiveisPonteiro);
            }

            var.setTipo(tipo);

            lista_par = adicionaParametroFinalLista(lista_par, var);

            // The global insert runs before setNome, so its duplicate test sees the name the node
            // already carries.
            if(poe_lista_globais(var)==false){return false;}
            
            var.setNome(nome);
            
            // Reassigned on every pass. The list head never changes after the first parameter, so
            // the last assignment holds the whole list.
            func.lista_para=lista_par;

            t=a.nextToken();tk=t.getId();
            if(tk==48){//vetor
                t=a.nextToken();tk=t.getId();
                // Vector parameters are marked as references.
                var.setaRef(true);
                if(tk!=24){
                    adicionaAviso ("ERRO: Esperava dimensão do vetor na linha " + t.getLinha() + ". Encontrou a palavra '"+t.getLexeme()+"'.");
                    return(false);
                }
                int NumLin = meu_asc2int(t.getLexeme());
                t=a.nextToken();tk=t.getId();
                if(tk!=50){
                    adicionaAviso ("ERRO: Esperava fecha colchete na linha " + t.getLinha() + ". Encontrou a palavra '"+t.getLexeme()+"'.");
                    return (false);
                }
                t=a.nextToken();tk=t.getId();
                var.setTipo(tipo);
                var.setaTipoVetor(true);
                if (structType != null) {
                    // A dimension of 10 gives struct elements 0..9.
                    var.alocaVetorStruct(func, nivel_escopo, 0, NumLin-1);
                } else {
                    var.setInicioFim(0,NumLin);
                }
                if(tk==48){//+dim s mat[0..n][0..m]
                    t=a.nextToken();tk=t.getId();
                    if(tk!=24){
                        adicionaAviso ("ERRO: Esperava dimensão do vetor na linha " + t.getLinha() + ". Encontrou a palavra '"+t.getLexeme()+"'.");
                        return (false);
                    }

                    int NumCol=Integer.valueOf(t.getLexeme());

                    t=a.nextToken();tk=t.getId();
                    if(tk!=50){
                        adicionaAviso ("ERRO: Esperava fecha colchete na linha " + t.getLinha() + ". Encontrou a palavra '"+t.getLexeme()+"'.");
                        return (false);
                    }
                    var.setTipo(tipo);
                    var.setaTipoVetor(true);
                    if (structType != null) {
                        // For "[3][4]", struct elements span rows 0..2 and columns 0..3.
                        var.alocaMatrizStruct(func, nivel_escopo, 0, NumLin-1, 0, NumCol-1);
                    } else {
                        var.setInicioFim(0,NumLin-1,0,NumCol-1);
                    }
                    t=a.nextToken();tk=t.getId();
                }
            }

            // After a parameter only a comma (27) or the closing parenthesis (36) is accepted.
            if(tk !=27 && tk !=36){
                adicionaAviso ("ERRO: Esperava vírgula ou fecha par\u00c3\u0192\u00c2\u00aanteses na linha " + t.getLinha() + ". Encontrou a palavra '"+t.getLexeme()+"'.");
                return (false);
            }

            if (tk == 36){
                break;
            }
        }
        OTipo nodoAx;
        // Parameters are added to the function's local table only after the whole list parses, and
        // in declaration order.
        for(nodoAx = lista_par; nodoAx != null; nodoAx=nodoAx.prox_para) {
                func.poe_local(nodoAx);
        }
        // Leaves t on the token after ')', where dec_funcao expects it.
        t=a.nextToken();tk=t.getId();
        return true;
    }

   //////////funcao//
    /////////////////////////////////////////////////////
    ////////DECLARACAO DE FUNCOES//
    // estrutura corrida//
    // 1- confirma o tipo de função
    // 2- busca o nome da função
    // 3- confere se já foi declarada
    // 4- insere na lista de funções
    // 5- analisa os parâmetros formais com mesma função, mas com referencia a função que esta sendo declarada.
    /////////////////////////////////////////////////////////
    ///////ANALISE DA DECLARAÇÂO DA FUNÇÃO////////////////
    ///////////////////////////////////////////////////
    @Override
    public boolean dec_funcao(OFuncao funcao, String nomeP){
        OFuncao nodo;
        int tk;
        String nome;
        int tiporet;
        StructType structType;
        boolean retornaPonteiro;

        tk=t.getId ();
        structType = null;
        retornaPonteiro = false;

        // A function named main takes no type tokens here. Its return type is fixed to 19, and t
        // is already its name.
        if(t.getLexeme().compareTo("main")!=0){
            // Token 91 is handled exactly like 19 as a return type.
            if (tk == 91) {
                tk = 19;
            }
            if((tk==19) || (tk==20)
                || (tk == 91) || (tk == 67) ){
                tiporet=tk;
               }else if (tk == 126) {
                   tiporet = 126;
                   t = a.nextToken();
                   tk = t.getId();

                   // Struct return types are looked up without the enclosing function.
                   structType = buscaStructPorNome(t.getLexeme());

                   if (structType == null) {
                       adicionaAviso("ERRO: Struct " + t.getLexeme() + " usada na linha "
                                     + t.getLinha() + " não foi declarada.");
                       return false;
                   }
               } else if (tk == 25) {
                   structType = buscaStructPorTipo(t.getLexeme(), funcao);

                   if (structType == null) {
                       // A simple return type is resolved only in the global table. A pointer
                       // simple type makes the function return a pointer.
                       TipoSimples tSimples = resolveTipoSimples(t.getLexeme());
                       if (tSimples == null) {
                           adicionaAviso("ERRO: Esperava tipo primitivo ou identificador de tipo complexo na linha "
                                         + t.getLinha() + "." + " Encontrou a palavra '"
                                         + t.getLexeme() + "'.");
                           return false;
                       }

                       tiporet = tSimples.getTipo();
                       if (tSimples.getPonteiro()) {
                           retornaPonteiro = true;
                       }
                   } else {
                       tiporet = 126;
                   }
               } else {
                   adicionaAviso("ERRO: Esperava o tipo da função"
                                 + " na linha " + t.getLinha() + ". Encontrou a palavra '"
                                 + t.getLexeme() + "'.");
                   return false;
               }

            t=a.nextToken();tk=t.getId ();
        }else{//main
            tiporet = 19;
        }

        // Any number of '*' tokens only sets the pointer flag. The level count is not kept for
        // return types.
        if(tk==29)//ponteiro
        {
            retornaPonteiro=true;
            while(tk==29)
            {
                t=a.nextToken();tk=t.getId ();
            }
        }

        if(tk!=25)
        {
            adicionaAviso ("ERRO: Esperava identificador como nome da função na linha " + t.getLinha() + ". Encontrou a palavra '"+t.getLexeme()+"'.");
            return (false);
        }

        // Pointer main is rejected here, after the '*' tokens have been consumed, so it also
        // catches a typed main.
        if(retornaPonteiro==true&&t.getLexeme().compareTo("main")==0)
        {
            adicionaAviso ("ERRO: função main não pode retornar um ponteiro. Retirar o operador de indireção '*' na linha " + t.getLinha() + ".");
            return (false);
        }

        nome=t.getLexeme ();

        nodo = confFunc(nome);
        if(nodo!=null){
            adicionaAviso ("ERRO: função " + t.getLexeme() + " já declarada na linha " + t.getLinha() + ".");
            return (false);
        }
        t=a.nextToken();tk=t.getId ();

        // The function is listed before its parameters and body are parsed, so it stays in the
        // list if a later step fails.
        nodo=new OFuncao(screen,true);
        adicionaFuncaoFinalLista(nodo);

        nodo.setNome(nome);nodo.setTipo (tiporet);nodo.setPonteiro(retornaPonteiro);

        if(tk!=35)//abre parênteses
        {
            adicionaAviso ("ERRO: Esperava abre par\u00c3\u0192\u00c2\u00aanteses na linha " + t.getLinha() + ". Encontrou a palavra '"+t.getLexeme()+"'.");
            return (false);
        }

        // The function name becomes the prefix of the parameter names.
        if(dec_par_form(nodo, nome)==false){return (false);}

        a.pula_linha("\n");
        tk=t.getId();
        if(tk!=71)
        {
            adicionaAviso ("ERRO: Esperava abre chaves na linha " + t.getLinha() + ". Encontrou a palavra '"+t.getLexeme()+"'.");
            return (false);
        }

        t=a.nextToken();tk=t.getId();
        // Records the current line count as the entry point before the body is analysed.
        nodo.setEntrada(totalLinhas);
        if(corpoC(nodo, nome)==false){return (false);}
        listaVar();
        return (true);
    }
}
