/*
 * Signals that the fileManager replied without a leading OK status line.
 */
package org.eldatro.pedraw.io;

import java.io.IOException;

public class WiseFileManagerException extends IOException {
    private static final long serialVersionUID = 1L;

    WiseFileManagerException(String message) {
	super(message);
    }
}
