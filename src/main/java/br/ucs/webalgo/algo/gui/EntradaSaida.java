package br.ucs.webalgo.algo.gui;

import java.util.Arrays;

import javax.swing.JTextPane;

/**
 * Classe que guarda as entradas e saidas dos programas.
 */
public class EntradaSaida {
	
	// Valores separados em array de strings.
	String[] entradas;
	String[] saidas;
	
	// Valores lidos da string 
	String[] lentradas;
	String[] lsaidas;
	
	int[] lcustos;
	private int totE;
	private int atualE;
	private int totS;
	private int atualS;
	
	JTextPane ent;
	JTextPane sai;
	
	int qt;
	int qe;
	int ea;
	
	public EntradaSaida(JTextPane ent, JTextPane sai){
		this.ent = ent;
		this.sai = sai;
		
		qt = 0;
		ea = 0;
	}
	
	/**
	 * Requires carregaES to have run and x in [0, qt).
	 */
	public void setCusto(int x, int y){
		lcustos[x] = y;
	}
	
	/**
	 * @return the qe
	 */
	public int getNEntradas() {
		return qe;
	}
	
	/**
	 * Carrega os dados de entrada e saida nas variaveis qe e qt.
	 * qe = qtd. de entradas
	 * qt = qtd. de saidas</br>
	 * 
	 * entradas separadas por pipes. Ex. => "1,2,3|1,4,6|2,8,5" </br>
	 * saidas idem. ex. a entrada
	 *  
	 * @param ent
	 * @param sai
	 */
	public void carregaES(String ent, String sai){
		
		// Spaces are stripped before splitting, so "1, 2 | 3" is read the same as "1,2|3".
		ent = ent.replaceAll(" ", "");
		sai = sai.replaceAll(" ", "");
		
		// split drops trailing empty pieces: "1,2|3|" gives two entries, not three.
		this.lentradas = ent.split("\\|");
		this.lsaidas = sai.split("\\|");
		
		this.qt = lsaidas.length;
		this.qe = lentradas.length;
		
		// An empty string splits into one empty piece, so qe would be 1; it is forced back to 0
		// here.
		if(this.qe == 1 && ent.length() == 0) this.qe = 0;
		
		// One cost slot per output group; setCusto relies on this having run first.
		this.lcustos = new int[qt];
	}
	
	/**
	 * True when the current group is the last output group; qt counts output groups, not input
	 * ones.
	 */
	public boolean ultima(){
		if(this.ea == this.qt-1) return true;
		return false;
	}
	
	/**
	 * Starts group x from the start: x must be below qe and qt when they are nonzero. A blank
	 * group keeps its total at 0, so proxE/proxS return "" at once.
	 */
	public void entradaNova(int x){
		atualE = 0;
		atualS = 0;
		totE = 0;
		totS = 0;
		
		this.ea = x;
		
		if(qe > 0){
			if(lentradas[x].trim().length() > 0){
				entradas = lentradas[x].split(",");
				totE = entradas.length;
			}
		}
		
		if(qt > 0){
			if(lsaidas[x].trim().length() > 0){
				saidas = lsaidas[x].split(",");
				totS = saidas.length;
			}
		}
	}
	
	/**
	 * Returns the next value of the current group, or "" once all are used.
	 */
	public String proxE(){
		if(totE > atualE){
			atualE++;
		    return entradas[atualE-1];	
		}		
		return "";
	}
	
	public String proxS(){
		if(totS > atualS){
			atualS++;
		    return saidas[atualS-1];	
		}
		return "";
	}
	
	@Override
	public String toString() {
		return "EntradaSaida [entradas=" + Arrays.toString(entradas)
				+ ", saidas=" + Arrays.toString(saidas) + ", lentradas="
				+ Arrays.toString(lentradas) + ", lsaidas="
				+ Arrays.toString(lsaidas) + ", lcustos="
				+ Arrays.toString(lcustos) + ", totE=" + totE + ", atualE="
				+ atualE + ", totS=" + totS + ", atualS=" + atualS + ", ent="
				+ ", qt=" + qt + ", qe="
				+ qe + ", ea=" + ea + "]";
	}
}
