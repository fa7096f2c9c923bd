package org.eldatro.pedraw;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.eldatro.pedraw.tools.SVGComponent;
import org.eldatro.pedraw.tools.Tool;
import org.eldatro.pedraw.util.PDLauncher;

import standin.WebServer;

/** Starts the editor as PDLauncher.main does, with the web stand-in behind the proxy settings. */
public class TestEditor {
    static WebServer web;

    /** Starts the web stand-in once per JVM and points the JVM's proxy at it. */
    public static synchronized WebServer web() throws Exception {
        if (web == null) {
            web = new WebServer(0, new File("stubs"));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(web.getPort()));
        }
        return web;
    }

    /** Runs PDLauncher.main with these arguments and returns the editor it shows. */
    public static WDPanel launch(String... args) throws Exception {
        web();
        if (PDLauncher.getFrame() != null) {
            onEdt(() -> PDLauncher.getFrame().dispose());
        }
        PDLauncher.main(args);
        return (WDPanel) PDLauncher.getFrame().getContentPane().getComponent(0);
    }

    /** Clicks the toolbar button of the tool whose label has this key, and returns the tool. */
    public static Tool choose(WDPanel wdp, String labelKey) throws Exception {
        String label = wdp.localeResourceBundle.getString(labelKey);
        for (Component c : wdp.toolButtons.getComponents()) {
            ImageCheckbox button = (ImageCheckbox) c;
            if (button.getLabel().equals(label)) {
                onEdt(() -> button.setState(true));
            }
        }
        return wdp.currentTool;
    }

    public static Container toolButtons(WDPanel wdp) {
        return wdp.toolButtons;
    }

    public static DrawPanel canvas(WDPanel wdp) {
        return wdp.canvas;
    }

    public static void mouse(Component c, int id, int x, int y) throws Exception {
        onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false,
            MouseEvent.BUTTON1)));
    }

    /** Press at the first point, drag through the middle, release at the second. */
    public static void drag(Component c, int x0, int y0, int x1, int y1) throws Exception {
        mouse(c, MouseEvent.MOUSE_PRESSED, x0, y0);
        mouse(c, MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, (y0 + y1) / 2);
        mouse(c, MouseEvent.MOUSE_DRAGGED, x1, y1);
        mouse(c, MouseEvent.MOUSE_RELEASED, x1, y1);
    }

    public static void click(Component c, int x, int y) throws Exception {
        mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
        mouse(c, MouseEvent.MOUSE_RELEASED, x, y);
    }

    /** Clicks the button with this caption inside the container. */
    public static void press(Container container, String caption) throws Exception {
        for (Component c : container.getComponents()) {
            if (c instanceof JButton && ((JButton) c).getText().equals(caption)) {
                onEdt(() -> ((JButton) c).doClick());
                return;
            }
            if (c instanceof Container) {
                press((Container) c, caption);
            }
        }
    }

    /** The document's components, bottom first. */
    public static List<SVGComponent> components(SVGDocument document) {
        List<SVGComponent> list = new ArrayList<>();
        document.iterator().forEachRemaining(c -> list.add((SVGComponent) c));
        return list;
    }

    /** The class names of the document's components, bottom first. */
    public static String classes(SVGDocument document) {
        StringBuilder sb = new StringBuilder();
        components(document).forEach(c -> sb.append(c.getClass().getSimpleName()).append(' '));
        return sb.toString().trim();
    }

    public static SVGComponent last(WDPanel wdp) {
        List<SVGComponent> list = components(wdp.getDocument());
        return list.get(list.size() - 1);
    }

    public interface Step {
        void run() throws Exception;
    }

    /** Runs the step on the event thread and waits for it, rethrowing what it threw. */
    public static void onEdt(Step step) throws Exception {
        Exception[] thrown = new Exception[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    step.run();
                } catch (Exception e) {
                    thrown[0] = e;
                }
            });
        } catch (InvocationTargetException e) {
            throw new Exception(e.getCause());
        }
        if (thrown[0] != null) {
            throw thrown[0];
        }
    }
}
