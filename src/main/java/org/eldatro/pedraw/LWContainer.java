package org.eldatro.pedraw;

import javax.swing.JPanel;

/**
   A lightweight container class.

   To use this class, simply create an
   LWContainer and set it to be the content pane of a
   top-level window with lightweight components in it.
*/
public class LWContainer extends JPanel {
	/**
	 * Adds nothing to JPanel; the fixed serialVersionUID keeps its serialized form stable.
	 */
	private static final long serialVersionUID = 1L;
}
