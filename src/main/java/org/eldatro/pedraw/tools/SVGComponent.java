package org.eldatro.pedraw.tools;

import java.awt.Rectangle;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;

import org.eldatro.pedraw.SVGSyntax;

/**
   Abstract GraphicComponent class for objects that can
   be represented as SVG elements.
*/
public abstract class SVGComponent extends JComponent implements SVGSyntax, Cloneable {

    public boolean isMobile() {
        return true;
    }
    
    public boolean isDeletable() {
        return true;
    }
    
   /**
      Load SVG File element attributes from a Dictionary parsed by 
      a SAX parser. Factory method uses these to build new elements.
      @param at the Dictionary of SVG attributes
   */
   public abstract void setAttributes(Dictionary at);
    
   /**
    * Each call returns a fresh table, and subclasses add their entries to it through the super
    * chain.
    */
   Dictionary getAttributes() {
        return new Hashtable();
    }

   public void setCharData(String s) {
   }
    
   String getCharData() {
       return "";
   }
      
   /**
      Create a copy of this GraphicComponent that is translated
      by some number of AWT device pixels.
      @param dX delta x value
      @param dY delta y value
   */
   public SVGComponent getTranslated(int dX, int dY) {
       // getBounds returns a new Rectangle, so translating it leaves this component where it is.
       Rectangle b = getBounds();
       b.translate(dX, dY);
       
       try {
           // The clone is shallow: reference fields such as lists and images are shared between
           // the copy and the original.
           SVGComponent copy = (SVGComponent) clone();
           copy.setBounds(b);
           return copy;
       }
       catch (CloneNotSupportedException cnse) {
           System.err.println(cnse);
           return null;
       }
   }
   
   /**
      Implemented by subclasses, preferably as a
      constant reference.
   */
   public abstract String getSVGTag();
   
   /**
      Returns an SVG element from this component using
      it's defined SVG tag.
   */
   public String toSVG() {
       Dictionary attributeTable = getAttributes();
       
       String svgTag = getSVGTag();

       StringBuffer sb = new StringBuffer();
       sb.append("<");
       sb.append(svgTag);
       
       // keys() and elements() are walked in step. Attributes therefore come out in hash order,
       // not in the order they were added.
       for (Enumeration attributes = attributeTable.keys(), values = attributeTable.elements();
           attributes.hasMoreElements();) {
               
           Object attribute = attributes.nextElement();
           Object value = values.nextElement();
           sb.append(" " + attribute + "=" + "\"" + value + "\"");
       }
       
       String charData = getCharData();
       // Empty character data produces a self-closing element.
       if (charData.length() == 0) {
           sb.append(" />\n");
       }
       else {
           sb.append(">");
           sb.append(charData.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
           sb.append("</");
           sb.append(svgTag);
           sb.append(">\n");
       }
       
       return sb.toString();
   }
}
