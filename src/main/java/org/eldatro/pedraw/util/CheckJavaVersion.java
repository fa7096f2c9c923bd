package org.eldatro.pedraw.util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JLabel;

/**
 * Applet that checks the installed Java version and points the
 * user to an upgrade page if it is too old.
 */
public class CheckJavaVersion extends JApplet {

	private static final long serialVersionUID = 1L;

	// applet parameter support
	static final String[][] pinfo = {
	    {"minJavaVersion", "string", "minimum Java version (eg. 1.1.4)"},
	    {"minMRJVersion",  "string", "minimum MRJ version (eg. 2.2.4)"},
	    {"updateCGI",      "string", "url to receive GET query if Java needs upgrading"},
        {"printDebugInfo", "string", "(optional) if set, prints info to console" },
	};

	/**
	 * These keys are only printed by debugInfo.
	 */
	static String[] propKeys = {
	    "browser.version",
	    "java.vendor",
	    "java.version",
	    "mrj.version",
	    "os.name",
	    "os.arch",
	    "os.version"
	};

	// data read from environment
	VersionNumber presentJava;
	VersionNumber presentMRJ;
	VersionNumber requiredJava;
	VersionNumber requiredMRJ;

	VersionNumber presentOS;

	// "classic", "osx", "win" or "other" (other may indicate java unavailable)
	String os;
	URL updateURL;

