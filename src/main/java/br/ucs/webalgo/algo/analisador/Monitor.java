/*
 * Lets a thread block in espera until another thread calls notifica on it.
 */
package br.ucs.webalgo.algo.analisador;

public class Monitor {
	public synchronized void espera() {
		try {
			wait();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void notifica() {
		notify();
	}

}
