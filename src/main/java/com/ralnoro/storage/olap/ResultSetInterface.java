package com.ralnoro.storage.olap;

/**
 * The cells of a query's result. Cells are numbered from 0; a range runs from startCell to endCell,
 * both included.
 */
public interface ResultSetInterface {
    /**
     * In sasmdx the result set serves as its own metadata.
     */
    ResultSetMetadataInterface getResultSetMetadata() throws OLAPException;

    Object[] getCells(long startCell, long endCell) throws OLAPException;

    String[] getFormattedCells(long startCell, long endCell)
            throws OLAPException;

    /**
     * The count may be known only after a first block is read, so this can cost a server call.
     */
    long getCellCount() throws OLAPException;

    /** Replaces the values of the cells from startCell to endCell */
    void setCells(long startCell, long endCell, Object[] cellValues)
            throws OLAPException;

    /** Replaces the formatted values of the cells from startCell to endCell */
    void setFormattedCells(long startCell, long endCell, String[] cellValues)
            throws OLAPException;

    void close() throws OLAPException;
}
