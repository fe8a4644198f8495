/*
 * Styled editor kit whose getViewFactory returns a new NumberedViewFactory on each call.
 */
package br.ucs.webalgo.algo.gui;

import javax.swing.text.StyledEditorKit;
import javax.swing.text.ViewFactory;

public class NumberedEditorKit extends StyledEditorKit{
	
	@Override
	public ViewFactory getViewFactory()
	{
		return new NumberedViewFactory();
	}
}
