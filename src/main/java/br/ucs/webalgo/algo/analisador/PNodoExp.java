/*
 * Mutable holder for one NodoExp reference, which starts as null.
 */
package br.ucs.webalgo.algo.analisador;

public class PNodoExp
{
	NodoExp nE = null;
}
