/*
 * Moves the SVG document between the editor and either the web page hosting an applet or the
 * server's fileManager. Saves always serialise the document into an in-memory UTF-8 buffer; the
 * buffer is posted through WiseServer.setSVGFile unless wise4 is set and an applet was handed in
 * through setJApplet. Loads in that case decode a URL-safe Base64 string taken from the page.
 * Otherwise they fetch the latest stored version from the fileManager, with two fallbacks. The
 * constructor sets the host on the static WiseServer, so every other WiseServer user sees it.
 */
package org.eldatro.pedraw.io;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.JApplet;

import netscape.javascript.JSObject;

import org.eldatro.pedraw.Feedback;

/**
 * This class handles loading and saving documents to the fileManager.
 */

public class FmIOHandler extends IOHandler {
    private static final Logger logger = Logger.getLogger(FmIOHandler.class
            .getName());

    private String   projectID;
    private String   groupID;
    private String   filename;
    private String   startwithFilename;        /*
                                             * This is the filename we load
                                             * if the current file does not
                                             * exist.
                                             */
    private boolean wise4 = true; // with an applet handed, drawing data comes from the page instead of the fileManager
    private JApplet jApplet;
    /**
     * Base64 text in the '-'/'_' alphabet produced by getDrawingData. loadDocument reads it only
     * when the applet's drawingData parameter is null or empty.
     */
    private String initialDrawingData = "";
    /**
     * When true, the serialised XML and encoded strings are printed to standard output; nothing in
     * this class changes it.
     */
    private boolean debug = false;

    public JApplet getJApplet() {
        return jApplet;
    }

    public void setJApplet(JApplet jApplet) {
        this.jApplet = jApplet;
    }

    public FmIOHandler (ResourceBundle localResourceBundle,
	                    String server,
						String projectID,
						String groupID,
						String filename,
						String startwithFilename) {

	super(localResourceBundle);

	logger.info("FmIOHandler(ResourceBundle, String, String, String, String, String) - FmIoHandler with "
					+ server
					+ ", "
					+ groupID
					+ ", '"
					+ filename
					+ "', '"
					+ startwithFilename
					+ "'");

	// WiseServer keeps its host in a static field, so the handler built last decides where every
	// request goes.
	WiseServer.setHost(server);
	this.projectID 	= projectID;
	this.groupID 	= groupID;
	this.filename 	= filename;
	this.startwithFilename = startwithFilename;
    }

    public FmIOHandler (ResourceBundle localResourceBundle,
	                    String server,
						String projectID,
						String groupID,
						String filename) {

	// Without a start file, a missing group file falls straight through to the MASTER_ID group
	// copy in loadDocument.
	this(localResourceBundle, server, projectID, groupID, filename, null);
    }

    public void saveDocument () throws IOException {
	logger.info("saveDocument() - FmIOHandler.saveDocument()");
	Feedback.setStatusBar("Saving...");
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	OutputStreamWriter writer = new OutputStreamWriter(baos, "UTF8");
	// writeDocument closes the writer, which flushes its buffered characters into baos; reading
	// baos before that would give partial bytes.
	writeDocument(writer);
	// With wise4 set and an applet handed, the document is only rendered into the buffer. The page
	// takes the data through getDrawingData instead of the fileManager.
	if(!wise4 || jApplet == null) {
	    WiseServer.setSVGFile(projectID, groupID, filename,
					                                 baos.toByteArray());
	}
	Feedback.setStatusBar("Saved.");
    }

	/**
	 * Serialises the document like saveDocument but returns it instead of posting it. The UTF-8
	 * bytes are Base64-encoded and '+' and '/' are swapped for '-' and '_'; for example, encoded
	 * text "a+b/" is returned as "a-b_".
	 */
	public String getDrawingData() throws IOException {

		 ByteArrayOutputStream baos = new ByteArrayOutputStream();
		 OutputStreamWriter writer = new OutputStreamWriter(baos, "UTF8");
		 writeDocument(writer);

		 if(debug) {
			 System.out.println(baos.toString());
		 }

		 String drawingData64 = Base64.encode(baos.toByteArray());
		 drawingData64 = convertToModifiedBase64(drawingData64);
		 if(debug) System.out.println("drawingData64: " + drawingData64);

		 return drawingData64;
	}

