package org.eldatro.pedraw.tools;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import org.eldatro.pedraw.DrawPanel;

/**
 * Tool that places EllipseComponents. It delegates bounds and painting to EllipseComponent's static
 * methods so the tool and the component compute shapes identically.
 */
public class EllipseTool extends ShapeTool {
	
    public EllipseTool(DrawPanel d, ResourceBundle rb) {
		super(d, rb);
		processor = new ShapeProcessor();
		controls = new ShapeControls();
	}

    public String getLabel() {
        return resources.getString("ELLIPSE_TOOL");
    }
        
    ShapeComponent newShape() {
        return new EllipseComponent();
    }
    
    Rectangle getShapeBounds(int x0, int y0, int x1, int y1) {
        return EllipseComponent.getShapeBounds(x0, y0, x1, y1);
    }
    
    void paintShape(Graphics g,
        int x0, int y0, int x1, int y1,
        Color stroke_color,
        int stroke_width,
        Color fill_color) {
        
        EllipseComponent.paintShape(g, x0, y0, x1, y1,
        
            stroke_color,
            stroke_width,
            fill_color);
    }
}
