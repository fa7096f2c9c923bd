package org.eldatro.pedraw.tools;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import org.eldatro.pedraw.DrawPanel;

/**
 * Tool that places CircleComponents. It delegates bounds and painting to CircleComponent's static
 * methods so the tool and the component compute shapes identically.
 */
public class CircleTool extends ShapeTool {
	
    public CircleTool(DrawPanel d, ResourceBundle rb) {
		super(d, rb);
		processor = new ShapeProcessor();
		controls = new ShapeControls();
	}

    public String getLabel() {
        return resources.getString("CIRCLE_TOOL");
    }
        
    ShapeComponent newShape() {
        return new CircleComponent();
    }
    
    Rectangle getShapeBounds(int x0, int y0, int x1, int y1) {
        return CircleComponent.getShapeBounds(x0, y0, x1, y1);
    }
    
    void paintShape(Graphics g,
        int x0, int y0, int x1, int y1,
        Color stroke_color,
        int stroke_width,
        Color fill_color) {
        
        CircleComponent.paintShape(g, x0, y0, x1, y1,
        
            stroke_color,
            stroke_width,
            fill_color);
    }
}
