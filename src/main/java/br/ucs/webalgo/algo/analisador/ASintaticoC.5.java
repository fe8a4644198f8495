package br.ucs.webalgo.algo.analisador;

public class ASintaticoC extends Constantes implements Runnable,
        IntfASintatico {

    public ALexicoC a;

    /**
     * Current token shared by all parsing methods; each one leaves it on the first token it did
     * not consume.
     */
    Token t;

    // Chamadas de funcoes ainda nao declaradas, verificadas ao final
    // da obtencao do codigo

    NodoExp[] chamadas_pendentes;

    /**
     * Number of slots in use in chamadas_pendentes, which is also the next free index.
     */
    int pendentes = 0;

    // =====================================
    // Procedimento para tratar funcoes
    // =====================================

    boolean chama_func(String nomefunc, PNodoExp PNe, String nomeP) {

        int tiporetfunc = 19;

        // Procura por nomefunc na tabela de simbolos

        OFuncao nodoFuncao = confFunc(nomefunc); // nodo que representa a
        // funcao

        int ret = funcao_pre_def(nomefunc);

        if (ret == -2)
            // erro dentro da funcao
            return false;

        // funcao_pre_def gives -2 on an error, 0 for a user function, and otherwise the return
        // type of a predefined function; -1 makes the call take the type of its first argument
        // when the closing parenthesis is reached.
        tiporetfunc = ret;

        if (ret == 0) {
            if (nodoFuncao == null) {
                adicionaAviso("ERRO: fun\u00e7\u00e3o '" + nomefunc
                        + "' n\u00e3o declarada na linha " + t.getLinha());
                return false;
            }
            tiporetfunc = nodoFuncao.getTipo(); // tipo de retorno.
        }

        // sizeof parses its own argument list, so it must be dispatched before the generic
        // argument reading below.
        if (nomefunc.compareTo("sizeof") == 0)
            return (sizeof(PNe, nomeP));

        // Le os parametros de chamada da funcao

        t = a.nextToken();
        // A 36 here means the call has no arguments, and PCabeca stays null.
        int tk = t.getId();

        NodoExp LNe;

        PNodoExp PNe2 = null,
                PNe3, PCabeca = null;

        // Primeiro verifica se a funcao nao esta sem parametros.

        if (tk != 36) {

            // Obrigatoriamente consome uma expressao.

            PNe2 = new PNodoExp();

            if (!Exp_ou_logico(PNe2, nomeP))
                return false;

            // PNe2 contem o primeiro elemento da lista encadeada de parametros.

            tk = t.getId();

            PCabeca = PNe2;

            // After the first argument a 27 means another argument follows, which is how the
            // single-argument predefined functions detect extra arguments.
            if (ret != 0) // funcao pre-definida
            {
                // Faz algumas criticas nos parametros das funcoes pre
                // definidas

                if ((tk == 27) && (nomefunc.equals("fabs") == true)) {
                    adicionaAviso("ERRO: Funcao fabs chamada com mais de um par\u00e2metro na linha "
                            + t.getLinha() + ".");
                    return false;
                }

                if ((tk == 27) && (nomefunc.equals("floor") == true)) {
                    adicionaAviso("ERRO: Funcao floor chamada com mais de um par\u00e2metro na linha "
                            + t.getLinha() + ".");
                    return false;
                }

                if ((tk == 27) && (nomefunc.equals("round") == true)) {
                    adicionaAviso("ERRO: Funcao round chamada com mais de um par\u00e2metro na linha "
                            + t.getLinha() + ".");
                    return false;
                }

                if ((tk == 27) && (nomefunc.equals("abs") == true)) {
                    adicionaAviso("ERRO: Funcao abs chamada com mais de um par\u00e2metro na linha "
                            + t.getLinha() + ".");
                    return false;
                }

                if ((tk == 27) && (nomefunc.equals("strlen") == true)) {
                    adicionaAviso("ERRO: fun\u00e7\u00e3o strlen chamada com mais de um par\u00e2metro na linha " + t
                            .getLinha() + ".");
                    return false;
                }

                // pow exige dois parametros.

                if ((nomefunc.compareTo("pow") == 0) && (tk != 27)) {
                    adicionaAviso("fun\u00e7\u00e3o pow exige dois par\u00e2metros na linha "
                            + t.getLinha() + ".");
                    return false;
                }

                // verifica o parametro em strcmp, strlen e strcpy

                if ((nomefunc.compareTo("strlen") == 0)
                        || (nomefunc.compareTo("strcpy") == 0)
                        || (nomefunc.compareTo("strcmp") == 0)) {
                    // The first argument passes only as an unindexed vector variable of type 19
                    // with 8-bit elements, unless the expression contains struct operations, which
                    // skips the whole check.
                    if (((PCabeca.nE.nodoVar == null)
                            || (PCabeca.nE.nodoVar.numbits != 8)
                            || (PCabeca.nE.getTipoRetorno() != 19)
                            || (PCabeca.nE.nodoVar.vetor != true) || (PCabeca.nE.filhoE != null))
                            && (PCabeca.nE.existemOperacoesStruct() == false))
                        {
                        adicionaAviso("fun\u00e7\u00e3o " + nomefunc
                                + " exige par\u00e2metro string (vetor de char) na linha "
                                + t.getLinha() + ".");
                        return false;
                    }

                }

                // malloc

                if ((tk == 27) && (nomefunc.equals("malloc") == true)) {
                    adicionaAviso("ERRO: Funcao 'malloc' chamada com mais de um par\u00e2metro na linha "
                            + t.getLinha()
                            + "."
                            + " Deve receber apenas um par\u00e2metro do tipo int representando tamanho do trecho de mem\u00f3ria a reservar.");
                    return false;
                }

                if ((nomefunc.equals("malloc") == true)
                        && (PCabeca.nE.getTipoRetorno() != 19)) {
                    adicionaAviso("fun\u00e7\u00e3o 'malloc' exige par\u00e2metro inteiro na linha "
                            + t.getLinha() + ".");
                    return false;
                }

                // free

                if ((tk == 27) && (nomefunc.equals("free") == true)) {
                    adicionaAviso("ERRO: Funcao 'free' chamada com mais de um par\u00e2metro na linha "
                            + t.getLinha()
                            + "."
                            + " Deve receber apenas um par\u00e2metro ponteiro que aponta para o trecho de mem\u00f3ria a liberar.");
                    return false;
                }

                if ((nomefunc.equals("free") == true)) {
                    if (PCabeca.nE.tipoNodo != 5) {
                        adicionaAviso("fun\u00e7\u00e3o 'free' exige uma vari\u00e1vel como par\u00e2metro na linha "
                                + t.getLinha() + ".");
                        return false;
                    }

                    if (PCabeca.nE.nodoVar == null) {
                        adicionaAviso("fun\u00e7\u00e3o 'free' exige uma vari\u00e1vel como par\u00e2metro na linha "
                                + t.getLinha() + ".");
                        return false;
                    }

                    if (PCabeca.nE.nodoVar.getPonteiro() == false) {
                        adicionaAviso("fun\u00e7\u00e3o 'free' exige um ponteiro para uma posi\u00e7\u00e3o de mem\u00f3ria como par\u00e2metro na linha "
                                + t.getLinha() + ".");
                        return false;
                    }

                }
            }

            // Counts the arguments parsed so far, the first one included.
            int numpar = 1;

            // Consome mais expressoes, se ha...

            while (tk == 27) {
                numpar++;
                t = a.nextToken();

                tk = t.getId();

                PNe3 = new PNodoExp();

                if (!Exp_ou_logico(PNe3, nomeP))
                    return false;

                OTipo var = PNe3.nE.nodoVar;

                // Verifica o segundo parametro de strcpy

                if (nomefunc.compareTo("strcpy") == 0) {
                    if (var == null) {
                        adicionaAviso(
                                new StringBuilder(
                                        "Segundo par\u00e2metro da fun\u00e7\u00e3o strcpy deve ser string na linha ")
                                        .append(t.getLinha()).toString());
                        return false;
                    }

                    // The second strcpy argument must be an unindexed vector, either of type 91 or
                    // of type 19 named "***INDEFINIDO***"; any other combination is rejected.
                    if (((PNe3.nE.getTipoRetorno() != 91) && ((PNe3.nE
                            .getTipoRetorno() != 19) || (var.nome
                            .compareTo("***INDEFINIDO***") != 0)))
                            || (var.vetor != true) || (PNe3.nE.filhoE != null)) {
                        adicionaAviso(
                                new StringBuilder(
                                        "Segundo par\u00e2metro da fun\u00e7\u00e3o strcpy deve ser string na linha ")
                                        .append(t.getLinha()).toString());
                        return false;
                    }

                    // Reached only after a third argument has been parsed, so strcpy accepts at
                    // most two.
                    if ((nomefunc.compareTo("strcpy") == 0) && (numpar == 3)) {
                        adicionaAviso(
                                new StringBuilder(
                                        "fun\u00e7\u00e3o strcpy deve receber apenas tr\u00c3\u0192\u00c2\u00aas par\u00e2metros na linha ")
                                        .append(t.getLinha()).toString());
                        return false;
                    }

                }

                // Arguments form a list through next, with PNe2 always on the last one appended.
                PNe2.nE.next = PNe3.nE;
                PNe2 = PNe3;
                tk = t.getId();

            } // parametros
        }

        if (tk == 36) {
            t = a.nextToken();
            tk = t.getId();

            if (tiporetfunc == -1) {
                tiporetfunc = PCabeca.nE.getTipoRetorno(); // assume o tipo da
            }
            // expressao encontrada.
            // Verifica se os parametros formais sao compativeis com os atuais

            if (ret == 0 && nodoFuncao != null && PCabeca != null
                    && !verifica_par(nodoFuncao.lista_para, PCabeca.nE))
                return false;

            LNe = NodoExp.CriaNodoChamadaFuncao(nomefunc, tiporetfunc, this,
                    nodoFuncao, t.getLinha());

            // A user function not yet in the symbol table is not an error here; the call node is
            // queued in chamadas_pendentes and checked once all the code has been read.
            if ((nodoFuncao == null) && (ret == 0)) // funcao ainda nao
            // declarada: verificada ao final
            {
                chamadas_pendentes[pendentes] = LNe;
                pendentes++;
            }

            PNe.nE = LNe;

            if (PCabeca != null)
                PNe.nE.filhoE = PCabeca.nE;

            return true;
        }

        adicionaAviso("ERRO - 2: Esperava fecha parenteses na linha "
                + t.getLinha() + ". Encontrou a palavra '"
                + t.getLexeme() + "'.");
        return false;
    }

    boolean trata_dim1(OTipo vr, String nomeP, String nomefunc,
                       PNodoExp PNe, PNodoExp PNeLin) {
        // tk indica que esta agora na primeira dimensao do vetor

        t = a.nextToken();
        int tk = t.getId();

        if (vr.vetor != true) {
            adicionaAviso("ERRO: vari\u00e1vel '" + vr.nome
                    + "' n\u00e3o \u00e9 vetor na linha " + t.getLinha());
            return false;
        }

        // A partir deste ponto cada leitura incluira uma leitura
        // do "conteudo real" da variavel.

        if (PNe != null)
            if (vr.nome.startsWith("@"))
                PNe.nE.contVar = new ConteudoVariaveis();

        if (!Exp_Soma_Sub(PNeLin, nomeP))
            return false;

        if (PNeLin.nE.getTipoRetorno() != 19) {
            adicionaAviso("ERRO: Tipo da express\u00e3o de \u00edndice deve ser inteiro na linha "
                    + t.getLinha());
            return false;
        }

        tk = t.getId();

        if (tk != 50) {
            adicionaAviso("ERRO: Esperava fecha colchetes na linha "
                    + t.getLinha());
            return false;
        }

        // On success t is left on the token after ']', where trata_dimensao looks for a second
        // '['.
        t = a.nextToken();
        tk = t.getId();

        // Stopping after one index is allowed only for plain vectors; a variable with a second
        // dimension (inicioC != -1) must be indexed with both.
        if (tk != 48) {
            if (vr.inicioC != -1) {
                adicionaAviso("ERRO: vari\u00e1vel " + nomefunc
                        + " \u00e9 matriz. Esperava [ na linha " + t.getLinha());
                return false;
            }
        }
        return true;
    }

    boolean trata_dim2(OTipo vr, String nomeP, String nomefunc,
                       PNodoExp PNe, PNodoExp PNeCol) {
        // tk indica que esta na segunda dimensao do vetor

        if (vr.inicioC == -1) {
            adicionaAviso("ERRO: Vetor " + nomefunc
                    + " tem somente uma dimens\u00e3o na linha " + t.getLinha());
            return false;
        }

        t = a.nextToken();

        if (!Exp_Soma_Sub(PNeCol, nomeP))
            return false;

        if (PNeCol.nE.getTipoRetorno() != 19) {
            adicionaAviso("ERRO: Tipo da express\u00e3o de \u00edndice deve ser inteiro na linha "
                    + t.getLinha());
            return false;
        }

        int tk = t.getId();

        // On success t is left on the token after the second ']'.
        if (tk == 50) {
            t = a.nextToken();
            tk = t.getId();
            return true;
        }

        adicionaAviso("ERRO: Esperava fecha colchetes na linha "
                + t.getLinha() + ". Encontrou a palavra '"
                + t.getLexeme() + "'.");
        return false;
    }

    boolean trata_dimensao(OTipo vr, String nomeP, String nomefunc,
                           PNodoExp PNe, PNodoExp PNeLin, PNodoExp PNeCol) {
        int tk = t.getId();

        // Without a leading '[' nothing is consumed and the call still succeeds.
        if (tk == 48) // int a[10][20];
        {
            if (!trata_dim1(vr, nomeP, nomefunc, PNe, PNeLin))
                return false;

            // The row index expression becomes the left child of the variable node.
            PNe.nE.filhoE = PNeLin.nE;
            tk = t.getId();
            if (tk == 48) // int a[10][20];
                if (!trata_dim2(vr, nomeP, nomefunc, PNe, PNeCol))
                    return false;

            tk = t.getId();
        }
        return true; // dados consumidos.
    }

    private boolean Cast(PNodoExp pNodoCast, String nomeP) {
        int tk = t.getId();
        // Saved so a parenthesis that turns out not to be a cast can be re-read from its start.
        int pos = a.getPosition();

        if (tk != 35)
            return false;

        t = a.nextToken();
        tk = t.getId();

        StructType st = null;
        int tipoRetorno;
        boolean ponteiro = false;
        int contOperadoresIndirecao = 0;
        if ((tk == 19) || (tk == 91) || (tk == 20))
            tipoRetorno = tk;
        else {
            // Structs are looked up in the scope of the function being parsed.
            OFuncao nodoFuncao = confFunc(nomeP);
            if (tk == 126) {
                t = a.nextToken();
                tk = t.getId();
                if (tk != 25) {
                    adicionaAviso("Esperava identificador da struct para o cast na linha "
                            + t.getLinha()
                            + "."
                            + " Encontrou a palavra '"
                            + t.getLexeme() + "'.");
                    return false;
                }
                st = buscaStructPorNome(t.getLexeme(), nodoFuncao);
                if (st == null) {
                    adicionaAviso("Struct '"
                            + t.getLexeme()
                            + "' n\u00e3o reconhecida no cast da linha "
                            + t.getLinha());
                    return false;
                }
                tipoRetorno = 126;
            } else {
                if (tk == 25) {
                    // An identifier is tried first as a struct type, then as a simple type.
                    st = buscaStructPorTipo(t.getLexeme(), nodoFuncao);
                    if (st == null) {
                        TipoSimples tp = resolveTipoSimples(t.getLexeme());
                        if (tp != null) {
                            tipoRetorno = tp.getTipo();
                            if (tp.getPonteiro()) {
                                ponteiro = true;
                                contOperadoresIndirecao = tp
                                        .getContOperadorIndirecao();
                            }
                        } else {
                            // The identifier is neither a struct type nor a simple type, so this
                            // is not a cast; rewinding the lexer lets the caller parse the
                            // parenthesis as an ordinary expression.
                            a.setPosition(pos);
                            return false;
                        }
                    } else {
                        tipoRetorno = 126;
                    }
                } else {
                    a.setPosition(pos);
                    return false;
                }
            }
        }
        t = a.nextToken();
        tk = t.getId();
        if (tk == 29) {
            ponteiro = true;
            // Each 29 adds one level of indirection on top of any the type already carries; a
            // simple type with count 1 followed by two 29 tokens gives 3.
            while (tk == 29) {
                contOperadoresIndirecao++;
                t = a.nextToken();
                tk = t.getId();
            }
        }

        NodoExp nodoCast = NodoExp.CriaNodoOperador(new Operacao(120),
                this);
        nodoCast.setTipoRetorno(tipoRetorno);
        if (ponteiro)
            nodoCast.setCountOperadorIndirecao(contOperadoresIndirecao);
        // The node is stored before the closing parenthesis is checked, so pNodoCast holds it even
        // when false is returned below.
        pNodoCast.nE = nodoCast;

        if (tk != 36) {
            adicionaAviso(
                    "ERRO: Esperava fecha par\u00c3\u0192\u00c2\u00aanteses no final do cast na linha "
                            + t.getLinha() + ". Encontrou a palavra '"
                            + t.getLexeme() + "'.");
            return false;
        }
        return true;
    }

}
