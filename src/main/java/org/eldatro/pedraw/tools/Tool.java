package org.eldatro.pedraw.tools;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.eldatro.pedraw.ColorChoice;
import org.eldatro.pedraw.DrawPanel;

/**
 * A drawing tool: a Processor that lies over the canvas and takes the mouse, and a panel of
 * controls that WDPanel shows while the tool is chosen. Subclasses set processor and controls.
 */
public abstract class Tool {

    /** Localized strings */
    protected ResourceBundle resources;

    /** The panel this tool draws on */
    protected DrawPanel canvas;

    protected Processor processor;

    protected JPanel controls;

    public Tool(DrawPanel d, ResourceBundle rb) {
        canvas = d;
        resources = rb;
    }

    /** The tool's name; WDPanel keys its tools by it. */
    public abstract String getLabel();

    public JPanel getControls() {
        return controls;
    }

    public Processor getProcessor() {
        return processor;
    }

    /** Called when another tool is chosen. */
    public void dispose() {
    }

    /**
     * Lies over the canvas and receives the mouse; subclasses override the mouse methods they
     * need. The canvas calls paint(Graphics, Image) with its image of the finished drawing;
     * subclasses draw what is being edited on top of it.
     */
    public class Processor extends JComponent implements MouseListener, MouseMotionListener {
        private static final long serialVersionUID = 1L;

        public Processor() {
            addMouseListener(this);
            addMouseMotionListener(this);
        }

        public void paint(Graphics g, Image stillImage) {
            g.drawImage(stillImage, 0, 0, this);
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseDragged(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

        public void mouseClicked(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mouseMoved(MouseEvent e) {
        }
    }

    /** A captioned ColorChoice; color follows the chosen swatch. */
    class ColorControl extends JPanel implements ItemListener {
        private static final long serialVersionUID = 1L;
        final ColorChoice choice = new ColorChoice(128, 32);
        Color color;

        /** start is the index in ColorChoice.colors chosen at first, or -1 for none. */
        ColorControl(String captionKey, int start) {
            add(new JLabel(resources.getString(captionKey)));
            add(choice);
            choice.addItemListener(this);
            if (start >= 0) {
                choice.select(start);
            }
        }

        public void itemStateChanged(ItemEvent e) {
            color = (Color) e.getItem();
        }
    }
}
