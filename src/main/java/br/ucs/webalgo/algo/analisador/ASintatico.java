package br.ucs.webalgo.algo.analisador;

import br.ucs.webalgo.algo.gui.AlgoPanel;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

public class ASintatico extends Constantes implements Runnable, IntfASintatico {

    /**
     * Blocks the interpreter between commands: step mode in run, rune and executaFuncao, and any
     * breakpoint hit in proximoComando, call mo.espera() before the next command runs.
     */
    public Monitor mo;
    /**
     * Lexer shared by every parsing method. Analise_Sintatica and indentaTudo restart it with
     * inicia() between the header pass and the full pass. Some of its flags (inlistapar, atepara,
     * aterepita, novocomando, dec_aberta) are switched on and off here around specific tokens.
     */
    public ALexico a;
    /**
     * One-token lookahead shared by all grammar methods. Where a second token is needed to decide
     * (F and atribuicao, variable versus call), that token is read into a local Token and assigned
     * to t only once the construct is known.
     */
    Token t; // token global
    /**
     * Set to false when proximoComando throws inside run or rune, or when a command reports an
     * error. After that, the validation loop stops moving to the next input. run sets it back to
     * true as it exits; rune returns it instead.
     */
    boolean executouOK = true;
    /**
     * Execution switch. parar and a breakpoint clear it, while continua, algoritmo and
     * algoritmo_valida set it. The loops in run, rune and executaFuncao stop calling
     * proximoComando once it is false.
     */
    public boolean executarX = true;
    /**
     * True for free running and false for step mode. In step mode each command first waits on
     * mo.espera() and the next source line is always highlighted. In free mode the line is
     * highlighted only when the slow option is selected.
     */
    public boolean execTudo = true;
    /**
     * Set by proximoComando when the command it is about to run sits on a breakpoint line. run and
     * rune use it to keep looping after a pause there instead of treating the stop as the end of
     * the program.
     */
    private boolean achouBP = false;

    /**
     * Thread created by roda to execute run; a new one is made for each roda call.
     */
    Thread th;

    /**
     * Call stacks indexed by the shared topo, each with a fixed capacity of 100 entries. Their
     * setters write at the current topo without moving it, so a caller moves topo itself with
     * inc_topo or dec_topo.
     */
    private int pilha_retorno[];
    private OFuncao pilha_func[];
    /**
     * Counter kept apart from topo and changed only through inc_SPFunc and dec_SPFunc.
     */
    private int SPFunc = 0;

    NodoExp pilha_reais[];
    private int topo = 0;
    /**
     * Instruction counter, set to 0 before each execution in algoritmo and algoritmo_valida and
     * otherwise changed only through inc_cont_inst and dec_cont_inst.
     */
    private int cont_inst;
    /**
     * Call nodes recorded in chama_func for names not found while parsing; pendentes counts them,
     * verifica_pendencias pops and checks them after the main body, and the array holds at most
     * 100.
     */
    NodoExp chamadas_pendentes[];
    int pendentes = 0;
    /**
     * Index in vetIntermediario of the next command to run. proximoComando advances it,
     * gera_codigo2 and the validation loop set it to inicioPrincipal, and executaFuncao saves and
     * restores it around a function call.
     */
    private int linFluxo = 0;
    Intermediario vetIntermediario[];  // programa sendo executado em vetor
    /**
     * Number of commands emitted so far by cadLinha, across all routines and the main body.
     * Routine lists are concatenated in the order they were emitted, so a command's final index in
     * vetIntermediario equals the value totalLinhas had just before the command was added. Every
     * jump target and routine entry point is computed from this value.
     */
    int totalLinhas = 0;
    OTipo primeiroPonteiroVariaveis = null;
    /**
     * Head of the list of functions and procedures in the order they were registered. Functions
     * enter it during the header pass and procedures during the full pass.
     */
    OFuncao primeiraFuncao = null;
    /**
     * Head of the command list of the routine being parsed. It is set to null before each routine
     * body and before the main body, and backpatching walks only this list.
     */
    Intermediario primeiraLinha = null;
    Intermediario listaglobal = null; // lista das linhas do fonte das funcoes
    int inicioPrincipal; // linha Intermediaria do primeiro comando do Principal
    Intermediario nodoL;
    /**
     * Panel that receives every error and warning message, the variable table, highlighted lines
     * and the button states.
     */
    AlgoPanel screen;

    /**
     * Only builds the lexer and the fixed-size stacks. Nothing is parsed until algoritmo,
     * algoritmo_valida or indentaTudo is called.
     */
    public ASintatico(String input, AlgoPanel screen, Monitor m, int linguagem) {
        ALexico lexico = new ALexico(input, linguagem);

        mo = m;
        this.a = lexico;
        lexico.erroL = false;
        this.screen = screen;
        pilha_retorno = new int[100];
        pilha_func = new OFuncao[100];
        pilha_reais = new NodoExp[100];
        chamadas_pendentes = new NodoExp[100];
    }

    /**
     * incrementa contador de instruções
     */
    @Override
    public void inc_cont_inst() {
        cont_inst++;
    }

    /**
     * decrementa contador de instruções
     */
    @Override
    public void dec_cont_inst() {
        cont_inst--;
    }

    /**
     * retorna o valor no contador de instruções
     */
    @Override
    public int get_cont_inst() {
        return (cont_inst);
    }

    /**
     * retorna SP de funções
     */
    @Override
    public int get_SPFunc() {
        return (SPFunc);
    }

    /**
     * incrementa SP de funções
     */
    @Override
    public void inc_SPFunc() {
        SPFunc++;
    }

    /**
     * decrementa SP de funções
     */
    @Override
    public void dec_SPFunc() {
        SPFunc--;
    }

    /**
     * retorna SP
     */
    @Override
    public int get_topo() {
        return topo;
    }

    /**
     * decrementa SP
     */
    @Override
    public void dec_topo() {
        topo--;
    }

    /**
     * incremeta SP
     */
    @Override
    public void inc_topo() {
        topo++;
    }

    /**
     * Grava o ponteiro de função no topo da pilha
     */
    @Override
    public void set_pilha_func_topo(OFuncao valor) {
        // Writes at the current topo without moving it. pilha_func, pilha_retorno and pilha_reais
        // share topo, so the function, return line and expression node of one entry sit at the
        // same index.
        pilha_func[topo] = valor;
    }

    /**
     * Obtém o ponteiro de função gravado no topo da pilha
     */
    @Override
    public OFuncao get_pilha_func_topo() {
        return pilha_func[topo];
    }

    /**
     * Obtém o nó de expressão gravado no topo da pilha
     */
    @Override
    public NodoExp get_pilha_reais_topo() {
        return pilha_reais[topo];
    }

    /**
     * Obtém a linha de retorno gravada no topo da pilha
     */
    @Override
    public int get_pilha_retorno_topo() {
        return pilha_retorno[topo];
    }

    /**
     * Grava a linha de retorno no topo da pilha
     */
    @Override
    public void set_pilha_retorno_topo(int valor) {
        pilha_retorno[topo] = valor;
    }

    /**
     * Grava o nó de expressão no topo da pilha
     */
    @Override
    public void set_pilha_reais_topo(NodoExp valor) {
        pilha_reais[topo] = valor;
    }

    @Override
    public void set_linFluxo(int valor) {
        linFluxo = valor;
    }

    @Override
    public int get_linFluxo() {
        return linFluxo;
    }

    @Override
    public boolean get_executarX() {
        return executarX;
    }

    @Override
    public void set_executarX(boolean valor) {
        executarX = valor;
    }

    @Override
    public boolean get_execTudo() {
        return execTudo;
    }

    @Override
    public void set_execTudo(boolean valor) {
        execTudo = valor;
    }


