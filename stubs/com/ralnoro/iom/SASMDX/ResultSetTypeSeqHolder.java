/*
 * Stand-in for the platform's IOM client holder ResultSetTypeSeqHolder: the out parameter of a
 * sequence of result set types, each the name of the interface of the result set.
 */
package com.ralnoro.iom.SASMDX;

public final class ResultSetTypeSeqHolder {
    public String[] value;

    public ResultSetTypeSeqHolder() {
    }

    public ResultSetTypeSeqHolder(String[] value) {
        this.value = value;
    }
}
