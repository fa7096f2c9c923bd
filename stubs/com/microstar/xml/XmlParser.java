/*
 * Stand-in for the XmlParser class of the com.microstar.xml parser, which no package registry
 * serves. It hands the parsing on to the JDK's namespace-unaware SAX parser and reports each
 * start tag as attribute calls followed by startElement, as SVGHandler expects.
 */
package com.microstar.xml;

import java.io.Reader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParser {
    HandlerBase handler;

    public void setHandler(HandlerBase handler) {
        this.handler = handler;
    }

    /** Parses the whole document from the reader; a malformed document throws. */
    public void parse(String systemId, String publicId, Reader reader) throws Exception {
        InputSource source = new InputSource(reader);
        source.setSystemId(systemId);
        source.setPublicId(publicId);
        SAXParserFactory.newInstance().newSAXParser().parse(source, new DefaultHandler() {
            public InputSource resolveEntity(String pubId, String sysId) {
                Object entity = handler.resolveEntity(pubId, sysId);
                return entity == null ? null : new InputSource((Reader) entity);
            }

            public void startElement(String uri, String localName, String qName, Attributes atts) {
                for (int i = 0; i < atts.getLength(); i++) {
                    handler.attribute(atts.getQName(i), atts.getValue(i), true);
                }
                handler.startElement(qName);
            }

            public void endElement(String uri, String localName, String qName) {
                handler.endElement(qName);
            }

            public void characters(char[] ch, int start, int length) {
                handler.charData(ch, start, length);
            }
        });
    }
}
