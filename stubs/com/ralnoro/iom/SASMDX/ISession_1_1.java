/*
 * Stand-in for the platform's IOM client interface ISession_1_1: a session that lists and closes
 * its open data sets.
 */
package com.ralnoro.iom.SASMDX;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.UUID;
import com.ralnoro.iom.SASIOMDefs.UUIDSeqHolder;

public interface ISession_1_1 extends ISession {
    /** Lists the open data sets of the session, one entry in each holder per data set */
    void ListQueries_2(UUIDSeqHolder ids, StringSeqHolder queries,
            ResultSetTypeSeqHolder types, StringSeqHolder lastUpdateTimes,
            LongSeqHolder sizes, LongSeqHolder totalCells,
            LongSeqHolder readCells) throws GenericError;

    void CloseResultSet(UUID id) throws GenericError;
}
