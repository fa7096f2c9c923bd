/*
 * Drives SelectTool over two rectangles and a flat line added in code. It checks picking, moving
 * by dragging, deleting, reordering with To front and To back, and what observers are told. It
 * also confirms that saving writes a move and that loading clears the selection. JUnit makes a new
 * instance for each test, so the fields and components start fresh every time.
 */
package org.eldatro.pedraw.tools;

import static org.eldatro.pedraw.TestEditor.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eldatro.pedraw.SVGColor;
import org.eldatro.pedraw.WDPanel;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SelectToolTest {
    @TempDir
    Path dir;
    WDPanel wdp;
    SelectTool select;
    RectComponent a = new RectComponent();
    RectComponent b = new RectComponent();
    LineComponent line = new LineComponent();

    @BeforeEach
    void drawTwoRectanglesAndALine() throws Exception {
        wdp = launch(dir.resolve("d.svg").toString());
        // Rectangle a covers x and y 100 to 150, so (120,120) falls inside it.
        a.setAttributes(100, 100, 150, 150, SVGColor.black, 1, null);
        b.setAttributes(300, 300, 350, 350, SVGColor.black, 1, null);
        // A horizontal line at y 400 from x 50 to 200, with no height to click inside.
        line.setAttributes(50, 400, 200, 400, SVGColor.black, 1, null);
        wdp.getDocument().addElement(a);
        wdp.getDocument().addElement(b);
        wdp.getDocument().addElement(line);
        select = (SelectTool) choose(wdp, "SELECT_TOOL");
    }

    @Test
    void draggingAPickedComponentMovesItAndSaveWritesTheMove() throws Exception {
        // Pressing at (120,120) inside a and releasing at (140,150) moves it by (20,30), so its
        // corner goes from (100,100) to (120,130) and the size stays 50.
        drag(select.getProcessor(), 120, 120, 140, 150);
        SVGComponent moved = last(wdp);
        assertEquals(new Rectangle(120, 130, 50, 50), moved.getBounds());
        // The move puts a new component last in place of a, and that new one becomes the
        // selection.
        assertFalse(components(wdp.getDocument()).contains(a));
        assertEquals(List.of(moved), select.selection);
        press(wdp, "Save");
        // (?s) lets '.' cross line breaks. Both attributes must sit in the same rect tag, x before
        // y.
        assertTrue(Files.readString(dir.resolve("d.svg")).matches("(?s).*<rect[^>]* x=\"120\"[^>]* y=\"130\".*"));
    }

    @Test
    void aFlatLineIsPickedNearItAndEmptyCanvasOrTheBackgroundClearsTheSelection() throws Exception {
        // (120,402) is 2 pixels below the flat line and still picks it.
        click(select.getProcessor(), 120, 402);
        assertEquals(List.of(line), select.selection);
        // (500,20) hits nothing but the background, which empties the selection.
        click(select.getProcessor(), 500, 20);
        assertTrue(select.selection.isEmpty());
    }

    @Test
    void deleteRemovesTheSelection() throws Exception {
        click(select.getProcessor(), 120, 120);
        press(wdp, "Delete");
        assertFalse(components(wdp.getDocument()).contains(a));
        assertTrue(select.selection.isEmpty());
    }

    @Test
    void toFrontAndToBackReorderTheDocumentBehindNothingButTheBackground() throws Exception {
        click(select.getProcessor(), 120, 120);
        // Index 0 stays the background. a goes after line, giving b, line, a.
        press(wdp, "To front");
        List<SVGComponent> order = components(wdp.getDocument());
        assertEquals(List.of(b, line, a), order.subList(1, 4));
        assertInstanceOf(BackgroundComponent.class, order.get(0));
        // To back puts a straight after the background, not at index 0.
        press(wdp, "To back");
        assertEquals(List.of(a, b, line), components(wdp.getDocument()).subList(1, 4));
    }

    @Test
    void twoComponentsMoveTogetherInTheirOrderAndObserversAreToldTheResult() throws Exception {
        List<List<SVGComponent>> told = new ArrayList<>();
        // Each notification records the order at that moment. Comparing the last one with the
        // final order shows observers hear after the reorder.
        wdp.getDocument().addObserver((document, arg) -> told.add(components(wdp.getDocument())));
        // Setting the selection directly puts a before b. Both keep that order when moved
        // together.
        select.selection = new Vector(List.of(a, b));
        press(wdp, "To front");
        assertEquals(List.of(line, a, b), components(wdp.getDocument()).subList(1, 4));
        assertEquals(components(wdp.getDocument()), told.get(told.size() - 1));
        press(wdp, "To back");
        assertEquals(List.of(a, b, line), components(wdp.getDocument()).subList(1, 4));
        assertEquals(components(wdp.getDocument()), told.get(told.size() - 1));
    }

    @Test
    void loadingADocumentClearsTheSelection() throws Exception {
        click(select.getProcessor(), 120, 120);
        press(wdp, "Save");
        press(wdp, "Load");
        // Load empties the selection even though a had been picked.
        assertTrue(select.selection.isEmpty());
    }
}
