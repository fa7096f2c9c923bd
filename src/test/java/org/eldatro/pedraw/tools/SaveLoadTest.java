package org.eldatro.pedraw.tools;

import static org.eldatro.pedraw.TestEditor.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.eldatro.pedraw.SVGColor;
import org.eldatro.pedraw.SVGDocument;
import org.eldatro.pedraw.WDPanel;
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
        PathComponent path = new PathComponent();
        Vector moves = new Vector();
        moves.add(new Point(5, -3));
        moves.add(new Point(-8, 0));
        path.setAttributes(10, 10, moves, SVGColor.red, 1);
        doc.addElement(path);
        LineComponent line = new LineComponent();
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
        text.setCharData("Tom & Jerry <3");
        doc.addElement(text);
        ImageComponent image = new ImageComponent();
        image.setAttributes(400, 50, "RectTool");
        doc.addElement(image);
        press(wdp, "Save");
        String saved = Files.readString(file.toPath());

        WDPanel again = launch(file.getPath());
        press(again, "Load");
        assertEquals("BackgroundComponent PathComponent LineComponent RectComponent EllipseComponent "
            + "CircleComponent TextComponent ImageComponent", classes(again.getDocument()));
        assertEquals("Tom & Jerry <3", components(again.getDocument()).get(6).getCharData());
        press(again, "Save");
        assertEquals(saved, Files.readString(file.toPath()));
        assertTrue(saved.contains(">Tom &amp; Jerry &lt;3</text>"), saved);
    }

    @Test
    void loadingAMalformedFileFailsWithAnIOException() throws Exception {
        File file = dir.resolve("broken.svg").toFile();
        Files.writeString(file.toPath(), "<svg><rect x=\"1\"");
        WDPanel wdp = launch(file.getPath());
        IOException e = assertThrows(IOException.class, () -> wdp.getIOHandler().loadDocument());
        assertEquals("error parsing SVG", e.getMessage());
    }
}
