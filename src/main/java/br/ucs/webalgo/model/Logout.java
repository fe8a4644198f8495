/*
 * Holds a single logout text, exposed only through its getter.
 */
package br.ucs.webalgo.model;

public class Logout {

	private String logout;

	public String getLogout() {
		return logout;
	}

}
