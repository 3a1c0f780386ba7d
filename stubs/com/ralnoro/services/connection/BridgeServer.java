/*
 * Stand-in for the platform's connection service class BridgeServer: the address of an IOM server,
 * its host and port.
 */
package com.ralnoro.services.connection;

public class BridgeServer {
    final String host;
    final int port;

    /**
     * @param classID
     *            The class of the server to reach; this stand-in reaches only the OLAP server
     *            stand-in, whatever the id.
     */
    public BridgeServer(String classID, String host, int port) {
        this.host = host;
        this.port = port;
    }
}