    // <Tipo> -> Inteiro | Real | Literal | Logico | vetor '[' lim1 '..' lim2 ']' de Tipo
    @Override
    public boolean tipo(OTipo tipo) {
        // Parses a type into tipo, leaving t on the token after it. A scalar sets only the element
        // type. 'vetor[1..5] de inteiro' sets bounds 1 and 5, and 'vetor[1..3,0..2] de real' sets
        // four bounds; both also mark tipo as an array. Equal bounds such as [3..3] are accepted;
        // only a first bound greater than the second is rejected.
        int tk = t.getId(); // vai ser consumido
        int inicioL, fimL;

        if (tk == Constantes.TK_Inteiro || tk == Constantes.TK_Real || tk == Constantes.TK_Literal || tk == Constantes.TK_Logico) {
            tipo.setTipo(tk);
            // The scalar branch also reads one more token, so both branches end with t after the
            // type.
            t = a.nextToken();
            tk = t.getId();
        } else if (tk == Constantes.TK_Vetor) { // vetor
            t = a.nextToken();
            tk = t.getId();
            if (tk != Constantes.TK_AbreColchete) {
                screen.adicionaAviso("ERRO: Esperava abre colchetes na linha " + t.getLinha() +
                        ". Encontrou a palavra '" + t.getLexeme() + "'");
                return false;
            }
            t = a.nextToken();
            tk = t.getId();
            if (tk != Constantes.TK_Const_int) {
                screen.adicionaAviso("ERRO: Esperava constante inteira na linha " + t.getLinha() +
                        ". Encontrou a palavra '" + t.getLexeme() + "'");
                return false;
            }
            // Integer.valueOf throws NumberFormatException for a bound that does not fit in an
            // int, and nothing in this method catches it.
            inicioL = Integer.valueOf(t.getLexeme()).intValue();

            t = a.nextToken();
            tk = t.getId();
            if (tk != Constantes.TK_pontoponto) {
                screen.adicionaAviso("ERRO: Esperava ponto ponto na linha " + t.getLinha() +
                        ". Encontrou a palavra '" + t.getLexeme() + "'");
                return false;
            }
            t = a.nextToken();
            tk = t.getId();
            if (tk != Constantes.TK_Const_int) {
                screen.adicionaAviso("ERRO: Esperava constante inteira na linha " + t.getLinha() +
                        ". Encontrou a palavra '" + t.getLexeme() + "'");
                return false;
            }
            fimL = Integer.valueOf(t.getLexeme()).intValue();
            // Bounds are compared before anything is stored, so a rejected range leaves tipo
            // without bounds.
            if (fimL < inicioL) {
                screen.adicionaAviso("ERRO: Posição inicial do vetor é maior que final na linha " +
                        t.getLinha());
                return false;
            }

            // The token after the first range decides the shape: a comma starts a second
            // dimension, and anything else keeps one dimension and must then be the closing
            // bracket.
            t = a.nextToken();
            tk = t.getId();
            if (tk != Constantes.TK_Virgula) {
                tipo.setInicioFim(inicioL, fimL);
                tipo.setaTipoVetor(true);
            }
            if (tk == Constantes.TK_Virgula) { // nova dimensão
                t = a.nextToken();
                tk = t.getId();
                if (tk != Constantes.TK_Const_int) {
                    screen.adicionaAviso("ERRO: Esperava constante inteira na linha " + t.getLinha() +
                            ". Encontrou a palavra '" + t.getLexeme() + "'");
                    return false;
                }
                int inicioC = Integer.valueOf(t.getLexeme()).intValue();

                t = a.nextToken();
                tk = t.getId();
                if (tk != Constantes.TK_pontoponto) {
                    screen.adicionaAviso("ERRO: Esperava ponto ponto na linha " + t.getLinha() +
                            ". Encontrou a palavra '" + t.getLexeme() + "'");
                    return false;
                }
                t = a.nextToken();
                tk = t.getId();
                if (tk != Constantes.TK_Const_int) {
                    screen.adicionaAviso("ERRO: Esperava constante inteira na linha " + t.getLinha() +
                            ". Encontrou a palavra '" + t.getLexeme() + "'");
                    return false;
                }
                int fimC = Integer.valueOf(t.getLexeme()).intValue();

                if (fimC < inicioC) {
                    screen.adicionaAviso("ERRO: Posiçãooinicial do vetor é maior que final na linha " + t.getLinha());
                    return false;
                }
                // For two dimensions all four bounds are stored here in one call, only after the
                // second range has been validated; the two-bound form used for one dimension is
                // skipped.
                tipo.setInicioFim(inicioL, fimL, inicioC, fimC);
                tipo.setaTipoVetor(true);
                t = a.nextToken();
                tk = t.getId(); // fecha colchetes a seguir
            }
            if (tk != Constantes.TK_FechaColchete) {
                screen.adicionaAviso("ERRO: Esperava fecha colchetes na linha " + t.getLinha() +
                        ". Encontrou a palavra '" + t.getLexeme() + "'");
                return false;
            }

            t = a.nextToken();
            tk = t.getId();
            if (tk != Constantes.TK_De) {
                screen.adicionaAviso("ERRO: Esperava a palavra 'De' na linha " +
                        t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'");
                return false;
            }
            // The element type must be a scalar keyword, so an array of arrays is rejected here.
            t = a.nextToken();
            tk = t.getId();
            if (tk == Constantes.TK_Inteiro || tk == Constantes.TK_Real || tk == Constantes.TK_Logico || tk == Constantes.TK_Literal) { // tipo dos elementos do vetor
                tipo.setTipo(tk);
                t = a.nextToken();
                tk = t.getId();
            } else {
                screen.adicionaAviso("ERRO: Esperava tipo dos elementos do vetor na linha " + t.getLinha() +
                        ". Encontrou a palavra '" + t.getLexeme() + "'");
                return false;
            }
        } else {
            screen.adicionaAviso("ERRO: Erro no reconhecimento do tipo na linha " + t.getLinha());
            return false;
        }
        return true;
    }

    //  Insere variaveis encadeadas na lista global de variaveis
    //  da linguagem
    @Override
    public boolean poe_lista_globais(OTipo nodo) {
        // Appends nodo at the tail of the variable list, or makes it the head when the list is
        // empty. The walk stops at the tail or at the first node whose name equals nodo.nome
        // exactly. Only that stopping node is then compared, ignoring case; a match reports a
        // duplicate and leaves the list unchanged.
        OTipo nodoAx;
        if (primeiroPonteiroVariaveis == null) {
            primeiroPonteiroVariaveis = nodo;
            return true;
        }
        nodoAx = primeiroPonteiroVariaveis;
        while (nodoAx.proximo != null && !nodoAx.nome.equals(nodo.nome)) {
            nodoAx = nodoAx.proximo;
        }
        if (nodoAx.nome.equalsIgnoreCase(nodo.nome)) {
            screen.adicionaAviso("ERRO: Variável " + nodo.nome + " já declarada");
            return false;
        }
        // Both directions are linked, so the list can also be walked backwards through anterior.
        nodo.anterior = nodoAx;
        nodoAx.proximo = nodo;
        return true;
    }  // método poe_lista_globais

    //  <dec-var> ::= variaveis <vars> : <Tipo>
    //  <vars> ::= identificador ( ',' identificador )*

    @Override
    public boolean dec_var(OFuncao funcao, String nomeP) {
        // Parses 'a, b, c : tipo' with t on the first identifier, creating one untyped OTipo per
        // name before the type is known. Inside routine "soma" the name x is stored as "@soma@x",
        // the form confVar builds for local lookups. Once the type parses, the whole variable list
        // is walked. Each node whose setTipo accepts the type also receives the array bounds and,
        // inside a routine, is added to that routine's locals.
        int tk; // obtido na classe lexica
        OTipo nodo, var, nodoAx, xNodo;
        String nome = t.getLexeme();
        if (nomeP != null) {
            nome = "@" + nomeP + "@" + nome;  // variável local de função
        }
        // With null as the routine, confVar looks up the already prefixed name exactly, so a local
        // may share its short name with a global.
        var = confVar(nome, null);
        if (var != null) {
            screen.adicionaAviso("ERRO: Variavel '" + t.getLexeme() + "' já  declarada na linha " + t.getLinha());
            return false;
        }
        boolean func = false;
        if (funcao != null) {
            func = true;   // variável local de função
        }
        nodo = new OTipo(screen, false, func, false);
        nodo.setNome(nome);
        if (poe_lista_globais(nodo) == false) {
            return false;
        }
        t = a.nextToken();
        tk = t.getId();
        // Names after the first are checked only by poe_lista_globais, not by confVar.
        while (tk == Constantes.TK_Virgula) { // vírgula
            t = a.nextToken();
            tk = t.getId();
            if (tk != Constantes.TK_Ident) {
                screen.adicionaAviso("ERRO: Esperava novo identificador na linha " + t.getLinha() +
                        ". Encontrou a palavra '" + t.getLexeme() + "'");
                return false;
            }
            boolean bfunc = false;
            if (funcao != null) {
                bfunc = true;
            }
            nodo = new OTipo(screen, false, bfunc, false);
            nome = t.getLexeme();
            if (nomeP != null) {
                nome = "@" + nomeP + "@" + nome;
            }
            nodo.setNome(nome);
            if (poe_lista_globais(nodo) == false) {
                return false;
            }
            t = a.nextToken();
            tk = t.getId();
        } //end while

        // After the names a ':' is required; two names with no comma between them also end up
        // here.
        if (tk != Constantes.TK_Dois_pontos) {
            screen.adicionaAviso("ERRO: Esperados dois pontos ou vírgula na linha " + t.getLinha() +
                    ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }
        t = a.nextToken();
        tk = t.getId();
        // The type keyword is checked before tipo is called so the message can name the wrong
        // word; tipo checks it again while parsing.
        if (tk != Constantes.TK_Inteiro && tk != Constantes.TK_Real && tk != Constantes.TK_Literal && tk != Constantes.TK_Vetor && tk != Constantes.TK_Logico) {
            screen.adicionaAviso("ERRO: Esperava o tipo na linha " + t.getLinha() +
                    ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }
        // Scratch node that only collects the parsed type and bounds; they are then copied to each
        // declared variable.
        xNodo = new OTipo(screen, false, false, false);
        if (tipo(xNodo)) {
            // a próxima declaração (ou o inicio) começa numa nova linha ao indentar
            a.dec_aberta = true;
            // copia informacoes dentro da lista global
            nodoAx = primeiroPonteiroVariaveis;
            while (nodoAx != null) {
                int tipo = xNodo.getTipo();
                if (nodoAx.setTipo(tipo) == true) {
                    // variaveis internas a subrotinas devem ser incluídas
                    if (funcao != null) {
                        funcao.poe_local(nodoAx);
                    }
                    // inicioC equal to -1 is how the code marks a one-dimension array throughout,
                    // so it selects the two-bound setInicioFim.
                    if (xNodo.getTipoVetor() == true) {
                        nodoAx.setaTipoVetor(true);
                        if (xNodo.inicioC != -1) {
                            nodoAx.setInicioFim(xNodo.inicioL, xNodo.fimL, xNodo.inicioC, xNodo.fimC);
                        } else {
                            nodoAx.setInicioFim(xNodo.getIni(), xNodo.getFim());
                        }
                    }
                }
                nodoAx = nodoAx.proximo;
            } // while
            return true;
        } else { // não encontrou tipo
            return false;
        }
    }

    // <DecPar_Formais> ::=  <Lista_Par_Formal> | vazio
    // <Lista_Par_Formal> ::= ( IDENTIFICADOR ':' <tipo> )

    @Override
    public boolean dec_par_form(OFuncao func, String nomeP) {
        // Parses formal parameters after '(' up to, but not including, ')', one group at a time. A
        // group is an optional 'var', which makes every name in the group by reference, then names
        // separated by commas, ':' and a type, with an optional ';' before the next group. For
        // '(var a, b: inteiro; c: real)', a and b are by reference and inteiro, c is by value and
        // real, and lista_par chains a, b, c through prox_para. func is dereferenced, so it must
        // not be null.
        int tk;
        OTipo lista_par = null;
        OTipo nodo, vr, nodoAx, xNodo;
        String nome;

        tk = t.getId();
        while (tk != Constantes.TK_Fecha_par) {
            boolean por_ref = false;
            // por_ref is reset at the start of each group, so a 'var' applies only up to the next
            // ';'.
            if (tk == Constantes.TK_Var) {
                por_ref = true;
                t = a.nextToken();
                tk = t.getId();
            }
            while (true) {
                if (tk != Constantes.TK_Ident) {
                    screen.adicionaAviso("ERRO: Esperado identificador na declaração de parâmetro na linha " +
                            t.getLinha() + ". Encontrou palavra '" + t.getLexeme() + "'");
                    return false;
                }
                boolean bfunc = false;
                if (func != null) {
                    bfunc = true;
                }
                // The node joins two chains: prox_para, in parameter order, is what verifica_par
                // walks, and the variable list through proximo is what confVar and listaVar walk.
                nodo = new OTipo(screen, false, bfunc, por_ref);
                if (lista_par != null) {
                    nodoAx = lista_par;
                    while (nodoAx.prox_para != null) {
                        nodoAx = nodoAx.prox_para;
                    }
                    nodo.anterior = nodoAx;
                    nodoAx.prox_para = nodo;
                } else {
                    lista_par = nodo;
                }

                if (poe_lista_globais(nodo) == false) {
                    return false;
                }
                if (por_ref == true) {
                    nodo.setUso();
                } // parâmetros por referência já contam como usados
                nome = t.getLexeme();
                if (nomeP != null) {
                    nome = "@" + nomeP + "@" + nome;
                }
                // A repeated parameter name is detected by this prefixed lookup.
                vr = confVar(nome, null);
                if (vr != null) {
                    screen.adicionaAviso("ERRO: Parâmetro '" + nome + "' já declarado na linha " + t.getLinha());
                    return false;
                }
                nodo.setNome(nome);
                t = a.nextToken();
                tk = t.getId();
                if (tk != Constantes.TK_Virgula && tk != Constantes.TK_Dois_pontos) {
                    screen.adicionaAviso("ERRO: Esperava vírgula ou dois pontos na linha " + t.getLinha() +
                            ". Encontrou a palavra '" + t.getLexeme() + "'");
                    return false;
                }
                if (tk == Constantes.TK_Virgula) {
                    t = a.nextToken();
                    tk = t.getId();
                    if (tk != Constantes.TK_Ident) {
                        screen.adicionaAviso("ERRO: Esperava identificador após a vírgula na linha " + t.getLinha() +
                                ". Encontrou a palavra '" + t.getLexeme() + "'");
                        return false;
                    }
                } else { // dois pontos
                    break; // sai do while que busca identificadores e trata o tipo
                }
            }
            t = a.nextToken();
            tk = t.getId();  // logo após os dois pontos deve estar o tipo

            boolean bfunc = false;
            if (func != null) {
                bfunc = true;
            }
            xNodo = new OTipo(screen, false, bfunc, false);
            if (tipo(xNodo) == true) {
                // An array parameter declared without 'var' is rejected, so arrays can only be
                // passed by reference.
                if (xNodo.vetor == true && por_ref == false) {
                    screen.adicionaAviso("ERRO: Passagem de vetor deve ser por referência na linha " + t.getLinha());
                    return false;
                }
                // Walks the whole parameter chain from its start and relies on setTipo to decide
                // which nodes take this group's type.
                nodoAx = lista_par;
                while (nodoAx != null) {
                    if (nodoAx.setTipo(xNodo.getTipo()) == true) {
                        func.poe_local(nodoAx);
                        if (xNodo.getTipoVetor() == true) {
                            nodoAx.setaTipoVetor(true);
                            if (xNodo.inicioC != -1) {
                                nodoAx.setInicioFim(xNodo.inicioL, xNodo.fimL, xNodo.inicioC, xNodo.fimC);
                            } else {
                                nodoAx.setInicioFim(xNodo.getIni(), xNodo.getFim());
                            }

                        }
                    }
                    nodoAx = nodoAx.prox_para;
                } // while
            } // end if
            tk = t.getId();
            if (tk == Constantes.TK_Ponto_e_virgula) { // ponto e vírgula
                t = a.nextToken();
                tk = t.getId();
            }
        } // end while
        // The chain is stored only after every group has parsed; an early return leaves
        // func.lista_para as it was.
        func.lista_para = lista_par;
        return true;
    } // método dec_par_form


    @Override
    public boolean dec_funcao(OFuncao funcao, String nomeP) {
        // Full-pass handling of a function whose header cabec_funcao already registered. It looks
        // up the node, skips the header tokens, parses optional locals and then the body.
        // setEntrada records totalLinhas, which is the index the first body command will receive,
        // before the body is emitted. Finally the function's own command list is appended to
        // listaglobal.
        int tk;
        OFuncao nodo;
        String nome;

        // t is on 'funcao', so the first token read here is the function name.
        t = a.nextToken();
        tk = t.getId();

        if (tk != Constantes.TK_Ident) {
            screen.adicionaAviso("ERRO: Esperado identificador da função na linha " + t.getLinha() +
                    ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }

        nome = t.getLexeme();
        t = a.nextToken();
        tk = t.getId();

        // o cabeçalho da função já foi registrado em cabec_funcao
        nodo = confFunc(nome);
        // The parameters were declared in the first pass, so their tokens are skipped up to ')'.
        // Sem parênteses (cabec_funcao os aceita opcionais) já se está nos dois pontos.
        if (tk == Constantes.TK_Abre_par) {
            while (tk != Constantes.TK_Fecha_par) {
                t = a.nextToken();
                tk = t.getId();
            }
            // salta o fecha parênteses
            t = a.nextToken();
            tk = t.getId();
        }
        // salta os dois pontos e o tipo de retorno
        t = a.nextToken();
        tk = t.getId();
        t = a.nextToken();
        tk = t.getId();

        // Line breaks after the header are skipped, so a 'var' on the next line is seen by the
        // test that follows.
        come_NL();

        tk = t.getId();

        // Locals go through declaracoes; lista_dec rejects a nested routine there because the
        // function node is not null.
        if (tk == Constantes.TK_Var) {
            if (declaracoes(nodo, nome) == false) {
                return false;
            }
        }

        primeiraLinha = null; // para na volta da func poder verificar se está vazio ou começou a ser preenchida
        nodo.setEntrada(totalLinhas);
        // corpo da subrotina
        if (corpo_func(nome) == false) {
            return false;
        }

        // usa a mesma lista ligada para todas as funcoes e para o programa principal
        if (listaglobal != null) {
            // Appending at the end of listaglobal keeps every command in emission order, which the
            // totalLinhas index arithmetic depends on.
            Intermediario ptaux = listaglobal;
            while (ptaux.proximo != null) {
                ptaux = ptaux.proximo;
            }
            ptaux.proximo = primeiraLinha;
            if (primeiraLinha != null) {
                primeiraLinha.anterior = ptaux;
            }
        } else {
            listaglobal = primeiraLinha;
        }
        return true;
    }

    // <dec_proc> ::=  procedimento identificador <Dec_Par_Formais> <declaracoes> <comandos> fimprocedimento

    @Override
    public boolean dec_proc(OFuncao funcao) {
        // Procedures are not registered by the header pass, so a procedure is known only from this
        // point on; a call from a routine parsed earlier fails in chama_proc. The node is linked
        // into the function list before its body is parsed, so a procedure can call itself, and
        // its entry index is taken before corpo_proc emits the body.
        int tk;
        OFuncao var, nodoAx;
        OFuncao nodo;
        String nome;

        t = a.nextToken();
        tk = t.getId();
        if (tk != Constantes.TK_Ident) {
            screen.adicionaAviso("ERRO: Esperado identificador do Procedimento na linha " + t.getLinha() +
                    ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }

        nome = t.getLexeme();
        t = a.nextToken();
        tk = t.getId();

        var = confFunc(nome);
        if (var != null) {
            screen.adicionaAviso("ERRO: Procedimento '" + nome + "' já declarado na linha " + t.getLinha());
            return false;
        }
        // Created with true where cabec_funcao passes false; chama_proc and retorna test eh_proc
        // to tell the two kinds apart.
        nodo = new OFuncao(screen, true);

        if (tk == Constantes.TK_Abre_par) { // parâmetros formais
            t = a.nextToken();
            tk = t.getId();
            if (dec_par_form(nodo, nome) == false) {
                return false;
            }

            tk = t.getId();

            if (tk != Constantes.TK_Fecha_par) {
                screen.adicionaAviso("ERRO: Esperado fecha parênteses na linha " + t.getLinha() +
                        ". Encontrou a palavra '" + t.getLexeme() + "'");
                return false;
            }
            t = a.nextToken();
            tk = t.getId();  // espera declarações ou Inicio
        }
        //  Adiciona novo procedimento à lista de procedimentos e funções

        if (primeiraFuncao != null) {
            nodoAx = primeiraFuncao;
            while (nodoAx.proximo != null) {
                nodoAx = nodoAx.proximo;
            }
            nodo.anterior = nodoAx;
            nodoAx.proximo = nodo;
        } else {
            primeiraFuncao = nodo;
        }
        nodo.setNome(nome);

        // Locals go through declaracoes with this procedure as owner, so their names get the
        // "@name@" prefix and nested routines are rejected.
        if (tk == Constantes.TK_Var) {
            if (declaracoes(nodo, nome) == false) {
                return false;
            }
        }
        primeiraLinha = null; // para na volta da func poder verificar se está vazio ou começou a ser preenchida
        nodo.setEntrada(totalLinhas);
        // corpo da subrotina
        if (corpo_proc(nome) == false) {
            return false;
        }

        // usa a mesma lista ligada para todas as funcoes e para o programa principal
        if (listaglobal != null) {
            Intermediario ptaux = listaglobal;
            while (ptaux.proximo != null) {
                ptaux = ptaux.proximo;
            }
            ptaux.proximo = primeiraLinha;
            if (primeiraLinha != null) {
                primeiraLinha.anterior = ptaux;
            }
        } else {
            listaglobal = primeiraLinha;
        }
        return true;
    }

    // <Lista_dec> = (<dec-var>|<dec-funcao>|<dec-proc>)+
    @Override
    public boolean lista_dec(OFuncao funcao, String nomeP) {
        // Parses declarations until a token that cannot start one. An identifier begins a variable
        // declaration, and 'funcao' or 'procedimento' begins a routine, which is allowed only at
        // top level where funcao is null. Line breaks before and between declarations are skipped.
        // t is left on the next word the caller expects, normally 'inicio'.
        int tk; // obtido na classe lexica
        tk = t.getId();
        while (tk == Constantes.TK_Nova_linha) { // quebras de linha
            t = a.nextToken();
            tk = t.getId();
        }
        while (tk == Constantes.TK_Ident || tk == Constantes.TK_Funcao || tk == Constantes.TK_Procedimento) {
            if (tk == Constantes.TK_Ident) {
                if (dec_var(funcao, nomeP) == false) {
                    return false;
                }
            } else if (tk == Constantes.TK_Funcao) {
                // Routines may only be declared in the program's own 'var' section; inside a
                // routine's declarations this is an error.
                if (funcao != null) {
                    screen.adicionaAviso("ERRO: Não é permitido declarar função dentro de função ou procedimento na linha" +
                            t.getLinha());
                    return false;
                }
                if (dec_funcao(funcao, nomeP) == false) {
                    return false;
                }
            } else if (tk == Constantes.TK_Procedimento) {
                if (funcao != null) {
                    screen.adicionaAviso("ERRO: Não é permitido declarar Procedimento dentro de função ou procedimento na linha " + t.getLinha());
                    return false;
                }
                if (dec_proc(funcao) == false) {
                    return false;
                }
            }
            tk = t.getId();
            while (tk == Constantes.TK_Nova_linha) {
                t = a.nextToken();
                tk = t.getId();
            }
        } // while
        return true;
    }

    @Override
    public boolean declaracoes(OFuncao funcao, String nomeP) {
        // <Dec1> ::= variaveis <lista dec>
        // <lista dec> = (dec-var)+
        // <dec-var> ::= <vars> : <Tipo>
        // <vars> ::= identificador ( ',' identificador )*
        int tk; // obtido na classe lexica
        // Consumes 'var' and hands the following declarations to lista_dec. The callers shown here
        // call it only when t is already 'var'.
        tk = t.getId();
        come_NL();
        if (tk != Constantes.TK_Var) {
            screen.adicionaAviso("ERRO: Faltou a palavra 'Var' na linha " + t.getLinha() +
                    ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }
        t = a.nextToken();
        tk = t.getId();
        if (lista_dec(funcao, nomeP)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Parses the variable list of 'leia' and emits one read command per variable, in source order.
     * Each read command is added before its index expressions are parsed, and those are attached
     * afterwards to expLin and expCol on the same node. Logical variables cannot be read. An array
     * must be indexed, a one-dimension array with one inteiro index and a two-dimension array with
     * two.
     */
    boolean lista_var(String nomeP) {
        OTipo vr;
        int tk;
        String nomevar;

        // Consumes '(' on the first call, or the comma before this name on a recursive call.
        t = a.nextToken();
        tk = t.getId();

        if (tk == Constantes.TK_Ident) {
            nomevar = t.getLexeme();
            vr = confVar(t.getLexeme(), nomeP);
            if (vr == null) {
                screen.adicionaAviso("ERRO: Variavel '" + nomevar + "' nao declarada na linha " + t.getLinha());
                return false;
            }
            if (vr.tipo == Constantes.TK_Logico) {
                screen.adicionaAviso("ERRO: Leitura de variavel lógica na linha " + t.getLinha());
                return false;
            }
            Intermediario nodo = Intermediario.CriaComandoLeituraNumerico(t.getLinha(), vr, screen, this);
            cadLinha(nodo);
            t = a.nextToken();
            tk = t.getId();
            // A variable without brackets must be a scalar; reading into a whole array is
            // rejected.
            if (tk != Constantes.TK_AbreColchete) {
                if (vr.vetor == true) {
                    screen.adicionaAviso("ERRO: Variavel '" + vr.nome + "' é vetor na linha " + t.getLinha());
                    return false;
                }
            }
            if (tk == Constantes.TK_AbreColchete) {
                t = a.nextToken();
                tk = t.getId();
                if (vr.vetor == false) {
                    screen.adicionaAviso("ERRO: Uso da variavel '" + nomevar + "' como vetor na linha " + t.getLinha());
                    return false;
                }

                PNodoExp PNe2 = new PNodoExp();
                if (expressao(PNe2, nomeP) == false) {
                    return false;
                }
                if (PNe2.nE.getTipoRetorno() != Constantes.TK_Inteiro) {
                    screen.adicionaAviso("ERRO: Tipo da expressão de índice deve ser inteiro na linha " + t.getLinha());
                    return false;
                }
                nodo.expLin = PNe2;
                tk = t.getId();
                // A two-dimension array needs a comma after its first index, and a one-dimension
                // array must not have one.
                if (tk != Constantes.TK_Virgula && vr.inicioC != -1) {
                    screen.adicionaAviso("ERRO: Uso do vetor '" + nomevar + "' com duas dimensões na linha " + t.getLinha());
                    return false;
                }
                if (tk == Constantes.TK_Virgula) {
                    if (vr.inicioC == -1) {
                        screen.adicionaAviso("ERRO: Vetor '" + nomevar + "' tem somente uma dimensão na linha " + t.getLinha());
                        return false;
                    }

                    t = a.nextToken();
                    tk = t.getId();
                    PNodoExp PNe3 = new PNodoExp();
                    if (expressao(PNe3, nomeP) == false) {
                        return false;
                    }
                    if (PNe3.nE.getTipoRetorno() != Constantes.TK_Inteiro) {
                        screen.adicionaAviso("ERRO: Tipo da expressão de índice deve ser inteiro na linha " + t.getLinha());
                        return false;
                    }
                    nodo.expCol = PNe3;
                    tk = t.getId();
                }
                if (tk != Constantes.TK_FechaColchete) {
                    screen.adicionaAviso("ERRO: Esperava fecha colchetes na linha " + t.getLinha() +
                            ". Encontrou a palavra '" + t.getLexeme() + "'");
                    return false;
                }
                t = a.nextToken();
                tk = t.getId();
            }

            // A comma recurses for the next variable, and the recursive call consumes the comma.
            // Otherwise t is left on the token after the list, which leitura expects to be ')'.
            if (tk == Constantes.TK_Virgula) {
                if (lista_var(nomeP) == false) {
                    return false;
                } else {
                    return true;
                }
            }
        } else { // Nao é identificador na lista de variaveis
            screen.adicionaAviso("ERRO: Esperava um identificador na lista de variáveis na linha " + t.getLinha() +
                    ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }
        return true;
    }


    // pesquisa de variaveis pelo nome, primeiro como local da rotina nomeP
    @Override
    public OTipo confVar(String nome, String nomeP) {
        // Looks up a name in the variable list, first as the local "@nomeP@nome" of routine nomeP
        // and then as written. Inside routine "soma", a local x therefore shadows a global x. With
        // nomeP null only the exact name is tried. Returns the first matching node, or null when
        // there is none.
        OTipo nodoAx;
        String nome2;

        if (primeiroPonteiroVariaveis == null) {
            return null;
        } // lista de variaveis vazia
        if (nomeP != null) {
            nome2 = "@" + nomeP + "@" + nome;
            nodoAx = primeiroPonteiroVariaveis;
            while ((nodoAx != null) && !nodoAx.comparaNome(nome2)) {
                nodoAx = nodoAx.proximo;
            }
            if (nodoAx != null) {
                if (nodoAx.comparaNome(nome2)) {
                    return nodoAx;
                }
            }
        }
        nodoAx = primeiroPonteiroVariaveis;
        while (nodoAx != null && !nodoAx.comparaNome(nome)) {
            nodoAx = nodoAx.proximo;
        }
        if (nodoAx != null) {
            if (nodoAx.comparaNome(nome)) {
                return nodoAx;
            }
        }
        return null;
    }

    @Override
    public OFuncao confFunc(String nome) {
        // Returns the first function or procedure that comparaNome accepts, or null. The list
        // mixes both kinds, so callers test eh_proc where the kind matters.
        OFuncao nodoAx;
        if (primeiraFuncao == null) {
            return null;
        } // lista de funções vazia
        nodoAx = primeiraFuncao;
        while (nodoAx != null && !nodoAx.comparaNome(nome)) {
            nodoAx = nodoAx.proximo;
        }
        if (nodoAx != null) {
            if (nodoAx.comparaNome(nome)) {
                return nodoAx;
            }
        }
        return null;
    }

    // gera aviso indicando variáveis não usadas
    @Override
    public void usoVar() {
        // Adds a warning for each variable whose use flag is still false. Locals and parameters
        // are reported under their stored "@routine@name" form. By-reference parameters are marked
        // used when declared, so they are never reported.
        OTipo nodoAx;

        if (primeiroPonteiroVariaveis != null) {
            nodoAx = primeiroPonteiroVariaveis;
            while (nodoAx != null) {
                if (nodoAx.getUso() == false) {
                    screen.adicionaAviso("A variável '" + nodoAx.nome + "' não está sendo usada");
                }
                nodoAx = nodoAx.proximo;
            }
        }
    }

    // gera tabela de variaveis usadas
    @Override
    public void listaVar() {
        // Builds the column labels of the variable table and records in each variable, through
        // setPLog, the column where its values start. A scalar takes one column and an array one
        // column per element. If columns 0 and 1 are taken, v: vetor[1..3] de inteiro gets
        // setPLog(2) and labels v[1](I), v[2](I), v[3](I), and the next variable starts at 5. The
        // type letters are I, R, L and B, and the letter stays empty for any other type.
        OTipo nodoAx;
        String tipo;
        ArrayList lista = new ArrayList();
        int posi = 0;

        if (primeiroPonteiroVariaveis != null) {
            nodoAx = primeiroPonteiroVariaveis;
            while (nodoAx != null) {
                tipo = "";
                if (nodoAx.getTipo() == Constantes.TK_Inteiro) {
                    tipo = "I";
                } else if (nodoAx.getTipo() == Constantes.TK_Real) {
                    tipo = "R";
                } else if (nodoAx.getTipo() == Constantes.TK_Literal) {
                    tipo = "L";
                } else if (nodoAx.getTipo() == Constantes.TK_Logico) {
                    tipo = "B";
                }

                nodoAx.setPLog(posi);

                if (nodoAx.getTipoVetor() == true) {
                    int inicio = nodoAx.getIni();
                    int fim = nodoAx.getFim();
                    int inicioC = nodoAx.getIniC();
                    int fimC = nodoAx.getFimC();

                    // In the two-dimension layout the outer loop runs over the rows, as OTipo.setaValor
                    // stores them, so the labels read name[row,column].
                    if (inicioC != fimC) { // vetor 2 dimensoes
                        // For m: vetor[1..2,1..2] the labels come out as m[1,1], m[1,2], m[2,1],
                        // m[2,2].
                        for (int k = inicio; k <= fim; k++) {
                            for (int j = inicioC; j <= fimC; j++) {
                                lista.add(nodoAx.nome + "[" + k + "," + j + "]" + "(" + tipo + ")");
                                posi++;
                            }
                        }
                    } else { // vetor 1 dimensao
                        for (int k = inicio; k <= fim; k++) {
                            lista.add(nodoAx.nome + "[" + k + "]" + "(" + tipo + ")");
                            posi++;
                        }
                    }
                } else { // variavel
                    lista.add(nodoAx.nome + "(" + tipo + ")");
                    posi++;
                }
                nodoAx = nodoAx.proximo;
            }
            screen.setTituloTable(lista);
        }
    }

    @Override
    public void cadLinha(Intermediario nodoX) {
        // Appends a command at the tail of the current routine's list, walking the whole list each
        // time, and counts it in totalLinhas. The count is global: if totalLinhas is 10 when a
        // command is added, that command ends up at vetIntermediario[10] and totalLinhas becomes
        // 11.
        Intermediario nodoAxL;
        totalLinhas++;
        if (primeiraLinha != null) {
            nodoAxL = primeiraLinha;
            while (nodoAxL.proximo != null) {
                nodoAxL = nodoAxL.proximo;
            }
            nodoX.anterior = nodoAxL;
            nodoAxL.proximo = nodoX;
        } else {
            primeiraLinha = nodoX;
        }
    }

    boolean leitura(String nomeP) {
        // Parses 'leia(...)' with t on the keyword; on success t is the token after ')'.
        t = a.nextToken();
        int tk = t.getId();
        if (tk != Constantes.TK_Abre_par) {
            screen.adicionaAviso("ERRO: Esperava o '(' na linha " + t.getLinha() +
                    ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }
        if (lista_var(nomeP) == false) {
            return false;
        }
        tk = t.getId();
        if (tk != Constantes.TK_Fecha_par) {
            screen.adicionaAviso("ERRO: Esperava o ')' na linha " + t.getLinha() +
                    ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }
        t = a.nextToken();
        return true;
    }  // submetodo leitura

    boolean escrita(String nomeP, boolean saltalinha) {
        // Parses 'escreva(...)', or 'escreval(...)' when saltalinha is true; each expression
        // becomes one write command. Empty parentheses still emit one write: a newline literal for
        // escreval and an empty literal for escreva.
        t = a.nextToken();
        int tk = t.getId();
        if (tk != Constantes.TK_Abre_par) {
            screen.adicionaAviso("ERRO: Esperava o '(' na linha " + t.getLinha() +
                    ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }
        t = a.nextToken();
        tk = t.getId();
        if (tk == Constantes.TK_Fecha_par) {
            // t moves past ')' before the command is built, so this command takes the line of the
            // token that follows.
            t = a.nextToken();
            tk = t.getId();
            PNodoExp pne = new PNodoExp();

            if (saltalinha == true) {
                pne.nE = NodoExp.CriaNodoConstanteLiteral("\n");
            } else {
                pne.nE = NodoExp.CriaNodoConstanteLiteral("");
            }
            Intermediario nodo = Intermediario.CriaComandoEscritaNumerico(t.getLinha(), pne, screen, this);
            nodo.casasapos = 6;
            cadLinha(nodo);
            return true;
        }
        if (lista_exp(nomeP, saltalinha) == false) {
            return false;
        }
        tk = t.getId();
        if (tk != Constantes.TK_Fecha_par) {
            screen.adicionaAviso("ERRO: Esperava o ')' na linha " + t.getLinha() +
                    ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }
        t = a.nextToken();
        tk = t.getId();
        return true;
    }  // submetodo escrita

    boolean lista_exp(String nomeP, boolean saltalinha) {  // dentro de escrita
        // Emits the write commands for a comma-separated list. escreval(a, b) gives a write of a,
        // a write of b and then one write of a newline literal. Each comma recurses and returns
        // the recursive result directly, so only the innermost call, the one that finds no comma,
        // adds the newline.
        int tk = t.getId();

        PNodoExp Ne = new PNodoExp();
        if (Exp_logica(Ne, nomeP) == false) {
            return false;
        }

        // Rejects a bare array name: a tipoNodo 5 node whose nodoVar is an array and which has no
        // filhoE, the child where F stores the row index.
        if (Ne.nE.tipoNodo == 5) {
            if (Ne.nE.nodoVar.vetor == true) {
                if (Ne.nE.filhoE == null) {
                    screen.adicionaAviso("Deve ser especificado o elemento do vetor na linha  " + t.getLinha());
                    return false;
                }
            }
        }

        Intermediario nodo = Intermediario.CriaComandoEscritaNumerico(t.getLinha(), Ne, screen, this);
        nodo.casasapos = 6;
        cadLinha(nodo);

        tk = t.getId();
        if (tk == Constantes.TK_Virgula) {
            t = a.nextToken();
            tk = t.getId();

            if (lista_exp(nomeP, saltalinha) == false) {
                return false;
            } else {
                return true;
            }
        }

        // só chega aqui se não for vírgula
        if (saltalinha == true) {
            NodoExp L = NodoExp.CriaNodoConstanteLiteral("\n");
            PNodoExp PNe = new PNodoExp();
            PNe.nE = L;
            nodo = Intermediario.CriaComandoEscritaNumerico(t.getLinha(), PNe, screen, this);
            nodo.casasapos = 6;
            cadLinha(nodo);
        }

        return true;
    } // fim submetodo lista_exp escrita

    // devolve o tipo de retorno de uma função pré-definida, -1 para abs e 0 se não for pré-definida
    int funcao_pre_def(String nomefunc) {
        // Names are compared ignoring case. A predefined name wins over a user function of the
        // same name, because chama_func uses the user node only when this returns 0.
        if (nomefunc.compareToIgnoreCase("abs") == 0) {
            return -1;
        } // retorna o próprio tipo do parâmetro
        if (nomefunc.compareToIgnoreCase("cos") == 0 || nomefunc.compareToIgnoreCase("raizq") == 0 ||
                nomefunc.compareToIgnoreCase("aleatorio") == 0 || nomefunc.compareToIgnoreCase("sen") == 0) {
            return Constantes.TK_Real;
        }
        if (nomefunc.compareToIgnoreCase("int") == 0) {
            return Constantes.TK_Inteiro;
        }
        if (nomefunc.compareToIgnoreCase("val") == 0) {
            return Constantes.TK_Logico;
        }
        if (nomefunc.compareToIgnoreCase("subliteral") == 0) {
            return Constantes.TK_Literal;
        } // substring
        if (nomefunc.compareToIgnoreCase("tamanho") == 0) {
            return Constantes.TK_Inteiro;
        } // tamanho do literal
        return 0;
    }

    // <Chama_Func>
    boolean chama_func(String nomefunc, PNodoExp PNe, String nomeP) {
        // Parses a call inside an expression. On entry t still holds the function name, while the
        // lexer has already consumed '(' as F's lookahead, so the first nextToken gives the first
        // argument or ')'. Arguments are full logical expressions chained through NodoExp.next,
        // and the head becomes filhoE of the call node. Predefined functions get count and type
        // checks here; user functions are matched against their formal parameters by verifica_par.
        OFuncao nodoF;
        PNodoExp PNe2;
        boolean casou;
        int tk, tiporetfunc = Constantes.TK_Inteiro;
        nodoF = confFunc(nomefunc);

        // The assignment inside the test replaces the initial TK_Inteiro. For a predefined name
        // tiporetfunc becomes its table value; otherwise it comes from the declared function.
        if ((tiporetfunc = funcao_pre_def(nomefunc)) == 0) {
            if (nodoF == null) {
                screen.adicionaAviso("ERRO: Função '" + nomefunc + "' não declarada na linha " + t.getLinha());
                return false;
            }

            tiporetfunc = nodoF.getTipo();
        }

        t = a.nextToken();
        tk = t.getId();
        int numpar = 0;
        PNodoExp PCabeca = null;
        // A ')' straight after '(' means no arguments, and PCabeca stays null.
        if (tk != Constantes.TK_Fecha_par) { // deve ter parâmetros na chamada
            PNe2 = new PNodoExp();
            if (Exp_logica(PNe2, nomeP) == false) {
                return false;
            }
            tk = t.getId();
            PCabeca = PNe2;
            numpar++;
            // These checks need only the first argument. Every predefined function except val and
            // subliteral takes exactly one argument. val and subliteral need a comma after the
            // first, and subliteral's first argument must be literal. int needs a real argument
            // and tamanho a literal.
            if (funcao_pre_def(nomefunc) != 0) { // Tratamento preliminar das funções pré-definidas
                if (tk == Constantes.TK_Virgula && (nomefunc.compareToIgnoreCase("val") != 0) &&
                        (nomefunc.compareToIgnoreCase("subliteral") != 0)) {
                    screen.adicionaAviso("ERRO: Funcao '" + nomefunc + "' chamada com mais de um parâmetro na linha " + t.getLinha());
                    return false;
                }
                if ((nomefunc.compareToIgnoreCase("val") == 0) && (tk != Constantes.TK_Virgula)) {
                    screen.adicionaAviso("Função val exige dois parâmetros na linha " + t.getLinha());
                    return false;
                }
                if ((nomefunc.compareToIgnoreCase("subliteral") == 0) && (tk != Constantes.TK_Virgula)) {
                    screen.adicionaAviso("Função subliteral exige três parâmetros na linha " + t.getLinha());
                    return false;
                }

                if ((nomefunc.compareToIgnoreCase("int") == 0) && (PCabeca.nE.getTipoRetorno() != Constantes.TK_Real)) {
                    screen.adicionaAviso("Função INT exige parâmetro real na linha " + t.getLinha());
                    return false;
                }

                if ((nomefunc.compareToIgnoreCase("tamanho") == 0) && (PCabeca.nE.getTipoRetorno() != Constantes.TK_Literal)) {
                    screen.adicionaAviso("Função tamanho exige parâmetro literal na linha " + t.getLinha());
                    return false;
                }

                if ((nomefunc.compareToIgnoreCase("subliteral") == 0) && (PCabeca.nE.getTipoRetorno() != Constantes.TK_Literal)) {
                    screen.adicionaAviso("Primeiro parâmetro da função Substring deve ser literal na linha " + t.getLinha());
                    return false;
                }

            }
            // numpar counts the arguments parsed so far. For subliteral("abc", 1, 2) the second
            // and third must be inteiro, and a fourth is rejected as soon as it is parsed. val
            // rejects a third argument.
            while (tk == Constantes.TK_Virgula) {
                numpar++;
                t = a.nextToken();
                tk = t.getId();

                PNodoExp PNe3 = new PNodoExp();
                if (Exp_logica(PNe3, nomeP) == false) {
                    return false;
                }
                if (nomefunc.compareToIgnoreCase("subliteral") == 0) { // segundo e terceiro parâmetros devem ser inteiros
                    if ((PNe3.nE.getTipoRetorno() != Constantes.TK_Inteiro) && (numpar == 2)) {
                        screen.adicionaAviso("Segundo parâmetro da função Subliteral deve ser inteiro na linha " + t.getLinha());
                        return false;
                    }
                    if ((PNe3.nE.getTipoRetorno() != Constantes.TK_Inteiro) && (numpar == 3)) {
                        screen.adicionaAviso("Terceiro parâmetro da função Subliteral deve ser inteiro na linha " + t.getLinha());
                        return false;
                    }
                    if (numpar == 4) {
                        screen.adicionaAviso("função Subliteral deve receber apenas três parâmetros na linha " + t.getLinha());
                        return false;
                    }
                }

                if (nomefunc.compareToIgnoreCase("val") == 0) { // segundo parâmetro deve ser inteiro
                    if ((PNe3.nE.getTipoRetorno() != Constantes.TK_Inteiro) && (numpar == 2)) {
                        screen.adicionaAviso("Segundo parâmetro da função Val deve ser inteiro na linha " + t.getLinha());
                        return false;
                    }
                    if (numpar == 3) {
                        screen.adicionaAviso("Função val deve receber apenas dois parâmetros na linha " + t.getLinha());
                        return false;
                    }
                }

                // PNe2 always holds the last argument parsed, so the next links keep the arguments
                // in source order.
                PNe2.nE.next = PNe3.nE;
                PNe2 = PNe3;
                tk = t.getId();
            }
            // subliteral with fewer than three arguments can only be caught once the list has
            // ended.
            if (numpar < 3 && nomefunc.compareToIgnoreCase("subliteral") == 0) {
                screen.adicionaAviso("Função subliteral deve receber três parâmetros na linha " + t.getLinha());
                return false;
            }
        }
        if (tk == Constantes.TK_Fecha_par) {
            t = a.nextToken();
            tk = t.getId();
            if (tiporetfunc == -1) // devolve o tipo do parâmetro
            {
                // abs takes the type of its first argument, so abs(-2) is typed inteiro and
                // abs(-2.5) real.
                tiporetfunc = PCabeca.nE.getTipoRetorno();
            }
            if ((funcao_pre_def(nomefunc) == 0) && (nodoF != null)) {
                // Only user functions are checked by verifica_par. An empty argument list passes
                // null, which verifica_par reads as no actual parameters.
                casou = verifica_par(nodoF.lista_para, PCabeca == null ? null : PCabeca.nE);
                if (casou == false) {
                    return false;
                }
            }
            NodoExp LNe = NodoExp.CriaNodoChamadaFuncao(nomefunc, tiporetfunc, this, nodoF, t.getLinha());
            if ((nodoF == null) && (funcao_pre_def(nomefunc) == 0)) {
                // função ainda não declarada: verificada ao final em verifica_pendencias
                chamadas_pendentes[pendentes] = LNe;
                pendentes++;
            }
            PNe.nE = LNe;
            if (PCabeca != null) {
                PNe.nE.filhoE = PCabeca.nE;
            }
            return true;
        } else {
            screen.adicionaAviso("ERRO: Esperava fecha parenteses na linha " + t.getLinha() +
                    ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }
    }

    // F = troca de sinal F | identificador | chamada de função | '(' <Exp_logica> ')' | constante

    boolean F(PNodoExp PNe, String nomeP) {
        // Parses one factor, leaving its tree in PNe.nE and t on the token after it. A factor is a
        // unary minus, a variable or array element, a call, a parenthesized logical expression, or
        // an integer, real, PI, literal or logical constant.
        int tk;
        String nomefunc, nomevar;
        OTipo vr;

        come_NL();

        tk = t.getId();
        if (tk == Constantes.TK_Menos) { // troca de sinal
            // Unary minus is built as the subtraction 0 - operand and takes the operand's numeric
            // type. It binds to a single factor: P applies '^' afterwards, so -2^2 becomes (0 - 2)
            // ^ 2.
            NodoExp LNe = NodoExp.CriaNodoConstanteInt(0L);
            Operacao op = new Operacao(tk);
            PNe.nE = NodoExp.CriaNodoOperador(op, this);
            PNe.nE.filhoE = LNe;
            int numlin = t.getLinha();
            t = a.nextToken();
            tk = t.getId();
            PNodoExp PNe2 = new PNodoExp();
            if (F(PNe2, nomeP) == false) {
                return false;
            }
            // The operand of a unary minus may not be a bare array name.
            if (PNe2.nE.tipoNodo == 5) {
                if (PNe2.nE.nodoVar.vetor == true) {
                    if (PNe2.nE.filhoE == null) {
                        screen.adicionaAviso("Falta o índice do elemento do vetor na expressão na linha " + numlin);
                        return false;
                    }
                }
            }
            PNe.nE.filhoD = PNe2.nE;
            if (PNe2.nE.getTipoRetorno() == Constantes.TK_Inteiro || PNe2.nE.getTipoRetorno() == Constantes.TK_Real) {
                PNe.nE.setTipoRetorno(PNe2.nE.getTipoRetorno());
            } else {
                screen.adicionaAviso("Operador de troca de sinal só pode ser aplicado a operandos numéricos na linha " + numlin);
                return false;
            }
        } else if (tk == Constantes.TK_Ident) { // pode ser chamada de função ou variável
            nomefunc = t.getLexeme();
            // Lookahead token: '(' after the name means a call. Otherwise this token becomes t and
            // the name must be a variable.
            Token F = a.nextToken(); // lookahead
            tk = F.getId();
            if (tk == Constantes.TK_Abre_par) { // chamada de função
                return chama_func(nomefunc, PNe, nomeP);
            } else { // Variável
                vr = confVar(t.getLexeme(), nomeP);
                nomevar = t.getLexeme();
                if (vr != null) {
                    // Marking the variable here is what keeps usoVar from reporting it.
                    vr.setUso();
                    NodoExp LNe = NodoExp.CriaNodoVariavel(vr, this);
                    PNe.nE = LNe;
                    t = F;
                    tk = t.getId();
                    if (tk == Constantes.TK_AbreColchete) {  // variável como vetor
                        t = a.nextToken();
                        tk = t.getId();

                        if (vr.vetor == false) {
                            screen.adicionaAviso("ERRO: Variável '" + nomevar + "' não é vetor na linha " + t.getLinha());
                            return false;
                        }
                        if (vr.nome.startsWith("@")) { // vetor local de rotina
                            // Each indexed reference to a routine's local array gets its own
                            // ConteudoVariaveis on its node.
                            LNe.contVar = new ConteudoVariaveis();
                        }
                        PNodoExp PNeLin = new PNodoExp();
                        // Indices are parsed with expressao, so a comparison or logical operator
                        // inside brackets needs parentheses, which F sends back to Exp_logica.
                        if (expressao(PNeLin, nomeP) == false) {
                            return false;
                        }
                        if (PNeLin.nE.getTipoRetorno() != Constantes.TK_Inteiro) {
                            screen.adicionaAviso("ERRO: Tipo da expressão de índice deve ser inteiro na linha " + t.getLinha());
                            return false;
                        }
                        tk = t.getId();
                        if (tk != Constantes.TK_Virgula && vr.inicioC != -1) {
                            screen.adicionaAviso("ERRO: Vetor " + nomefunc + " tem duas dimensões na linha " + t.getLinha());
                            return false;
                        }
                        if (tk == Constantes.TK_Virgula) {
                            if (vr.inicioC == -1) {
                                screen.adicionaAviso("ERRO: Vetor " + nomefunc + " tem somente uma dimensão na linha " + t.getLinha());
                                return false;
                            }

                            t = a.nextToken();
                            tk = t.getId();
                            PNodoExp PNeCol = new PNodoExp();
                            if (expressao(PNeCol, nomeP) == false) {
                                return false;
                            }
                            if (PNeCol.nE.getTipoRetorno() != Constantes.TK_Inteiro) {
                                screen.adicionaAviso("ERRO: Tipo da expressão de índice deve ser inteiro na linha " + t.getLinha());
                                return false;
                            }
                            tk = t.getId();
                            // The column index goes to filhoD, and the row index to filhoE below;
                            // filhoE is what the bare-array checks elsewhere test.
                            LNe.filhoD = PNeCol.nE;
                        }
                        if (tk != Constantes.TK_FechaColchete) {
                            screen.adicionaAviso("ERRO: Esperava fecha colchetes na linha " + t.getLinha() +
                                    ". Encontrou a palavra '" + t.getLexeme() + "'");
                            return false;
                        }
                        LNe.filhoE = PNeLin.nE; // índice da linha
                        t = a.nextToken();
                        tk = t.getId();
                    }
                } else {
                    screen.adicionaAviso("ERRO: Variável " + t.getLexeme() + " não declarada na linha " + t.getLinha());
                    return false;
                }
            }
            return true;
        } else if (tk == Constantes.TK_Abre_par) { // expressão entre parênteses
            t = a.nextToken();
            tk = t.getId();
            // Parentheses restart at the lowest precedence, so any logical expression may appear
            // inside them.
            if (Exp_logica(PNe, nomeP) != false) {
                tk = t.getId();
                if (tk != Constantes.TK_Fecha_par) {
                    screen.adicionaAviso("ERRO: Esperava fecha parenteses na linha " + t.getLinha() +
                            ". Encontrou a palavra '" + t.getLexeme() + "'");
                    return false;
                }
                t = a.nextToken();
                tk = t.getId();
                return true;
            } else {
                return false;
            }
        } else if (tk == Constantes.TK_Const_int) { // constante inteira
            // Long.valueOf throws NumberFormatException for a constant beyond the long range, and
            // nothing here catches it.
            NodoExp LNe = NodoExp.CriaNodoConstanteInt(Long.valueOf(t.getLexeme()).longValue());
            PNe.nE = LNe;
            t = a.nextToken();
            tk = t.getId();
            return true;
        } else if (tk == Constantes.TK_Const_real) { // constante real
            NodoExp LNe = NodoExp.CriaNodoConstanteFloat(Float.valueOf(t.getLexeme()).floatValue());
            PNe.nE = LNe;
            t = a.nextToken();
            tk = t.getId();
            return true;
        } else if (tk == Constantes.TK_Pi) { // PI
            NodoExp LNe = NodoExp.CriaNodoConstanteFloat((float) 3.1415927);
            PNe.nE = LNe;
            t = a.nextToken();
            tk = t.getId();
            return true;
        } else if (tk == Constantes.TK_String) { // constante literal
            NodoExp LNe = NodoExp.CriaNodoConstanteLiteral(t.getLexeme());
            PNe.nE = LNe;
            t = a.nextToken();
            tk = t.getId();
            return true;
        } else if ((tk == Constantes.TK_Falso) || (tk == Constantes.TK_Verdadeiro)) { // constantes lógicas
            NodoExp LNe;
            if (tk == Constantes.TK_Falso) {
                LNe = NodoExp.CriaNodoConstanteBoolean(false);
            } else {
                LNe = NodoExp.CriaNodoConstanteBoolean(true);
            }
            PNe.nE = LNe;
            t = a.nextToken();
            tk = t.getId();
            return true;
        } else {
            screen.adicionaAviso("ERRO: Esperava identificador, constante ou abre parenteses na linha " + t.getLinha() +
                    ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }
        return true;
    }  // fim F

    // T2 = ('*'|'/'|'DIV'|'MOD') P T2 | vazio

    boolean T2(PNodoExp PNe, String nomeP) {
        // Handles '*', '/', 'div' and 'mod', grouping to the left. Each round makes the tree built
        // so far the left child of a new node, then recurses with that node as the accumulated
        // tree, so a * b / c becomes (a * b) / c. '*' gives inteiro when both sides are inteiro
        // and real when either is real. '/' always gives real, so 7 / 2 is real, while 'div' and
        // 'mod' need two inteiros and give inteiro.
        int tk;
        come_NL();
        tk = t.getId();
        // The operator's own line is kept for the div and mod messages, since t has moved past the
        // right operand by then.
        int linop = t.getLinha();
        if ((tk == Constantes.TK_Mult) || (tk == Constantes.TK_Divide) || (tk == Constantes.TK_DivInt) || (tk == Constantes.TK_Resto)) {
            Operacao op = new Operacao(tk);
            NodoExp LNe = NodoExp.CriaNodoOperador(op, this);
            LNe.setE(PNe.nE);
            int esq = PNe.nE.getTipoRetorno();
            if (PNe.nE.tipoNodo == 5) {
                if (PNe.nE.nodoVar.vetor == true) {
                    if (PNe.nE.filhoE == null) {
                        screen.adicionaAviso("Falta o índice do elemento do vetor na expressão na linha " + t.getLinha());
                        return false;
                    }
                }
            } // falta o índice no vetor
            PNodoExp PNe2 = new PNodoExp();
            PNe.nE = LNe;
            t = a.nextToken();
            tk = t.getId();
            if (P(PNe2, nomeP) == false) {
                return false;
            }
            LNe.setD(PNe2.nE);

            int dir = PNe2.nE.getTipoRetorno();
            if (PNe2.nE.tipoNodo == 5) {
                if (PNe2.nE.nodoVar.vetor == true) {
                    if (PNe2.nE.filhoE == null) {
                        screen.adicionaAviso("Falta o índice do elemento do vetor na expressão na linha " + t.getLinha());
                        return false;
                    }
                }
            } // falta o índice no vetor

            if (op.tipoOP == Constantes.TK_Mult) { // multiplicação
                if (dir == Constantes.TK_Inteiro && esq == Constantes.TK_Inteiro) {
                    LNe.setTipoRetorno(Constantes.TK_Inteiro);
                } else if ((dir == Constantes.TK_Real) || (esq == Constantes.TK_Real)) {
                    LNe.setTipoRetorno(Constantes.TK_Real);
                }
            }
            else if (op.tipoOP == Constantes.TK_Divide) { // divisão real
                LNe.setTipoRetorno(Constantes.TK_Real);
            }
            else if ((op.tipoOP == Constantes.TK_DivInt) || (op.tipoOP == Constantes.TK_Resto)) { // só suporta operandos e resultado inteiro
                if ((dir == Constantes.TK_Inteiro) && (esq == Constantes.TK_Inteiro)) {
                    LNe.setTipoRetorno(Constantes.TK_Inteiro);
                }
                else
                {
                    if (op.tipoOP == Constantes.TK_DivInt)
                    {
                        screen.adicionaAviso("ERRO: Operador de divisão inteira exige operandos inteiros na linha " + linop);
                    }
                    else
                    {
                       screen.adicionaAviso("ERRO: Operador de resto de divisão inteira exige operandos inteiros na linha " + linop);
                    }
                    return false;
                }
            }
            // The tail call continues with the new node as the left operand of any further
            // operator on this level.
            return T2(PNe, nomeP);
        }      // end if
        return true;
    }

    // T = P T2
    boolean T(PNodoExp PNe, String nomeP) {
        // A term is a power-level operand followed by any multiplicative operators.
        come_NL();
        if (P(PNe, nomeP))
        {
            return T2(PNe, nomeP);
        } else {
            return false;
        }
    }

    /**************************** Tratamento das Potências ***********************************/
    boolean P2(PNodoExp PNe, String nomeP) {
        // Parses a chain of '^' operands and returns a tree whose top node has no left child yet;
        // the caller fills it in. The recursion builds from the end, so a ^ b ^ c becomes a ^ (b ^
        // c). The innermost call returns a node with only right child c; this level makes b its
        // left child and hangs it as the right child of its own node. With no '^' ahead it returns
        // true and leaves PNe.nE null.
        int tk, tEsq, tDir;
        come_NL();
        tk = t.getId();
        int numlin = t.getLinha();
        if (tk == Constantes.TK_Potenciacao) { // potenciação
            Operacao op = new Operacao(tk);
            NodoExp LNe = NodoExp.CriaNodoOperador(op, this);
            PNodoExp PNe2 = new PNodoExp();
            t = a.nextToken();
            tk = t.getId();
            if (F(PNe2, nomeP) == false) {
                return false;
            }
            PNodoExp PNe3 = new PNodoExp();
            if (P2(PNe3, nomeP) == false) {
                return false;
            }
            // Only one operand followed the '^', so the node receives just its right child.
            if (PNe3.nE == null) {
                LNe.setD(PNe2.nE);
                PNe.nE = LNe;
            }
            else { // aqui sempre tem operador
                PNe3.nE.setE(PNe2.nE);
                LNe.setD(PNe3.nE);          // constrói a árvore de trás para frente
                if (PNe3.nE.getE().tipoNodo == 5) {
                    if (PNe3.nE.getE().nodoVar.vetor == true) {
                        if (PNe3.nE.getE().filhoE == null) {
                            screen.adicionaAviso("Falta o índice do elemento do vetor na potenciação na linha " + numlin);
                            return false;
                        }
                    }
                }
                if (PNe3.nE.getD().tipoNodo == 5) {
                    if (PNe3.nE.getD().nodoVar.vetor == true) {
                        if (PNe3.nE.getD().filhoE == null) {
                            screen.adicionaAviso("Falta o índice do elemento do vetor na potenciação na linha " + numlin);
                            return false;
                        }
                    }
                }
                tEsq = PNe3.nE.getE().getTipoRetorno();
                tDir = PNe3.nE.getD().getTipoRetorno();
                // Both sides must be inteiro or real. The result is real when either side is real
                // and inteiro otherwise, so 2 ^ 3 is inteiro and 2 ^ 0.5 is real.
                if (((tEsq != Constantes.TK_Inteiro) && (tEsq != Constantes.TK_Real) || (tDir != Constantes.TK_Inteiro) && (tDir != Constantes.TK_Real))) {
                    screen.adicionaAviso("ERRO: Potenciação exige operandos numéricos na linha " + numlin);
                    return false;
                }
                if ((tEsq == Constantes.TK_Real) || (tDir == Constantes.TK_Real)) {
                    PNe3.nE.setTipoRetorno(Constantes.TK_Real);
                } else {
                    PNe3.nE.setTipoRetorno(Constantes.TK_Inteiro);
                }
                PNe.nE = LNe;
            } // end else
            return true;
        } else { // sem operador
            return true;
        } // end else
    } // método P2

    /**
     * Completes the top power node returned by P2 by giving it the factor already parsed as its
     * left child, then checks and types it as P2 does; the inner nodes were already typed in P2.
     */
    boolean P(PNodoExp PNe, String nomeP) {
        come_NL();
        int numlin = t.getLinha();
        if (F(PNe, nomeP) == false) {
            return false;
        }
        PNodoExp PNe2 = new PNodoExp();
        if (P2(PNe2, nomeP) == false) {
            return false;
        }
        if (PNe2.nE != null) { // tem operador de potenciação
            PNe2.nE.setE(PNe.nE);
            PNe.nE = PNe2.nE;
            if (PNe.nE.getE().tipoNodo == 5) {
                if (PNe.nE.getE().nodoVar.vetor == true) {
                    if (PNe.nE.getE().filhoE == null) {
                        screen.adicionaAviso("Falta o índice do elemento do vetor na potenciação na linha " + numlin);
                        return false;
                    }
                }
            }
            if (PNe.nE.getD().tipoNodo == 5) {
                if (PNe.nE.getD().nodoVar.vetor == true) {
                    if (PNe.nE.getD().filhoE == null) {
                        screen.adicionaAviso("Falta o índice do elemento do vetor na potenciação na linha " + numlin);
                        return false;
                    }
                }
            }
            int tEsq = PNe.nE.getE().getTipoRetorno();
            int tDir = PNe.nE.getD().getTipoRetorno();
            if (((tEsq != Constantes.TK_Inteiro) && (tEsq != Constantes.TK_Real) || (tDir != Constantes.TK_Inteiro) && (tDir != Constantes.TK_Real))) {
                screen.adicionaAviso("ERRO: Potenciação exige operandos numéricos na linha " + numlin);
                return false;
            }
            if ((tEsq == Constantes.TK_Real) || (tDir == Constantes.TK_Real)) {
                PNe.nE.setTipoRetorno(Constantes.TK_Real);
            } else {
                PNe.nE.setTipoRetorno(Constantes.TK_Inteiro);
            }
        }
        return true;
    } // fim de P

    // E2 = ('+'|'-') T E2 | vazio

    boolean E2(PNodoExp PNe, String nomeP) {
        // Handles '+' and '-', grouping to the left like T2, so a - b + c becomes (a - b) + c. If
        // either side is literal, only '+' between two literals is allowed and the result is
        // literal, as in "ab" + "cd". For numbers the result is inteiro when both sides are
        // inteiro and real when either side is real.
        int tk;
        come_NL();
        tk = t.getId();
        int numlin = t.getLinha();
        if ((tk == Constantes.TK_Mais) || (tk == Constantes.TK_Menos)) {
            Operacao op = new Operacao(tk);
            NodoExp LNe = NodoExp.CriaNodoOperador(op, this);

            LNe.setE(PNe.nE);
            int esq = PNe.nE.getTipoRetorno();
            if (PNe.nE.tipoNodo == 5) {
                if (PNe.nE.nodoVar.vetor == true) {
                    if (PNe.nE.filhoE == null) {
                        screen.adicionaAviso("Falta o índice do elemento do vetor na expressão na linha " + numlin);
                        return false;
                    }
                }
            } // falta o índice no vetor
            PNe.nE = LNe;
            PNodoExp PNe2 = new PNodoExp();
            t = a.nextToken();
            tk = t.getId();
            if (T(PNe2, nomeP) == false) {
                return false;
            }
            LNe.setD(PNe2.nE);

            int dir = PNe2.nE.getTipoRetorno();
            if (PNe2.nE.tipoNodo == 5) {
                if (PNe2.nE.nodoVar.vetor == true) {
                    if (PNe2.nE.filhoE == null) {
                        screen.adicionaAviso("Falta o índice do elemento do vetor na expressão na linha " + t.getLinha());
                        return false;
                    }
                }
            } // falta o índice no vetor
            PNe.nE = LNe;
            if ((dir == Constantes.TK_Literal) || (esq == Constantes.TK_Literal)) // literais
            {
                if (op.tipoOP != Constantes.TK_Mais) {
                    screen.adicionaAviso("ERRO: Único operador permitido com literais é '+' na linha " + t.getLinha());
                    return false;
                }
                if ((dir != Constantes.TK_Literal) || (esq != Constantes.TK_Literal)) {
                    screen.adicionaAviso("ERRO: Ambos operandos devem ser literais na linha " + t.getLinha());
                    return false;
                }
                LNe.setTipoRetorno(Constantes.TK_Literal);
            }
            // For two literals neither numeric branch matches, so the literal type set above
            // stays.
            if ((op.tipoOP == Constantes.TK_Mais) || (op.tipoOP == Constantes.TK_Menos)) { // adição, subtração
                if (dir == Constantes.TK_Inteiro && esq == Constantes.TK_Inteiro) {
                    LNe.setTipoRetorno(Constantes.TK_Inteiro);
                } else if ((dir == Constantes.TK_Real) || (esq == Constantes.TK_Real)) {
                    LNe.setTipoRetorno(Constantes.TK_Real);
                }
            }
            else if (op.tipoOP == Constantes.TK_Divide) {
                LNe.setTipoRetorno(Constantes.TK_Real);
            }
            else if ((op.tipoOP == Constantes.TK_DivInt) || (op.tipoOP == Constantes.TK_Resto)) { // só suporta operandos e resultado inteiro
                if ((dir != Constantes.TK_Inteiro) || (esq != Constantes.TK_Inteiro)) {
                    screen.adicionaAviso("ERRO: Esperava operandos inteiros na linha " + t.getLinha());
                    return false;
                }
                LNe.setTipoRetorno(Constantes.TK_Inteiro);
            }

            return E2(PNe, nomeP);
        }      // end if
        return true; // vazio
    }


    // <Expressao_Numerica> = T E2
    boolean expressao(PNodoExp Ne, String nomeP) {
        // Numeric expression with no comparisons or logical operators. It is used for array
        // indices, the 'para' bounds and the 'escolha' selector.
        come_NL();
        if (T(Ne, nomeP) == false) {
            return false;
        } else {
            return E2(Ne, nomeP);
        }
    }

    // <ER> = <Expressao_Numerica> ER2
    boolean ER(PNodoExp Ne, String nomeP) {
        // A numeric expression optionally followed by comparisons.
        come_NL();
        if (expressao(Ne, nomeP) == false) {
            return false;
        }
        return ER2(Ne, nomeP);
    }

    /**
     * Walks the formal parameters through prox_para and the actual arguments through next, in
     * step. A count mismatch is reported as too few or too many arguments. Each pair must have
     * exactly the same type, without the inteiro-to-real widening that assignment allows, so
     * passing 3 to a real parameter fails. Only the first problem found is reported.
     */
    boolean verifica_par(OTipo formais, NodoExp atuais) {
        OTipo tipoform;
        NodoExp patual;
        tipoform = formais;
        patual = atuais;

        if (patual == null && tipoform != null) {
            screen.adicionaAviso("ERRO: Enviados parâmetros a menos do que declarado na linha " + t.getLinha());
            return false;
        }
        if (patual != null && tipoform == null) {
            screen.adicionaAviso("ERRO: Enviados parâmetros a mais do que declarado na linha " + t.getLinha());
            return false;
        }
        while (tipoform != null && patual != null) {
            if (patual.getTipoRetorno() != tipoform.tipo) {
                screen.adicionaAviso("ERRO: Tipo de parâmetro enviado incompatível com declarado na linha " + t.getLinha());
                return false;
            }
            // A by-reference formal also needs an actual argument node with tipoNodo 5.
            if (tipoform.getReferencia() && patual.tipoNodo != 5) {
                screen.adicionaAviso("ERRO: Parâmetro por referência exige variável na linha " + t.getLinha());
                return false;
            }
            tipoform = tipoform.prox_para;
            patual = patual.next;
            if (patual == null && tipoform != null) {
                screen.adicionaAviso("ERRO: Enviados parâmetros a menos do que declarado na linha " + t.getLinha());
                return false;
            }
            if (patual != null && tipoform == null) {
                screen.adicionaAviso("ERRO: Enviados parâmetros a mais do que declarado na linha " + t.getLinha());
                return false;
            }
        }// end while

        return true;
    }

    // <Chama_PROC> ::= IDENTIFICADOR '(' <Exp_logica>* ')'
    boolean chama_proc(String nome_proc, String nomeP) {
        // Parses a procedure call statement. As in chama_func, t holds the name and the lexer has
        // already consumed '('. The name must belong to a declared procedure, not a function.
        // Arguments are chained through next from PCabeca, which starts as an empty PNodoExp, so a
        // call with no arguments passes null to verifica_par. One call command is emitted with the
        // procedure's entry index, and t is left after ')'.
        boolean casou;
        int tk;
        Intermediario nodoI;
        OFuncao nodoF;
        PNodoExp PNe2, PCabeca;
        nodoF = confFunc(nome_proc);
        if (nodoF == null) {
            screen.adicionaAviso("ERRO: Procedimento '" + nome_proc + "' não declarado na linha " + t.getLinha());
            return false;
        }

        if (nodoF.eh_proc == false) {
            screen.adicionaAviso("ERRO: Chamada de função no lugar de procedimento na linha " +
                    t.getLinha());
            return false;
        }

        // The call command takes the line of the procedure name, read before any argument tokens.
        int linc = t.getLinha();
        t = a.nextToken();
        tk = t.getId();
        PNe2 = new PNodoExp();
        PCabeca = new PNodoExp();
        // When the first token is ')' the list is empty and PCabeca keeps a null node.
        if ((tk != Constantes.TK_Fecha_par) && (Exp_logica(PNe2, nomeP) != false)) {
            PCabeca = PNe2;
            tk = t.getId();

            while (tk == Constantes.TK_Virgula) {
                t = a.nextToken();
                tk = t.getId();
                PNodoExp PNe3 = new PNodoExp();
                if (Exp_logica(PNe3, nomeP) == false) {
                    return false;
                }
                PNe2.nE.next = PNe3.nE;
                PNe2 = PNe3;
                tk = t.getId();
            }           // end while
        }             // end if

        if (tk != Constantes.TK_Fecha_par) {
            screen.adicionaAviso("ERRO: Esperava fecha parênteses na linha " + t.getLinha() +
                    ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }

        // The arguments are checked against the formal parameters before anything is emitted, so a
        // mismatched call adds no command.
        casou = verifica_par(nodoF.lista_para, PCabeca.nE);
        if (casou == false) {
            return false;
        }   // parando no primeiro erro encontrado

        t = a.nextToken();
        tk = t.getId();

        nodoI = Intermediario.CriaComandoChamadaFuncao(linc, nome_proc,
                nodoF.getEntrada(), PCabeca, screen, this, nodoF);
        cadLinha(nodoI);
        return true;
    }

    // <Atribuicao> ::= IDENTIFICADOR ['[' indices ']'] '<-' <Exp_logica> | <Chama_PROC>
    boolean atribuicao(String nomeP) {
        // Parses a statement that starts with an identifier. A following '(' makes it a procedure
        // call; otherwise it is 'x <- e', 'v[i] <- e' or 'm[i, j] <- e'. An array must be indexed
        // with as many inteiro indices as it has dimensions, and a scalar must not be indexed. The
        // value must have the variable's type, except that a real variable accepts an inteiro: x
        // <- 3 works for a real x, while i <- 2.5 is rejected for an inteiro i.
        OTipo var;
        PNodoExp PNeLin, PNeCol;
        int tk;
        int linatrib = t.getLinha();

        Token F = a.nextToken();
        tk = F.getId();
        // A '(' right after the name means a procedure call; the lexer has already consumed it as
        // lookahead, which is what chama_proc expects.
        if (tk == Constantes.TK_Abre_par) { // é chamada de procedimento
            return chama_proc(t.getLexeme(), nomeP);
        } else {
            var = confVar(t.getLexeme(), nomeP);
            if (var == null) {
                screen.adicionaAviso("ERRO: Variável '" + t.getLexeme() + "' não declarada na linha " + linatrib);
                return false;
            }
            int tipoVariavelAtrib = var.getTipo();
            String nome = t.getLexeme();
            t = F;
            tk = t.getId();
            PNeLin = null;
            PNeCol = null;
            // An unindexed array and an indexed scalar are both rejected before any index is
            // parsed.
            if (tk != Constantes.TK_AbreColchete && var.vetor == true) {
                screen.adicionaAviso("ERRO: Variável '" + var.nome + "' é vetor na linha " + linatrib);
                return false;
            }
            if (tk == Constantes.TK_AbreColchete && var.vetor == false) {
                screen.adicionaAviso("ERRO: Variavel '" + var.nome + "' não é vetor na linha " + linatrib);
                return false;
            }
            if (tk == Constantes.TK_AbreColchete) {
                t = a.nextToken();
                tk = t.getId();
                PNeLin = new PNodoExp();
                if (expressao(PNeLin, nomeP) == false) {
                    return false;
                }
                if (PNeLin.nE.getTipoRetorno() != Constantes.TK_Inteiro) {
                    screen.adicionaAviso("ERRO: Tipo da expressão de índice deve ser inteiro na linha " + linatrib);
                    return false;
                }
                tk = t.getId();
                if (tk == Constantes.TK_FechaColchete && var.getIniC() != -1) {
                    screen.adicionaAviso("ERRO: Vetor '" + var.nome + "' tem duas dimensões na linha " + linatrib);
                    return false;
                }
                if (tk == Constantes.TK_Virgula) {
                    if (var.getIniC() == -1) {
                        screen.adicionaAviso("ERRO: Vetor '" + var.nome + "' tem apenas uma dimensão na linha " + linatrib);
                        return false;
                    }

                    t = a.nextToken();
                    tk = t.getId();

                    PNeCol = new PNodoExp();
                    if (expressao(PNeCol, nomeP) == false) {
                        return false;
                    }
                    if (PNeCol.nE.getTipoRetorno() != Constantes.TK_Inteiro) {
                        screen.adicionaAviso("ERRO: Tipo da expressão de índice deve ser inteiro na linha " + linatrib);
                        return false;
                    }
                    tk = t.getId();
                }
                if (tk != Constantes.TK_FechaColchete) {
                    screen.adicionaAviso("ERRO: Esperava fecha colchetes na linha " + t.getLinha() +
                            ". Encontrou a palavra '" + t.getLexeme() + "'");
                    return false;
                }
                t = a.nextToken();
                tk = t.getId();
            }

            if (tk != Constantes.TK_Atrib) {
                screen.adicionaAviso("ERRO: Esperava sinal de atribuicao na linha " + t.getLinha() +
                        ". Encontrou a palavra '" + t.getLexeme() + "'");
                return false;
            }
            t = a.nextToken();
            tk = t.getId();
            int linha = t.getLinha(); // da expressão
            PNodoExp Ne = new PNodoExp();
            if (Exp_logica(Ne, nomeP) == false) {
                return false;
            }
            if (Ne.nE.tipoNodo == 5) {
                if (Ne.nE.nodoVar.vetor == true) {
                    if (Ne.nE.filhoE == null) {
                        screen.adicionaAviso("Falta o índice do elemento do vetor na atribuição na linha " + linatrib);
                        return false;
                    }
                }
            } // falta o índice no vetor
            int tipoRetornoArvore = Ne.nE.getTipoRetorno();
            // variável real pode receber inteiro
            if (tipoVariavelAtrib == Constantes.TK_Inteiro && tipoRetornoArvore == Constantes.TK_Real) {
                screen.adicionaAviso("ERRO: Expressão real não pode ser atribuída a variável inteira na linha " +
                        linatrib);
                return false;
            }
            if (tipoVariavelAtrib != tipoRetornoArvore &&
                    !(tipoVariavelAtrib == Constantes.TK_Real && tipoRetornoArvore == Constantes.TK_Inteiro)) {
                screen.adicionaAviso("ERRO: Tipo da expressão incompatível na atribuição na linha " + linatrib);
                return false;
            }
            // The indices travel with the command as separate trees, PNeLin and PNeCol, each null
            // when absent.
            Intermediario nodo = Intermediario.CriaComandoAtribuicao(linha, nome, PNeLin,PNeCol,Ne, var, screen,this);
            cadLinha(nodo);
            return true;
        }
    }  // fim atribuicao

    // EL2 = 'ou' ELE EL2 | vazio
    boolean EL2(PNodoExp PNe, String nomeP) {
        // Handles 'ou', grouping to the left. Both operands must be logical, and each node is
        // typed logical.
        int tk;
        tk = t.getId();
        if (tk == Constantes.TK_OU) {
            Operacao op = new Operacao(tk);
            t = a.nextToken();
            tk = t.getId();
            NodoExp LNe = NodoExp.CriaNodoOperador(op, this);
            LNe.setE(PNe.nE);
            int esq = PNe.nE.getTipoRetorno();
            if (PNe.nE.tipoNodo == 5) {
                if (PNe.nE.nodoVar.vetor == true) {
                    if (PNe.nE.filhoE == null) {
                        screen.adicionaAviso("Falta o índice do elemento do vetor na expressão na linha " + t.getLinha());
                        return false;
                    }
                }
            } // falta o índice no vetor
            PNe.nE = LNe;
            PNodoExp PNe2 = new PNodoExp();
            if (ELE(PNe2, nomeP) == false) {
                return false;
            }
            LNe.setD(PNe2.nE);
            int dir = PNe2.nE.getTipoRetorno();
            if (PNe2.nE.tipoNodo == 5) {
                if (PNe2.nE.nodoVar.vetor == true) {
                    if (PNe2.nE.filhoE == null) {
                        screen.adicionaAviso("Falta o índice do elemento do vetor na expressão na linha " + t.getLinha());
                        return false;
                    }
                }
            } // falta o índice no vetor
            PNe.nE = LNe;

            if ((dir == Constantes.TK_Logico) && (esq == Constantes.TK_Logico)) {
                LNe.setTipoRetorno(Constantes.TK_Logico);
                return EL2(PNe, nomeP);
            } else {
                screen.adicionaAviso("ERRO: Operador lógico exige operandos lógicos na linha " + t.getLinha());
                return false;
            }
        }      // end if
        return true;
    }

    // ERN ::= 'nao' ERN | <ER>
    boolean ERN(PNodoExp PNe, String nomeP) {
        // 'nao' applies to another ERN, so 'nao nao a' nests. Below 'nao' comes a relational
        // expression, so 'nao a = b' negates the comparison a = b. The operand must be logical.
        int tk;
        if (t.getId() == Constantes.TK_NAO) { // nao
            tk = t.getId();
            Operacao op = new Operacao(tk);
            t = a.nextToken();
            tk = t.getId();
            PNodoExp PNe2 = new PNodoExp();
            if (ERN(PNe2, nomeP) == false) {
                return false;
            }
            if (PNe2.nE.getTipoRetorno() == Constantes.TK_Logico) {
                if (PNe2.nE.tipoNodo == 5) {
                    if (PNe2.nE.nodoVar.vetor == true) {
                        if (PNe2.nE.filhoE == null) {
                            screen.adicionaAviso("Falta o índice do elemento do vetor na expressão na linha " + t.getLinha());
                            return false;
                        }
                    }
                } // falta o índice no vetor
                NodoExp LNe = NodoExp.CriaNodoOperador(op, this);
                LNe.setTipoRetorno(Constantes.TK_Logico);
                LNe.setE(PNe2.nE);          // só existe filho esquerdo
                PNe.nE = LNe;
                return true;
            } else {
                screen.adicionaAviso("ERRO: Operador 'NAO' exige operando lógico na linha " + t.getLinha());
                return false;
            }
        } // end if
        return ER(PNe, nomeP);
    }

    // ELE2 = 'e' ERN ELE2 | vazio
    boolean ELE2(PNodoExp PNe, String nomeP) {
        // Handles 'e' the way EL2 handles 'ou', but one level deeper, so 'e' binds tighter: a ou b
        // e c parses as a ou (b e c).
        int tk;
        tk = t.getId();
        if (tk == Constantes.TK_E) {
            Operacao op = new Operacao(tk);
            t = a.nextToken();
            tk = t.getId();
            NodoExp LNe = NodoExp.CriaNodoOperador(op, this);
            LNe.setE(PNe.nE);
            int esq = PNe.nE.getTipoRetorno();
            if (PNe.nE.tipoNodo == 5) {
                if (PNe.nE.nodoVar.vetor == true) {
                    if (PNe.nE.filhoE == null) {
                        screen.adicionaAviso("Falta o índice do elemento do vetor na expressão na linha " + t.getLinha());
                        return false;
                    }
                }
            } // falta o índice no vetor
            PNe.nE = LNe;
            PNodoExp PNe2 = new PNodoExp();
            if (ERN(PNe2, nomeP) == false) {
                return false;
            }
            LNe.setD(PNe2.nE);
            int dir = PNe2.nE.getTipoRetorno();
            if (PNe2.nE.tipoNodo == 5) {
                if (PNe2.nE.nodoVar.vetor == true) {
                    if (PNe2.nE.filhoE == null) {
                        screen.adicionaAviso("Falta o índice do elemento do vetor na expressão na linha " + t.getLinha());
                        return false;
                    }
                }
            } // falta o índice no vetor
            PNe.nE = LNe;

            if ((dir == Constantes.TK_Logico) && (esq == Constantes.TK_Logico)) {
                LNe.setTipoRetorno(Constantes.TK_Logico);
                return ELE2(PNe, nomeP);
            } else {
                screen.adicionaAviso("ERRO: Operador lógico exige operandos lógicos na linha " + t.getLinha());
                return false;
            }
        }      // end if
        return true;
    }

    // ER2 = ('='|'<>'|'>'|'<'|'>='|'<=') <Expressao_Numerica> ER2 | vazio

    boolean ER2(PNodoExp PNe, String nomeP) {
        // Builds comparisons grouped to the left, each typed logical. Literals compare only with
        // literals, numbers only with numbers, and logical values only through '=' or '<>'.
        // Because a chain recurses with the previous comparison as its left operand, a < b < c is
        // checked as (a < b) < c, a logical value against a number, and is rejected.
        int tk, tk_op, dir, esq;
        tk = t.getId();
        if (tk == Constantes.TK_Igual || tk == Constantes.TK_Diferente || tk == Constantes.TK_Maior || tk == Constantes.TK_Menor || tk == Constantes.TK_MaiorIgual ||
                tk == Constantes.TK_MenorIgual) {
            tk_op = tk;
            Operacao op = new Operacao(tk);
            t = a.nextToken();
            tk = t.getId();
            NodoExp LNe = NodoExp.CriaNodoOperador(op, this);
            LNe.setE(PNe.nE);
            esq = PNe.nE.getTipoRetorno();
            if (PNe.nE.tipoNodo == 5) {
                if (PNe.nE.nodoVar.vetor == true) {
                    if (PNe.nE.filhoE == null) {
                        screen.adicionaAviso("Falta o índice do elemento do vetor na expressão na linha " + t.getLinha());
                        return false;
                    }
                }
            } // falta o índice no vetor
            PNe.nE = LNe;
            PNodoExp PNe2 = new PNodoExp();
            if (expressao(PNe2, nomeP) == false) {
                return false;
            }
            LNe.setD(PNe2.nE);
            dir = PNe2.nE.getTipoRetorno();
            if (PNe2.nE.tipoNodo == 5) {
                if (PNe2.nE.nodoVar.vetor == true) {
                    if (PNe2.nE.filhoE == null) {
                        screen.adicionaAviso("Falta o índice do elemento do vetor na expressão na linha " + t.getLinha());
                        return false;
                    }
                }
            } // falta o índice no vetor
            PNe.nE = LNe;
            tk = t.getId();
            if ((dir == Constantes.TK_Literal && esq != Constantes.TK_Literal) || (esq == Constantes.TK_Literal && dir != Constantes.TK_Literal)) {
                screen.adicionaAviso("ERRO: Comparação entre literal e não-literal na linha " + t.getLinha());
                return false;
            }
            if (((dir == Constantes.TK_Inteiro) || (dir == Constantes.TK_Real)) && (esq == Constantes.TK_Logico) ||
                    ((esq == Constantes.TK_Inteiro) || (esq == Constantes.TK_Real)) && (dir == Constantes.TK_Logico)) {
                screen.adicionaAviso("ERRO: Comparação entre valor lógico e valor numérico na linha " + t.getLinha());
                return false;
            }
            if (((dir == Constantes.TK_Inteiro) || (dir == Constantes.TK_Real)) && (esq != Constantes.TK_Inteiro) && (esq != Constantes.TK_Real) ||
                    ((esq == Constantes.TK_Inteiro) || (esq == Constantes.TK_Real)) && (dir != Constantes.TK_Inteiro) && (dir != Constantes.TK_Real)) {
                screen.adicionaAviso("ERRO: Comparação entre numérico e não numérico na linha " + t.getLinha());
                return false;
            }
            if ((dir == Constantes.TK_Logico || esq == Constantes.TK_Logico)) {
                // operandos lógicos só admitem os operadores 41 e 44
                if (tk_op == Constantes.TK_Igual || tk_op == Constantes.TK_Diferente) {
                    LNe.setTipoRetorno(Constantes.TK_Logico);
                    return ER2(PNe, nomeP);
                } else {
                    screen.adicionaAviso("ERRO: Comparação entre numérico e não numérico na linha " + t.getLinha());
                    screen.adicionaAviso("ERRO: Comparação inválida entre operandos lógicos na linha " + t.getLinha());
                    return false;
                }
            } else {
                LNe.setTipoRetorno(Constantes.TK_Logico);
                return ER2(PNe, nomeP);
            }
        }               // end if
        return true;
    }


    // <Exp_logica> = ELE EL2
    boolean Exp_logica(PNodoExp PNe, String nomeP) {
        // Entry point for full expressions. From lowest to highest precedence: 'ou' (EL2), 'e'
        // (ELE2), 'nao' (ERN), comparisons (ER2), '+' and '-' (E2), '*', '/', 'div' and 'mod'
        // (T2), '^' (P2), then factors (F).
        if (ELE(PNe, nomeP) == false) {
            return false;
        }
        return EL2(PNe, nomeP);
    }

    // ELE = ERN ELE2
    boolean ELE(PNodoExp PNe, String nomeP) {
        if (ERN(PNe, nomeP) == false) {
            return false;
        }
        return ELE2(PNe, nomeP);
    }

    // <Se> ::= SE <Exp_logica> ENTAO <Comandos> [SENAO <Comandos>] FIMSE

    boolean se(String nomeP, boolean aninhado) {
        // Emits a conditional jump to totalLinhas + 2, the first 'entao' command, followed by an
        // unconditional jump whose target is patched once the block ends. With totalLinhas at 10,
        // the test is at 10 and the jump at 11. If 'entao' holds 12 to 14, then at 'senao' the
        // jump at 11 is set to 16 and a new jump is placed at 15; if 'senao' holds 16 and 17, the
        // jump at 15 is set to 18. Without 'senao', the jump at 11 is set to 15.
        int linhase = t.getLinha();
        t = a.nextToken();
        int tk = t.getId();
        PNodoExp Ne = new PNodoExp();
        if (Exp_logica(Ne, nomeP) == false) {
            return false;
        }
        // The condition must be logical; a numeric expression such as 'se x entao' is rejected.
        if (Ne.nE.getTipoRetorno() != Constantes.TK_Logico) {
            screen.adicionaAviso("ERRO: Expressão no 'Se' não é expressão lógica na linha " + t.getLinha());
            return false;
        }
        come_NL();
        tk = t.getId();
        if (tk != Constantes.TK_Entao) {
            screen.adicionaAviso("ERRO: Erro no Se. Esperava 'entao' na linha " +
                    t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }
        Intermediario nodo = Intermediario.CriaComandoDesvioCondicional(linhase,Ne,totalLinhas+2, screen,this);
        cadLinha(nodo);
        nodo = Intermediario.CriaComandoDesvioIncondicional(t.getLinha(),0, screen,this);
        cadLinha(nodo);
        t = a.nextToken();
        tk = t.getId();
        // aninhado is passed through unchanged, so 'interrompa' inside a 'se' is accepted only
        // when the 'se' itself is inside a loop.
        if (comandos(nomeP, aninhado) == false) {
            return false;
        }
        tk = t.getId();
        if (tk != Constantes.TK_Senao && tk != Constantes.TK_Fimse) {
            screen.adicionaAviso("ERRO: Esperava 'Senao' ou 'Fimse' na linha " + t.getLinha() +
                    ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }
        if (tk == Constantes.TK_Fimse) { // fimse
            nodo.setLinhaDestino(totalLinhas);
            t = a.nextToken();
            tk = t.getId();
            return true;
        }
        nodo.setLinhaDestino(totalLinhas+1); // desvia para o comando depois do incondicional do senao
        nodo = Intermediario.CriaComandoDesvioIncondicional(t.getLinha(),0, screen,this);
        cadLinha(nodo);
        t = a.nextToken();
        tk = t.getId();
        if (comandos(nomeP, aninhado) == false) {
            return false;
        }
        tk = t.getId();
        if (tk != Constantes.TK_Fimse) {
            screen.adicionaAviso("ERRO: Esperava 'Fimse' na linha " + t.getLinha() +
                    ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }
        nodo.setLinhaDestino(totalLinhas);
        t = a.nextToken();
        tk = t.getId();
        return true;
    }  // método se

    /*
     * <Lcasos> ::= CASO <Constante_Inteira> <Comandos> <Lcasos> |
     *              OUTROCASO <Comandos> |
     *              VAZIO
     *
     * <Escolha> ::= ESCOLHA EXPRESSAO <Lcasos>  FIMESCOLHA
     */

    boolean Lcasos(String nomeP, NodoExp Ne, boolean aninhado) {
        // Emits each 'caso' as a test 'expression = constant' with the same jump pattern as 'se'.
        // The test at k jumps to k + 2, the jump at k + 1 is patched to the next case, then come
        // the case's commands and a final jump patched to the end of the whole 'escolha'. With k =
        // 40 and one command per case, caso 1 uses 40 to 43, the jump at 41 goes to 44 where the
        // next case starts, and each end jump is set only after the recursion has emitted every
        // later case. The selector node is shared as the left child of every test.
        int tk;
        int linhase=t.getLinha();
        tk = t.getId();
        if (tk == Constantes.TK_Caso) { // caso
            t = a.nextToken();
            tk = t.getId();
            if (tk != Constantes.TK_Const_int) {
              screen.adicionaAviso("ERRO: Esperava constante inteira na linha" + t.getLinha());
              return false;
            }
            // The case constant must fit in an int; Integer.parseInt throws NumberFormatException
            // otherwise.
            NodoExp op1 = NodoExp.CriaNodoConstanteInt(Integer.parseInt(t.getLexeme()));
            Operacao op  =new Operacao(Constantes.TK_Igual);
            NodoExp N2 = NodoExp.CriaNodoOperador(op, this);
            N2.setE(Ne);
            N2.setD(op1);
            PNodoExp PNe = new PNodoExp();
            PNe.nE = N2;

            Intermediario nodo = Intermediario.CriaComandoDesvioCondicional(linhase,PNe,totalLinhas+2, screen,this);
            cadLinha(nodo);
            nodo = Intermediario.CriaComandoDesvioIncondicional(t.getLinha(),0, screen,this);
            cadLinha(nodo);
            t = a.nextToken();
            tk = t.getId();
            if (comandos(nomeP, aninhado) == false) {
                return false;
            }
            Intermediario nodofim = Intermediario.CriaComandoDesvioIncondicional(t.getLinha(),0, screen,this);
            cadLinha(nodofim);
            nodo.setLinhaDestino(totalLinhas);
            if (Lcasos(nomeP, Ne, aninhado) == false) {
                return false;
            }
            nodofim.setLinhaDestino(totalLinhas);
            return true;
        }

        // 'outrocaso' is reached only through the recursion after the last 'caso', so its commands
        // sit exactly where the last case's skip jump points, and nothing is parsed after it
        // within the chain.
        if (tk == Constantes.TK_Outrocaso) { // outrocaso
            t = a.nextToken();
            tk = t.getId();
            if (comandos(nomeP, aninhado) == false) {
                return false;
            }
            return true;
        }

        return true;
    }

    boolean escolha(String nomeP, boolean aninhado) {
        // The selector must be an inteiro expression. Lcasos consumes the cases, and t must then
        // be 'fimescolha'.
        t = a.nextToken();
        int tk = t.getId();
        PNodoExp Ne = new PNodoExp();
        if (expressao(Ne, nomeP) == false) {
            return false;
        }
        if (Ne.nE.getTipoRetorno() != Constantes.TK_Inteiro) {
            screen.adicionaAviso("ERRO: Expressão no 'Escolha' não é expressão inteira na linha " + t.getLinha());
            return false;
        }
        come_NL();

        tk = t.getId();

        if (Lcasos(nomeP, Ne.nE, aninhado) == false) {
            return false;
        }

        tk = t.getId();
        if (tk != Constantes.TK_Fimescolha) {
            screen.adicionaAviso("ERRO: Esperava Fim Escolha na linha" + t.getLinha());
            return false;
        }

        t = a.nextToken();
        tk = t.getId();

        return true;
    }  // método escolha

    // ENQUANTO Exp_logica FACA Comandos FIMENQUANTO
    boolean enquanto(String nomeP, boolean aninhado) {
        // Loop layout, with the test at index k: a conditional jump at k to k + 2, the body; an
        // exit jump at k + 1; the body; then a jump back to k. With k = 20 and a body at 22 to 24,
        // totalLinhas is 25 at 'fimenquanto', so the exit jump gets 26. The back jump is placed at
        // 25, and backpatching then sends every 'interrompa' emitted since 20 and still at -1 to
        // 26.
        int inicio = totalLinhas;
        t = a.nextToken();
        int tk = t.getId();
        PNodoExp Ne = new PNodoExp();
        if (Exp_logica(Ne, nomeP) == false) {
            return false;
        }
        // Index of the test's conditional jump, which the back jump returns to so the condition is
        // evaluated again.
        int linhaVoltaEnquanto = totalLinhas;
        Intermediario nodo = Intermediario.CriaComandoDesvioCondicional(t.getLinha(),Ne,totalLinhas+2, screen,this);
        cadLinha(nodo);
        nodo = Intermediario.CriaComandoDesvioIncondicional(t.getLinha(),0, screen,this);
        cadLinha(nodo);
        tk = t.getId();
        if (tk != Constantes.TK_Faca) {
            screen.adicionaAviso("ERRO: Erro no 'enquanto'. Faltou o 'faca' na linha " + t.getLinha() +
                    ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }
        t = a.nextToken();
        tk = t.getId();
        // The body is parsed as nested, so 'interrompa' is accepted inside it.
        if (comandos(nomeP, true) == false) {
            return false;
        }
        tk = t.getId();
        if (tk != Constantes.TK_FimEnquanto) {
            screen.adicionaAviso("ERRO: Erro no 'enquanto'. Faltou o 'FimEnquanto' na linha " + t.getLinha() +
                    ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }

        // The exit target skips the back jump that is about to be placed at totalLinhas.
        nodo.setLinhaDestino(totalLinhas+1);
        nodo = Intermediario.CriaComandoDesvioIncondicional(t.getLinha(),linhaVoltaEnquanto, screen,this);
        cadLinha(nodo);
        t= a.nextToken();
        tk = t.getId();
        backpatching(totalLinhas, inicio);
        return true;
    }   // método enquanto

    boolean repita(String nomeP, boolean aninhado) {
        // The body is emitted first, then the 'ate' test: a conditional jump at k to k + 2, past
        // the loop, and a jump at k + 1 back to the first body command. With the body at 50 to 52,
        // the test is at 53 and jumps to 55, and the jump at 54 returns to 50; any 'interrompa' in
        // the body is then patched to 55.
        int inicio = totalLinhas;
        t = a.nextToken();
        int tk = t.getId();
        int linhaRepita = totalLinhas;

        if (comandos(nomeP, true) == false) {
            return false;
        }
        // The lexer flag is true while the token after 'ate' is read and is cleared before the
        // condition is parsed, also on the error path.
        a.aterepita=true;
        tk = t.getId();

        if (tk != Constantes.TK_Ate) {
            a.aterepita=false;
            screen.adicionaAviso("ERRO: Erro no 'repita'. Faltou o 'ate' na linha " + t.getLinha() +
                    ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }
        t = a.nextToken();
        a.aterepita=false;
        tk = t.getId();
        PNodoExp PNe = new PNodoExp();
        int LinF = t.getLinha();
        if (Exp_logica(PNe, nomeP) == false) {
            return false;
        }
        Intermediario nodo = Intermediario.CriaComandoDesvioCondicional(LinF,PNe,totalLinhas+2, screen,this);
        cadLinha(nodo);
        nodo = Intermediario.CriaComandoDesvioIncondicional(LinF,linhaRepita, screen,this);
        cadLinha(nodo);
        backpatching(totalLinhas, inicio);
        return true;
    }   // método repita

    boolean para(String nomeP, boolean aninhado) {
        // Layout: the start-value assignment at k, the test at k + 1, the body, the increment, and
        // a jump back to k + 1; the test's target is patched to the index after that jump. For
        // 'para i de 1 ate 3 faca' with k = 30 and a body at 32 and 33, the test at 31 is i > 3,
        // the increment i <- i + 1 is at 34, the jump at 35 returns to 31, and the test jumps to
        // 36.
        int inicio = totalLinhas;
        t = a.nextToken();
        int tk = t.getId();

        if (tk != Constantes.TK_Ident) {
            screen.adicionaAviso("ERRO: Esperava identificador no comando 'para' na linha "
                    + t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }

        String variavelNome = t.getLexeme();
        OTipo vr = confVar(variavelNome, nomeP);
        if (vr == null) {
            screen.adicionaAviso("ERRO: Variavel '" + variavelNome + "' nao declarada na linha " + t.getLinha());
            return false;
        }
        vr.setUso();
        int linhaCodigo=t.getLinha(); // linha de codigo do 'para'
        t = a.nextToken();
        tk = t.getId();

        // variável de controle que é vetor exige índice
        if (vr.vetor==true && tk != Constantes.TK_AbreColchete)
        {
            screen.adicionaAviso("Faltou o índice do elemento do vetor na variável de controle na linha " + t.getLinha());
            return false;
        }
        // índice da variável de controle, quando ela é elemento de vetor
        PNodoExp PNe2 = null;
        if (tk == Constantes.TK_AbreColchete)
        {
            t = a.nextToken();
            tk = t.getId();
            PNe2 = new PNodoExp();
            if (expressao(PNe2, nomeP) == false) {
                return false;
            }
            if (PNe2.nE.getTipoRetorno() != Constantes.TK_Inteiro) {
                screen.adicionaAviso("ERRO: Tipo da expressão de índice deve ser inteiro na linha " + t.getLinha());
                return false;
            }
            tk = t.getId();
            if (tk != Constantes.TK_FechaColchete) {
                screen.adicionaAviso("ERRO: Esperava fecha colchetes na linha " + t.getLinha() +
                        ". Encontrou a palavra '" + t.getLexeme() + "'");
                return false;
            }
            t = a.nextToken();
            tk = t.getId();
        }

        if (tk != Constantes.TK_De) {
            screen.adicionaAviso("ERRO: Esperava a palavra 'de' no comando 'para' na linha "
                    + t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }
        t = a.nextToken();
        tk = t.getId();


        PNodoExp Ne = new PNodoExp();
        if (expressao(Ne, nomeP) == false) { // valor inicial
            return false;
        }


        if (Ne.nE.getTipoRetorno() != Constantes.TK_Inteiro) {
            screen.adicionaAviso("ERRO: Tipo de expressao do valor inicial deve ser inteiro na linha "
                    + t.getLinha());
            return false;
        }

        // verificando a variavel
        OTipo var = confVar(variavelNome, nomeP);
        int tipoVariavelAtrib = var.getTipo();
        if (var == null) {
            screen.adicionaAviso("ERRO: Variavel '" + variavelNome + "' não declarada na linha " + t.getLinha());
            return false;
        }
        if (tipoVariavelAtrib != Constantes.TK_Inteiro) {
            screen.adicionaAviso("ERRO: Variavel '" + variavelNome + "' deve ser inteira na linha " + t.getLinha());
            return false;
        }

        Intermediario nodo = Intermediario.CriaComandoAtribuicao(linhaCodigo, variavelNome, PNe2, null, Ne, var, screen, this);
        cadLinha(nodo); // primeira atribuição

        a.atepara=true;
        tk = t.getId(); // deve vir ate
        if (tk != Constantes.TK_Ate) {
            a.atepara=false;
            screen.adicionaAviso("ERRO: Esperava a palavra 'ate' no comando 'para' na linha " + t.getLinha()
                    + ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }
        a.atepara=false;
        t = a.nextToken();
        tk = t.getId();


        PNodoExp NeF = new PNodoExp();
        if (expressao(NeF, nomeP) == false) {  // valor final
            return false;
        }

        if (NeF.nE.getTipoRetorno() != Constantes.TK_Inteiro) {
            screen.adicionaAviso("ERRO: Tipo de expressao do valor final deve ser inteiro na linha " + t.getLinha());
            return false;
        }
        tk = t.getId();

        // The step defaults to 1 and may only be an integer constant with an optional minus sign,
        // so its sign is known while parsing and fixes which test is built.
        int passo = 1;
        if (tk == Constantes.TK_Passo) { // passo

            t = a.nextToken();
            tk = t.getId();
            int sinal = 1;
            if (tk == Constantes.TK_Menos) { // o sinal foi escrito
                sinal = -1;
                t = a.nextToken();
                tk = t.getId();
            }
            if (tk == Constantes.TK_Const_int) {
                passo = Integer.parseInt(t.getLexeme())*sinal;
                t = a.nextToken();
                tk = t.getId();
            } else
            {
              screen.adicionaAviso("ERRO: Passo deve ser constante inteira na linha " + t.getLinha());
              return false;
            }
        }

        // monta o teste do fim
        Operacao op;
        // A positive step exits when the variable is greater than the final value, and any other
        // step when it is less; a step of 0 selects the '<' test.
        if (passo > 0) {
            op = new Operacao(Constantes.TK_Maior);
        } else {
            op = new Operacao(Constantes.TK_Menor);
        }
        NodoExp NeMaior = NodoExp.CriaNodoOperador(op, this);
        NeMaior.setTipoRetorno(Constantes.TK_Logico);
        // This variable node, including the element index when the control variable is an array
        // element, is shared by the test and the increment.
        NodoExp LNe = NodoExp.CriaNodoVariavel(var, this);
        if (PNe2 != null) {
            LNe.filhoE = PNe2.nE;
        }
        NeMaior.setE(LNe);
        NeMaior.setD(NeF.nE);
        PNodoExp pNe = new PNodoExp();
        pNe.nE=NeMaior;
        // The back jump returns here, to the test, so the start-value assignment runs only once.
        int linhaVoltaPara = totalLinhas;
        // Created with target 0; the target is set after the body and the increment have been
        // emitted.
        Intermediario nodoTeste = Intermediario.CriaComandoDesvioCondicional(linhaCodigo,pNe,0, screen,this);
        cadLinha(nodoTeste);

        if (tk != Constantes.TK_Faca) {
            screen.adicionaAviso("ERRO: Esperava a palavra 'faca' no comando 'para' na linha "
                    + t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }
        t = a.nextToken();
        tk = t.getId();

        if (comandos(nomeP, true) == false) {
            return false;
        }
        tk = t.getId();
        if (tk != Constantes.TK_Fimpara) {
            screen.adicionaAviso("ERRO: Esperava a palavra 'fimpara' no comando para na linha "
                    + t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }
        // monta comando de incremento
        Operacao opM = new Operacao(Constantes.TK_Mais);
        // Builds var <- var + passo; a step written with a minus gives a negative constant, so the
        // same addition also counts down.
        NodoExp NeMais1 = NodoExp.CriaNodoOperador(opM, this);
        NeMais1.setTipoRetorno(Constantes.TK_Inteiro);
        NodoExp nEM1 = NodoExp.CriaNodoConstanteInt(passo);
        NeMais1.setE(LNe);
        NeMais1.setD(nEM1);
        PNodoExp PNe = new PNodoExp();
        PNe.nE=NeMais1;

        nodo = Intermediario.CriaComandoAtribuicao(t.getLinha(), variavelNome, PNe2,  null, PNe, var, screen,this);
        cadLinha(nodo);  // incremento da variável de controle

        nodoTeste.setLinhaDestino(totalLinhas+1); // saída do laço
        nodo = Intermediario.CriaComandoDesvioIncondicional(t.getLinha(),linhaVoltaPara, screen,this);
        cadLinha(nodo);  // volta ao teste
        t = a.nextToken();  // pula o fimpara
        tk = t.getId();
        backpatching(totalLinhas, inicio);
        return true;
    }     // método Para

    // consome quebras de linha
    void come_NL() {
        // Many grammar points allow line breaks; methods call this before reading a token that may
        // follow one.
        int tk = t.getId();
        while (tk == Constantes.TK_Nova_linha) {
            t = a.nextToken();
            tk = t.getId();
        }
    }

    boolean retorna(String nomeP) {
        // Outside any routine nomeP is null and 'retorne' is rejected. In a procedure nothing
        // after the keyword is parsed and a procedure return is emitted. In a function the
        // expression must have exactly the declared return type, with no inteiro-to-real widening,
        // and it becomes part of the return command.
        int linharet;
        OFuncao nodoF;
        PNodoExp Ne;
        if (nomeP == null) {
            screen.adicionaAviso("ERRO: Comando 'retorne' fora de função na linha " + t.getLinha());
            return false;
        }
        linharet = t.getLinha();
        t = a.nextToken();
        nodoF = confFunc(nomeP);
        // nomeP names the routine being parsed, and confFunc finds its node because the routine
        // was linked into the list before its body was parsed.
        if (nodoF.eh_proc) {
            Intermediario nodo = Intermediario.CriaComandoRetornoProcedimento(screen,this, t.getLinha());
            cadLinha(nodo);
            return true;
        }
        Ne = new PNodoExp();
        if (Exp_logica(Ne, nomeP) == false) {
            return false;
        }
        if (nodoF.getTipo() != Ne.nE.getTipoRetorno()) {
            screen.adicionaAviso("ERRO: Tipo de retorno incompatível com declaração na linha " + t.getLinha());
            return false;
        }

        Intermediario nodo = Intermediario.CriaComandoRetornaFuncao(nodoF, Ne, screen, this,linharet);
        cadLinha(nodo);
        return true;
    } /// método retorna

    boolean comandos(String nomeP, boolean aninhado) {
        // Parses statements until a token that closes a block and leaves that token in t for the
        // caller that opened the block. 'senao', 'caso', 'outrocaso', 'ate' and the various end
        // words all stop the list this way. Each statement method leaves t after its own
        // statement. aninhado is passed to every nested statement so 'interrompa' knows whether a
        // loop encloses it.
        int tk = t.getId();
        // 4: fimalgoritmo, 58: fimfuncao, 60: fimprocedimento
        while ((tk != Constantes.TK_Fim_Alg) && (tk != Constantes.TK_Fimfuncao) && (tk != Constantes.TK_Fimprocedimento)) {
            come_NL();
            // The lexer's flag is set before each statement is parsed and cleared when a block end
            // is reached.
            a.novocomando=true;
            tk = t.getId();
            if ((tk == Constantes.TK_Fim_Alg) || (tk == Constantes.TK_Fimfuncao) || (tk == Constantes.TK_Fimprocedimento))
            {
                break;
            }
            if (tk == Constantes.TK_Leia) { // leia
                if (leitura(nomeP) == false) {
                    return false;
                }
            } else if (tk == Constantes.TK_Escreva) { // escreva
                if (escrita(nomeP, false) == false) {
                    return false;
                }
            }
            else if (tk == Constantes.TK_Limpatela) { // limpatela
                if (limpatela(nomeP) == false) {
                    return false;
                }
            }
            else if (tk == Constantes.TK_Retorne) { // retorne
                if (retorna(nomeP) == false) {
                    return false;
                }
            } else if (tk == Constantes.TK_Interrompa) { // interrompa
                if (interrompa(nomeP, aninhado) == false) {
                    return false;
                }
            } else if (tk == Constantes.TK_EscrevaL) { // escrita com quebra de linha
                if (escrita(nomeP, true) == false) {
                    return false;
                }
            } else if (tk == Constantes.TK_Ident) { // atribuição ou chamada de procedimento
                if (atribuicao(nomeP) == false) {
                    return false;
                }
            }
            // Comandos de controle
            else if (tk == Constantes.TK_Para) { // para
                if (para(nomeP, aninhado) == false) {
                    return false;
                }
            } else if (tk == Constantes.TK_Repita) { // repita
                if (repita(nomeP, aninhado) == false) {
                    return false;
                }
            } else if (tk == Constantes.TK_Enquanto) { // enquanto
                if (enquanto(nomeP, aninhado) == false) {
                    return false;
                }
            }else if (tk == Constantes.TK_Escolha) { // escolha
                if (escolha(nomeP, aninhado) == false) {
                    return false;
                }
            } else if (tk == Constantes.TK_Se) { // se
                if (se(nomeP, aninhado) == false) {
                    return false;
                }
            } else if (tk == Constantes.TK_Fimpara || tk == Constantes.TK_FimEnquanto || tk == Constantes.TK_Ate || tk == Constantes.TK_Fimse || tk == Constantes.TK_Fimescolha || tk == Constantes.TK_Caso
                    || tk == Constantes.TK_Outrocaso || tk == Constantes.TK_Fim_Alg || tk == Constantes.TK_Fimfuncao || tk == Constantes.TK_Fimprocedimento || tk == Constantes.TK_Senao) {
                // fim de bloco: devolve o controle ao comando que o abriu
                a.novocomando=false;
                break;
            } else {
                screen.adicionaAviso("ERRO: Esperava início de comando na linha " + t.getLinha() +
                        ". Encontrou palavra '" + t.getLexeme() + "'");
                return false;
            }
            tk = t.getId();
        }
        return true;
    }

    boolean interrompa(String nomeP, boolean aninhado) {
        // Outside a loop aninhado is false, so the statement is rejected.
        if (!aninhado) {
            screen.adicionaAviso("ERRO: comando interrompa deve estar dentro de comando de repetição na "
                    + "linha " + t.getLinha());
            return false;
        }
        // destino -1 é preenchido pelo backpatching do laço
        Intermediario nodo = Intermediario.CriaComandoDesvioIncondicional(t.getLinha(), -1, screen, this);
        cadLinha(nodo);
        t = a.nextToken();
        return true;
    }

    @Override
    public void backpatching(int numlinha, int inicio) {
        // Fills the -1 targets of Desvio commands in the current routine's list, from index inicio
        // on, with numlinha. Only the list's length is known, so the first command's index is
        // found by counting back from totalLinhas: with totalLinhas 26 and 10 commands, the first
        // is 16. Inner loops patch first, and a patched jump no longer holds -1, so each
        // 'interrompa' exits only its closest loop.
        Intermediario ptaux = primeiraLinha;
        // índice global da primeira linha desta rotina: a lista termina na linha totalLinhas - 1
        int cont = totalLinhas;
        for (Intermediario p = primeiraLinha; p != null; p = p.proximo) cont--;
        while(ptaux != null) {
          if (ptaux.tipoComando == Intermediario.Desvio && cont >= inicio && ptaux.getLinhaDestino() == -1)
             ptaux.setLinhaDestino(numlinha);
          cont++;
          ptaux=ptaux.proximo;
        }
    }  // method backpatching


    boolean verifica_pendencias() {
        // Pops each recorded call and looks up its function by name. It sets the call node's
        // return type and function, then compares argument types and counts with the formal list
        // in order, stopping at the first mismatch. By-reference formals are not checked here.
        OFuncao nodoF;
        int tiporetfunc = Constantes.TK_Inteiro;
        String nomefunc;
        NodoExp nE;
        OTipo parform;
        PNodoExp parreal;

        while (pendentes > 0) {
            nE = chamadas_pendentes[--pendentes];
            nomefunc = nE.nome_func;
            nodoF = confFunc(nomefunc);
            if (nodoF == null) {
                screen.adicionaAviso("ERRO: Função '" + nomefunc + "' não declarada na linha " + t.getLinha());
                return false;
            }
            tiporetfunc = nodoF.getTipo();
            nE.setTipoRetorno(tiporetfunc);
            nE.setFunc(nodoF);
            parform = nodoF.lista_para;
            parreal =  new PNodoExp();
            parreal.nE = nE.filhoE;

            while ((parform != null) && (parreal.nE != null)) {
                if (parreal.nE.getTipoRetorno() != parform.tipo) {
                    screen.adicionaAviso("Parâmetro incompatível na função " + nomefunc);
                    return false;
                }
                parreal.nE = parreal.nE.next;
                parform = parform.prox_para;
            }
            if (parform == null && parreal.nE != null) {
                screen.adicionaAviso("Passados parâmetros a mais na função " + nomefunc);
                return false;
            }
            if (parform != null && parreal.nE == null) {
                screen.adicionaAviso("Passados parâmetros a menos na função " + nomefunc);
                return false;
            }
        } // while
        return true;
    } // fim verifica pendentes

    boolean corpo() {
        // Main body: 'inicio', then statements with no routine name and not nested, then
        // 'fimalgoritmo', which becomes the last command of the program. t is left on
        // 'fimalgoritmo' without consuming it.
        int tk;
        come_NL();
        tk = t.getId();
        if (tk == Constantes.TK_Inicio) { // inicio
            t = a.nextToken();
            tk = t.getId();
            if (comandos(null, false)) {
                tk = t.getId();
                if (tk == Constantes.TK_Fim_Alg) { // fimalgoritmo
                    Intermediario nodo = Intermediario.CriaComandoFimAlgoritmo(t.getLinha(), screen, this);
                    cadLinha(nodo);
                    // Pending calls are checked only after the whole program has been parsed, when
                    // every routine is registered.
                    if (verifica_pendencias()) {
                        return true; }
                    else{
                        return false;}
                } else {
                    screen.adicionaAviso("ERRO: Faltou Fimalgoritmo na linha " + t.getLinha() +
                            ". Encontrou palavra '" + t.getLexeme() + "'");
                    return false;
                }// end else
            } else {
                return false;
            }
        } // end if
        else {
            screen.adicionaAviso("ERRO: Faltou palavra Inicio na linha " + t.getLinha() +
                    ". Encontrou palavra '" + t.getLexeme() + "'");
            return false;
        }
    } // fim do método corpo

    boolean corpo_func(String nomeP) {
        // Function body. At 'fimfuncao' a return command with a null expression is appended;
        // executaFuncao reports reaching it as leaving the function without 'retorne'.
        int tk;
        come_NL();
        tk = t.getId();
        OFuncao nodoF = confFunc(nomeP);
        if (tk == Constantes.TK_Inicio) {
            t = a.nextToken();
            tk = t.getId();
            if (comandos(nomeP, false)) {
                tk = t.getId();
                if (tk == Constantes.TK_Fimfuncao) { // fimfuncao
                    Intermediario nodo = Intermediario.CriaComandoRetornaFuncao(nodoF, null, screen, this,t.getLinha());
                    cadLinha(nodo);
                    t = a.nextToken();
                    tk = t.getId();
                    return true;
                } else {
                    screen.adicionaAviso("ERRO: Faltou a palavra 'Fimfuncao' na linha " + t.getLinha());
                    return false;
                }// end else
            } else {
                return false;
            }
        } // end if
        else {
            screen.adicionaAviso("ERRO: Faltou palavra Inicio na linha " + t.getLinha() +
                    ". Encontrou palavra '" + t.getLexeme() + "'");
            return false;
        }
    } // fim do método corpo func

    boolean corpo_proc(String nomeP) {
        // Procedure body. At 'fimprocedimento' a procedure return is appended, so running off the
        // end returns just as 'retorne' does.
        int tk;
        come_NL();
        tk = t.getId();
        if (tk == Constantes.TK_Inicio) {
            t = a.nextToken();
            tk = t.getId();
            if (comandos(nomeP, false)) {
                tk = t.getId();
                if (tk == Constantes.TK_Fimprocedimento) { // fimprocedimento
                    Intermediario nodo = Intermediario.CriaComandoRetornoProcedimento(screen,this,t.getLinha());
                    cadLinha(nodo);
                    t = a.nextToken();
                    tk = t.getId();
                    return true;
                } else {
                    screen.adicionaAviso("ERRO: Faltou 'Fimprocedimento' na linha " + t.getLinha());
                    return false;
                }// end else
            }
        } // end if
        screen.adicionaAviso("ERRO: Faltou palavra 'Inicio' na linha " + t.getLinha() +
                ". Encontrou a palavra '" + t.getLexeme() + "'");
        return false;
    }

    void seta_linFluxo(int lin) {
        linFluxo = lin;
    }

  // registra o cabeçalho de uma função antes da análise completa, permitindo chamadas antecipadas
  boolean cabec_funcao() {
        // <Funcao> ::= FUNCAO IDENTIFICADOR ['(' <Dec_Par_Formais> ')'] ':' <tipo>
        int tk, tiporet;
        // Header pass for one function. It reads the name and rejects one already in the function
        // list, parses optional parameters with dec_par_form, then ':' and a scalar return type,
        // and links the node at the end of the list. Parameters enter the variable list here, in
        // the first pass, so they come before every global in that list and in the table built by
        // listaVar.
        OFuncao var, nodo, nodoAx;
        String nome;
        t = a.nextToken();
        tk = t.getId();

        if (tk != Constantes.TK_Ident) {
            screen.adicionaAviso("ERRO: Esperado identificador da função na linha " + t.getLinha() +
                    ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }

        nome = t.getLexeme();
        t = a.nextToken();
        tk = t.getId();

        var = confFunc(nome);
        if (var != null) {
            screen.adicionaAviso("ERRO: Função '" + nome + "' já declarada na linha " + t.getLinha());
            return false;
        }
        nodo = new OFuncao(screen, false);

        // inlistapar is 1 only between '(' and the matching ')'.
        if (tk == Constantes.TK_Abre_par) {
            a.inlistapar = 1;
            t = a.nextToken();
            tk = t.getId();
            // tratamento dos parâmetros formais
            if (dec_par_form(nodo, nome) == false) {
                return false;
            }
            tk = t.getId();

            if (tk != Constantes.TK_Fecha_par) {
                screen.adicionaAviso("ERRO: Esperado fecha parênteses na linha " + t.getLinha() +
                        ". Encontrou a palavra '" + t.getLexeme() + "'");
                return false;
            }
            a.inlistapar = 0;
            t = a.nextToken();
            tk = t.getId();
        }

        if (tk != Constantes.TK_Dois_pontos) { // dois pontos
            screen.adicionaAviso("ERRO: Esperado dois pontos na linha " + t.getLinha() +
                    ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }

        t = a.nextToken(); // obtém o tipo
        tk = t.getId();

        // Only scalar return types are accepted, so a function cannot return an array.
        if (tk != Constantes.TK_Inteiro && tk != Constantes.TK_Real && tk != Constantes.TK_Literal && tk != Constantes.TK_Logico) {
            screen.adicionaAviso("ERRO: Esperava o tipo na linha " + t.getLinha() +
                    ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }

        tiporet = tk;   // guarda o tipo da função

        t = a.nextToken();
        tk = t.getId();
        come_NL();
        tk = t.getId();
        // Adiciona a função ao fim da lista de funções
        if (primeiraFuncao != null) {
            nodoAx = primeiraFuncao;
            while (nodoAx.proximo != null) {
                nodoAx = nodoAx.proximo;
            }
            nodo.anterior = nodoAx;
            nodoAx.proximo = nodo;
        } else {
            primeiraFuncao = nodo;
        }
        nodo.setNome(nome);
        nodo.setTipo(tiporet);
        return true;
    } // método cabec_funcao

  // primeira passada: registra os cabeçalhos de todas as funções
  boolean rec_funcoes(){
      // First pass: skims the tokens and parses only function headers (TK_Funcao), so a function can be
      // called before its declaration appears. It stops at 4 or at id 0.
      int tk = t.getId();
      while(tk != Constantes.TK_Fim_Alg && tk != 0){
          if (tk == Constantes.TK_Funcao)
          {
             if(cabec_funcao() == false){
                return false;
             }
          // cabec_funcao has already left t after the header, so the loop only rereads its id.
          tk = t.getId();
          }
          else{
             t = a.nextToken();
             tk = t.getId();
          }
      } //end while
      return true;
  }


    boolean Analise_Sintatica() {
        // Compiles the whole program: the header pass, a lexer restart, then 'algoritmo', an
        // optional name literal, an optional 'var' section with globals, functions and procedures,
        // and the main body. The variable table is built from the complete list before the main
        // body. inicioPrincipal takes totalLinhas, so the main program's first command comes after
        // every routine command.
        int tk; // obtido na classe lexica
        execTudo = execTudo;

        t = a.nextToken();
        tk = t.getId();
        if( rec_funcoes() == false){
            return false;
        }

        // reinicia a leitura para a análise completa
        a.inicia();
        a.fechasaida();
        // A failure to reopen the output file is ignored.
        try {
            a.abrearquivosaida();
        } catch (IOException e) { }
        t = a.nextToken();
        tk = t.getId();
        if (tk != Constantes.TK_Algoritmo) {
            screen.adicionaAviso("ERRO: Faltou a palavra 'Algoritmo' na linha " + t.getLinha() +
                    ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }

        t = a.nextToken();
        tk = t.getId();
        // The algorithm name is an optional literal constant (TK_String).
        if (tk == Constantes.TK_String) { // nome do algoritmo
            t = a.nextToken();
            tk = t.getId();
        }

        come_NL();
        tk = t.getId();


        if (tk == Constantes.TK_Var) {
            if (declaracoes(null, null) == false) {
                return false;
            }
        } else if (tk != Constantes.TK_Inicio) { // se não tem variáveis
            screen.adicionaAviso("ERRO: Esperava palavra 'Var' ou 'Inicio' na linha " + t.getLinha() +
                    ". Encontrou a palavra '" + t.getLexeme() + "'");
            return false;
        }

        OTipo nodoAx = primeiroPonteiroVariaveis;
        while (nodoAx != null) {
            nodoAx = nodoAx.proximo;
        }

        listaVar(); // gera a lista de variaveis usadas

        // A fresh list is started for the main body, so the last routine's list is not extended.
        primeiraLinha = null;
        inicioPrincipal = totalLinhas;
        return corpo();

    } //Analise_Sintatica

    void gera_codigo1() {
        // Appends the main body's list after the routines and sizes vetIntermediario with one slot
        // more than the number of commands.
        if (listaglobal != null) { // as funções vêm antes do algoritmo principal
            Intermediario ptaux = listaglobal;
            while (ptaux.proximo != null) {
                ptaux = ptaux.proximo;
            }
            ptaux.proximo = primeiraLinha;
            if (primeiraLinha != null) {
                primeiraLinha.anterior = ptaux;
            }
        } else {
            listaglobal = primeiraLinha;
        }
        Intermediario nodoAxL = listaglobal;
        vetIntermediario = new Intermediario[totalLinhas + 1];
        while (nodoAxL != null) {
            nodoAxL = nodoAxL.proximo;
        }
    }

    void gera_codigo2() {
        // Copies listaglobal into vetIntermediario in list order, so each command lands at the
        // index it was numbered with. It then points linFluxo at the main program and highlights
        // its first line in slow or step mode. usoVar warnings are added before execution starts.
        screen.adicionaAviso("\n");
        screen.adicionaAviso("Compilado com sucesso");
        screen.adicionaAviso("Vai executar");
        usoVar(); // verifica as variáveis não usadas

        Intermediario pt = listaglobal;

        // linFluxo serves as the copy index here before being set to the real starting point.
        linFluxo=0;
        while(pt != null){
            vetIntermediario[linFluxo]=pt;
            pt = pt.proximo;
            linFluxo++;
        }
        linFluxo = inicioPrincipal; // vai para o primeiro comando do algoritmo principal
        if (execTudo){
          if(screen.getLento().isSelected()){
            screen.aplicaLinha(vetIntermediario[inicioPrincipal].linhaCodigo,false);
          }
        }else{
             screen.aplicaLinha(vetIntermediario[inicioPrincipal].linhaCodigo,false);
        }
    }



    @Override
    public boolean algoritmo(boolean PexecTudo){
      // Compiles and, when neither a syntax nor a lexical error occurred, starts execution on a
      // new thread through roda. The returned true only means the thread started, not that the
      // program finished. A lexical error is reported after parsing: the lexer's message if it is
      // longer than two characters, otherwise a generic invalid-character message, both with the
      // line the lexer recorded.
      boolean status;
      if (Analise_Sintatica()){
        gera_codigo1();
        if (!a.erroL)  {
          execTudo = PexecTudo;
          gera_codigo2();
          executarX=true;
          cont_inst=0;
          status=roda();
          return status;
        }else { // erro léxico
           screen.adicionaAviso("\n");
           if (a.tErro.length()>2) {
                screen.adicionaAviso(a.tErro+" na linha "+a.LinhaErro);
                a.tErro="";
           }else{
             screen.adicionaAviso("Caracter inválido na linha "+a.LinhaErro);
           }

          screen.mostraValidacao();
          return false;
        }
      }else{
        screen.mostraValidacao();
        return false;
      }
    }

    @Override
    public boolean algoritmo_valida(boolean execTudo){
      // Same as algoritmo, but runs the program on the calling thread through rune and returns its
      // result.
      boolean status;

      if (Analise_Sintatica()){
        gera_codigo1();
        if (!a.erroL)  {
         gera_codigo2();
         executarX=true;
         cont_inst=0;
         status=rune();
         return status;
        }else { // erro léxico
           screen.adicionaAviso("\n");
           if (a.tErro.length()>2) {
                screen.adicionaAviso(a.tErro+" na linha "+a.LinhaErro);
                a.tErro="";
           }else{
             screen.adicionaAviso("Caracter inválido na linha "+a.LinhaErro);
           }

          screen.mostraValidacao();
          return false;
        }
      }else{
        screen.mostraValidacao();
        return false;
      }

    }

    // copia o restante do fonte, sem indentar, para o arquivo de saída
    @Override
    public void copia_resto(){
       // Used when indentation fails. It writes the current token's lexeme and the rest of the raw
       // input, character by character and unformatted, to the lexer's output file, closes it and
       // loads saida.alg into the editor, so the text after the failure point is kept.
       a.gravarArq.printf("%s", '\n'+a.atual.getLexeme());
       while (a.hasInput()) {
        char  c = a.input.charAt(a.position++);
        a.gravarArq.printf("%s", Character.toString(c));
       }
       a.gravarArq.close();
       try{
         // Loads the written file back into the editor; a read failure is only printed, and the
         // editor is re-enabled either way.
         String codigo = new String(Files.readAllBytes(Paths.get("saida.alg")));
         screen.setCodigo(codigo);
         screen.getTCusto().setText("");
       }
       catch (IOException e){
           e.printStackTrace();
       }
       screen.habilitaEditor();
    }

     @Override
     public boolean indentaTudo() {
        int tk; // obtido na classe lexica
        execTudo = execTudo;
        t = a.nextToken();
        tk = t.getId();
        if( rec_funcoes() == false){
            return false;
        }

        a.inicia();
        a.fechasaida();
        try {
            a.abrearquivosaida();
        } catch (IOException e) { }

        t = a.nextToken();

        tk = t.getId();
        if (tk != Constantes.TK_Algoritmo) {
            screen.adicionaAviso("ERRO: Faltou a palavra 'Algoritmo' na linha " + t.getLinha() +
                    ". Encontrou a palavra '" + t.getLexeme() + "'");
            copia_resto();
            return false;
        }

        t = a.nextToken();
        tk = t.getId();
        if (tk == Constantes.TK_String) { // nome do algoritmo
            t = a.nextToken();
            tk = t.getId();
        }
        come_NL();
        tk = t.getId();
        if (tk == Constantes.TK_Var) {
            if (declaracoes(null, null) == false) {
                copia_resto();
                return false;
            }
        } else if (tk != Constantes.TK_Inicio) { // se não tem variáveis
            screen.adicionaAviso("ERRO: Esperava palavra 'Var' ou 'Inicio' na linha " + t.getLinha() +
                    ". Encontrou a palavra '" + t.getLexeme() + "'");
            copia_resto();
            return false;
        }

        OTipo nodoAx = primeiroPonteiroVariaveis;
        while (nodoAx != null) {
            nodoAx = nodoAx.proximo;
        }
        listaVar(); // gera a lista de variaveis usadas

        primeiraLinha = null;
        inicioPrincipal = totalLinhas;

        if (corpo()) {
            if (listaglobal != null) {
                Intermediario ptaux = listaglobal;
                while (ptaux.proximo != null) {
                    ptaux = ptaux.proximo;
                }
                ptaux.proximo = primeiraLinha;
                if (primeiraLinha != null) {
                    primeiraLinha.anterior = ptaux;
                }
            } else {
                listaglobal = primeiraLinha;
            }
            Intermediario nodoAxL = listaglobal;
            vetIntermediario = new Intermediario[totalLinhas + 1];
            while (nodoAxL != null) {
                nodoAxL = nodoAxL.proximo;
            }

            if (!a.erroL){
                // Column 0, so the closing keyword is written without indentation.
                a.colindent = 0;
                a.gravaSaida("\nfimalgoritmo");
                a.fechasaida();
                try{
                    String codigo = new String(Files.readAllBytes(Paths.get("saida.alg")));
                    screen.setCodigo(codigo);
                    screen.getTCusto().setText("");
                }
                catch (IOException e){
                        e.printStackTrace();
                    }
                screen.habilitaEditor();
                usoVar(); // verifica as variáveis não usadas
                return true;
            }else { // erro léxico
                screen.adicionaAviso("\n");
                if (a.tErro.length()>2) {
                    screen.adicionaAviso(a.tErro+" na linha "+a.LinhaErro);
                    a.tErro="";
                }else{
                    screen.adicionaAviso("Caracter inválido na linha "+a.LinhaErro);
                }
                copia_resto();
                return false;
            }
        }else{
            copia_resto();
            return false;
        }
    } // indentaTudo

    boolean atribuicaoC(String nomeP){
     // Same checks as atribuicao for the C-style form: '=' (TK_Igual) instead of '<-', and a required
     // ';' that is consumed at the end.
     OTipo var;
     PNodoExp PNeLin,PNeCol;
     int tk;
        int linatrib = t.getLinha();
        Token F = a.nextToken();
        tk = F.getId();
        if(tk == Constantes.TK_Abre_par){ // é chamada de procedimento
          return chama_proc(t.getLexeme(), nomeP);
          }else{
               var = confVar(t.getLexeme(),nomeP);
               if(var == null){
                  screen.adicionaAviso("ERRO: Variavel '"+t.getLexeme()+"' não declarada na linha "+linatrib);
                  return false;
               }
               int tipoVariavelAtrib = var.getTipo();
               String nome = t.getLexeme();

               t = F;
               tk = t.getId();
               PNeLin=null;
               PNeCol=null;
               if((tk != Constantes.TK_AbreColchete) && (var.vetor == true)){
                 screen.adicionaAviso("ERRO: Variavel '"+var.nome+"' é vetor na linha "+linatrib);
                 return false;
               }
               if((tk == Constantes.TK_AbreColchete) && (var.vetor == false)){
                 screen.adicionaAviso("ERRO: Variavel '"+var.nome+"' não é vetor na linha "+linatrib);
                 return false;
               }
               if (tk == Constantes.TK_AbreColchete){
                  t = a.nextToken();
                  tk = t.getId();
                  PNeLin = new PNodoExp();
                  if(expressao(PNeLin,nomeP) == false){
                     return false;
                  }
                  if(PNeLin.nE.getTipoRetorno() != Constantes.TK_Inteiro){
                     screen.adicionaAviso("ERRO: Tipo da expressão de indice deve ser inteiro na linha "+linatrib);
                     return false;
                  }
                  tk = t.getId();
                  if((tk == Constantes.TK_FechaColchete) && (var.getIniC() != -1)){
                     screen.adicionaAviso("ERRO: Vetor '"+var.nome+"' tem duas dimensões na linha "+linatrib);
                     return false;
                  }
                  if(tk == Constantes.TK_Virgula){
                     if(var.getIniC() == -1){
                       screen.adicionaAviso("ERRO: Vetor '"+var.nome+"' tem apenas uma dimensão na linha "+linatrib);
                       return false;
                     }

                     t = a.nextToken();
                     tk = t.getId();

                     PNeCol = new PNodoExp();
                     if(expressao(PNeCol,nomeP) == false){
                        return false;
                     }
                     if(PNeCol.nE.getTipoRetorno() != Constantes.TK_Inteiro){
                        screen.adicionaAviso("ERRO: Tipo da expressão de índice deve ser inteiro na linha "+linatrib);
                        return false;
                     }
                     tk = t.getId();
                  }
                  if (tk != Constantes.TK_FechaColchete){
                     screen.adicionaAviso("ERRO: Esperava fecha colchetes na linha "+t.getLinha()+
                                 ". Encontrou a palavra '"+t.getLexeme()+"'");
                     return false;
                  }
                  t = a.nextToken();
                  tk = t.getId();
               }

               if (tk != Constantes.TK_Igual){ // atribuição com '='
                    screen.adicionaAviso("ERRO: Esperava sinal de atribuição na linha "+t.getLinha()+
                                 ". Encontrou a palavra '"+t.getLexeme()+"'");
                   return false;
               }
               t = a.nextToken();
               tk = t.getId();
               int linha = t.getLinha(); // da expressão
               PNodoExp Ne = new PNodoExp();
               if(Exp_logica(Ne,nomeP) == false)
                  return false;
               if(Ne.nE.tipoNodo == 5){
                 if(Ne.nE.nodoVar.vetor == true){
                   if(Ne.nE.filhoE == null){
                      screen.adicionaAviso("Falta o índice do elemento do vetor na atribuição na linha "+linatrib);
                      return false;
                   }
                 }
                }    // falta o índice no vetor
                int tipoRetornoArvore=Ne.nE.getTipoRetorno();
                // variável real pode receber inteiro
                if (tipoVariavelAtrib==Constantes.TK_Inteiro && tipoRetornoArvore==Constantes.TK_Real){
                   screen.adicionaAviso("ERRO: Expressão real não pode ser atribuída a variável inteira na linha "+linatrib);
                   return false;
                }

                if (tipoVariavelAtrib!=tipoRetornoArvore && !(tipoVariavelAtrib==Constantes.TK_Real && tipoRetornoArvore==Constantes.TK_Inteiro))
                {
                   screen.adicionaAviso("ERRO: Tipo da expressão incompatível na atribuição na linha "+linatrib);
                   return false;
                }
                Intermediario nodo = Intermediario.CriaComandoAtribuicao(linha, nome,PNeLin,PNeCol,Ne, var, screen,this);
                cadLinha(nodo);
                tk = t.getId() ;
                // The ';' is checked only after the assignment command has been added to the list.
                if(tk != Constantes.TK_Ponto_e_virgula){
                  screen.adicionaAviso("ERRO: Esperava ponto e vírgula na linha "+t.getLinha()+
                                   ". Encontrou a palavra '"+t.getLexeme()+"'");
                  return false;
                }
                t = a.nextToken();
                tk = t.getId();
                return true;
      }
    }  // fim atribuicaoC

    @Override
    public boolean tipoC(int tk, OTipo tipo){
     // Type parser for the C-style declarations; tk is the type token already read. inteiro and
     // real set the type and read one more token, and 'vetor' follows the same syntax as in tipo.
     // dec_var_C calls it with t on the ';' after the names, so the scalar branch's nextToken
     // steps past that ';'.
     int inicioL,fimL,inicioC,fimC;
     if (tk == Constantes.TK_Inteiro || tk == Constantes.TK_Real){
        tipo.setTipo(tk);
        t=a.nextToken();
        tk = t.getId();
        return true;
     }else if(tk == Constantes.TK_Vetor){
           t=a.nextToken();
           tk = t.getId();
           if (tk != Constantes.TK_AbreColchete){
              screen.adicionaAviso("ERRO: Esperava abre colchetes na linha "+t.getLinha()+
                             ". Encontrou a palavra '"+t.getLexeme()+"'");
              return false;
           }
           t=a.nextToken();
           tk = t.getId();
           if (tk != Constantes.TK_Const_int){
             screen.adicionaAviso("ERRO: Esperava constante inteira na linha "+t.getLinha()+
                            ". Encontrou a palavra '"+t.getLexeme()+"'");
             return false;
           }
           inicioL= Integer.valueOf(t.getLexeme()).intValue();

           t=a.nextToken();
           tk = t.getId();
           if (tk != Constantes.TK_pontoponto){
             screen.adicionaAviso("ERRO: Esperava ponto ponto na linha "+t.getLinha()+
                          ". Encontrou a palavra '"+t.getLexeme()+"'");
             return false;
           }
           t=a.nextToken();
           tk = t.getId();
           if (tk != Constantes.TK_Const_int){
             screen.adicionaAviso("ERRO: Esperava constante inteira na linha "+t.getLinha()+
                             ". Encontrou a palavra '"+t.getLexeme()+"'");
             return false;
           }
           fimL= Integer.valueOf(t.getLexeme()).intValue();
           if( fimL < inicioL){
              screen.adicionaAviso("ERRO: Posição inicial do vetor é maior que final na linha "+t.getLinha());
              return false;
           }

           t=a.nextToken();
           tk = t.getId();
           if (tk != Constantes.TK_Virgula ){
              tipo.setInicioFim(inicioL,fimL);
              tipo.setaTipoVetor(true);
           }
           if (tk == Constantes.TK_Virgula ) {// nova dimensão
              t=a.nextToken();
              tk = t.getId();
              if (tk != Constantes.TK_Const_int){
               screen.adicionaAviso("ERRO: Esperava constante inteira na linha "+t.getLinha()+
                              ". Encontrou a palavra '"+t.getLexeme()+"'");
                return false;
              }
              inicioC= Integer.valueOf(t.getLexeme()).intValue();

              t=a.nextToken();
              tk = t.getId();
              if (tk != Constantes.TK_pontoponto){
                 screen.adicionaAviso("ERRO: Esperava ponto ponto na linha "+t.getLinha()+
                                ". Encontrou a palavra '"+t.getLexeme()+"'");
                 return false;
              }
              t=a.nextToken();
              tk = t.getId();
              if (tk != Constantes.TK_Const_int){
                  screen.adicionaAviso("ERRO: Esperava constante inteira na linha "+t.getLinha()+
                            ". Encontrou a palavra '"+t.getLexeme()+"'");
                  return false;
              }
              fimC= Integer.valueOf(t.getLexeme()).intValue();

              if(fimC<inicioC){
                screen.adicionaAviso("ERRO: Posição inicial do vetor é maior que final na linha "+t.getLinha());
                return false;
              }
              tipo.setInicioFim(inicioL,fimL,inicioC,fimC);
              tipo.setaTipoVetor(true);
              t=a.nextToken();
              tk = t.getId(); // fecha colchetes a seguir
           }
           if (tk != Constantes.TK_FechaColchete){
              screen.adicionaAviso("ERRO: Esperava fecha colchetes na linha "+t.getLinha()+
                             ". Encontrou a palavra '"+t.getLexeme()+"'");
              return false;
           }

           t=a.nextToken();
           tk = t.getId();
           if (tk != Constantes.TK_De){
             screen.adicionaAviso("ERRO: Esperava a palavra 'De' na linha " +
                            t.getLinha() + ". Encontrou a palavra '"+t.getLexeme()+"'");
             return false;
           }
           t=a.nextToken();
           tk = t.getId();
           if (tk == Constantes.TK_Inteiro || tk == Constantes.TK_Real  || tk == Constantes.TK_Logico || tk == Constantes.TK_Literal) {// tipo dos elementos do vetor
              tipo.setTipo(tk);
              t=a.nextToken();
              tk = t.getId();
           }
           else{
               screen.adicionaAviso("ERRO: Esperava tipo dos elementos do vetor na linha "+t.getLinha()+
                                 ". Encontrou a palavra '"+t.getLexeme()+"'");
               return false;
           }
        }
        else{
            screen.adicionaAviso("ERRO: Erro no reconhecimento do tipo na linha "+t.getLinha());
            return false;
        }

  return true;

}

@Override
public boolean dec_var_C(OFuncao funcao, String nomeP, int tk){
 // Parses 'inteiro a, b;' or 'real x;', where the type keyword comes before the names and tk holds
 // it. Names get the same "@routine@name" prefix and duplicate checks as in dec_var. After the
 // ';', tipoC sets the type, which is copied to every node whose setTipo accepts it.
 int tk_tipo=tk;
 OTipo nodo, var, nodoAx;
 String nome;

 if(tk == Constantes.TK_Inteiro || tk == Constantes.TK_Real){
   t=a.nextToken();
  tk = t.getId();
   nome = t.getLexeme();
   if (nomeP != null) {nome = "@"+nomeP+"@"+nome;} // variável local de função
   var = confVar(nome, null);

   if(var != null){
    screen.adicionaAviso("ERRO: Variavel '"+t.getLexeme()+"' já  declarada na linha "+t.getLinha());
    return false;
   }
   boolean func = false;
   if ( funcao != null ) {
       func = true;   // variável local de função
   }
   nodo = new OTipo(screen, false, func, false);
   nodo.setNome(nome);
  if (poe_lista_globais(nodo) == false) {
    return false;
  }
   t=a.nextToken();
   tk = t.getId();
   while(tk==Constantes.TK_Virgula){
     t=a.nextToken();
    tk = t.getId();
    if (tk != Constantes.TK_Ident){
      screen.adicionaAviso("ERRO: Esperava novo identificador na linha "+t.getLinha()+
                     ". Encontrou a palavra '"+t.getLexeme()+"'");
      return false;
    }
    boolean bfunc = false;
    if ( funcao != null ) {
        bfunc = true;
    }
    nodo = new OTipo(screen, false, bfunc, false);
    nome = t.getLexeme();
    if (nomeP != null) {nome = "@"+nomeP+"@"+nome;}
    nodo.setNome(nome);
      if (poe_lista_globais(nodo) == false) {
         return false;
      }
    t=a.nextToken();
    tk = t.getId();

   } //end while

   // The name list must end with ';'; tipoC then consumes it.
   if(tk != Constantes.TK_Ponto_e_virgula){
    screen.adicionaAviso("ERRO: Esperados ponto e vírgula ou vírgula na linha "+t.getLinha()+
                   ". Encontrou a palavra '"+t.getLexeme()+"'");
    return false;
   }
   OTipo xnodo = new OTipo(screen, false, false, false);
  if( tipoC(tk_tipo,xnodo)){
    nodoAx = primeiroPonteiroVariaveis;
    while( nodoAx != null){
        int tipo = xnodo.getTipo();
        if (nodoAx.setTipo(tipo) == true) {
          // variaveis internas a subrotinas devem ser incluídas
          if ( funcao != null ){
            funcao.poe_local(nodoAx);
          }
          if (xnodo.getTipoVetor() == true) {
            nodoAx.setaTipoVetor(true);
            if (xnodo.inicioC != -1){
              nodoAx.setInicioFim(xnodo.inicioL,xnodo.fimL,xnodo.inicioC,xnodo.fimC);
            }
            else{
              nodoAx.setInicioFim(xnodo.getIni() ,xnodo.getFim());
            }
          }
        }
        nodoAx = nodoAx.proximo;
    } // while
    return true;
  }
  else{ // não encontrou tipo
    return false;
  }
 }
 else{
    screen.adicionaAviso("ERRO: Esperava o tipo na linha "+t.getLinha()+
                         ". Encontrou a palavra '"+t.getLexeme()+"'");
    return false;
 }
}

   @Override
   public boolean roda() {
      // Starts run on a new thread and returns at once, so the caller never waits for the program
      // to finish.
      th = new Thread(this);
      th.start();
      return true;
   }

   @Override
   public void rodaSincrono() {
   }

    /**
     * Executa uma função, chamada por uma expressão contida em um comando
     */
   @Override
   public boolean executaFuncao(int linF, MsgErro mErro) throws Throwable{
   // Runs a function body in the middle of an expression. It saves linFluxo, jumps to the entry
   // index linF and calls proximoComando until linFluxo reaches a RetornaFunc command, waiting on
   // mo before each command in step mode. The return command is then executed here to produce the
   // value, and linFluxo is restored so the calling command can finish. A call nested in the body
   // repeats this with its own saved index.
   int fluxoAntigo = this.linFluxo;
    linFluxo=linF;

    if(this.execTudo){
      if(screen.getLento().isSelected())
         screen.aplicaLinha(vetIntermediario[this.linFluxo].linhaCodigo,false);
    }
    else {
      screen.aplicaLinha(vetIntermediario[this.linFluxo].linhaCodigo,false);
    }
    // Pauses 600 ms in slow mode when not validating, matching the pace of run.
    if (!screen.getValidando() && screen.getLento().isSelected())
      try{
        Thread.sleep(600);
      }catch (InterruptedException e){
              e.printStackTrace();
      }
      // executa até o comando de retorno da função (tipo 9)
      while ((vetIntermediario[linFluxo].tipoComando != Intermediario.RetornaFunc) && executarX) {
         if(execTudo){
            boolean prox = proximoComando();

            if (prox && executarX){
                if (!screen.getValidando() && screen.getLento().isSelected()){
                    try
                    {
                       Thread.sleep(600);
                    }
                    catch (InterruptedException e)
                    {
                       e.printStackTrace();
                    }
                }
                continue;
            }
            break;
          }
          else{
            screen.getJBPasso().setEnabled(true);
            screen.getJBContinua().setEnabled(true);
            // Step mode: each command of the function body waits for the next step or continue.
            mo.espera();
            if (!executarX) break;
            boolean prox = proximoComando();
            if (! prox || ! executarX){
                break;
            }
        }
      }
      // Depois de Encerrar o comando em linFluxo não é o retorno: nada mais executa.
      if (!executarX) return false;

      // The implicit return emitted at 'fimfuncao' carries no expression, so reaching it means no
      // 'retorne' ran.
      if (vetIntermediario[linFluxo].expAtribuida==null) {
         mErro.erro = "Chegou ao fim da função sem executar Retorna na linha " + vetIntermediario[linFluxo].linhaCodigo;
         mErro.status = false;
         return false;
      }

      vetIntermediario[linFluxo].executa(mErro); // pega o retorno em expAtribuida
      // Restored only on success; the error paths above leave linFluxo wherever the function
      // stopped.
      this.linFluxo = fluxoAntigo;
      return true;
   }

  @Override
  public void run(){
    // Thread body started by roda. In free mode commands run back to back, 600 ms apart when slow
    // mode is on and no validation is running. In step mode each step first calls mo.espera(). While
    // validating, the program runs once per test input.
    int ins=0;
    // tot is the number of validation inputs, and ins counts the runs already finished.
    int tot=screen.getEntSai().getNEntradas();
      while (true){
        if(executarX){
          screen.getJBCompilaExecuta().setEnabled(false);
          screen.setExecutando(true);

          if(execTudo){
            screen.getJBPasso().setEnabled(false);
            screen.getJBContinua().setEnabled(false);
            if (!screen.getValidando() && screen.getLento().isSelected()){
                try
                {
                    Thread.sleep(600);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            boolean prox = false;
            try
            {
                prox = proximoComando();
            }
            catch (Throwable e){
                    e.printStackTrace();
                    executouOK = false;
            }
            if (prox && executarX){
                continue;
            }
            // After a failure execution is switched off; if a breakpoint was hit, the loop keeps
            // going rather than finishing.
            if(!executouOK){
                executarX = false;
                if(achouBP) continue;
            }
            else if(!screen.getValidando()){
                 screen.mostraResultados();
            }
          }
          else{
              screen.getJBPasso().setEnabled(true);
              screen.getJBContinua().setEnabled(true);
              mo.espera();
              if (!executarX) break;
              boolean prox = false;
              try
              {
                prox = proximoComando();
              }
              catch (Throwable e)
              {
                e.printStackTrace();
                executouOK = false;
              }
              // In step mode the loop also continues after a breakpoint stop, so the next step can
              // resume from there.
              if ((prox && executarX)||achouBP){
                continue;
              }
          }
        }

        if (!screen.getValidando())
        {
            break;
        }
        // With 3 inputs, finishing a run with ins at 1 loads input 1 through entradaNova, the next
        // loads input 2, and when ins reaches 3 the validation results are shown instead.
        if (++ins==tot){
          screen.mostraValidacao();
          break;
        }
        else{
          if (ins<tot && executouOK){
             // próxima entrada de validação
             linFluxo=inicioPrincipal;
             screen.getEntSai().entradaNova(ins);
          continue;
          }
        }
        // In any other case the loop ends, unless execution was last paused at a breakpoint.
        if (!achouBP) break;
     }

     // On exit the buttons are reset, and the executing state is cleared unless a breakpoint was
     // the last thing hit.
     screen.setValidando(false);
     screen.getJBPasso().setEnabled(true);
     screen.getJBContinua().setEnabled(false);
     screen.getJBParar().setEnabled(false);
     screen.getJBCompilaExecuta().setEnabled(true);
     if(!achouBP) screen.setExecutando(false);
     executouOK=true;
  } // run

    @Override
    public boolean rune() {
        // Same loop as run but on the caller's thread. It returns executouOK and, unlike run, does
        // not reset that flag on exit.
        int ins = 0;
        int tot = screen.getEntSai().getNEntradas();

        while(true) {
            if(executarX) {
                screen.getJBCompilaExecuta().setEnabled(false);
                screen.setExecutando(true);

                if(execTudo) {
                    screen.getJBPasso().setEnabled(false);
                    screen.getJBContinua().setEnabled(false);
                    if (!screen.getValidando() && screen.getLento().isSelected()) {
                        try {
                            Thread.sleep(600);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    boolean prox = false;
                    try {
                        prox = proximoComando();
                    } catch (Throwable e){
                        e.printStackTrace();
                        executouOK = false;
                    }
                    if (prox && executarX) {
                        continue;
                    }
                    if(!executouOK) {
                        executarX = false;
                        if(achouBP) continue;
                    } else if(!screen.getValidando()) {
                        screen.mostraResultados();
                    }
                } else {
                    screen.getJBPasso().setEnabled(true);
                    screen.getJBContinua().setEnabled(true);
                    mo.espera();
                    if (!executarX) break;
                    boolean prox = false;
                    try {
                        prox = proximoComando();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        executouOK = false;
                    }
                    if ((prox && executarX)||achouBP) {
                        continue;
                    }
                }
            }

            if (!screen.getValidando()) {
                break;
            }
            if (++ins==tot) {
                screen.mostraValidacao();
                break;
            } else {
                if (ins<tot && executouOK) {
                    // próxima entrada de validação
                    linFluxo=inicioPrincipal;
                    screen.getEntSai().entradaNova(ins);
                    continue;
                }
            }
            if (!achouBP) break;
        }

        screen.setValidando(false);
        screen.getJBPasso().setEnabled(true);
        screen.getJBContinua().setEnabled(false);
        screen.getJBParar().setEnabled(false);
        screen.getJBCompilaExecuta().setEnabled(true);
        if(!achouBP) screen.setExecutando(false);
        return executouOK;
    }

  @Override
  public void parar() {
    // Clearing executarX makes the execution loops stop before their next command; the buttons
    // return to the idle state.
    screen.setExecutando(false);
    screen.getJBPasso().setEnabled(true);
    screen.getJBCompilaExecuta().setEnabled(true);
    if (screen.getPanelC().getTitleAt(4).contains("#")) screen.getJBSalv().setEnabled(true);
    screen.getJBContinua().setEnabled(false);
    executarX=false;
  }

  @Override
  public void continua(){
    // Switches from step mode to free running and re-enables execution; run reads both flags
    // before its next command.
    execTudo=true;
    executarX=true;
  }

  @Override
  public boolean proximoComando() throws Throwable {
    // Executes one command. A breakpoint on its source line is handled before the command runs,
    // and clearing executarX makes run and rune stop running freely. Returns false on a runtime
    // error, on the end-of-algorithm command (type 6), once linFluxo reaches totalLinhas and after
    // Encerrar at a breakpoint.
    int lin = vetIntermediario[linFluxo].linhaCodigo;
    achouBP = false;
    // The breakpoint test comes before the command runs, so a paused command has not executed yet
    // when the wait ends.
    if (screen.temBreakpoint(lin)==true){
      achouBP = true;
      executarX = false;  // vai parar no breakpoint
      screen.getJBPasso().setEnabled(true);
      screen.getJBContinua().setEnabled(true);
      screen.aplicaLinha(lin,true);
      mo.espera();
      if (!executarX) return false; // Encerrar no breakpoint
    }

    MsgErro erro = new MsgErro();
    if (linFluxo < totalLinhas){
      int lFonteA = vetIntermediario[linFluxo].linhaCodigo;
      // Saved because executing a jump, call or return may move linFluxo; the error message and
      // the type tests below refer to the command that just ran.
      int linant = linFluxo;

      vetIntermediario[linFluxo].executa(erro);
      if (!erro.status){
        screen.adicionaAviso("ERRO: "+erro.erro+" na linha "+vetIntermediario[linant].linhaCodigo);
        screen.setValidando(false);
        executouOK = false;
        screen.mostraValidacao();
        return false;
      }
      if (vetIntermediario[linant].tipoComando == Intermediario.FimAlgoritmo){ // fim do algoritmo
        screen.getJBPasso().setEnabled(true);
        screen.getJBCompilaExecuta().setEnabled(true);
        if (screen.getPanelC().getTitleAt(4).contains("#")) screen.getJBSalv().setEnabled(true);
        screen.setExecutando(false);
        return false;
      }
      // comandos do tipo 7 não avançam o fluxo sequencialmente
      if (vetIntermediario[linant].tipoComando != Intermediario.Chamada){
        linFluxo++;
      }
      if (execTudo){
         if (screen.getLento().isSelected())
           screen.aplicaLinha(vetIntermediario[linFluxo].linhaCodigo,false);
      }else {
         screen.aplicaLinha(vetIntermediario[linFluxo].linhaCodigo,false);
      }
      return true;
    }else{
      screen.getJBPasso().setEnabled(true);
      screen.getJBCompilaExecuta().setEnabled(true);
      screen.getJBContinua().setEnabled(false);
      if (screen.getPanelC().getTitleAt(4).contains("#")) screen.getJBSalv().setEnabled(true);
      screen.setExecutando(false);
      erro.erro = "Acabou";
      erro.status = false;
      return false;
    }
  }

     /**
     * Apaga a tela do terminal
     */
    boolean limpatela(String nomeP){
        t = a.nextToken();
        Intermediario nodo = Intermediario.CriaComandoLimpaTela(screen,t.getLinha(), this);
        cadLinha(nodo);

        return true;
    }
}
