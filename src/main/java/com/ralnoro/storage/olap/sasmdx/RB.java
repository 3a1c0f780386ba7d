package com.ralnoro.storage.olap.sasmdx;

import java.util.ResourceBundle;

public class RB {
    private static final ResourceBundle bundle = ResourceBundle
            .getBundle("com.ralnoro.storage.olap.sasmdx.Messages"); //$NON-NLS-1$

    /**
     * Returns the message prefix + key of this package's messages.
     */
    public static String getStringResource(String prefix, String key) {
        // A key missing from the bundle throws MissingResourceException.
        return bundle.getString(prefix + key);
    }
}
