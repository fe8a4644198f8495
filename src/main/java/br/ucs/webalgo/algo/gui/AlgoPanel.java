/*
 * A Swing panel for writing and running algorithms. It holds a syntax-highlighted editor with a
 * breakpoint gutter, a read-only problem text, a row of run controls and the component tabs for
 * warnings, output, a variable trace, sample input/output and random-read limits. Each run, step,
 * validation or indent builds a new Monitor and an interpreter (ASintatico or ASintaticoC, chosen
 * by the language preference) over the editor text, handing it this panel. Public methods such as
 * adicionaAviso, adicionaSaida, setTituloTable, setLinhaTable, aplicaLinha and getEntrada write
 * into or read from the panel's widgets. State shared between actions lives in the fields as, mo,
 * executando, validando and listaBP, and in the title of tab 4 of panelC, which carries the
 * solution name after '#' and a cost after ','.
 */
package br.ucs.webalgo.algo.gui;

import br.ucs.webalgo.algo.analisador.ASintatico;
import br.ucs.webalgo.algo.analisador.ASintaticoC;
import br.ucs.webalgo.algo.analisador.Constantes;
import br.ucs.webalgo.algo.analisador.IntfASintatico;
import br.ucs.webalgo.algo.analisador.Monitor;
import br.ucs.webalgo.business.GerenciadorPreferencias;
import br.ucs.webalgo.gui.Cliente;
import br.ucs.webalgo.model.IO;
import br.ucs.webalgo.model.RespostaSolucao;
import br.ucs.webalgo.util.FileUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.fife.ui.rsyntaxtextarea.AbstractTokenMakerFactory;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.Style;
import org.fife.ui.rsyntaxtextarea.SyntaxScheme;
import org.fife.ui.rsyntaxtextarea.TokenMakerFactory;
import org.fife.ui.rtextarea.Gutter;
import org.fife.ui.rtextarea.GutterIconInfo;
import org.fife.ui.rtextarea.RTextScrollPane;

public class AlgoPanel extends JPanel implements ActionListener {

	/**
	 * Replaced by a new Monitor on each run or validation and handed to the interpreter; continua,
	 * passo and acaoParar call notifica on whichever instance is current.
	 */
	Monitor mo;
	
	JTextPane JTPNumero;	
	JTextPane taEntrada;
	JTextPane taSaida;	
	Document doc;
	JScrollPane sNumero_;
	JScrollPane sAvisos;
	JScrollPane sSaida;
	JScrollPane scrollTable;
	JScrollPane sTe;
	JScrollPane sTs;
	
	RTextScrollPane scrollText;
	JCheckBox lento;
	JCheckBox randomico;
	JCheckBox validar;
	/**
	 * Bounds for random reading, read by other classes through the getters. init sets them to
	 * 1..999 and 1.1..999.1, and reinit restores the same values.
	 */
	JTextField MAInt, MEInt, MARea, MERea;
	JScrollBar jsBar;
	JPanel panelA;
	JPanel panelB;
	JTabbedPane panelC;
	int total_linhas = 0;
	JList lAvisos;
	DefaultListModel mLAviso;	
	JList lSaida;
	DefaultListModel mLSaida;
	JPanel abaCompila;
	JPanel abaSobre;
	JPanel abaRandomica;
	JPanel abaVar;	
	JPanel abaSaida;	
	JPanel abaEntradaSaida;
	JTable table;
	JTextField valDigi;
	JLabel aviso;	
	JButton JBPasso;
	JButton JBParar;
	JButton JBCompilaExecuta;
	JButton JBContinua;
	JButton JBSalv;
	JButton JBSalvT;
	JButton JBAjuda;
	DefaultTableModel modelo;
	/**
	 * Current interpreter. It is null until the first run, validation or indentaTudo, and each of
	 * those replaces it, so continua and passo act on the most recent one.
	 */
	IntfASintatico as;
	/**
	 * Breakpoint lines kept 1-based and sorted, while the caret and the gutter icons use 0-based
	 * lines, so every transfer between them adds or subtracts one.
	 */
	SortedSet<Integer> listaBP;
	/**
	 * Boxed Booleans compared with == false, which works through auto-unboxing; both start false
	 * in init.
	 */
	Boolean executando;
	Boolean validando;
	EntradaSaida entSai;
	String lEntradas;//lista entradas das respotas de validacao
	String lSaidas;//lista de saidas das respotas de validacao
	/**
	 * Only toggles the label of bExpandeEditor between "^" and "v"; the actual resizing is done by
	 * cliente.
	 */
	boolean expandido=false;
	private JTextArea problema;
	private JScrollPane scrollProblema;
	private JSplitPane splitPane3;
	private Rule rowViewa;
	private Rule rowViews;
	private JTextField tCusto;
	/**
	 * Filled in init with the odd sizes 11 to 59, with 13 selected.
	 */
	private JComboBox<Integer> tamanhoFonte = new JComboBox<Integer>();
	private JButton bExpandeEditor;
	private Cliente cliente;
	private RSyntaxTextArea taCodigo;
	private Gutter gutter;
	private ImageIcon icon;
	/**
	 * Starts true and becomes false on the first key pressed in the editor; nothing in this class
	 * sets it back to true.
	 */
	private boolean salvo=true;
	/**
	 * Created anew by every acaoExecutar and lazily by acaoPasso. Methods that print to it or read
	 * from it need one of those to have run first.
	 */
	private GUIConsole console;
		

	/**
	 * Classpath-relative image passed to FileUtils.getImageIcon and used for every gutter
	 * breakpoint icon.
	 */
	public static final String ICONE_BREAKPOINT="imagens/breakpoint.png";
	
	public boolean isSalvo() {
		return salvo;
	}

	public GUIConsole getConsole(){
		return console;
	}
	public void setSalvo(boolean salvo) {
		this.salvo = salvo;
	}

	/**
	 * cliente is assigned before init because init reads it for the problem-area font, and the
	 * editor key listener reads the field later.
	 */
	public AlgoPanel(Cliente cliente) {
		this.cliente=cliente;
		
		setLayout(new BorderLayout());
		init();
	}

	/**
	 * Used only by main. It leaves cliente null, so the cliente-guarded steps in init and in the
	 * actions are skipped.
	 */
	private AlgoPanel() {
		setLayout(new BorderLayout());
		init();
		// Sozinho, nada mais habilita o editor (na janela principal: Arquivo → Novo).
		habilitaEditor();
	}

