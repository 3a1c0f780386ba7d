/*
 * Stand-in for the platform's IOM client class IMDXServerHelper: narrows an object reference to IMDXServer.
 */
package com.ralnoro.iom.SASMDX;

import org.omg.CORBA.BAD_PARAM;

public final class IMDXServerHelper {
    /**
     * A generated CORBA helper also accepts an object whose _is_a confirms the interface, wrapping
     * it in a stub. This stub requires the Java interface.
     */
    public static IMDXServer narrow(org.omg.CORBA.Object object) {
        if (object == null || object instanceof IMDXServer)
            return (IMDXServer) object;
        throw new BAD_PARAM("Not an IMDXServer: " + object.getClass().getName()); //$NON-NLS-1$
    }
}
