/*
 * Stand-in for the platform's IOM client holder StringSeqHolder: the out parameter of a sequence of strings.
 */
package com.ralnoro.iom.SASIOMDefs;

public final class StringSeqHolder {
    public String[] value;

    public StringSeqHolder() {
    }

    public StringSeqHolder(String[] value) {
        this.value = value;
    }
}
