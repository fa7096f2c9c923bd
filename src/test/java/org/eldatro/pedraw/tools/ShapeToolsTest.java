package org.eldatro.pedraw.tools;

import static org.eldatro.pedraw.TestEditor.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.nio.file.Path;

import org.eldatro.pedraw.SVGColor;
import org.eldatro.pedraw.WDPanel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShapeToolsTest {
    @TempDir
    Path dir;

    void assertDrawn(WDPanel wdp, String key, Class type, Rectangle bounds) throws Exception {
        Tool tool = choose(wdp, key);
        drag(tool.getProcessor(), 100, 100, 160, 140);
        SVGComponent shape = last(wdp);
        assertEquals(type, shape.getClass());
        assertEquals(bounds, shape.getBounds());
        assertEquals(SVGColor.black, ((ShapeComponent) shape).stroke_color);
    }

    @Test
    void eachShapeToolAddsItsComponentFromPressToRelease() throws Exception {
        WDPanel wdp = launch(dir.resolve("d.svg").toString());
        assertDrawn(wdp, "RECT_TOOL", RectComponent.class, new Rectangle(100, 100, 60, 40));
        assertDrawn(wdp, "LINE_TOOL", LineComponent.class, new Rectangle(100, 100, 60, 40));
        assertDrawn(wdp, "ELLIPSE_TOOL", EllipseComponent.class, new Rectangle(100, 100, 60, 40));
        // the radius is the distance dragged: sqrt(60^2 + 40^2) = 72
        assertDrawn(wdp, "CIRCLE_TOOL", CircleComponent.class, new Rectangle(28, 28, 144, 144));
    }

    @Test
    void shapesStartUnfilledAndTakeTheChosenFillUntilNoFillIsTicked() throws Exception {
        WDPanel wdp = launch(dir.resolve("d.svg").toString());
        Tool tool = choose(wdp, "RECT_TOOL");
        ShapeTool.ShapeControls controls = (ShapeTool.ShapeControls) tool.getControls();
        drag(tool.getProcessor(), 10, 10, 20, 20);
        assertNull(((ShapeComponent) last(wdp)).fill_color);
        onEdt(() -> controls.fill.choice.select(3));
        drag(tool.getProcessor(), 10, 10, 20, 20);
        assertEquals(SVGColor.blue, ((ShapeComponent) last(wdp)).fill_color);
        onEdt(() -> controls.noFill.doClick());
        drag(tool.getProcessor(), 10, 10, 20, 20);
        assertNull(((ShapeComponent) last(wdp)).fill_color);
    }

    @Test
    void aClickWithoutDraggingAddsNoShape() throws Exception {
        WDPanel wdp = launch(dir.resolve("d.svg").toString());
        Tool tool = choose(wdp, "RECT_TOOL");
        int before = components(wdp.getDocument()).size();
        click(tool.getProcessor(), 50, 50);
        assertEquals(before, components(wdp.getDocument()).size());
    }
}
