package org.eldatro.pedraw.tools;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.eldatro.pedraw.DrawPanel;

/**
 * Tool that places text: a click opens a TextDialog, and the text typed there is added with its
 * baseline at the click.
 */
public class TextTool extends Tool {

    /** TextComponent reads fonts back as plain SansSerif. */
    static final Font FONT = new Font("SansSerif", Font.PLAIN, 14);

    ColorControl colorControl;

    public TextTool(DrawPanel d, ResourceBundle rb) {
        super(d, rb);
        processor = new Processor() {
            private static final long serialVersionUID = 1L;

            public void mouseReleased(MouseEvent e) {
                new TextDialog(e.getX(), e.getY()).setVisible(true);
            }
        };
        colorControl = new ColorControl("TEXT_COLOR", 0);
        controls = colorControl;
    }

    public String getLabel() {
        return resources.getString("TEXT_TOOL");
    }

    /** Key of the dialog's prompt */
    String getPromptKey() {
        return "TEXT_PROMPT";
    }

    Color getTextColor() {
        return colorControl.color;
    }

    /** Asks for the text; Enter, OK and closing the window all finish it. */
    class TextDialog extends JDialog implements ActionListener {
        private static final long serialVersionUID = 1L;
        final int x, y;
        final JTextField field = new JTextField(30);
        final JButton ok = new JButton(resources.getString("OK_BUTTON"));

        TextDialog(int x, int y) {
            super(SwingUtilities.getWindowAncestor(canvas), getLabel());
            this.x = x;
            this.y = y;
            getContentPane().setLayout(new FlowLayout());
            add(new JLabel(resources.getString(getPromptKey())));
            add(field);
            add(ok);
            field.addActionListener(this);
            ok.addActionListener(this);
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            addWindowListener(new TextDialogClosingListener(this));
            pack();
            setLocationRelativeTo(canvas);
        }

        public void actionPerformed(ActionEvent e) {
            finish();
        }

        /** Adds the text, unless it is empty, and closes the dialog. */
        void finish() {
            String text = field.getText();
            if (text.length() > 0) {
                TextComponent tc = new TextComponent();
                tc.setAttributes(x, y, getTextColor(), FONT);
                tc.setCharData(text);
                canvas.getDocument().addElement(tc);
            }
            dispose();
        }
    }
}
