/*
 * Loads and saves the SVG document as a UTF-8 text file at a path fixed in the constructor. The
 * opened streams go to the base class, whose writeDocument and readDocument do the serialising,
 * parsing and closing.
 */
package org.eldatro.pedraw.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ResourceBundle;

import javax.swing.JApplet;

/**
* This class handles loading and saving documents from flat files.
*/

public class FileIOHandler extends IOHandler {

    File file;

    public FileIOHandler (ResourceBundle localResourceBundle, String filename) {
        super(localResourceBundle);
        file = new File(filename);
    }

    public void saveDocument () throws IOException {
	// The stream constructor truncates an existing file before anything is written. Closing the
	// writer inside writeDocument closes this stream too.
	FileOutputStream fos = new FileOutputStream(file);
	BufferedWriter writer = new BufferedWriter(
	    new OutputStreamWriter(fos, "UTF8"));
	writeDocument(writer);
    }

    public void loadDocument () throws IOException {
	// A missing or unreadable file fails here with FileNotFoundException, before the document is
	// touched.
	FileInputStream fis = new FileInputStream(file);
	BufferedReader reader = new BufferedReader(
	    new InputStreamReader(fis, "UTF8"));
	readDocument(reader);
    }
    
    public void loadDocument(JApplet jApplet) throws IOException {
    }

    public void saveDocument(JApplet jApplet) throws IOException {
    }

    public JApplet getJApplet() {
        return null;
    }

    public void setJApplet(JApplet jApplet) {
    }

    public String getDrawingData() throws IOException {
        return null;
    }

    public void setInitialDrawingData(String drawingData) throws IOException {
    }

}
