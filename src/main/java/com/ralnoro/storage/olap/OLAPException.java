/*
 * Checked exception of the OLAP layer, built from a message, a cause or both; the two-argument
 * constructor takes the cause first.
 */
package com.ralnoro.storage.olap;

public class OLAPException extends Exception {
    private static final long serialVersionUID = 1L;

    public OLAPException(String message) {
        super(message);
    }

    public OLAPException(Throwable cause) {
        super(cause);
    }

    public OLAPException(Throwable cause, String message) {
        super(message, cause);
    }
}
