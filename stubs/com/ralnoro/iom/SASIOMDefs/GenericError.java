/*
 * Stand-in for the platform's IOM client type GenericError: the error an IOM server call reports.
 */
package com.ralnoro.iom.SASIOMDefs;

import org.omg.CORBA.UserException;

public final class GenericError extends UserException {
    private static final long serialVersionUID = 1L;

    public GenericError(String message) {
        super(message);
    }
}
