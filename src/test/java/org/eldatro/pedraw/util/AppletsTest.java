/*
 * Runs each applet inside an AppletPage that supplies parameters and records shown documents, and
 * checks what it builds. The launcher takes tools, stamps, backgrounds, colour and URL-safe Base64
 * drawing data from its parameters. The viewer shows a drawing from the file manager. The version
 * checker either passes or points to an update URL. Every test opens a page through open(), which
 * keeps it in a field for closing afterwards.
 */
package org.eldatro.pedraw.util;

import static org.eldatro.pedraw.TestEditor.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

import org.eldatro.pedraw.DrawPanel;
import org.eldatro.pedraw.ImageCache;
import org.eldatro.pedraw.io.WiseServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.AppletPage;

/** The applets, each run through the stand-in page's stub and context. */
class AppletsTest {
    /**
     * A red-stroked unfilled rectangle and a black circle, used as small known drawings.
     */
    static final String RECT = "<svg><rect x=\"10\" y=\"20\" width=\"30\" height=\"40\" fill=\"none\" stroke=\"#ff0000\"/></svg>";
    static final String CIRCLE = "<svg><circle cx=\"50\" cy=\"50\" r=\"5\" fill=\"none\" stroke=\"#000000\"/></svg>";
    AppletPage page;

    /** The drawing data as the page hands it: Base64 with '-' and '_' for '+' and '/'. */
    static String drawingData(String svg) {
        // The swaps happen after encoding, so only the alphabet changes; any '=' padding stays as
        // it is.
        return Base64.getEncoder().encodeToString(svg.getBytes(StandardCharsets.UTF_8)).replace('+', '-').replace('/', '_');
    }

    /**
     * The code base and document base are separate URLs. The update URL checked below is resolved
     * against the document base.
     */
    AppletPage open(String applet, Map<String, String> parameters) throws Exception {
        web();
        page = new AppletPage(new URL("http://fm.example/applets/"), new URL("http://fm.example/page.html"), parameters);
        // The applet is opened on the event thread at 640 by 520.
        onEdt(() -> page.open(applet, 640, 520));
        // The page is kept in the field so the after-each step can close it.
        return page;
    }

    @AfterEach
    void leaveThePage() throws Exception {
        onEdt(() -> page.close());
    }

    /**
     * Collects the text of direct JLabel children only, in component order.
     */
    static List<String> labels(Container container) {
        List<String> texts = new ArrayList<>();
        for (Component c : container.getComponents()) {
            if (c instanceof JLabel) {
                texts.add(((JLabel) c).getText());
            }
        }
        return texts;
    }

    @Test
    void theEditorAppletTakesItsParametersAndTheDrawingFromThePage() throws Exception {
        Map<String, String> p = new HashMap<>();
        // Each "tool:N" names one tool class, and two given means two buttons.
        p.put("tool:1", "SelectTool");
        p.put("tool:2", "RectTool");
        // A stamp parameter is a path followed by the name the stamp is listed under.
        p.put("stamp:1", "images/logo.gif logo");
        // The background file is resolved against contentBaseUrl: "guru1.png" becomes the URL
        // checked below.
        p.put("background:1", "guru1.png guru");
        p.put("contentBaseUrl", "http://pictures.example/");
        p.put("bgcolor", "#ffeecc");
        p.put("projectID", "9");
        p.put("groupID", "1");
        p.put("filename", "page.svg");
        p.put("drawingData", drawingData(RECT));
        PDLauncher launcher = (PDLauncher) open("org.eldatro.pedraw.util.PDLauncher", p).applet;
        assertEquals(2, toolButtons(launcher.wdp).getComponentCount());
        assertTrue(ImageCache.stampNames().contains("logo"));
        assertEquals(new URL("http://pictures.example/guru1.png"), ImageCache.getUrl(ImageCache.getImage("guru")));
        assertEquals(new Color(0xffeecc), launcher.wdp.getBackground());
        // The canvas holds only the rect from drawingData, with no background component before it.
        assertEquals("RectComponent", classes(canvas(launcher.wdp).getDocument()));
        // getDrawingData returns the same URL-safe form, so the swaps are undone before decoding.
        String data = new String(Base64.getDecoder().decode(launcher.getDrawingData().replace('-', '+').replace('_', '/')));
        assertTrue(data.contains("<rect") && data.contains("stroke=\"#ff0000\""), data);
    }

