package org.eldatro.pedraw.tools;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Dictionary;

import org.eldatro.pedraw.ImageCache;

/**
   GraphicComponent for images.  ImageComponent uses
   ImageCache instead of Toolkit, ensuring that matching
   images are always represented by the same Image object.
*/
public class ImageComponent extends SVGComponent implements ImageObserver {
	
    private static final long serialVersionUID = 1L;
    
	Image image;
    URL url;
    
    boolean ready = false;
   
    /**
       Sets the image of this component, centered on the given location.
    */
    void setAttributes(int x, int y, String imageName) {
        // Polls every 100 ms until both sizes are known, because -1 means the image is still
        // loading.
        image = ImageCache.getImage(imageName);
        url = ImageCache.getUrl(image);
        
        int w = image.getWidth(this);
        int h = image.getHeight(this);
        
        while (w == -1 || h == -1) {
            try {Thread.sleep(100);} catch (InterruptedException ie) {}
            w = image.getWidth(this);
            h = image.getHeight(this);
        }
        // Centers the image on the given point. A 40x20 image at (100,100) gets the bounds (80,
        // 90, 40, 20).
        x -= (w / 2);
        y -= (h / 2);
        
        Rectangle bounds = new Rectangle(x, y, w, h);
        setBounds(bounds);
    }
    
    /**
     * Uses the given size as-is and does not wait for the image to load.
     */
    void setAttributes(int x, int y, int w, int h, String imageName) {
        image = ImageCache.getImage(imageName);
        url = ImageCache.getUrl(image);
        
        Rectangle bounds = new Rectangle(x, y, w, h);
        setBounds(bounds);
    }
        
    /* override superclass */
    public void setAttributes(Dictionary at) {
        int x = Integer.parseInt((String) at.get("x"));
        int y = Integer.parseInt((String) at.get("y"));
        int width = Integer.parseInt((String) at.get("width"));
        int height = Integer.parseInt((String) at.get("height"));
        
        // A missing, relative or malformed href is logged and shows the error image; url keeps its
        // previous value, and the bounds are still set.
        try {
            String href = (String) at.get("xlink:href");
            url = new URL(href);
            image = ImageCache.getImage(url);
        }
        catch (MalformedURLException ex) {
            System.err.println(ex);
            image = ImageCache.getErrorImage();
        }
        
        Rectangle bounds = new Rectangle(x, y, width, height);
        setBounds(bounds);
    }
    
    /* override superclass */
    public void paint(Graphics g) {
        if (image == null) throw new NullPointerException("can't paint null image");
        Rectangle b = getBounds();
        
        // drawImage returns false until the image is fully available. Painting then retries every
        // 100 ms on the calling thread until it succeeds.
        boolean success = g.drawImage(image, b.x, b.y, b.width, b.height, this);
        if (!success) {
            System.out.print("waiting for image ");
            while (!success) {
                try {
                    System.out.print(".");
                    Thread.sleep(100); // wait 1/10 sec and try again
                } catch (InterruptedException ie) {}
                
                success = g.drawImage(image, b.x, b.y, b.width, b.height, this);
            }
            System.out.println("!");
            return;
        }
    }
    
    /* implements interface ImageObserver */
    public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
        // Returning false after ALLBITS stops further updates. On ABORT the image is swapped for
        // the error image and observation continues. Any other update marks the component ready.
        if ((flags & ImageObserver.ALLBITS) != 0) {
            return false;
        }
        else if ((flags & ImageObserver.ABORT) != 0) {
            System.err.println("Image load aborted...");
            image = ImageCache.getErrorImage();
            return true;
        }
        ready = true;
        return true;
    }

    /* override superclass */
    Dictionary getAttributes() {
        Dictionary at = super.getAttributes();
        Rectangle bounds = getBounds();
        
        at.put("x", new Integer(bounds.x));
        at.put("y", new Integer(bounds.y));
        at.put("width", new Integer(bounds.width));
        at.put("height", new Integer(bounds.height));
        // An image read without a usable link is written without one.
        if (url != null) at.put("xlink:href", url);
        
        return at;
    }

    /* implements SVGSyntax */
    public String getSVGTag() {
        return "image";
    }
}
