/*
 * Base class for document input and output. Subclasses implement loadDocument and saveDocument,
 * which open a source or sink and pass it to readDocument or writeDocument here. Both of those act
 * on the document given by setDocument and close the stream they receive. After each successful
 * parse, every load listener gets an ActionEvent with command "load". The constructor also builds
 * a Save/Load button panel that calls the two abstract methods.
 */
package org.eldatro.pedraw.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.eldatro.pedraw.SVGDocument;
import org.eldatro.pedraw.SVGHandler;

/**
 * This abstract class defines methods for
 * handling basic document input/output.
 */

public abstract class IOHandler {
    IOControls controls;
    ResourceBundle resources;

    SVGDocument document;

    /**
     * Filled only through addLoadListener, so every element can be cast to ActionListener.
     */
    Vector loadListeners = new Vector();

    public IOHandler (ResourceBundle localResourceBundle) {
	resources = localResourceBundle;
	// IOControls reads resources for its button labels, so resources must be assigned first.
	controls = new IOControls(this);
    }
    public JPanel getControls () {
	return controls;
    }
    public void setDocument (SVGDocument document) {
	this.document = document;
    }
    public void writeDocument (Writer writer) throws IOException {
	// document is dereferenced here, so setDocument has to be called before any save.
	document.output(writer);
	writer.close();
    }

    public void readDocument (Reader reader) throws IOException {
	SVGHandler svgh = new SVGHandler(document);
	// Any exception from parsing, runtime ones included, closes the reader and becomes an
	// IOException. The listeners below therefore run only after a parse that succeeded.
	try {
	    svgh.parse(reader);
	}
	catch(Exception ex) {
	    reader.close();
	    throw new IOException("error parsing SVG");
	}
	reader.close();
	// Listeners run in the order added, on the calling thread, with this handler as the event
	// source.
	for (int i = 0; i < loadListeners.size(); i++) {
	    ((ActionListener) loadListeners.elementAt(i)).actionPerformed(
		new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "load"));
	}
    }

    /**
     * The listener is told each time readDocument has read a document.
     */
    public void addLoadListener(ActionListener listener) {
	loadListeners.addElement(listener);
    }

    public abstract void saveDocument () throws IOException;
    public abstract void loadDocument () throws IOException;
    public abstract String getDrawingData() throws IOException;
    public abstract void setInitialDrawingData(String drawingData) throws IOException;

    public abstract JApplet getJApplet();
    public abstract void setJApplet(JApplet jApplet);

    static class IOControls extends JPanel
	implements ActionListener {
	    private static final long serialVersionUID = 1L;
	JButton save;
	JButton load;
	final IOHandler handler;

	IOControls (IOHandler handler) {
	    this.handler = handler;
	    save = new JButton(handler.resources.getString("SAVE_BUTTON"));
	    load = new JButton(handler.resources.getString("LOAD_BUTTON"));
	    save.addActionListener(this);
	    load.addActionListener(this);
	    add(save);
	    add(load);
	}

	public void actionPerformed (ActionEvent e) {
	    // IOExceptions from either button are only printed to standard error; the caller never
	    // sees them.
	    try {
		if (e.getSource() == save) {
		    handler.saveDocument();
		}
		else if (e.getSource() == load) {
		    handler.loadDocument();
		}
	    }
	    catch (IOException ex) {
		System.err.println(ex);
	    }
	}

    }

}
