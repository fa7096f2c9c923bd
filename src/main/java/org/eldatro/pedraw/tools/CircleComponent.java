/*
 * Circle shape built either from SVG cx, cy and r attributes or from a drag, where the first point
 * is the centre and the distance to the second point is the radius. Bounds are the enclosing
 * square. Paint and SVG output rebuild the centre and radius from those bounds plus the stored
 * radius.
 */
package org.eldatro.pedraw.tools;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Dictionary;

public class CircleComponent extends ShapeComponent {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Kept alongside the bounds because the bounds only hold 2*radius; paint and getAttributes add
	 * it to the bounds corner to find the centre.
	 */
	int radius;
    
    public void setAttributes(Dictionary at) {
        super.setAttributes(at);
        
        radius = Integer.parseInt((String) at.get("r"));
        int cx = Integer.parseInt((String) at.get("cx"));
        int cy = Integer.parseInt((String) at.get("cy"));
        
        Rectangle bounds = new Rectangle(cx - radius, 
            cy - radius,
            radius * 2,
            radius * 2);
        setBounds(bounds);
    }
    
    void setAttributes(int x0, int y0, int x1, int y1,
        Color sc, int sw, Color fc) {
        super.setAttributes(x0, y0, x1, y1, sc, sw, fc);
        setBounds(getShapeBounds(x0, y0, x1, y1));
        // Example: centre (10,10) dragged to (13,14) gives rx 3, ry 4, radius 5 and bounds
        // (5,5,10,10).
        int rx = Math.abs(x1 - x0);
        int ry = Math.abs(y1 - y0);
        // The cast truncates the distance, so a distance of 5.9 gives radius 5.
        radius = (int) Math.sqrt(rx * rx + ry * ry);            
    }
    
    /* override superclass */
    public void paint(Graphics g) {
        Rectangle b = getBounds();
        
        // Passes the centre and the point directly above it at distance radius, so paintShape
        // recomputes exactly the stored radius.
        paintShape(g, b.x + radius, b.y + radius, b.x + radius, b.y,
        
            stroke_color,
            stroke_width,
            fill_color);
    }
    
    static Rectangle getShapeBounds(int x0, int y0, int x1, int y1) {
        int rx = Math.abs(x1 - x0);
        int ry = Math.abs(y1 - y0);
        int radius = (int) Math.sqrt(rx * rx + ry * ry);
        return new Rectangle(x0 - radius, y0 - radius, 2 * radius, 2 * radius);
    }
    
    static void paintShape(Graphics g,
        int x0, int y0, int x1, int y1,
        Color stroke_color,
        int stroke_width,
        Color fill_color) { 
        
        int rx = Math.abs(x1 - x0);
        int ry = Math.abs(y1 - y0);
        int r = (int) Math.sqrt(rx * rx + ry * ry);
       
        int x = x0 - r;
        int y = y0 - r;
        
        g.setPaintMode();
        
        if (fill_color != null) {
            g.setColor(fill_color);
            g.fillOval(x, y, 2 * r, 2 * r);
        }
        g.setColor(stroke_color);
        g.drawOval(x, y, 2 * r, 2 * r);
        
        x = Math.min(x0, x1);
        y = Math.min(y0, y1);
        int width = Math.abs(x1 - x0);
        int height = Math.abs(y1 - y0);
        
        g.setPaintMode();
        if (fill_color != null) {
            g.setColor(fill_color);
            g.fillRect(x, y, width, height);
        }
    }
    
    /* override superclass */
    Dictionary getAttributes() {
        Dictionary at = super.getAttributes();
        Rectangle bounds = getBounds();
        
        int cx = bounds.x + radius;
        int cy = bounds.y + radius;
        
        at.put("cx", new Integer(cx));
        at.put("cy", new Integer(cy));
        at.put("r", new Integer(radius));
        
        return at;
    }
    
    /* implements SVGSyntax */
    public String getSVGTag() {
        return "circle";
    }
}
