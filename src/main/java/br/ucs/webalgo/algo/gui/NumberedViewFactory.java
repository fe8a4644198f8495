package br.ucs.webalgo.algo.gui;

import javax.swing.text.Element;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * As vistas usuais de um documento com estilos, as do StyledEditorKit.
 */
public class NumberedViewFactory implements ViewFactory {

	private static final ViewFactory VISTAS = new StyledEditorKit().getViewFactory();

	public View create(Element elem) {
		return VISTAS.create(elem);
	}
}
