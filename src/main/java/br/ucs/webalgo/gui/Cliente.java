/*
 * Main Swing window of a desktop client for writing, running and submitting algorithm solutions.
 * It wraps an AlgoPanel editor with menus, three linked combo boxes (algorithm type, problem,
 * solution) and panels for input, output and best solutions. `main` schedules `createAndShowGUI`
 * on the event thread. That method applies the look and feel, then calls `init`, which builds the
 * layout that every other method relies on. Server calls go through `WebAlgoFacade`, problem lists
 * are shared through the `CacheDeProblemas` singleton, and the editor language and other
 * preferences live in `GerenciadorPreferencias`. A change of type refills problems, then
 * solutions, then the problem text, and the window title follows login state, the current file and
 * the editor's saved flag.
 */
package br.ucs.webalgo.gui;

import br.ucs.webalgo.algo.analisador.Constantes;
import br.ucs.webalgo.algo.gui.AlgoPanel;
import br.ucs.webalgo.business.CacheDeProblemas;
import br.ucs.webalgo.business.GerenciadorPreferencias;
import br.ucs.webalgo.business.WebAlgoFacade;
import br.ucs.webalgo.model.IO;
import br.ucs.webalgo.model.Problema;
import br.ucs.webalgo.model.Problemas;
import br.ucs.webalgo.model.RespostaSolucao;
import br.ucs.webalgo.model.Respostas;
import br.ucs.webalgo.model.SituacaoProblema;
import br.ucs.webalgo.model.TipoAlgoritmoEnum;
import br.ucs.webalgo.model.Usuario;

