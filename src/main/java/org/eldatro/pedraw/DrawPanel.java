package org.eldatro.pedraw;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JPanel;

import org.eldatro.pedraw.tools.SVGComponent;
import org.eldatro.pedraw.tools.Tool;

/**
	<strong>DrawPanel</strong> is the draw panel in which user
	drawings are placed.  It is responsible for displaying the
	current draw-tool, as well as overseeing tool-processing.
*/
public class DrawPanel extends JPanel implements Observer {
    private static final long serialVersionUID = 1L;
    
	/** The document being drawn in this panel. */
	SVGDocument document;
	
	/** The dimension of the draw panel. */
	Dimension dim;
	
	/**
	  The representation of this panel's document onto which
	  "finished" components of the document are drawn.  This will
	  not include the Tools currently being defined.
	*/
	Image stillImage;
	
	/**
 	  The SVGComponents in the document which should not be
 	  displayed in the "still" view.  Used, for example, to
 	  display components which the user is editing.
	*/
	Vector stillSkips;
	
	/** Indicates whether this panel has any changes to display */
	boolean imageOld;
	
	/** The ToolProcessor the user is currently interacting with */
	Tool.Processor toolProcessor;
	
	
	/** ResourceBundle for localized strings */
	ResourceBundle localResourceBundle;
	

	/**
	  Construct a DrawPanel.
	  The panel is set to have a new SVGDocument as its
	  document.  User provides the dimension and a
	  ResourceBundle containing localized strings.
	*/
	public DrawPanel(Dimension dimension, ResourceBundle resourceBundle)
	{
		// The panel observes its own document, so that any document change marks the cached image
		// stale.
		super();
		dim = dimension;
		localResourceBundle = resourceBundle;		
		setLayout(new BorderLayout());

		// set up document
		document = new SVGDocument(localResourceBundle);
		document.setSize(dim);
		document.addObserver(this);
		imageOld = true;
		stillSkips = new Vector();
	}
	
	
	/** Dimension we wish to occupy */
	public Dimension getMinimumSize() {
		return new Dimension(dim);
	}
	

	public Dimension getPreferredSize() {
		return getMinimumSize();
	}
	

	/** The document being drawn */
	public SVGDocument getDocument() {
		return document;
	}
	
	
	/** Indicate something in the document has changed */
	public void update(Observable o, Object arg) {
		// Only this panel's document may send updates; any other Observable throws.
		if (o != document) {
			throw new RuntimeException("Stranger updating DrawPanel: " + o);
		}
		imageOld = true;
		repaint();
	}
	
	
	/**
	  Sets the components of the document that should not be repainted.
	  This is useful if you do not want, for example, the
	  component currently being edited to show up again when the document
	  is repainted.
  	*/
	public void setStillSkips(Vector skips) {
		if (skips == null) {
		    throw new NullPointerException("setStillSkips received null");
		}
		// The given list is kept, not copied, and used for the next repaint. Setting it marks the
		// image stale but doesn't repaint.
		stillSkips = skips;
		imageOld = true;
	}
	

	public void paint(Graphics g)
	{
		// The offscreen image is created on first paint, because createImage gives null until the
		// component is displayable.
		if (stillImage == null) {
			stillImage = createImage(dim.width, dim.height);
		}
		// The document is drawn into stillImage only when marked stale; otherwise the cached image
		// is reused as is.
		if (imageOld) {
		    // create graphics to alter stillImage
			Graphics stillGraphics = stillImage.getGraphics();
			Rectangle wholeRegion = new Rectangle(0, 0, dim.width, dim.height);
			stillGraphics.setClip(wholeRegion);
	    
		    // fill in white background
		    stillGraphics.setColor(Color.white);
		    stillGraphics.fillRect(0, 0, dim.width, dim.height);
	    
		    // now paint document on top of it
		    Iterator iterator = document.iterator();
		    while (iterator.hasNext()) {
				SVGComponent comp = (SVGComponent) iterator.next();
				// contains compares with equals, so a skip matches any equal component.
				if (!stillSkips.contains(comp)) {
				    comp.paint(stillGraphics);
				}
		    }
		    stillGraphics.dispose();
	    
		    // make sure we're not called again until window changes
		    imageOld = false;
		}
	
		// paint the tool's view on top of our cached g
		toolProcessor.paint(g, stillImage);
	}
	
	
	/** Sets the Processor for this component */
	public void setToolProcessor(Tool.Processor tp) {
		// The panel holds only one child, the current processor, which replaces any earlier one.
		removeAll();
		add(tp, BorderLayout.CENTER);
		toolProcessor = tp;
		validate();
	}
	
	
	/** Paints directly, without clearing the background first */
	public void update(Graphics g) {
		// The clear is skipped because paint covers the whole panel from stillImage.
		paint(g);
	}
	
}
