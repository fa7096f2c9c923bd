package org.eldatro.pedraw.tools;

import java.awt.Point;
import java.util.ResourceBundle;

import org.eldatro.pedraw.DrawPanel;

/**
 * Tool that draws an arrow from the press point (the tail) to the release point (the tip). The
 * arrow is a PathComponent: the shaft, one head stroke and back to the tip, then the other head
 * stroke.
 */
public class ArrowTool extends PathTool {

    /** Length of a head stroke in pixels */
    static final int HEAD_LENGTH = 10;

    /** Angle between a head stroke and the shaft */
    static final double HEAD_ANGLE = Math.toRadians(30);

    public ArrowTool(DrawPanel d, ResourceBundle rb) {
        super(d, rb);
    }

    public String getLabel() {
        return resources.getString("ARROW_TOOL");
    }

    /** Replaces the moves with the arrow from the start to (x, y). */
    void dragTo(PathProcessor p, int x, int y) {
        p.moves.clear();
        if (x == p.startX && y == p.startY) {
            return;
        }
        // The direction from the tip back to the tail; the head strokes lie either side of it.
        double back = Math.atan2(p.startY - y, p.startX - x);
        Point left = headStroke(back + HEAD_ANGLE);
        Point right = headStroke(back - HEAD_ANGLE);
        p.moves.add(new Point(x - p.startX, y - p.startY));
        p.moves.add(left);
        p.moves.add(new Point(-left.x, -left.y));
        p.moves.add(right);
    }

    static Point headStroke(double angle) {
        return new Point((int) Math.round(HEAD_LENGTH * Math.cos(angle)),
            (int) Math.round(HEAD_LENGTH * Math.sin(angle)));
    }
}
