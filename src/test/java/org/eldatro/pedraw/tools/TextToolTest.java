/*
 * Opens the text and hyperlink tools' dialog by clicking, types into its field, and finishes it by
 * the OK button, by Enter or by closing the window. It checks where the text lands, that empty
 * text adds nothing, and that a link is coloured blue.
 */
package org.eldatro.pedraw.tools;

import static org.eldatro.pedraw.TestEditor.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.nio.file.Path;

import org.eldatro.pedraw.SVGColor;
import org.eldatro.pedraw.WDPanel;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TextToolTest {
    @TempDir
    Path dir;
    WDPanel wdp;

    @BeforeEach
    void launchEditor() throws Exception {
        // Each test gets a fresh editor on its own temporary file.
        wdp = launch(dir.resolve("d.svg").toString());
    }

    /** Clicks the tool's processor and returns the dialog that opens, with the text typed in. */
    TextTool.TextDialog type(Tool tool, String text) throws Exception {
        click(tool.getProcessor(), 100, 120);
        // A one-element array can be filled in the loop and still read inside the lambda below.
        TextTool.TextDialog[] open = new TextTool.TextDialog[1];
        for (Window w : Window.getWindows()) {
            // Only a dialog that is showing counts. If several are, the last one found is used.
            if (w instanceof TextTool.TextDialog && w.isShowing()) {
                open[0] = (TextTool.TextDialog) w;
            }
        }
        // The field is changed on the event thread, as Swing requires.
        onEdt(() -> open[0].field.setText(text));
        return open[0];
    }

    @Test
    void textTypedInTheDialogIsPlacedWithItsBaselineAtTheClick() throws Exception {
        TextTool.TextDialog dialog = type(choose(wdp, "TEXT_TOOL"), "Hello");
        onEdt(() -> dialog.ok.doClick());
        TextComponent text = (TextComponent) last(wdp);
        assertEquals("Hello", text.getCharData());
        assertEquals(100, text.getBounds().x);
        // y_offset is the distance from the top of the bounds to the baseline, so adding it to
        // bounds.y gives the clicked y of 120.
        assertEquals(120, text.getBounds().y + text.y_offset);
        assertFalse(dialog.isShowing());
    }

    @Test
    void emptyTextAddsNothing() throws Exception {
        int before = components(wdp.getDocument()).size();
        TextTool.TextDialog dialog = type(choose(wdp, "TEXT_TOOL"), "");
        // posting the field's action event acts like Enter: with empty text it adds no component
        // but still closes the dialog.
        onEdt(() -> dialog.field.postActionEvent());
        assertEquals(before, components(wdp.getDocument()).size());
        assertFalse(dialog.isShowing());
    }

    @Test
    void closingTheDialogWindowFinishesTheLinkInBlue() throws Exception {
        TextTool.TextDialog dialog = type(choose(wdp, "HYPERLINK_TOOL"), "http://example.org/");
        // Closing the window finishes the link just as OK would, and the hyperlink tool fills it
        // blue.
        onEdt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        TextComponent link = (TextComponent) last(wdp);
        assertEquals("http://example.org/", link.getCharData());
        assertEquals(SVGColor.blue, link.fill_color);
    }
}