	/**
	 * Invoked when the applet is launched.
	 * <p>
	 * Calls probeEnvironment, mustUpdate,
	 * buildURL and showDocument as neccessary.
	 */
	public void init() {
		setLayout(new BorderLayout());
		probeEnvironment();

		// A malformed update URL aborts init with a RuntimeException wrapping the
		// MalformedURLException.
		try {
			// Must follow probeEnvironment, because the query string carries the probed versions
			// and os.
			buildURL();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		debugInfo();

		setLayout(new FlowLayout());
		if (mustUpdate()) {
			add(new JLabel("Please upgrade your Java version:"));
			add(new JLabel(updateURL.toString()));
			// Opens the update page in a browser window or frame named "updateJava".
			getAppletContext().showDocument(updateURL, "updateJava");
		} else {
			add(new JLabel("Your Java version is OK."));
		}
		validate();
	}

	/**
	 * Returns information about the applet parameters.
	 *
	 * @return list of parameter names, value types (= String)
	 * and descriptions.
	 */
	public String[][] getParameterInfo() {
		return pinfo;
	}

	void debugInfo() {
		// return if not debugging
		if(getParameter("printDebugInfo") == null) return;

		System.out.println( "debugInfo() - CheckJavaVersion:" );

		System.out.println( "debugInfo() - presentJava = " + presentJava );
		System.out.println( "debugInfo() - requiredJava = " + requiredJava );
		System.out.println( "debugInfo() - presentMRJ = " + presentMRJ );
		System.out.println( "debugInfo() - requiredMRJ = " + requiredMRJ );
		System.out.println( "debugInfo() - updateURL = " + updateURL );

		System.out.println( "debugInfo() - System properties:" );
		for( int i = 0; i < propKeys.length; i++ ) {
			String value = null;
			try {
				// getProperty can throw a SecurityException in a restricted applet; the value is
				// then printed as null.
				value = System.getProperty(propKeys[i]);
			} catch( Exception e ) {
			}
			System.out.println(
				"debugInfo()" + propKeys[i] + ": " + value );
		}

		System.out.println( "debugInfo() - os: " + os );
	}

	/**
	 * Gather system information.
	 * <p>
	 * Checks the programmer-supplied versions against those
	 * present on the user's system.  The results of the check
	 * are available as os (classic, osx, win, other),
	 * presentJava, presentMRJ, requiredJava,
	 * requiredMRJ (VersionNumber instances).
	 */
	void probeEnvironment() {
		String osname = System.getProperty("os.name");
		String osarch = System.getProperty("os.arch");
		String osversion = System.getProperty("os.version");
		String javavendor = System.getProperty("java.vendor");
		// Linux versions such as 6.1.0-13-amd64 are not x.y.z; presentOS then stays null.
		try {
			presentOS = new VersionNumber( osversion );
		} catch (Exception ex) {
			System.err.println("probeEnvironment() - Error in os.version property :: " + ex);
		}

		// Mac OS versions below 10 count as classic: os.version 9.2.2 gives "classic", and 10.4.11
		// gives "osx".
		if (osname.startsWith("Mac")) {
			if(presentOS.lessThan( new VersionNumber("10") )) {
				os = "classic";
			} else {
				os = "osx";
			}
		} else if(osname.startsWith("Windows")) {
			os = "win";
		} else {
			os = "other";
		}

		// Get 'minJavaVersion' parameter
		try {
			String str = getParameter("minJavaVersion");
			// A missing parameter makes the constructor throw; requiredJava stays null, the
			// error is logged, and mustUpdate asks for no upgrade.
			requiredJava = new VersionNumber(str);
		} catch (Exception ex) {
			System.err.println(
				"probeEnvironment() - Error in 'minJavaVersion' parameter :: " + ex);
		}

		// get java version from system
		try {
			presentJava = new VersionNumber(System.getProperty("java.version"));
		} catch (Exception ex) {
			System.err.println( "probeEnvironment() - Error getting java.version property :: " + ex);
		}

		// Get 'minMRJVersion' parameter
		try {
			String str = getParameter("minMRJVersion");
			requiredMRJ = new VersionNumber(str);
		} catch (Exception ex) {
			System.err.println("probeEnvironment() - Error in 'minMRJVersion' parameter :: " + ex);
		}

		try {
			// Outside MRJ the property is null, so the constructor throws and presentMRJ stays
			// null.
			presentMRJ = new VersionNumber(System.getProperty("mrj.version"));
		} catch (Exception e) {
			// MRJVersion of null indicates a non-MRJ platform
			// this is handled by mustUpdate()
		}

		// Netscape on Mac is assumed to provide Java 1.0.2
		boolean isMac = os.equals("classic") || os.equals("osx");
		// Replaces any version reported by the system whenever a Netscape VM runs on a Mac.
		if (isMac && javavendor.startsWith("Netscape")) {
			presentJava = new VersionNumber("1.0.2");
		}
	}

	/**
	 * Determines whether the user needs a Java upgrade.
	 * <p>
	 * Requires probeEnvironment to be run prior to the call.
	 */
	boolean mustUpdate(){
		// presentJava must be non-null here; without a required version no upgrade is asked for.
		boolean oldJRE = (requiredJava != null)
			? presentJava.lessThan(requiredJava) : false;

		// If presentMRJ is set, check upgrade is necessary, else not
		boolean oldMRJ = (presentMRJ != null)
			? presentMRJ.lessThan(requiredMRJ) : false;

		if(! oldJRE && ! oldMRJ)
			return false;

		return true;
	}

	/**
	 * Build a URL with CGI parameters to query for Java upgrade.
	 */
	void buildURL() throws MalformedURLException {
		String updateCGI = getParameter("updateCGI");
		StringBuffer urlb = new StringBuffer(updateCGI);

		// A "?" is added only when the base has no query, and every parameter then starts with
		// "&". For example, "up.cgi" becomes "up.cgi?&presentJava=1.4.2&…". A null version is
		// written as "null".
		if(updateCGI.indexOf("?") == -1) urlb.append("?");
		urlb.append("&presentJava="); urlb.append(presentJava);
		urlb.append("&presentMRJ="); urlb.append(presentMRJ);
		urlb.append("&requiredJava="); urlb.append(requiredJava);
		urlb.append("&requiredMRJ="); urlb.append(requiredMRJ);
		urlb.append("&os="); urlb.append(os);
		urlb.append("&osversion="); urlb.append(presentOS);
		// Resolved against the document base, so updateCGI may be relative to the page.
		updateURL = new URL(getDocumentBase(), urlb.toString());
	}

	/**
	 * Class to represent x.y.z version numbers.
	 * Supply constructor with a string in x.y.z format to set the
	 * object's state.  The method lessThan() compares version
	 * numbers.
	 */
	class VersionNumber {
		/**
		 * Parts that are not given stay 0, so "1.4" reads as 1.4.0.
		 */
		int major, minor, fixe;

		public VersionNumber (String s) {
			// Both "." and "_" separate parts, so "1.4.2_05" reads as 1.4.2 and any tokens after
			// the third are ignored. A non-numeric part such as "0-beta" makes parseInt throw
			// NumberFormatException.
			StringTokenizer st = new StringTokenizer(s, "._", false);
			major = Integer.parseInt(st.nextToken());
			if (st.hasMoreTokens())
				minor = Integer.parseInt(st.nextToken());
			if (st.hasMoreTokens())
				fixe = Integer.parseInt(st.nextToken());
		}

		/**
		 * Compares major, then minor, then fixe. Equal versions are not less than each other.
		 */
		public boolean lessThan(VersionNumber vn){
			if(major != vn.major){
				if(major < vn.major) return true;
				else return false;
			} else if(minor != vn.minor){
				if(minor < vn.minor) return true;
				else return false;
			}else if(fixe != vn.fixe){
				if(fixe < vn.fixe) return true;
				else return false;
			} else return false;
		}

		public String toString(){
			return new StringBuffer().append(major).append(".").append(minor).append(".").append(fixe).toString();
		}
	}
}
