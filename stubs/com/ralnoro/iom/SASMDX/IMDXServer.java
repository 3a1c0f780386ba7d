/*
 * Stand-in for the platform's IOM client interface IMDXServer: the OLAP server that sessions are
 * opened on.
 */
package com.ralnoro.iom.SASMDX;

public interface IMDXServer extends org.omg.CORBA.Object {
    ISession CreateSession(String locale);
}
