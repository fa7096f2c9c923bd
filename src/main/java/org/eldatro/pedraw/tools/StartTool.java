package org.eldatro.pedraw.tools;

import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.eldatro.pedraw.DrawPanel;

/**
 * Little tool informing the user to select an tool from the toolbar.
 */
public class StartTool extends Tool {

	/**
	 * @param d DrawPanel belonging to this Tool
	 * @param rb Used to load localized String literals
	 */
	public StartTool(DrawPanel d, ResourceBundle rb) {
		// The controls panel is built only after super(d, rb) has run, because its label text is
		// read through this tool.
		super(d, rb);
		processor = new Processor();
		controls = new StartControls(this);
	}

	/** Returns an empty string */
	public String getLabel() {
		return "";
	}

	/**
	 * Panel holding a single localized SELECTTOOL_TEXT message in a FlowLayout.
	 */
	static class StartControls extends JPanel {
		private static final long serialVersionUID = 1L;
		final StartTool startTool;

		public StartControls(final StartTool tool) {
			startTool = tool;

			setLayout(new FlowLayout());

			// Construction message
			final JLabel message =
				new JLabel(tool.resources.getString("SELECTTOOL_TEXT"));

			// Add components to the ControlPanel
			add(message);
		}
	}
}
