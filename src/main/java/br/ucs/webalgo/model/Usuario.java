/*
 * Plain holder of a user's profile. nome is fixed by the constructor, and every other field stays
 * null until its setter runs.
 */
package br.ucs.webalgo.model;

import java.util.Date;

/**
 * Dados de um usuário do WebAlgo, lidos pelo serviço infoAluno.
 */
public class Usuario {

	private String nome;
	private String login;
	private String email;
	private String ocupacao;
	private String cidade;
	private String estado;
	private String sexo;
	private Date dataUltimoAcesso;
	private Date dataInclusao;

	public Usuario(String nome) {
		this.nome = nome;
	}

	public String getNome() {
		return nome;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getOcupacao() {
		return ocupacao;
	}

	public void setOcupacao(String ocupacao) {
		this.ocupacao = ocupacao;
	}

	/**
	 * cidade, estado, sexo and dataInclusao have setters but no getters, so outside the class they
	 * appear only in toString.
	 */
	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public void setSexo(String sexo) {
		this.sexo = sexo;
	}

	public Date getDataUltimoAcesso() {
		return dataUltimoAcesso;
	}

	public void setDataUltimoAcesso(Date dataUltimoAcesso) {
		this.dataUltimoAcesso = dataUltimoAcesso;
	}

	public void setDataInclusao(Date dataInclusao) {
		this.dataInclusao = dataInclusao;
	}

	@Override
	public String toString() {
		// Lists every field except login; the dates print through Date.toString.
		return "Usuario [nome=" + nome + ", email=" + email + ", ocupacao=" + ocupacao + ", cidade=" + cidade
				+ ", estado=" + estado + ", sexo=" + sexo + ", dataUltimoAcesso=" + dataUltimoAcesso
				+ ", dataInclusao=" + dataInclusao + "]";
	}

}
