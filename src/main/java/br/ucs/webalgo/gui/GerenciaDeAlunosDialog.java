/*
 * Lets a teacher browse students and, for each, the problems and submitted solutions, and writes
 * per-class progress reports. The constructor builds the layout, loads the full student list from
 * the facade of the owning Cliente, and wires every button and list listener. A single click on a
 * student, made through getMouseAdapter, fills the detail fields and problem list. It then
 * installs a listener on the problems list, which in turn installs one on the solutions list, so
 * data flows student, then problem, then solution into solucoesAluno and indice. The Anterior and
 * Próxima buttons page through that list. The class selector and the report action both swap in a
 * new student JList, which filtraAlunos later reads.
 */
package br.ucs.webalgo.gui;

import br.ucs.webalgo.model.CadProblema;
import br.ucs.webalgo.model.Solucao;
import br.ucs.webalgo.model.Turma;
import br.ucs.webalgo.model.Usuario;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.fife.ui.rsyntaxtextarea.AbstractTokenMakerFactory;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.TokenMakerFactory;
import org.fife.ui.rtextarea.RTextScrollPane;

public class GerenciaDeAlunosDialog extends JDialog{
    private static final long serialVersionUID = 1L;
// botoes
    private final JButton jbtOk = new JButton("Fechar");
    private final JButton jbtTurma = new JButton("Turma");
    private final JButton jbtExeTurma = new JButton("Exercicios/Turma");
    private final JButton jbtRelatorio = new JButton("Relatorio");
    /**
     * Shared by every instance; formats both a student's last access in the detail field and the
     * date shown beside the current solution.
     */
    private final static SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    private Cliente parent;  
    /**
     * Static, so every dialog of this class shares one reference; the class selector and the
     * report replace it with a new JList, and the click handlers and filtraAlunos always read
     * whichever list is current.
     */
    private static JList alunos = null;
    private JList problemas;
    private JList solucoes;
    // Os ouvintes de clique postos por último nas listas de problemas e de soluções
    private MouseAdapter ouvinteProblemas, ouvinteSolucoes;
    /**
     * Problem code picked last in the problems list, stored here because the solutions-list
     * listener reads it when a solution is clicked.
     */
    private String codigoProblema;
    /**
     * Versions of the chosen solution, filled by a solutions-list click; null or empty means the
     * viewer shows nothing.
     */
    private List<Solucao> solucoesAluno;
    /**
     * Position in solucoesAluno being shown; reset to 0 on each load and kept between 0 and size -
     * 1 by the paging methods.
     */
    private int indice = 0;
    private JLabel lQuando;
    private static JScrollPane scroll1;
    private RSyntaxTextArea taSolucao;
    private JSplitPane splitPane1;
    private final JTextArea problemaArea = new JTextArea();
    private JComboBox<Turma> turmasList;
    private final JTextField tfNome = new JTextField(70);
    private final JTextField tfEmail = new JTextField(70);
    private final JTextField tfObs = new JTextField(70);
    private final JTextField tfUltimoLogin = new JTextField(70);
        /**
         * Names loaded once in the constructor; filtraAlunos always filters this full list, not
         * the class currently selected.
         */
        private List<String> todosAlunos;
    /**
     * Static holder for the logins of the class being reported, split from one comma-separated
     * line of turmas.txt.
     */
    static String[] parts;
        
