/*
 * Wraps a status text; isOK holds only for exactly "ok", and null gives false.
 */
package br.ucs.webalgo.model;

public class Status {

	private String status;

	public String getStatus() {
		return status;
	}

	public boolean isOK() {
		return "ok".equals(status);
	}

	@Override
	public String toString() {
		return "Status [status=" + status + "]";
	}

}
