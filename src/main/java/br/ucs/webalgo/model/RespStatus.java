/*
 * Wraps a Status and forwards isOK and getStatus to it. When no Status is set, these answer false
 * and null instead.
 */
package br.ucs.webalgo.model;

public class RespStatus {

	private Status resp;
	
	public RespStatus() {
	}

	public RespStatus(Status resp) {
		this.resp = resp;
	}

	public Status getResp() {
		return resp;
	}

	public void setResp(Status status) {
		this.resp = status;
	}

	@Override
	public String toString() {
		return "Resp [status=" + resp + "]";
	}

	public boolean isOK() {
		if(resp == null)
			return false;
		return resp.isOK();
	}
	
	public String getStatus() {
		if(resp == null)
			return null;
		return resp.getStatus();
	}
	
}
