/*
 * Rectangle shape kept as its normalised bounds. SVG x, y, width and height values and a drag's
 * two corners both go through getShapeBounds, and paint and getAttributes read straight from the
 * bounds.
 */
package org.eldatro.pedraw.tools;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Dictionary;

public class RectComponent extends ShapeComponent {
	
    private static final long serialVersionUID = 1L;

	public void setAttributes(Dictionary at) {
        super.setAttributes(at);
            
        int x0 = Integer.parseInt((String) at.get("x"));
        int y0 = Integer.parseInt((String) at.get("y"));
        // The size is turned into an opposite corner so negative values are normalised too: x 10
        // with width -4 gives bounds x 6, width 4.
        int x1 = x0 + Integer.parseInt((String) at.get("width"));
        int y1 = y0 + Integer.parseInt((String) at.get("height"));
        
        setBounds(getShapeBounds(x0, y0, x1, y1));
    }
    
    void setAttributes(int x0, int y0, int x1, int y1,
        Color sc, int sw, Color fc) {
        super.setAttributes(x0, y0, x1, y1, sc, sw, fc);
        setBounds(getShapeBounds(x0, y0, x1, y1));          
    }
    
    /**
     * Accepts corners in any order; (30,5) and (10,25) give (10,5,20,20).
     */
    static Rectangle getShapeBounds(int x0, int y0, int x1, int y1) {
        int x = Math.min(x0, x1);
        int y = Math.min(y0, y1);
        int width = Math.abs(x1 - x0);
        int height = Math.abs(y1 - y0);
        
        return new Rectangle(x, y, width, height);
    }
    
    /* override superclass */
    public void paint(Graphics g) {
        Rectangle b = getBounds();
        
        paintShape(g, b.x, b.y, b.x + b.width, b.y + b.height,
        
            stroke_color,
            stroke_width,
            fill_color);
    }
    
    static void paintShape(Graphics g,
        int x0, int y0, int x1, int y1,
        Color stroke_color,
        int stroke_width,
        Color fill_color) {
           
        int x = Math.min(x0, x1);
        int y = Math.min(y0, y1);
        int width = Math.abs(x1 - x0);
        int height = Math.abs(y1 - y0);
        
        g.setPaintMode();
       
        // Fill goes before the outline so the stroke stays visible, and a null fill leaves the
        // inside clear; only the stroke colour is applied, not its width.
        if (fill_color != null) {
            g.setColor(fill_color);
            g.fillRect(x, y, width, height);
        }
        g.setColor(stroke_color);
        g.drawRect(x, y, width, height);
    }
    
    /* override superclass */
    Dictionary getAttributes() {
        Dictionary at = super.getAttributes();
        Rectangle bounds = getBounds();
        
        at.put("x", new Integer(bounds.x));
        at.put("y", new Integer(bounds.y));
        at.put("width", new Integer(bounds.width));
        at.put("height", new Integer(bounds.height));
        
        return at;
    }
    
    /* implements SVGSyntax */
    public String getSVGTag() {
        return "rect";
    }
}
