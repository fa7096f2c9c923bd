package org.eldatro.pedraw;

/**
 * Implemented by components that are written as SVG elements.
 */
public interface SVGSyntax {
    /** The name of the SVG element, such as "rect". */
    String getSVGTag();
}
