/*
 * Lazily created singleton that holds the application settings in a static Properties object. The
 * object is loaded from preferencias.properties in the working directory when the instance is
 * first built. Typed getters read keys and fall back to defaults when a key is missing or
 * unparsable, and setters write normalized strings into the same object. Changes stay in memory
 * until salva writes the whole set back to the file. Load and save errors are printed and
 * otherwise ignored.
 */
package br.ucs.webalgo.business;

import br.ucs.webalgo.algo.analisador.Constantes;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Classe para o gerenciamento das preferencias do sistema
 *
 */
public class GerenciadorPreferencias {

	/**
	 * A relative path, so the file is resolved against the process's working directory.
	 */
	public static final String ARQUIVO = "preferencias.properties"; 
	public static final String CONFIGURACAO_LOG = "log.properties"; 	
	public static final int PERC_MIN = 50;
	public static final int PERC_MAX = 100;
	public static final int PERC_INIT = 50;
	public static final int PERC_STEP = 10;
	/**
	 * Indentation width used when the stored value is missing or not an integer.
	 */
	public static final int IDENTACAO_INICIAL = 2;
	public static final String PADRAO_CONSOLE = "false";
	public static final String PADRAO_JANELA_RESULTADO = "false";
	public static final String PADRAO_TABELA_VARIAVEIS = "true";
	
	/**
	 * Keys under which each setting is stored in the properties file.
	 */
	public static final String ABRE_JANELA_RESULTADO = "abre.janela.resultado";	
	public static final String CARACTER_SEPARADOR_RESULTADOS = "caracter.separador.resultados";
	public static final String QUANTIDADE_ESPACOS_IDENTACAO = "quantidade.espacos.identacao";
	public static final String USA_CONSOLE = "usa.console";
	public static final String TAMANHO_CONSOLE = "tamanho.console";
	public static final String TABELA_VARIAVEIS = "tabela.variaveis";
	public static final String LINGUAGEM_PROGRAMACAO = "linguagem.programacao";
	public static final String USUARIO = "usuario";
	public static final String SENHA = "senha";
	
    private static GerenciadorPreferencias instancia;
    private static Properties properties;	
    
    /**
     * Because properties is static, each construction replaces it; only getInstancia constructs,
     * and only while instancia is still null.
     */
    private GerenciadorPreferencias() {
        properties = new Properties();
        loadProperties();
	}
    
    public static GerenciadorPreferencias getInstancia() {
        if (instancia == null) {
				instancia = new GerenciadorPreferencias();
            }
        return instancia;
    }    
	
