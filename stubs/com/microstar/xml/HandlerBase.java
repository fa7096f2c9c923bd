/*
 * Stand-in for the HandlerBase class of the com.microstar.xml parser, which no package registry
 * serves. It holds only the callbacks SVGHandler overrides; XmlParser calls them.
 */
package com.microstar.xml;

public class HandlerBase {

    /** Returns a Reader for the entity's text, or null to let the parser fetch it. */
    public Object resolveEntity(String publicId, String systemId) {
        return null;
    }

    public void attribute(String name, String value, boolean isSpecified) {
    }

    public void startElement(String elname) {
    }

    public void endElement(String elname) {
    }

    public void charData(char[] ch, int start, int length) {
    }
}
