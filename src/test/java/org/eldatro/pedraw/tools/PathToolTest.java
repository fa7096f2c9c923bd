/*
 * Draws a freehand path and an arrow with the pointer and checks the relative moves, bounds and
 * stroke colour the tools record. It then saves and loads the drawing to confirm that each path's
 * "d" attribute survives unchanged.
 */
package org.eldatro.pedraw.tools;

import static java.awt.event.MouseEvent.*;
import static org.eldatro.pedraw.TestEditor.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.nio.file.Path;
import java.util.List;

import org.eldatro.pedraw.SVGColor;
import org.eldatro.pedraw.WDPanel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PathToolTest {
    @TempDir
    Path dir;

    @Test
    void scribbleAndArrowAreAddedAndLoadBackWithTheSamePath() throws Exception {
        WDPanel wdp = launch(dir.resolve("d.svg").toString());
        Tool pathTool = choose(wdp, "PATH_TOOL");
        // Choice index 12 is the swatch that yields red, as the assertion below shows.
        onEdt(() -> ((PathTool) pathTool).colorControl.choice.select(12));
        mouse(pathTool.getProcessor(), MOUSE_PRESSED, 10, 10);
        mouse(pathTool.getProcessor(), MOUSE_DRAGGED, 15, 7);
        mouse(pathTool.getProcessor(), MOUSE_DRAGGED, 7, 7);
        mouse(pathTool.getProcessor(), MOUSE_RELEASED, 7, 7);
        PathComponent scribble = (PathComponent) last(wdp);
        // Moves are relative to the previous point. The press at (10,10) then (15,7) gives (5,-3),
        // and then (7,7) gives (-8,0). The release at the last drag point adds no move.
        assertEquals(List.of(new Point(5, -3), new Point(-8, 0)), scribble.moves);
        // The bounds span every point visited: x from 7 to 15 is width 8, and y from 7 to 10 is
        // height 3.
        assertEquals(new Rectangle(7, 7, 8, 3), scribble.getBounds());
        assertEquals(SVGColor.red, scribble.stroke_color);

        drag(choose(wdp, "ARROW_TOOL").getProcessor(), 100, 100, 150, 100);
        // The 50-pixel rightward drag gives the shaft (50,0). Each head stroke is (-9,∓5) from the
        // tip, which is 30 degrees off the shaft in whole pixels, and (9,5) leads back to the tip
        // between them.
        PathComponent arrow = (PathComponent) last(wdp);
        // the shaft, a head stroke 30 degrees off it and back to the tip, the other head stroke
        assertEquals(List.of(new Point(50, 0), new Point(-9, -5), new Point(9, 5), new Point(-9, 5)),
            arrow.moves);

        // The "d" strings are taken before saving so the loaded paths can be compared with them
        // exactly.
        String scribbleD = (String) scribble.getAttributes().get("d");
        String arrowD = (String) arrow.getAttributes().get("d");
        press(wdp, "Save");
        press(wdp, "Load");
        List<SVGComponent> loaded = components(wdp.getDocument());
        // Index 0 is the background, so the scribble and the arrow follow at 1 and 2 in the order
        // they were drawn.
        assertEquals(scribbleD, ((PathComponent) loaded.get(1)).getAttributes().get("d"));
        assertEquals(arrowD, ((PathComponent) loaded.get(2)).getAttributes().get("d"));
    }
}
