package br.ucs.webalgo.algo.analisador;

import br.ucs.webalgo.algo.gui.AlgoPanel;

/**
 * Parser methods report each error through adicionaAviso and return false at the first one,
 * leaving the shared token wherever the error was found.
 */
public class ASintaticoC extends Constantes implements Runnable, IntfASintatico {

    public ALexicoC a;
    Token t;
    AlgoPanel screen;

    // Reconhece o comando printf
    //              comando printf(especificadorformato);
    //              comando printf(especificadorformato , lista_de_expressoes);
    boolean escrita(String nomeP, boolean saltalinha) {

        // The include check comes before any token is read, so on failure the token stream is
        // untouched.
        if (a.inc_stdio == false) {
            adicionaAviso("ERRO: Comando printf não reconhecido. Incluir #include <stdio.h> no início do programa");
            return false;
        }

        t = a.nextToken();
        int tk = t.getId();

        if (tk != 35) {
            adicionaAviso("ERRO: Esperava o '(' na linha " +
                t.getLinha() +
                ". Encontrou a palavra '" +
                t.getLexeme() + "'");
            return false;
        }

        t = a.nextToken();
        tk = t.getId();

        if (tk != 23) {
            adicionaAviso("ERRO: Esperava o especificador de formato do printf " +
                "na linha " +
                t.getLinha() +
                ". Encontrou a palavra '" +
                t.getLexeme() +
                "'");
            return false;
        }

        String espec_formato = t.getLexeme();

        t = a.nextToken();
        tk = t.getId();

        /*
         * se o especificador de formato é o único parâmetro e não possui %,
         * ou seja, é só uma string constante, escreve a string diretamente
         */
        if ((tk == 36) && (espec_formato.contains("%") == false)) {
            espec_formato = trata_caracteres_especiais(espec_formato);
            t = a.nextToken();
            tk = t.getId();
            PNodoExp pne = new PNodoExp();
            pne.nE = NodoExp.CriaNodoConstanteLiteral(espec_formato);
            // The line number comes from the token after ')', normally the semicolon.
            Intermediario nodo = Intermediario.CriaComandoEscritaNumerico(t.getLinha(), pne, screen, this);
            cadLinha(nodo);

            if (tk != 61) {
                adicionaAviso("ERRO: Esperava ponto-e-vírgula na linha " +
                    t.getLinha() +
                    ". Encontrou a palavra '" +
                    t.getLexeme() +
                    "'");
                return false;
            }

            // On success the token after ';' is loaded, the same position the other success path
            // leaves.
            t = a.nextToken();
            tk = t.getId();
            return true;
        } else { // há expressões após o especificador de formato
            // Verificando os tipos de formatos validos do especificador de
            // formato
            int tam = espec_formato.length();
            /*
             * %d - signed decimal integer, %i - signed decimal integer,
             * %f - decimal floating point, %c - single character,
             * %s - string of characters. Os tipos possiveis são: d, i, f, c, s,
             * além de %, dígitos e '.'. Caso não atender é erro
             */
            for (int i = 0; i < tam; i++) {
                // This check only looks at the character right after %. Digits and '.' are
                // accepted here so that lista_exp can parse width and precision.
                if (espec_formato.charAt(i) == '%') {
                    if (i == (tam - 1)) {
                        adicionaAviso("ERRO: Caracter % no final do especificador de formato na linha " +
                            t.getLinha());
                        return false;
                    }
                    i++;
                    char c = espec_formato.charAt(i);
                    if ((c != 'd') &&
                        (c != 'i') &&
                        (c != 'f') &&
                        (c != 'c') &&
                        (c != 's') &&
                        (c != '%') &&
                        ((c < '0') || (c > '9')) &&
                        (c != '.')) {
                        adicionaAviso(
                            "ERRO: Caracter " + c + " invalido apos caracter % no especificador de formato na linha " +
                                t.getLinha());
                        return false;
                    }
                }
            }

            if (tk != 27) {
                adicionaAviso("ERRO: Esperava vírgula na linha " +
                    t.getLinha() +
                    ". Encontrou a palavra '" +
                    t.getLexeme() +
                    "'");
                return false;
            }

            t = a.nextToken();
            tk = t.getId();

            if (!lista_exp(nomeP, espec_formato)) {
                return false;
            }

            // lista_exp moves the shared token, so the id must be read again here.
            tk = t.getId();
            if (tk != 36) {
                adicionaAviso("ERRO: Esperava o ')' na linha " +
                    t.getLinha() +
                    ". Encontrou a palavra '" +
                    t.getLexeme() +
                    "'.");
                return false;
            }

            t = a.nextToken();
            tk = t.getId();
            if (tk != 61) {
                adicionaAviso("ERRO: Esperava ponto-e-vírgula na linha " +
                    t.getLinha() +
                    ". Encontrou a palavra '" +
                    t.getLexeme() +
                    "'");
                return false;
            }

            t = a.nextToken();
            tk = t.getId();

            return true;
        }
    }


