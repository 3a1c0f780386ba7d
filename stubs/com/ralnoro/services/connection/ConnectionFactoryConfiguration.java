/*
 * Stand-in for the platform's connection service type ConnectionFactoryConfiguration: what a
 * connection factory connects to.
 */
package com.ralnoro.services.connection;

public interface ConnectionFactoryConfiguration {
}
