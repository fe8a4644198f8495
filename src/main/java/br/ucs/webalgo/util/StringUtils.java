/*
 * Helpers for building request strings from lists and for checking problem registration input.
 * Each validator returns null when the input passes and otherwise a message for the first rule
 * that failed.
 */
package br.ucs.webalgo.util;

import java.util.List;

public class StringUtils {

    /**
     * Joins valores with "|" only between elements: ["a","b","c"] gives "a|b|c", one element gives
     * that element alone, and an empty list gives "".
     */
    public static String converteParaEnvioComPipe(List<String> valores) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < valores.size(); i++) {
            String entrada = valores.get(i);

            sb.append(entrada);

            if (i < valores.size() - 1)
                sb.append("|");
        }

        return sb.toString();
    }

    /**
     * Same join as converteParaEnvioComPipe, with a single space as the separator.
     */
    public static String converteParaEnvioComEspaco(List<String> valores) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < valores.size(); i++) {
            String entrada = valores.get(i);

            sb.append(entrada);

            if (i < valores.size() - 1)
                sb.append(" ");
        }

        return sb.toString();
    }

    /**
     * Checks the fields in the order code, description, hint, keywords, inputs, outputs and
     * reports only the first one that is null or empty; a string of spaces counts as filled.
     */
    public static String validaCadastroProblema(String codProblema, String descricao, String dica, String chaves, String entradas, String saidas) {
        if (codProblema != null && codProblema.length() > 0) {
            if (descricao != null && descricao.length() > 0) {
                if (dica != null && dica.length() > 0) {
                    if (chaves != null && chaves.length() > 0) {
                        if (entradas != null && entradas.length() > 0) {
                            if (saidas != null && saidas.length() > 0)
                                return null;
                            else
                                return "As sa\u00c3\u00addas do problema precisam ser informadas!";
                        }
                        return "As entradas do problema precisam ser informadas!";
                    }
                    return "As palavras chave do problema precisam ser informadas!";
                }
                return "As dicas do problema precisam ser informadas!";
            }
            return "A descri\u00c3\u00a7\u00c3\u00a3o do problema precisa ser informada!";
        }
        return "O c\u00c3\u00b3digo do problema precisa ser informado!";
    }

    /**
     * nome must not be null. It is upper-cased first, so "s00000001" passes just like "S00000001".
     */
    public static String validaNomeProblema(String nome) {
        String codP = nome.toUpperCase();
        if (codP.length() != 9)
            return "O nome deve ter 9 caracteres  ex: S00000001";
        if (!(codP.startsWith("S") || codP.startsWith("C") || codP.startsWith("I") || codP.startsWith("V") || codP.startsWith("M") || codP.startsWith("F")  || codP.startsWith("R") || codP.startsWith("G")) )
            return "A primeira letra do c\u00c3\u00b3digo deve ser o tipo: S-C-I-V-M-F-R-G";

        // The eight characters after the type letter must parse as an int; eight digits reach at
        // most 99999999, well inside int range.
        String sNumero = codP.substring(1);
        try {
            Integer.parseInt(sNumero);
        } catch (NumberFormatException nfe) {
            return "Do segundo ao nono elemento devem ser n\u00c3\u00bameros, ex: S00000001";
        }
        return null;
    }
}
