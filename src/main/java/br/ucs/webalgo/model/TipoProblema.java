/*
 * Declares an empty class with no fields or methods.
 */
package br.ucs.webalgo.model;

public class TipoProblema {

}
