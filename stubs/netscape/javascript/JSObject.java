/*
 * Stand-in for the browser's netscape.javascript.JSObject, the page window an applet reads.
 * There is no browser here: the window and its members are plain objects with nothing behind
 * them. JDK 17's own jdk.jsobject module hides this class unless the JVM runs with
 * --limit-modules java.se.
 */
package netscape.javascript;

import java.applet.Applet;

public class JSObject {

    /** The window of the page that hosts the applet. */
    public static JSObject getWindow(Applet applet) {
        return new JSObject();
    }

    /** A named member of this page object, such as the window's "document". */
    public Object getMember(String name) {
        return new JSObject();
    }
}
