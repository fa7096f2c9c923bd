/*
 * Sets up the applet's drawing view. On init it empties the shared image cache and registers an
 * error image. It then loads numbered stamp and background images named in applet parameters into
 * that cache. Finally it builds the drawing panel, loads its document through an IO handler,
 * applies an optional background colour and installs a start tool. Each load failure is logged and
 * setup goes on.
 */
package org.eldatro.pedraw.util;

import java.awt.Color;
import java.awt.Image;
import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.JApplet;

import org.eldatro.pedraw.DrawPanel;
import org.eldatro.pedraw.ImageCache;
import org.eldatro.pedraw.SVGDocument;
import org.eldatro.pedraw.WDPanel;
import org.eldatro.pedraw.io.FmIOHandler;
import org.eldatro.pedraw.io.IOHandler;
import org.eldatro.pedraw.tools.StartTool;
import org.eldatro.pedraw.tools.Tool;

public class PDViewer extends JApplet
{
	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getLogger(
		PDViewer.class.getName()
	);
	
	/**
	 * Taken from the launcher, so both register the same error image.
	 */
	final static URL errorImageURL = PDLauncher.errorImageURL;
	
	public void init()
	{
		ImageCache.clear();

		try
		{
			ImageCache.setErrorImage(getImage(errorImageURL));
		}
		catch(Exception ex)
		{
			logger.severe("init() - Failed to load error image :: "+ex);
			logger.severe("init() - (the url was "+errorImageURL+")");
		}

		parseStamps();
		parseBackgrounds();
		loadCanvas();
	}
	
	void parseStamps()
	{
		// Parameters are read as stamp:1, stamp:2 and so on, and the first missing number ends the
		// loop, so a gap hides every later stamp.
		int n = 1;
		
		while(true)
		{
			String stampdef = getParameter("stamp:"+(n++));

			if(stampdef == null)
				break;

			try
			{
				// With no space, indexOf gives -1 and substring throws; the catch below logs it
				// and the loop moves to the next number. For "a.png Star", space is 5 and href is
				// "a.png".
				int space = stampdef.indexOf(' ');
				String href = stampdef.substring(0, space);
				// The name starts after the space; "a.png Star" gives "Star".
				String stampName = stampdef.substring(space + 1);

				// href is resolved against the applet's code base, so "img/a.png" points to a file
				// beside the applet.
				URL url = new URL(getCodeBase(), href);

				Image image = getImage(url);
				ImageCache.addStamp(stampName, url, image);
			}
			catch(Exception ex)
			{
				logger.severe("parseStamps() - Failed to load stamp definition '"+stampdef+"'");
				logger.severe("parseStamps()"+ex); 
			}
		}
	}
	
	void parseBackgrounds()
	{
		int n = 1;

		while(true)
		{
			// Same numbering, stopping and naming rule as the stamps.
			String backgrounddef = getParameter("background:"+(n++));

			if(backgrounddef == null)
				break;

			try
			{
				int space = backgrounddef.indexOf(' ');
				String href = backgrounddef.substring(0, space);
				String backgroundName = backgrounddef.substring(space + 1);

				URL url = new URL(getCodeBase(), href);

				Image image = getImage(url);
				ImageCache.addBackground(backgroundName, url, image);
			}
			catch(Exception ex)
			{
				logger.severe("parseBackgrounds() - Failed to load background definition '"+backgrounddef+"'");
				logger.severe("parseBackgrounds()"+ex);
			}
		}
	}
	
	void loadCanvas()
	{
		ResourceBundle res = 
			ResourceBundle.getBundle("org.eldatro.pedraw.l12n.language", getLocale());

		DrawPanel canvas = new DrawPanel(WDPanel.DEFAULT_DIMENSION, res);
		add(canvas);

		SVGDocument document = canvas.getDocument();
		IOHandler ioh = new FmIOHandler(
			res,
			getCodeBase().getHost(),
			getParameter("projectID"),
			getParameter("groupID"),
			getParameter("filename")
		);
		
		// The document is attached before loading so the handler fills the canvas's own document;
		// a failed load is only logged and setup continues.
		ioh.setDocument(document);

		try
		{
			ioh.loadDocument();
		}
		catch(IOException ex)
		{
			// error loading
			logger.severe("loadCanvas() - error loading document on start :: "+ex);
		}
		
		String bgcolor = getParameter("bgcolor");
		if(bgcolor != null)
		{
			// A value Color.decode cannot parse is logged, and the tool setup below still runs.
			try
			{
				// Color.decode accepts forms such as "#336699" or "0x336699".
				Color bg = Color.decode(bgcolor);
				setBackground(bg);
			}
			catch(NumberFormatException ex)
			{
				logger.severe("loadCanvas() - bgcolor '"+bgcolor+"' is not a colour :: "+ex);
			}
		}

		// The start tool is built after the document load and the colour setting.
		Tool inertTool = new StartTool(canvas, res);
		canvas.setToolProcessor(inertTool.getProcessor());

		canvas.repaint();
	}
}
