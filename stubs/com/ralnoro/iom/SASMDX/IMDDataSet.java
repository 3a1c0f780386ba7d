/*
 * Stand-in for the platform's IOM client interface IMDDataSet: the data set an MDX query answers,
 * held on the OLAP server.
 */
package com.ralnoro.iom.SASMDX;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import org.omg.CORBA.IntHolder;

public interface IMDDataSet extends org.omg.CORBA.Object {
    /**
     * The values of at most count cells from firstCell on; formattedValues is given their
     * formatted values and totalCells the number of cells of the data set.
     */
    Object[] GetCells(int firstCell, int count, StringSeqHolder formattedValues,
            IntHolder totalCells) throws GenericError;

    int AxisCount();

    /** The captions of the positions of the axis, in order */
    String[] AxisPositions(int axis);

    void Close();
}
