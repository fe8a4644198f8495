package br.ucs.webalgo.algo.analisador;

import br.ucs.webalgo.algo.gui.AlgoPanel;
import java.util.ArrayList;
import java.util.LinkedList;

public class ASintaticoC extends Constantes implements Runnable, IntfASintatico {

    public ALexicoC a;
    Token t;
    AlgoPanel screen;
    int totalLinhas = 0;
    int totalLinhasinic = 0;
    OTipo primeiroPonteiroVariaveis = null;
    OFuncao primeiraFuncao = null;
    Intermediario primeiraLinha = null;
    Intermediario lista_inic_glob = null; // lista encadeada das inicializações de variáveis globais
    private OTipo varResolvida;
    private Boolean referenciaNaoResolvida;
    private LinkedList<Operacao> operacoesStruct;

    /**
     * Reads the scanf variable list against the format string. On entry the token after the format
     * string has already been consumed, so the first read gets the first variable. Each loop pass
     * takes one "%x" pair and one variable. For "%d%f" it runs twice. Any other character where a
     * % is expected is rejected, so spaces or literal text in the format fail.
     */
    boolean lista_var(String nomeP, String espec_formato) {  // verifica lista de variáveis de scanf
        t = a.nextToken();
        int idToken = t.getId();
        int pos;
        for (pos = 0; pos < espec_formato.length(); pos++) {
            /* verifica se string apresenta corretamente os especificadores */
            if (pos < espec_formato.length() && espec_formato.charAt(pos) != '%') {
                adicionaAviso("ERRO: Esperava % no especificador de formato na linha " + t.getLinha() + ". Encontrou caracter '" + espec_formato.charAt(pos) + "'");
                return false;
            }

            if (pos == espec_formato.length()) {
                break;
            }
            pos++;
            if (pos >= espec_formato.length()) {
                adicionaAviso("ERRO: Esperava caracter d,i,f,c ou s após % no especificador de formato na linha " + t.getLinha() + ". Encontrou fim do especificador de formato");
                return false;
            }
            char tipo = espec_formato.charAt(pos);
            // Here a ')' means the format still has specifiers but no variables are left.
            if (t.getId() == 36) {
                adicionaAviso("ERRO: Há %s a mais no especificador de formato na linha " + t.getLinha());
                return false;
            }
            boolean tem_ampersand = false;
            if (idToken == 97) {
                tem_ampersand = true;
                t = a.nextToken();
                idToken = t.getId();
            }
            if (idToken == 25) {
                String nomevar = t.getLexeme();
                // procura a variável declarada (local ou global)
                OTipo vr = this.confVar(t.getLexeme(), nomeP);
                if (vr == null) {
                    adicionaAviso("ERRO: Variavel '" + nomevar + "' nao declarada na linha " + t.getLinha());
                    return false;
                }

                // The point saved here is discarded if a member access follows and restored
                // otherwise. In the restored case the token after the name is read again further
                // down.
                this.guardaPontoLeitura("lista_var", "reconheceu_var");
                t = a.nextToken();
                idToken = t.getId();
                NodoExp nodoResolveVariavel = null;

                if (this.operacoesStruct == null) {
                    this.operacoesStruct = new LinkedList<Operacao>();
                }
                // The list is reused for every variable, so member operations queued for an
                // earlier variable must not carry over.
                this.operacoesStruct.clear();

                if (idToken == 128 || idToken == 129) {
                    // acesso a membro de struct
                    this.descartaPontoLeitura("lista_var", "reconheceu_var");
                    this.referenciaNaoResolvida = false;
                    if (!this.resolveMembroStruct(vr, nomeP)) {
                        return false;
                    }
                    // resolveMembroStruct deixa o membro resolvido em varResolvida
                    vr = this.varResolvida;
                    nodoResolveVariavel = NodoExp.CriaNodoVariavel(vr, this);

                    nodoResolveVariavel.linhaCodigoExp = t.getLinha();

                    if (this.operacoesStruct.size() > 0) {
                        this.transfereOperacoesStructNodo(nodoResolveVariavel);
                    }
                } else {
                    this.restauraPontoLeitura("lista_var", "reconheceu_var");
                }

                // This is the only type check that also applies to struct members. The checks
                // below skip resolved members and struct variables.
                if (tipo != 'f' && vr.tipo == 20) {
                    adicionaAviso("ERRO: Operando float exige %f na linha " + t.getLinha());
                    return false;
                }

                Intermediario nodo;
                if (nodoResolveVariavel == null) {
                    if (tipo == 'c') {
                        nodo = Intermediario.CriaComandoLeitura(t.getLinha(), vr, screen, this, 1);
                    } else if (tipo == 's') {
                        nodo = Intermediario.CriaComandoLeitura(t.getLinha(), vr, screen, this, 2);
                    } else {
                        nodo = Intermediario.CriaComandoLeituraNumerico(t.getLinha(), vr, screen, this);
                    }
                } else {
                    if (tipo == 'c') {
                        nodo = Intermediario.CriaComandoLeitura(t.getLinha(), nodoResolveVariavel, screen, this, 1);
                    } else if (tipo == 's') {
                        nodo = Intermediario.CriaComandoLeitura(t.getLinha(), nodoResolveVariavel, screen, this, 2);
                    } else {
                        nodo = Intermediario.CriaComandoLeituraNumerico(t.getLinha(), nodoResolveVariavel, screen, this);
                    }
                }

                this.cadLinha(nodo);
                t = a.nextToken();
                idToken = t.getId();
                if (nodoResolveVariavel == null
                        && !vr.IsStruct()
                        && !vr.IsVetorStruct()) {
                    // A vector can be read without an index only with %s, as a whole string.
                    if (idToken != 48 && vr.vetor && tipo != 's') {
                        adicionaAviso("ERRO: Variavel '" + vr.nome + "'é vetor na linha " + t.getLinha());
                        return false;
                    }

                    if (tipo == 's' && ((vr.tipo != 91 && vr.tipo != 19) || !vr.vetor)) {
                        adicionaAviso("ERRO: Especificador de tipo string exige operando string na linha " + t.getLinha());
                        return false;
                    }

                    if ((tipo == 'd' || tipo == 'i' || tipo == 'c') && (vr.tipo != 91 && vr.tipo != 19)) {
                        adicionaAviso("ERRO: Especificador de tipo inteiro exige variável inteira na linha " + t.getLinha());
                        return false;
                    }

                    if (tipo == 'f' && vr.tipo != 20) {
                        adicionaAviso("ERRO: Especificador de tipo float exige variável float na linha " + t.getLinha());
                        return false;
                    }

                    if (tipo != 'd' && tipo != 'i' && tipo != 'c' && tipo != 's' && vr.tipo == 19 && idToken == 48) {
                        adicionaAviso("ERRO: Operando inteiro exige especificador de tipo inteiro na linha " + t.getLinha());
                        return false;
                    }

                    if (tipo != 'd' && tipo != 'i' && tipo != 'c' && vr.tipo == 19 && !vr.vetor && idToken != 48) {
                        adicionaAviso("ERRO: Operando inteiro exige especificador de tipo inteiro na linha " + t.getLinha());
                        return false;
                    }

                    if (tipo != 'f' && vr.tipo == 20 && idToken != 48) {
                        adicionaAviso("Operando float exige especificador exige especificador de tipo float na linha " + t.getLinha());
                        return false;
                    }

                    if (idToken == 48 && tipo == 's' && vr.tipo == 19) {
                        adicionaAviso("ERRO: Leitura de string para variável inteira na linha " + t.getLinha());
                        return false;
                    }
                }

                if (idToken == 48) {
                    t = a.nextToken();
                    idToken = t.getId();
                    // Reached with '[' as the current token, so the index expression starts at the
                    // next token.
                    if (!vr.vetor) {
                        adicionaAviso("ERRO: Uso da variavel '" + nomevar + "' como vetor na linha " + t.getLinha());
                        return false;
                    }
                    PNodoExp pnIndice = new PNodoExp();
                    if (!this.Exp_Soma_Sub(pnIndice, nomeP)) {
                        return false;
                    }

                    // Index expressions must be integer-typed. The column index is checked the
                    // same way.
                    if (pnIndice.nE.getTipoRetorno() != 19) {
                        adicionaAviso("ERRO: Tipo da expressão de índice deve ser inteiro na linha " + t.getLinha());
                        return false;
                    }

                    nodo.expLin = pnIndice;
                    idToken = t.getId();
                    if (idToken != 50) {
                        adicionaAviso("ERRO: Esperava fecha colchetes na linha " + t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
                        return false;
                    }

                    t = a.nextToken();
                    idToken = t.getId();
                    // inicioC == -1 marks a one-dimensional vector. Any other value marks a
                    // matrix, which needs the second index.
                    if (idToken != 48 && vr.inicioC != -1) {
                        adicionaAviso("ERRO: Esperava o índice da coluna da matriz na linha " + t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
                        return false;
                    }
                    if (idToken == 48) {
                        t = a.nextToken();
                        idToken = t.getId();
                        if (vr.inicioC == -1) {
                            adicionaAviso("ERRO: Uso do vetor '" + nomevar + "' como matriz na linha " + t.getLinha());
                            return false;
                        }
                        /* expressão do índice da coluna da matriz */
                        PNodoExp pnColuna = new PNodoExp();

                        if (!this.Exp_Soma_Sub(pnColuna, nomeP)) {
                            return false;
                        }

                        if (pnColuna.nE.getTipoRetorno() != 19) {
                            adicionaAviso("ERRO: Tipo da expressão de índice deve ser inteiro na linha " + t.getLinha());
                            return false;
                        }

                        nodo.expCol = pnColuna;
                        idToken = t.getId();

                        if (idToken != 50) {
                            adicionaAviso("ERRO: Esperava fecha colchetes na linha " + t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
                            return false;
                        }

                        t = a.nextToken();
                        idToken = t.getId();
                    }

                    // An indexed element of a struct vector followed by a member access. The index
                    // expressions are queued as struct operations before the member is resolved.
                    // After that the indexing lives in nodoResolveVariavel, so expLin and expCol
                    // are cleared and the read does not apply them a second time.
                    if (idToken == 128 || idToken == 129) {
                        if (nodo.expCol != null && nodo.expCol.nE != null) {
                            this.enfileirarOperacaoStruct(nodo.expLin.nE, nodo.expCol.nE, vr.getStructType());
                        } else {
                            this.enfileirarOperacaoStruct(nodo.expLin.nE, vr.getStructType());
                        }
                        this.referenciaNaoResolvida = true;
                        this.varResolvida = vr;
                        if (!this.resolveMembroStruct(this.varResolvida, nomeP)) {
                            return false;
                        }

                        t = a.nextToken();
                        idToken = t.getId();

                        vr = this.varResolvida;

                        nodoResolveVariavel = NodoExp.CriaNodoVariavel(vr, this);

                        if (this.operacoesStruct.size() > 0) {
                            this.transfereOperacoesStructNodo(nodoResolveVariavel);
                        }

                        nodoResolveVariavel.linhaCodigoExp = t.getLinha();


                        nodo.setNodoResolveVariavel(nodoResolveVariavel);

                        nodo.expLin = null;
                        nodo.expCol = null;
                    }

                }

                // '&' rules for plain variables. A scalar or an indexed element needs '&'. A whole
                // vector must not have it. Members resolved through a struct skip these rules.
                if (nodoResolveVariavel == null) {

                    if (!tem_ampersand && (!vr.vetor || nodo.expLin != null)) {
                        adicionaAviso("ERRO: Esperava caracter & no scanf na linha " + t.getLinha() + ".");
                        return false;
                    } else if (tem_ampersand && vr.vetor && nodo.expLin == null) {
                        adicionaAviso("ERRO: Encontrado caracter & antes de vetor na linha " + t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
                        return false;
                    } else if (!tem_ampersand && !vr.vetor) {
                        adicionaAviso("ERRO: Esperava caracter & no scanf na linha " + t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
                        return false;
                    } else if (t.getId() != 27 && t.getId() != 36) {
                        adicionaAviso("ERRO: Esperava v\u00edrgula ou fecha par\u00c3\u0192\u00c2\u00aanteses no especificador de formato na linha " + t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
                        return false;
                    }
                }

                // Only the comma is consumed. A ')' stays in t for the check after the loop and
                // for leitura.
                if (t.getId() == 27) {
                    t = a.nextToken();
                    idToken = t.getId();
                }
            }
        }

        idToken = t.getId();
        // The format ran out while the variable list did not reach ')', so there were more
        // variables than specifiers.
        if (idToken != 36) {
            adicionaAviso("ERRO: Há %s a menos no especificador de formato na linha " + t.getLinha());
            return false;
        }

        return true;
    }

    public OTipo confVarMesmoNivel(String nome, String nomeP, int Nivel) {
        // nomeP é o nome da função
        OTipo nodoRet = null;
        OTipo nodoAx = this.primeiroPonteiroVariaveis;
        if (nomeP != null) {
            nome = "@" + nomeP + "@" + nome;  // se for local, modifica o nome da variável
        }
        while (nodoAx != null) {
            if (nodoAx.comparaNomeCase(nome) && nodoAx.nivel == Nivel) {
                nodoRet = nodoAx;
            }
            nodoAx = nodoAx.proximo;
        }
        if (nomeP != null) {
            while (nodoAx != null) {
                if (nodoAx.comparaNomeCase(nome) && nodoAx.nivel == Nivel) {
                    nodoRet = nodoAx;
                }
                nodoAx = nodoAx.proximo;
            }
            return nodoRet;
        } else {
            return nodoRet;
        }
    }

    @Override
    public OTipo confVar(String nome, String nomeP) { // nomeP é o nome da função
        String nomeaux;
        OTipo varRet = null;
        OTipo varAux = this.primeiroPonteiroVariaveis;
        if (nomeP != null) {
            nomeaux = "@" + nomeP + "@" + nome;  // se for local, modifica o nome da variável
            while (varAux != null) {
                if (varAux.comparaNomeCase(nomeaux)) {
                    varRet = varAux;
                }
                varAux = varAux.proximo;
            }
            if (varRet != null) {
                nome = nomeaux;
                return varRet;
            }
        }
        varAux = this.primeiroPonteiroVariaveis;
        while (varAux != null) {
            if (varAux.comparaNomeCase(nome)) {
                varRet = varAux;
            }
            varAux = varAux.proximo;
        }
        return varRet;

    }

    @Override
    public OFuncao confFunc(String nome) {
        if (primeiraFuncao == null) {
            return null;
        }
        OFuncao funcao = primeiraFuncao;

        while (funcao != null && !funcao.comparaNomeCase(nome)) {
            funcao = funcao.proximo;
        }

        if (funcao != null && funcao.comparaNomeCase(nome)) {
            return funcao;
        }
        return null;
    }

    /**
     * Warns once for each variable entry never marked as used, locals included.
     */
    @Override
    public void usoVar() {

        OTipo nodoAx;
        if (primeiroPonteiroVariaveis != null) {
            nodoAx = primeiroPonteiroVariaveis;
            while (nodoAx != null) {
                if (!nodoAx.getUso()) {
                    this.adicionaAviso("A variável '" + nodoAx.nome + "' não está sendo usada");
                }
                nodoAx = nodoAx.proximo;
            }
        }
    }

    @Override
    public void listaVar() {
        int posi;

        ArrayList lista = new ArrayList();
        OTipo nodoAx;
        posi = 0;
        if (primeiroPonteiroVariaveis != null) {
            nodoAx = primeiroPonteiroVariaveis;
            while (nodoAx != null) {

                String tipo = "";
                // Types other than these four get an empty letter.
                if (nodoAx.getTipo() == 19) {
                    tipo = "I";
                } else if (nodoAx.getTipo() == 20) {
                    tipo = "R";
                } else if (nodoAx.getTipo() == 46) {
                    tipo = "L";
                } else if (nodoAx.getTipo() == 51) {
                    tipo = "B";
                }
                nodoAx.setPLog(posi);
                if (nodoAx.getTipoVetor()) {  // é vetor
                    int inicio = nodoAx.getIni();
                    int fim = nodoAx.getFim();
                    int inicioC = nodoAx.getIniC();
                    int fimC = nodoAx.getFimC();
                    // A matrix whose column range has a single value is listed like a vector.
                    if (inicioC != fimC) {
                        for (int j = inicioC; j <= fimC; j++) {
                            for (int k = inicio; k <= fim; k++) {
                                lista.add(nodoAx.nome + "["
                                        + j + "," + k + "]" + "(" + tipo + ")");
                                posi++;
                            }
                        }
                    } else {
                        for (int k = inicio; k <= fim; k++) {
                            lista.add(nodoAx.nome + "[" + k + "]"
                                    + "(" + tipo + ")");
                            posi++;
                        }
                    }
                } else {
                    lista.add(nodoAx.nome + "(" + tipo + ")");
                    posi++;
                }
                nodoAx = nodoAx.proximo;
            }
            if (screen != null) {
                screen.setTituloTable(lista);
            }
        }
    }

    /**
     * Returns the tail of the list, or null when the list is empty. It walks the whole list on
     * every call.
     */
    public Intermediario ultLinha(Intermediario primeiraLinha) {
        Intermediario nodoAxL;
        if (primeiraLinha == null) {
            return null;
        } else {
            for (nodoAxL = primeiraLinha; nodoAxL.proximo != null; nodoAxL = nodoAxL.proximo) {
            }
        }
        return nodoAxL;
    }

    @Override
    public void cadLinha(Intermediario nodoX) {
        totalLinhas++;
        if (primeiraLinha == null) {
            primeiraLinha = nodoX;
        } else {
            Intermediario nodoAxL = ultLinha(primeiraLinha);
            nodoX.anterior = nodoAxL;
            nodoAxL.proximo = nodoX;
        }

    }

    /**
     * Every existing command moves down one position. Jump targets of command types 7, 2 and 3 and
     * every function entry point are therefore shifted by one to keep pointing at the same
     * commands.
     */
    public void cadLinhaInic(Intermediario nodoX) { // insere o comando no início da lista

        totalLinhas++;

        if (primeiraLinha != null) {
            primeiraLinha.anterior = nodoX;
            nodoX.proximo = primeiraLinha;
            nodoX.anterior = null;
            primeiraLinha = nodoX;

            Intermediario paux = primeiraLinha;
            while (paux != null) {
                if (paux.tipoComando == 7) { // corrige numero de linhas, pois há mais um comando antes
                    paux.linhaDestino++;
                } else if (paux.tipoComando == 2) {
                    paux.linhaDestino++;
                } else if (paux.tipoComando == 3) {
                    paux.linhaDestino++;
                }
                paux = paux.proximo;
            }

            OFuncao pauxf = primeiraFuncao;
            while (pauxf != null) {
                pauxf.setEntrada(pauxf.getEntrada() + 1);
                pauxf = pauxf.proximo;
            }
        } else {
            primeiraLinha = nodoX;
        }

    }

    /**
     * Global initializations are kept in their own list with their own counter. Appending here
     * does not shift any jump target in the main list.
     */
    public void cadLinhaInicializacao(Intermediario nodoX) { // acrescenta na lista de inicialização de variaveis globais

        totalLinhasinic++;
        if (lista_inic_glob == null) {
            lista_inic_glob = nodoX;
        } else {
            Intermediario nodoAxL = ultLinha(lista_inic_glob);
            nodoX.anterior = nodoAxL;
            nodoAxL.proximo = nodoX;
        }

    }

    @Override
    public void backpatching(int numlinha, int inicio) {
        Intermediario ptaux;

        int cont = 0;
        ptaux = this.primeiraLinha;
        while (ptaux != null) {
            cont++;
            if (ptaux.tipoComando == 3 && cont >= inicio) {
                if (ptaux.getLinhaDestino() == -1) {
                    ptaux.setLinhaDestino(numlinha);
                }
            }
            ptaux = ptaux.proximo;
        }
    }

    /**
     * Parses "scanf(format, vars);" and requires stdio to have been included. On success t already
     * holds the first token after the ';'.
     */
    boolean leitura(String nomeP) {

        if (!a.inc_stdio) {
            this.adicionaAviso("ERRO: Comando scanf não reconhecido. Incluir #include <stdio.h> no início do programa");
            return false;
        }

        t = a.nextToken();
        int idToken = t.getId();
        if (idToken != 35) {
            this.adicionaAviso("ERRO: Esperava o '(' na linha " + t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
            return false;
        }

        t = a.nextToken();
        idToken = t.getId();
        if (idToken != 23) {
            this.adicionaAviso("ERRO: Esperava o especificador de formato do scanf na linha " + t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
            return false;
        }
        String espec_formato = t.getLexeme();

        // This token is skipped by lista_var's first read. A ')' here means there is no variable
        // list at all.
        t = a.nextToken();
        idToken = t.getId();
        if (idToken == 36) {
            this.adicionaAviso("ERRO: Esperava a lista de variáveis do scanf na linha " + t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
            return false;
        }

        if (!lista_var(nomeP, espec_formato)) {
            return false;
        }
        // lista_var leaves t on the closing ')'.
        idToken = t.getId();
        if (idToken != 36) {
            this.adicionaAviso("ERRO: Esperava o ')' na linha " + t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
            return false;
        }

        t = a.nextToken();
        idToken = t.getId();
        if (idToken != 61) {
            adicionaAviso("ERRO: Esperava ponto-e-vírgula na linha " + t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
            return false;
        }
        t = a.nextToken();
        idToken = t.getId();

        return true;
    }

    /**
     * Only \n and \\ are translated. Any other character after a backslash is dropped together
     * with the backslash.
     */
    String trata_caracteres_especiais(String st) {
        String novo = "";

        for (int i = 0; i < st.length(); i++) {

            if (st.charAt(i) == '\\') {
                i++;
                if (st.charAt(i) == 'n') {
                    novo = novo + '\n';
                }

                if (st.charAt(i) == '\\') {
                    novo = novo + '\\';
                }
            } else {
                novo = novo + st.charAt(i);
            }
        }
        return novo;
    }

}
