/*
 * Shows a fixed palette of sixteen colors as a grid of eight columns, lets a mouse release pick
 * one, and reports the pick to item listeners. The paint and mouse code split the current size
 * into equal swatches the same way, so a pixel maps to the swatch drawn there. Releases go through
 * select, which stores the index, notifies listeners with the chosen Color and repaints. An index
 * of -1 means nothing is chosen yet.
 */
package org.eldatro.pedraw;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
   A color-picker widget.
*/
public final class ColorChoice extends JComponent
implements ItemSelectable {
    private static final long serialVersionUID = 1L;
    public static final int COLUMNS = 8;
    /* todo: add a get/setter for this array and for COLUMNS */
    public static final Color[] colors = {
	SVGColor.black,  SVGColor.white,   SVGColor.aqua,   SVGColor.blue,
	SVGColor.fuchsia, SVGColor.gray,    SVGColor.green,  SVGColor.lime,
	SVGColor.maroon, SVGColor.navy,    SVGColor.olive,  SVGColor.purple,
	SVGColor.red,    SVGColor.silver,  SVGColor.teal,   SVGColor.yellow
    };
    
    /**
     * Fixed size from the constructor; minimum, preferred and maximum size all return this object,
     * so a layout keeps the widget at that size.
     */
    Dimension size;
    int selectedIndex = -1;
    transient ItemListener itemListener;

	public ColorChoice(int width, int height)
	{
		size = new Dimension(width, height);
    	setSize(size);
		// No mouse listener is registered, so enabling mouse events here is what lets processEvent
		// receive them.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}
	

	public Dimension getMinimumSize() {
		return size;
	}

	public Dimension getPreferredSize() {
		return size;
	}

	public Dimension getMaximumSize() {
		return size;
	}

    public void paint(Graphics g) {
    	Dimension dim = getSize();
    	int swatchWidth = dim.width / COLUMNS;
    	// Sixteen colors over eight columns give two rows; for example a 160 by 40 widget gets 20
    	// by 20 swatches.
    	int swatchHeight = dim.height / (colors.length / COLUMNS);

    	// display colors
    	for(int ci = 0; ci < colors.length; ci++) {
			int x0 = (ci % COLUMNS) * swatchWidth;
			int y0 = (ci / COLUMNS) * swatchHeight;
			Color swatch = colors[ci];
		
			g.setPaintMode();
			g.setColor(swatch);
			g.fillRect(x0, y0, swatchWidth, swatchHeight);
		
			if (ci == selectedIndex) {
				g.setColor(Color.black);
				// A black ring with a white ring inset by one pixel keeps the mark visible on both
				// dark and light swatches.
				g.drawOval(x0, y0, swatchWidth, swatchHeight);
				g.setColor(Color.white);
				g.drawOval(x0 + 1, y0 + 1, swatchWidth - 2, swatchHeight - 2);
    		}
    	}
    }
	

	public synchronized void select(int pos) {
		if (pos >= colors.length || pos < 0) {
			throw new IllegalArgumentException("illegal Choice item position: " + pos);
		}
		selectedIndex = pos;
		// Listeners receive the chosen Color, not its index, as the event item.
		ItemEvent e = new ItemEvent(
				this, ItemEvent.ITEM_STATE_CHANGED, colors[selectedIndex], ItemEvent.SELECTED);
		if (itemListener != null) itemListener.itemStateChanged(e);
		repaint();
	}
	

    public void processEvent(AWTEvent e)
    {
		if (e.getID() != MouseEvent.MOUSE_RELEASED) return;
		MouseEvent me = (MouseEvent) e;
    
		Dimension dim = getSize();
		int swatchWidth = dim.width / COLUMNS;
		int swatchHeight = dim.height / (colors.length / COLUMNS);
    
		int x = me.getX();
		int y = me.getY();
		// Example: at 160 by 40, a release at (45, 25) gives column 2 and row 1, so index 10,
		// which is olive.
		int column = x / swatchWidth;
		int row = y / swatchHeight;
		// A release beyond the swatches, on any side, selects nothing.
		if (x < 0 || y < 0 || column >= COLUMNS || row >= colors.length / COLUMNS) return;
		int colorIndex = (row * COLUMNS) + column;
		if (colorIndex > colors.length) {
			throw new RuntimeException("BUG: error determing color clicked");
		}
		select(colorIndex);
    }
	

	public Object[] getSelectedObjects() {
		if (selectedIndex == -1) return new Object[0];
		if (selectedIndex < 0 || selectedIndex > colors.length)
		{
			throw new IllegalStateException(
					"illegal selection index " + selectedIndex);
		}
		Color[] toReturn = {colors[selectedIndex]};
		return toReturn;
	}
	

	public synchronized void addItemListener(ItemListener l) {
		if (l == null) return;
		// The multicaster chains listeners, so each one added hears every later selection.
		itemListener = AWTEventMulticaster.add(itemListener, l);
	}
	

	public synchronized void removeItemListener(ItemListener l) {
		if (l == null) return;
		itemListener = AWTEventMulticaster.remove(itemListener, l);
	}
}
