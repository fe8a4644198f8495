/*
 * Collects warning lines in one shared instance and writes them to a file in a given directory.
 * GetRepositorioAvisos creates or reuses the instance, clears its lines and resets it to
 * non-compilation mode with the error suffix, so setCompilacao and setCompOK must be called after
 * it to change those. GeraArquivoAvisos then builds the path and hands the whole list to
 * GeradorArquivos.
 */
package br.ucs.webalgo.algo.analisador;

import br.ucs.webalgo.util.GeradorArquivos;

import java.util.ArrayList;
import java.util.List;

public class RepositorioAvisos
{
	private List<String> listaAvisos    = new ArrayList<String>();
	private String diretorio        = null;
	private String nomeArquivo = null;
	
	private boolean compilacao = false;

	public void setCompilacao(boolean inComp)
	{
		compilacao = inComp;
	}
	
	private static String SUFIXO_ARQ_AVISOS_COMP     = "COMPILADO";
	private static String SUFIXO_ARQ_AVISOS_ERRO_COMP = "ERR_COMP";
	
	private String sufixoArquivoStatusAvisos = null;
	
	public void setCompOK()
	{
		sufixoArquivoStatusAvisos = SUFIXO_ARQ_AVISOS_COMP;
  }

	public void setCompErro()
	{
		sufixoArquivoStatusAvisos = SUFIXO_ARQ_AVISOS_ERRO_COMP;
  }
	
	private static final String EXTENSAO_ARQUIVO = "werr";
	
	private RepositorioAvisos(String inDiretorio, String inNomeArquivo)
	{
		this.diretorio    = inDiretorio;
		this.nomeArquivo = inNomeArquivo;
	}
	
	private static RepositorioAvisos singleton = null;
	
	public static RepositorioAvisos GetRepositorioAvisos(String inDiretorio, String inNomeArquivo)
	{
		if (singleton == null)
			singleton = new RepositorioAvisos(inDiretorio, inNomeArquivo);
		else
		{
			singleton.diretorio    = inDiretorio;
			singleton.nomeArquivo = inNomeArquivo;
			singleton.Limpar();
		}
		singleton.setCompilacao(false);
		singleton.setCompErro();
		return singleton;
	}
	
	public void adicionaAviso(String linha)
	{
		// Each warning is stored with a trailing newline.
		listaAvisos.add(linha + "\n");
	}
	
	public void Limpar()
	{
		listaAvisos.clear();
	}
	
	public void GeraArquivoAvisos()
	{
		// Example: directory d and name p give d/p.werr, or d/p_COMPILADO.werr when compilacao is
		// true after setCompOK.
		String arquivoDiretorioAbsoluto = diretorio + "/" + nomeArquivo;
		if (compilacao)
			arquivoDiretorioAbsoluto += "_" + sufixoArquivoStatusAvisos;
		arquivoDiretorioAbsoluto += "." + EXTENSAO_ARQUIVO;
		
		GeradorArquivos gerador = GeradorArquivos.GetGeradorArquivos();
		gerador.GeraArquivo(arquivoDiretorioAbsoluto, listaAvisos);
	}
}
