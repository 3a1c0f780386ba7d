/*
 * Stand-in for the platform's IOM client class IMDDataSet_1_2Helper: narrows an object reference to IMDDataSet_1_2.
 */
package com.ralnoro.iom.SASMDX;

import org.omg.CORBA.BAD_PARAM;

public final class IMDDataSet_1_2Helper {
    /**
     * A generated CORBA helper also accepts an object whose _is_a confirms the interface and wraps
     * it in a stub. This stub accepts only objects that implement the Java interface.
     */
    public static IMDDataSet_1_2 narrow(org.omg.CORBA.Object object) {
        if (object == null || object instanceof IMDDataSet_1_2)
            return (IMDDataSet_1_2) object;
        throw new BAD_PARAM("Not an IMDDataSet_1_2: " + object.getClass().getName()); //$NON-NLS-1$
    }
}
