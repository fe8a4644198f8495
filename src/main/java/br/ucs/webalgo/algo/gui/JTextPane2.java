/*
 * Text pane that always returns false from getScrollableTracksViewportWidth, so it is not forced
 * to the viewport's width.
 */
package br.ucs.webalgo.algo.gui;

import javax.swing.JTextPane;

public class JTextPane2 extends JTextPane{
	
	private static final long serialVersionUID = 1L;

	/**{@inheritDoc}*/
    @Override
    public boolean getScrollableTracksViewportWidth()
    {
        return false;
    }
	
}
