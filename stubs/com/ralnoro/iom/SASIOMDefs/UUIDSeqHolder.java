/*
 * Stand-in for the platform's IOM client holder UUIDSeqHolder: the out parameter of a sequence of UUIDs.
 */
package com.ralnoro.iom.SASIOMDefs;

public final class UUIDSeqHolder {
    public UUID[] value;

    public UUIDSeqHolder() {
    }

    public UUIDSeqHolder(UUID[] value) {
        this.value = value;
    }
}
