package org.eldatro.pedraw.util;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.JApplet;
import javax.swing.JFrame;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.PropertyConfigurator;
import org.eldatro.pedraw.ImageCache;
import org.eldatro.pedraw.WDPanel;
import org.eldatro.pedraw.io.FileIOHandler;
import org.eldatro.pedraw.io.FmIOHandler;
import org.eldatro.pedraw.io.IOHandler;

/**
 * Embeddable DrawSVGX applet.
 * <p>
 * Embed the applet in the HTML document with parameters
 * such that an image and editing controls are displayed for the
 * loaded vector drawing.<br>
 * Parameter strings associate Tools available in the editing controls.
 * <p>
 * The library is defined via image names (without the .gif ending).
 * Code is defined independly of these filenames, in tool:n parameters
 * defined like follows, where n is consecutive from 1.
 * tool:1 = SelectTool etc.
 */
public class PDLauncher extends JApplet {

	private static final long serialVersionUID = 1L;
	
	private static final Logger logger = Logger.getLogger(PDLauncher.class.getName());
	
	/**
	 * Looked up through the class loader that loaded this class, as applet or application.
	 */
	public static final URL errorImageURL = PDLauncher.class.getResource( "/org/eldatro/pedraw/images/error.gif" );

	WDPanel wdp;
	String initialDrawingData=null;
	boolean appletStarted=false;

	String contentBaseUrl = null;

	boolean debug = false;

	public class COMClassObject {}
	
    /**
     * Shared frame, retrievable with <code>getFrame()</code>.
     */
	static JFrame frame = null;

    /**
     * Returns the shared JFrame reference.
     * @return the shared JFrame, or <code>null</code> if none was set
     */
    public static JFrame getFrame() {
		return frame;
	}

    /**
     * Sets the JFrame reference that can be retrieved later with <code>getFrame()</code>.
     * @param frame the JFrame to share
     */
    public static void setFrame(JFrame frame) {
		PDLauncher.frame = frame;
	}
    
	public void init() {

		setupLogger();
		// clear any existing images and add error image
		ImageCache.clear();
        try {
            // A failure here is only logged, and init continues without an error image.
            ImageCache.setErrorImage(getImage(errorImageURL));
        } catch (Exception ex) {
			logger.severe("init() - Failed to load error image :: " + ex);
            logger.severe("init() - (the url was " + errorImageURL + ")");
        }

		// Lets the applet receive mouse and mouse-motion events even when no listener is
		// registered.
		enableEvents(
			AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);

		// get url path for content resources (from html)
		parseContentBaseUrl();

		// preloads stamps into cache (requires contentBaseUrl from parameters)
		parseStamps();

		// preloads backgrounds into cache (requires contentBaseUrl from parameters)
		parseBackgrounds();

		// creates the panel with its IOHandler and tools
		initPanel();

		// wdp exists only after initPanel has run.
		add(wdp);

	}

