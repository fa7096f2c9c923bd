package org.eldatro.pedraw;

import javax.swing.JLabel;

/**
	<strong>Feedback</strong> is a utility class.  It provides
	static access to a JLabel which shall be updated to reflect
	to the user how to use the current draw-tool.
*/
/* todo: migrate to a status bar class rather than just a label */
public class Feedback {
	/**
	 * One label is shared by the whole program; callers add it to their layout through
	 * getStatusBar.
	 */
	static JLabel statusBar;
	
	static {
		// A single space, not an empty string, keeps the label one text line tall when it shows
		// nothing.
		statusBar = new JLabel(" ");
	}
	
	/** Removes any feedback from the status bar */
	public static void resetStatusBar() {
		statusBar.setText(" ");
	}
	
	
	/** Causes the user to get feedback on the status bar */
	public static void setStatusBar(String text) {
		statusBar.setText(text);
	}
	
	
	/**
		The status bar that user feedback information will
		be posted to.
	*/
	public static JLabel getStatusBar() {
		return statusBar;
	}
}
