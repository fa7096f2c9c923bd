/*
 * Talks to a fileManager script on a configurable host through urlencoded HTTP form posts, for the
 * Sensemaker, draw and SVG tool names. Each public get or set method builds a body with
 * renderLoadPost or renderSavePost. Loads send it through fmInputStream, which returns the open
 * reply stream after its status line. Saves send it through fmPost, which reads and returns the
 * rest of the reply. All state is static: setHost must run before any request because it builds
 * fileManagerUrl, and its host is also sent as the wiseServer field and used by the URL rewriting
 * helpers.
 */
package org.eldatro.pedraw.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.logging.Logger;

/**
 *
 *  This class encapsulates the behaviors of loading/saving files in the WISE server. 
 *  
 *  
 */
public class WiseServer {
	private static final Logger logger = Logger
	.getLogger(WiseServer.class.getName());

	
    /**
     * Default host set by the constructor, and the name that masterUrl and localUrl swap with
     * localHost.
     */
    final static String MASTER_HOST = "master-host.example";
    /**
     * Holds whatever setHost last received, even when building the URL from it failed.
     */
    static String localHost;    
    /**
     * Null until setHost succeeds once; every request opens its connection from it.
     */
    static URL fileManagerUrl;
    static final int PATIENCE = 30;
    /**
     * Used as the URL path, so every tool and command goes to this one script and differs only by
     * form fields.
     */
    static final String FILEMANAGER_CGI = "/modules/fileManager.php";
    static final String WISEDRAW_TOOL    = "wisedraw1";
    static final String SVG_TOOL = "svg1";
    static final String SENSEMAKER_TOOL  = "sensemaker";

    // fileManager save archive parameters
    static final String ARCHIVE_NEVER    = "never";
    static final String ARCHIVE_DAILY    = "daily";
    static final String ARCHIVE_ALWAYS   = "always";

    // fileManager serverCmd parameters
    static final String SAVE_COMMAND     = "save";
    static final String LOAD_COMMAND     = "load";

    // Sensemaker filenames
    static final String SENSE_DISPLAY_FILENAME       = "working_data";
    static final String SENSE_LIBRARY_FILENAME       = "frame_library";
    static final String SENSE_EVIDENCE_FILENAME      = "evidence";

    // The library name takes the place of the filename
    static final String LIBRARY_FILENAME = "<library>";

    // MASTER (TEMPLATE) PROJECT
    static final String MASTER_ID = "0";
    // loads the latest index of a file
    public static final String LATEST_INDEX = "0";

    // USER AND PASSWORD FOR FILEMANAGER
    static final String USER_ID = "program";
    static final String PASSWORD = "PASSWORD_PLACEHOLDER";

    static final String USERPASS = USER_ID + ":" + PASSWORD;
    
    
	
    /**
     * begin initialization
     */
    public WiseServer () {
		// Because the host is static, creating an instance resets it to MASTER_HOST for every
		// caller, including handlers that set their own host earlier.
		setHost(MASTER_HOST);
    }

    /**
     * begin initialization
     */
    public static void setHost (String hostName) {
        localHost = hostName;
        logger.info("setHost(String) - LOCAL_HOST set to " + localHost);
        try {
        	// Builds an http URL with the given host, the default port, and FILEMANAGER_CGI as the
        	// path.
        	fileManagerUrl = new URL("http", localHost, FILEMANAGER_CGI);
        }
        catch (MalformedURLException e) {
            // The failure is only logged, and fileManagerUrl keeps its earlier value.
            logger.severe(e.toString());
        }
    }
    
    public static String getHost () {
        return localHost;
    }

    /**
     * Rewrite a host-agnostic url to point to the master host.
     */
    public static String masterUrl (String url) {
        // Every occurrence of the local host name is swapped, wherever it appears in url, not only
        // in its host part.
        return replace(localHost, MASTER_HOST, url);
     }
    /**
     * Rewrite a host-agnostic url to point to the local host.
     */
    public static String localUrl (String url) {
        if (url.charAt(0) == '/')
            return "http://" + localHost + url;
        return replace(MASTER_HOST, localHost, url);
    }
    /**
     * Translate all occurrences of old_segment to new_segment in data.
     */
    static String replace (String oldSegment, String newSegment, String data) {
        // Scans left to right without overlap. replace("ab", "X", "abcab") finds "ab" at 0,
        // appends "X" and jumps to 2; it then finds "ab" at 3, appends "cX" and jumps to 5; the
        // empty tail gives "XcX".
        StringBuffer out = new StringBuffer();
        int endKeep;
        int startKeep = 0;
        // An empty old segment would match at every position and never advance, so both empty
        // cases return data unchanged; an empty new segment therefore cannot delete text.
        if (oldSegment.length() < 1 || newSegment.length() < 1)
            return data;
        while (-1 != (endKeep = data.indexOf(oldSegment, startKeep))) {
            out.append(data.substring(startKeep, endKeep));
            out.append(newSegment);
            startKeep = endKeep + oldSegment.length();
        }
        out.append(data.substring(startKeep));
        return out.toString();
    }