    /**
     * Percorre o especificador de formato do printf, gerando a escrita dos
     * trechos literais e, para cada %, lendo a expressão correspondente da
     * lista de parâmetros.
     */
    boolean lista_exp(String nomeP, String espec_formato) {
        PNodoExp Ne;
        String exp;
        int pos; // guarda posicao atual no string
        String tamtotal;
        String tamapos;
        boolean fillzeros;
        pos = 0;
        while (pos < espec_formato.length()) {
            if (pos < espec_formato.length() && espec_formato.charAt(pos) != '%') { // procura pela string
                exp = "";
                while (pos < espec_formato.length() && espec_formato.charAt(pos) != '%') {
                    // A backslash followed by n becomes a real newline; any other escape is kept
                    // with its backslash.
                    if (espec_formato.charAt(pos) == '\\') { // se tem barra
                        // invertida
                        pos++;
                        if (espec_formato.charAt(pos) == 'n') { // e n
                            exp += "\n";
                        } else { // não
                            exp += "\\" + espec_formato.charAt(pos);
                        }
                    } else {
                        exp += espec_formato.charAt(pos);
                    }
                    pos++;
                }
                // Each literal run between specifiers becomes its own write command, emitted
                // before the argument that follows it.
                PNodoExp pne = new PNodoExp();
                pne.nE = NodoExp.CriaNodoConstanteLiteral(exp);
                Intermediario nodo = Intermediario.CriaComandoEscritaNumerico(t.getLinha(), pne, screen, this);
                cadLinha(nodo);
            }
            if (pos != espec_formato.length()) {
                pos++; // pula o %
                if (pos >= espec_formato.length()) {
                    adicionaAviso("ERRO: Esperava caracter d,i,f,c ou s após % no especificador de formato na linha " +
                        t.getLinha() + ". Encontrou fim do especificador de formato");
                    return false;
                }
                char tipo = espec_formato.charAt(pos);
                pos++;
                tamtotal = "";
                tamapos = "";
                fillzeros = false;
                if (tipo == '0') {
                    fillzeros = true;
                }
                if ((tipo >= '0') && (tipo <= '9')) {
                    while ((tipo >= '0') && (tipo <= '9')) {
                        tamtotal += tipo;
                        // Width digits run up to the first non-digit. A leading 0 turns on zero
                        // fill and still counts in the width, so "%08.2f" gives width 8, zero fill
                        // and 2 decimals.
                        tipo = espec_formato.charAt(pos++);
                    }
                }
                if (tipo == '.') {
                    tipo = espec_formato.charAt(pos++);
                    while ((tipo >= '0') && (tipo <= '9')) {
                        tamapos += tipo;
                        tipo = espec_formato.charAt(pos++);
                    }
                }
                if ((tipo != 'd') &&
                    (tipo != 's') &&
                    (tipo != 'f') &&
                    (tipo != 'i') &&
                    (tipo != 'c')) {
                    adicionaAviso("ERRO: Especificador de tipo inválido na linha " +
                        t.getLinha() + ". Esperava i,d,f,c ou s");
                    return false;
                }

                // If the argument list has already reached ')' while the format still has a %,
                // there are more specifiers than arguments.
                if (t.getId() == 36) {
                    adicionaAviso("ERRO: Há %s a mais no especificador de formato na linha " +
                        t.getLinha());
                    return false;
                }
                Ne = new PNodoExp();
                if (!Exp_Atrib(Ne, nomeP)) {
                    return false;
                }
                // Every type except %s rejects an array variable written without a position; for
                // %s the whole array is accepted.
                if ((tipo == 'd' || tipo == 'i' || tipo == 'f' || tipo == 'c') &&
                    Ne.nE.tipoNodo == 5 &&
                    Ne.nE.nodoVar.vetor &&
                    Ne.nE.filhoE == null) {
                    adicionaAviso("ERRO: Esperava especificação da posição no vetor na linha " +
                        t.getLinha());
                    return false;
                } else if (!(tipo == 'd' || tipo == 'i' || tipo == 'c' || tipo == 's') &&
                    Ne.nE.getTipoRetorno() == 19) {
                    adicionaAviso(
                        "ERRO: Operando inteiro exige especificador de formato inteiro na linha " + t.getLinha());
                    return false;
                } else if (!(tipo == 'f') &&
                    Ne.nE.getTipoRetorno() == 20) {
                    adicionaAviso("ERRO: Operando float exige %f na linha " +
                        t.getLinha());
                    return false;
                }
                Intermediario nodo;
                if (tipo == 'c') {
                    nodo = Intermediario.CriaComandoEscrita(t.getLinha(), Ne, screen, this, 1);
                } else if (tipo == 's') {
                    nodo = Intermediario.CriaComandoEscrita(t.getLinha(), Ne, screen, this, 2);
                } else {
                    nodo = Intermediario.CriaComandoEscritaNumerico(t.getLinha(), Ne, screen, this);
                }
                int vTamTotal = 0;
                if (!tamtotal.equalsIgnoreCase("")) {
                    vTamTotal = Integer.parseInt(tamtotal, 10);
                }
                nodo.tamanhototal = vTamTotal;

                // Without a precision the node gets 6 decimals, and without a width it gets 0;
                // "%5d" yields width 5 and precision 6.
                int vTamApos = 6;
                if (!tamapos.equalsIgnoreCase("")) {
                    vTamApos = Integer.parseInt(tamapos, 10);
                }
                nodo.casasapos = vTamApos;
                nodo.fillZeros = fillzeros;

                cadLinha(nodo);
                // A comma is consumed to reach the next argument; a ')' is left in place for the
                // caller to check.
                if (t.getId() == 27 || t.getId() == 36) {
                    if (t.getId() == 27) {
                        t = a.nextToken();
                    }
                } else {
                    adicionaAviso(
                        "ERRO: Esperava vírgula ou fecha par\u00c3\u0192\u00c2\u00aanteses no especificador de formato na linha " +
                            t.getLinha() + " Encontrou a palavra '" + t.getLexeme() + "'.");
                    return false;
                }
            }
        }

        // Once the whole format is consumed the token must be ')'; anything else means arguments
        // were left over.
        int tk = t.getId();
        if (tk != 36) {
            adicionaAviso("ERRO: Há %s a menos no especificador de formato na linha " +
                t.getLinha());
            return false;
        }
        return true;
    }

