/*
 * Picks components on the canvas and moves, deletes or restacks them. The selection vector is
 * shared by the mouse processor, the buttons and painting. While a drag runs, the canvas is told
 * through setStillSkips to leave the selection out of its still image, so the processor can paint
 * it shifted by dx, dy without a copy left at the old place. A finished move replaces each
 * selected component with a translated copy, and the selection then holds the copies.
 */
package org.eldatro.pedraw.tools;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.eldatro.pedraw.DrawPanel;
import org.eldatro.pedraw.SVGDocument;

/**
 * Tool that picks drawn components with a click and moves them by dragging; its controls delete
 * the selection or bring it to the front or the back.
 */
public class SelectTool extends Tool implements ActionListener {

    /** How far from its bounds a component can still be picked, so thin lines can be. */
    static final int PICK_MARGIN = 3;

    /**
     * Replaced rather than emptied in place, both by resetSelection and after a move.
     */
    Vector selection = new Vector();

    final JButton delete;
    final JButton toFront;
    final JButton toBack;

    public SelectTool(DrawPanel d, ResourceBundle rb) {
        super(d, rb);
        processor = new SelectProcessor();
        controls = new JPanel();
        // actionPerformed tells the buttons apart by identity, so these fields must hold the very
        // buttons added to controls.
        delete = addButton("DELETE_BUTTON");
        toFront = addButton("TO_FRONT_BUTTON");
        toBack = addButton("TO_BACK_BUTTON");
    }

    JButton addButton(String key) {
        JButton button = new JButton(resources.getString(key));
        button.addActionListener(this);
        controls.add(button);
        return button;
    }

    public String getLabel() {
        return resources.getString("SELECT_TOOL");
    }

    /** Empties the selection. */
    public void resetSelection() {
        // Clearing the skips lets the canvas paint every component in its still image again.
        selection = new Vector();
        canvas.setStillSkips(new Vector());
        canvas.repaint();
    }

    public void dispose() {
        // Leaving the tool drops the selection, so no red frames or skipped components remain on
        // the canvas.
        resetSelection();
    }

    public void actionPerformed(ActionEvent e) {
        if (selection.isEmpty()) {
            return;
        }
        SVGDocument document = canvas.getDocument();
        if (e.getSource() == delete) {
            Vector deletable = new Vector();
            for (Iterator i = selection.iterator(); i.hasNext();) {
                SVGComponent comp = (SVGComponent) i.next();
                if (comp.isDeletable()) {
                    deletable.add(comp);
                }
            }
            // Only deletable components are removed, but the whole selection is reset afterwards,
            // including any components that stayed.
            document.removeComponents(deletable);
            resetSelection();
        } else if (e.getSource() == toFront) {
            // Restacking keeps the selection.
            document.moveComponentsToLast(selection);
        } else if (e.getSource() == toBack) {
            document.moveComponentsToFirst(selection);
        }
        canvas.repaint();
    }

    /** The topmost mobile component within PICK_MARGIN of the point, or null. */
    SVGComponent pick(int x, int y) {
        SVGComponent picked = null;
        // The loop runs from first to last and overwrites picked on each match, so the last match
        // wins. In bottom-first order that is the one painted on top. For example, bounds 10,10
        // 20x20 grow to 7,7 26x26, so a click at (8,8) still picks the component.
        for (Iterator i = canvas.getDocument().iterator(); i.hasNext();) {
            SVGComponent comp = (SVGComponent) i.next();
            Rectangle r = comp.getBounds();
            r.grow(PICK_MARGIN, PICK_MARGIN);
            if (comp.isMobile() && r.contains(x, y)) {
                picked = comp;
            }
        }
        return picked;
    }

    class SelectProcessor extends Processor {
        private static final long serialVersionUID = 1L;
        int x0, y0, dx, dy;
        boolean dragging;


        /** Draws the selection moved by the drag, and marks its bounds. */
        public void paint(Graphics g, Image stillImage) {
            super.paint(g, stillImage);
            // Shifting the whole Graphics moves both the components and their frames with the
            // pointer. The translation is undone at the end so that later painting is not offset.
            g.translate(dx, dy);
            for (Iterator i = selection.iterator(); i.hasNext();) {
                SVGComponent comp = (SVGComponent) i.next();
                // When no drag is running, the selection is drawn in the still image, so only the
                // frames are added here.
                if (dragging) {
                    comp.paint(g);
                }
                Rectangle b = comp.getBounds();
                g.setColor(Color.red);
                // The frame sits 2 px outside the bounds: bounds 10,10 20x20 give a frame at 8,8
                // 24x24.
                g.drawRect(b.x - 2, b.y - 2, b.width + 4, b.height + 4);
            }
            g.translate(-dx, -dy);
        }

        public void mousePressed(MouseEvent e) {
            x0 = e.getX();
            y0 = e.getY();
            // Resets the offset so that no new press paints at an old one.
            dx = dy = 0;
            SVGComponent picked = pick(x0, y0);
            if (picked == null) {
                resetSelection();
                return;
            }
            // Pressing a component that is already selected keeps the current selection; otherwise
            // the selection becomes just the picked component.
            if (!selection.contains(picked)) {
                selection = new Vector();
                selection.add(picked);
            }
            dragging = true;
            canvas.setStillSkips(selection);
            canvas.repaint();
        }

        public void mouseDragged(MouseEvent e) {
            if (dragging) {
                // The offset is measured from the press point, not added up step by step.
                dx = e.getX() - x0;
                dy = e.getY() - y0;
                canvas.repaint();
            }
        }

        public void mouseReleased(MouseEvent e) {
            if (!dragging) {
                return;
            }
            // Applies the release point as a final drag, so the offset holds even if no drag event
            // arrived at that point.
            mouseDragged(e);
            dragging = false;
            // A zero offset leaves the document unchanged, so a plain click only selects. Press
            // (50,50) and release (60,45) give a translation of (10,-5).
            if (dx != 0 || dy != 0) {
                Vector moved = new Vector();
                for (Iterator i = selection.iterator(); i.hasNext();) {
                    moved.add(((SVGComponent) i.next()).getTranslated(dx, dy));
                }
                SVGDocument document = canvas.getDocument();
                document.removeComponents(selection);
                document.addComponents(moved);
                // The frames and the buttons then act on the translated copies, not on the removed
                // originals.
                selection = moved;
            }
            dx = dy = 0;
            canvas.setStillSkips(new Vector());
            canvas.repaint();
        }
    }
}
