/*
 * Opens a window with a Java-highlighting, code-folding editor holding twelve one-letter lines,
 * then steps the caret down those lines. main shows the frame and calls passeia on the main
 * thread, which reads the text once and queues each caret move on the event thread, pausing half a
 * second between moves.
 */
import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextScrollPane;

public class TextEditorDemo extends JFrame {

	private static final long serialVersionUID = 1L;
	private RSyntaxTextArea textArea;
	
	public TextEditorDemo() {
 
        JPanel cp = new JPanel(new BorderLayout());
        textArea = new RSyntaxTextArea(20, 60);
        textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_JAVA);
        textArea.setCodeFoldingEnabled(true);
        textArea.setCurrentLineHighlightColor(new Color(0, 255, 255));
        RTextScrollPane sp = new RTextScrollPane(textArea);
        cp.add(sp);
        
        textArea.setText("a\nb\nc\nd\ne\nf\ng\nh\ni\nj\nk\nl");
 
        setContentPane(cp);
        setTitle("Text Editor Demo");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        pack();
        setLocationRelativeTo(null);
	}
	
	/**
	 * The first move puts the caret at 1, after the first letter. Each later move goes just past
	 * the next newline: the newlines sit at 1, 3, …, 21, so the caret visits 2, 4, …, 22. The loop
	 * ends when indexOf returns -1.
	 */
	public void passeia() {
		String texto = textArea.getText();
		int i = 0;
		while ( i > -1 ) {
			// O cursor anda na thread da interface, não na que passeia.
			final int posicao = i+1;
			SwingUtilities.invokeLater(() -> textArea.setCaretPosition(posicao));
			i = texto.indexOf("\n", i+1);
			System.out.println(i);
			try {
				Thread.sleep(500);
			} catch ( InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void main ( String[] args ) {
		TextEditorDemo ted = new TextEditorDemo();
		ted.setVisible(true);
		ted.passeia();
	}

}
