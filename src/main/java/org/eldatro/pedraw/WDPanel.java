package org.eldatro.pedraw;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.eldatro.pedraw.io.IOHandler;
import org.eldatro.pedraw.tools.ArrowTool;
import org.eldatro.pedraw.tools.CircleTool;
import org.eldatro.pedraw.tools.EllipseTool;
import org.eldatro.pedraw.tools.HyperlinkTool;
import org.eldatro.pedraw.tools.LineTool;
import org.eldatro.pedraw.tools.PathTool;
import org.eldatro.pedraw.tools.RectTool;
import org.eldatro.pedraw.tools.SelectTool;
import org.eldatro.pedraw.tools.StampTool;
import org.eldatro.pedraw.tools.StartTool;
import org.eldatro.pedraw.tools.TextTool;
import org.eldatro.pedraw.tools.Tool;

/**
*  The WDPanel class is the main drawing panel. It holds
* the active Document (an SVGDocument) that holds the drawing elements that
* will be stored as SVG, and a DrawPanel that holds the drawn image being
* constructed from those elements.
*/
public class WDPanel extends JPanel implements ItemListener {
    private static final long serialVersionUID = 1L;

    static final int TOOLBUTTON_WIDTH = 32;

    static final int TOOLBUTTON_HEIGHT = 32;

    /**
     * Passed to the canvas in initialize, so the drawing area starts at 570 by 440.
     */
    public final static Dimension DEFAULT_DIMENSION = new Dimension( 570, 440 );

    SVGDocument document;

    IOHandler ioHandler;

    JPanel controlHolder;

    JPanel toolControls;

    DrawPanel canvas;

    Tool currentTool;

    Map tools;

    ResourceBundle localeResourceBundle;

