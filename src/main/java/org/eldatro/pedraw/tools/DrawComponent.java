/*
 * Holds the stroke colour and width shared by drawn shapes, reading them from the SVG stroke and
 * stroke-width attributes and writing them back under the same keys.
 */
package org.eldatro.pedraw.tools;

import java.awt.Color;
import java.util.Dictionary;

import org.eldatro.pedraw.SVGColor;

/**
   Abstract class for GraphicComponent subclasses that have
   attributes of color and line width.
*/
public abstract class DrawComponent extends SVGComponent {
    Color stroke_color;
    int stroke_width;
   
    /* override superclass */
    public void setAttributes(Dictionary at) {
        // A missing or non-numeric stroke-width makes parseInt throw, which is caught here and
        // replaced by width 1; a stroke that fromSVG rejects by throwing falls back to black.
        try {
            stroke_width = Integer.parseInt((String) at.get("stroke-width"));
        }
        catch (Exception ex) {
            System.err.println("setAttributes: stroke_width defaulting to 1: " + this);
            stroke_width = 1;
        }
        try {
            stroke_color = SVGColor.fromSVG((String) at.get("stroke"));
        }
        catch (Exception ex) {
            System.err.println("setAttributes: stroke_color defaulting to black: " + this);
            stroke_color = SVGColor.black;
        }
    }
   
    /* override superclass */
    Dictionary getAttributes() {
         Dictionary at = super.getAttributes();
         at.put("stroke", SVGColor.toSVG(stroke_color));
         at.put("stroke-width", new Integer(stroke_width));
	    
         return at;
    }
}