    /**
     * Verifica se o identificador é de uma função pré-definida
     *
     * @return tipo de retorno da função; -2 se a biblioteca necessária não
     *         foi incluída; 0 se não é função pré-definida
     */
    int funcao_pre_def(String nomefunc) {
        // Returns -2 only after posting the warning, so callers need not report the missing
        // include again.
        if (nomefunc.compareTo("sqrt") == 0 || nomefunc.compareTo("fabs") == 0 ||
            nomefunc.compareTo("floor") == 0 || nomefunc.compareTo("round") == 0 ||
            nomefunc.compareTo("pow") == 0) {
            if (a.inc_math == false) {
                adicionaAviso("ERRO: função '" + nomefunc + "' não definida na linha " + t.getLinha() +
                    ". Incluir #include <math.h>");
                return -2;
            } else {
                return 20;
            }
        } else if (nomefunc.compareTo("abs") == 0) {
            if (a.inc_math == false) {
                adicionaAviso("ERRO: função '" + nomefunc + "' não definida na linha " + t.getLinha() +
                    ". Incluir #include <math.h>");
                return -2;
            } else {
                return 19;
            }
        } else if (((nomefunc.compareTo("strlen") == 0) || (nomefunc.compareTo("strcpy") == 0)) ||
            (nomefunc.compareTo("strcmp") == 0)) {
            if (a.inc_string == false) {
                adicionaAviso("ERRO: função '" + nomefunc + "' não definida na linha " + t.getLinha() +
                    ". Incluir #include <string.h>");
                return -2;
            } else {
                return 19;
            }
        } else if (nomefunc.compareTo("sizeof") == 0) {
            // sizeof is accepted without any include.
            return 19;
        } else if (nomefunc.compareTo("malloc") == 0) {
            if (a.inc_stdlib == false) {
                adicionaAviso("ERRO: função '" + nomefunc + "' não definida na linha " + t.getLinha() +
                    ". Incluir #include <stdlib.h>");
                return -2;
            } else {
                return 130;
            }
        } else if (nomefunc.compareTo("free") == 0) {
            if (a.inc_stdlib == false) {
                adicionaAviso("ERRO: função '" + nomefunc + "' não definida na linha " + t.getLinha() +
                    ". Incluir #include <stdlib.h>");
                return -2;
            } else {
                return 67;
            }
        } else {
            return 0;
        }
    }


