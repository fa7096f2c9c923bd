package org.eldatro.pedraw;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
   A cache of saved images mostly used to ensure that unnecessary
   network traffic and image-decompressing is avoided whenever
   possible.
*/
public class ImageCache {
	
	/** Image-loading timeout in seconds (not currently enforced) */
	final static int TIMEOUT = 20;
	
	/**
	 * urlToImage and imageToUrl are kept as inverse pairs. clear() leaves them alone, so images
	 * loaded by URL stay cached.
	 */
	static Map urlToImage;
	static Map imageToUrl;
	static Map stampNameToImage;
	static Map backgroundNameToImage;
	static Image errorImage;
	
	static {
		urlToImage = new HashMap();
		imageToUrl = new HashMap();
		stampNameToImage = new HashMap();
		backgroundNameToImage = new HashMap();
	}
	
	
	/** Sets the error image.  This image will be used when requested images cannot be found */
	public static void setErrorImage(Image image) {
		errorImage = image;
	}
	
	
	/** Retrieve the error image.  This is the image provided when a requested image cannot be found */
	public static Image getErrorImage() {
		return errorImage;
	}
	
	
	/** Removes all stamp and background names from this cache */
	public static synchronized void clear() {
		stampNameToImage = new HashMap();
		backgroundNameToImage = new HashMap();
	}
	
	
	/** A set of Strings that will serve as names for cached stamp images */
	public static synchronized Set stampNames() {
		// keySet is a live view of the current map; after clear() replaces the maps, sets returned
		// earlier still hold the old names.
		return stampNameToImage.keySet();
	}
	
	
	/** A set of Strings that will serve as names for cached background images */
	public static synchronized Set backgroundNames() {
		return backgroundNameToImage.keySet();
	}
	
	
	/** Adds a stamp with the given name and image to the cache */
	public static synchronized void addStamp(String name, URL url, Image image) {
		stampNameToImage.put(name, image);
		addImage(url, image);
	}
	
	
	/** Adds a background with the given name and image to the cache */
	public static synchronized void addBackground(String name, URL url, Image image)
	{
		backgroundNameToImage.put(name, image);
		addImage(url, image);
	}
	
	
	/** Adds the given url<-->image pairing to the cache */
	static synchronized void addImage(URL url, Image image) {
		// The first image stored for a URL wins; later pairs for the same URL leave both maps
		// unchanged.
		if (urlToImage.get(url) == null) {
		    urlToImage.put(url, image);
		    imageToUrl.put(image, url);
		}
	}
	
	
	/**
		Retrieves an image from this cache which was given the
		supplied name.  If no such image exists, the error image
		is returned.
	*/
	public static Image getImage(String name) {
		// Stamp names are looked up before background names. An unknown name gives errorImage,
		// which is null until setErrorImage is called.
		Image image = (Image) stampNameToImage.get(name);
		if (image != null) return image;
		image = (Image) backgroundNameToImage.get(name);
		if (image != null) return image;
		return errorImage;
	}
	
	
	public static Image getImage(URL url) {
		Image image = (Image) urlToImage.get(url);
		if (image != null) return image;
	
		// Toolkit loading is asynchronous; width and height read as -1 until they are known.
		image  = Toolkit.getDefaultToolkit().getImage(url);
		System.out.println("getImage(URL) - image via toolkit: " + image);
	
		// The label only serves as the ImageObserver for the size queries.
		JComponent dummy = new JLabel();  // just to satisfy some methods (quite an ugly hack)
		int w = image.getWidth(dummy);
		int h = image.getHeight(dummy);
		int secondsElapsed = 0;
		// Polls every 100 ms until both dimensions are known, the image fails to load or decode,
		// which gives the error image, or the thread is interrupted.
		while (w == -1 || h == -1) {
		    if ((dummy.checkImage(image, dummy) & ImageObserver.ERROR) != 0) {
				image = null;
				break;
		    }
		    try {
				Thread.sleep(100);
		    }
		    catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
		    }
	
		    w = image.getWidth(dummy);
		    h = image.getHeight(dummy);
		}
		if (image != null) {
		    addImage(url, image);
		}
		else {
		    image = errorImage;
		}
		return image;
	}
	
	
	/** Given an image, returns its URL */
	public static URL getUrl(Image image)
	{
		// A null image gives null, with a message on stderr.
		if (image == null) {
		    System.err.println("getUrl(Image) - ERROR getUrl received null 'image'");
		    return null;
		}
		return (URL) imageToUrl.get(image);
	}
	
}