    @Test
    void drawingDataSetAfterStartIsLoaded() throws Exception {
        PDLauncher launcher = (PDLauncher) open("org.eldatro.pedraw.util.PDLauncher", new HashMap<>()).applet;
        // Drawing data set after the page has opened replaces what the canvas shows.
        onEdt(() -> launcher.setInitialDrawingData(drawingData(CIRCLE)));
        assertEquals("CircleComponent", classes(canvas(launcher.wdp).getDocument()));
    }

    @Test
    void theViewerShowsTheFileManagersDrawingInItsBackgroundColor() throws Exception {
        web();
        WiseServer.setHost("fm.example");
        WiseServer.setSVGFile("6", "2", "view.svg", RECT.getBytes());
        // Map.of is immutable, so it is copied into a HashMap before bgcolor is added.
        Map<String, String> p = new HashMap<>(Map.of("projectID", "6", "groupID", "2", "filename", "view.svg"));
        p.put("bgcolor", "#ccddee");
        PDViewer viewer = (PDViewer) open("org.eldatro.pedraw.util.PDViewer", p).applet;
        // The viewer's first content component is the DrawPanel holding the loaded document.
        assertEquals("RectComponent", classes(((DrawPanel) viewer.getContentPane().getComponent(0)).getDocument()));
        assertEquals(new Color(0xccddee), viewer.getBackground());
    }

    @Test
    void aBgcolorThatIsNotANumberLeavesTheAppletsWorking() throws Exception {
        PDViewer viewer = (PDViewer) open("org.eldatro.pedraw.util.PDViewer",
            Map.of("projectID", "6", "groupID", "2", "filename", "view.svg", "bgcolor", "blue")).applet;
        // A bgcolor of "blue" is not hex, and the viewer still builds its panel with one child.
        assertEquals(1, ((DrawPanel) viewer.getContentPane().getComponent(0)).getComponentCount());
        // The viewer's page is closed here because the field is about to point at the launcher's
        // page.
        onEdt(() -> page.close());
        PDLauncher launcher = (PDLauncher) open("org.eldatro.pedraw.util.PDLauncher", Map.of("bgcolor", "blue", "tool:1", "RectTool")).applet;
        // The launcher also ignores the bad colour and still makes its one tool button.
        assertEquals(1, toolButtons(launcher.wdp).getComponentCount());
    }

    @Test
    void checkJavaVersionPassesACurrentJavaAndSendsAnOldOneToTheUpdatePage() throws Exception {
        // A HashMap again, so minJavaVersion can be changed for the second run.
        Map<String, String> p = new HashMap<>(Map.of("minJavaVersion", "1.4.2", "updateCGI", "update.cgi"));
        CheckJavaVersion check = (CheckJavaVersion) open("org.eldatro.pedraw.util.CheckJavaVersion", p).applet;
        assertEquals(List.of("Your Java version is OK."), labels(check.getContentPane()));
        // With a version that is new enough, no document is shown.
        assertTrue(page.shownDocuments.isEmpty());
        onEdt(() -> page.close());

        p.put("minJavaVersion", "99.1");
        // 99.1 is above the running Java, so the checker builds an update link.
        check = (CheckJavaVersion) open("org.eldatro.pedraw.util.CheckJavaVersion", p).applet;
        // The query starts with "&" after "?", the required version is written as three parts
        // "99.1.0", and the MRJ values appear as "null".
        String url = "http://fm.example/update.cgi?&presentJava=" + check.presentJava + "&presentMRJ=null"
            + "&requiredJava=99.1.0&requiredMRJ=null&os=other&osversion=" + check.presentOS;
        assertEquals(List.of("Please upgrade your Java version:", url), labels(check.getContentPane()));
        // The same URL is shown in the frame named "updateJava".
        assertEquals(List.of(url + " updateJava"), page.shownDocuments);
    }
}