    /**
     * Parses the sizeof argument (struct name, primitive type with optional '*', variable or type
     * name) and stores its byte size in PNe as an integer constant.
     */
    private boolean sizeof(PNodoExp PNe, String nomeP) {

        int tk;
        int tipoId;
        int tamanho;
        String nomeVar;

        t = a.nextToken();
        tk = t.getId();

        // The function context found here is used by both struct lookups below.
        OFuncao nodoFuncao = confFunc(nomeP);

        tamanho = 0;

        if (tk == 126) { // struct

            t = a.nextToken();
            tk = t.getId();

            if (tk != 25) { //identificador
                adicionaAviso(
                    "Esperava identificador da struct na chamada da função 'sizeof' na linha " + t.getLinha() +
                        ". Encontrou a palavra " + "'" + t.getLexeme() + "'.");
                return false;
            }

            String nomeStruct = t.getLexeme();

            // After the struct keyword only struct names are searched, not type names.
            StructType st = buscaStructPorNome(nomeStruct, nodoFuncao);

            if (st == null) {
                adicionaAviso("Struct '" + nomeStruct + "' não declarada na linha " + t.getLinha() + ".");
                return false;
            }

            tamanho = st.getTamanhoEmBytes();

            t = a.nextToken();
            tk = t.getId();

            if (tk != 36) { //fecha parênteses
                adicionaAviso(
                    "Esperava fecha par\u00c3\u0192\u00c2\u00aanteses após identificador da struct na chamada da função 'sizeof' na linha " +
                        t.getLinha() +
                        ". Encontrou a palavra " + "'" + t.getLexeme() + "'.");
                return false;
            }

        } else if ((tk == 19) || (tk == 91) || (tk == 20)) { // tipo primitivo

            tipoId = tk;

            t = a.nextToken();
            tk = t.getId();

            // Any number of '*' after the type gives 8 bytes, so int** has the same size as int*.
            if (tk == 29) {

                // ponteiro ocupa 8 bytes
                tamanho = 8;

                while (tk == 29) {
                    t = a.nextToken();
                    tk = t.getId();
                }
            } else {
                //descobre o tamanho primitivo de acordo com o tipo
                tamanho = MemoryChunk.retornaTamanhoTipoPrimitivo(tipoId);
            }

            if (tk != 36) { //fecha parênteses
                adicionaAviso(
                    "Esperava operador de indireção '*' ou fecha par\u00c3\u0192\u00c2\u00aanteses na chamada da função 'sizeof' na linha " +
                        t.getLinha() +
                        ". Encontrou a palavra " + "'" + t.getLexeme() + "'.");
                return false;
            }

        } else if (tk != 25) { //identificador
            adicionaAviso(
                "Esperava identificador ou tipo na chamada da função 'sizeof' na linha " + t.getLinha() + ". " +
                    "Encontrou a palavra " + "'" + t.getLexeme() + "'.");
            return false;
        } else { // identificador

            nomeVar = t.getLexeme();

            // A variable name is tried before a struct type name, so a variable hides a type with
            // the same name.
            OTipo var = confVar(nomeVar, nomeP);

            if (var == null) {

                //se não for variável, então deve ser o nome de um tipo complexo (struct)
                StructType st = buscaStructPorTipo(nomeVar, nodoFuncao);

                if (st == null) {
                    adicionaAviso("Tipo ou variável '" + nomeVar + "' não declarado(a) na linha " + t.getLinha() +
                        ".");
                    return false;
                }

                tamanho = st.getTamanhoEmBytes();

            } else {
                tamanho = var.getTamanhoEmBytes();
            }

            t = a.nextToken();
            tk = t.getId();

            if (tk != 36) { //fecha parênteses
                adicionaAviso(
                    "Esperava fecha par\u00c3\u0192\u00c2\u00aanteses após identificador da struct na chamada da função 'sizeof' na linha " +
                        t.getLinha() +
                        ". Encontrou a palavra " + "'" + t.getLexeme() + "'.");
                return false;
            }
        }

        // The size is fixed at parse time; afterwards the token after ')' is loaded.
        PNe.nE = NodoExp.CriaNodoConstanteInt(tamanho);

        t = a.nextToken();
        tk = t.getId();

        return true;
    }

}
