/*
 * Stand-in for the browser page that hosts the applets (no program on JDK 17 hosts applets any
 * more). It hands the applet its parameters, code base and document base, loads images through
 * the Toolkit, prints what the page would show, calls init() and start(), shows the applet in a
 * window, and calls stop() and destroy() when the window closes.
 *
 * Usage: java --limit-modules java.se -cp ... standin.AppletPage CLASS WIDTH HEIGHT CODEBASE DOCUMENTBASE [name=value ...]
 */
package standin;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

public class AppletPage implements AppletStub, AppletContext {
    final URL codeBase;
    final URL documentBase;
    final Map<String, String> parameters;
    /** Each document the applet asked the page to show, as "URL target". */
    public final List<String> shownDocuments = new ArrayList<>();
    public Applet applet;
    public JFrame frame;

    public AppletPage(URL codeBase, URL documentBase, Map<String, String> parameters) {
        this.codeBase = codeBase;
        this.documentBase = documentBase;
        this.parameters = parameters;
    }

    /** Creates the applet in a window, runs init() and start(), and shows the window. */
    public Applet open(String className, int width, int height) throws Exception {
        applet = (Applet) Class.forName(className).getDeclaredConstructor().newInstance();
        applet.setStub(this);
        // In the window before init(), as on a page: the applet finds its locale through it.
        frame = new JFrame(className);
        frame.getContentPane().add(applet);
        frame.setSize(width, height);
        applet.init();
        applet.start();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
        frame.setVisible(true);
        return applet;
    }

    /** Leaves the page: stop(), destroy(), and the window goes. */
    public void close() {
        applet.stop();
        applet.destroy();
        frame.dispose();
    }

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return documentBase;
    }

    public URL getCodeBase() {
        return codeBase;
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
    }

    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singletonList(applet));
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    public void showDocument(URL url, String target) {
        System.out.println("page: show " + url + " in " + target);
        shownDocuments.add(url + " " + target);
    }

    public void showStatus(String status) {
        System.out.println("page status: " + status);
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.emptyIterator();
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> parameters = new HashMap<>();
        for (int i = 5; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        AppletPage page = new AppletPage(new URL(args[3]), new URL(args[4]), parameters);
        page.open(args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]));
        page.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
}
