package org.eldatro.pedraw.tools;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import org.eldatro.pedraw.DrawPanel;

/**
 * Tool that places LineComponents. It delegates bounds and painting to LineComponent's static
 * methods so the tool and the component compute shapes identically.
 */
public class LineTool extends ShapeTool {
	
    public LineTool(DrawPanel d, ResourceBundle rb) {
		super(d, rb);
		processor = new ShapeProcessor();
		controls = new ShapeControls();
	}

    public String getLabel() {
        return resources.getString("LINE_TOOL");
    }
        
    ShapeComponent newShape() {
        return new LineComponent();
    }
    
    Rectangle getShapeBounds(int x0, int y0, int x1, int y1) {
        return LineComponent.getShapeBounds(x0, y0, x1, y1);
    }
    
    void paintShape(Graphics g,
        int x0, int y0, int x1, int y1,
        Color stroke_color,
        int stroke_width,
        Color fill_color) {
        
        LineComponent.paintShape(g, x0, y0, x1, y1,
        
            stroke_color,
            stroke_width,
            fill_color);
    }
}
