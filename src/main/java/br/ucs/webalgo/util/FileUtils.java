package br.ucs.webalgo.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.ImageIcon;

public class FileUtils {

	/**
	 * Conteúdo do arquivo em UTF-8, ou null se não puder ser lido.
	 */
	public static String file2String(File arquivo) {
		try {
			return new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void string2File(String conteudo, File arquivo) throws IOException {
		Files.write(arquivo.toPath(), conteudo.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Ícone lido do classpath.
	 */
	public static ImageIcon getImageIcon(String caminho) {
		return new ImageIcon(FileUtils.class.getClassLoader().getResource(caminho));
	}

}
