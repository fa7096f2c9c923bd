/*
 * Axis-aligned ellipse stored only as its bounding rectangle. SVG centre and radii are converted
 * to that rectangle on input, and a drag's two corner points are normalised into it. Paint and
 * getAttributes derive everything from the rectangle.
 */
package org.eldatro.pedraw.tools;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Dictionary;

public class EllipseComponent extends ShapeComponent {
	
	private static final long serialVersionUID = 1L;

	public void setAttributes(Dictionary at) {
        super.setAttributes(at);
            
        int cx = Integer.parseInt((String) at.get("cx"));
        int cy = Integer.parseInt((String) at.get("cy"));
        int rx = Integer.parseInt((String) at.get("rx"));
        int ry = Integer.parseInt((String) at.get("ry"));
        
        // Example: cx 50, cy 40, rx 20, ry 10 gives bounds (30, 30, 40, 20).
        Rectangle bounds = new Rectangle(cx - rx, 
            cy - ry,
            rx * 2,
            ry * 2);
        
        setBounds(bounds);
    }
    
    void setAttributes(int x0, int y0, int x1, int y1,
        Color sc, int sw, Color fc) {
        super.setAttributes(x0, y0, x1, y1, sc, sw, fc);
        setBounds(getShapeBounds(x0, y0, x1, y1));
    }
    
    /* override superclass */
    public void paint(Graphics g) {
        Rectangle b = getBounds();
        
        paintShape(g, b.x, b.y, b.x + b.width, b.y + b.height,
        
            stroke_color,
            stroke_width,
            fill_color);
    }
    
    static Rectangle getShapeBounds(int x0, int y0, int x1, int y1) {
        // Min and abs let the drag end on any side of its start; (40,10) to (10,30) gives
        // (10,10,30,20).
        int x = Math.min(x0, x1);
        int y = Math.min(y0, y1);
        int width = Math.abs(x1 - x0);
        int height = Math.abs(y1 - y0);
        
        return new Rectangle(x, y, width, height);
    }
    
    static void paintShape(Graphics g,
        int x0, int y0, int x1, int y1,
        Color stroke_color,
        int stroke_width,
        Color fill_color) {
           
        int x = Math.min(x0, x1);
        int y = Math.min(y0, y1);
        int width = Math.abs(x0 - x1);
        int height = Math.abs(y0 - y1);
        
        g.setPaintMode();
        
        // The fill goes first so the outline is drawn over it; a null fill leaves the interior
        // unpainted.
        if (fill_color != null) {
            g.setColor(fill_color);
            g.fillOval(x, y, width, height);
        }
        g.setColor(stroke_color);
        g.drawOval(x, y, width, height);
    }
    
    /* override superclass */
    Dictionary getAttributes() {
        Dictionary at = super.getAttributes();
        Rectangle bounds = getBounds();
        
        // Integer halving drops odd pixels: width 41 writes rx 20, which reads back as width 40.
        int rx = bounds.width / 2;
        int ry = bounds.height / 2;
        
        int cx = bounds.x + rx;
        int cy = bounds.y + ry;
        
        at.put("cx", new Integer(cx));
        at.put("cy", new Integer(cy));
        at.put("rx", new Integer(rx));
        at.put("ry", new Integer(ry));
        
        return at;
    }     
    
    /* implements SVGSyntax */
    public String getSVGTag() {
        return "ellipse";
    }
}
