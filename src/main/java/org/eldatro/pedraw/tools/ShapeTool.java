package org.eldatro.pedraw.tools;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.eldatro.pedraw.DrawPanel;

/**
 * Base of the tools that draw a ShapeComponent from the press point to the release point. The
 * subclass names the component and lends its static bounds and painting, so the preview is drawn
 * as the component will be.
 */
public abstract class ShapeTool extends Tool {

    public ShapeTool(DrawPanel d, ResourceBundle rb) {
        super(d, rb);
    }

    abstract ShapeComponent newShape();

    abstract Rectangle getShapeBounds(int x0, int y0, int x1, int y1);

    abstract void paintShape(Graphics g,
        int x0, int y0, int x1, int y1,
        Color stroke_color,
        int stroke_width,
        Color fill_color);

    /**
     * Press, drag and release: the shape is previewed while dragging, and added to the document on
     * release unless the pointer came back to the press point.
     */
    class ShapeProcessor extends Processor {
        private static final long serialVersionUID = 1L;
        int x0, y0, x1, y1;
        boolean dragging;

        public void paint(Graphics g, Image stillImage) {
            super.paint(g, stillImage);
            if (dragging) {
                ShapeControls sc = (ShapeControls) controls;
                paintShape(g, x0, y0, x1, y1, sc.stroke.color, 1, sc.getFill());
            }
        }

        void repaintShape() {
            Rectangle r = getShapeBounds(x0, y0, x1, y1);
            r.grow(2, 2);
            canvas.repaint(r);
        }

        public void mousePressed(MouseEvent e) {
            x0 = x1 = e.getX();
            y0 = y1 = e.getY();
            dragging = true;
        }

        public void mouseDragged(MouseEvent e) {
            if (!dragging) {
                return;
            }
            repaintShape();
            x1 = e.getX();
            y1 = e.getY();
            repaintShape();
        }

        public void mouseReleased(MouseEvent e) {
            if (!dragging) {
                return;
            }
            mouseDragged(e);
            dragging = false;
            if (x1 != x0 || y1 != y0) {
                ShapeControls sc = (ShapeControls) controls;
                ShapeComponent shape = newShape();
                shape.setAttributes(x0, y0, x1, y1, sc.stroke.color, 1, sc.getFill());
                canvas.getDocument().addElement(shape);
            }
        }
    }

    /** Stroke and fill colors; the shapes start unfilled. */
    class ShapeControls extends JPanel implements ItemListener {
        private static final long serialVersionUID = 1L;
        final ColorControl stroke = new ColorControl("STROKE_COLOR", 0);
        final ColorControl fill = new ColorControl("FILL_COLOR", -1);
        final JCheckBox noFill = new JCheckBox(resources.getString("NO_FILL"), true);

        ShapeControls() {
            setLayout(new GridLayout(0, 1));
            add(stroke);
            add(fill);
            fill.add(noFill);
            fill.choice.addItemListener(this);
        }

        /** Choosing a fill color unticks "no fill". */
        public void itemStateChanged(ItemEvent e) {
            noFill.setSelected(false);
        }

        Color getFill() {
            return noFill.isSelected() ? null : fill.color;
        }
    }
}
