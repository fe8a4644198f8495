/*
 * Lets a logged-in user browse problems by algorithm type, view one problem's description, hint,
 * keywords and input/output pairs, and create or edit problems through the parent's facade.
 * Choosing a type in the combo reloads the list, and picking a list entry fetches that problem and
 * rebuilds both table models through exibeProblema. The inner ControleAlteracao holds four flags.
 * Key presses in the text areas and row selection in the two tables set them. Each path that
 * leaves the current problem (another list pick, Novo, Fecha or the window's close button) first
 * checks these flags and offers to save. The novo flag decides whether acaoSalvar registers a new
 * problem or sends only the changed parts of an existing one.
 */
package br.ucs.webalgo.gui;

import br.ucs.webalgo.model.CadProblema;
import br.ucs.webalgo.model.Problemas;
import br.ucs.webalgo.model.RespStatus;
import br.ucs.webalgo.model.TipoAlgoritmoEnum;
import br.ucs.webalgo.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class GerenciaDeProblemasDialog extends JDialog implements ActionListener, KeyListener {
    private static final long serialVersionUID = 1L;
    private Cliente parent;
    /**
     * Code of the problem being shown or created; it stays null until a problem is picked or Novo
     * accepts a code, and atualizaTitulo checks for that null.
     */
    private String codProblema;

    private JComboBox<String> tipoAlgoritmoList;
    private JList<String> problemasList; // lista de problemas

    private JTextArea textoProblema; // textarea que contém o problema selecionado na lista
    private JTextArea dicaProblema; // textarea que contém a dica que o
                                    // usuário deixou cadastrada para este
                                    // problema
    private JTable chaveProblema; // tabela de edição que contém as
                                  // palavras-chave do problema selecionado

    private JTable entradaSaida; // tabela de edição que contém as entradas e saídas do problema selecionado

    private final JButton bNovo = new JButton("Novo");
    private final JButton bSalva = new JButton("Salva");
    private final JButton bGrava = new JButton("Grava Problema");
    private final JButton bAltera = new JButton("Altera Descrição/Dicas");
    private final JButton bChave = new JButton("Altera Palavras Chave");
    private final JButton bEntSai = new JButton("Altera Entradas/Saídas");
    private final JButton bAdiciona = new JButton("Adiciona");
    private final JButton bRemove = new JButton("Remove");
    private final JButton bMostra = new JButton("Mostra");
    private final JButton bAdicionaPalavraChave = new JButton("Adiciona");
    private final JButton bRemovePalavraChave = new JButton("Remove");
    private final JButton bFecha = new JButton("Fecha");

    /**
     * Tracks which parts of the shown problem changed since the last load, save or discard; one
     * instance lives for the whole dialog and is reset rather than replaced.
     */
    private final ControleAlteracao controleAlteracao = new ControleAlteracao();
    /**
     * True while the shown problem came from Novo and is not yet registered; it returns to false
     * only after a successful registration or a pick from the list.
     */
    private boolean novo = false;

    public GerenciaDeProblemasDialog(Cliente parent) {
        super();
        this.parent = parent;
        this.atualizaTitulo();

        JPanel pFundo = new JPanel(new BorderLayout());
        JPanel pProblemas = new JPanel(new BorderLayout());
        JPanel pBotoes = new JPanel(new FlowLayout());
        JPanel pCampos = new JPanel(new GridLayout(3, 2));
        JPanel pCentro = new JPanel(new GridLayout(3, 1));
        JPanel pDicaChave = new JPanel(new GridLayout(2, 1));
        JPanel pEntSai = new JPanel(new BorderLayout());
        JPanel pChaves = new JPanel(new BorderLayout());
        JPanel pBotoesLista = new JPanel(new GridLayout(3, 1));
        JPanel pBotoesTabela = new JPanel(new GridLayout(5, 1));

        // The first entry is selected before this listener is attached, so the initial selection
        // does not reload the list; populaListaProblemas at the end of the constructor does that
        // instead.
        tipoAlgoritmoList = new JComboBox<String>(TipoAlgoritmoEnum.toArray());
        tipoAlgoritmoList.setSelectedIndex(0);
        tipoAlgoritmoList.addActionListener(this);

        /**
         * Cria o label e o campo de selecao do tipo de Algoritmo. Adiciona
         * esses componentes em um painel.
         */
        pCampos.add(new JLabel("Tipo de Algoritmo:"));
        pCampos.add(tipoAlgoritmoList);

        /**
         * Criado uma textarea para colocar a descricao do problema, com um
         * scrollpane para aumentar a area de visualizacao. Adiciona esse textarea
         * em um painel especifico.
         */
        textoProblema = new JTextArea();
        // Key listeners on both text areas are how description and hint edits get flagged; text
        // set by exibeProblema fires no key event, so loading a problem leaves the flags
        // untouched.
        textoProblema.addKeyListener(this);
        JScrollPane scrollTexto = new JScrollPane();
        scrollTexto.setViewportView(textoProblema);
        scrollTexto.setBorder(parent.criaBorda("Descrição do problema : "));
        pCentro.add(scrollTexto);

        dicaProblema = new JTextArea();
        dicaProblema.addKeyListener(this);
        JScrollPane scrollDica = new JScrollPane();
        scrollDica.setViewportView(dicaProblema);
        scrollDica.setBorder(parent.criaBorda("Dica para o problema : "));
        pDicaChave.add(scrollDica);
        pCentro.add(pDicaChave);

        chaveProblema = new JTable();
        // Starts with an empty keyword model; exibeProblema swaps in a new model for each problem
        // shown.
        chaveProblema.setModel(new PalavraChaveTableModel(new ArrayList<String>()));
        // Any change of the selected row, not only an edit of a cell, marks the keywords as
        // changed, so clicking a row is enough to make the dialog offer to save.
        chaveProblema.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent evt) {
                controleAlteracao.setChave(true);
            }
        });

        JScrollPane scrollChave = new JScrollPane();
        scrollChave.setViewportView(chaveProblema);
        scrollChave.setBorder(parent.criaBorda("Palavras chave do problema : "));
        pChaves.add(scrollChave, BorderLayout.CENTER);
        pChaves.add(pBotoesLista, BorderLayout.EAST);
        pDicaChave.add(pChaves);

        bAdicionaPalavraChave.addActionListener(this);
        pBotoesLista.add(bAdicionaPalavraChave);
        bRemovePalavraChave.addActionListener(this);
        pBotoesLista.add(bRemovePalavraChave);

        entradaSaida = new JTable();
        // Starts with the model of an empty CadProblema until a problem is loaded.
        entradaSaida.setModel(new EntradaSaidaTableModel(new CadProblema()));
        // As with keywords, a change of the selected input/output row sets the flag, whether or
        // not a cell is then edited.
        entradaSaida.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent evt) {
                controleAlteracao.setEntradaSaida(true);
            }
        });

        JScrollPane scrollEntradaSaida = new JScrollPane();
        scrollEntradaSaida.setViewportView(entradaSaida);
        pEntSai.setBorder(parent.criaBorda("Entradas e saídas do problema : "));
        pEntSai.add(scrollEntradaSaida, BorderLayout.CENTER);
        pCentro.add(pEntSai);

        bAdiciona.addActionListener(this);
        pBotoesTabela.add(bAdiciona);
        bRemove.addActionListener(this);
        pBotoesTabela.add(bRemove);
        bMostra.addActionListener(this);
        pBotoesTabela.add(bMostra);
        pEntSai.add(pBotoesTabela, BorderLayout.EAST);

        problemasList = new JList<String>();
        // Changing the picked problem resolves pending edits first. Yes saves through acaoSalvar,
        // although the dialog title speaks of discarding. No clears the flags. Only then is the
        // newly selected code fetched and shown.
        problemasList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (controleAlteracao.houveAlteracao()) {
                    int gravar = JOptionPane.showConfirmDialog(null, controleAlteracao.getMensagem(), "Descartar alterações do problema " + codProblema + "?",
                            JOptionPane.YES_NO_OPTION);
                    System.out.println("gravar " + gravar);
                    if (gravar == JOptionPane.YES_OPTION) { // gravar alterações
                        acaoSalvar();
                        // Edits that failed validation stay in the fields of their problem.
                        if (controleAlteracao.houveAlteracao()) {
                            return;
                        }
                    } else {
                        controleAlteracao.resetaControle();
                    }

                }

                // A problem picked from the list already exists, even after Novo.
                novo = false;
                // The code read here becomes the target of later saves and the text of the title.
                codProblema = problemasList.getSelectedValue();
                CadProblema cadProblema = parent.getFacade().buscaDadosProblema(codProblema);
                atualizaTitulo();
                exibeProblema(cadProblema);
            }
        });

        JScrollPane scrollProblemas = new JScrollPane();
        scrollProblemas.setViewportView(problemasList);
        pProblemas.add(scrollProblemas, BorderLayout.CENTER);
        pProblemas.add(pCampos, BorderLayout.NORTH);

        pFundo.add(pProblemas, BorderLayout.WEST);
        pFundo.add(pCentro, BorderLayout.CENTER);

        JPanel botoes = new JPanel();
        bFecha.addActionListener(this);
        bSalva.addActionListener(this);
        bNovo.addActionListener(this);
        botoes.add(bNovo);
        botoes.add(bSalva);
        botoes.add(bFecha);
        pFundo.add(botoes, BorderLayout.SOUTH);

        this.getContentPane().add(pFundo);

        // The dialog takes 90% of the parent's base size; for example, a base of 800 by 600 gives
        // 720 by 540 after the int casts.
        if (this.parent != null) {
            int altura = (int) (this.parent.getAlturaBase() * 0.9);
            int largura = (int) (this.parent.getLarguraBase() * 0.9);
            setSize(largura, altura);
        } else {
            this.pack();
        }

        this.setLocationRelativeTo(null);

        // The close button does nothing by itself; the listener below routes it through bFecha, so
        // the same save prompt runs and dispose happens only from there.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                bFecha.doClick();
            }
        });

        // Loads problems for the initially selected type; this only has an effect when the facade
        // already reports a logged-in user.
        this.populaListaProblemas();
    }

    /**
     * Shows the current code in the title, or only the base title before any problem is chosen.
     */
    private void atualizaTitulo() {
        if (this.codProblema == null) {
            this.setTitle("Gerência de Problemas");
        } else {
            this.setTitle("Gerência de Problemas : " + this.codProblema);
        }

    }

    /**
     * Handles every button and the combo by comparing the event source with each component in
     * turn.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == bNovo) {
            this.acaoNovo();
        }
        if (e.getSource() == bFecha) {
            // Pending edits are offered for saving first, as when changing problems.
            int gravar = controleAlteracao.houveAlteracao() ? JOptionPane.showConfirmDialog(null, controleAlteracao.getMensagem(),
                    "Descartar alterações do problema " + codProblema + "?", JOptionPane.YES_NO_OPTION) : JOptionPane.NO_OPTION;
            if (gravar == JOptionPane.YES_OPTION) {
                this.acaoSalvar();
            }
            // Closing is skipped only when the user chose to save and flags are still set
            // afterwards, as when validaCadastroProblema returns a message inside acaoSalvar, so
            // the edits stay on screen.
            if (gravar != JOptionPane.YES_OPTION || !controleAlteracao.houveAlteracao()) {
                this.dispose();
            }
        }
        if (e.getSource() == tipoAlgoritmoList) {
            this.populaListaProblemas();
        }
        if (e.getSource() == bAdiciona) {
            this.adicionaEntSai();
        }
        if (e.getSource() == bRemove) {
            this.removeEntSai();
        }
        if (e.getSource() == bMostra) {
            // Commits any open cell edit first, so the text shown matches what a save would send;
            // the change summary from ControleAlteracao is appended.
            this.terminaEdicao();
            EntradaSaidaTableModel model = (EntradaSaidaTableModel) entradaSaida.getModel();
            StringDialog sd = new StringDialog(null, true, "Entradas e Saídas", model.getEntradas() + "\n\n" + model.getSaidas() + "\n\n" + this.controleAlteracao.getMensagem());
            sd.setVisible(true);
        }
        if (e.getSource() == bAdicionaPalavraChave) {
            this.adicionaPalavraChave();
        }
        if (e.getSource() == bRemovePalavraChave) {
            this.removePalavraChave();
        }
        if (e.getSource() == bSalva) {
            this.acaoSalvar();
        }
    }

    /**
     * Pending edits are resolved before asking for a new code. Yes saves and returns without
     * starting a new problem, so Novo must be pressed again. No clears the flags.
     */
    private void acaoNovo() {
        if (this.controleAlteracao.houveAlteracao()) {
            int gravar = JOptionPane.showConfirmDialog(null, controleAlteracao.getMensagem(), "Descartar alterações do problema " + codProblema + "?",
                    JOptionPane.YES_NO_OPTION);
            System.out.println("gravar " + gravar);
            if (gravar == JOptionPane.YES_OPTION) { // gravar alterações
                this.acaoSalvar();
                return;
            } else {
                controleAlteracao.resetaControle();
            }

        }

        String mensagem = null;
        String codigo = JOptionPane.showInputDialog(this, "Qual o código do novo problema?", "Informe o código do problema", JOptionPane.QUESTION_MESSAGE);
        // A cancelled input dialog returns null and leaves the current problem as it is; a code
        // rejected by validaNomeProblema shows its message and also changes nothing.
        if (codigo != null) {
            mensagem = StringUtils.validaNomeProblema(codigo);
            if (mensagem != null) {
                JOptionPane.showMessageDialog(this, mensagem, "Ocorreu um erro", JOptionPane.ERROR_MESSAGE);
            } else {
                // The form is cleared with an empty CadProblema and novo is set so the next save
                // registers instead of updating; the list selection is left as it was.
                this.novo = true;
                this.codProblema = codigo;
                this.atualizaTitulo();
                this.exibeProblema(new CadProblema());
            }

        }
    }

    /**
     * Termina a edição da célula em andamento nas duas tabelas, para que o valor digitado e ainda
     * não confirmado com Enter entre no modelo.
     */
    private void terminaEdicao() {
        if (entradaSaida.isEditing()) {
            entradaSaida.getCellEditor().stopCellEditing();
        }
        if (chaveProblema.isEditing()) {
            chaveProblema.getCellEditor().stopCellEditing();
        }
    }

    /**
     * Gathers the form's current contents and validates them all together, even when only one part
     * changed. It then either registers the new problem or makes one facade call per changed part.
     */
    private void acaoSalvar() {
        this.terminaEdicao();
        String mensagem;
        String descricao = textoProblema.getText();
        String dicas = dicaProblema.getText();
        // Keywords are used in two shapes: joined by converteParaEnvioComEspaco for validation and
        // registration, and copied into an array for alteraPalavrasChave.
        List<String> chaves = ((PalavraChaveTableModel) chaveProblema.getModel()).getPalavras();
        String palavras = StringUtils.converteParaEnvioComEspaco(chaves);
        String entradas = ((EntradaSaidaTableModel) entradaSaida.getModel()).getEntradas();
        String saidas = ((EntradaSaidaTableModel) entradaSaida.getModel()).getSaidas();

        mensagem = StringUtils.validaCadastroProblema(codProblema, descricao, dicas, palavras, entradas, saidas);

        if (mensagem == null) {
            RespStatus status = new RespStatus();
            // For a new problem the flags are reset whatever the reply, while novo stays true when
            // the reply is not OK, so a later save tries to register again.
            if (this.novo) {
                status = parent.getFacade().cadastraProblema(codProblema, descricao, dicas, palavras, entradas, saidas);
                if (status.isOK()) {
                    this.novo = false;
                }
                JOptionPane.showMessageDialog(this, "Mensagem recebida ao salvar problema " + codProblema + " : " + status.getStatus(), "Salvamento do problema",
                        JOptionPane.INFORMATION_MESSAGE);
                controleAlteracao.resetaControle();
            } else {
                if (this.controleAlteracao.houveAlteracao()) {
                    // Description and hint share one call, so a change to either one sends both
                    // texts.
                    if (this.controleAlteracao.isDescricao() || this.controleAlteracao.isDicas()) {
                        status = parent.getFacade().alteraDescricaoProblema(codProblema, descricao, dicas);
                    }

                    if (this.controleAlteracao.isChave()) {
                        String[] pals = new String[chaves.size()];
                        for (int i = 0; i < chaves.size(); i++) {
                            pals[i] = chaves.get(i);
                        }
                        status = parent.getFacade().alteraPalavrasChave(codProblema, pals);
                    }

                    if (this.controleAlteracao.isEntradaSaida()) {
                        System.out.println("Alterar entradas e saídas");
                        status = parent.getFacade().alteraEntradaSaida(codProblema, entradas, saidas);
                    }
                    // Each call overwrites status, so only the last call's reply is shown.
                    // houveAlteracao being true means at least one of the three calls above ran,
                    // so status here is never the empty RespStatus created at the start.
                    JOptionPane.showMessageDialog(this, "Mensagem recebida ao salvar problema " + codProblema + " : " + status.getStatus(), "Salvamento do problema",
                            JOptionPane.INFORMATION_MESSAGE);
                    controleAlteracao.resetaControle();
                } else {
                    JOptionPane.showMessageDialog(this, "Não existem alterações para ser salvas", "Salvamento do problema", JOptionPane.ERROR_MESSAGE);
                }
            }
        } else {
            // On a validation message the flags are left set; the list listener and Fecha read
            // them afterwards to decide whether to go on.
            JOptionPane.showMessageDialog(this, "Falha ao salvar o problema : \n" + mensagem, "Ocorreu um erro", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Appends an empty keyword row to be typed into; this call does not set the keyword flag.
     */
    private void adicionaPalavraChave() {
        PalavraChaveTableModel model = (PalavraChaveTableModel) chaveProblema.getModel();
        model.addRow(new String(""));
    }

    /**
     * Removes the row selected in the keyword table, passing the index from getSelectedRow
     * straight to the model.
     */
    private void removePalavraChave() {
        PalavraChaveTableModel model = (PalavraChaveTableModel) chaveProblema.getModel();
        int SelectedRow = chaveProblema.getSelectedRow();
        model.removeRow(SelectedRow);
    }

    /**
     * Appends a row with empty input and output; like the keyword case, the flag is not set here.
     */
    private void adicionaEntSai() {
        EntradaSaidaTableModel model = (EntradaSaidaTableModel) entradaSaida.getModel();
        model.addRow("", "");
    }

    private void removeEntSai() {
        EntradaSaidaTableModel model = (EntradaSaidaTableModel) entradaSaida.getModel();
        int SelectedRow = entradaSaida.getSelectedRow();
        model.removeRow(SelectedRow);
    }

    /**
     * Reloads the list for the type in the combo. When the user is not logged in, or the facade
     * returns null, setListData is not called and the list keeps its previous entries.
     */
    private void populaListaProblemas() {
        if (parent.getFacade().isLogado()) {
            problemasList.removeAll();
            Problemas problemas;
            String tipoSelecionado = (String) tipoAlgoritmoList.getSelectedItem();
            problemas = parent.getFacade().buscaProblemasChave(tipoSelecionado);

            // verifica se conseguiu carregar o array para montar a lista
            if (problemas != null) {
                // transferido o array para a JList
                problemasList.setListData(problemas.getProblemas());
            }
        }

    }

    /**
     * Four independent change flags, one per editable part. houveAlteracao is their logical OR,
     * and getMensagem turns them into the text of every save prompt.
     */
    private class ControleAlteracao {
        private boolean descricao;
        private boolean dicas;
        private boolean chave;
        private boolean entradaSaida;

        public ControleAlteracao() {
            this.resetaControle();
        }

        public boolean isDescricao() {
            return descricao;
        }

        public void setDescricao(boolean descricao) {
            this.descricao = descricao;
        }

        public boolean isDicas() {
            return dicas;
        }

        public void setDicas(boolean dicas) {
            this.dicas = dicas;
        }

        public boolean isChave() {
            return chave;
        }

        public void setChave(boolean chave) {
            this.chave = chave;
        }

        public boolean isEntradaSaida() {
            return entradaSaida;
        }

        public void setEntradaSaida(boolean entradaSaida) {
            this.entradaSaida = entradaSaida;
        }

        public void resetaControle() {
            this.setDescricao(false);
            this.setChave(false);
            this.setDicas(false);
            this.setEntradaSaida(false);
        }

        public boolean houveAlteracao() {
            if (this.isDescricao() || this.isChave() || this.isDicas() || this.isEntradaSaida()) {
                return true;
            }

            return false;
        }

        /**
         * Lists only the set flags; for example, with descricao and chave set it names the
         * description and the keywords and ends by asking to save codProblema. With no flag set it
         * returns the fixed no-change text.
         */
        public String getMensagem() {
            if (!houveAlteracao()) {
                return "Não houve alteração!";
            }

            StringBuilder sb = new StringBuilder();
            sb.append("As seguintes informações foram alteradas :");
            sb.append("\n\n");
            if (this.isDescricao()) {
                sb.append("- Descrição do problema");
                sb.append("\n");
            }
            if (this.isDicas()) {
                sb.append("- Dicas do problema");
                sb.append("\n");
            }
            if (this.isChave()) {
                sb.append("- Palavras chave do problema");
                sb.append("\n");
            }
            if (this.isEntradaSaida()) {
                sb.append("- Valores de entrada e/ou saída do problema");
            }
            sb.append("\n\n");
            sb.append("Deseja salvar as alterações no problema " + codProblema + "?");

            return sb.toString();
        }

    }

    /**
     * Any key typed in a text area marks that part as changed.
     */
    @Override
    public void keyTyped(KeyEvent e) {
        if (e.getSource() == this.textoProblema) {
            this.controleAlteracao.setDescricao(true);
        }
        if (e.getSource() == this.dicaProblema) {
            this.controleAlteracao.setDicas(true);
        }

    }

    /**
     * Pressing any key, even an arrow or Shift, also sets the flag, since keyPressed fires for
     * keys that produce no character.
     */
    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getSource() == this.textoProblema) {
            this.controleAlteracao.setDescricao(true);
        }
        if (e.getSource() == this.dicaProblema) {
            this.controleAlteracao.setDicas(true);
        }

    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    /**
     * Builds new table models from the problem, so table edits never carry over between problems,
     * while the two text areas are simply overwritten.
     */
    private void exibeProblema(CadProblema cadProblema) {
        textoProblema.setText(cadProblema.getDesc());
        dicaProblema.setText(cadProblema.getDica());

        System.out.println("-----------------");
        System.out.println(cadProblema.getChave());

        for (String string : cadProblema.getChave()) {
            System.out.println(" - " + string);
        }

        chaveProblema.setModel(new PalavraChaveTableModel(cadProblema.getChave()));
        entradaSaida.setModel(new EntradaSaidaTableModel(cadProblema));
    }
}