import java.awt.BorderLayout;
import java.awt.DisplayMode;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.Border;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.TableModel;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class Cliente extends JFrame implements ActionListener
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Text shown as-is by the About dialog in acaoSobre.
     */
    private static final String VERSAO = "Interpretador de Algoritmos WebAlgo - Versão Beta - 2.3.2\n"
            + "Desenvolvido por professores e alunos do CCET - Universidade de Caxias do Sul\n\n"
            + "Fulano Tal\nBeltrano Silva\nCiclano Pereira\nJoana Exemplo";
    
    /**
     * Base window title; defineTitulo appends the user and the solution or file name to it.
     */
    private String titulo = "WebAlgo";
    
    /**
     * File last opened or saved on disk, or null after acaoLimpar. It names the window when logged
     * out and sets the starting folder of the file choosers.
     */
    private File arquivoCorrente;
    
    /**
     * Logged-in user's record, or null after logout. When set, its name is used in the title and
     * in the author line of new code; otherwise the facade login is used.
     */
    private Usuario usuario;
    
    /**
     * Horizontal split between the left form column and the editor panel; acaoExpandeEditor
     * collapses it to 0.
     */
    private JSplitPane splitPane1;
    
    /**
     * Vertical split between splitPane1 above and the info panel below; acaoExpandeEditor pushes
     * it to the full height to hide the info panel.
     */
    private JSplitPane splitPane2;
    
    private JPanel fundo;
    
    private JPanel formLogin;
    
    private JPanel campos;
    
    private JPanel botoes;
    
    /**
     * One row of three panels taken from AlgoPanel (compilation, output, variables); a double
     * click on each title opens it in a dialog.
     */
    private JPanel info;
    
    private JPanel problema;
    
    private JMenuItem miSair;
    
    private JMenuItem miLimpar;
    
    private JMenuItem miSobre;
    
    private JMenuItem miDicas;
    
    private JMenuItem miLogin;
    
    private JMenuItem miTrocaSenha;
    
    private JMenuItem miLogout;
    
    private JMenuItem miAbrir;
    
    private JMenuItem miSalvarComo;
    
    private JMenuItem miSalvar;
    
    private JMenuItem miAleatorios;

    private JMenuItem miAmpliar;

    private JMenuItem miLimpaCache;

    private JMenuItem miTop5;

    private JMenuItem miSituacao;

    private JMenuItem miGerenciaDeAlunos;
    
    private JMenuItem miGerenciaDeProblemas;
    
    private JMenuItem miNovo;
    
    private JMenuItem miCriarUsuario;
    
    private JMenuItem miEncerrar;
    
    private JMenuItem miLimpaBreakpoints;
    
    private JMenuItem miPosicaoBreakpoints;
    
    private JMenuItem miPreferencias;
    
    private JMenuItem miIndentar;
    
    private JRadioButtonMenuItem rbmiPortugues;
    
    private JRadioButtonMenuItem rbmiC;
    
    private JMenuItem miExibirProblema;
    
    private JMenuItem miExibirAvisos;
    
    private JMenuItem miExibirExecucao;
    
    private JMenuItem miExibirVariaveis;

    private JRadioButtonMenuItem miMetal;

    private JRadioButtonMenuItem miNimbus;
    
    /**
     * Holds the TipoAlgoritmoEnum labels. selecionaTipoProblema matches a label's first character
     * to a problem code's first letter.
     */
    private JComboBox<String> tipoAlgoritmoList;

    /**
     * Problem codes for the selected type, filled from the cache by populaListaProblemas.
     */
    private JComboBox<String> problemasList;

    /**
     * Entries are a solution code joined to the problem code by an underscore. That combined
     * string is what the facade receives to load or save a solution.
     */
    private JComboBox<String> solucoesList;

    private JScrollPane scrollEntradaSaida;

    /**
     * Input/output pairs of the current problem or solution. It is shown only when exibirValores
     * was set at startup.
     */
    private JTable entradaSaida;

    private JButton bCriaSolucao;

    private JButton bCarregaSolucao;

    private JButton bSalvaSolucao;

    /**
     * First input value of the current problem or solution; each key release sends both fields to
     * AlgoPanel.carregarEntradaP.
     */
    private JTextField tEntrada;

    private JTextField tSaida;

    /**
     * One line for each entry of the problem's best-solutions list, rewritten by setProblema.
     */
    private JTextArea tMelhores;

    private JScrollPane scrollMelhores;

    private WebAlgoFacade facade;

    private AlgoPanel algo;

    /**
     * Set from the command line before init. init reads it once to put either the input/output
     * table or the best-solutions list in the centre of the left column.
     */
    private boolean exibirValores;
    
    /**
     * Command-line argument that turns on exibirValores when it matches any argument exactly.
     */
    public static final String EXIBIR_VALORES = "valores";
    
    /**
     * Divider positions recorded right after the frame is shown. acaoExpandeEditor treats them as
     * the normal layout and toggles between them and the collapsed positions.
     */
    private int posicaoSplit1;

    private int posicaoSplit2;
    
    private int posicaoSplit3;
    
    /**
     * Teacher menu, hidden at start and shown by setUsuario only when isProfessor is true.
     */
    private JMenu mProfessor;
    
    /**
     * Returned by the getFont override and stored by the setFont override. Neither calls the
     * JFrame versions.
     */
    private Font font;
    
    /**
     * Log4j logger; init configures log4j from log.properties before the first message is logged.
     */
    private static final Category logger = Logger.getLogger(Cliente.class);

    
    
    /**
     * Inicializa os componentes e o aplicativo
     */
    private void init()
    {
        // Facade and editor are created first because defineTitulo and the language listener built
        // in montaMenu use them.
        this.facade = new WebAlgoFacade();
        this.algo = new AlgoPanel(this);

        defineTitulo();
        // The path is relative, so log.properties is looked up in the process working directory.
        initializeLogger();
        setJMenuBar(montaMenu());

        entradaSaida = new JTable(new IOTableModel());

        // Three label/combo rows: type, problems, solutions.
        this.campos = new JPanel(new GridLayout(3, 2));
        this.botoes = new JPanel(new FlowLayout());
        this.info = new JPanel(new GridLayout(1, 3));
        
        // combo de tipos de algoritmo e de problemas
        tipoAlgoritmoList = new JComboBox<String>(TipoAlgoritmoEnum.toArray());
        // The listener is added after this selection, so building the combo does not trigger
        // actionPerformed and no server lookup happens during startup.
        tipoAlgoritmoList.setSelectedIndex(0);
        tipoAlgoritmoList.addActionListener(this);
        campos.add(new JLabel("Tipo de Algoritmo:"));
        campos.add(tipoAlgoritmoList);
        problemasList = new JComboBox<String>();
        campos.add(new JLabel("Problemas:"));
        campos.add(problemasList);
        
        // combo de solucoes
        solucoesList = new JComboBox<String>();
        solucoesList.addActionListener(this);
        campos.add(new JLabel("Soluções:"));
        campos.add(solucoesList);
        
        // Adiciona listener do problemas
        problemasList.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent item)
            {
                // JComboBox fires DESELECTED for the old item after the model already holds the
                // new one. So item gives the problem being left (used in the save prompt) while
                // the refresh loads the newly selected one. Clearing the list in
                // populaListaProblemas also fires this event.
                if (item.getStateChange() == ItemEvent.DESELECTED)
                {
                    String codProblema = (String) item.getItem();
                    String codSolucao = (String) solucoesList.getSelectedItem();
                    atualizaListaProblemas(codProblema, codSolucao);
                    // Run, save and step buttons stay disabled until a solution is created or
                    // loaded, both of which enable them again.
                    habilitaValidacaoExecucao(false);
                }
            }
        });
        
        // botoes
        bCarregaSolucao = new JButton("Carregar");
        bCarregaSolucao.addActionListener(this);
        
        bCriaSolucao = new JButton("Criar");
        bCriaSolucao.addActionListener(this);
        
        bSalvaSolucao = new JButton("Salvar");
        bSalvaSolucao.addActionListener(this);
        
        botoes.add(bCriaSolucao);
        botoes.add(bSalvaSolucao);
        botoes.add(bCarregaSolucao);
        
        formLogin = new JPanel(new BorderLayout());
        formLogin.add(campos, "North");
        formLogin.add(botoes, "Center");
        
        fundo = new JPanel(new BorderLayout());
        fundo.add(formLogin, "North");
        tMelhores = new JTextArea();
        scrollMelhores = new JScrollPane();
        scrollMelhores.getViewport().add(tMelhores);
        
        scrollMelhores.setBorder(criaBorda("Melhores Soluções"));
        // Decided once here; changing exibirValores later does not rebuild the layout.
        if (isExibirValores())
        {
            scrollEntradaSaida = new JScrollPane();
            scrollEntradaSaida.getViewport().add(entradaSaida);
            fundo.add(scrollEntradaSaida, "Center");
        }
        else
        {
            fundo.add(scrollMelhores, "Center");
        }
        
        problema = new JPanel(new GridLayout(3, 2));
        
        tEntrada = new JTextField();
        tSaida = new JTextField();
        
        // Every key release copies both field texts to the editor panel, so its input stays equal
        // to what is typed.
        tEntrada.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent evt)
            {
                carregarEntradaP(tEntrada.getText(), tSaida.getText());
            }
        });
        
        tSaida.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent evt)
            {
                carregarEntradaP(tEntrada.getText(), tSaida.getText());
            }
        });
        
        problema.add(new JLabel("Custo:"));
        problema.add(algo.getTCusto());
        problema.add(new JLabel("Entrada:"));
        problema.add(tEntrada);
        problema.add(new JLabel("Saída"));
        problema.add(tSaida);
        
        fundo.add(problema, "South");
        // Closing the window goes through acaoSair, so logout and saving preferences happen before
        // the JVM exits.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                acaoSair();
            }
        });
        
        splitPane1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, fundo, algo);
        
        splitPane1.setOneTouchExpandable(true);
        // The frame has no size yet, so the base width is the screen width; on a 1920-pixel screen
        // the divider starts at 345.
        splitPane1.setDividerLocation((int) (getLarguraBase() * 0.18));
        
        JPanel abaCompila = algo.getAbaCompila();
        abaCompila.setToolTipText("Clique duplo no título para ampliar a área de visualização");
        abaCompila.setBorder(criaBorda("Compilação"));
        // A double click on a panel's titled border or body opens its contents in a larger dialog;
        // single clicks are ignored.
        abaCompila.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent event)
            {
                if (event.getClickCount() == 2)
                {
                    acaoAmpliarCompila();
                }
            }
        });
        
        JPanel abaSaida = algo.getAbaSaida();
        abaSaida.setToolTipText("Clique duplo no título para ampliar a área de visualização");
        abaSaida.setBorder(criaBorda("Saída"));
        abaSaida.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent event)
            {
                if (event.getClickCount() == 2)
                {
                    acaoAmpliarSaida();
                }
            }
        });

        JPanel abaVar = algo.getAbaVar();
        abaVar.setToolTipText("Clique duplo no título para ampliar a área de visualização");
        abaVar.setBorder(criaBorda("Variáveis"));
        abaVar.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent event)
            {
                if (event.getClickCount() == 2)
                {
                    acaoAmpliarVar();
                }
            }
        });
        
        JPanel abaRandomica = algo.getAbaRandomica();
        abaRandomica.setBorder(criaBorda(""));
        
        algo.getScrollProblema().setBorder((criaBorda("Problema Selecionado")));
        algo.getScrollProblema().setToolTipText("Clique duplo no título para ampliar a área de visualização");
        algo.getScrollProblema().addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent event)
            {
                if (event.getClickCount() == 2)
                {
                    acaoAmpliarProblema();
                }
            }
        });
        
        info.add(abaCompila);
        info.add(abaSaida);
        info.add(abaVar);
        
        // Stacks the editor area above the three info panels.
        this.splitPane2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, this.splitPane1, this.info);
        
        splitPane2.setOneTouchExpandable(true);
        // Two thirds of the base height; on a 1080-pixel screen the divider starts at 712.
        splitPane2.setDividerLocation((int) (getAlturaBase() * 0.66));
        getContentPane().add(splitPane2);
        // The frame takes the full screen size, and later calls to getLarguraBase and
        // getAlturaBase return the frame size.
        setSize(getLarguraBase(), getAlturaBase());
        setLocationRelativeTo(null);
        setVisible(true);
        // Read after setVisible so the layout has placed the dividers; these are the restore
        // points used by acaoExpandeEditor.
        posicaoSplit1 = this.splitPane1.getDividerLocation();
        posicaoSplit2 = this.splitPane2.getDividerLocation();
        
        // The editor's inner split may be absent, in which case posicaoSplit3 stays 0.
        JSplitPane splitPane3 = algo.getSplitPane();
        if (splitPane3 != null)
        {
            posicaoSplit3 = splitPane3.getDividerLocation();
            splitPane3.setDividerLocation(posicaoSplit3);
        }
        
        this.facade.getDiretorioExecutavel();
        
        logger.info("Aplicativo inicializado");
        logger.debug("Testando debug");
        logger.error("Testando erro");
    }
    
    private void initializeLogger()
    {
        PropertyConfigurator.configure("./log.properties");
    }
    
    
    /**
     * Inicializa e parametriza os componentes do menu.
     */
    private JMenuBar montaMenu()
    {
        // Builds every menu and registers this frame as the listener of each plain item, so all
        // their clicks reach actionPerformed. The language items use their own listener.
        JMenuBar barra = new JMenuBar();
        JMenu mArquivo = new JMenu("Arquivo");
        mArquivo.setMnemonic('A');
        JMenu mUsuario = new JMenu("Usuário");
        mUsuario.setMnemonic('U');
        JMenu mAlgoritmo = new JMenu("Algoritmo");
        mAlgoritmo.setMnemonic('l');
        JMenu mLinguagem = new JMenu("Linguagem");
        mLinguagem.setMnemonic('C');
        this.mProfessor = new JMenu("Professor");
        mProfessor.setMnemonic('R');
        JMenu mExibir = new JMenu("Exibir");
        mExibir.setMnemonic('I');
        JMenu mPreferencias = new JMenu("Preferências");
        mPreferencias.setMnemonic('P');
        JMenu mEstatisticas = new JMenu("Estatísticas");
        mEstatisticas.setMnemonic('E');
        JMenu mAjuda = new JMenu("Ajuda");
        mAjuda.setMnemonic('j');
        
        barra.add(mArquivo);
        barra.add(mUsuario);
        barra.add(mAlgoritmo);
        barra.add(mLinguagem);
        barra.add(this.mProfessor);
        this.mProfessor.setVisible(false); // inicia sem o menu professor, será atualizado após o login do usuário
        barra.add(mExibir);
        barra.add(mPreferencias);
        barra.add(mEstatisticas);
        barra.add(mAjuda);
        
        this.miLogin = new JMenuItem("Login");
        miLogin.setMnemonic('L');
        miLogin.addActionListener(this);
        mUsuario.add(miLogin);
        
        this.miCriarUsuario = new JMenuItem("Criar Usuário");
        miCriarUsuario.setMnemonic('C');
        miCriarUsuario.addActionListener(this);
        mUsuario.add(miCriarUsuario);
        
        this.miTrocaSenha = new JMenuItem("Alterar Senha");
        miTrocaSenha.setMnemonic('t');
        miTrocaSenha.addActionListener(this);
        mUsuario.add(miTrocaSenha);
        
        mUsuario.addSeparator();
        
        this.miLogout = new JMenuItem("LOgout");
        miLogout.setMnemonic('O');
        miLogout.addActionListener(this);
        // Logout starts disabled; habilitaLogout and desabilitaLogout switch it as the login state
        // changes.
        miLogout.setEnabled(false);
        mUsuario.add(miLogout);
        
        this.miNovo = new JMenuItem("Novo");
        miNovo.setMnemonic('n');
        miNovo.addActionListener(this);
        mArquivo.add(miNovo);
        
        this.miAbrir = new JMenuItem("Carregar do Disco");
        miAbrir.setMnemonic('r');
        miAbrir.addActionListener(this);
        mArquivo.add(miAbrir);
        
        this.miSalvarComo = new JMenuItem("Salvar no disco como...");
        miSalvarComo.setMnemonic('D');
        miSalvarComo.addActionListener(this);
        mArquivo.add(miSalvarComo);
        
        this.miSalvar = new JMenuItem("Salvar");
        // Ctrl+S saves to the current file, or asks for one through acaoSalvaComo.
        miSalvar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
        miSalvar.addActionListener(this);
        mArquivo.add(miSalvar);
        
        this.miLimpar = new JMenuItem("Limpar");
        miLimpar.setMnemonic('L');
        miLimpar.addActionListener(this);
        mArquivo.add(miLimpar);
        
        mArquivo.addSeparator();
        
        this.miSair = new JMenuItem("Sair");
        miSair.setMnemonic('S');
        miSair.addActionListener(this);
        mArquivo.add(miSair);
        
        this.miPreferencias = new JMenuItem("Configurar Preferências de Usuário");
        miPreferencias.setMnemonic('F');
        miPreferencias.addActionListener(this);
        mPreferencias.add(miPreferencias);
        
        this.miAleatorios = new JMenuItem("Configurar Números Aleatórios");
        miAleatorios.setMnemonic('A');
        miAleatorios.addActionListener(this);
        mPreferencias.add(miAleatorios);
        
        JMenu submenu = new JMenu("Aparência");
        // The group keeps one look and feel checked. Nimbus starts checked because
        // createAndShowGUI applies Nimbus before init.
        ButtonGroup group = new ButtonGroup();

        this.miMetal = new JRadioButtonMenuItem("Metal");
        this.miMetal.addActionListener(this);
        group.add(this.miMetal);
        submenu.add(this.miMetal);

        this.miNimbus = new JRadioButtonMenuItem("Nimbus");
        this.miNimbus.setSelected(true);
        this.miNimbus.addActionListener(this);
        group.add(this.miNimbus);
        submenu.add(this.miNimbus);
        
        mPreferencias.add(submenu);
        
        this.miTop5 = new JMenuItem("Top 5");
        miTop5.setMnemonic('p');
        miTop5.addActionListener(this);
        mEstatisticas.add(miTop5);
        
        this.miSituacao = new JMenuItem("Minha Situação");
        miSituacao.setMnemonic('n');
        miSituacao.addActionListener(this);
        mEstatisticas.add(miSituacao);
        
        this.miDicas = new JMenuItem("Dicas de Utilização");
        miDicas.setMnemonic('U');
        miDicas.addActionListener(this);
        mAjuda.add(miDicas);
        
        this.miAmpliar = new JMenuItem("Ampliar área de variáveis");
        miAmpliar.setMnemonic('m');
        miAmpliar.addActionListener(this);
        mAjuda.add(miAmpliar);
        
        this.miLimpaCache = new JMenuItem("Limpar Cache");
        miLimpaCache.setMnemonic('h');
        miLimpaCache.addActionListener(this);
        mAjuda.add(miLimpaCache);
        
        this.miPosicaoBreakpoints = new JMenuItem("Mostra posição dos breakpoints");
        miPosicaoBreakpoints.addActionListener(this);
        mAlgoritmo.add(miPosicaoBreakpoints);
        
        this.miLimpaBreakpoints = new JMenuItem("Limpa todos os breakpoints");
        miLimpaBreakpoints.addActionListener(this);
        mAlgoritmo.add(miLimpaBreakpoints);
        
        mAlgoritmo.addSeparator();

        this.miIndentar = new JMenuItem("Indenta todo o código");
        this.miIndentar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.CTRL_MASK));
        this.miIndentar.addActionListener(this);
        mAlgoritmo.add(this.miIndentar);
        
        mAlgoritmo.addSeparator();
        
        this.miEncerrar = new JMenuItem("Encerra execução");
        miEncerrar.addActionListener(this);
        mAlgoritmo.add(miEncerrar);
        
        // Shared group so Portuguese and C are mutually exclusive.
        ButtonGroup grupoLinguagem = new ButtonGroup();
        // 1 = Português Estruturado, 2 = C
        ActionListener mudaLinguagemListener = new ActionListener()
        {
            // Both language items share this listener. It stores the choice in the preferences,
            // then reads it back and passes it to the editor. Errors are only printed, leaving the
            // previous language in the editor.
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    if (rbmiPortugues.equals(e.getSource()))
                    {
                        GerenciadorPreferencias.getInstancia().setLinguagemProgramacao(Constantes.LINGUAGEM_PORTUGUES_ESTRUTURADO);
                    }
                    if (rbmiC.equals(e.getSource()))
                    {
                        GerenciadorPreferencias.getInstancia().setLinguagemProgramacao(Constantes.LINGUAGEM_C);
                    }
                 
                    getAlgo().setLinguagem(GerenciadorPreferencias.getInstancia().getLinguagemProgramacao());
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }

        };
        this.rbmiPortugues = new JRadioButtonMenuItem("Português Estruturado");
        this.rbmiPortugues.addActionListener(mudaLinguagemListener);
        grupoLinguagem.add(this.rbmiPortugues);
        mLinguagem.add(this.rbmiPortugues);
        // Initial check mirrors the stored preference; if it matches neither constant, no language
        // item is checked.
        if (GerenciadorPreferencias.getInstancia().getLinguagemProgramacao().intValue() == Constantes.LINGUAGEM_PORTUGUES_ESTRUTURADO)
        {
            this.rbmiPortugues.setSelected(true);
        }
        
        this.rbmiC = new JRadioButtonMenuItem("C (Subconjunto)");
        this.rbmiC.addActionListener(mudaLinguagemListener);
        grupoLinguagem.add(this.rbmiC);
        mLinguagem.add(this.rbmiC);
        if (GerenciadorPreferencias.getInstancia().getLinguagemProgramacao().intValue() == Constantes.LINGUAGEM_C)
        {
            this.rbmiC.setSelected(true);
        }
        
        mAjuda.addSeparator();
        this.miSobre = new JMenuItem("Sobre");
        miSobre.setMnemonic('b');
        miSobre.addActionListener(this);
        mAjuda.add(miSobre);
        
        
        // Teacher-only dialogs; reachable only while mProfessor is visible.
        this.miGerenciaDeAlunos = new JMenuItem("Gerência de Alunos");
        this.miGerenciaDeAlunos.setMnemonic('G');
        this.miGerenciaDeAlunos.addActionListener(this);
        this.mProfessor.add(this.miGerenciaDeAlunos);
        
        this.miGerenciaDeProblemas = new JMenuItem("Gerência de Problemas");
        this.miGerenciaDeProblemas.setMnemonic('B');
        this.miGerenciaDeProblemas.addActionListener(this);
        this.mProfessor.add(this.miGerenciaDeProblemas);
        
        
        this.miExibirProblema = new JMenuItem("Descrição do Problema");
        this.miExibirProblema.addActionListener(this);
        mExibir.add(this.miExibirProblema);
        
        this.miExibirAvisos = new JMenuItem("Avisos");
        this.miExibirAvisos.addActionListener(this);
        mExibir.add(this.miExibirAvisos);
        
        this.miExibirExecucao = new JMenuItem("Execução do programa");
        this.miExibirExecucao.addActionListener(this);
        mExibir.add(this.miExibirExecucao);
        
        this.miExibirVariaveis = new JMenuItem("Variáveis utilizadas");
        this.miExibirVariaveis.addActionListener(this);
        mExibir.add(this.miExibirVariaveis);
        
        return barra;
    }
    
    /**
     * Coloca no cache os problemas de todos os tipos de algoritmo ainda não armazenados.
     */
    void populaCache()
    {
        // Fetches problem codes for each type not yet cached, only when logged in. A type whose
        // fetch returns null stays uncached and is fetched again on the next call.
        CacheDeProblemas cache = CacheDeProblemas.getInstancia();
        if (this.facade.isLogado())
        {
            for (final String tipoProblema : TipoAlgoritmoEnum.toArray())
            {
                if (!cache.contem(tipoProblema))
                {
                    Problemas problemas = this.facade.buscaProblemasChave(tipoProblema);
                    if (problemas != null)
                    {
                        cache.adiciona(tipoProblema, problemas.getProblemas());
                    }
                }
            }
        }
    }
    
    /**
     * Define o título do aplicativo com base no tipo de usuário ou no arquivo em edição.
     */
    public void defineTitulo()
    {
        // The local titulo shadows the field, which stays the unchanging base.
        String nome = null;
        String titulo = this.titulo;
        // Logged in: base, user name or login, then the selected solution and " * " if unsaved.
        // For example "WebAlgo - aluno - S001_S00000100 * ". Logged out: base plus the current
        // file name, as in "WebAlgo - prog.alg * ".
        if (this.facade.isLogado())
        {
            if (getUsuario() != null)
            {
                nome = this.usuario.getNome();
            }
            else
            {
                nome = getFacade().getLogin();
            }
            if (nome == null)
            {
                titulo = this.titulo;
            }
            else
            {
                titulo = this.titulo + " - " + nome;
            }
            if (this.solucoesList.getSelectedItem() != null)
            {
                titulo += " - " + (String) this.solucoesList.getSelectedItem();
                if (!algo.isSalvo())
                {
                    titulo += " * ";
                }
            }
        }
        else
        {
            if (getArquivoCorrente() != null)
            {
                titulo = this.titulo + " - " + getArquivoCorrente().getName();
                if (!algo.isSalvo())
                {
                    titulo += " * ";
                }
            }
        }
        setTitle(titulo);
    }
    
    /**
     * Gerencia ações realizadas através dos menus, botões e combos.
     */
    public void actionPerformed(final ActionEvent e)
    {
        // Each branch is a separate if tested by reference against the event source. Only the
        // matching component's action runs, and several items share an action, such as miAmpliar
        // and miExibirVariaveis.
        if (e.getSource() == miLimpar)
        {
            acaoLimpar();
        }
        if (e.getSource() == miSituacao)
        {
            acaoSituacao();
        }
        if (e.getSource() == miMetal)
        {
            mudaAparencia(false);
        }
        if (e.getSource() == miNimbus)
        {
            mudaAparencia(true);
        }
        if (e.getSource() == miTop5)
        {
            acaoTop5();
        }
        if (e.getSource() == miLimpaCache)
        {
            CacheDeProblemas.getInstancia().limpa();
        }
        if (e.getSource() == miLogout)
        {
            acaoLogout();
        }
        if (e.getSource() == miDicas)
        {
            acaoDicas();
        }
        if (e.getSource() == miAmpliar)
        {
            acaoAmpliarVar();
        }
        if (e.getSource() == miSobre)
        {
            acaoSobre();
        }
        if (e.getSource() == miCriarUsuario)
        {
            acaoCriaUsuario();
        }
        if (e.getSource() == bCriaSolucao)
        {
            this.acaoCriaSolucao();
        }
        if (e.getSource() == bCarregaSolucao)
        {
            this.acaoCarregaSolucao();
        }
        if (e.getSource() == miLogin)
        {
            final LoginDialog ld = new LoginDialog(this, true);
            ld.setVisible(true);
        }
        if (e.getSource() == miTrocaSenha)
        {
            final PasswordDialog pd = new PasswordDialog(this, true);
            pd.setVisible(true);
        }
        if (e.getSource() == miAleatorios)
        {
            final RandomDialog rd = new RandomDialog(this, true);
            rd.setVisible(true);
        }
        if (e.getSource() == miPreferencias)
        {
            final PreferenciasDialog pd = new PreferenciasDialog(this);
            pd.setVisible(true);
        }
        if (e.getSource() == miSalvarComo)
        {
            this.acaoSalvaComo();
        }
        if (e.getSource() == miSalvar)
        {
            this.acaoSalva();
        }
        if (e.getSource() == miAbrir)
        {
            this.acaoCarregarDoDisco();
        }
        if ((e.getSource() == this.tipoAlgoritmoList))
        {
            // Order matters: problems for the new type, then solutions for the first problem, then
            // that problem's text and best list.
            populaListaProblemas();
            populaListaSolucoes();
            acaoBuscaProblema();
        }
        if (e.getSource() == miSair)
        {
            acaoSair();
        }
        if (e.getSource() == this.bSalvaSolucao)
        {
            this.acaoSalvaSolucao(null);
        }
        if (e.getSource() == miGerenciaDeAlunos)
        {
            this.acaoGerenciaDeAlunos();
        }
        if (e.getSource() == miGerenciaDeProblemas)
        {
            this.acaoGerenciaDeProblemas();
        }
        if (e.getSource() == miNovo)
        {
            this.acaoNovo();
        }
        if (e.getSource() == miExibirAvisos)
        {
            this.acaoAmpliarCompila();
        }
        if (e.getSource() == miExibirProblema)
        {
            this.acaoAmpliarProblema();
        }
        if (e.getSource() == miExibirVariaveis)
        {
            this.acaoAmpliarVar();
        }
        if (e.getSource() == miExibirExecucao)
        {
            this.acaoAmpliarSaida();
        }
        if (e.getSource() == miEncerrar)
        {
            algo.acaoParar();
        }
        if (e.getSource() == miLimpaBreakpoints)
        {
            algo.limpaBreakpoints();
        }
        if (e.getSource() == miPosicaoBreakpoints)
        {
            acaoAmpliarPosicaoBreakpoints();
        }
        if (e.getSource() == miIndentar)
        {
            algo.indentaTudo();
        }
    }
    
    public static void main(final String[] args)
    {
        // The GUI is built on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                createAndShowGUI(args);
            }
        });
    }
    
    /**
     * Instancia a GUI e define a aparência.
     */
    public static void createAndShowGUI(final String[] args)
    {
        // Arguments are scanned before init because init reads exibirValores to choose the layout.
        final Cliente jf = new Cliente();
        if (args.length > 0)
        {
            for (int i = 0; i < args.length; i++)
            {
                if (EXIBIR_VALORES.equals(args[i]))
                {
                    jf.setExibirValores(true);
                }
            }
        }
        
        // Applied before init so the components built afterwards use Nimbus from the start.
        jf.mudaAparencia(true);
        
        jf.init();
    }
    
    /**
     * Replaces all editor code with the template, including its program-name line, and enables
     * editing even when no solution is selected.
     */
    private void acaoNovo()
    {
        algo.setCodigo(getNovo(true));
        algo.habilitaEditor();
    }
    
    private void acaoGerenciaDeAlunos()
    {
        final GerenciaDeAlunosDialog ga = new GerenciaDeAlunosDialog(this);
        ga.setVisible(true);
    }
    
    private void acaoGerenciaDeProblemas()
    {
        final GerenciaDeProblemasDialog gp = new GerenciaDeProblemasDialog(this);
        gp.setVisible(true);
    }
    
    private void acaoSituacao()
    {
        // The status table model is built, with its server lookup, before the dialog opens.
        final StatusDialog sd = new StatusDialog(this, true, getStatusTableModel());
        sd.setVisible(true);
    }
    
    private void acaoTop5()
    {
        // Does nothing when not logged in, with no message.
        if (this.facade.isLogado())
        {
            final Top5Dialog sd = new Top5Dialog(this, true);
            sd.setVisible(true);
        }
    }
    
    private void acaoCriaUsuario()
    {
        final UserDialog ud = new UserDialog(this, true);
        ud.setVisible(true);
    }
    
    private void acaoAmpliarProblema()
    {
        final StringDialog sd = new StringDialog(this, true, "Problema Selecionado : " + (String) problemasList.getSelectedItem(), this.algo.getProblema());
        sd.setVisible(true);
    }

    public void acaoAmpliarCompila()
    {
        final StringDialog sd = new StringDialog(this, true, "Compilação", this.algo.getAvisos());
        sd.setVisible(true);
    }
    
    public void acaoAmpliarSaida()
    {
        final StringDialog sd = new StringDialog(this, true, "Saída", this.algo.getSaidas());
        sd.setVisible(true);
    }
    
    public void acaoAmpliarPosicaoBreakpoints()
    {
        // The breakpoint list is shown through its toString form.
        final StringDialog sd = new StringDialog(this, true, "Breakpoints", "Os breakpoints estão nas linhas \n\n\n" + this.algo.getListaBP().toString(), Integer.valueOf(250), Integer.valueOf(400));
        sd.setVisible(true);
    }
    
    private void acaoAmpliarVar()
    {
        final VarDialog vd = new VarDialog(this, true);
        vd.setVisible(true);
    }
    
    /**
     * Logs out, stores preferences, then ends the JVM. Unsaved editor code is not asked about
     * here.
     */
    private void acaoSair()
    {
        acaoLogout();
        GerenciadorPreferencias.getInstancia().salva();
        System.exit(0);
    }
    
    private void acaoLogout()
    {
        // setUsuario(null) also refreshes the title and hides the teacher menu. With the facade
        // logged out, populaListaProblemas leaves the problem combo empty.
        this.facade.logout();
        this.setUsuario(null);
        defineTitulo();
        this.mProfessor.setVisible(false);
        populaListaProblemas();
        getAlgo().setProblema("");
        desabilitaLogout();
        habilitaLogin();
    }
    
    /**
     * Fetches the problem by code and shows it, as selecionaProblema needs after changing the
     * combos.
     */
    private void setProblema(String codProblema)
    {
        Problema problema = this.facade.buscaProblema(codProblema);
        setProblema(problema, false);
    }
    
    private void setProblema(Problema problema, boolean carregar)
    {
        // A null problem leaves every panel as it was.
        if (problema != null)
        {
            this.algo.setProblema(problema.getDesc());
            String entradas = problema.getEnt();
            String saidas = problema.getSai();

            // Builds a one-row table from the problem's sample pair; IO receives the output text
            // first and the input text second.
            IO[] ios = new IO[] { new IO(saidas, entradas) };
            entradaSaida.setModel(new IOTableModel(ios));
            tEntrada.setText(entradas);
            tSaida.setText(saidas);
            // The border shows the problem's cost, such as "Melhores Soluções (custo=12)".
            scrollMelhores.setBorder(criaBorda("Melhores Soluções (custo=" + problema.getCusto() + ")"));
            // Cleared first so names from the previously shown problem do not remain.
            tMelhores.setText("");
            for (final String aluno : problema.getMelhor())
            {
                tMelhores.append(aluno);
                tMelhores.append("\n");
            }
            entradas = "";
            saidas = "";
        }
    }
    
    private void acaoBuscaProblema()
    {
        // When not logged in, nothing is fetched and the panels keep their contents; any failure
        // is shown as a stack-trace dialog.
        if (this.facade.isLogado())
        {
            try
            {
                String codProblema = (String) problemasList.getSelectedItem();
                setProblema(this.facade.buscaProblema(codProblema), false);
            } 
            catch (Exception e)
            {
                mostraExcecao(e);
            }
        }
    }
    
    /**
     * After the server creates a solution, the list is reloaded and its last entry is selected and
     * loaded. The template is then appended without the program-name line, and editing and run
     * buttons are enabled. With an empty list, index -1 just clears the selection.
     */
    private void acaoCriaSolucao()
    {
        if (this.facade.isLogado())
        {
            final String codProblema = (String) problemasList.getSelectedItem();
            try
            {
                this.facade.criaSolucao(codProblema);
                populaListaSolucoes();
                solucoesList.setSelectedIndex(solucoesList.getItemCount() - 1);
                acaoCarregaSolucao();
                algo.appendCodigo(getNovo(false));
                algo.habilitaEditor();
                habilitaValidacaoExecucao(true);
            } 
            catch (Exception e)
            {
                mostraExcecao(e);
            }
        }
        else
        {
            showErrorMessage("Ação não permitida", "Você não está conectado ao servidor!");
        }
    }
    
    private String getCodigoSolucao()
    {
        return (String) solucoesList.getSelectedItem();
    }
    
    /**
     * Loads the selected solution's code, cost and input/output pairs into the form and editor.
     * When logged out, it offers to open a file instead. Every path ends by marking the editor
     * saved and refreshing the title, even if nothing was loaded.
     */
    private void acaoCarregaSolucao()
    {
        if (this.facade.isLogado())
        {
            try
            {
                final String codSolucao = getCodigoSolucao();
                if (codSolucao != null)
                {
                    final RespostaSolucao retorno = this.facade.buscaSolucao(codSolucao);
                    if (retorno != null)
                    {
                        final String codigo = retorno.getResposta().getAlgo();
                        final IO[] io = retorno.getResposta().getIo();
                        // A solution without input/output pairs, such as a new one, gets empty ones.
                        String entrada = "";
                        String saida = "";
                        if (io != null && io.length > 0)
                        {
                            entrada = io[0].getEnt();
                            saida = io[0].getSai();
                            // Pairs are joined with "|": inputs "3" and "5" give entrada "3|5",
                            // and likewise for outputs.
                            for (int i = 1; i < io.length; i++)
                            {
                                entrada += "|" + io[i].getEnt();
                                saida += "|" + io[i].getSai();
                            }
                        }
                        this.algo.getTCusto().setText(Integer.toString(retorno.getResposta().getCusto()));
                        
                        String prim_ent, prim_sai;
                        int l = entrada.indexOf("|");
                        // Only the text before the first "|" goes to the form fields. A value
                        // starting with "|" (l is 0) is shown whole, so "|5" stays "|5".
                        if (l > 0)
                        {
                            prim_ent = entrada.substring(0, l);
                        }
                        else
                        {
                            prim_ent = entrada;
                        }
                        l = saida.indexOf("|");
                        if (l > 0)
                        {
                            prim_sai = saida.substring(0, l);
                        }
                        else
                        {
                            prim_sai = saida;
                        }
                        tEntrada.setText(prim_ent);
                        tSaida.setText(prim_sai);
                        
                        algo.getTaEntrada().setText(prim_ent);
                        // The editor receives only the first input but every output joined by "|".
                        algo.getTaSaida().setText(saida);
                        entradaSaida.setModel(new IOTableModel(io));
                        
                        algo.carregarEntrada(codSolucao, entrada, saida, codigo);
                    }
                    else
                    {
                        // The server returned nothing for this code, so the cost, fields and table
                        // are emptied.
                        zeraSolucao();
                    }
                }
            } 
            catch (Exception e)
            {
                mostraExcecao(e);
            }
            // Runs even after an exception, so the run buttons are enabled whenever a load was
            // attempted while logged in.
            habilitaValidacaoExecucao(true);
        }
        else
        {
            int resp = JOptionPane.showConfirmDialog(this, "Você não está conectado ao servidor.\n Deseja carregar o código a partir do disco? \n", "Carregar Código", JOptionPane.YES_NO_OPTION);
            if (resp == JOptionPane.YES_OPTION)
            {
                this.acaoCarregarDoDisco();
            }
        }
        this.algo.setSalvo(true);
        defineTitulo();
    }
    
    private void zeraSolucao()
    {
        entradaSaida.setModel(new IOTableModel());
        algo.getTCusto().setText("");
        tEntrada.setText("");
        tSaida.setText("");
    }
    
    private void mostraExcecao(final Exception e)
    {
        showErrorMessage("Ocorreu uma Exceção", getExcecao(e));
    }
    
    /**
     * Renders the full stack trace of e as text for the error dialog.
     */
    private String getExcecao(final Exception e)
    {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }
    
    private void showErrorMessage(final String titulo, final String mensagem)
    {
        JOptionPane.showMessageDialog(this, mensagem, titulo, JOptionPane.ERROR_MESSAGE);
    }
    
    
    private void showSuccessMessage(String titulo, String mensagem)
    {
        JOptionPane.showMessageDialog(this, mensagem, titulo, JOptionPane.INFORMATION_MESSAGE);
    }
    
    /**
     * Popula a lista de problemas a partir do cache, caso não exista é recuperado do servidor.
     * Após popular a lista escolhe o primeiro elemento e popula o combo de soluções.
     * Carrega o texto do problema e salva no cache local.
     */
    void populaListaProblemas()
    {
        // Cleared even when logged out, which leaves the combo empty and skips the rest.
        this.problemasList.removeAllItems();
        if (facade.isLogado())
        {
            final String tipoSelecionado = (String) this.tipoAlgoritmoList.getSelectedItem();
            final CacheDeProblemas cache = CacheDeProblemas.getInstancia();
            // Only a type missing from the cache is fetched; a null fetch result is not stored.
            if (!cache.contem(tipoSelecionado))
            {
                final Problemas problemas = this.facade.buscaProblemasChave(tipoSelecionado);
                if (problemas != null)
                {
                    cache.adiciona(tipoSelecionado, problemas.getProblemas());
                }
            }
            for (final String prob : cache.obtem(tipoSelecionado))
            {
                this.problemasList.addItem(prob);
            }
        }
        if (this.problemasList.getItemCount() > 0)
        {
            // Selecting the first problem loads its text and best list, then its solutions.
            this.problemasList.setSelectedIndex(0);
            acaoBuscaProblema();
            if (this.problemasList.getSelectedItem() != null)
            {
                populaListaSolucoes();
            }
        }
    }
    
    /**
     * Popula a lista de soluções do problema selecionado, recuperadas do servidor.
     */
    private void populaListaSolucoes()
    {
        this.solucoesList.removeAllItems();
        if (facade.isLogado())
        {
            final String codProblema = (String) problemasList.getSelectedItem();
            Problema problema = this.facade.buscaProblema(codProblema);
            if (problema != null)
            {
                for (final String sol : problema.getSols())
                {
                    // Example: solution "S001" of problem "S00000100" becomes "S001_S00000100".
                    this.solucoesList.addItem(sol + "_" + codProblema);
                }
            }
        }
    }
    
    /**
     * Salva a solução atual para o banco.
     */
    public void acaoSalvaSolucao(final String aCodSolucao)
    {
        // With a null argument the selected solution is saved. The server receives the editor
        // code, that combined solution code, the editor cost and the fixed answer "ok". When
        // logged out, it offers a disk save instead.
        if (this.facade.isLogado())
        {
            String codSolucao = aCodSolucao;
            if (codSolucao == null)
            {
                codSolucao = (String) this.solucoesList.getSelectedItem();
            }
            if (codSolucao != null)
            {
                final String codigo = algo.getAlgo();
                final String dadosProb = codSolucao;
                final int custo = algo.getCusto();
                final String resposta = "ok";
                this.facade.gravaSolucao(codigo, dadosProb, custo, resposta);
                showSuccessMessage("Sucesso", "A solução [" + dadosProb + "] foi salva no banco de dados com custo " + custo);
            }
        }
        else
        {
            int resp = JOptionPane.showConfirmDialog(this, "Você não está conectado ao ao servidor.\n Deseja salvar o código para disco? \n", "Salvar Código", JOptionPane.YES_NO_OPTION);
            if (resp == JOptionPane.YES_OPTION)
            {
                this.acaoSalvaComo();
            }
        }
        // Runs on every path, so the title loses its " * " even when no solution was selected or
        // the dialog was declined.
        this.algo.setSalvo(true);
        defineTitulo();
    }
    
    private void acaoDicas()
    {
        // Fixed help text describing the login, problem-choice, edit, validate and save steps.
        JOptionPane.showMessageDialog(this, "Para validar seus algoritmos siga os seguintes passos:\n"
                + "   1)-Logar no Portal (se não tiver um usuário, vá na aba [Gerencia de Usuários] e crie um usuário); \n"
                + "   2)-Selecione a aba [Banco de Algoritmos]; \n" + "   3)-Selecione o tipo de problema; \n"
                + "     3.1)S-Sequenciais, C-Condicionais, I-Iterativos, V-Vetores, M-Matriz, F-Função, R-Recursão, G-Geral;  \n"
                + "         Problemas Sequenciais são codificados iniciando com a letra S, exemplo S00000100, \n"
                + "         problemas Condicionais são codificados iniciando com a letra C, exemplo C00000100, \n"
                + "         a primeira letra do codigo indica o tipo; \n"
                + "   4)-Escolha um problema na lista apresentada, clicando sobre o seu código;  \n"
                + "   5)-Leia a descrição do problema, aba [Problema];  \n"
                + "   6)-Apos entender o problema, selecione a aba [Minha Solução];  \n"
                + "   7)-Pressione o botão para criar uma solução, ou selecione uma solução já existente (criada por você anteriormente);   \n"
                + "   8)-Selecione o código da solução que você criou, exemplo S001;  \n"
                + "   9)-Desenvolva o algoritmo no editor (Applet na esquerda da tela);   \n"
                + " 10)-Valide o seu algoritmo clicando no botão <Valida Solução> (Applet na esquerda da tela);   \n"
                + " 11)-Salve seu algoritmo (salve mesmo sem validar caso não consiga validar).", "Ajuda", JOptionPane.WARNING_MESSAGE);
    }
    
    private void acaoSobre()
    {
        JOptionPane.showMessageDialog(this, VERSAO, "Sobre o WebAlgo", JOptionPane.WARNING_MESSAGE);
    }
    
    private void acaoCarregarDoDisco()
    {
        JFileChooser chooserArquivo;
        // The chooser opens in the current file's folder when there is one.
        if (getArquivoCorrente() == null)
        {
            chooserArquivo = new JFileChooser();
        }
        else
        {
            chooserArquivo = new JFileChooser(new File(getDiretorioCorrente()));
        }
        // The filter offers .alg files; the chooser still lets the user pick another file.
        final javax.swing.filechooser.FileNameExtensionFilter filter = new FileNameExtensionFilter("Algoritmos", "alg");
        chooserArquivo.setFileFilter(filter);
        final File arquivo = chooserArquivo.showOpenDialog(getParent()) == JFileChooser.APPROVE_OPTION
                ? chooserArquivo.getSelectedFile() : null;
        if (arquivo != null)
        {
            final String nomeArquivo = arquivo.getAbsolutePath();
            // The current file and saved flag change before reading, so they are set even if the
            // read then fails.
            this.algo.setSalvo(true);
            setArquivoCorrente(arquivo);
            try
            {
                // Bytes are decoded with the platform default charset; an IOException is only
                // printed and the editor keeps its old code.
                String codigo = new String(Files.readAllBytes(Paths.get(nomeArquivo)));
                algo.setCodigo(codigo);
                algo.getTCusto().setText("");
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // Runs even when the dialog was cancelled.
        algo.habilitaEditor();
    }
 
    
    private void acaoSalvaComo()
    {
        String nome = null;
        // Suggested name: the current file name, else the selected solution code plus ".alg" (for
        // example "S001_S00000100.alg"), else "SemNome.alg".
        if (getArquivoCorrente() == null)
        {
            if (getCodigoSolucao() == null || getCodigoSolucao().isEmpty())
            {
                nome = "SemNome.alg";
            }
            else
            {
                nome = getCodigoSolucao() + ".alg";
            }
        }
        else
        {
            nome = getArquivoCorrente().getName();
        }

        JFileChooser chooserArquivo;
        if (getDiretorioCorrente() == null)
        {
            chooserArquivo = new JFileChooser();
        }
        else
        {
            chooserArquivo = new JFileChooser(new File(getDiretorioCorrente()));
        }
        chooserArquivo.setDialogTitle(miSalvarComo.getText());

        final javax.swing.filechooser.FileNameExtensionFilter filter = new FileNameExtensionFilter("Algoritmos", "alg");
        chooserArquivo.setFileFilter(filter);

        chooserArquivo.setSelectedFile(new File(nome));

        File arquivo = null;
        if (chooserArquivo.showSaveDialog(getParent()) == JFileChooser.APPROVE_OPTION)
        {
            arquivo = chooserArquivo.getSelectedFile();
        }
        // A cancelled dialog passes null, which acaoSalva(File) ignores.
        acaoSalva(arquivo);
    }
    
    /**
     * Writes to the current file, or asks for a name when there is none.
     */
    public void acaoSalva()
    {
        if (getArquivoCorrente() != null)
        {
            acaoSalva(getArquivoCorrente());
        }
        else
        {
            acaoSalvaComo();
        }
        // acaoSalva(File) marks the code as saved only when the file was written.
        defineTitulo();
    }
    
    /**
     * Marks the code saved and records the file first, so the title refresh inside
     * setArquivoCorrente already shows the clean state. The catch below restores the unsaved mark
     * on failure. A null file does nothing.
     */
    private void acaoSalva(final File arquivo)
    {
        if (arquivo != null)
        {
            this.algo.setSalvo(true);
            setArquivoCorrente(arquivo);
            // PrintWriter(String) creates or truncates the file. println adds a line separator
            // after the code. Errors are printed to stderr, and the code is marked unsaved again.
            try (PrintWriter out = new PrintWriter(arquivo.getAbsolutePath()))
            {
                out.println(getCodigo());
                if (out.checkError())
                {
                    throw new IOException("Erro ao gravar " + arquivo);
                }
            }
            catch (final Exception ex)
            {
                ex.printStackTrace();
                this.algo.setSalvo(false);
                defineTitulo();
            }
        }
    }
    
    public WebAlgoFacade getFacade()
    {
        return this.facade;
    }
    
    private String getCodigo()
    {
        // Before init creates the editor, the code is the empty string.
        if (this.algo != null)
        {
            return this.algo.getAlgo();
        }
        else
        {
            return "";
        }
    }
    
    int getAlturaBase()
    {
        // A height of 0 means the frame is not sized yet, so the screen height is used instead.
        // After setSize this returns the frame's own height.
        if (getHeight() == 0)
        {
            GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
            DisplayMode dm = gd.getDisplayMode();
            return dm.getHeight();
        }
        else
        {
            return getHeight();
        }
    }
    
    int getLarguraBase()
    {
        // Same rule as getAlturaBase, for width.
        if (getWidth() == 0)
        {
            GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
            DisplayMode dm = gd.getDisplayMode();
            return dm.getWidth();
        }
        else
        {
            return getWidth();
        }
    }
    
    Border criaBorda(final String titulo)
    {
        return BorderFactory.createTitledBorder(titulo);
    }
    
    public JPanel getAbaRandomica()
    {
        return algo.getAbaRandomica();
    }
    
    public TableModel getTableModel()
    {
        return algo.getTableModel();
    }
    
    public void carregarEntradaP(String entrada, String saida)
    {
        algo.carregarEntradaP(entrada, saida);
    }
    
    public boolean isExibirValores()
    {
        return exibirValores;
    }
    
    public void setExibirValores(boolean exibirValores)
    {
        this.exibirValores = exibirValores;
    }
    
    private StatusTableModel getStatusTableModel()
    {
        // Starts from the cache's situation list and marks each problem this user has stored on
        // the server. Entries not among the server answers keep their values. The codes are also
        // printed to standard output.
        CacheDeProblemas cache = CacheDeProblemas.getInstancia();
        List<SituacaoProblema> list = cache.getSituacao();
        for (SituacaoProblema situacaoProblema : list)
        {
            System.out.println(situacaoProblema.getCodProblema());
        }
        
        final Respostas respostas = this.facade.buscaProblemasPorUsuario(this.facade.getLogin());
        if (respostas != null && respostas.getResposta() != null)
        {
            for (int i = 0; i < respostas.getResposta().length; i++)
            {
                String codProblemaBruto = respostas.getResposta()[i];
                String codProblema = null;
                Boolean validado = false;
                // código entre parênteses indica solução gravada mas não validada
                if (codProblemaBruto.startsWith("("))
                {
                    codProblema = codProblemaBruto.substring(1, codProblemaBruto.length() - 1);
                    validado = Boolean.FALSE;
                }
                else
                {
                    codProblema = codProblemaBruto;
                    validado = Boolean.TRUE;
                }
                
                for (SituacaoProblema situacaoProblema : list)
                {
                    // Every matching entry is updated, so repeated codes in the list all change.
                    if (situacaoProblema.getCodProblema().equals(codProblema))
                    {
                        situacaoProblema.setGravado(Boolean.TRUE);
                        situacaoProblema.setValidado(validado);
                    }
                }
            }
            
        }
        
        return new StatusTableModel(list);
    }
    
    /**
     * Switches between the Nimbus and Metal look and feel classes and repaints this frame's tree.
     * Any failure is only printed and the previous look stays.
     */
    public void mudaAparencia(final boolean nimbus)
    {
        String className = "";
        if (nimbus)
        {
            className = "javax.swing.plaf.nimbus.NimbusLookAndFeel";
        }
        else
        {
            className = "javax.swing.plaf.metal.MetalLookAndFeel";
        }
        try
        {
            UIManager.setLookAndFeel(className);
            SwingUtilities.updateComponentTreeUI(this);
        }
        catch (final ClassNotFoundException e1)
        {
            e1.printStackTrace();
        }
        catch (final InstantiationException e1)
        {
            e1.printStackTrace();
        }
        catch (final IllegalAccessException e1)
        {
            e1.printStackTrace();
        }
        catch (final UnsupportedLookAndFeelException e1)
        {
            e1.printStackTrace();
        }
    }

    /**
     * Empties the fields, the pair table and the editor, and forgets the current file, so the next
     * Save asks for a name.
     */
    public void acaoLimpar()
    {
        tEntrada.setText(null);
        tSaida.setText(null);
        entradaSaida.setModel(new IOTableModel(new IO[] {}));
        algo.reinit();
        setArquivoCorrente(null);
        defineTitulo();
    }

    /**
     * Folder part of the current file's absolute path, for example "/home/u/prog.alg" gives
     * "/home/u"; null when no file is set.
     */
    public String getDiretorioCorrente()
    {
        if (getArquivoCorrente() == null)
        {
            return null;
        }
        else
        {
            String nomeArquivo = getArquivoCorrente().getAbsolutePath();
            return nomeArquivo.substring(0,nomeArquivo.lastIndexOf(File.separator));
        }
    }

    public File getArquivoCorrente()
    {
        return this.arquivoCorrente;
    }

    /**
     * Each change refreshes the title, which shows the file name when logged out.
     */
    public void setArquivoCorrente(File arquivoCorrente)
    {
        this.arquivoCorrente=arquivoCorrente;
        defineTitulo();
    }

    public Usuario getUsuario()
    {
        return this.usuario;
    }

    /**
     * The title and the teacher menu's visibility follow the new user; a null user hides the menu.
     */
    public void setUsuario(Usuario usuario)
    {
        this.usuario = usuario;
        defineTitulo();
        if (isProfessor())
        {
            this.mProfessor.setVisible(true);
        }
        else
        {
            this.mProfessor.setVisible(false);
        }
    }

    
    
    /**
     * True only when the facade's current login equals one of the ten fixed account names listed
     * here.
     */
    public boolean isProfessor()
    {
        if (("docente01".equals(this.getFacade().getLogin()))||
                ("docente02".equals(this.getFacade().getLogin()))||
                ("docente03".equals(this.getFacade().getLogin()))||
                ("docente04".equals(this.getFacade().getLogin())||
                ("docente05".equals(this.getFacade().getLogin()))||
                ("docente06".equals(this.getFacade().getLogin()))||
                ("docente07".equals(this.getFacade().getLogin()))||
                ("docente08".equals(this.getFacade().getLogin()))||
                ("docente09".equals(this.getFacade().getLogin()))||
                ("docente10".equals(this.getFacade().getLogin()))))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * The dialog is modal, so the user's save choice completes before the caller reloads the
     * lists.
     */
    private void solicitaConfirmacaoTrocaProblema(String mensagem, String problemaAtual, String solucaoAtual)
    {
        ConfirmaSalvamentoDialog cd = new ConfirmaSalvamentoDialog(this, true, "Confirmação", mensagem, problemaAtual, solucaoAtual);
        cd.setVisible(true);
    }

    public AlgoPanel getAlgo()
    {
        return this.algo;
    }

    /**
     * Reloads solutions and the problem text for the selected problem without asking to save.
     */
    public void atualizaListaProblemas()
    {
        populaListaSolucoes();
        acaoBuscaProblema();
    }
    
    public void atualizaListaProblemas(String problemaAtual, String solucaoAtual)
    {
        // Asks to save only when the editor is enabled and has unsaved changes; the lists are
        // refreshed afterwards in either case.
        if (algo.isEditorHabilitado() && !algo.isSalvo())
        {
            solicitaConfirmacaoTrocaProblema("Você está abandonando o problema " + problemaAtual + ". Deseja salvar a solução atual (" + solucaoAtual + ")?", problemaAtual, solucaoAtual);
       
        }
        populaListaSolucoes();
        acaoBuscaProblema();
    }

    public String getCodSolucao()
    {
        return (String) this.solucoesList.getSelectedItem();
    }

    /**
     * Each divider toggles on its own. At its recorded position it collapses (info panel pushed
     * down to the full height, left column and inner split to 0); at any other position it returns
     * to the recorded one. A divider moved by hand is restored on the first call.
     */
    public void acaoExpandeEditor()
    {
        if (splitPane2.getDividerLocation() == posicaoSplit2)
        {
            splitPane2.setDividerLocation(getAlturaBase());
        }
        else
        {
            splitPane2.setDividerLocation(posicaoSplit2);
        }
        if (this.splitPane1.getDividerLocation() == posicaoSplit1)
        {
            splitPane1.setDividerLocation(0);
        }
        else
        {
            splitPane1.setDividerLocation(posicaoSplit1);
        }
        
        JSplitPane splitPane3 = algo.getSplitPane();
        if (splitPane3 != null)
        {
            if (splitPane3.getDividerLocation() == posicaoSplit3)
            {
                splitPane3.setDividerLocation(0);
            }
            else
            {
                splitPane3.setDividerLocation(posicaoSplit3);
            }
            splitPane3.updateUI();
        }
    }

    public void habilitaLogin()
    {
        this.miLogin.setEnabled(true);
    }
    
    public void desabilitaLogin()
    {
        this.miLogin.setEnabled(false);
    }
    
    public void habilitaLogout()
    {
        this.miLogout.setEnabled(true);
    }
    
    public void desabilitaLogout()
    {
        this.miLogout.setEnabled(false);
    }

    /**
     * Altera os combos de indicação do problema para o código informado.
     * 
     * Neste processo é automaticamente recuperado o problema do servidor 
     * para a atualização dos campos informativos.
     * 
     * @param codProblema Código o problema que deseja mostrar
     */
    public void selecionaProblema(String codProblema)
    {
        // The type is chosen first, which through actionPerformed refills the problem list for
        // that type before the search below.
        selecionaTipoProblema(codProblema);
        
        int pos = -1;
        // The last matching entry wins; with no match pos stays -1 and the combo ends up with
        // nothing selected.
        for (int i = 0; i < problemasList.getItemCount(); i++)
        {
            String problema = problemasList.getItemAt(i);
            if (problema.equals(codProblema))
            {
                pos = i;
            }
        }
        this.problemasList.setSelectedIndex(pos);
        this.setProblema(codProblema);
    }

    /**
     * Altera o tipo de problema informado para o código informado.
     * 
     * @param codProblema Código o problema que deseja mostrar
     */
    private void selecionaTipoProblema(String codProblema)
    {
        // The problem code's first letter picks the type, so "C00000100" selects the type whose
        // label starts with 'C'. An empty code throws StringIndexOutOfBoundsException.
        int pos = -1;
        for (int i = 0; i < tipoAlgoritmoList.getItemCount(); i++)
        {
            String tipo = tipoAlgoritmoList.getItemAt(i);
            if (tipo.charAt(0) == codProblema.charAt(0))
            {
                pos = i;
            }
        }
        this.tipoAlgoritmoList.setSelectedIndex(pos);
    }
    
    public Font getFont()
    {
        return font;
    }
    
    public void setFont(Font font)
    {
        this.font = font;
    }

    /**
     * Devolve o texto padrão do algoritmo.
     * 
     * @param comNome Incluir o nome do programa
     * @return String com o algortmo padrão sugerido
     */
    public String getNovo(boolean comNome)
    {
        // Returns a starter program in the preferred language: a blank first line, author and
        // current-date comments, then an empty main body or var/inicio/fimalgoritmo block. The
        // author is the user's name, else the login, else the operating-system user.
        final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        
        if (GerenciadorPreferencias.getInstancia().isC())
        {
            sb.append("// Autor : ");
            if (facade.isLogado())
            {
                if (getUsuario() != null)
                {
                    sb.append(getUsuario().getNome());
                }
                else
                {
                    sb.append(facade.getLogin());
                }
            }
            else
            {
                sb.append(System.getProperty("user.name"));
            }
            
            sb.append("\n");
            sb.append("// Data : ");
            sb.append(formatter.format(new Date()));
            sb.append("\n");
            sb.append("void main()\n");
            sb.append("{");
            sb.append("\n");
            sb.append("\n");
            sb.append("}");
        }
        else
        {
            String nome = "nome";
            // comNome only affects the Portuguese template, where it adds the line algoritmo
            // "nome" before the author comment; the C template ignores it.
            if (comNome)
            {
                sb.append("algoritmo \"");
                sb.append(nome);
                sb.append("\"");
            }
            sb.append("\n");
            sb.append("// Autor : ");
            if (facade.isLogado())
            {
                if (getUsuario() != null)
                {
                    sb.append(getUsuario().getNome());
                }
                else
                {
                    sb.append(facade.getLogin());
                }
            }
            else
            {
                sb.append(System.getProperty("user.name"));
            }
            
            sb.append("\n");
            sb.append("// Data : ");
            sb.append(formatter.format(new Date()));
            sb.append("\n");
            sb.append("var");
            sb.append("\n");
            sb.append("\n");
            sb.append("inicio");
            sb.append("\n");
            sb.append("\n");
            sb.append("fimalgoritmo");
        }
        return sb.toString();
    }

    public void setHabilitaTabelaVariaveis(boolean habilita)
    {
        getAlgo().getAbaVar().setEnabled(habilita);
    }

    /**
     * The run, save and step buttons of the editor are switched together.
     */
    public void habilitaValidacaoExecucao(boolean habilita)
    {
        this.algo.getJBCompilaExecuta().setEnabled(habilita);
        this.algo.getJBSalv().setEnabled(habilita);
        this.algo.getJBPasso().setEnabled(habilita);
    }

}
