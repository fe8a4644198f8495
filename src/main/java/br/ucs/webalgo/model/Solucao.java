/*
 * Holds an int custo, a String algo, an IO array and a Date. It is built either with an IO array
 * or from a date string, which is parsed by one static formatter shared by every instance, in the
 * pattern day/month/year hour:minute:second.
 */
package br.ucs.webalgo.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class Solucao {

	private int custo;
	
	public String algo;
	
	private IO[] io;
	
	private Date data;
	
	private static final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss"); 
	
	public Solucao() {
		
	}
	
	public Solucao(int custo, String algo, IO[] io) {
		this.custo = custo;
		this.algo = algo;
		this.io = io;
	}
	
	/**
	 * This constructor never sets io, so getIo returns null for objects built this way.
	 */
	public Solucao(String sData, int custo, String algo) {
		this.custo = custo;
		this.algo = algo;
		try {
			// SimpleDateFormat is not thread-safe and the formatter is shared by every instance.
			synchronized (formatter) {
				this.data = formatter.parse(sData);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public int getCusto() {
		return custo;
	}

	public void setCusto(int custo) {
		this.custo = custo;
	}

	public String getAlgo() {
		return algo;
	}

	public void setAlgo(String algo) {
		this.algo = algo;
	}

	public IO[] getIo() {
		return io;
	}

	public void setIo(IO[] io) {
		this.io = io;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "Solucao [custo=" + this.custo + ", algo=" + this.algo + ", io=" + Arrays.toString(this.io) + ", data=" + this.data + "]";
	}
	
}
