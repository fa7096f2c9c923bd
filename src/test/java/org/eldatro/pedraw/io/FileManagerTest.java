/*
 * Checks that an editor launched with a file name and a server host keeps its drawing on the file
 * manager. A save stores SVG there and a load reads it back. When the named file is missing, the
 * load looks first under a start file name and then in the master group. Each test launches an
 * editor through the TestEditor helpers, draws or presets files through WiseServer, and then
 * compares the document's component class names. Files here sit under project "1" and group "1",
 * and group "0" holds the master copies.
 */
package org.eldatro.pedraw.io;

import static org.eldatro.pedraw.TestEditor.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eldatro.pedraw.WDPanel;
import org.junit.jupiter.api.Test;

/** PDLauncher.main with a file and a server name saves and loads through the fileManager. */
class FileManagerTest {
    static final String SERVER = "fm.example";

    /**
     * Wraps one element in an svg root of fixed size, so each preset file parses as a whole
     * drawing.
     */
    static String svg(String element) {
        return "<svg width=\"570\" height=\"440\">" + element + "</svg>";
    }

    @Test
    void saveStoresTheDrawingOnTheFileManagerAndLoadBringsItBack() throws Exception {
        WDPanel wdp = launch("saved.svg", SERVER);
        drag(choose(wdp, "RECT_TOOL").getProcessor(), 10, 10, 50, 50);
        press(wdp, "Save");
        // The launch with a server host saved under project "1" and group "1". LATEST_INDEX asks
        // for the newest stored copy.
        InputStream stored = WiseServer.getSVGFile("1", "1", "saved.svg", WiseServer.LATEST_INDEX);
        assertTrue(new String(stored.readAllBytes(), StandardCharsets.UTF_8).contains("<rect"));

        // A second editor on the same name and host, so the rectangle can only come back through
        // the file manager.
        WDPanel again = launch("saved.svg", SERVER);
        press(again, "Load");
        assertEquals("BackgroundComponent RectComponent", classes(again.getDocument()));
    }

    @Test
    void aMissingFileFallsBackToStartwithFilenameThenToTheMasterGroup() throws Exception {
        web();
        WiseServer.setHost(SERVER);
        WiseServer.setSVGFile("1", "1", "start.svg", svg("<circle cx=\"5\" cy=\"5\" r=\"3\"/>").getBytes());
        WiseServer.setSVGFile("1", "0", "master.svg", svg("<ellipse cx=\"5\" cy=\"5\" rx=\"3\" ry=\"2\"/>").getBytes());

        // The third argument names a start file. "new.svg" is not stored, so the load reads
        // "start.svg" from group "1" and gets the circle.
        WDPanel wdp = launch("new.svg", SERVER, "start.svg");
        wdp.getIOHandler().loadDocument();
        assertEquals("CircleComponent", classes(wdp.getDocument()));

        // "master.svg" is not in group "1" and neither is the start file "absent.svg", so the load
        // takes "master.svg" from group "0".
        wdp = launch("master.svg", SERVER, "absent.svg");
        wdp.getIOHandler().loadDocument();
        assertEquals("EllipseComponent", classes(wdp.getDocument()));
    }

    @Test
    void withNoFileAnywhereLoadReportsTheErrorAndKeepsTheDrawing() throws Exception {
        WDPanel wdp = launch("nowhere.svg", SERVER);
        drag(choose(wdp, "RECT_TOOL").getProcessor(), 10, 10, 50, 50);
        // The error message starts with "ERROR", and the rectangle drawn before the failed load
        // must still be there.
        Exception e = assertThrows(WiseFileManagerException.class, () -> wdp.getIOHandler().loadDocument());
        assertTrue(e.getMessage().startsWith("ERROR"), e.getMessage());
        assertEquals("BackgroundComponent RectComponent", classes(wdp.getDocument()));
    }
}
