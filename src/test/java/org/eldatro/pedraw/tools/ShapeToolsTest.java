/*
 * Drags each shape tool across the same box and checks the class, bounds and default black stroke
 * of what it adds. It also covers the fill colour choice and its no-fill switch, a click that adds
 * nothing, and the item events sent when tool buttons are clicked.
 */
package org.eldatro.pedraw.tools;

import static org.eldatro.pedraw.TestEditor.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eldatro.pedraw.ImageCheckbox;
import org.eldatro.pedraw.SVGColor;
import org.eldatro.pedraw.WDPanel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShapeToolsTest {
    @TempDir
    Path dir;

    /**
     * Every tool is dragged from (100,100) to (160,140) and the newest component is checked.
     */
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
        // Rect, line and ellipse take the box of the two drag corners, 60 by 40 from (100,100).
        // The circle keeps the press point as centre, so its box starts at 100 - 72 = 28 and is 2
        // * 72 = 144 wide.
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
        // The first shape is drawn before any fill is chosen and has a null fill.
        assertNull(((ShapeComponent) last(wdp)).fill_color);
        // Fill index 3 is the swatch that yields blue.
        onEdt(() -> controls.fill.choice.select(3));
        // a release beyond the swatches chooses nothing
        Component choice = controls.fill.choice;
        mouse(choice, MouseEvent.MOUSE_RELEASED, choice.getWidth() + 2, 5);
        mouse(choice, MouseEvent.MOUSE_RELEASED, 5, choice.getHeight() + 2);
        mouse(choice, MouseEvent.MOUSE_RELEASED, -3, 5);
        // The next shape is blue, showing that the three stray releases kept the earlier choice.
        drag(tool.getProcessor(), 10, 10, 20, 20);
        assertEquals(SVGColor.blue, ((ShapeComponent) last(wdp)).fill_color);
        // Ticking no fill overrides the chosen colour for later shapes.
        onEdt(() -> controls.noFill.doClick());
        drag(tool.getProcessor(), 10, 10, 20, 20);
        assertNull(((ShapeComponent) last(wdp)).fill_color);
    }

    @Test
    void aClickWithoutDraggingAddsNoShape() throws Exception {
        WDPanel wdp = launch(dir.resolve("d.svg").toString());
        Tool tool = choose(wdp, "RECT_TOOL");
        int before = components(wdp.getDocument()).size();
        // Press and release at one point make no shape, so the count is unchanged.
        click(tool.getProcessor(), 50, 50);
        assertEquals(before, components(wdp.getDocument()).size());
    }

    @Test
    void clickingAToolButtonTellsEachListenerOnce() throws Exception {
        WDPanel wdp = launch(dir.resolve("d.svg").toString());
        List<String> told = new ArrayList<>();
        Component[] buttons = toolButtons(wdp).getComponents();
        // Listeners go on the first two buttons only, and the events are logged as label and
        // state.
        for (int i = 0; i < 2; i++) {
            ((ImageCheckbox) buttons[i]).addItemListener(e -> told.add(e.getItem() + " " + e.getStateChange()));
        }
        for (int i = 0; i < 2; i++) {
            // Each button is entered before it is clicked, in that order for both.
            mouse(buttons[i], MouseEvent.MOUSE_ENTERED, 5, 5);
            click(buttons[i], 5, 5);
        }
        // Clicking the first button selects it once. Clicking the second deselects the first and
        // then selects the second, so there are three events in all, none repeated.
        String first = ((ImageCheckbox) buttons[0]).getLabel();
        String second = ((ImageCheckbox) buttons[1]).getLabel();
        // 1 is SELECTED, 2 DESELECTED
        assertEquals(List.of(first + " 1", first + " 2", second + " 1"), told);
    }
}
