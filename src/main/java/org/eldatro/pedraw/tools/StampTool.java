/*
 * Places images from ImageCache as ImageComponents. getControls refills the combo box with the
 * stamp names in sorted order each time, keeping the earlier choice. The processor records the
 * press point and the current point and outlines a gray rectangle while dragging. On release, it
 * builds the component either from the press point alone or from the dragged rectangle.
 */
package org.eldatro.pedraw.tools;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.TreeSet;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.eldatro.pedraw.DrawPanel;
import org.eldatro.pedraw.ImageCache;

/**
 * Tool that places the stamp images of ImageCache: a click places the chosen stamp centred at
 * its own size, a drag places it scaled to the dragged rectangle.
 */
public class StampTool extends Tool {

    /**
     * Filled only by getControls, so it stays empty until the controls are first asked for.
     */
    final JComboBox stampChoice = new JComboBox();

    public StampTool(DrawPanel d, ResourceBundle rb) {
        super(d, rb);
        processor = new StampProcessor();
        controls = new JPanel();
        controls.add(new JLabel(resources.getString("STAMP_CHOICE")));
        controls.add(stampChoice);
    }

    public String getLabel() {
        return resources.getString("STAMP_TOOL");
    }

    /** Lists the stamps registered by now; WDPanel asks for the controls when the tool is chosen. */
    public JPanel getControls() {
        // removeAllItems drops the selection, so the chosen name is saved first and restored
        // afterwards. For a non-editable combo, a name that is no longer listed is ignored.
        Object chosen = stampChoice.getSelectedItem();
        stampChoice.removeAllItems();
        // The TreeSet sorts the names and drops duplicates, whatever order stampNames returns.
        Iterator names = new TreeSet(ImageCache.stampNames()).iterator();
        while (names.hasNext()) {
            stampChoice.addItem(names.next());
        }
        if (chosen != null) {
            stampChoice.setSelectedItem(chosen);
        }
        return controls;
    }

    class StampProcessor extends Processor {
        private static final long serialVersionUID = 1L;
        int x0, y0, x1, y1;
        boolean dragging;

        public void paint(Graphics g, Image stillImage) {
            super.paint(g, stillImage);
            if (dragging) {
                // Release uses the same bounds call, so the gray outline matches the area the
                // stamp will fill.
                Rectangle r = RectComponent.getShapeBounds(x0, y0, x1, y1);
                g.setColor(Color.gray);
                g.drawRect(r.x, r.y, r.width, r.height);
            }
        }

        public void mousePressed(MouseEvent e) {
            x0 = x1 = e.getX();
            y0 = y1 = e.getY();
            dragging = true;
        }

        public void mouseDragged(MouseEvent e) {
            x1 = e.getX();
            y1 = e.getY();
            canvas.repaint();
        }

        public void mouseReleased(MouseEvent e) {
            if (!dragging) {
                return;
            }
            mouseDragged(e);
            dragging = false;
            // With no stamps registered, the combo box is empty and nothing is placed.
            String name = (String) stampChoice.getSelectedItem();
            if (name == null) {
                return;
            }
            ImageComponent stamp = new ImageComponent();
            Rectangle r = RectComponent.getShapeBounds(x0, y0, x1, y1);
            // Rectangle.isEmpty is true when the width or the height is zero or less; only then is
            // the press point used instead of the rectangle.
            if (r.isEmpty()) {
                stamp.setAttributes(x0, y0, name);
            } else {
                stamp.setAttributes(r.x, r.y, r.width, r.height, name);
            }
            canvas.getDocument().addElement(stamp);
        }
    }
}