	public void setInitialDrawingData(String drawingData) throws IOException {
		 if(debug) System.out.println("setInitialDrawingData2: " + drawingData);
		 this.initialDrawingData = drawingData;
	}

    public void loadDocument () throws IOException {
	logger.info("loadDocument() - FmIOHandler.loadDocument()");
	Feedback.setStatusBar("Loading...");
	InputStream is = null;

	// wise4 starts true and is never reassigned here, so whether an applet is set decides the
	// branch.
	if(wise4 && jApplet != null) {

		 JSObject win = JSObject.getWindow(jApplet);
		 JSObject doc = (JSObject)win.getMember("document");

		 String drawingData64 ="";

		 // The page parameter wins over setInitialDrawingData. When both are null or empty the
		 // document is left as it is, and the method returns before "Loaded." is shown.
		 if(jApplet.getParameter("drawingData") != null && !jApplet.getParameter("drawingData").equals("")) {

		 	if(debug) {
				System.out.println("jApplet.getParameter('drawingData')");
		 	}

		 	drawingData64 = jApplet.getParameter("drawingData");

		 } else if(initialDrawingData != null && !initialDrawingData.equals("")){
			 if(debug) System.out.println("initialDrawingData");
			 drawingData64 = this.initialDrawingData;
		 } else {
			 System.out.println("no drawingData to load");
			 return;
		 }

		 // Undoes convertToModifiedBase64 so the standard decoder sees '+' and '/': "a-b_" becomes
		 // "a+b/".
		 drawingData64 = convertToRegularBase64(drawingData64);

		 if(debug) System.out.println("drawingData64: " + drawingData64);

		 byte[] drawingDataXML = Base64.decode(drawingData64);

		 is = new ByteArrayInputStream(drawingDataXML);
	} else {
	    // Tries the group's own file, then the group's startwithFilename, then the MASTER_ID
	    // group's copy of filename. Only WiseFileManagerException, meaning the server answered
	    // without OK, moves to the next source; other IOExceptions, and any failure of the last
	    // attempt, reach the caller.
	    try {
		is = WiseServer.getSVGFile(projectID, groupID, filename, WiseServer.LATEST_INDEX);
	    }
	    catch (WiseFileManagerException wfm) {
		try {
		    // Throwing here sends the no-start-file case to the same catch as a failed fetch, so
		    // it ends at the master copy.
		    if(startwithFilename == null)
			throw new WiseFileManagerException("startwithFilename unavailable");
		    is = WiseServer.getSVGFile(projectID, groupID, startwithFilename, WiseServer.LATEST_INDEX);
		}
		catch (WiseFileManagerException wfm2) {
		    is = WiseServer.getSVGFile(projectID, WiseServer.MASTER_ID, filename, WiseServer.LATEST_INDEX);
		}
	    }
	}
	BufferedReader reader = new BufferedReader(
	    new InputStreamReader(is, "UTF8"));
	readDocument(reader);
	Feedback.setStatusBar("Loaded.");
    }

    private String convertToModifiedBase64(String regBase64String) {
    	// replaceAll takes a regex, hence the escaped '+'; any '=' padding stays unchanged.
    	String modBase64String = regBase64String.replaceAll("\\+", "-");
    	modBase64String = modBase64String.replaceAll("/", "_");
    	return modBase64String;
    }
    private String convertToRegularBase64(String modBase64String) {
    	// In a replacement string a backslash escapes the next character, so "\\+" inserts a plain
    	// '+'.
    	String regBase64String = modBase64String.replaceAll("-", "\\+");
    	regBase64String = regBase64String.replaceAll("_", "/");
    	return regBase64String;
    }
}