   /**
    * Builds the whole dialog and its listeners; it reads data from parent.getFacade() at once, so
    * the facade must be ready before construction.
    */
   public GerenciaDeAlunosDialog(Cliente parent){
       this.parent = parent;
       setTitle("Gerência de Alunos");
//paineis usados
       JPanel fundo = new JPanel(new BorderLayout());
       JPanel pAlunos = new JPanel(new BorderLayout());
       JPanel pAluno = new JPanel(new BorderLayout());            
       JPanel pProblemas = new JPanel(new BorderLayout());
       JPanel pSolucao = new JPanel(new BorderLayout());
       JPanel pBotoes = new JPanel(new FlowLayout());
       JPanel pQuando = new JPanel(new FlowLayout());
       JButton bProxima = new JButton("Próxima");
       bProxima.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               proximaSolucao();
           }
       });
       JButton bAnterior = new JButton("Anterior");
       bAnterior.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               solucaoAnterior();
           }
       });
       lQuando = new JLabel();
       pQuando.add(lQuando);
       pBotoes.add(bAnterior);
       pBotoes.add(pQuando);
       pBotoes.add(bProxima);
       taSolucao = new RSyntaxTextArea();
       tfNome.addKeyListener(new KeyAdapter(){            
            @Override
            public void keyReleased(KeyEvent ke) {
                filtraAlunos(tfNome.getText());
            }      
        });
       // Registers the algorithm token maker under a custom MIME type so the solution viewer
       // highlights the class's pseudo-language; the mapping must exist before
       // setSyntaxEditingStyle uses it.
       AbstractTokenMakerFactory atmf = (AbstractTokenMakerFactory)TokenMakerFactory.getDefaultInstance();
       atmf.putMapping("text/algoritmos", "br.ucs.webalgo.rsyntaxarea.AlgoritmoTokenMaker");
       taSolucao.setSyntaxEditingStyle("text/algoritmos");
       taSolucao.setCodeFoldingEnabled(true);
       taSolucao.setCurrentLineHighlightColor(new Color(0, 255, 255));
       RTextScrollPane sp = new RTextScrollPane(taSolucao);
       pSolucao.add(sp, BorderLayout.CENTER);              
       pSolucao.add(pBotoes, BorderLayout.SOUTH);
       pSolucao.setBorder(parent.criaBorda("Solução proposta"));