	/**
	 * Builds every widget in a fixed order, because later steps need earlier ones: the key
	 * bindings need the buttons, the popup needs taCodigo and the gutter needs scrollText. It
	 * leaves the editor disabled.
	 */
	public void init() {

		// Installed as row headers of the warning and output scroll panes by adicionaAviso and
		// adicionaSaida.
		rowViewa = new Rule(1, true);
		rowViews = new Rule(1, true);
		problema = new JTextArea();
		problema.setLineWrap(true);
		problema.setEditable(false);
		// Sem a janela principal (o main desta classe) fica a fonte padrão.
		if(cliente!=null){
			problema.setFont(cliente.getFont());
		}

		scrollProblema = new JScrollPane();
		scrollProblema.getViewport().add(problema);

		panelA = new JPanel();
		panelA.setPreferredSize(new Dimension(510, 50));
		panelB = new JPanel(new BorderLayout());
		panelC = new JTabbedPane();
		listaBP = new TreeSet<Integer>();

		validando = false;
		executando = false;

		abaCompila = new JPanel();
		abaVar = new JPanel();
		abaSaida = new JPanel();
		abaEntradaSaida = new JPanel();
		abaRandomica = new JPanel();
		abaSobre = new JPanel();

		// The six tabs are empty placeholders. Other methods select them by index (0, 1, 5) and
		// read or write the title of index 4, so adding or removing a tab shifts those indices.
		// The real content panels are handed out by the getAba getters.
		panelC.addTab("a", new JPanel());
		panelC.addTab("b", new JPanel());
		panelC.addTab("c", new JPanel());
		panelC.addTab("d", new JPanel());
		panelC.addTab("e", new JPanel());
		panelC.addTab("f", new JPanel());

		JLabel lSobre1 = new JLabel("Interpretador de Algoritmos WebAlgo - Versão Beta - 3.7.1");
		JLabel lSobre2 = new JLabel("Desenvolvido por professores do CCTI - Universidade de Caxias do Sul");
		JLabel lSobre3 = new JLabel("                                                                                              ");
		abaSobre.add(lSobre1);
		abaSobre.add(lSobre2);
		abaSobre.add(lSobre3);

		JLabel jl1 = new JLabel("Menor Inteiro:");
		JLabel jl2 = new JLabel("Maior Inteiro:");
		MAInt = new JTextField(4);
		MAInt.setText("999");
		MEInt = new JTextField(3);
		MEInt.setText("1");
		abaRandomica.add(jl1);
		abaRandomica.add(MEInt);
		abaRandomica.add(jl2);
		abaRandomica.add(MAInt);
		JLabel jl4 = new JLabel("Menor Real:");
		JLabel jl5 = new JLabel("Maior Real:");
		MARea = new JTextField(4);
		MARea.setText("999.1");
		MERea = new JTextField(3);
		MERea.setText("1.1");
		abaRandomica.add(jl4);
		abaRandomica.add(MERea);
		abaRandomica.add(jl5);
		abaRandomica.add(MARea);

		JBCompilaExecuta = new JButton("Executar");
		JBCompilaExecuta.setMnemonic(KeyEvent.VK_F9);
		JBCompilaExecuta.setPreferredSize(new Dimension(110, 20));
		JBCompilaExecuta.addActionListener(this);
		panelA.add(JBCompilaExecuta);
		// Ctrl+F11 is bound in WHEN_IN_FOCUSED_WINDOW, so it fires from anywhere in the window and
		// calls acaoExecutar directly rather than going through actionPerformed.
		KeyStroke keyExecuta = KeyStroke.getKeyStroke(KeyEvent.VK_F11,KeyEvent.CTRL_MASK);
		Action performExecuta = new AbstractAction("performExecuta") {
			public void actionPerformed(ActionEvent e) {
				acaoExecutar(e);
			}
		};
		JBCompilaExecuta.getActionMap().put("performExecuta",performExecuta);
		JBCompilaExecuta.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyExecuta, "performExecuta");

