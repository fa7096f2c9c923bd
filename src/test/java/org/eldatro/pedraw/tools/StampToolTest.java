/*
 * Places an image stamp by clicking and by dragging and checks the bounds of each. It then saves
 * and loads, and checks that both stamps come back as the same cached image.
 */
package org.eldatro.pedraw.tools;

import static org.eldatro.pedraw.TestEditor.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.nio.file.Path;
import java.util.List;

import org.eldatro.pedraw.ImageCache;
import org.eldatro.pedraw.WDPanel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StampToolTest {
    @TempDir
    Path dir;

    @Test
    void aClickCentresTheStampAndADragScalesItAndBothLoadBack() throws Exception {
        WDPanel wdp = launch(dir.resolve("d.svg").toString());
        StampTool stamps = (StampTool) choose(wdp, "STAMP_TOOL");
        // The stamp choice lists ten entries.
        assertEquals(10, stamps.stampChoice.getItemCount());
        onEdt(() -> stamps.stampChoice.setSelectedItem("RectTool"));
        click(stamps.getProcessor(), 100, 100);
        // A click centres the 24 by 24 stamp on (100,100), so its corner is 100 - 12 = 88.
        assertEquals(new Rectangle(88, 88, 24, 24), last(wdp).getBounds());
        drag(stamps.getProcessor(), 60, 40, 10, 10);
        // The drag runs from (60,40) back to (10,10). The box starts at the smaller corner (10,10)
        // and is 50 by 30.
        assertEquals(new Rectangle(10, 10, 50, 30), last(wdp).getBounds());

        press(wdp, "Save");
        press(wdp, "Load");
        List<SVGComponent> loaded = components(wdp.getDocument());
        // The background plus the two stamps.
        assertEquals(3, loaded.size());
        for (SVGComponent stamp : loaded.subList(1, 3)) {
            // Both loaded stamps hold the one image cached under "RectTool".
            assertSame(ImageCache.getImage("RectTool"), ((ImageComponent) stamp).image);
        }
    }
}
