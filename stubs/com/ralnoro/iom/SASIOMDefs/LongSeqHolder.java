/*
 * Stand-in for the platform's IOM client holder LongSeqHolder: the out parameter of a sequence of IDL longs.
 */
package com.ralnoro.iom.SASIOMDefs;

public final class LongSeqHolder {
    public int[] value;

    public LongSeqHolder() {
    }

    public LongSeqHolder(int[] value) {
        this.value = value;
    }
}
