/*
 * Splits each editor line into tokens for RSyntaxTextArea. getTokenList scans the characters into
 * comments, strings, numbers, words, spaces and one-character symbols, and passes each one to
 * addToken. For words, addToken swaps the plain identifier type for the type found in the map that
 * AbstractTokenMaker builds from getWordsToHighlight.
 */
package br.ucs.webalgo.rsyntaxarea;

import javax.swing.text.Segment;

import org.fife.ui.rsyntaxtextarea.AbstractTokenMaker;
import org.fife.ui.rsyntaxtextarea.Token;
import org.fife.ui.rsyntaxtextarea.TokenMap;

/**
 * Realce de sintaxe do Português Estruturado ("text/algoritmos"): palavras reservadas e tipos que
 * o ALexico reconhece, textos entre aspas, números e comentários de linha (//).
 */
public class AlgoritmoTokenMaker extends AbstractTokenMaker {

	private static final String[] RESERVADAS = { "algoritmo", "fimalgoritmo", "var", "inicio", "para", "de",
			"ate", "passo", "faca", "fimpara", "se", "entao", "senao", "fimse", "repita", "enquanto",
			"fimenquanto", "funcao", "fimfuncao", "procedimento", "fimprocedimento", "retorne", "escolha",
			"caso", "outrocaso", "fimescolha", "interrompa", "e", "ou", "nao", "div", "mod" };
	private static final String[] TIPOS = { "inteiro", "real", "numerico", "literal", "logico", "vetor" };
	private static final String[] FUNCOES = { "leia", "escreva", "escreval", "limpatela" };

	@Override
	public TokenMap getWordsToHighlight() {
		// The map ignores case, so "Algoritmo" and "ALGORITMO" get the same colour as "algoritmo".
		TokenMap mapa = new TokenMap(true);
		for (String palavra : RESERVADAS) {
			mapa.put(palavra, Token.RESERVED_WORD);
		}
		for (String palavra : TIPOS) {
			mapa.put(palavra, Token.DATA_TYPE);
		}
		for (String palavra : FUNCOES) {
			mapa.put(palavra, Token.FUNCTION);
		}
		mapa.put("verdadeiro", Token.LITERAL_BOOLEAN);
		mapa.put("falso", Token.LITERAL_BOOLEAN);
		return mapa;
	}

	@Override
	public void addToken(Segment segment, int start, int end, int tokenType, int startOffset) {
		if (tokenType == Token.IDENTIFIER) {
			// get returns -1 for a word not in the map, which leaves it as a plain identifier.
			int valor = wordsToHighlight.get(segment, start, end);
			if (valor != -1) {
				tokenType = valor;
			}
		}
		super.addToken(segment, start, end, tokenType, startOffset);
	}

	/**
	 * Cada linha é lida sozinha: nenhum token deste realce continua na linha seguinte.
	 */
	@Override
	public Token getTokenList(Segment text, int initialTokenType, int startOffset) {
		resetTokenList();
		char[] c = text.array;
		int fim = text.offset + text.count;
		// Turns an array index into a document offset: with text.offset 100 and startOffset 40,
		// index 105 maps to 45.
		int deslocamento = startOffset - text.offset;
		int i = text.offset;
		while (i < fim) {
			int inicio = i;
			int tipo;
			char ch = c[i];
			if (ch == '/' && i + 1 < fim && c[i + 1] == '/') {
				i = fim;
				tipo = Token.COMMENT_EOL;
			} else if (ch == '"') {
				i++;
				while (i < fim && c[i] != '"') {
					i++;
				}
				// Steps past the closing quote, or stops at the line end when there is none, so an
				// unclosed string runs to the end of the line.
				i = Math.min(i + 1, fim);
				tipo = Token.LITERAL_STRING_DOUBLE_QUOTE;
			} else if (Character.isDigit(ch)) {
				// Dots are taken as well, so "3.14" is one number token.
				while (i < fim && (Character.isDigit(c[i]) || c[i] == '.')) {
					i++;
				}
				tipo = Token.LITERAL_NUMBER_DECIMAL_INT;
			} else if (Character.isLetter(ch) || ch == '_') {
				while (i < fim && (Character.isLetterOrDigit(c[i]) || c[i] == '_')) {
					i++;
				}
				tipo = Token.IDENTIFIER;
			} else if (Character.isWhitespace(ch)) {
				while (i < fim && Character.isWhitespace(c[i])) {
					i++;
				}
				tipo = Token.WHITESPACE;
			} else {
				i++;
				// Every other character is its own token, so "<=" gives two operator tokens.
				tipo = "()[],;".indexOf(ch) >= 0 ? Token.SEPARATOR : Token.OPERATOR;
			}
			// The end index given to addToken is inclusive, hence i - 1.
			addToken(text, inicio, i - 1, tipo, inicio + deslocamento);
		}
		// Ends the line with no continuing token; initialTokenType is not used, because nothing
		// spans lines.
		addNullToken();
		return firstToken;
	}
}
