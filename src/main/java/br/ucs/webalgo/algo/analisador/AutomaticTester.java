/*
 * Runs batch tests over a folder of source programs. For each file with the configured extension,
 * it loads the matching ".went" test-case files, parses the source with the analyser for the
 * chosen language and, if parsing succeeds, runs the program once per case, writing an output text
 * file and a warnings file for each. The methods share state through fields: diretorio is set by
 * main or the regression loop, casosTeste is filled by LerCasosTeste and consumed by
 * ExecutarCasosDeTeste, and saidasTexto collects lines sent to GeraTextoSaida during a run.
 * Execute must run before ExecutarCasosDeTeste, because it creates both lists and the analyser.
 */
package br.ucs.webalgo.algo.analisador;

import br.ucs.webalgo.util.GeradorArquivos;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.stream.Collectors;

/**
 * Single shared instance, reached through GetAutomaticTester.
 */
public class AutomaticTester {
	
	/**
	 * Default folder scanned for sources and cases. The three folders below are the regression
	 * folders, visited by ExecutarTestesRegressao.
	 */
	private static final String DIRETORIO_NOVOS_TESTES = "C:/Users/usuario/Documents/Computacao/Trabalho de ConclusÃ£o/TCC 2/testes";
	private static final String DIRETORIO_TESTES_REGRESSAO_OK = "C:/Users/usuario/Documents/Computacao/Trabalho de ConclusÃ£o/TCC 2/testes_ja_executados/ok";
	private static final String DIRETORIO_TESTES_REGRESSAO_ERRO_EXEC = "C:/Users/usuario/Documents/Computacao/Trabalho de ConclusÃ£o/TCC 2/testes_ja_executados/ERRO_EXEC";
	private static final String DIRETORIO_TESTES_REGRESSAO_ERRO_COMP = "C:/Users/usuario/Documents/Computacao/Trabalho de ConclusÃ£o/TCC 2/testes_ja_executados/ERRO_COMP";
	
	/**
	 * Action codes compared with acaoMain in the switch in main.
	 */
	private static final int EXECUTAR_TESTES = 0;
	private static final int LIMPAR_ARQUIVOS = 1;
	private static final int EXECUTAR_TESTES_REGRESSAO = 2;

	/**
	 * Fixed when compiled, so main always takes the branch chosen here, whatever the arguments
	 * are.
	 */
	private static final int acaoMain = AutomaticTester.EXECUTAR_TESTES;
	
	
	private String diretorio;
	private List<String> diretoriosRegressao;
	private String extensaoArquivosFonte;
	/**
	 * Decides which analyser Execute builds. Only LINGUAGEM_C and LINGUAGEM_PORTUGUES_ESTRUTURADO
	 * are handled.
	 */
	private int linguagem=Constantes.LINGUAGEM_C;
	/**
	 * Null until Execute builds one for a source. ExecutarCasosDeTeste then reruns that same
	 * analyser for every case of that source.
	 */
	private IntfASintatico aSintatico;
	private Monitor monitor;
	/**
	 * Lines gathered through GeraTextoSaida during one case, written out by GeraArquivoTextoSaida
	 * and cleared before the next case.
	 */
	private List<String> saidasTexto;
	private List<CasoTestes> casosTeste;
	private static AutomaticTester singleton;
	
	/**
	 * The two lists are not created here. Execute creates them, so the other methods rely on
	 * Execute having run first.
	 */
	private AutomaticTester()
	{
		this.diretorio = AutomaticTester.DIRETORIO_NOVOS_TESTES;
		this.extensaoArquivosFonte = "c";
		this.aSintatico = null;
		this.monitor = new Monitor();
	}
	
	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static AutomaticTester GetAutomaticTester()
	{
		if (AutomaticTester.singleton == null)
		    singleton = new AutomaticTester();
		
		return singleton;
	}
	
	private static String SUFIXO_ARQUIVO_SAIDA_OK = "OK";
	private static String SUFIXO_ARQUIVO_SAIDA_ERRO = "ERRO";
	/**
	 * Holds OK or ERRO. ResetaTextoSaida sets ERRO before each case, so a case's file is marked OK
	 * only if setSaidaOK is called during its run.
	 */
	private String sufixoArquivoStatusSaida;
	public void setSaidaOK()
	{
		this.sufixoArquivoStatusSaida = SUFIXO_ARQUIVO_SAIDA_OK;
	}
	
