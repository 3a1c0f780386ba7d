package com.ralnoro.storage.olap;

/**
 * PerformanceTuning holds one of these as its model, the data set that owns the tuning.
 */
public interface OLAPDataSetInterface {
    /**
     * Returns the id given with the query, which the text of the query holds.
     */
    String getQueryId();

    /**
     * Executes the MDX statement, whose text holds the query id, so that the query can be
     * cancelled.
     */
    void executeQuery(String queryStatement, String queryId)
            throws OLAPException;
}
