package org.eldatro.pedraw.tools;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import org.eldatro.pedraw.DrawPanel;

/**
 * Tool that draws a freehand PathComponent: the press starts the path and each drag step adds the
 * move from the previous point.
 */
public class PathTool extends Tool {

    ColorControl colorControl;

    public PathTool(DrawPanel d, ResourceBundle rb) {
        super(d, rb);
        processor = new PathProcessor();
        colorControl = new ColorControl("STROKE_COLOR", 0);
        controls = colorControl;
    }

    public String getLabel() {
        return resources.getString("PATH_TOOL");
    }

    /** Adds the move from the last point to (x, y); lastX and lastY follow the pointer. */
    void dragTo(PathProcessor p, int x, int y) {
        p.moves.add(new Point(x - p.lastX, y - p.lastY));
        p.lastX = x;
        p.lastY = y;
    }

    class PathProcessor extends Processor {
        private static final long serialVersionUID = 1L;
        int startX, startY, lastX, lastY;
        /** The moves of the path being drawn, null when none is. */
        Vector moves;

        public void paint(Graphics g, Image stillImage) {
            super.paint(g, stillImage);
            if (moves != null) {
                PathComponent.paintPath(g, colorControl.color, startX, startY, moves);
            }
        }

        public void mousePressed(MouseEvent e) {
            startX = lastX = e.getX();
            startY = lastY = e.getY();
            moves = new Vector();
        }

        public void mouseDragged(MouseEvent e) {
            if (moves != null) {
                dragTo(this, e.getX(), e.getY());
                canvas.repaint();
            }
        }

        public void mouseReleased(MouseEvent e) {
            if (moves == null) {
                return;
            }
            if (e.getX() != lastX || e.getY() != lastY) {
                dragTo(this, e.getX(), e.getY());
            }
            if (!moves.isEmpty()) {
                PathComponent path = new PathComponent();
                path.setAttributes(startX, startY, moves, colorControl.color, 1);
                canvas.getDocument().addElement(path);
            }
            moves = null;
            canvas.repaint();
        }
    }
}
