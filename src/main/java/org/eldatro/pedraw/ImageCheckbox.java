package org.eldatro.pedraw;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

/**
   An image checkbox.
*/
/* todo: move feedback to controlling program rather than this class */
public class ImageCheckbox
extends JComponent
implements MouseListener, ItemSelectable {
    private static final long serialVersionUID = 1L;
	String  label;
	boolean checked;
	ImageCheckboxGroup group;
	ItemListener itemListener;
	
	Image image;
	Dimension imSize;
	boolean mouseIn;
	boolean mouseDown;
	
	
	public ImageCheckbox(String label, boolean checked,
			ImageCheckboxGroup group, Image image, Dimension dim)
	{
		this.label   = label;
		this.checked = checked;
		this.group   = group;
		this.image   = image;
		setSize(dim);
		// The image size can still be -1 here if the image hasn't loaded; paint retries the query.
		imSize = new Dimension(this.image.getWidth(this), this.image.getHeight(this));
    	addMouseListener(this);
    	enableEvents(AWTEvent.ITEM_EVENT_MASK);
    	repaint();
	}
	

	public ImageCheckbox(String label, Image image, Dimension dim) {
		this(label, false, null, image, dim);
	}
	

    public String getLabel() {
    	return label;
    }
	

    public synchronized void setLabel(String label) {
    	this.label = label;
    }
	

    public boolean getState() {
    	return checked;
    }
	

    /**
     * Inside a group, checking goes through the group, which unchecks the previous box. Unchecking
     * the group's selected box is forced back to true, so a group never loses its selection this
     * way. The box is checked before the group hears of it, so the group doesn't check it again and
     * the listeners are told once.
     */
    public void setState(boolean state) {
    	if (group != null) {
			if (state) {
	    		checked = true;
	    		group.setSelectedCheckbox(this);
			} else if (group.getSelectedCheckbox() == this) {
	    		state = true;
			}
    	}
    	
    	checked = state;
    	// A state change clears the hover and press flags, so the box is redrawn plainly.
    	mouseIn = false;
    	mouseDown = false;
    	repaint();
    	// Listeners get the label as the item, not the image.
    	ItemEvent e = new ItemEvent(
    		this, ItemEvent.ITEM_STATE_CHANGED, label,
			(checked ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
		if (itemListener != null) itemListener.itemStateChanged(e);
    }
	

    public Object[] getSelectedObjects() {
    	if (!checked) return new Object[0];
    	Object[] items = new Object[1];
    	items[0] = label;
    	return items;
    }
	

    public ImageCheckboxGroup getCheckboxGroup() {
    	return group;
    }
	

    public void setCheckboxGroup(ImageCheckboxGroup checkboxGroup) {
    	if (group != null && group.getSelectedCheckbox() == this) {
    		// Leaving a group clears that group's selection when this box holds it.
    		group.setSelectedCheckbox(null);
    	}
    	group = checkboxGroup;
    }

    //TODO: addItemListener/removeItemListener should sync on something of its own
    public synchronized void addItemListener(ItemListener l) {
		itemListener = AWTEventMulticaster.add(itemListener, l);
    }
	

    public synchronized void removeItemListener(ItemListener l) {
    	itemListener = AWTEventMulticaster.remove(itemListener, l);
    }
	

    public Dimension getPreferredSize() {
    	return getMinimumSize();
    }
	

    public Dimension getMinimumSize() {
    	return this.getSize();
    }
	

	public void paint(Graphics g)
	{
		// for now, assume image is smaller than ImageCheckbox
		// TODO: cache image when sent in so this can be avoided
    	if (imSize.width == -1 || imSize.height == -1)
    	{
    		// initial figuring has failed, try again
    		imSize = new Dimension(image.getWidth(this), image.getHeight(this));
    	}
    	
    	// A pressed or checked image is shifted one pixel down and right, to look pushed in.
    	int offset = (!mouseDown && !checked) ? 0 : 1;
    	Dimension size = getSize();
    	if (imSize.width != -1 && imSize.height != -1)
    	{
    		// This centers the image: a 32x32 box with a 24x24 image draws it at (4,4), or at
    		// (5,5) when shifted.
    		g.drawImage(image, offset + (size.width - imSize.width) / 2,
    				offset + (size.height - imSize.height) / 2,
    				this);
    	}
    	
		if (checked) {
	    	g.setColor(Color.darkGray);
	    	g.drawRect(0, 0, size.width - 1, size.height - 1);
	    	g.setColor(Color.gray);
	    	// fixme - draw in one operation
	    	g.drawLine(1, 1, size.width - 2, 1);
	    	g.drawLine(1, 1, 1, size.height - 2);
	    	g.setColor(Color.lightGray);
	    	g.drawLine(2, 2, size.width - 3, 2);
	    	g.drawLine(2, 2, 2, size.height - 3);
		} else if (mouseIn || mouseDown) {
	    	g.setColor(Color.lightGray);
	    	// A raised border shows on hover and a lowered one while pressed.
	    	g.draw3DRect(0, 0, size.width - 1, size.height - 1, !mouseDown);
		}
    }
	

    public void mouseClicked(MouseEvent e) {
    }
	

    public void mousePressed(MouseEvent e) {
    	mouseDown = true;
    	repaint();
    }
	

    public void mouseReleased(MouseEvent e) {
    	mouseDown = false;
    	// A release outside the box does not check it.
    	if (mouseIn) {
    		setState(true);
    	} else {
    		repaint();
    	}
    }
	

    public void mouseEntered(MouseEvent e) {
		if (!mouseIn) {
	    	mouseIn = true;
	    	repaint();
		}
		// Hovering shows the label in the shared status bar; exiting clears it.
		Feedback.setStatusBar(label);
    }
	

    public void mouseExited(MouseEvent e) {
		if (mouseIn) {
	    	mouseIn = false;
	    	repaint();
		}
		Feedback.resetStatusBar();
    }
}