    /**
    *  Builds the canvas, the tool button column and the control panels.
    */
    public void initialize() {
        // Call after setLocaleResourceBundle: the canvas and tools take the bundle when built.
        // addTool needs this to have run first; setIOHandler may come before or after it.
        setBackground( Color.white );

        enableEvents( AWTEvent.MOUSE_EVENT_MASK |
            AWTEvent.MOUSE_MOTION_EVENT_MASK );

        canvas = new DrawPanel( DEFAULT_DIMENSION, localeResourceBundle );
        document = canvas.getDocument();
        if( ioHandler != null ) {
            ioHandler.setDocument( document );
        }

        setLayout( new BorderLayout() );

        // holds the status bar and the I/O, tool and document controls
        controlHolder = new JPanel();

        add( canvas, BorderLayout.CENTER );

        JPanel toolHolder = new JPanel();

        add( toolHolder, BorderLayout.WEST );
        toolHolder.setLayout( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
        // toolButtons is a field built with the panel, so buttons added later appear in this
        // column.
        toolHolder.add( toolButtons );
        // One column, any number of rows, 2 pixels between buttons.
        toolButtons.setLayout( new GridLayout( 0, 1, 0, 2 ) );
        toolButtons.validate();

        tools = new HashMap();

        // The starting tool is not put in the tools map and gets no button.
        setTool( new StartTool( canvas, localeResourceBundle ) );

        rebuildControlHolder();

        add( controlHolder, BorderLayout.NORTH );

        validate();
    }

    /**
    *  Resource bundle used for localizing the strings in this and called classes
    */
    public void setLocaleResourceBundle( ResourceBundle res ) {
        localeResourceBundle = res;
    }

    /**
    *  Set the IOHandler, which is used for loading and saving {file|url|other}
    */
    public void setIOHandler( IOHandler ioh ) {
        ioHandler = ioh;
        // Before initialize the document is still null; initialize hands the new one over.
        ioHandler.setDocument( document );

        // clear the selection whenever a document is loaded
        ioHandler.addLoadListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                if( currentTool instanceof SelectTool ) {
                    ( (SelectTool)currentTool ).resetSelection();
                }
            }
        } );

        // After initialize, the controls are rebuilt to show the handler's own.
        if( controlHolder != null ) {
            rebuildControlHolder();
        }
    }

    public IOHandler getIOHandler(){
    	return ioHandler;
    }

    JPanel toolButtons = new JPanel();

    ImageCheckboxGroup group = new ImageCheckboxGroup();

    /**
    *  toolClassName can be in {SelectTool, PathTool, LineTool, RectTool,
    * EllipseTool, CircleTool, TextTool, StampTool, ArrowTool, HyperlinkTool}
    */
    public void addTool( String toolClassName, Image toolImage ) {
        Tool tool = null;

        if( toolClassName.equals( "SelectTool" ) ) {
            tool = new SelectTool( canvas, localeResourceBundle );
        } else if( toolClassName.equals( "PathTool" ) ) {
            tool = new PathTool( canvas, localeResourceBundle );
        } else if( toolClassName.equals( "LineTool" ) ) {
            tool = new LineTool( canvas, localeResourceBundle );
        } else if( toolClassName.equals( "RectTool" ) ) {
            tool = new RectTool( canvas, localeResourceBundle );
        } else if( toolClassName.equals( "EllipseTool" ) ) {
            tool = new EllipseTool( canvas, localeResourceBundle );
        } else if( toolClassName.equals( "CircleTool" ) ) {
            tool = new CircleTool( canvas, localeResourceBundle );
        } else if( toolClassName.equals( "TextTool" ) ) {
            tool = new TextTool( canvas, localeResourceBundle );
        } else if( toolClassName.equals( "StampTool" ) ) {
            tool = new StampTool( canvas, localeResourceBundle );
        } else if( toolClassName.equals( "ArrowTool" ) ) {
            tool = new ArrowTool( canvas, localeResourceBundle );
        } else if( toolClassName.equals( "HyperlinkTool" ) ) {
            tool = new HyperlinkTool( canvas, localeResourceBundle );
        }

        if( tool == null ) {
            throw new IllegalArgumentException( "invalid tool " + toolClassName );
        }

        // Keyed by label, and the button carries the same label, so itemStateChanged finds the
        // tool by the event item. Tools sharing a label overwrite each other here.
        tools.put( tool.getLabel(), tool );

        Dimension buttonDim = new Dimension( TOOLBUTTON_WIDTH,
                TOOLBUTTON_HEIGHT );
        ImageCheckbox button = new ImageCheckbox( tool.getLabel(), false,
                group, toolImage, buttonDim );
        button.addItemListener( this );
        toolButtons.add( button );

        toolButtons.validate();
    }

    public void itemStateChanged( ItemEvent e ) {
        Tool tool = (Tool)( tools.get( e.getItem() ) );

        // The deselect event for the old button names the current tool, so it causes no swap.
        if( tool != currentTool ) {
            setTool( tool );
        }
    }

    /**
    *  Swaps in interface for new tool
    */
    synchronized void setTool( Tool newTool ) {

        if( currentTool != null ) {
            // The old tool is released before its controls and processor are replaced.
            currentTool.dispose();
        }

        currentTool = newTool;
        // Must be set before rebuildControlHolder, which places toolControls in the centre.
        toolControls = currentTool.getControls();

        rebuildControlHolder();

        canvas.setToolProcessor( currentTool.getProcessor() );
        canvas.repaint();
    }

    void rebuildControlHolder() {
        // Hidden while its children are replaced, then shown and validated once the layout is
        // complete.
        controlHolder.setVisible( false );

        repaint();
        controlHolder.removeAll();
        controlHolder.setLayout( new BorderLayout() );

        controlHolder.add( Feedback.getStatusBar(), BorderLayout.SOUTH );

        if( ioHandler != null ) {
            controlHolder.add( ioHandler.getControls(), BorderLayout.WEST );
        }

        controlHolder.add( toolControls, BorderLayout.CENTER );

        controlHolder.add( document.getControls(), BorderLayout.EAST );

        controlHolder.setVisible( true );

        controlHolder.validate();
        repaint();
    }

    /**
    *  Returns the *active* document
    */
    public SVGDocument getDocument() {
        return document;
    }
}
