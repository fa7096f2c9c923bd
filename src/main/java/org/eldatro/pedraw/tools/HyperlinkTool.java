package org.eldatro.pedraw.tools;

import java.awt.Color;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.eldatro.pedraw.DrawPanel;
import org.eldatro.pedraw.SVGColor;

/**
 * Tool that places a web address as blue text. It is saved as a text element.
 */
public class HyperlinkTool extends TextTool {

    public HyperlinkTool(DrawPanel d, ResourceBundle rb) {
        super(d, rb);
        // links are always blue, so there is no color to choose
        controls = new JPanel();
    }

    public String getLabel() {
        return resources.getString("HYPERLINK_TOOL");
    }

    String getPromptKey() {
        return "LINK_PROMPT";
    }

    Color getTextColor() {
        return SVGColor.blue;
    }
}
