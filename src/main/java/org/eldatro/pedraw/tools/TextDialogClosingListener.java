/*
 * Calls finish on the text dialog it was built with when that dialog's window is asked to close.
 */
package org.eldatro.pedraw.tools;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TextDialogClosingListener extends WindowAdapter {
	
	final TextTool.TextDialog dialog;

	TextDialogClosingListener(final TextTool.TextDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Called by AWT when the user tries to close the window from its title bar.
	 */
	public void windowClosing(final WindowEvent e) {
		dialog.finish();
	}
}
