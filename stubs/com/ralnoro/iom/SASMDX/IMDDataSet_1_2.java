/*
 * Stand-in for the platform's IOM client interface IMDDataSet_1_2: a data set that names its cube.
 */
package com.ralnoro.iom.SASMDX;

public interface IMDDataSet_1_2 extends IMDDataSet {
    String CubeName();
}
