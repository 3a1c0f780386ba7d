/*
 * Stand-in for the platform's IOM client interface ISession: a session on the OLAP server that runs
 * MDX queries.
 */
package com.ralnoro.iom.SASMDX;

import com.ralnoro.iom.SASIOMDefs.GenericError;

import org.omg.CORBA.IntHolder;

public interface ISession extends org.omg.CORBA.Object {
    /** Runs the query; axes is given the number of axes of the data set it answers */
    IMDDataSet MDXQuery(String statement, IntHolder axes) throws GenericError;

    /** The names of the cubes the session can query */
    String[] ListCubes();

    void Close();
}
