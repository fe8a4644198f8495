/*
 * Writes text files through one lazily created shared instance, reached only by GetGeradorArquivos
 * because the constructor is private. Each GeraArquivo overload checks its input, deletes any file
 * at the given path, then writes the content through a PrintWriter and closes it.
 */
package br.ucs.webalgo.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

public class GeradorArquivos {
	private static GeradorArquivos singleton;

	private GeradorArquivos() {
	}

	public static GeradorArquivos GetGeradorArquivos() {
		if (singleton == null)
			singleton = new GeradorArquivos();

		return singleton;
	}

	/**
	 * Returns without touching the file when the path is empty or the list is null or empty; only
	 * after those checks is the old file deleted. Lines are printed as given with no separator
	 * added, so each element must carry its own line break.
	 */
	public void GeraArquivo(String arquivoDiretorioAbsoluto,
							List<String> linhasArquivo) {
		if(arquivoDiretorioAbsoluto.equals(""))
			return;
		
		if(linhasArquivo == null)
			return;
		
		if(linhasArquivo.isEmpty())
			return;
		
		File arquivo = new File(arquivoDiretorioAbsoluto);
		arquivo.delete();
		
		FileWriter escritorArquivo;
		try {
			escritorArquivo = new FileWriter(arquivoDiretorioAbsoluto);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		
		PrintWriter escritor = new PrintWriter(escritorArquivo);
		
		for(String linha : linhasArquivo)
			escritor.print(linha);
		
		escritor.close();
	}

	/**
	 * An empty texto returns before the delete, so an existing file at the path is left as it was.
	 */
	public void GeraArquivo(String arquivoDiretorioAbsoluto, String texto) {
		if(arquivoDiretorioAbsoluto.equals(""))
			return;
		
		if(texto.equals(""))
			return;
		
		File arquivo = new File(arquivoDiretorioAbsoluto);
		arquivo.delete();
		
		FileWriter escritorArquivo;
		try {
			escritorArquivo = new FileWriter(arquivoDiretorioAbsoluto);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		
		PrintWriter escritor = new PrintWriter(escritorArquivo);
		escritor.print(texto);		
		
		escritor.close();
	}
}
