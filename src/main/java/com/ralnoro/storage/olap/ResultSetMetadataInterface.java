package com.ralnoro.storage.olap;

public interface ResultSetMetadataInterface {
    /**
     * Axes are numbered from 0 to getAxisCount() - 1. In the example, axis 1 holds the regions.
     */
    int getAxisCount() throws OLAPException;

    /** The captions of the positions of the axis, in order */
    String[] getPositions(int axis) throws OLAPException;
}
