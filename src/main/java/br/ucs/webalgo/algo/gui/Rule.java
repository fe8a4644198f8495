package br.ucs.webalgo.algo.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Régua vertical posta como cabeçalho de linhas de um painel de rolagem: marca e numera cada
 * linha da lista que está ao seu lado.
 */
public class Rule extends JComponent {

	private static final long serialVersionUID = 1L;
	private static final int LARGURA = 30;

	public Rule(int orientacao, boolean numerada) {
	}

	private JList<?> getLista() {
		JScrollPane scroll = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
		if (scroll != null && scroll.getViewport().getView() instanceof JList) {
			return (JList<?>) scroll.getViewport().getView();
		}
		return null;
	}

	@Override
	public Dimension getPreferredSize() {
		JList<?> lista = getLista();
		return new Dimension(LARGURA, lista != null ? lista.getPreferredSize().height : 0);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Rectangle area = g.getClipBounds();
		g.setColor(new Color(230, 230, 230));
		g.fillRect(area.x, area.y, area.width, area.height);
		JList<?> lista = getLista();
		if (lista == null) {
			return;
		}
		g.setColor(Color.DARK_GRAY);
		for (int i = 0; i < lista.getModel().getSize(); i++) {
			Rectangle celula = lista.getCellBounds(i, i);
			if (celula == null) {
				break;
			}
			int base = celula.y + celula.height;
			g.drawLine(LARGURA - 6, base - 1, LARGURA - 1, base - 1);
			// Uma linha vazia da lista é baixa demais para o número: fica só com a marca.
			if (celula.height >= g.getFontMetrics().getAscent()) {
				g.drawString(Integer.toString(i + 1), 2, base - 3);
			}
		}
	}
}
