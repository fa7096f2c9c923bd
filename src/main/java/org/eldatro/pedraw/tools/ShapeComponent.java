package org.eldatro.pedraw.tools;

import java.awt.Color;
import java.util.Dictionary;

import org.eldatro.pedraw.SVGColor;

/**
   Abstract class for GraphicComponent shapes that have
   an optional fill color as well as a stroke color.
*/
abstract class ShapeComponent extends DrawComponent {
    
    Color fill_color;
    
    /**
     * Stores only the style. Each subclass sets its own bounds from the points.
     */
    void setAttributes(int x0, int y0, int x1, int y1,
        Color sc, int sw, Color fc) {
        stroke_color = sc;
        stroke_width = sw;
        fill_color = fc;
    }
    
    /* override superclass */
    public void setAttributes(Dictionary at) {
        super.setAttributes(at);

        // A null fill_color means unfilled: paintShape skips the fill, and getAttributes writes
        // "none".
        fill_color = SVGColor.fromSVG((String) at.get("fill"));
    }
    
    /* override superclass */
    Dictionary getAttributes() {
        Dictionary at = super.getAttributes();
		
		if (fill_color == null) {
            at.put("fill", "none");
        }
		else {
			at.put("fill", SVGColor.toSVG(fill_color));
		}
		
        return at;
    }
}
