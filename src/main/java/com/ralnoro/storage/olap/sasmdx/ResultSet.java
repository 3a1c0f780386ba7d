package com.ralnoro.storage.olap.sasmdx;

import com.ralnoro.iom.SASMDX.IMDDataSet;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.ResultSetInterface;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;

/**
 * The result set of one query: its cells come through the cache, its metadata from the axes of the
 * server's data set.
 */
public class ResultSet implements ResultSetInterface, ResultSetMetadataInterface {
    private final DataCache cache;
    private final IMDDataSet mdDataSet;
    private long cellCount = -1; // Not known before the cache reads a block

    /**
     * @param statement
     *            The MDX statement that the data set answers
     */
    public ResultSet(DataCache cache, String statement, IMDDataSet mdDataSet) {
        this.cache = cache;
        this.mdDataSet = mdDataSet;
    }

    /**
     * Called by DataCache.readBlock after each server read.
     */
    void setCellCount(int cellCount) {
        this.cellCount = cellCount;
    }

    /**
     * Returns itself: getAxisCount and getPositions below act as the metadata.
     */
    public ResultSetMetadataInterface getResultSetMetadata() {
        return this;
    }

    public int getAxisCount() {
        return mdDataSet.AxisCount();
    }

    public String[] getPositions(int axis) {
        return mdDataSet.AxisPositions(axis);
    }

    /**
     * Reads go through the cache, so cells set on the client win over the server's values.
     */
    public Object[] getCells(long startCell, long endCell) throws OLAPException {
        return cache.getCells(startCell, endCell);
    }

    public String[] getFormattedCells(long startCell, long endCell)
            throws OLAPException {
        return cache.getFormattedCells(startCell, endCell);
    }

    /**
     * The count comes with the first block the cache reads, so it is read when not yet known.
     */
    public long getCellCount() throws OLAPException {
        // readBlock(0) also caches the first block, so a later getCells starting at 0 needs no
        // further server call.
        if (cellCount < 0)
            cache.readBlock(0);
        return cellCount;
    }

    public void setCells(long startCell, long endCell, Object[] cellValues) {
        cache.setCells(startCell, endCell, cellValues);
    }

    public void setFormattedCells(long startCell, long endCell,
            String[] cellValues) {
        cache.setFormattedCells(startCell, endCell, cellValues);
    }

    /** Closes the data set on the server */
    public void close() {
        // Cells already in the cache stay there; only the server's data set is closed.
        mdDataSet.Close();
    }
}
