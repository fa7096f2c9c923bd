/*
 * Exercises WiseServer's static calls against the file manager set up by TestEditor.web. It stores
 * and reads SVG files, draw files, a draw library and sense files. It checks the master-group
 * fallback for sense files, the raw form post and its reply, and the rewriting of URLs between the
 * local and master hosts.
 */
package org.eldatro.pedraw.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eldatro.pedraw.TestEditor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** WiseServer's public calls against the fileManager of the web stand-in. */
class WiseServerTest {
    /** Its Base64 holds a '+', which the form must carry as such. */
    static final byte[] DATA = "a+b/c\nline two >>>".getBytes(StandardCharsets.UTF_8);

    @BeforeEach
    void pointAtTheStandIn() throws Exception {
        TestEditor.web();
        WiseServer.setHost("fm.example");
    }

    /**
     * Reads the whole stream and decodes it as UTF-8.
     */
    static String read(InputStream in) throws Exception {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    void eachKindOfFileIsStoredUnderItsOwnToolAndComesBackWhole() throws Exception {
        // Same project, group and name for all three kinds. Each get still returns its own bytes,
        // so the files are kept apart by tool.
        WiseServer.setSVGFile("3", "1", "f", DATA);
        WiseServer.setDrawFile("3", "1", "f", "draw".getBytes());
        WiseServer.setDrawLibrary("3", "library".getBytes());
        assertEquals(new String(DATA, StandardCharsets.UTF_8), read(WiseServer.getSVGFile("3", "1", "f", "0")));
        assertEquals("draw", read(WiseServer.getDrawFile("3", "1", "f", "0")));
        assertEquals("library", read(WiseServer.getDrawLibrary("3")));
        // The draw file exists only in group "1", so asking for it in group "2" throws rather than
        // finding it elsewhere.
        assertThrows(WiseFileManagerException.class, () -> WiseServer.getDrawFile("3", "2", "f", "0"));
    }

    @Test
    void aSenseFileMissingInTheGroupIsReadFromTheMasterGroup() throws Exception {
        // The frame library is stored only in group "0". Group "7" reads that copy until it has
        // its own, and then the own copy wins.
        WiseServer.setSenseFile("4", "0", "frame_library", "master".getBytes());
        assertEquals("master", read(WiseServer.getSenseFile("4", "7", "frame_library", "0")));
        WiseServer.setSenseFile("4", "7", "frame_library", "own".getBytes());
        assertEquals("own", read(WiseServer.getSenseFile("4", "7", "frame_library", "0")));
        // A sense file missing from group "0" itself gives null. The same file missing from group
        // "7" throws once no copy turns up.
        assertNull(WiseServer.getSenseFile("4", "0", "evidence", "0"));
        assertThrows(WiseFileManagerException.class, () -> WiseServer.getSenseFile("4", "7", "evidence", "0"));
    }

    @Test
    void fmPostAnswersWhatFollowsTheStatusLine() throws Exception {
        WiseServer.setSVGFile("5", "1", "g", "one\r\ntwo".getBytes());
        // renderLoadPost builds the form for a load, and fmPost sends it and returns the reply
        // after its status line.
        String load = WiseServer.renderLoadPost(WiseServer.SVG_TOOL, "5", "1", "g", "0", "fm.example");
        // CRLF line ends come back as "\n" and the last line gains one too, so "one\r\ntwo"
        // becomes "one\ntwo\n".
        assertEquals("one\ntwo\n", WiseServer.fmPost(load));
        String missing = WiseServer.renderLoadPost(WiseServer.SVG_TOOL, "5", "1", "none", "0", "fm.example");
        // A load of a name that was never stored makes fmPost throw.
        assertThrows(WiseFileManagerException.class, () -> WiseServer.fmPost(missing));
    }

    @Test
    void urlsAreRewrittenBetweenTheLocalAndTheMasterHost() {
        // A path starting with "/" gets the local host put in front. A URL on the master host is
        // moved to the local host, and masterUrl does the reverse.
        assertEquals("http://fm.example/pics/a.png", WiseServer.localUrl("/pics/a.png"));
        assertEquals("http://fm.example/a", WiseServer.localUrl("http://master-host.example/a"));
        assertEquals("http://master-host.example/a", WiseServer.masterUrl("http://fm.example/a"));
    }
}