	private void loadProperties() {
        try {
			// A missing or unreadable file leaves the set empty, so every getter returns its
			// default.
			properties.load(new FileInputStream(ARQUIVO));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
    }

    private static void saveProperties() {
    	try {
			// Overwrites the file with every current entry, including values never changed since
			// loading.
			properties.store(new FileOutputStream(ARQUIVO), "#");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    public void salva() {
    	saveProperties();
    }
    
	/**
	 * A missing key reads as false, and so does any value other than "true" in any letter case, as
	 * Boolean.valueOf decides.
	 */
	private static Boolean getPropriedadeLogica(String nome) { // Aqui jah deve vir devidamente conferida
    	if(properties.get(nome) == null) {
    		return false;
    	} else {
    		return Boolean.valueOf((String)properties.get(nome));
    	}
	}
	
	private static String getPropriedadeString(String nome) { // Aqui jah deve vir devidamente conferida
		return (String) properties.get(nome);
	}	
	
	/**
	 * Throws NumberFormatException when the key is missing or not a number.
	 */
	private static Integer getPropriedadeInteger(String nome) { // Aqui jah deve vir devidamente conferida
		return Integer.parseInt((String) properties.get(nome));
	}	
	
	/**
	 * Throws NumberFormatException when the key is not a number, and NullPointerException when it
	 * is missing, as Float.parseFloat does.
	 */
	private static Float getPropriedadeFloat(String nome) { // Aqui jah deve vir devidamente conferida
		return Float.parseFloat((String) properties.get(nome));
	}
	
    public boolean deveAbrirJanelaresultado() {
    	return getPropriedadeLogica(ABRE_JANELA_RESULTADO);
    }

    public void setUsaConsole(Boolean usaConsole) {
    	// A null argument stores the default "false".
    	String valor = (usaConsole != null ? usaConsole.toString() : PADRAO_CONSOLE);
    	
    	properties.setProperty(USA_CONSOLE, valor);
    }
    
    
    public boolean usaConsole() {
    	return getPropriedadeLogica(USA_CONSOLE);
    }     
    
    public void setDeveAbrirJanelaresultado(Boolean abrir) {
    	String valor = (abrir != null ? abrir.toString() : PADRAO_JANELA_RESULTADO);
    	
    	properties.setProperty(ABRE_JANELA_RESULTADO, valor);
    }
    
    public void setDeveUsarTabelaVariaveis(Boolean usar) {
    	// A null argument stores "true", even though a missing key reads as false in
    	// deveUsarTabelaVariaveis.
    	String valor = (usar != null ? usar.toString() : PADRAO_TABELA_VARIAVEIS);
    	
    	properties.setProperty(TABELA_VARIAVEIS, valor);
    }

    public boolean deveUsarTabelaVariaveis() {
    	return getPropriedadeLogica(TABELA_VARIAVEIS);
    }  
    
    public String getSeparadorResultados() {
    	String valor = getPropriedadeString(CARACTER_SEPARADOR_RESULTADOS);
    	// Falls back to ";" when the key is missing.
    	return valor != null ? valor : ";";
    }
    
    public String getUsuario() {
    	String valor = getPropriedadeString(USUARIO);
    	// A missing user or password reads as an empty string, never null.
    	return valor != null ? valor : "";
    }

    public String getSenha() {
    	String valor = getPropriedadeString(SENHA);
    	return valor != null ? valor : "";
    }    

    public void setUsuario(String usuario) {
    	String valor = (usuario != null ? usuario : "");
    	
    	properties.setProperty(USUARIO, valor);
    }    
    
    public void setSeparadorResultados(String separador) {
    	String valor = (separador != null ? separador : ";");
    	
    	properties.setProperty(CARACTER_SEPARADOR_RESULTADOS, valor);
    }
    
    /**
     * Returns 2 when the key is missing. A non-integer such as "abc" also returns 2, after
     * printing a message. There is no range check, so "-1" is returned as -1.
     */
    public Integer getQuantidadeEspacosIdentacao() {
    	String valor = getPropriedadeString(QUANTIDADE_ESPACOS_IDENTACAO);
    	Integer espacos = IDENTACAO_INICIAL;
    	if(valor != null) {
	    	try {
	    		espacos = Integer.parseInt(valor);
	    	} catch(NumberFormatException nfe) {
	    		System.out.println("Valor invÃ¡lido para quantidade de espaÃ§os de identaÃ§Ã£o. Precisa ser nÃºmero inteiro!");
	    	}
    	}
    	
    	
    	return espacos;
    }
    
    /**
     * Null or unparsable input stores the default 2, so after this call the key always holds an
     * integer string.
     */
    public void setQuantidadeEspacosIdentacao(String sEspacos) {
    	Integer espacos = IDENTACAO_INICIAL;
    	if(sEspacos != null) {
	    	try {
	    		espacos = Integer.parseInt(sEspacos);
	    	} catch(NumberFormatException nfe) {
	    		System.out.println("Valor invÃ¡lido para quantidade de espaÃ§os de identaÃ§Ã£o. Precisa ser nÃºmero inteiro!");
	    	}
    	}    	
    	
    	properties.setProperty(QUANTIDADE_ESPACOS_IDENTACAO, espacos.toString());
    }
    
    /**
     * Defaults to PERC_INIT, which is 50, when the key is missing or not an integer. The parsed
     * value is returned without checking it against PERC_MIN or PERC_MAX.
     */
    public Integer getTamanhoConsole() {
    	String valor = getPropriedadeString(TAMANHO_CONSOLE);
    	Integer tamanho = PERC_INIT;
    	if(valor != null) {
	    	try {
	    		tamanho = Integer.parseInt(valor);
	    	} catch(NumberFormatException nfe) {
	    		System.out.println("Valor invÃ¡lido para percentual do tamanho da console. Precisa ser nÃºmero inteiro!");
	    	}
    	}
    	return tamanho;
    }
    
    public void setTamanhoConsole(String sTamanho) {
    	Integer tamanho = PERC_INIT;
    	if(sTamanho != null) {
	    	try {
	    		tamanho = Integer.parseInt(sTamanho);
	    	} catch(NumberFormatException nfe) {
	    		System.out.println("Valor invÃ¡lido para percentual do tamanho da console. Precisa ser nÃºmero inteiro!");
	    	}    	
    	}
    	
    	properties.setProperty(TAMANHO_CONSOLE, tamanho.toString());
    }    
    
    /**
     * Missing, unparsable or out-of-range values fall back to LINGUAGEM_PORTUGUES_ESTRUTURADO.
     * Accepted values lie from that constant up to LINGUAGEM_C, inclusive.
     */
    public Integer getLinguagemProgramacao() {
    	String sLinguagem = getPropriedadeString(LINGUAGEM_PROGRAMACAO);
    	Integer linguagem = Constantes.LINGUAGEM_PORTUGUES_ESTRUTURADO;	
    	
    	if(sLinguagem != null) {
    		try {
    			linguagem = Integer.parseInt(sLinguagem);
    		} catch (NumberFormatException nfe) {
    			linguagem = Constantes.LINGUAGEM_PORTUGUES_ESTRUTURADO;
    		}
    		
    		if(linguagem < Constantes.LINGUAGEM_PORTUGUES_ESTRUTURADO || linguagem > Constantes.LINGUAGEM_C) {
        		linguagem = Constantes.LINGUAGEM_PORTUGUES_ESTRUTURADO;
        	}
    	}
    	
    	return linguagem;
    }
    
    /**
     * Any non-null value is stored as given, without a range check; getLinguagemProgramacao resets
     * out-of-range values when it reads them.
     */
    public void setLinguagemProgramacao(Integer linguagem) {
    	if(linguagem == null) { 
    		linguagem = Constantes.LINGUAGEM_PORTUGUES_ESTRUTURADO;
    	}
    	
    	properties.setProperty(LINGUAGEM_PROGRAMACAO, linguagem.toString());
    }
    
    /**
     * True only when the language returned by getLinguagemProgramacao, after its fallback, equals
     * LINGUAGEM_C.
     */
    public boolean isC() {
    	if(getLinguagemProgramacao() == Constantes.LINGUAGEM_C)
    		return true;
    	else
    		return false;
    }

}
