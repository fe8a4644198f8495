package br.ucs.webalgo.algo.gui;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.LabelView;
import javax.swing.text.ParagraphView;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * As vistas usuais de um documento com estilos, mas cada parágrafo é desenhado com o número da
 * sua linha numa margem à esquerda.
 */
public class NumberedViewFactory implements ViewFactory {

	private static final short MARGEM = 30;

	public View create(Element elem) {
		String nome = elem.getName();
		if (AbstractDocument.ContentElementName.equals(nome)) {
			return new LabelView(elem);
		} else if (AbstractDocument.ParagraphElementName.equals(nome)) {
			return new ParagraphView(elem) {
				@Override
				protected void setInsets(short top, short left, short bottom, short right) {
					super.setInsets(top, (short) (left + MARGEM), bottom, right);
				}

				@Override
				public void paintChild(Graphics g, Rectangle r, int n) {
					super.paintChild(g, r, n);
					if (n == 0) {
						int linha = getDocument().getDefaultRootElement().getElementIndex(getStartOffset()) + 1;
						g.drawString(Integer.toString(linha), r.x - getLeftInset(), r.y + r.height - 4);
					}
				}
			};
		} else if (AbstractDocument.SectionElementName.equals(nome)) {
			return new BoxView(elem, View.Y_AXIS);
		} else if (StyleConstants.ComponentElementName.equals(nome)) {
			return new ComponentView(elem);
		} else if (StyleConstants.IconElementName.equals(nome)) {
			return new IconView(elem);
		}
		return new LabelView(elem);
	}
}
