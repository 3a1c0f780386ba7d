package com.ralnoro.storage.olap;

public class OLAPUtil {
    /**
     * Returns the message of the exception, or its class name when it has none.
     */
    public static String getExceptionMessage(Exception ex) {
        String message = ex.getMessage();
        // This never returns null, so callers can always build a message from it.
        return message == null ? ex.getClass().getName() : message;
    }
}
