/*
 * Paints one image fixed at the canvas origin. It reuses ImageComponent's painting and attribute
 * output, sizes itself to the image's natural dimensions, cannot be moved, and tags its SVG
 * element with a fixed id.
 */
package org.eldatro.pedraw.tools;

import java.awt.Rectangle;
import java.util.Dictionary;

import org.eldatro.pedraw.ImageCache;

/**
   GraphicComponent that paints images. This component is
   immobile.
*/
public class BackgroundComponent extends ImageComponent {

	private static final long serialVersionUID = 1L;

	/** unique value for SVG ID element */
	public static final String BACKGROUND_ID = "background";
	
	/* override superclass */
	public boolean isMobile() {
		return false;
	}
	
	public void setAttributes(String imageName) {
		image = ImageCache.getImage(imageName);
		url = ImageCache.getUrl(image);
		int w = image.getWidth(this);
		int h = image.getHeight(this);
		// getWidth and getHeight return -1 until the image's size is known, so this polls every
		// 100 ms and blocks the caller until both are available.
		while (w == -1 || h == -1) {
			try {Thread.sleep(100);} catch (InterruptedException ie) {}
			w = image.getWidth(this);
			h = image.getHeight(this);
		}
		Rectangle bounds = new Rectangle(0, 0, w, h);
		setBounds(bounds);
	}

	/* override superclass */
	Dictionary getAttributes() {
	    Dictionary at = super.getAttributes();
	    at.put("id", BACKGROUND_ID);
	    
	    return at;
	}
	
}