	public void setSaidaErro()
	{
		this.sufixoArquivoStatusSaida = SUFIXO_ARQUIVO_SAIDA_ERRO;
	}
	
	
	/// Configura texto de saida
	private void ResetaTextoSaida()
	{
		// Drops the previous case's lines so each output file holds only its own case.
		this.saidasTexto.clear();
		this.setSaidaErro();
	}
	
	public void GeraTextoSaida(String texto)
	{
		this.saidasTexto.add(texto);
	}
	
	private static final String SUFIXO_ARQUIVO = "txt";
	private void GeraArquivoTextoSaida(String nomeArquivo)
	{
		// Example: with diretorio "testes", case "soma_1" and status OK, the file is
		// "testes/soma_1_OK.txt".
		String arquivoDiretorioAbsoluto = this.diretorio + "/" + nomeArquivo + "_" + this.sufixoArquivoStatusSaida + "." + AutomaticTester.SUFIXO_ARQUIVO;
		GeradorArquivos gerador = GeradorArquivos.GetGeradorArquivos();
		gerador.GeraArquivo(arquivoDiretorioAbsoluto, this.saidasTexto);
	}
	
	private void printMilestone(String str)
	{
		System.out.println("/******************************************************************");
		System.out.println(str);
		System.out.println("******************************************************************/");
	}
	
	
	/**
	 * Replaces casosTeste with the cases for one source. Each case file may hold a separator line,
	 * an input line and an output line, each marked by a CasoTestes prefix. When a marker appears
	 * more than once, the last line with it wins.
	 */
	private void LerCasosTeste(final String nomeArquivo) throws IOException 
	{
        
		// Clears the previous source's cases so they are not run again for this source.
		this.casosTeste.clear();
        
    	this.printMilestone("Lendo casos de testes de " + nomeArquivo + "\n");
        
        File dir = new File(this.diretorio);
        File[] files = dir.listFiles(new FilenameFilter() {
            public boolean accept(File f, String name) {
                // The match ignores case. For source "soma", "soma_1.went" and "Soma_2.WENT"
                // match, but "somas.went" does not, because of the required "_".
                if ((name.toLowerCase().endsWith(".went")) && (name.toLowerCase().startsWith(nomeArquivo.toLowerCase() + "_")))
                    return true;
                return false;
            }
        } );
        
        this.printMilestone("Leu  " + files.length + " casos de testes");
        
        List<String> fileLines = new ArrayList<String>();
		for (File testCaseFile : files) {
			
	    	this.printMilestone("Lendo caso de testes " + testCaseFile.getName());
		   
		    // The buffer is reused for each file, so it is emptied first.
		    fileLines.clear();
			try (BufferedReader br = new BufferedReader(new FileReader(testCaseFile))) {
				String line;
			    while ((line = br.readLine()) != null) {
			    	fileLines.add(line);
			    }
			}
			
			// Sentinel meaning no separator line was seen. In that case the two-argument
			// constructor applies the default ",".
			String padrao = "PADRAO";
		    String separador = padrao;
			String entradas = "";
			String saidas = "";
			
			for (String str : fileLines)
			{
			   // Each match strips its marker from str, so the checks that follow see only the
			   // rest of the line.
			   if (str.startsWith(CasoTestes.STRING_SEPARADOR_CASO_TESTES))
			   {
		    	    int index = CasoTestes.STRING_SEPARADOR_CASO_TESTES.length();
			    	str = str.substring(index);
			    	separador = str;
			   }	   

			   if (str.startsWith(CasoTestes.STRING_ENTRADAS_CASO_TESTES))
			   {
			    	int index = CasoTestes.STRING_ENTRADAS_CASO_TESTES.length();
			    	str = str.substring(index);
			    	entradas = str;
			   }	   

			   if (str.startsWith(CasoTestes.STRING_SAIDAS_CASO_TESTES))
			   {
			    	int index = CasoTestes.STRING_SAIDAS_CASO_TESTES.length();
			    	str = str.substring(index);
			    	saidas = str;
			   }	   
			}
			
			// A case without inputs or without expected outputs is skipped and never added.
			if (entradas.equals("") || saidas.equals(""))
			    continue;
			

			CasoTestes c;
			if (separador.equals(padrao))
				c = new CasoTestes(entradas,saidas);
			else
				c = new CasoTestes(entradas,saidas, separador);
			
			String nomeArquivoComExtensao = testCaseFile.getName();
			// Keeps the text before the first dot, so "soma_1.went" gives "soma_1". Output and
			// warnings files are named after it.
			int indexPonto = nomeArquivoComExtensao.indexOf(".");
			String nomeArqCaso = nomeArquivoComExtensao.substring(0,indexPonto);
			
			c.setNomeArquivo(nomeArqCaso);
			this.casosTeste.add(c);
	    	this.printMilestone("Caso de testes lido com sucesso");
	}

	}	
	
	
	private void ExecutarCasosDeTeste()
	{
		// For each case, in file-listing order: publish it, clear the output, run, then write the
		// output and the warnings.
		for (int indiceCasosTeste = 0; indiceCasosTeste < this.casosTeste.size(); indiceCasosTeste++)
		{
			CasoTestes caso = this.casosTeste.get(indiceCasosTeste);
			// Set before rodaSincrono, so GetCasoTestesAtual returns this case during the run.
			CasoTestes.setCasoTestesAtual(caso);
			
			this.ResetaTextoSaida();
			
			// Warnings repository keyed by folder and case name, so each case gets its own
			// warnings file.
			RepositorioAvisos repositorioAvisos = RepositorioAvisos.GetRepositorioAvisos(this.diretorio, caso.getNomeArquivo());
			
			
			this.aSintatico.rodaSincrono();

			this.GeraArquivoTextoSaida(caso.getNomeArquivo());
			
			repositorioAvisos.GeraArquivoAvisos();
			
			this.printMilestone("Finalizada execuc\u00c3\u00a3o do caso de testes " + caso.getNomeArquivo());

		}
	}
	
	
	private void ExecutarTestesDepuracao()
	{
		
	}
	
	
	private void Execute() throws IOException
	{

		// Files.walk also descends into subfolders. LerCasosTeste, however, only lists diretorio
		// itself when it looks for cases.
		List<File> filesInFolder = Files.walk(Paths.get(this.diretorio))
        .filter(Files::isRegularFile)
        .map(Path::toFile)
        .collect(Collectors.toList());

	
		// Created again on every call, so each regression folder starts with empty lists.
		this.saidasTexto = new ArrayList<String>();
		this.casosTeste = new ArrayList<CasoTestes>();

		for (final File file : filesInFolder) {
			String nomeArquivoComExtensao = file.getName();
			int indexPonto = nomeArquivoComExtensao.indexOf(".");
			// arquivos sem extensao nao sao fontes
			if (indexPonto < 0)
			    continue;
			String nomeArquivo = nomeArquivoComExtensao.substring(0,indexPonto);
			// The extension is everything after the first dot. "a.test.c" has the extension
			// "test.c" and is skipped.
			String extensao = nomeArquivoComExtensao.substring(indexPonto+1);
			
			/* teste para extensao */
			if (!extensao.equals(this.extensaoArquivosFonte))
			    continue;
			
	    	this.printMilestone("Lendo arquivo " + nomeArquivo + "." + extensao);
			// This repository collects the compile warnings for the whole source. The per-case
			// ones are created later in ExecutarCasosDeTeste.
			RepositorioAvisos repositorioAvisos = RepositorioAvisos.GetRepositorioAvisos(this.diretorio, nomeArquivo);

		    this.LerCasosTeste(nomeArquivo);
		    
		    // A source without valid cases is not even parsed.
		    if (this.casosTeste.isEmpty())
		    {
		    	this.printMilestone("Nenhum caso de testes encontrado para " + nomeArquivo + "\n");
		    	continue;
		    }
		       
		        StringBuilder sb = new StringBuilder();
		        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
		          // Lines are rejoined with '\n', so the analyser gets one string with uniform
		          // line ends.
		          for (String line; (line = br.readLine()) != null; ) {
		            sb.append(line);
		            sb.append('\n');
		          }
		        }
		        String texto = sb.toString();
				DepuradorConsole.GetDepuradorConsole().setTipoDepuracao("COMPILACAO");
				// reconhecimento do arquivo
				if (linguagem == Constantes.LINGUAGEM_C)
					this.aSintatico = new ASintaticoC(texto, repositorioAvisos, monitor);
				else if (linguagem == Constantes.LINGUAGEM_PORTUGUES_ESTRUTURADO)
					this.aSintatico = new ASintatico(texto, null, monitor, 1);
				
				// If linguagem matches neither branch, aSintatico keeps its previous value. Only
				// while it is still null does the whole run end here.
				if (this.aSintatico == null)
				    return;
				    
				repositorioAvisos.setCompilacao(true);
				boolean ok = aSintatico.algoritmo(true);
				repositorioAvisos.GeraArquivoAvisos();
				if (!ok)
				{
			    	this.printMilestone("Reconhecimento do algoritmo falhou. Verifique arquivos de sa\u00c3\u00adda.");
					continue;
				}
			    this.printMilestone("Reconhecimento do algoritmo realizado com sucesso.");

				// Switches the debugger to execution mode and turns debugging off, so the cases
				// run without stepping.
				DepuradorConsole.GetDepuradorConsole().setTipoDepuracao("EXECUCAO");
				// execucao do codigo sem depuracao
				DepuradorConsole.GetDepuradorConsole().desligaDepuracao();
				
				this.ExecutarCasosDeTeste();

		}
	}
	
	/**
	 * Deletes the .txt output and .werr files directly in diretorio, not in its subfolders, and
	 * reports how many were removed.
	 */
	private void LimparArquivos()
	{
		this.printMilestone("Lendo arquivos para limpeza no diretÃ³rio " + this.diretorio + "\n");
        
        File dir = new File(this.diretorio);
        File[] files = dir.listFiles(new FilenameFilter() {
            public boolean accept(File f, String name) {
                if ((name.toLowerCase().endsWith(".txt")) || (name.toLowerCase().endsWith(".werr")))
                    return true;
                return false;
            }
        } );
        
        this.printMilestone("Leu  " + files.length + " arquivos para deletar");
        
        int contDeletados = 0;
		for (File fileToDelete : files) {
		    // Stops at the first file that cannot be deleted, so any later files stay in place.
		    if (!fileToDelete.delete())
		    {
		    	this.printMilestone("Falhou em deletar o arquivo " + fileToDelete.getName());
		    	break;
		    }
		    else
		    	contDeletados++;
		}
		
		this.printMilestone("Limpou " + contDeletados + " arquivos do diretÃ³rio.");
		
	}
	
	
	private void PreparaDiretoriosRegressao()
	{
		this.diretoriosRegressao = new ArrayList<String>();
		
		// Folder order of the regression run: OK, then ERRO_COMP, then ERRO_EXEC.
		this.diretoriosRegressao.add(DIRETORIO_TESTES_REGRESSAO_OK);
		this.diretoriosRegressao.add(DIRETORIO_TESTES_REGRESSAO_ERRO_COMP);
		this.diretoriosRegressao.add(DIRETORIO_TESTES_REGRESSAO_ERRO_EXEC);

	}
	
	private void ExecutarTestesRegressao() throws IOException
	{
		this.PreparaDiretoriosRegressao();
		
		for (String dir : this.diretoriosRegressao)
		{
			// Each folder is cleaned and executed in turn. Afterwards diretorio points to the last
			// folder.
			this.diretorio = dir;
			this.LimparArquivos();
			this.Execute();
		}
		
	}

	
	public static void main(String[] args)
	{
		
		AutomaticTester tester = AutomaticTester.GetAutomaticTester();
		// A pasta dos testes pode vir como primeiro argumento; sem ele, vale a pasta padrão.
		if (args.length > 0)
			tester.diretorio = args[0];
		
		try {
			switch (AutomaticTester.acaoMain)
			{
			case AutomaticTester.LIMPAR_ARQUIVOS:
				tester.LimparArquivos();
			break;
			case AutomaticTester.EXECUTAR_TESTES:
				tester.LimparArquivos();
		    	tester.Execute();
			break;
			case AutomaticTester.EXECUTAR_TESTES_REGRESSAO:
				tester.ExecutarTestesRegressao();
			break;
		}
		} catch (IOException e) {}
	    Scanner scan = new Scanner(System.in);
        System.out.println("Pressione qualquer tecla...");
        // Blocks until a line is read from standard input before main returns.
        scan.nextLine();
  }

}