	/**
	 * log4j-properties-url is resolved against the document base. When it is absent or malformed,
	 * log4j's BasicConfigurator is used instead.
	 */
	private void setupLogger() {
		String logConfigParam = getParameter("log4j-properties-url");
		if (logConfigParam == null) {
			BasicConfigurator.configure();
			logger.info("log4j-properties-url was unavailable so reverted to BasicConfiguration");
		} else {
			URL url;
			try {
				url = new URL(getDocumentBase(), logConfigParam);
				PropertyConfigurator.configure(url);
				logger.info("logger configured with " + url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				logger.warning("reverted to BasicConfiguration");
				BasicConfigurator.configure();
			}
		}
	}

	/**
	 * Returns the DrawingData for the SVG document.
	 *
	 * @return A <code>String</code> containing the svg drawing data,
	 * or an empty string if it could not be read.
	 * @see #setInitialDrawingData
	 */
	public String getDrawingData() {
		String drawingData = "";
		try {
			drawingData = wdp.getIOHandler().getDrawingData();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawingData;
	}
	
	/**
	 * Sets the IntitalDrawingData.
	 * <p>
	 * If the applet has already been started, the document is
	 * loaded again with the new data.
	 *
	 * @see #getDrawingData
	 */
	public void setInitialDrawingData(String drawingData) {
		initialDrawingData = drawingData;
		if ( debug ) {
			System.out.println( "setInitialDrawingData" );
			System.out.println( initialDrawingData );
			System.out.println( "appletStarted: " + appletStarted );
		}
		// Before the first start() the data is only stored, and start() passes it on later.
		if (appletStarted) {
			if ( debug ) {
				System.out.println("start again");
			}
			start();
		}
	}

	/**
	 * Passes the initial drawing data, the applet and the document
	 * to the IOHandler and loads the document.
	 *
	 * @see #setInitialDrawingData
	 */
	public void start() {
		try {
			// Set before loading, so a later setInitialDrawingData triggers a reload even when
			// this load fails.
			appletStarted = true;
			// Drawing data, applet and document are all handed to the IOHandler before
			// loadDocument is called.
			wdp.getIOHandler().setInitialDrawingData( initialDrawingData );
			wdp.getIOHandler().setJApplet( this );
			wdp.getIOHandler().setDocument( wdp.getDocument() );
			wdp.getIOHandler().loadDocument();
		} catch (IOException ex) {
			logger.severe("start() - error loading document on start");
		}
	}

	public void destroy() {
		try {
			// Saves when the applet is destroyed. An IOException is only logged.
			wdp.getIOHandler().saveDocument();
		} catch (IOException ex) {
			logger.severe("destroy() - error saving document on exit");
		}
	}

	/**
	 * Parses the parameter contentBaseUrl.
	 */
	private void parseContentBaseUrl() {
		contentBaseUrl = getParameter("contentBaseUrl");
		if ( debug ) {
			System.out.println( "contentBaseUrl: " + contentBaseUrl );
		}
	}

	/**
	 * Returns a URL to base directory of content layer.
	 */
	private URL getContentBaseUrl() {
		URL baseUrl = null;
		try {
			// contentBaseUrl must be absolute. A null or malformed value returns null, and new
			// URL(null, href) then only succeeds for an absolute href.
			baseUrl = new URL(contentBaseUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return baseUrl;
	}

	/**
	 * Searches for stamp declarations in applet parameters, loading
	 * each image and adding to ImageCache.
	 * <p>
	 * Begins with stamp:1 ends with stamp:n<sup>1</sup>.
	 *
	 * <sup>1</sup> Definition of 'n' ended when an undefined parameter
	 * is encountered.
	 */
	void parseStamps() {
		String stampdef;
		// Reads stamp:1, stamp:2 and so on until the first missing number, so a gap ends the list.
		for (int i = 1; (stampdef = getParameter("stamp:" + i)) != null; i++) {
			try {
				// Each definition has the form "href name". With no space, indexOf gives -1 and
				// substring throws, so the entry is logged and skipped while the loop continues.
				int space = stampdef.indexOf(' ');
				String href = stampdef.substring(0, space);
				String stampName = stampdef.substring(space + 1);
				URL url = new URL(getContentBaseUrl(), href);
				Image image = getImage(url);
				ImageCache.addStamp(stampName, url, image);
			} catch (Exception ex) {
				logger.severe("parseStamps() - Failed to load stamp definition '" + stampdef + "'");
				logger.severe( "parseStamps()" + ex );
			}
		}
	}

	/**
	 * Searches for background declarations in applet parameters, loading
	 * each image and adding to ImageCache.
	 * <p>
	 * Begins with background:1 ends with background:n<sup>1</sup>.
	 *
	 * <sup>1</sup> Definition of 'n' ended when an undefined parameter
	 * is encountered.
	 */
	void parseBackgrounds() {
		String backgrounddef;
		// Same numbering and "href name" rules as parseStamps.
		for (int i = 1; (backgrounddef = getParameter("background:" + i)) != null; i++) {
			try {
				int space = backgrounddef.indexOf(' ');
				String href = backgrounddef.substring(0, space);
				String backgroundName = backgrounddef.substring(space + 1);
				URL url = new URL(getContentBaseUrl(), href);
				Image image = getImage(url);
				ImageCache.addBackground(backgroundName, url, image);
			} catch (Exception ex) {
				logger.severe( "parseBackgrounds() - Failed to load background definition '" + backgrounddef + "'" );
				logger.severe( "parseBackgrounds()" + ex );
			}
		}
	}

	/**
	 * Initializes a DrawSVGX applet.
	 */
	void initPanel() {
	    // localized resources for the applet's locale
	    ResourceBundle res = ResourceBundle.getBundle
	        ("org.eldatro.pedraw.l12n.language", this.getLocale());
	    wdp = new WDPanel();

		wdp.setLocaleResourceBundle( res );

		// The server is the host the applet code came from. Parameters that are absent reach the
		// handler as null.
		IOHandler ioh = new FmIOHandler(
			res,
			getCodeBase().getHost(),
			getParameter( "projectID" ),
			getParameter( "groupID" ),
			getParameter("filename"),
			getParameter("startwithFilename"));

		wdp.setIOHandler( ioh );

		// Called only after the resource bundle and IOHandler have been set.
		wdp.initialize();

		String bgcolor = getParameter("bgcolor");
		if (bgcolor != null) {
			// Accepts "#RRGGBB", "0x…" or decimal values; anything else is logged, and the tools
			// are still added.
			try {
				Color bg = Color.decode(bgcolor);
				wdp.setBackground(bg);
				setBackground(bg);
			} catch (NumberFormatException ex) {
				logger.severe("initPanel() - bgcolor '" + bgcolor + "' is not a colour :: " + ex);
			}
		}

		// build toolset with toolbar icons
		String name;
		// Reads tool:1, tool:2 and so on until the first missing number. A missing gif throws, so
		// no later tools are added.
		for (int i = 1;
			(name = getParameter("tool:" + i)) != null;
			i++) {

			// locate tool icon
			String key = "/org/eldatro/pedraw/images/" + name + ".gif";
			// The leading slash makes the path absolute from the class path root.
			URL resource = getClass().getResource(key);
			if (resource == null)
				throw new MissingResourceException(
					"gif not available (" + key + ")",
					"Image",
					key);

			// load tool icon
			Image toolImage = getImage(resource);

			// add toolbar entry {name, image}
			wdp.addTool(name, toolImage);
		}
	}

	public static void main(final String[] argv) throws Exception {
		BasicConfigurator.configure();

		// Default tool buttons
		final String[] toolNames =
		    {
		        "SelectTool",
		        "PathTool",
		        "LineTool",
		        "ArrowTool",
		        "RectTool",
		        "EllipseTool",
		        "CircleTool",
		        "TextTool",
		        "StampTool",
		        "HyperlinkTool"
		    };

		// locale
		final ResourceBundle res = ResourceBundle.getBundle
		    ("org.eldatro.pedraw.l12n.language", new Locale("en", "US"));

		// Check if a file and a server is given.
		// If this is true, run a FmIOHandler.
		// If a file is given, but no server,
		// run a FileIOHandler with file parameter.
		// If nothing is given, run FileIOHandler
		// with testing.svg.
		String filename = null;
		String server = null;
		String startwithFilename = null;
		// Fewer than three arguments leave the rest null; the index exception is deliberately
		// ignored.
		try {
			filename = argv[0];
			server = argv[1];
			startwithFilename = argv[2];
		}catch (ArrayIndexOutOfBoundsException e1) {
			// do nothing
		}
		IOHandler ioh;
		// The argument count picks the handler: 3 and 2 give FmIOHandler, 1 gives FileIOHandler,
		// and 0 or more than 3 fall back to testing.svg.
		if ( argv.length == 3 ) {
			// Project and group IDs are fixed to "1" when run standalone.
			ioh = new FmIOHandler( res, server, "1","1", filename, startwithFilename);
		} else if ( argv.length == 2 ) {
			ioh = new FmIOHandler( res, server, "1","1", filename);
		} else if ( argv.length == 1 ) {
			ioh = new FileIOHandler( res, filename );
		} else {
			ioh = new FileIOHandler( res, "testing.svg" );
		}

		// clear any existing images and add error image
		ImageCache.clear();
		ImageCache.setErrorImage(
		    Toolkit.getDefaultToolkit().getImage(errorImageURL));

		// Fixed backgrounds for standalone runs. Toolkit.getImage loads lazily, so each image is
		// fetched only when first drawn or prepared.
		String name = "guru";
		URL url = new URL("http://pictures.example/guru1.png");
		Image image = Toolkit.getDefaultToolkit().getImage(url);
		ImageCache.addBackground(name, url, image);

		name = "google";
		url = new URL("http://www.google.com/images/logo.gif");
		image = Toolkit.getDefaultToolkit().getImage(url);
		ImageCache.addBackground(name, url, image);

		// initialize graphics editor
		final WDPanel wdp = new WDPanel();

		wdp.setLocaleResourceBundle( res );

		// file reader/writer
		wdp.setIOHandler( ioh );

		wdp.initialize();

		// build default toolset with toolbar icons
		for (int i = 0; i < toolNames.length; i++) {

			// locate tool icon
			String key =
			    "/org/eldatro/pedraw/images/" + toolNames[i] + ".gif";
			URL resource = PDLauncher.class.getResource(key);
			if (resource == null)
				throw new MissingResourceException(
				    "gif not available (" + key + ")", "Image", key);

			// load tool icon
			Image toolImage = Toolkit.getDefaultToolkit().getImage(resource);

			// add toolbar entry {Tool, image}
			wdp.addTool(toolNames[i], toolImage);

			// Each tool icon is also registered as a stamp under the tool's name.
			ImageCache.addStamp(toolNames[i], resource, toolImage);
		}

		// put DrawPanel into a frame
        frame = new JFrame();
		
        // the frame exists, use it here to set the title
        frame.setTitle( res.getString( "FRAME_TITLE" ) );
        frame.getContentPane().add( wdp );

		frame.pack();
		frame.setVisible(true);
		// Closing the frame ends the whole JVM.
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(final WindowEvent e) {
				System.exit(0);
			}
		});
	}

} // end PDLauncher application class
