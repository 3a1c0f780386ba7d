/*
 * Stand-in for the platform's IOM client type UUID: the id an IOM server gives an object it holds.
 */
package com.ralnoro.iom.SASIOMDefs;

public final class UUID {
    public final String value;

    public UUID(String value) {
        this.value = value;
    }
}
