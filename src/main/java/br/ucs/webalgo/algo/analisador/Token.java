package br.ucs.webalgo.algo.analisador;

/**
 * Símbolo devolvido pelo analisador léxico: identificador do token, lexema, posição do seu
 * início no fonte e linha em que está.
 */
public class Token {

	private int id;
	private String lexeme;
	private int position;
	private int linha;

	public Token(int id, String lexeme, int position, int linha) {
		this.id = id;
		this.lexeme = lexeme;
		this.position = position;
		this.linha = linha;
	}

	public int getId() {
		return id;
	}

	public String getLexeme() {
		return lexeme;
	}

	public int getPosition() {
		return position;
	}

	public int getLinha() {
		return linha;
	}

}