    /**
     * get a sensemaker-encoded file
     */
    public static InputStream getSenseFile (String projectID, 
                                            String groupID, 
                                            String filename,
                                            String index) throws IOException {

        // The body carries the tool name, ids, file name, version index and current host; see
        // renderLoadPost.
        String request = renderLoadPost(SENSEMAKER_TOOL, projectID, 
                                        groupID, filename, index,
                                        localHost);
        try {
        	return fmInputStream(request);
        }
        catch (WiseFileManagerException wfm) {
        	// Only a non-OK reply triggers the retry against the MASTER_ID group. When that was
        	// already the group asked for, null is returned instead of an exception, so callers
        	// must check for null.
        	if (MASTER_ID.equals(groupID))
        		return null;
        	// otherwise
        	request = renderLoadPost(SENSEMAKER_TOOL, projectID, 
        							 MASTER_ID, filename, index,
                                     localHost);
        	return fmInputStream(request);
        }
    }

    /**
     * saves a sensemaker-encoded file
     */
    public static void setSenseFile (String projectID, 
                                     String groupID,
                                     String filename,
                                     byte [] file) throws IOException {

        // Every save in this class uses ARCHIVE_NEVER. The reply body that fmPost returns is
        // discarded here, so success means only that the status line began with OK.
        String request = renderSavePost(SENSEMAKER_TOOL, projectID,
                                        groupID, filename, ARCHIVE_NEVER, 
                                        localHost, file);
	fmPost(request);
   }

    /**
     * get a wisedraw file
     */
    public static InputStream getDrawFile (String projectID,
                                           String groupID,
                                           String filename,
                                           String index) throws IOException {

        String request = renderLoadPost(WISEDRAW_TOOL, projectID, 
                                        groupID, filename, index,
                                        localHost);

        // No master fallback here, unlike getSenseFile; a non-OK reply reaches the caller as
        // WiseFileManagerException.
        return fmInputStream(request);

    }

    public static void setDrawFile (String projectID,
                                    String groupID,
                                    String filename,
                                    byte [] file) throws IOException {

        String request = renderSavePost(WISEDRAW_TOOL, projectID,
                                        groupID, filename, ARCHIVE_NEVER,
                                        localHost, file);
	fmPost(request);
    }

    public static InputStream getDrawLibrary (String projectID) 
    throws IOException {

        // A project's library is stored under the MASTER_ID group, with LIBRARY_FILENAME in place
        // of a real file name, and always at the latest index.
        String request = renderLoadPost(WISEDRAW_TOOL, projectID, MASTER_ID, 
                                        LIBRARY_FILENAME, LATEST_INDEX,
                                        localHost);
        return fmInputStream(request);
    }

    /**
     * Saves a project's library file in one go.
     */
    public static void setDrawLibrary (String projectID, 
                                       byte [] file) throws IOException {

        String request = renderSavePost(WISEDRAW_TOOL, projectID, 
                                        MASTER_ID, LIBRARY_FILENAME,
                                        ARCHIVE_NEVER, localHost, file);

        fmPost(request);

    }

    /**
     * get a svg file
     */
    public static InputStream getSVGFile (String projectID,
                                          String groupID,
                                          String filename,
                                          String index) throws IOException {

    	logger.info("getSVGFile(String, String, String, String) - getSVGFile("
    			+ projectID + ", " + groupID + ", " + filename + ")");
    	
        String request = renderLoadPost(SVG_TOOL, projectID, 
                                        groupID, filename, index,
                                        localHost);

        // The caller gets the reply body after the status line as the SVG bytes and is responsible
        // for closing it.
        return fmInputStream(request);

    }

