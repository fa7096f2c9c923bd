/*
 * Straight line stored as its bounding rectangle plus the sign of its slope, which picks the
 * diagonal the line runs along. SVG x1/y1/x2/y2 values or drag points set both, and paint and
 * getAttributes rebuild the endpoints from them. The original endpoint order is not kept, so
 * output always runs left to right.
 */
package org.eldatro.pedraw.tools;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Dictionary;

public class LineComponent extends ShapeComponent {
    
    private static final long serialVersionUID = 1L;

    float slope;
    
    public void setAttributes(Dictionary at) {
        super.setAttributes(at);
            
        int origX = Integer.parseInt((String) at.get("x1"));
        int origY = Integer.parseInt((String) at.get("y1"));
        int destX = Integer.parseInt((String) at.get("x2"));
        int destY = Integer.parseInt((String) at.get("y2"));
        
        // Orders the points left to right so rise is measured upward in screen coordinates, where
        // y grows downward; a positive slope means the line climbs to the right.
        int run, rise;
        if (origX < destX) {
            run = destX - origX;
            rise = origY - destY;
        }
        else {
            run = origX - destX;
            rise = destY - origY;
        }
        
        // Equal x values make run 0, so the float division yields an infinity, or NaN when both
        // points coincide; NaN fails the slope >= 0 test and takes the other diagonal.
        slope = ((float) rise) / ((float) run);
        
        setBounds(getShapeBounds(origX, origY, destX, destY));
    }
    
    void setAttributes(int origX, int origY, int destX, int destY,
        Color sc, int sw, Color fc) {
        super.setAttributes(origX, origY, destX, destY, sc, sw, fc);
        setBounds(getShapeBounds(origX, origY, destX, destY));
        
        int run, rise;
        if (origX < destX) {
            run = destX - origX;
            rise = origY - destY;
        }
        else {
            run = origX - destX;
            rise = destY - origY;
        }
        
        slope = ((float) rise) / ((float) run);
    }
    
    /* override superclass */
    public void paint(Graphics g) {
        Rectangle b = getBounds();
        
        // flip y values if slope is negative
        int y0, y1;
        // Example: (0,10) to (20,0) gives run 20, rise 10, slope 0.5 and bounds (0,0,20,10), so
        // the line is drawn from bottom-left (0,10) to top-right (20,0).
        if (slope >= 0) {
            y0 = b.y + b.height;
            y1 = b.y;
        }
        else {
            y0 = b.y;
            y1 = b.y + b.height;
        }
        paintShape(g, b.x, y0, b.x + b.width, y1,
        
            stroke_color,
            stroke_width,
            fill_color);
    }
    
    static Rectangle getShapeBounds(int origX, int origY, int destX, int destY) {
        int x, run, rise;
        if (origX < destX) {
            x = origX;
            run = destX - origX;
            rise = origY - destY;
        }
        else {
            x = destX;
            run = origX - destX;
            rise = destY - origY;
        }
        int y = (origY < destY) ? origY : destY;

        return new Rectangle(x, y, Math.abs(run), Math.abs(rise));
    }
    
    /**
     * Only the stroke colour is used here; width and fill are accepted to match the common shape
     * signature.
     */
    static void paintShape(Graphics g,
        int x0, int y0, int x1, int y1,
        Color stroke_color,
        int stroke_width,
        Color fill_color) {
        g.setPaintMode();
        g.setColor(stroke_color);
        g.drawLine(x0, y0, x1, y1);
    }   
    
    /* override superclass */
    Dictionary getAttributes() {
        Dictionary at = super.getAttributes();
        Rectangle b = getBounds();
        
        int x0 = b.x;
        int x1 = b.x + b.width;
        
        int y0, y1;
        // Makes the same diagonal choice as paint, so the written endpoints match what is shown.
        if (slope >= 0) {
            y0 = b.y + b.height;
            y1 = b.y;
        }
        else {
            y0 = b.y;
            y1 = b.y + b.height;
        }
        
        at.put("x1", new Integer(x0));
        at.put("y1", new Integer(y0));
        at.put("x2", new Integer(x1));
        at.put("y2", new Integer(y1));
        
        return at;
    }
    
    public String getSVGTag() {
        return "line";
    }
}
