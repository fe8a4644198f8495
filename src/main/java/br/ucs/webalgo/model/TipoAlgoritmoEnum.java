/*
 * Enumerates algorithm categories, each with a one-letter codigo and a display label in tipo. The
 * label is what toString returns and what toArray collects.
 */
package br.ucs.webalgo.model;

public enum TipoAlgoritmoEnum {

	SEQUENCIAL("S", "Sequencial"),
	CONDICIONAL("C", "Condicional"),
	ITERATIVO("I", "Iterativo"),
	VETORES("V", "Vetores"),
	MATRIZES("M", "Matrizes"),
	FUNCOES("F", "Funções"),
	RECURSIVIDADE("R", "Recursividade"),
	GERAL("G", "Geral")
	;
	
	public String getCodigo() {
		return codigo;
	}

	public String getTipo() {
		return tipo;
	}

	TipoAlgoritmoEnum(String codigo, String tipo) {
		this.codigo = codigo;
		this.tipo = tipo;
	}
	
	/**
	 * Scans values() in order, comparing codes case-sensitively; an unknown code or null yields
	 * null rather than an exception.
	 */
	public static TipoAlgoritmoEnum porCodigo(String codigo) {
		for (TipoAlgoritmoEnum item : TipoAlgoritmoEnum.values()) {
			if (item.getCodigo().equals(codigo)) {
				return item;
			}
		}
		return null;
	}
	
	@Override
	public String toString() {
		return getTipo();
	}
	
	public static String[] toArray() {
		TipoAlgoritmoEnum[] tipos = TipoAlgoritmoEnum.values();
		// The result keeps declaration order, so index 0 holds the label of SEQUENCIAL.
		String[] tiposDesc = new String[tipos.length];
		for(int i = 0; i < tipos.length; i++) {
			tiposDesc[i] = tipos[i].tipo; 
		}
		return tiposDesc;
	}

	private final String codigo;
	private final String tipo;

}
