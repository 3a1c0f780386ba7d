/*
 * Stand-in for the platform's connection service class ManualConnectionFactoryConfiguration: a
 * configuration that names its server directly.
 */
package com.ralnoro.services.connection;

public class ManualConnectionFactoryConfiguration implements
        ConnectionFactoryConfiguration {
    final BridgeServer server;

    public ManualConnectionFactoryConfiguration(BridgeServer server) {
        this.server = server;
    }
}
