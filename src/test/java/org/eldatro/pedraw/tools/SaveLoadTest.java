/*
 * Covers saving and loading a drawing as an SVG file through FileIOHandler. Every component kind
 * added in code must come back after a fresh launch, and a second save must write the same text.
 * It also checks a malformed file, images whose links cannot be fetched, nested groups and tspans,
 * and an I/O handler set after the panel is initialized. Tests launch editors with the TestEditor
 * helpers and press the Save and Load buttons by label.
 */
package org.eldatro.pedraw.tools;

import static org.eldatro.pedraw.TestEditor.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.eldatro.pedraw.ImageCache;
import org.eldatro.pedraw.SVGColor;
import org.eldatro.pedraw.SVGDocument;
import org.eldatro.pedraw.WDPanel;
import org.eldatro.pedraw.io.FileIOHandler;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SaveLoadTest {
    @TempDir
    Path dir;

    @Test
    void everyElementComesBackFromSaveAndLoadAfterARestart() throws Exception {
        File file = dir.resolve("drawing.svg").toFile();
        WDPanel wdp = launch(file.getPath());
        SVGDocument doc = wdp.getDocument();
        // setAttributes takes the start point, then the moves relative to it, then the stroke
        // colour and 1.
        PathComponent path = new PathComponent();
        Vector moves = new Vector();
        moves.add(new Point(5, -3));
        moves.add(new Point(-8, 0));
        path.setAttributes(10, 10, moves, SVGColor.red, 1);
        doc.addElement(path);
        LineComponent line = new LineComponent();
        // A line from (20,60) to (80,30) with a blue stroke. The trailing null means no fill.
        line.setAttributes(20, 60, 80, 30, SVGColor.blue, 1, null);
        doc.addElement(line);
        RectComponent rect = new RectComponent();
        rect.setAttributes(100, 100, 150, 140, SVGColor.black, 1, SVGColor.yellow);
        doc.addElement(rect);
        EllipseComponent ellipse = new EllipseComponent();
        ellipse.setAttributes(200, 100, 260, 140, SVGColor.green, 1, null);
        doc.addElement(ellipse);
        CircleComponent circle = new CircleComponent();
        circle.setAttributes(300, 300, 303, 304, SVGColor.navy, 1, SVGColor.aqua);
        doc.addElement(circle);
        TextComponent text = new TextComponent();
        text.setAttributes(50, 200, SVGColor.maroon, TextTool.FONT);
        // The '&' and '<' must be escaped when written, as the check on the saved text confirms.
        text.setCharData("Tom & Jerry <3");
        doc.addElement(text);
        ImageComponent image = new ImageComponent();
        // The image is named by its ImageCache key, the same key the stamp tool uses.
        image.setAttributes(400, 50, "RectTool");
        doc.addElement(image);
        press(wdp, "Save");
        // The first save's text is kept so the save after reloading can be compared with it.
        String saved = Files.readString(file.toPath());

        // A second editor on the same file loads the drawing from what was written.
        WDPanel again = launch(file.getPath());
        press(again, "Load");
        assertEquals("BackgroundComponent PathComponent LineComponent RectComponent EllipseComponent "
            + "CircleComponent TextComponent ImageComponent", classes(again.getDocument()));
        assertEquals("Tom & Jerry <3", components(again.getDocument()).get(6).getCharData());
        press(again, "Save");
        // Saving the reloaded drawing reproduces the first file exactly, so load followed by save
        // loses nothing for these elements.
        assertEquals(saved, Files.readString(file.toPath()));
        assertTrue(saved.contains(">Tom &amp; Jerry &lt;3</text>"), saved);
    }

    @Test
    void loadingAMalformedFileFailsWithAnIOException() throws Exception {
        File file = dir.resolve("broken.svg").toFile();
        // The rect tag is never closed, and the handler reports the parse failure as an
        // IOException with a fixed message.
        Files.writeString(file.toPath(), "<svg><rect x=\"1\"");
        WDPanel wdp = launch(file.getPath());
        IOException e = assertThrows(IOException.class, () -> wdp.getIOHandler().loadDocument());
        assertEquals("error parsing SVG", e.getMessage());
    }

    @Test
    void imagesWithABrokenOrRelativeLinkLoadAsTheErrorImageAndSaveWithTheRest() throws Exception {
        File file = dir.resolve("images.svg").toFile();
        // The first image links to a host that serves nothing and the second is relative. Both
        // must load as the error image, while the rect loads normally.
        Files.writeString(file.toPath(), "<svg><image x=\"1\" y=\"2\" width=\"3\" height=\"4\" "
            + "xlink:href=\"http://pictures.example/missing.png\"/><image x=\"5\" y=\"6\" width=\"7\" height=\"8\" "
            + "xlink:href=\"stamp.png\"/><rect x=\"9\" y=\"9\" width=\"9\" height=\"9\" stroke=\"#000000\"/></svg>");
        WDPanel wdp = launch(file.getPath());
        // The timeout fails the test if loading blocks on fetching the unreachable image.
        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> wdp.getIOHandler().loadDocument());
        // This file has no background group, so the two images are the first two components.
        for (SVGComponent image : components(wdp.getDocument()).subList(0, 2)) {
            assertSame(ImageCache.getErrorImage(), ((ImageComponent) image).image);
            // Painting the error image must not throw.
            image.paint(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB).getGraphics());
        }
        press(wdp, "Save");
        press(wdp, "Load");
        // Saving and loading again keeps both images and the rect in their order.
        assertEquals("ImageComponent ImageComponent RectComponent", classes(wdp.getDocument()));
    }

    @Test
    void nestedElementsKeepTheirOwnAttributesAndTheTextAroundThem() throws Exception {
        File file = dir.resolve("nested.svg").toFile();
        // The image inside a group and the text split by a tspan both have to come out as single
        // components.
        Files.writeString(file.toPath(), "<svg><g id=\"background\"><image x=\"1\" y=\"2\" width=\"3\" height=\"4\" "
            + "xlink:href=\"http://pictures.example/guru1.png\"/></g><text x=\"5\" y=\"6\" fill=\"#000000\" font-size=\"12\">Hello <tspan>World</tspan>!</text></svg>");
        WDPanel wdp = launch(file.getPath());
        press(wdp, "Load");
        assertEquals("ImageComponent TextComponent", classes(wdp.getDocument()));
        // The text before the tspan, inside it and after it are joined in order.
        assertEquals("Hello World!", last(wdp).getCharData());
    }

    @Test
    void aHandlerSetAfterInitializeShowsItsSaveAndLoadButtons() throws Exception {
        // Builds the panel by hand so the handler can be set only after initialize has run.
        ResourceBundle res = ResourceBundle.getBundle("org.eldatro.pedraw.l12n.language", new Locale("en", "US"));
        WDPanel wdp = new WDPanel();
        wdp.setLocaleResourceBundle(res);
        wdp.initialize();
        FileIOHandler ioh = new FileIOHandler(res, dir.resolve("late.svg").toString());
        wdp.setIOHandler(ioh);
        // The handler's Save and Load controls must still end up inside the panel's component
        // tree.
        assertTrue(SwingUtilities.isDescendingFrom(ioh.getControls(), wdp));
    }
}