    public static void setSVGFile (String projectID,
                                   String groupID,
                                   String filename,
                                   byte [] file) throws IOException {

    	logger.info("setSVGFile(String, String, String, byte[]) - setSVGFile(" 
    			+ projectID + ", " + groupID + ", " + filename + ")");
    	
        String request = renderSavePost(SVG_TOOL, projectID, 
                                        groupID, filename, ARCHIVE_NEVER,
                                        localHost, file);
	fmPost(request);
    }

    
    static InputStream fmInputStream(String postData) throws IOException {
        // No request method is set here; HttpURLConnection switches to POST once output is
        // requested and written.
        URLConnection conn = fileManagerUrl.openConnection();
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
        OutputStream output = new BufferedOutputStream(conn.getOutputStream());
        DataOutputStream printout = new DataOutputStream(output);
        // writeBytes keeps only the low byte of each char, which is enough because the urlencoded
        // body is ASCII.
        printout.writeBytes(postData);
        printout.flush();
        printout.close();
        InputStream input = new BufferedInputStream(conn.getInputStream());
        DataInputStream readin = new DataInputStream(input);
        // The first line of the reply is the status. On OK the stream is returned just past it, so
        // the caller reads only the file content.
        String postStatus = readin.readLine();
        if (!postStatus.startsWith("OK")) {
            try {
                // Up to two more lines are added for context. Status "ERR" followed by "x" and end
                // of stream gives "ERR; x; null". A read error here is ignored so that the status
                // is still thrown.
                postStatus += "; " + readin.readLine() + "; " + readin.readLine();
            } catch (IOException e) { }
            readin.close();
            throw new WiseFileManagerException(postStatus);
        }
        return input;
    }
    /**
     * Posts a form variable dump to the fileManager over http. Response is
     * output to a DataInputStream where the status of the post is read.
     * All posts have in common:
     * - The HTTP POST method
     * - The file manager's url and mime type.
     */
    public static String fmPost(String postData)
    throws IOException {

        URLConnection conn = fileManagerUrl.openConnection();
        // A non-HTTP connection skips this and keeps its default method.
        if (conn instanceof HttpURLConnection) {
        	((HttpURLConnection)conn).setRequestMethod("POST");
		}
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

        OutputStream output = new BufferedOutputStream(conn.getOutputStream());
        DataOutputStream printout = new DataOutputStream(output);
        printout.writeBytes(postData);
        printout.flush();
        printout.close();

        InputStream input = new BufferedInputStream(conn.getInputStream());
        DataInputStream readin = new DataInputStream(input);

        /*
         * Checks the returned status line (first line) for an "OK".
         * If not attempt to read more lines for better informing the
         * exception.
         */
        String postStatus = readin.readLine();
        if (!postStatus.startsWith("OK")) {
            try {
                postStatus += "; " + readin.readLine() + "; " + readin.readLine();
            } catch (IOException e) { }
            readin.close();
            throw new WiseFileManagerException(postStatus);
        }

        /*
         * Otherwise, append the remainder of the string to "response" 
         * and return.
         */
        StringBuffer response = new StringBuffer();
        String nextLine;
        
        // Lines are joined with '\n', so a last line without a newline still gains one. A reply of
        // just the OK line yields an empty string.
        while ((nextLine = readin.readLine()) != null) {
            response.append(nextLine);
            response.append("\n");
        }

        readin.close();
        return response.toString();
    }
    
   /**
    * tool, projectID, groupID and fileName are URL-encoded. archive and wiseServer are appended as
    * given, and the file travels Base64-encoded, then URL-encoded, in the base64 field.
    */
   static String renderSavePost (String tool,
                                  String projectID, 
							      String groupID, 
							      String filename, 
							      String archiveLevel, 
							      String wiseServer,
                                  byte [] file)
	{

    	StringBuffer postData = new StringBuffer();
		postData.append("tool=" + URLEncoder.encode(tool));
		postData.append("&projectID=" + URLEncoder.encode(projectID));
		postData.append("&groupID=" + URLEncoder.encode(groupID));
		postData.append("&fileName=" + URLEncoder.encode(filename));
		postData.append("&cmd=" + SAVE_COMMAND);
		postData.append("&archive=" + archiveLevel);
		postData.append("&wiseServer=" + wiseServer);
		// Base64 text can contain '+', '/' and '='. URL encoding turns them into %2B, %2F and %3D,
		// so the form parser gives the server the Base64 unchanged.
		postData.append("&base64=" + URLEncoder.encode(Base64.encode(file)));

		return postData.toString();
	}
    
    static String renderLoadPost (String tool, 
                                   String projectID, 
                                   String groupID,
                                   String filename, 
                                   String index,
                                   String wiseServer)
	{

		StringBuffer postData = new StringBuffer();
		postData.append("tool=" + URLEncoder.encode(tool));
		postData.append("&projectID=" + URLEncoder.encode(projectID));
		postData.append("&groupID=" + URLEncoder.encode(groupID));
		postData.append("&fileName=" + URLEncoder.encode(filename));
		postData.append("&cmd=" + LOAD_COMMAND);
		// index and wiseServer are appended without encoding, so they must not contain '&', '=' or
		// spaces.
		postData.append("&index=" + index);
		postData.append("&wiseServer=" + wiseServer);

		return postData.toString();
	}

    static String lastSavedFile;
    
 }
