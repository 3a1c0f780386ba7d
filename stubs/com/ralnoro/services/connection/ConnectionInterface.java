/*
 * Stand-in for the platform's connection service interface ConnectionInterface: a connection to an
 * IOM server.
 */
package com.ralnoro.services.connection;

public interface ConnectionInterface {
    /** The reference to the server object */
    org.omg.CORBA.Object getObject();

    /** Ends the connection */
    void close();
}
