package com.ralnoro.storage.olap.sasmdx;

import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASMDX.IMDDataSet;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.OLAPUtil;
import com.ralnoro.storage.olap.PerformanceTuning;

import java.util.HashMap;
import java.util.Map;

import org.omg.CORBA.IntHolder;

/**
 * Holds the cells of the server's data set. They are read in blocks of the performance tuning's
 * size, each block only when one of its cells is first used.
 */
public class DataCache {
    private OLAPDataSet dataSet; // The client data set, told the cell count
    private IMDDataSet mdDataSet; // The server's data set
    private PerformanceTuning performanceTuning; // Performance Tuning
    /**
     * Keyed by cell number. A key that maps to null still counts as cached, because get tests
     * containsKey rather than the value.
     */
    private final Map<Long, Object> cells = new HashMap<>();
    private final Map<Long, String> formattedCells = new HashMap<>();

    public DataCache(OLAPDataSet dataSet, IMDDataSet mdDataSet,
            PerformanceTuning performanceTuning) {
        // flush binds the data sets first. setPerformanceTuning then turns null into a default, so
        // performanceTuning is never null afterwards.
        flush(dataSet, mdDataSet);
        setPerformanceTuning(performanceTuning);
    }

    /**
     * Drops the cached cells and binds the cache to the new data set.
     */
    public void flush(OLAPDataSet dataSet, IMDDataSet mdDataSet) {
        this.dataSet = dataSet;
        this.mdDataSet = mdDataSet;
        // This also drops the values set with setCells, so a rerun query shows the server's values
        // again.
        cells.clear();
        formattedCells.clear();
    }

    /**
     * Without a tuning, blocks are of the default tuning's size.
     */
    public void setPerformanceTuning(PerformanceTuning performanceTuning) {
        this.performanceTuning = performanceTuning == null ? new PerformanceTuning()
                : performanceTuning;
    }

    /**
     * The length is cast to int, so a range of more than Integer.MAX_VALUE cells wraps. endCell =
     * startCell - 1 gives an empty array, and a lower endCell throws NegativeArraySizeException.
     */
    Object[] getCells(long startCell, long endCell) throws OLAPException {
        return get(cells, startCell, new Object[(int) (endCell - startCell + 1)]);
    }

    String[] getFormattedCells(long startCell, long endCell)
            throws OLAPException {
        return get(formattedCells, startCell,
                new String[(int) (endCell - startCell + 1)]);
    }

    /** The values stand on the client only: the server's data set is read-only */
    void setCells(long startCell, long endCell, Object[] cellValues) {
        set(cells, startCell, endCell, cellValues);
    }

    void setFormattedCells(long startCell, long endCell, String[] cellValues) {
        set(formattedCells, startCell, endCell, cellValues);
    }

    /**
     * Reads the block that holds the cell, keeping the values set on the client, and hands the
     * data set's cell count on.
     */
    void readBlock(long cell) throws OLAPException {
        int size = performanceTuning.getCellBlockSize();
        // This rounds down to the first cell of the block. With size 1000, cell 2345 gives 2000.
        // With size 4, cell 4 gives 4.
        long first = cell - cell % size;
        StringSeqHolder formatted = new StringSeqHolder();
        IntHolder cellCount = new IntHolder();
        Object[] values;
        try {
            // The server takes int cell positions. size is only a request: a block at the end of
            // the data set comes back shorter, for example cells 4 and 5 of 6 with size 4.
            values = mdDataSet.GetCells((int) first, size, formatted, cellCount);
        } catch (Exception ex) {
            throw new OLAPException(ex, OLAPUtil.getExceptionMessage(ex));
        }
        // Both maps are filled from the one call, so reading the formatted values of the same
        // block later needs no server call.
        for (int i = 0; i < values.length; i++) {
            cells.putIfAbsent(first + i, values[i]);
            formattedCells.putIfAbsent(first + i, formatted.value[i]);
        }
        // Every block read refreshes the count. ResultSet.getCellCount depends on this to learn
        // the count at all.
        dataSet.setCellCount(cellCount.value);
    }

    private <T> T[] get(Map<Long, T> map, long startCell, T[] result)
            throws OLAPException {
        for (int i = 0; i < result.length; i++) {
            // A miss reads the whole block, so the following cells of that block are then found in
            // the map. A cell past the end makes the server call fail, which surfaces as
            // OLAPException.
            if (!map.containsKey(startCell + i))
                readBlock(startCell + i);
            result[i] = map.get(startCell + i);
        }
        return result;
    }

    private <T> void set(Map<Long, T> map, long startCell, long endCell,
            T[] values) {
        // values must hold at least endCell - startCell + 1 entries. Any extra entries are
        // ignored, and the server is not called.
        for (long cell = startCell; cell <= endCell; cell++)
            map.put(cell, values[(int) (cell - startCell)]);
    }
}