// lista de problemas    
       problemas = new JList();
       JScrollPane scroll3 = new JScrollPane();
       scroll3.setViewportView(problemas);
       scroll3.setBorder(parent.criaBorda("Problemas"));
       solucoes = new JList();
       JScrollPane scroll4 = new JScrollPane();
       scroll4.setViewportView(solucoes);
       scroll4.setBorder(parent.criaBorda("Soluções"));
       JPanel probsSols = new JPanel(new GridLayout(2, 1));
       probsSols.add(scroll3);       
       probsSols.add(scroll4);
       pProblemas.add(probsSols, BorderLayout.WEST);       
       JScrollPane scroll2 = new JScrollPane();
       scroll2.setViewportView(problemaArea);
       scroll2.setBorder(parent.criaBorda("Descrição do problema"));
       scroll2.setToolTipText("Clique duplo no título para ampliar a área de visualização");
       // The listener sits on the scroll pane, so a double click on its border or title opens the
       // description in a separate StringDialog.
       scroll2.addMouseListener(new MouseAdapter(){            
            @Override
            public void mouseClicked(MouseEvent event) {
                if (event.getClickCount() == 2) {
                    acaoAmpliarProblema();
                }
            }      
        });
       pAlunos.add(pProblemas, BorderLayout.CENTER);
       // Description above, solution viewer below; the one-touch arrows let either half take the
       // whole height.
       splitPane1 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scroll2, pSolucao);
        splitPane1.setOneTouchExpandable(true);
        pProblemas.add(splitPane1, BorderLayout.CENTER);
       JTabbedPane tabbedPane = new JTabbedPane();
       tabbedPane.addTab("Alunos", pAlunos);
       fundo.add(tabbedPane, BorderLayout.CENTER);
       scroll1 = new JScrollPane();
       scroll1.setBorder(parent.criaBorda("Alunos"));
       // The list model must be a DefaultListModel, because filtraAlunos casts the list's model to
       // that type.
       todosAlunos = this.parent.getFacade().buscaTodosAlunos();
       DefaultListModel model = new DefaultListModel();
       for (String nome : todosAlunos) {
           model.addElement(nome);
        }       
        alunos = new JList(model);
        alunos.addMouseListener(getMouseAdapter());
        // Seven columns, two label/field pairs with a wider gap between them; each append fills
        // one label and one field, and nextLine starts a new row, so the four fields stack in the
        // first pair.
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(""));
        builder.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));        
        builder.appendColumn("right:pref");
        builder.appendColumn("3dlu");
        builder.appendColumn("fill:max(pref; 100px)");
        builder.appendColumn("5dlu");
        builder.appendColumn("right:pref");
        builder.appendColumn("3dlu");
        builder.appendColumn("fill:max(pref; 100px)");
        builder.append("Nome:", tfNome);
        builder.nextLine();
        builder.append("e-Mail:", tfEmail);
        builder.nextLine();
        builder.append("Ocupação:", tfObs);
        builder.nextLine();
        builder.append("Último Login:", tfUltimoLogin);
        builder.nextLine();
        pAluno.add(builder.getPanel(), BorderLayout.CENTER);
        fundo.add(pAluno, BorderLayout.NORTH);
        scroll1.setViewportView(alunos);
        pAlunos.add(scroll1, BorderLayout.WEST);
        turmasList = new JComboBox<Turma>();
        // Placeholder first entry; the selector listener treats any class whose getAlunos() is
        // null as showing every student and disables the two class buttons.
        Turma todos = new Turma();
        todos.setTurma("Todos");
        turmasList.addItem(todos);
        for (Turma turma : parent.getFacade().getTurmas()) {
            turmasList.addItem(turma);
        }
        turmasList.addActionListener(new ActionListener(){
            
            public void actionPerformed(ActionEvent e) {
                Turma turma = (Turma) turmasList.getSelectedItem();
                // The list itself is replaced just below, so the old JList and its listener are
                // left behind and a fresh click adapter is attached.
                alunos.removeAll();
                // filtraAlunos needs a DefaultListModel behind the list.
                DefaultListModel modelo = new DefaultListModel();
                if (turma.getAlunos() == null) {
                    for (String nome : parent.getFacade().buscaTodosAlunos()) {
                        modelo.addElement(nome);
                    }
                    jbtExeTurma.setEnabled(false);
                    jbtTurma.setEnabled(false);
                } else {
                    for (String nome : turma.getAlunos()) {
                        modelo.addElement(nome);
                    }
                    jbtTurma.setEnabled(true);
                    jbtExeTurma.setEnabled(true);
                }
                alunos = new JList(modelo);
                alunos.addMouseListener(getMouseAdapter());
                scroll1.setViewportView(alunos);
            }
        });
        JPanel botoes = new JPanel();
        botoes.add(turmasList);
        botoes.add(jbtTurma);
        botoes.add(jbtExeTurma);
        botoes.add(jbtRelatorio);
        botoes.add(jbtOk);
        fundo.add(botoes, BorderLayout.SOUTH);
        getContentPane().add(fundo);
        // The dialog takes 90% of the parent's base width and height.
        if (this.parent != null) {
            int altura = (int) (this.parent.getAlturaBase() * 0.9);
            int largura = (int) (this.parent.getLarguraBase() * 0.9);
            setSize(largura, altura);
        } else {
            pack();
        }
        setLocationRelativeTo(null);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter(){
            @Override
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
        jbtOk.addActionListener(new ActionListener(){
            
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        // Builds, for every name in the current list, ten problem counters and opens TurmaDialog
        // with the found users and those counters.
        jbtTurma.addActionListener(new ActionListener() {
        	@Override
        	public void actionPerformed(ActionEvent e) {
        		ArrayList<Usuario> usuarios = new ArrayList<Usuario>();
        		ArrayList<Integer> contadores = new ArrayList<Integer>();
        		for(int i=0;i<alunos.getModel().getSize();i++){
        		    String nomeAluno = (String) alunos.getModel().getElementAt(i);
        		    Usuario aluno = parent.getFacade().buscaInformacoesDoUsuario(nomeAluno);
        		    List<String> problemas = parent.getFacade().buscaProblemasAluno(nomeAluno);
        		    // Codes starting with '(' count by their second character into the ...N
        		    // counters; other codes count by their first character into the ...Val
        		    // counters. For example, "(S1)" adds 1 to seqN, while "C3" adds 1 to condVal.
        		    int seqVal=0;
        		    int seqN=0;
        		    int condVal=0;
        		    int condN=0;
        		    int iterVal=0;
        		    int iterN=0;
        		    int vetVal=0;
        		    int vetN=0;
        		    int matVal=0;
        		    int matN=0;
        		    for (int j = 0; j < problemas.size(); j++) {
        			String prob = problemas.get(j);
        			
        			// Each code needs at least one character, and two when it starts with '(', or
        			// charAt throws.
        			if (prob.charAt(0) == '(') {
        			    if(prob.charAt(1) == 'S'){
        			    	seqN = seqN+1;
        			    }
        			  if(prob.charAt(1) == 'C'){
      			    	condN = condN+1;
        			    }
	        			if(prob.charAt(1) == 'I'){
	        			iterN = iterN+1;
        			    }
	        			if(prob.charAt(1) == 'V'){
	        				vetN = vetN+1;
	        			}
	        			if(prob.charAt(1) == 'M'){
	        				matN = matN+1;
	        			}
        			}
        			if (prob.charAt(0) == 'S') {
        				seqVal = seqVal+1;
        			}
        			if (prob.charAt(0) == 'C') {
        				condVal = condVal+1;
        			}
        			if (prob.charAt(0) == 'I') {
        				iterVal = iterVal+1;
        			}
        			if (prob.charAt(0) == 'V') {
        				vetVal = vetVal+1;
        			}
        			if (prob.charAt(0) == 'M') {
        				matVal = matVal+1;
        			}
        		    }
        		    // contadores is flat, ten entries per listed name in the order seqVal, seqN,
        		    // condVal, condN, iterVal, iterN, vetVal, vetN, matVal, matN; they are added
        		    // whether or not the user lookup succeeded.
        		    contadores.add(seqVal);
        		    contadores.add(seqN);
        		    contadores.add(condVal);
        		    contadores.add(condN);
        		    contadores.add(iterVal);
        		    contadores.add(iterN);
        		    contadores.add(vetVal);
        		    contadores.add(vetN);
        		    contadores.add(matVal);
        		    contadores.add(matN);
        		    // Only names the facade resolves to a Usuario go into usuarios.
        		    if (aluno != null) {
                        usuarios.add(aluno);
                    }
        		}
                TurmaDialog vd = new TurmaDialog(((Turma) turmasList.getSelectedItem()).getTurma(), GerenciaDeAlunosDialog.this, true, usuarios, contadores);
                vd.setVisible(true);
            }
        });
        // Both class buttons start disabled and are enabled only when a class with a non-null
        // student list is chosen.
        jbtTurma.setEnabled(false);          
         
       	jbtExeTurma.addActionListener(new ActionListener() {
       		@Override
       		public void actionPerformed(ActionEvent e) {
       			List<Usuario> usuarios = new ArrayList<Usuario>();
       			for (int i = 0; i < alunos.getModel().getSize(); i++) {
       			    String loginAluno = (String) alunos.getModel().getElementAt(i);
       			    Usuario aluno = parent.getFacade().buscaInformacoesDoUsuario(loginAluno);  
       			    if (aluno != null) {
       				// The login comes from the list entry and is set on each found user before it
       				// goes to ExeTurmaDialog.
       				aluno.setLogin(loginAluno);
       				usuarios.add(aluno);
       			    }
       			}   
       			ExeTurmaDialog vd = new ExeTurmaDialog(GerenciaDeAlunosDialog.this, true, usuarios);
       			vd.setVisible(true);
       		}
       	});
       	jbtExeTurma.setEnabled(false);
       	
       	// Reads turmas.txt from the first drive root that opens, then appends one report file per
       	// class on that same drive.
       	jbtRelatorio.addActionListener(new ActionListener() {
       		@Override
       		public void actionPerformed(ActionEvent e) {
					    String lista="";
					    ArrayList<String>turmas=new ArrayList<String>();
					    ArrayList<String>lalunos=new ArrayList<String>();
            	    	FileInputStream IO = null;
            	    	String sourceFile;
            	    	// Tries a:\turmas.txt, b:\turmas.txt and so on up to z:. The break leaves
            	    	// drive at the letter that opened, so if only c: has the file, drive ends
            	    	// as 'c' and reports go to c:\.
            	    	char drive='a';
            	    	// procura o arquivo turmas.txt na raiz das unidades a: ate z:
            	    	while(drive <='z'){
            	    		sourceFile = drive + ":\\turmas.txt";
            	    	try{
    				IO = new FileInputStream(sourceFile);    	
            	    	} catch (IOException e1) {
        			drive++;
        			continue;        			
            	    	}
        			break;
            	    	}
            	    	// IO stays null only when no drive from a: to z: could be opened.
            	    	if (IO == null) {
            	    		JOptionPane.showMessageDialog(GerenciaDeAlunosDialog.this, "Arquivo turmas.txt não encontrado.", "Relatório", JOptionPane.ERROR_MESSAGE);
            	    		return;
            	    	}
        		try
        		{
        			// The file is decoded as ISO-8859-1 regardless of the platform's default
        			// charset.
        			BufferedReader lerArq = new BufferedReader(new InputStreamReader(IO, "ISO-8859-1"));
        				
        		        // l? a primeira linha
        		        // a vari?vel "linha" recebe o valor "null" quando o processo
        		        // de repeti??o atingir o final do arquivo texto
        			String turma = lerArq.readLine();
        			// The file is read in pairs of lines: a class name, then that class's
        			// comma-separated logins. With an odd number of lines, the last class gets an
        			// empty login line.
        			while (turma != null) {
        				String linha = lerArq.readLine();        				
        				turmas.add(turma);
        				lalunos.add(linha == null ? "" : linha);
 				       	turma = lerArq.readLine(); // l? da segunda at? a ?ltima linha
        				}
    				lerArq.close();
    			}  catch (IOException f) {
    				System.err.printf("Erro na abertura do arquivo: %s.\n",
    				f.getMessage());
    			}   
        		// turmas and lalunos are parallel lists, so index i pairs a class name with its
        		// login line.
        		for(int i=0;i<turmas.size();i++){
        		    lista = lalunos.get(i);
        		    // A class named "T1" found via c:\turmas.txt is written to c:\T1.txt.
        		    sourceFile = drive + ":\\"+turmas.get(i)+".txt";
        		    BufferedWriter out = null;
	       			try{
	       				// The true flag appends, so each run adds a new dated block under the old
	       				// ones instead of overwriting.
	       				FileWriter fstream = new FileWriter(sourceFile,true );
	       				out = new BufferedWriter(fstream);
	       			}
	       			catch(IOException h){
	       				System.err.println("Error: " + h.getMessage());	       				
	       				// Returning here stops the whole report; files for the classes before this
	       				// one stay written.
	       				JOptionPane.showMessageDialog(GerenciaDeAlunosDialog.this, "Não foi possível criar " + sourceFile + ": " + h.getMessage(), "Relatório", JOptionPane.ERROR_MESSAGE);
	       				return;
	       			}      
	       			// Splits on commas without trimming, so "ana, bia" yields "ana" and " bia"; an
	       			// empty line gives one empty name.
	       			parts = lista.split(",");
        		    // The header carries the time the report was run, with the columns that each
        		    // student row follows.
        		    DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        		    Date date = new Date();
        		    try {
        		    out.write(turmas.get(i)+" "+dateFormat.format(date)+" ult login   seqval seqn condval condn iterval itern"+ "\n\n");
        			} catch (IOException e1) {
        			}   
        		   
        		    // The visible list is replaced with each class in turn, so after the loop it
        		    // shows the last class in the file.
        		    // Como no seletor de turmas: DefaultListModel (filtraAlunos), cliques e viewport.
        		    DefaultListModel modelo = new DefaultListModel();
        		    for (String nome : parts) {
        		        modelo.addElement(nome);
        		    }
        		    alunos = new JList(modelo);
        		    alunos.addMouseListener(getMouseAdapter());
        		    scroll1.setViewportView(alunos);
        		    List<Integer> contadores = new ArrayList<Integer>();
        		    for(int j=0;j<parts.length;j++){
       				    // Each login needs a facade lookup, and the lookup runs once per name, so
       				    // large classes mean many server calls.
       				    Usuario aluno = parent.getFacade().buscaInformacoesDoUsuario(parts[j]);
       				    // A login the server does not know is left out of the report.
       				    if (aluno == null)
       				        continue;
       				    List<String> problemas = parent.getFacade().buscaProblemasAluno(parts[j]);
                            int seqVal=0;
                            int seqN=0;
                            int condVal=0;
                            int condN=0;
                            int iterVal=0;
                            int iterN=0;
                            // The same counting as the Turma button, limited to the sequence,
                            // condition and iteration categories.
                            for (int k = 0; k < problemas.size(); k++) {
            			String prob = problemas.get(k);
            			
            			if (prob.charAt(0) == '(') {
            			    if(prob.charAt(1) == 'S'){
            			    	seqN = seqN+1;
            			    }
            			  if(prob.charAt(1) == 'C'){
          			    	condN = condN+1;
            			    }
    	        			if(prob.charAt(1) == 'I'){
    	        			iterN = iterN+1;
            			    }
            			}
            			if (prob.charAt(0) == 'S') {
            				seqVal = seqVal+1;
            			}
            			if (prob.charAt(0) == 'C') {
            				condVal = condVal+1;
            			}
            			if (prob.charAt(0) == 'I') {
            				iterVal = iterVal+1;
            			}
            			
    	        			
    	        			
            		    }
                        
                        // Each student row holds the name, last access time and the six counters
                        // in the header's column order.
                        try {
        					out.write(aluno.getNome()+" ");
        					out.write(aluno.getDataUltimoAcesso().toString()+"\t");
        					out.write(Integer.toString(seqVal)+"\t ");
        					out.write(Integer.toString(seqN)+"\t");
        					out.write(Integer.toString(condVal)+"\t ");
        					out.write(Integer.toString(condN)+'\n');	
        					out.write(Integer.toString(iterVal)+"\t ");
        					out.write(Integer.toString(iterN)+'\n');		
        				
	}
        				catch (IOException z)
                        {
                                                       System.out.println("Erro ao gravar");
        			}
        				
        				contadores.add(seqVal);
        			    contadores.add(seqN);
        			    contadores.add(condVal);
        			    contadores.add(condN);
        			    contadores.add(iterVal);
        			    contadores.add(iterN);
        	    	}
        			 // Closing flushes the buffered writer; without it, the rows for this class
        			 // could stay unwritten.
        			 try {
         					out.close();
             			} catch (IOException e1) {

             			}
        		}	
                    }
        });
       }

     /**
      * Matching is a case-sensitive substring test against the full name list; an empty filter
      * matches every name.
      */
     public void filtraAlunos(String parte) {
        List<String> filtrados = new ArrayList<String>();
        todosAlunos.stream().filter((String s) -> s.contains(parte)).forEach((e) -> {
            filtrados.add(e);
        });
        // This cast requires the current list to be backed by a DefaultListModel, which every
        // place that builds alunos provides.
        DefaultListModel model = (DefaultListModel) alunos.getModel();
        model.clear();
        for (String nome : filtrados) {
            model.addElement(nome);
        }
        // The name field is left alone because it holds the filter text being typed.
        tfEmail.setText("");
        tfObs.setText("");
        tfUltimoLogin.setText("");
    }
     /**
      * Shows the solution at indice with its date, and clears the viewer and label when there is
      * nothing to show.
      */
     public void mostraSolucao(){
        if(solucoesAluno == null || solucoesAluno.isEmpty()){
            taSolucao.setText("");
            lQuando.setText("");
        } else {
            Solucao sol = solucoesAluno.get(indice);        
            taSolucao.setText(sol.getAlgo());
            // Moving the caret to 0 scrolls the viewer back to the top of the new text.
            taSolucao.setCaretPosition(0);
            lQuando.setText(formatter.format(sol.getData()));
        }
     }
     
     /**
      * Moves forward one version but stops at the last: with three versions and indice 2, it stays
      * at 2 and only redraws.
      */
     public void proximaSolucao(){
        if(solucoesAluno != null && !solucoesAluno.isEmpty()){
            if(indice < solucoesAluno.size() - 1){
                indice++;
            }
        }
        mostraSolucao();
     }     
     
     /**
      * Moves back one version but stops at index 0, then redraws.
      */
     public void solucaoAnterior(){
        if(solucoesAluno != null && !solucoesAluno.isEmpty()){
            if(indice > 0){
                indice--;
            }
        }
        mostraSolucao();
     }
          
     /**
      * Opens the current description text in a separate StringDialog with no owner.
      */
     private void acaoAmpliarProblema() {
        StringDialog sd = new StringDialog(null, true, "Problema Selecionado", problemaArea.getText());
        sd.setVisible(true);
    }          

    public Cliente getParent() {
        return parent;
    }
    /**
     * Returns a new listener for the student list; each replaced list gets its own, and it reads
     * the static alunos field at click time.
     */
    private MouseAdapter getMouseAdapter() {
    	 MouseAdapter adapter = new MouseAdapter(){
             
             public void mouseClicked(MouseEvent evt) {
                 if (evt.getClickCount() == 1) {
                     // Clears the problem, solution and viewer state first, so an unknown student
                     // leaves everything empty.
                     problemaArea.setText("");
                     problemas.setListData(new Object[0]);
                     solucoes.setListData(new Object[0]);
                     solucoesAluno = new ArrayList<Solucao>();
                     mostraSolucao();
                     // The selected value is a name string, which is also the key passed to every
                     // facade lookup below.
                     String nomeAluno = (String)alunos.getSelectedValue();                     
                     Usuario aluno = parent.getFacade().buscaInformacoesDoUsuario(nomeAluno);
                     if(aluno != null){                         
                         tfNome.setText(aluno.getNome());
                         tfEmail.setText(aluno.getEmail());
                         tfObs.setText(aluno.getOcupacao());
                         tfUltimoLogin.setText(formatter.format(aluno.getDataUltimoAcesso()));
                         // nomeAluno is captured by the nested listeners, so later problem and
                         // solution clicks query this student.
                         problemas.setListData(parent.getFacade().buscaProblemasAluno(nomeAluno).toArray());
                         // The previous student's listener goes, or every later click would run
                         // the queries once per student clicked before.
                         problemas.removeMouseListener(ouvinteProblemas);
                         problemas.addMouseListener(ouvinteProblemas = new MouseAdapter(){
             
                            public void mouseClicked(MouseEvent evt) {
                                if (evt.getClickCount() == 1) {
                                    String codProblema = (String)problemas.getSelectedValue(); 
                                    // Codes shown as "(X...)" are reduced to the text between the
                                    // parentheses before lookup; such a code must contain ')'.
                                    if(codProblema.startsWith("(")){
                                        codProblema = codProblema.substring(1,codProblema.indexOf(")"));
                                    }
                                    codigoProblema = codProblema;
                                    taSolucao.setText("");
                                    lQuando.setText("");
                                    // When the facade returns no problem data, the description and
                                    // the solutions list are left unchanged.
                                    CadProblema cadProblema = parent.getFacade().buscaDadosProblema(codProblema);
                                    if(cadProblema != null){
                                        problemaArea.setText(cadProblema.getDesc());
                                        solucoes.setListData(parent.getFacade().buscaSolucoes(nomeAluno, codProblema).toArray());
                                        // Removing the previous listener keeps one solutions
                                        // listener, so each click issues a single query.
                                        solucoes.removeMouseListener(ouvinteSolucoes);
                                        solucoes.addMouseListener(ouvinteSolucoes = new MouseAdapter(){                                            
                                            public void mouseClicked(MouseEvent evt) {
                                                if (evt.getClickCount() == 1) {
                                                    // A solution entry in parentheses is reduced the
                                                    // same way as a problem code.
                                                    String codSolucao = (String)solucoes.getSelectedValue(); 
                                                    if(codSolucao.startsWith("(")){
                                                        codSolucao = codSolucao.substring(1,codSolucao.indexOf(")"));
                                                    }                                                    
                                                    // Uses the field codigoProblema, the problem clicked
                                                    // last, together with the captured student, and
                                                    // restarts paging at the first version.
                                                    solucoesAluno = parent.getFacade().buscaDadosSolucoes(nomeAluno, codigoProblema, codSolucao);
                                                    indice = 0;
                                                    mostraSolucao();                                                                                                                                      
                                                }
                                            }
                                        });
                                    }                                    
                                }
                            }
                        });
                     }                                          
                 }
             }
         };         
    	return adapter;
    }
    
}
