package org.eldatro.pedraw.tools;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Dictionary;

import org.eldatro.pedraw.SVGColor;

/**
 * Component that draws a String (intended for the text tool).
 * <p>
 * Stores the text itself in cdata, while font and color are stored in
 * appropriately named variables.  Draw position is stored in bounds,
 * as with all SVGComponent subclasses.  However, the custom
 * y_offset is used to compensate for the fact that y-coordinate in
 * an SVG text tag <b>x="10" y="10"</b> denotes the baseline
 * of the text, while for most other SVG elements, the
 * coordinates are stored at the <i>top</i> corner of the bounding
 * rectangle.
 * <p>
 * The bounding rectangle of the text element is therefore placed
 * just above (y offset=y_offset) the baseline of the text.
 * y_offset is calculated from FontMetrics.
 */
public class TextComponent extends SVGComponent {

	private static final long serialVersionUID = 1L;

	// attributes
	Color fill_color;
	Font font;

	// CDATA - the char data of the text tag
	String cdata;

	/**
	 * Font ascent in pixels. The top of bounds is the baseline minus y_offset, so a baseline of
	 * y=50 with an ascent of 12 gives bounds.y=38.
	 */
	int y_offset;

	void setAttributes(
		final int x0,
		final int y0,
		final Color fc,
		final Font f) {
		fill_color = fc;
		// The font must be set before initBlank, which measures text with it.
		font = f;
		initBlank(x0, y0);
	}

	/**
	 * Expects x, y and font-size as decimal strings and fill in SVG colour form. A missing or
	 * non-numeric value makes parseInt throw NumberFormatException. Only the size is read; the
	 * family is always plain SansSerif.
	 */
	public void setAttributes(final Dictionary at) {
		final int x0 = Integer.parseInt((String) at.get("x")),
			y0 = Integer.parseInt((String) at.get("y"));
		final Color fc = SVGColor.fromSVG((String) at.get("fill"));
		final int fontSize = Integer.parseInt((String) at.get("font-size"));

		fill_color = fc;
		font = new Font("SansSerif", Font.PLAIN, fontSize);
		initBlank(x0, y0);
	}

	/**
	 * Initializes a TextComponent with placeholder char data,
	 * located to (x0, y0).
	 *
	 * Used by setAttributes.
	 */
	private void initBlank(final int x0, final int y0) {
		// The placeholder text only sizes the first bounding box; setCharData later replaces it
		// and resizes the box.
		cdata = "blank cdata";

		// the bounding box is sized to the placeholder char data
		final FontMetrics fm =
		    Toolkit.getDefaultToolkit().getFontMetrics(font);
		y_offset = fm.getAscent();
		// y0 is the SVG baseline. The box top is moved up by the ascent, and paint and
		// getAttributes add it back.
		final Rectangle bounds =
		    new Rectangle(x0, y0 - y_offset,
		                  fm.stringWidth(cdata), fm.getHeight());
		setBounds(bounds);
	}

	/**
	 * Sets the char data of this text component.
	 * <p>
	 * Adjusts the Rectangle <b>bounds</b> to fit the <i>y_offset</i>
	 * and the width and height of the new char data.
	 *
	 * @param s String containing the new char data
	 */
	public void setCharData(String s) {
		// set cdata
		cdata = s;

		// adjust bounding box (x-offset unchanged)
		final FontMetrics fm =
		    Toolkit.getDefaultToolkit().getFontMetrics(font);
		y_offset = fm.getAscent();
		// The old top-left corner is kept, so the baseline stays at oldBounds.y + y_offset while
		// the font is unchanged.
		final Rectangle oldBounds = getBounds();
		final Rectangle bounds =
		    new Rectangle(oldBounds.x, oldBounds.y,
		                  fm.stringWidth(cdata), fm.getHeight());
		setBounds(bounds);
	}

	public void paint(final Graphics g) {
		final Rectangle b = getBounds();
		g.setColor(fill_color);
		g.setFont(font);
		// Draws on the baseline, which is the top of bounds plus the ascent.
		g.drawString(cdata, b.x, b.y + y_offset);
	}

	Dictionary getAttributes() {
		final Dictionary at = super.getAttributes();

		final Rectangle bounds = getBounds();
		at.put("x", new Integer(bounds.x));
		// Writes the baseline back, reversing the subtraction in initBlank, so saving and loading
		// keeps the same y.
		at.put("y", new Integer(bounds.y + y_offset));
		at.put("font-size", new Integer(font.getSize()));
		at.put("fill", SVGColor.toSVG(fill_color));
		return at;
	}

	public String getSVGTag() {
		return "text";
	}

	/** 
	 * Returns the char data of this TextComponent.
	 *
	 * @return String containing the char data
	 */
	String getCharData() {
		return cdata;
	}
}
