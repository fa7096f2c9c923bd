/*
 * Converts between java.awt.Color and SVG color values. At class load, a static block registers
 * the sixteen public constants under their keyword names, and fromSVG looks names up in that table
 * after it handles null, "none" and the "#" hex form. toSVG always writes six hex digits, so a
 * keyword color comes back as hex, not as its name.
 */
package org.eldatro.pedraw;

import java.awt.Color;
import java.util.Hashtable;

/**
 * The sixteen basic SVG color keywords, and conversion between Colors and SVG color values.
 */
public class SVGColor {
    public static final Color black = new Color(0x000000);
    public static final Color silver = new Color(0xc0c0c0);
    public static final Color gray = new Color(0x808080);
    public static final Color white = new Color(0xffffff);
    public static final Color maroon = new Color(0x800000);
    public static final Color red = new Color(0xff0000);
    public static final Color purple = new Color(0x800080);
    public static final Color fuchsia = new Color(0xff00ff);
    public static final Color green = new Color(0x008000);
    public static final Color lime = new Color(0x00ff00);
    public static final Color olive = new Color(0x808000);
    public static final Color yellow = new Color(0xffff00);
    public static final Color navy = new Color(0x000080);
    public static final Color blue = new Color(0x0000ff);
    public static final Color teal = new Color(0x008080);
    public static final Color aqua = new Color(0x00ffff);

    /**
     * Keys are the lowercase keyword strings, and lookup matches them exactly, so "Red" or "RED"
     * is not found.
     */
    static final Hashtable colorForName = new Hashtable();

    static {
        // names and colors are parallel arrays: entry i of one pairs with entry i of the other, so
        // both must keep the same order and length.
        String[] names = {"black", "silver", "gray", "white", "maroon", "red", "purple", "fuchsia",
            "green", "lime", "olive", "yellow", "navy", "blue", "teal", "aqua"};
        Color[] colors = {black, silver, gray, white, maroon, red, purple, fuchsia,
            green, lime, olive, yellow, navy, blue, teal, aqua};
        for (int i = 0; i < names.length; i++) {
            colorForName.put(names[i], colors[i]);
        }
    }

    /** The color as SVG writes it, "#rrggbb". */
    public static String toSVG(Color c) {
        // getRGB puts alpha in the top byte, and the mask drops it. For example, opaque red
        // 0xffff0000 becomes 0xff0000 and prints "#ff0000", and %06x pads navy to "#000080".
        return String.format("#%06x", c.getRGB() & 0xffffff);
    }

    /**
     * Reads "#rrggbb" or one of the sixteen names. "none" and null give null, which means no
     * color; anything else throws IllegalArgumentException.
     */
    public static Color fromSVG(String value) {
        if (value == null || value.equals("none")) {
            return null;
        }
        if (value.startsWith("#")) {
            // Text after "#" that is not hex throws NumberFormatException, which is itself an
            // IllegalArgumentException, so callers need only one catch.
            return new Color(Integer.parseInt(value.substring(1), 16));
        }
        Color c = (Color) colorForName.get(value);
        if (c == null) {
            throw new IllegalArgumentException("unknown SVG color: " + value);
        }
        return c;
    }
}
