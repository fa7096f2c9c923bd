/*
 * Polyline read from and written to a restricted SVG path form: an absolute start, a run of
 * relative moves, and a trailing move back to the start that marks the end. The start is stored as
 * an offset inside the bounds, so moving the bounds (for example through getTranslated) carries
 * the whole path along while the moves stay relative. The bounds cover every vertex the path
 * visits.
 */
package org.eldatro.pedraw.tools;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
   GraphicComponent for a variety of line shapes. The path
   is stored as a start point and a list of relative moves,
   so it renders only as straight lines. Some SVG functionality
   would be lost in files converted to use this component.
 */
public class PathComponent extends DrawComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * Start point relative to the top-left corner of the bounds, not to the canvas.
	 */
	int localStartX, localStartY;
    
    /**
     * Point deltas, each added to the previous vertex.
     */
    List moves;
    
    /* override superclass */
    public void setAttributes(Dictionary at) {
        super.setAttributes(at);
        
        moves = new ArrayList();
        
        // build shape
        String d = (String) at.get("d");
        
        // Without d, the moves list stays empty and the bounds are left as they were.
        if (d == null) {
            System.err.println("path element missing D attribute!");
            return;
        }
        
        // The d string must be space separated as "M x y l dx dy ... M ..."; commas, other
        // commands or a missing trailing M make parseInt or nextToken throw.
        StringTokenizer st = new StringTokenizer(d); // default delimiters " \t\n\r\f"
        
        String xStr = st.nextToken(); // "M"
        int startX = Integer.parseInt(st.nextToken());
        int startY = Integer.parseInt(st.nextToken());
        
        xStr = st.nextToken(); // "l"
        xStr = st.nextToken(); // first x delta
        
        String yStr = st.nextToken();
        
        // read relative moves until the trailing "M"
        while (!xStr.equals("M") && !yStr.equals("M")) {
            int xDelta = Integer.parseInt(xStr);
            int yDelta = Integer.parseInt(yStr);
            moves.add(new Point(xDelta, yDelta));
            
            xStr = st.nextToken();
            yStr = st.nextToken();
        }
        
        // Example: start (10,20) with moves (5,-8) and (-12,3) visits (15,12) and (3,15); the
        // bounds are (3,12,12,8) and the local start is (7,8).
        Rectangle b = getPathBounds(startX, startY, moves);
        
        setBounds(b);
        
        localStartX = startX - b.x;
        localStartY = startY - b.y;
    }
    
    
   /**
      Sets the start point, moves and stroke of this path.
    */
    void setAttributes(int startX, int startY, Vector m,
        Color sc, int sw) {
        stroke_color = sc;
        stroke_width = sw;
        // The given vector itself becomes the moves list.
        moves = m;
        
        Rectangle b = getPathBounds(startX, startY, moves);
        
        setBounds(b);
        
        localStartX = startX - b.x;
        localStartY = startY - b.y;
    }
    
    protected static Rectangle getPathBounds(int startX, int startY, List moves) {
        int minX = startX;
        int minY = startY;
        int maxX = minX;
        int maxY = minY;
        
        int nowX = startX;
        int nowY = startY;
        
        Iterator iter = moves.listIterator();
        while (iter.hasNext()) {
            Point p = (Point) iter.next();
            
            nowX += p.x;
            nowY += p.y;

            if (nowX < minX) minX = nowX;
            if (nowY < minY) minY = nowY;
            
            if (nowX > maxX) maxX = nowX;
            if (nowY > maxY) maxY = nowY;
        }
        
        // An empty move list yields a zero-size rectangle at the start point.
        return new Rectangle(minX, minY, maxX - minX, maxY - minY);
    }
      
    public void paint(Graphics g) {
        Rectangle b = getBounds();
        paintPath(g, stroke_color, b.x + localStartX, b.y + localStartY, moves);
    }
    
    protected static void paintPath(Graphics g,
        Color stroke_color, 
        int x0, int y0,
        List moves) {
        g.setPaintMode();
        g.setColor(stroke_color);
   
        int nowX = x0;
        int nowY = y0;
        
        Iterator iter = moves.listIterator();
        while (iter.hasNext()) {
            int prevX = nowX;
            int prevY = nowY;
            
            Point p = (Point) iter.next();
            nowX += p.x;
            nowY += p.y;
            
            // Each move draws one segment from the previous vertex; the stroke width is not
            // applied.
            g.drawLine(prevX, prevY, nowX, nowY);
        }
    }
    
    /* override superclass */
    Dictionary getAttributes() {
        Dictionary at = super.getAttributes();
        StringBuffer path = new StringBuffer();
        
        Rectangle b = getBounds();
        
        // The absolute start is rebuilt from the current bounds, so a translated copy writes its
        // new position.
        int mX = b.x + localStartX;
        int mY = b.y + localStartY;
        
        path.append("M");
        path.append(" ");
        path.append(mX);
        path.append(" ");
        path.append(mY);
        path.append(" ");
        path.append("l");
        
        Iterator iter = moves.listIterator();
        while (iter.hasNext()) {
            Point p = (Point) iter.next();
            
            path.append(" ");
            path.append(p.x);
            path.append(" ");
            path.append(p.y);
        }
        path.append(" ");
        path.append("M"); // trailing move back to the start ends the move list
        path.append(" ");
        path.append(mX);
        path.append(" ");
        path.append(mY);
        path.append(" "); 
        
        at.put("d", path.toString());
        // Paths are always written without fill.
        at.put("fill", "none");
        
        return at;
    }
    
    /* implements SVGSyntax */
    public String getSVGTag() {
        return "path";
    }
}
