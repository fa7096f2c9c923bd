package org.eldatro.pedraw;

import com.microstar.xml.HandlerBase;
import com.microstar.xml.XmlParser;

import java.io.Reader;
import java.io.StringReader;
import java.util.Hashtable;

import org.eldatro.pedraw.tools.BackgroundComponent;
import org.eldatro.pedraw.tools.CircleComponent;
import org.eldatro.pedraw.tools.EllipseComponent;
import org.eldatro.pedraw.tools.ImageComponent;
import org.eldatro.pedraw.tools.LineComponent;
import org.eldatro.pedraw.tools.PathComponent;
import org.eldatro.pedraw.tools.RectComponent;
import org.eldatro.pedraw.tools.SVGComponent;
import org.eldatro.pedraw.tools.TextComponent;

/**
*  This class handles the basic tasks of reading SVG, and translating it
* into a set of SVGComponents.  Currently, it registers for parsing
* all the subclasses of SVGComponent included with the package, mapped
* by their SVG Elements' names.   New subclasses can be added by adding
* them to componentClasses.
*
*  @see SVGComponent
*  @see SVGDocument#iterator
*/
public class SVGHandler extends HandlerBase {
    /**
     * Maps an SVG element name to its component class. A later class with the same tag replaces
     * the earlier one.
     */
    static Hashtable classForTag = new Hashtable();

    static Class[] componentClasses = { PathComponent.class, LineComponent.class,
        RectComponent.class, EllipseComponent.class, CircleComponent.class,
        TextComponent.class, ImageComponent.class };

    /**
     * Builds a throwaway instance only to read its tag, so each class needs an accessible
     * no-argument constructor.
     */
    static void registerTag( Class compClass ) throws Exception {
        SVGComponent svgc = (SVGComponent)( compClass.newInstance() );

        String tag = svgc.getSVGTag();
        classForTag.put( tag, compClass );
    }

    static {
        for( int i = 0; i < componentClasses.length; i++ ) {
            try {
                // A failure here is only logged; elements with that tag are then ignored by
                // startElement.
                registerTag( componentClasses[i] );
            } catch( Exception ex ) {
                System.err.println( "SVGHandler could not register tag: " +
                    ex );
            }
        }
    }

    SVGDocument document;

    /**
    *  Stores a reference to the document into which elements will be placed.
    */
    public SVGHandler( SVGDocument d ) {
        document = d;
    }

    /**
     * The parser reports attributes before startElement. They collect here until startElement
     * takes them for its element.
     */
    Hashtable attrs = new Hashtable();

    StringBuffer cdata = new StringBuffer();

    /**
    *  Resets the document and fills it with the SVG read from the reader.
    */
    public void parse( Reader reader ) throws Exception {
        // Loading replaces the current drawing rather than adding to it.
        document.reset();

        XmlParser parser = new XmlParser();
        parser.setHandler( this );
        parser.parse( null, null, reader );
    }

    /**
    *  Keeps the parser from fetching external entities.
    */
    public Object resolveEntity( String publicId, String systemId ) {
        // Every external entity reads as empty text.
        return new StringReader( "" );
    }

    SVGComponent comp;

    /**
    *  Collects the attributes for the next element.
    */
    public void attribute( String name, String value, boolean isSpecified ) {
        attrs.put( name, value );
    }

    /**
    *  Create an SVGComponent based on the element name
    */
    public void startElement( String elname ) {
        // The attributes belong to this element alone; a nested element collects its own.
        Hashtable attrs = this.attrs;
        this.attrs = new Hashtable();

        // An element's text holds only character data after its own start tag. A nested element
        // that makes no component adds its text to its parent's.
        if( classForTag.get( elname ) != null ) {
            cdata = new StringBuffer();
        }

        try {
            String attr_id = (String)( attrs.get( "id" ) );

            // an image with the id "background" becomes the document background
            if( ( attr_id != null ) && elname.equals( "image" ) &&
                    attr_id.equals( BackgroundComponent.BACKGROUND_ID ) ) {
                comp = new BackgroundComponent();
                comp.setAttributes( attrs );

                // Goes through setBackgroundImage, replacing any previous background and placing
                // this one first, not appended.
                document.setBackgroundImage( (BackgroundComponent)comp );

                return;
            }

            Class compClass = (Class)( classForTag.get( elname ) );

            // Elements with no registered class, such as svg or desc, create nothing.
            if( compClass == null ) {
                return;
            }

            comp = (SVGComponent)( compClass.newInstance() );
            comp.setAttributes( attrs );
            document.addElement( comp );
        } catch( Exception ex ) {
            // A bad element is logged and skipped; parsing continues with the rest.
            System.err.println( "Unexpected problem creating element from SVG: " +
                ex );
            System.err.println( "  comp: " + comp );
            System.err.println( "  attrs: " + attrs );
        }
    }

    public void endElement( String elname ) {
        // Text is handed over when the element that produced the component ends. Clearing comp
        // keeps it from reaching a later element.
        if( comp != null && elname.equals( comp.getSVGTag() ) ) {
            comp.setCharData( cdata.toString() );
            comp = null;
        }

        // reset attributes for next element
        attrs = new Hashtable();
    }

    public void charData( char[] ch, int start, int length ) {
        cdata.append( ch, start, length );
    }
}
