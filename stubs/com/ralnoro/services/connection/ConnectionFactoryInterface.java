/*
 * Stand-in for the platform's connection service interface ConnectionFactoryInterface: opens
 * connections to the server of its configuration.
 */
package com.ralnoro.services.connection;

public interface ConnectionFactoryInterface {
    ConnectionInterface getConnection(String user, String password);
}
