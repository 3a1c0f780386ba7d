/*
 * Stand-in for the platform's connection service class ConnectionFactoryManager: gives the
 * connection factory of a configuration. Its factories reach the OLAP server stand-in by host and
 * port.
 */
package com.ralnoro.services.connection;

import com.ralnoro.iom.SASMDX.OLAPServer;

import java.util.logging.Logger;

public class ConnectionFactoryManager {
    /** The name of the logger that the factory of the configuration logs to */
    public static String getConnectionFactoryLoggerName(
            ConnectionFactoryConfiguration cfg) {
        BridgeServer server = ((ManualConnectionFactoryConfiguration) cfg).server;
        return ConnectionFactoryManager.class.getName() + '.' + server.host
                + '.' + server.port;
    }

    public static ConnectionFactoryInterface getConnectionFactory(
            ConnectionFactoryConfiguration cfg) {
        BridgeServer server = ((ManualConnectionFactoryConfiguration) cfg).server;
        Logger logger = Logger.getLogger(getConnectionFactoryLoggerName(cfg));
        return (user, password) -> {
            logger.info("Connecting " + user + " to " + server.host + ':' + server.port); //$NON-NLS-1$ //$NON-NLS-2$
            OLAPServer object = OLAPServer.connect(server.host, server.port,
                    user, password);
            return new ConnectionInterface() {
                public org.omg.CORBA.Object getObject() {
                    return object;
                }

                public void close() {
                    object.disconnect();
                }
            };
        };
    }
}