		JBPasso = new JButton("Passo/Passo");
		JBPasso.setPreferredSize(new Dimension(120, 20));
		panelA.add(JBPasso);
		JBPasso.addActionListener(this);
		// Ctrl+F6 is bound the same way, to acaoPasso.
		KeyStroke keyPasso = KeyStroke.getKeyStroke(KeyEvent.VK_F6,KeyEvent.CTRL_MASK);
		Action performPasso = new AbstractAction("performPasso") {
			public void actionPerformed(ActionEvent e) {
				acaoPasso(e);
			}
		};
		JBPasso.getActionMap().put("performPasso", performPasso);
		JBPasso.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyPasso, "performPasso");

		JBContinua = new JButton("Continuar");
		JBContinua.setPreferredSize(new Dimension(110, 20));
		panelA.add(JBContinua);
		// Starts disabled. This class never enables it (reinit disables it again), so enabling it
		// is left to code that uses getJBContinua.
		JBContinua.setEnabled(false);
		JBContinua.addActionListener(this);

		JBSalv = new JButton("Valida Solução");
		JBSalv.setPreferredSize(new Dimension(130, 20));
		panelA.add(JBSalv);
		lento = new JCheckBox();
		lento.setSelected(false);
		lento.setText("Linha a Linha");
		lento.setPreferredSize(new Dimension(120, 20));
		panelA.add(lento, BorderLayout.LINE_START);

		randomico = new JCheckBox();
		randomico.setSelected(false);
		randomico.setText("Leia Aleatório");
		randomico.setPreferredSize(new Dimension(120, 20));
		panelA.add(randomico, BorderLayout.LINE_START);

		validar = new JCheckBox();
		validar.setSelected(false);
		validar.setText("Dados de teste");
		validar.setPreferredSize(new Dimension(120, 20));
		panelA.add(validar, BorderLayout.LINE_START);
		// Checking "Dados de teste" unchecks random reading and enables the input pane. Together
		// with the listener on randomico, this keeps the two checkboxes from both being checked by
		// a click.
		validar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				randomico.setSelected(false);
				if (validar.isSelected()) {
					taEntrada.setEnabled(true);
				} else
					taEntrada.setEnabled(false);
			}
		});
		
		// Adds 25 sizes, 11, 13, ..., 59, so index 1 is 13, the same fallback getTamanhoFonte
		// uses. The listener is added after the selection so that choosing the initial size does
		// not call ajustaTamanhoFonte before taCodigo exists.
		for(int i=11;i<=59;i+=2){
			tamanhoFonte.addItem(i);
		}
		tamanhoFonte.setSelectedIndex(1);
		tamanhoFonte.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ajustaTamanhoFonte();
				
			}
		});
		JPanel pFonte = new JPanel(new GridLayout(2,1));
		pFonte.add(new JLabel("Fonte:"));
		pFonte.add(tamanhoFonte);
		panelA.add(pFonte, BorderLayout.LINE_START);
	
		bExpandeEditor=new JButton("^");
		bExpandeEditor.setPreferredSize(new Dimension(50, 20));
		bExpandeEditor.addActionListener(this);
		panelA.add(bExpandeEditor, BorderLayout.LINE_START);
		
		// Choosing random reading unchecks the test-data box and disables the input pane, the
		// mirror of the validar listener.
		randomico.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				validar.setSelected(false);
				taEntrada.setEnabled(false);
			}
		});
		
		JBParar = new JButton("Encerrar");
		JBParar.setPreferredSize(new Dimension(100, 20));
		panelA.add(JBParar);
		JBParar.addActionListener(this);
		// Both validation buttons stay disabled until carregarEntrada or reinit enables them.
		JBSalv.setEnabled(false);
		JBSalv.addActionListener(this);
		JBSalvT = new JButton("Valida Tudo");
		JBSalvT.setPreferredSize(new Dimension(130, 20));
		panelA.add(JBSalvT);
		JBSalvT.setEnabled(false);
		JBSalvT.addActionListener(this);
		
		taCodigo = new RSyntaxTextArea();
		// The custom token maker is registered on the shared default factory before
		// setSyntaxEditingStyle uses the "text/algoritmos" key. setLinguagem may then switch the
		// style to "text/c".
		AbstractTokenMakerFactory atmf = (AbstractTokenMakerFactory)TokenMakerFactory.getDefaultInstance();
		atmf.putMapping("text/algoritmos", "br.ucs.webalgo.rsyntaxarea.AlgoritmoTokenMaker");
		taCodigo.setSyntaxEditingStyle("text/algoritmos");
		setLinguagem(GerenciadorPreferencias.getInstancia().getLinguagemProgramacao());
		
		taCodigo.setCodeFoldingEnabled(true);
		// keyPressed fires for every key, navigation keys included, so any key press marks the
		// text unsaved and asks cliente to refresh the title.
		taCodigo.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent evt){
				setSalvo(false);
				if(cliente!=null){
					cliente.defineTitulo();
				}
			}
		});
		// Must run after taCodigo exists, because it edits that area's own popup menu.
		customizaMenuPopup();
		
		scrollText = new RTextScrollPane(taCodigo);
		scrollText.setPreferredSize(new Dimension(getLarguraEditor(), getAlturaEditor()));
		// The icon row header must be on for the gutter to show the tracking icons placed by
		// sinalizaBreakpoint.
		scrollText.setIconRowHeaderEnabled(true);
		icon = FileUtils.getImageIcon(ICONE_BREAKPOINT);		
		gutter = scrollText.getGutter();
		
		panelB.add(scrollText, BorderLayout.CENTER);

		lAvisos = new JList();
		sAvisos = new JScrollPane(lAvisos);
		sAvisos.setPreferredSize(new Dimension(getLarguraInfo(), getAlturaInfo()));
		mLAviso = new DefaultListModel();
		lAvisos.setModel(mLAviso);
		abaCompila.add(sAvisos);

		taEntrada = new JTextPane();
		taEntrada.setFont(new Font("Courier New", Font.PLAIN, 13));
		
		sTe = new JScrollPane();
		sTe.setPreferredSize(new Dimension(450,50));
		sTe.setViewportView(taEntrada);
		taEntrada.setEnabled(false);
		JLabel jle = new JLabel("Entrada:");
		jle.setPreferredSize(new Dimension(50,20));
		abaEntradaSaida.add(jle);
		abaEntradaSaida.add(sTe);
		taSaida = new JTextPane();
		taSaida.setFont(new Font("Courier New", Font.PLAIN, 13));
		
		sTs = new JScrollPane();
		sTs.setPreferredSize(new Dimension(450,50));
		sTs.setViewportView(taSaida);
		JLabel jls = new JLabel("Saída:");
		taSaida.setEnabled(false);
		jls.setPreferredSize(new Dimension(50,20));
		abaEntradaSaida.add(jls);
		abaEntradaSaida.add(sTs);
		// Wraps the two sample panes. executar reloads it from their current text, and validation
		// reloads it from the stored lists.
		entSai=new EntradaSaida(taEntrada,taSaida);

		lSaida = new JList();
		sSaida = new JScrollPane(lSaida);
		sSaida.setPreferredSize(new Dimension(getLarguraInfo(), getAlturaInfo()));
		mLSaida = new DefaultListModel();
		lSaida.setModel(mLSaida);
		abaSaida.add(sSaida);

		table = new JTable();
		// jsBar is this pane's vertical bar. setLinhaTable pushes it to the maximum after each new
		// trace row.
		scrollTable = new JScrollPane(table,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollTable.setPreferredSize(new Dimension(getLarguraInfo(), getAlturaInfo()));
		modelo = new DefaultTableModel();
		table.setModel(modelo);
		// Column auto-resize is off, so each column keeps its own width and the 200-pixel command
		// column set in setTituloTable holds.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		abaVar.add(scrollTable);
		abaVar.setMinimumSize(new Dimension(getLarguraInfo(), getAlturaInfo()));
		jsBar = scrollTable.getVerticalScrollBar();

		// A Swing component has one parent, so adding scrollProblema to splitPane3 below takes it
		// out of this NORTH slot. The split pane, added to the center, is what ends up on screen.
		add(scrollProblema, BorderLayout.NORTH);
		JPanel panelEditor=new JPanel(new BorderLayout());
		panelEditor.add(panelA, BorderLayout.NORTH);
		panelEditor.add(panelB, BorderLayout.CENTER);
		
		splitPane3 = new JSplitPane(JSplitPane.VERTICAL_SPLIT,scrollProblema, panelEditor);
		// The divider starts at 15% of the screen height, for example 162 pixels on a 1080-pixel
		// display.
		splitPane3.setDividerLocation(getAlturaProblema());
		splitPane3.setOneTouchExpandable(true);
		add(splitPane3);

		panelC.setSelectedIndex(5);
		tCusto = new JTextField();
		tCusto.setEditable(false);
		
		// The editor stays disabled until habilitaEditor or carregarEntrada enables it.
		desabilitaEditor();
		
	}

	/**
	 * Dispatches by event source. Only the buttons registered with this listener reach it; the
	 * checkboxes and the font combo have their own listeners.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == (JBCompilaExecuta)) {
			acaoExecutar(e);
		}
		if (e.getSource() == (JBPasso)) {
			acaoPasso(e);
		}
		if (e.getSource() == (JBSalv)) {
			acaoValidar(e);
		}
		if (e.getSource() == (JBSalvT)) {
			acaoValidarTudo(e);
		}
		if (e.getSource() == (JBParar)) {
			acaoParar();
		}
		if (e.getSource() == (bExpandeEditor)) {
			acaoExpandeEditor();
		}
		if (e.getSource() == (JBContinua)) {
			acaoContinua(e);
		}
	}

	public void acaoContinua(ActionEvent evt){
		continua(evt);
	}
	
	/**
	 * Falls back to 13 when the combo has no selection.
	 */
	public int getTamanhoFonte(){
		Integer tamanho = (Integer)tamanhoFonte.getSelectedItem();
		if(tamanho==null){
			tamanho=13;
		}
		return tamanho;
	}
	
	/**
	 * Each run gets a fresh console and empty warning and output lists. Gutter icons are redrawn
	 * after executar so they match listaBP.
	 */
	public void acaoExecutar(ActionEvent e){
		console = new GUIConsole("Console", getTamanhoFonte(), this);
		console.clear();
		
		mLAviso.removeAllElements();
		mLSaida.removeAllElements();
		executar(e, true);
		sinalizaBreakpoints();
	}
	
	/**
	 * When executando is false, a press starts a new run in step mode (execTudo false); otherwise
	 * it advances the current run through passo. Only setExecutando or a failed start changes the
	 * flag.
	 */
	public void acaoPasso(ActionEvent e){
		if(console== null){
			console = new GUIConsole("Console", getTamanhoFonte(), this);
			console.clear();
		}
		console.toFront();
		console.repaint();
		if (executando == false) {
			mLAviso.removeAllElements();
			mLSaida.removeAllElements();
			executar(e, false);
		} else {
			passo(e);
		}		
	}
	
	/**
	 * Validation proceeds only when the tab 4 title has '_' past index 1. That holds once
	 * carregarEntrada has set it to something like "Exemplo Entrada-Saída      #A001_soma", and
	 * not for the placeholder "e".
	 */
	public void acaoValidar(ActionEvent e) {
		String title = panelC.getTitleAt(4);
		int x = title.indexOf("_");
		if (x > 1) {
			validaAlgo();
		} else {
			JOptionPane.showMessageDialog(null," Inicialmente você deve solucionar um problema, \n"
							+ " apos selecionar, vá em Minhas Soluções e crie ou selecione uma solução para este problema, \n"
							+ " só então poderá validar uma solução.");
		}
	}

	/**
	 * Validates the stored solution of every problem listed for the logged-in user without
	 * touching the editor. It requires cliente, and failures are only printed to standard output.
	 */
	public void acaoValidarTudo(ActionEvent e){
		String usuario = cliente.getFacade().getLogin();
		List<String> problemas = cliente.getFacade().buscaProblemasAluno(usuario);
		for(int j=0;j<problemas.size();j++){
			String prob=problemas.get(j);
			// A name starting with '(' is cut to the text inside the first pair of parentheses:
			// "(P12) Soma" splits into "", "P12", " Soma", so prob becomes "P12" and the solution
			// key becomes "P001_P12".
			if(prob.charAt(0)=='('){
				prob=prob.split("[\\(\\)]")[1];
			}
			RespostaSolucao retorno = cliente.getFacade().buscaSolucao(prob.charAt(0)+"001_"+prob);
			IO[] io=null;
			try{
				io=retorno.getResposta().getIo();
			}catch(NullPointerException nfe){				
				System.out.println("Deu null pointer lá no meu apê noo "+prob.charAt(0)+"001_"+prob);
				continue;
			}
			String entrada=null;
			String saida=null;
			// Test cases are joined with '|', for example inputs "1" and "2" become "1|2". With no
			// cases, entrada and saida remain null and are passed on as null.
			if(io!= null && io.length>0){
				entrada=io[0].getEnt();
				saida=io[0].getSai();
				for(int i=1;i<io.length;i++){
					entrada+="|"+io[i].getEnt();
					saida+="|"+io[i].getSai();
				}
			}
			
			
			try{
				
				String cod = retorno.getResposta().getAlgo();
				
				System.out.println("Vou validar o "+prob.charAt(0)+"001_"+prob);
				if(!validaAlgoFora(cod, entrada, saida)){
					System.out.println("Erro no problema "+prob.charAt(0)+"001_"+prob);
				}
			}catch(NullPointerException nfe){
				
			}
		}						
	}
	
	/**
	 * Renames the library's default popup items by their exact English labels, leaving other items
	 * alone, then appends the breakpoint and indent items below separators.
	 */
	public void customizaMenuPopup(){
		JPopupMenu popup = taCodigo.getPopupMenu();		
		
		for(int i=0;i<popup.getComponentCount();i++){
			Component c = popup.getComponent(i);
			if(c instanceof JMenuItem){
				JMenuItem item = (JMenuItem)c;
				String texto = item.getText();
				switch(texto){
					case "Cut":
						item.setText("Recortar");break;
					case "Copy":
						item.setText("Copiar");break;
					case "Paste":
						item.setText("Colar");break;
					case "Delete":
						item.setText("Excluir");break;
					case "Undo":
						item.setText("Desfazer");break;
					case "Redo":
						item.setText("Refazer");break;
					case "Select All":
						item.setText("Selecionar Tudo");break;
					case "Folding":
						item.setText("Contrair / Expandir");break;
				}
			}
		}
		
		popup.addSeparator();
		popup.add(getMenuItemAdicionaBreakpoint());
		popup.add(getMenuItemRemoveBreakpoint());
		popup.add(getMenuItemRemoveTodosBreakpoints());
		popup.addSeparator();
		popup.add(getMenuItemIndentaTudo());
	}

	public JMenuItem getMenuItemAdicionaBreakpoint() {
		JMenuItem item = new JMenuItem("Adiciona Breakpoint");
		item.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				adicionaBreakpoint();
			}
		});
		return item;
	}
	
	public JMenuItem getMenuItemRemoveBreakpoint() {
		JMenuItem item = new JMenuItem("Remove Breakpoint");
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeBreakPoint();

			}
		});
		return item;
	}
	
	
	public JMenuItem getMenuItemRemoveTodosBreakpoints() {
		JMenuItem item = new JMenuItem("Remove todos os Breakpoins");
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				limpaBreakpoints();
			}
		});
		return item;
	}
	
	/**
	 * Builds an interpreter over the current text just to indent it and stores it in as, so a
	 * later continua or passo talks to this instance.
	 */
	public void indentaTudo(){
		mLAviso.clear();
		String texto = taCodigo.getText();
		IntfASintatico as=null;
		if(GerenciadorPreferencias.getInstancia().isC()){
			as = new ASintaticoC(texto, this, mo, 1);
		}else{
			as = new ASintatico(texto, this, mo, 1);
		}
		this.as=as;
		as.indentaTudo();
	}
	
	/**
	 * Reads from the console when the console preference is on, which needs console to exist;
	 * otherwise it shows an input dialog, which gives null when cancelled.
	 */
	public String getEntrada(String mensagem) {
		String entrada;
		if(GerenciadorPreferencias.getInstancia().usaConsole()){
			entrada=console.nextLine();
		}else{
			entrada=JOptionPane.showInputDialog(mensagem);
		}
		return entrada;
	}
	
	public JMenuItem getMenuItemIndentaTudo() {
		JMenuItem item = new JMenuItem("Indenta Tudo");
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				indentaTudo();
			}
		});
		return item;
	}
	
	/**
	 * Expects a 1-based line number, matching the contents of listaBP.
	 */
	public boolean temBreakpoint(Integer linha) {
		return listaBP.contains(linha);
	}
	
	private void adicionaBreakpoint() {

		int linha = taCodigo.getCaretLineNumber();
		System.out.println("Clicado sobre a linha "+linha+" para adicionar breakpoint");
		
		String num = new Integer(linha+1).toString();
		if (num != null) {
			Integer numero = null;
			try {
				numero = new Integer(Integer.valueOf(num).intValue());
				if (numero != null) {
					listaBP.add(numero);
					sinalizaBreakpoint(linha);
				}

			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			}
		}
	}

	/**
	 * Line-tracking icons move with their line as text is inserted or deleted above it. listaBP
	 * keeps the original numbers.
	 */
	private void sinalizaBreakpoint(int linha) {
		System.out.println("Marca breakpoint "+linha);
		try {
			gutter.addLineTrackingIcon(linha, icon);
		} catch (BadLocationException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Removes every tracking icon on the line at point p. The return inside the loop branch only
	 * ends the method early.
	 */
	private void dessinalizaBreakPoint(Point p){
		try {
			GutterIconInfo[] infos = gutter.getTrackingIcons(p);
			if(infos!=null){
				for(GutterIconInfo tag : infos){
					System.out.println(tag);
					gutter.removeTrackingIcon(tag);
				}	
				return;
			}
		} catch (BadLocationException e) {
			System.out.println("Não ACHOU");
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears the icons on the line at (0, 0), which is the first line, then adds one icon per
	 * stored breakpoint, converting each 1-based number to 0-based.
	 */
	public void sinalizaBreakpoints() {
		dessinalizaBreakPoint(new Point(0, 0));
		for (Iterator<Integer> it=listaBP.iterator(); it.hasNext();){
			sinalizaBreakpoint(it.next()-1);
		}
	}

	/**
	 * Acts only when the caret line (plus one) is in listaBP. It then finds the pixel y of that
	 * 0-based line and removes every icon that getTrackingIcons reports at that y.
	 */
	public void removeBreakPoint() {
		int linha = taCodigo.getCaretLineNumber();
		System.out.println("Clicado sobre a linha "+linha+" para remover breakpoint");
		
		String num = new Integer(linha+1).toString();
		
		if (num != null) {
			Integer numero = null;
			try {
				numero = new Integer(Integer.valueOf(num).intValue());
				if (numero != null) {
					if(listaBP.contains(numero)){
						listaBP.remove(numero);
						
						taCodigo.getMousePosition();
						int y = taCodigo.yForLine(numero-1);
						Point p2 = new Point(0,y);
						GutterIconInfo[] infos = gutter.getTrackingIcons(p2);
						if(infos!=null){
							for(GutterIconInfo tag : infos){
								System.out.println(tag);
								gutter.removeTrackingIcon(tag);
							}	
							return;
						}
					}
				}

			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			} catch (BadLocationException e1) {
				e1.printStackTrace();
			}
		}

	}

	

	/**
	 * Clears both the stored set and all gutter icons, keeping the two in step.
	 */
	public void limpaBreakpoints() {
		listaBP.clear();
		gutter.removeAllTrackingIcons();
	}

		
	/**
	 * Appends the message, shows tab 0 and scrolls the warning list to its bottom.
	 */
	public void adicionaAviso(String linha) {
		mLAviso.addElement(linha);
		panelC.setSelectedIndex(0);
		sAvisos.setRowHeaderView(rowViewa);
		sAvisos.getVerticalScrollBar().setValue(sAvisos.getVerticalScrollBar().getMaximum());
	}
	
	/**
	 * Derives the new font from the editor's current one. Each syntax style keeps its own bold or
	 * italic bits but takes the editor font's family and the new size. The changes are made on the
	 * clone of the scheme and installed with setSyntaxScheme. The same font also goes to the
	 * gutter numbers, the problem area and cliente.
	 */
	public void ajustaTamanhoFonte() {
		if(taCodigo!=null && tamanhoFonte!=null){
			Font font = taCodigo.getFont();
			int novoTamanho=(Integer)tamanhoFonte.getSelectedItem();
			Font newFont = font.deriveFont(font.getStyle(),novoTamanho);
			taCodigo.setFont(newFont);
			gutter.setLineNumberFont(newFont);
			
			SyntaxScheme ss = taCodigo.getSyntaxScheme(); 
			ss = (SyntaxScheme) ss.clone();
		               
			for(int i=0; i<ss.getStyleCount(); i++) { 
					Style style = ss.getStyle(i); 
					if(style!=null && style.font!=null) {
						Font novaFonte = font.deriveFont(style.font.getStyle(),novoTamanho);
						style.font = novaFonte; 
					} 
			 } 
			
			if(cliente!=null){
				cliente.setFont(newFont);
			}
			problema.setFont(newFont);
			taCodigo.setSyntaxScheme(ss); 
			taCodigo.repaint();
		}
	}
	
	/**
	 * Text goes to the console only when the console preference is on and trataLeitura is false;
	 * in that case console must already exist.
	 */
	public void adicionaSaida(String linha, boolean trataLeitura) {
		if(GerenciadorPreferencias.getInstancia().usaConsole() && !trataLeitura){
			console.print(linha);
		}	
		
		panelC.setSelectedIndex(1);
		
		// A line break, or the two-character text backslash-n (escreva("\\n")), starts a new, empty
		// row. Any other text is appended to the last row, so "ab" then "c" gives one row "abc".
		if (linha.equalsIgnoreCase("\\n") || linha.equals("\n")) {
			mLSaida.addElement("");
		} else {
			int totl = mLSaida.getSize();
			String contLinha = linha;
			if (totl > 0) {
				contLinha = mLSaida.getElementAt(totl - 1).toString();
				contLinha += linha;
				mLSaida.remove(totl - 1);
			}
			mLSaida.addElement(contLinha);
		}
		panelC.setSelectedIndex(1);
		sSaida.setRowHeaderView(rowViews);
		sSaida.getVerticalScrollBar().setValue(
				sSaida.getVerticalScrollBar().getMaximum());
		scrollToEnd();
	}

	
	/**
	 * Deferred with invokeLater so the list has grown before its height is read. It does nothing
	 * while the user is dragging the output scrollbar.
	 */
	private void scrollToEnd() {
		SwingUtilities.invokeLater(new Runnable(){
		    public void run() {  
		       if (isAdjusting()) {            
		          return;
		       }
		       try{
		          int height = lSaida.getHeight();		          
		          lSaida.scrollRectToVisible(new Rectangle(0, height - 1, 1, height));
		       } catch (Exception e) {
		          System.out.println(e.getMessage());
		       } 
		    }});
	}
	
	private boolean isAdjusting() {
       JScrollBar scrollBar = sSaida.getVerticalScrollBar();
       if (scrollBar != null && scrollBar.getValueIsAdjusting()) {          
          return true;
       }
       return false;
	}
	
	/**
	 * Builds a header of "COMANDO" followed by each entry's toString, so [a, b] gives COMANDO, a,
	 * b. Setting identifiers rebuilds the columns, which is why column 0's width is set
	 * afterwards.
	 */
	public void setTituloTable(ArrayList lista) {

		int tam = lista.size();
		String leg[] = new String[tam + 1];
		leg[0] = "COMANDO";
		for (int x = 0; x < tam; x++) {
			leg[x + 1] = (lista.get(x)).toString();
		}

		for (String s : leg) {
		}
		modelo.setColumnIdentifiers(leg);

		if (table.getColumnModel().getColumnCount() > 0) {
			table.getColumnModel().getColumn(0).setPreferredWidth(200);
		}
	}

	/**
	 * While validating, the table is emptied instead of filled. Otherwise a new row copies the
	 * previous row with every value put in brackets, unless it is already bracketed, then writes c
	 * unbracketed into column posi+1 and the trimmed source line into column 0. For example, a
	 * previous row "x", "5", "[-]" with posi 1 and c "7" gives line, "[5]", "7". posi+1 must be
	 * below the column count.
	 */
	public void setLinhaTable(String c, int lComando, int posi) {
		if (validando) {
			int t = modelo.getRowCount();
			for (int x = 0; x < t; x++) {
				modelo.removeRow(0);
			}
		} else {
			int lins = modelo.getRowCount();
			int cols = modelo.getColumnCount();
			String leg[] = new String[cols];

			// The first row has no previous values, so every column starts as "[-]".
			if (lins == 0) {
				for (int x = 0; x < cols; x++) {
					leg[x] = "[-]";
				}
			} else {

				for (int x = 0; x < cols; x++) {

					String ant = (modelo.getValueAt(lins - 1, x)).toString();
					if (ant.startsWith("[")) {
						leg[x] = ant;
					} else {
						leg[x] = "[" + ant + "]";
					}
				}
			}

			leg[posi + 1] = c;
			leg[0] = getLinha(lComando).trim();
			modelo.addRow(leg);

			jsBar.setValue(jsBar.getMaximum());

			// The trace is capped at 1000 rows by dropping the oldest row.
			if (modelo.getRowCount() > 1000) {
				modelo.removeRow(0);
			}
		}
	}

	/**
	 * Returns the text of 1-based line l by counting newlines. For "a\nb\nc" and l 2, the scan
	 * passes two newlines and returns "b". For l 0 or less it returns "".
	 */
	public String getLinha(int l) {
		String texto = taCodigo.getText();
		int lin = 0;
		int posi = 0;
		int tam = texto.length();
		String lString = "";
		String lSString = "";

		while (lin < l && posi < tam) {
			char c = texto.charAt(posi);
			posi++;
			if (c == '\n') {
				lin++;
				lSString = lString;
				lString = "";
			} else {
				lString += c;
			}
		}
		return lSString;
	}

	/**
	 * Clears all highlights and redraws the breakpoint icons, then marks 1-based line l in red
	 * when stopped at a breakpoint and in green otherwise.
	 */
	public void aplicaLinha(int l, boolean breakpoint) {
		
		taCodigo.removeAllLineHighlights();
		sinalizaBreakpoints();
		try {
			if(breakpoint){
				taCodigo.addLineHighlight(l-1, new Color(255,0,0));
			}else{
				taCodigo.addLineHighlight(l-1, new Color(0,255,0));
			}
			
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
	
	public void aplicaLinhaBP(ArrayList x) {	
		
	}
	public void aplicaLinhaBP_(ArrayList x) {
		
		int tot = x.size();
		for (int atu = 0; atu < tot; atu++) {

			String texto = taCodigo.getText();
			int lin = 0;
			int posi = 0;
			int tam = texto.length();
			String lString = "";
			String lSString = "";

			while (lin < ((Integer) x.get(atu)).intValue() && posi < tam) {
				char c = texto.charAt(posi);
				posi++;
				if (c != '\n' && c != '\n' && posi < tam) {
					lString += c;
				} else {
					lin++;
					lSString = lString;
					lString = "";
				}
			}
			int lenl = lSString.length() + 1;
			int inicioL = posi - lenl;
			int tamS = lenl;
			if (lSString.equalsIgnoreCase("fimalgoritm")) {
				tamS++;
			}
		}
	}

	/**
	 * Brings the console forward when it is in use, then tells the interpreter to continue before
	 * waking the monitor. Needs as and mo to be set.
	 */
	public void continua(ActionEvent evt) {
		if(GerenciadorPreferencias.getInstancia().usaConsole() && console != null){
			console.toFront();
			console.repaint();
		}
		as.continua();
		mo.notifica();
	}

	/**
	 * The step flags are set on the interpreter before notifica wakes the monitor, so it reads
	 * them on resuming.
	 */
	public void passo(ActionEvent evt) {
		as.set_executarX(true);
		getJBParar().setEnabled(true);
		as.set_execTudo(false);
		mo.notifica();
	}

	/**
	 * Before the first run as is null and only the highlights and validando are reset. The warning
	 * is added only when the console is in use and a run is active.
	 */
	public void acaoParar() {
		if(GerenciadorPreferencias.getInstancia().usaConsole() && executando){
			adicionaAviso("Encerrado pelo usuário");
		}
		taCodigo.removeAllLineHighlights();
		validando = false;
		// Antes da primeira execução não há interpretador a encerrar.
		if (as != null) {
			as.parar();
			mo.notifica();
		}
	}
	
	
	/**
	 * Writes "#"+nome into the tab 4 title, which acaoValidar, alteraProblema, getDados and
	 * getCusto later parse. It also stores the validation lists and enables both validation
	 * buttons.
	 */
	public void carregarEntrada(String nome, String entra, String sai, String codigo) {
	
		panelC.setTitleAt(4, "Exemplo Entrada-Saída      #"+nome);
	
		lEntradas = entra;
		lSaidas = sai;
		JBSalv.setEnabled(true);
		JBSalvT.setEnabled(true);
		int t1 = taCodigo.getText().length();
		int t2 = codigo.length();
		// With an empty name, the code replaces the editor text directly only if the editor is
		// empty; otherwise the user must confirm.
		if ("".equals(nome)) {
			if (t1 == 0) {
				taCodigo.setText(codigo);
			} else {
				int resp = JOptionPane.showConfirmDialog(null,
						" Você abandonará o conteúdo do editor\n"
						+ "Deseja Continuar?", "Novo algoritmo",JOptionPane.YES_NO_OPTION);
				// OK_OPTION and YES_OPTION share the value 0, so choosing Yes passes this test.
				if (resp == JOptionPane.OK_OPTION) {
					taCodigo.setText(codigo);
				}
			}

		} else {
			// With a named problem the user is always asked. The message differs only by whether
			// the editor text is shorter than the stored code.
			if (t1 < t2) {
				int resp = JOptionPane.showConfirmDialog(null," Você está indo para o problema ["
						+ nome
						+ "], \n"
						+ " deseja carregar o codigo contido no Banco de Dados? \n",
						"Carregar Código", JOptionPane.YES_NO_OPTION);

				if (resp == JOptionPane.OK_OPTION) {
					taCodigo.setText(codigo);
				}
			} else {
				int resp = JOptionPane.showConfirmDialog(null, " Você está indo para o problema ["
						+ nome
						+ "], \n"
						+ " você tem um código no editor que é maior em tamanho do que o código contido no banco, \n"
						+ " deseja carregar o codigo contido no Banco de Dados sobrescrevendo este no editor? \n",
						"Carregar Código", JOptionPane.YES_NO_OPTION);

				if (resp == JOptionPane.OK_OPTION) {

					taCodigo.setText(codigo);

				}
			}
		}

		// Dropping the undo history keeps undo from going back into the previous content after the
		// replacement.
		taCodigo.discardAllEdits();
		taCodigo.setEditable(true);
		taCodigo.setEnabled(true);
	}

	/**
	 * Takes the name between '_' and the first ',' of the tab 4 title, or to the end when there is
	 * no comma: "…#A001_soma,15" gives "soma". The editor is unlocked when nome matches that name,
	 * ignoring case, and locked otherwise; a dialog appears only when the state changes.
	 * Exceptions are swallowed.
	 */
	public void alteraProblema(String nome) {
		String title = panelC.getTitleAt(4);		
		try{
			int y = title.indexOf(",");
			int x = title.indexOf("_");
			if (x > 1) {
				String parte;
				if(y>1){
					parte = title.substring(x+1,y);
				}else{
					parte = title.substring(x+1);
				}
				
				if (nome.equalsIgnoreCase(parte)) {
					if (taCodigo.isEditable() == false) {
						taCodigo.setEditable(true);
						taCodigo.setEnabled(true);
						JOptionPane.showMessageDialog(null, "Você voltou ao problema "+ parte + ", o editor sera desbloqueado.");
					}
					
				}else{
					if (taCodigo.isEditable() == true) {
						taCodigo.setEditable(false);
						taCodigo.setEnabled(false);
						JOptionPane.showMessageDialog(null, "Você esta saindo do problema "+ parte+
								", o editor sera bloqueado.\n Para desbloquear o editor você deve: \n 1- voltar "+ 
								" ao problema "+parte+", ou \n 2- selecionar alguma solução de problema já existente (ou crie uma nova e selecione a nova), isso caso queira sair da solução atual.");
					}
				}
			}
		}catch(Exception e){
			
		}
	}

	public void carregarEntradaP(String entrada, String saida) {
		taEntrada.setText(entrada);
		taSaida.setText(saida);
	}

	public String getAlgo() {
		return taCodigo.getText();
	}

	/**
	 * Returns everything after '#' in the tab 4 title, cost included: "…#A001_soma,15" gives
	 * "A001_soma,15" and a dialog reporting cost 15. Without '#', indexOf gives -1 and the whole
	 * title is returned.
	 */
	public String getDados() {
		
		String solucao = panelC.getTitleAt(4);
		String solu = solucao.substring(solucao.indexOf("#")+1,solucao.length());
		int x = solu.indexOf(",");
		
		if(x>1){			
			String custo= solu.substring(x+1);
			JOptionPane.showMessageDialog(null, "Sua solução sera salva, ela foi validada com custo:"+custo );
		}else{
			JOptionPane.showMessageDialog(null, "Sua solução sera salva sem ter sido validade");
		}
		
		return solu;
	}

	/**
	 * Runs the editor text through a new Monitor and interpreter, stopping the previous
	 * interpreter first if there is one.
	 */
	public void executar(ActionEvent evt1, boolean execTudo) {
		JBParar.setEnabled(true);
		// This rewrites the editor document itself, for example "\tx" becomes nine spaces then
		// "x", so the replacement becomes an undoable edit.
		taCodigo.setText(taCodigo.getText().replaceAll("\t","         "));//troca os tabs por espaços
		int t = modelo.getRowCount();
		// Removing row 0 t times empties the trace table.
		for (int x = 0; x < t; x++) {
			modelo.removeRow(0);
		}		
		String texto = taCodigo.getText();
			
		String eaux=taEntrada.getText();
		String saux=taSaida.getText();
		// The run reads from the sample panes as they are now, starting at entry 0.
		entSai.carregaES(eaux,saux);
		entSai.entradaNova(0);
		if (as == null) {
			mo = new Monitor();
			IntfASintatico as=null;
			if(GerenciadorPreferencias.getInstancia().isC()){
				as = new ASintaticoC(texto, this, mo, 1);
			}else{
				as = new ASintatico(texto, this, mo, 1);	
			}
			this.as=as;
		} else {
			as.parar();
			mo = new Monitor();
			IntfASintatico as=null;
			if(GerenciadorPreferencias.getInstancia().isC()){
				as = new ASintaticoC(texto, this, mo, 1);
			}else{
				as = new ASintatico(texto, this, mo, 1);	
			}
			this.as=as;
		}
		
		// A false result re-enables the run buttons and clears executando. A true result leaves
		// both to the callbacks.
		boolean ok = as.algoritmo(execTudo);
		if (ok == false) {
			JBPasso.setEnabled(true);
			JBCompilaExecuta.setEnabled(true);
			executando = false;
		}
	}

	/**
	 * Validates the editor text against the lists stored by carregarEntrada, running it whole.
	 */
	public void validaAlgo() {

		mLAviso.removeAllElements();
		mLSaida.removeAllElements();
		// Drops a stored cost from the title: "…#A001_soma,15" becomes "…#A001_soma", so getCusto
		// reads 0 until a new cost is written.
		panelC.setTitleAt(4, (panelC.getTitleAt(4).split(","))[0]);
		validando = true;
		validar.setSelected(true);
		lento.setSelected(false);
		randomico.setSelected(false);
		entSai.carregaES(lEntradas,lSaidas);
		int xx=0;
		entSai.entradaNova(xx);		
		Document algoritmo = taCodigo.getDocument();
		String texto;
		try {
			// Reads the whole document range, 0 to its length.
			texto = algoritmo.getText(0, algoritmo.getLength());
			if (as == null) {
				mo = new Monitor();
				IntfASintatico as=null;
				if(GerenciadorPreferencias.getInstancia().isC()){
					as = new ASintaticoC(texto, this, mo, 1);
				}else{
					as = new ASintatico(texto, this, mo, 1);
				}
				this.as=as;
			} else {
				as.parar();
				mo = new Monitor();
				IntfASintatico as=null;
				if(GerenciadorPreferencias.getInstancia().isC()){
					as = new ASintaticoC(texto, this, mo, 1);
				}else{
					as = new ASintatico(texto, this, mo, 1);
				}
				this.as=as;
			}
			boolean ok = as.algoritmo(true);
			if (ok == false) {
				JBPasso.setEnabled(true);
				JBCompilaExecuta.setEnabled(true);
			}
		} catch (BadLocationException e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Runs given code against given data through algoritmo_valida, leaving the editor, the lists
	 * and the tab title untouched. Index and null exceptions from the run give false.
	 */
	public boolean validaAlgoFora(String texto,String entrada,String saida) {

		validando = true;
		validar.setSelected(true);
		lento.setSelected(false);
		randomico.setSelected(false);
		entSai.carregaES(entrada,saida);
		int xx=0;
		entSai.entradaNova(xx);
			
		if (as == null) {
			mo = new Monitor();
			IntfASintatico as=null;
			if(GerenciadorPreferencias.getInstancia().isC()){
				as = new ASintaticoC(texto, this, mo, 1);
			}else{
				as = new ASintatico(texto, this, mo, 1);
			}
			this.as=as;
		} else {
			as.parar();
			mo = new Monitor();
			IntfASintatico as=null;
			if(GerenciadorPreferencias.getInstancia().isC()){
				as = new ASintaticoC(texto, this, mo, 1);
			}else{
				as = new ASintatico(texto, this, mo, 1);
			}
			this.as=as;
		}
		boolean ok = false;	
		try{
			ok = as.algoritmo_valida(true);
		}catch(ArrayIndexOutOfBoundsException nf2){
			System.out.println("Deu Array Out of Bounds lá no meu apê");
			return false;
		}catch(NullPointerException nf2){
			System.out.println("Deu Null Pointer lá no meu apê");
			return false;
		}
		return ok;
	}

	/**
	 * Runs the panel alone. The private constructor enables the editor, and the compile, output
	 * and variable tabs are laid out in a row below it.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame("WebAlgo");
		AlgoPanel algo = new AlgoPanel();
		frame.getContentPane().add(algo);
		// Compilação, Saída e Variáveis, que a janela principal põe embaixo do painel
		JPanel abas = new JPanel(new GridLayout(1, 3));
		abas.add(algo.getAbaCompila());
		abas.add(algo.getAbaSaida());
		abas.add(algo.getAbaVar());
		frame.getContentPane().add(abas, BorderLayout.SOUTH);
		frame.pack();
		frame.setVisible(true);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	public JCheckBox getLento() {
		return lento;
	}

	public JCheckBox getValidar() {
		return validar;
	}

	public JCheckBox getRandomico() {
		return randomico;
	}

	public Boolean getExecutando() {
		return executando;
	}

	public void setExecutando(Boolean executando) {
		this.executando = executando;
	}

	public Boolean getValidando() {
		return validando;
	}

	public void setValidando(Boolean validando) {
		this.validando = validando;
	}

	public JButton getJBCompilaExecuta() {
		return JBCompilaExecuta;
	}

	public JButton getJBSalv() {
		return JBSalv;
	}

	public JButton getJBSalvT() {
		return JBSalvT;
	}

	public JButton getJBContinua() {
		return JBContinua;
	}

	public JButton getJBPasso() {
		return JBPasso;
	}

	public JButton getJBParar() {
		return JBParar;
	}

	public JTabbedPane getPanelC() {
		return panelC;
	}

	public SortedSet getListaBP() {
		return listaBP;
	}

	public EntradaSaida getEntSai() {
		return entSai;
	}

	public JTextField getMAInt() {
		return MAInt;
	}

	public JTextField getMEInt() {
		return MEInt;
	}

	public JTextField getMARea() {
		return MARea;
	}

	public JTextField getMERea() {
		return MERea;
	}

	/**
	 * Parses the text after the first ',' in the part after '#', when that comma is past index 1.
	 * "#A001_soma,15" gives 15; a missing or non-numeric cost gives 0.
	 */
	public int getCusto() {		
		int custo=0;
		String solucao = panelC.getTitleAt(4);
		String solu = solucao.substring(solucao.indexOf("#")+1,solucao.length());
		int x = solu.indexOf(",");
		if(x>1){
			String sCusto= solu.substring(x+1);
			if(sCusto!=null){
				try{
					custo=Integer.parseInt(sCusto);
				}catch(NumberFormatException e){
					
				}
			}
		}
	
		return custo;
	}

	public JPanel getAbaCompila() {
		return abaCompila;
	}

	public JPanel getAbaSobre() {
		return abaSobre;
	}


	public JPanel getAbaRandomica() {
		return abaRandomica;
	}

	public JPanel getAbaVar() {
		return abaVar;
	}

	public JPanel getAbaSaida() {
		return abaSaida;
	}


	public JPanel getAbaEntradaSaida() {
		return abaEntradaSaida;
	}

	public void setProblema(String descricao) {
		problema.setText(descricao);
	}

	public JScrollPane getScrollProblema() {
		return scrollProblema;
	}
	
	/**
	 * Sizes are fractions of the default screen: on 1920×1080 the editor is 648 high, the problem
	 * 162, the info panes 129 high and 576 wide (40% of the 75% width of 1440).
	 */
	public int getAlturaEditor(){
		return (int)(getAlturaTela()*0.6);
	}

	public int getAlturaProblema(){
		return (int)(getAlturaTela()*0.15);
	}
	
	public int getAlturaInfo(){
		return (int)(getAlturaTela()*0.12);
	}
	
	public int getLarguraInfo(){
		return (int)(getLarguraTela()*0.4);
	}
	
	/**
	 * Uses only the default screen device's current display mode.
	 */
	public int getAlturaTela(){
		GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		return gd.getDisplayMode().getHeight();		
	}

	public int getLarguraTela(){
		GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		return (int)(gd.getDisplayMode().getWidth()*0.75);
	}
	
	public int getLarguraEditor(){
		GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		return (int)(gd.getDisplayMode().getWidth()*0.75);
	}


	public void appendCodigo(String codigo) {
		taCodigo.append(codigo);
	}


	public void setCodigo(String codigo) {
		taCodigo.setText(codigo);
	}


	public JTextPane getTaEntrada() {
		return taEntrada;
	}


	public JTextPane getTaSaida() {
		return taSaida;
	}

	public void setCusto(int custo) {
		tCusto.setText(new Integer(custo).toString());
		
	}


	public JTextField getTCusto() {
		return tCusto;
	}


	public TableModel getTableModel() {
		return table.getModel();
	}


	public String getProblema() {		
		return problema.getText();
	}


	/**
	 * Each row is followed by "\n"; an empty list gives "".
	 */
	public String getSaidas() {
		StringBuilder sb = new StringBuilder();					
		ListModel<String> model = lSaida.getModel();
		for(int j=0;j<model.getSize();j++){
			sb.append(model.getElementAt(j));
			sb.append("\n");
		}
		return sb.toString();
	}


	public String getAvisos() {
		StringBuilder sb = new StringBuilder();					
		ListModel<String> model = lAvisos.getModel();
		for(int j=0;j<model.getSize();j++){
			sb.append(model.getElementAt(j));
			sb.append("\n");
		}
		return sb.toString();
	}


	/**
	 * Swaps in new table and list models, and the fields point to them. Unlike init, it checks
	 * "Linha a Linha" and enables both validation buttons.
	 */
	public void reinit() {
		taCodigo.setText("");
		taEntrada.setText("");
		taSaida.setText("");
		tCusto.setText("");
		MAInt.setText("999");
		MEInt.setText("1");
		MARea.setText("999.1");
		MERea.setText("1.1");
		lento.setSelected(true);
		randomico.setSelected(false);
		validar.setSelected(false);
		modelo = new DefaultTableModel();
		table.setModel(modelo);
		mLAviso = new DefaultListModel();
		lAvisos.setModel(mLAviso);
		mLSaida = new DefaultListModel();
		lSaida.setModel(mLSaida);
		JBPasso.setEnabled(true);
		JBParar.setEnabled(true);
		JBCompilaExecuta.setEnabled(true);
		JBContinua.setEnabled(false);
		JBSalv.setEnabled(true);
		JBSalvT.setEnabled(true);
	}


	/**
	 * Also clears the undo history and the breakpoint set.
	 */
	public void habilitaEditor() {
		taCodigo.setEnabled(true);
		taCodigo.discardAllEdits();
		listaBP.clear();
	}
	
	public void desabilitaEditor(){
		taCodigo.setEnabled(false);
	}
	
	public boolean isEditorHabilitado(){
		return taCodigo.isEnabled();
	}

	/**
	 * The label shows the next action: "v" after expanding, "^" after collapsing.
	 */
	private void acaoExpandeEditor() {
		if(expandido){		
			bExpandeEditor.setText("^");
		}else{
			bExpandeEditor.setText("v");
		}
		expandido =! expandido;
		if(cliente!=null){
			cliente.acaoExpandeEditor();
		}
	}

	public JSplitPane getSplitPane() {
		return splitPane3;
	}

	/**
	 * Both this and mostraValidacao act only when the preference asks for the result window and a
	 * cliente is present.
	 */
	public void mostraResultados(){
		if(GerenciadorPreferencias.getInstancia().deveAbrirJanelaresultado() && cliente!=null){
			cliente.acaoAmpliarSaida();
		}
	}
	
	public void mostraValidacao(){
		if(GerenciadorPreferencias.getInstancia().deveAbrirJanelaresultado() && cliente!=null){
			cliente.acaoAmpliarCompila();
		}
	}

	public void limpaTela() {
		if(GerenciadorPreferencias.getInstancia().usaConsole()&& console!=null){
			console.clear();
		}		
	}


	/**
	 * A value that matches neither constant leaves the style and auto-indent unchanged.
	 * Auto-indent is turned on only for C.
	 */
	public void setLinguagem(int linguagem) {
		if(linguagem==Constantes.LINGUAGEM_PORTUGUES_ESTRUTURADO){
			taCodigo.setSyntaxEditingStyle("text/algoritmos");
			taCodigo.setAutoIndentEnabled(false);
		}else if(linguagem==Constantes.LINGUAGEM_C){
			taCodigo.setSyntaxEditingStyle("text/c");
			taCodigo.setAutoIndentEnabled(true);
		}
	}
}
