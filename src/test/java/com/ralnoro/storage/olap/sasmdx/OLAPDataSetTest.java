package com.ralnoro.storage.olap.sasmdx;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.UUIDSeqHolder;
import com.ralnoro.iom.SASMDX.IMDXServer;
import com.ralnoro.iom.SASMDX.ISession;
import com.ralnoro.iom.SASMDX.ISession_1_1;
import com.ralnoro.iom.SASMDX.OLAPServer;
import com.ralnoro.iom.SASMDX.ResultSetTypeSeqHolder;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.PerformanceTuning;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.portable.ObjectImpl;

class OLAPDataSetTest {
    private static final String QUERY = "SELECT {[Measures].Members} ON 0, {[Region].Members} ON 1 FROM [Sales]"; //$NON-NLS-1$
    /**
     * Both servers hold the same two-by-three cube except its first row; the other server's first
     * cell is 7, which lets a test see which server answered.
     */
    private static final OLAPServer server = start(5451, 120, 1500.5);
    private static final OLAPServer other = start(5452, 7, 8);

    private static OLAPServer start(int port, double first, double second) {
        return OLAPServer.start("localhost", port, "analyst", "secret", "Sales", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                new String[] { "Units", "Revenue" }, //$NON-NLS-1$ //$NON-NLS-2$
                new String[] { "North", "South", "West" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                new double[][] { { first, second }, { 80, 990.25 }, { 45, 610 } });
    }

    /**
     * The cast is needed for ListQueries_2; the stub's locale "en_US" becomes the tag en-US, so
     * formatted values use a dot as the decimal separator.
     */
    private static ISession_1_1 session() {
        return (ISession_1_1) server.CreateSession("en_US"); //$NON-NLS-1$
    }

    /** The statements of the session's open queries; readCells is given their cells read */
    private static List<String> openQueries(ISession session, LongSeqHolder readCells)
            throws GenericError {
        // ListQueries_2 assigns every holder it is given, so each must be a fresh holder and not
        // null, even though only queries and readCells are read.
        StringSeqHolder queries = new StringSeqHolder();
        ((ISession_1_1) session).ListQueries_2(new UUIDSeqHolder(), queries,
                new ResultSetTypeSeqHolder(), new StringSeqHolder(),
                new LongSeqHolder(), new LongSeqHolder(), readCells);
        return Arrays.asList(queries.value);
    }

    @Test
    void queriesByHostPortUserAndPassword() throws Exception {
        OLAPDataSet dataSet = new OLAPDataSet("localhost", 5451, "analyst", "secret", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                Locale.GERMANY, QUERY);
        // The cube is read row by row: 120, 1500.5 / 80, 990.25 / 45, 610, which gives 2 × 3 = 6
        // cells.
        assertEquals(6, dataSet.getCellCount());
        assertArrayEquals(new Object[] { 120.0, 1500.5, 80.0, 990.25, 45.0, 610.0 },
                dataSet.getCells(0, 5));
        // Cells 1 and 2 are 1500.5 and 80; German formatting groups with a dot and uses a decimal
        // comma, giving "1.500,5".
        assertArrayEquals(new String[] { "1.500,5", "80" }, dataSet.getFormattedCells(1, 2)); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Test
    void connectsThroughAGivenServerOrSessionAndSwitchesServer() throws Exception {
        assertEquals(120.0, new OLAPDataSet(server, QUERY).getCells(0, 0)[0]);
        OLAPDataSet dataSet = new OLAPDataSet(session(), QUERY);
        assertEquals(120.0, dataSet.getCells(0, 0)[0]);
        // After switching, cell 0 reads 7.0, the other server's value, so the cells of the first
        // server are not served from the cache.
        dataSet.setConnection(other);
        assertEquals(7.0, dataSet.getCells(0, 0)[0]);
    }

    @Test
    void printsWhenTheStatementLacksTheQueryId() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            // The statement holds "q1" while the id is "Q1", and nothing is printed, so the id is
            // expected to be found regardless of case.
            new OLAPDataSet(server, QUERY + " /* q1 */", "Q1"); //$NON-NLS-1$ //$NON-NLS-2$
            assertEquals("", printed.toString()); //$NON-NLS-1$
            new OLAPDataSet(server, QUERY, "Q1"); //$NON-NLS-1$
        } finally {
            System.setOut(out);
        }
        // The printed line ends with a line separator, hence the trim.
        assertEquals(RB.getStringResource(OLAPDataSet.RB_KEY, "missingQueryId.txt"), //$NON-NLS-1$
                printed.toString().trim());
    }

    @Test
    void cancelQueryClosesTheQueriesHoldingTheIdAndTheDataSet() throws Exception {
        ISession_1_1 session = session();
        // Q7 matches the id "q7" regardless of case and Q8 does not; cancelQuery should close the
        // Q7 query and the data set's own, leaving only Q8 listed.
        OLAPDataSet dataSet = new OLAPDataSet(session, QUERY, "q7"); //$NON-NLS-1$
        session.MDXQuery(QUERY + " /* Q7 */", new IntHolder()); //$NON-NLS-1$
        session.MDXQuery(QUERY + " /* Q8 */", new IntHolder()); //$NON-NLS-1$
        dataSet.cancelQuery();
        assertEquals(List.of(QUERY + " /* Q8 */"), openQueries(session, new LongSeqHolder())); //$NON-NLS-1$
    }

    @Test
    void cubeNameFromTheServerOrParsedFromTheQuery() throws Exception {
        // With a server, the name comes from the data set; with no connection it is parsed from
        // the statement and upper-cased, taking the innermost FROM of a subselect, here WAREHOUSE.
        assertEquals("Sales", new OLAPDataSet(server, QUERY).getCubeName()); //$NON-NLS-1$
        String[][] cases = {
                { "SELECT {[Measures].[Sales]} ON 0 FROM [Sales]", "SALES" }, //$NON-NLS-1$ //$NON-NLS-2$
                { "select {[Measures].[Sales]} on 0 from [My Cube] where ([Time].[1997])", "MY CUBE" }, //$NON-NLS-1$ //$NON-NLS-2$
                { "SELECT {[Measures].Default} ON 0, {} ON 1 FROM {SELECT {[Product]. [All Products].[Drink].[Alcoholic Beverages]} ON 0 FROM [Warehouse]}", //$NON-NLS-1$
                        "WAREHOUSE" } }; //$NON-NLS-1$
        for (String[] c : cases) {
            OLAPDataSet dataSet = new OLAPDataSet();
            dataSet.setQueryStatement(c[0]);
            assertEquals(c[1], dataSet.getCubeName(), c[0]);
        }
    }

    @Test
    void setCellsReplacesWhatGetCellsReturns() throws Exception {
        OLAPDataSet dataSet = new OLAPDataSet(session(), QUERY);
        // Values set on the client survive the later block read because the cache only adds cells
        // it does not hold yet.
        dataSet.setCells(1, 2, new Object[] { 1.0, 2.0 });
        dataSet.setFormattedCells(2, 2, new String[] { "two" }); //$NON-NLS-1$
        assertArrayEquals(new Object[] { 120.0, 1.0, 2.0, 990.25 }, dataSet.getCells(0, 3));
        // Cell 3 keeps the server's en-US formatting while cell 2 shows the client's value.
        assertArrayEquals(new String[] { "two", "990.25" }, dataSet.getFormattedCells(2, 3)); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Test
    void describesTheAxesAndTheCubes() throws Exception {
        OLAPDataSet dataSet = new OLAPDataSet(server, QUERY);
        ResultSetMetadataInterface axes = dataSet.getResultSetMetadata();
        assertEquals(2, axes.getAxisCount());
        assertArrayEquals(new String[] { "North", "South", "West" }, axes.getPositions(1)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // The session lists one cube, the server's own.
        assertArrayEquals(new String[] { "Sales" }, dataSet.getDatabaseMetadata().getCubeNames()); //$NON-NLS-1$
    }

    @Test
    void performanceTuningIsSharedOrClonedAndSetsTheBlockSize() throws Exception {
        ISession_1_1 session = session();
        OLAPDataSet dataSet = new OLAPDataSet(session, QUERY);
        PerformanceTuning tuning = new PerformanceTuning();
        tuning.setCellBlockSize(4);
        dataSet.setPerformanceTuning(tuning);
        // The first data set keeps the given tuning and becomes its model.
        assertSame(tuning, dataSet.getPerformanceTuning());
        assertSame(dataSet, tuning.getModel());

        OLAPDataSet second = new OLAPDataSet(server, QUERY);
        second.setPerformanceTuning(tuning);
        // A tuning that already has a model is cloned for the second data set, so the first data
        // set stays the original's model.
        assertNotSame(tuning, second.getPerformanceTuning());
        assertSame(second, second.getPerformanceTuning().getModel());
        assertSame(dataSet, tuning.getModel());

        LongSeqHolder readCells = new LongSeqHolder();
        // With blocks of 4, cells 0 to 3 are one call, so readCells is 4; nothing was read before.
        dataSet.getCells(0, 3);
        openQueries(session, readCells);
        assertEquals(4, readCells.value[0]);
        // Cell 4 lies in the block starting at 4 - 4 % 4 = 4; the server returns min(4, 6 - 4) = 2
        // cells, so the total becomes 6.
        dataSet.getCells(4, 4);
        openQueries(session, readCells);
        assertEquals(6, readCells.value[0]);
    }

    @Test
    void setContextTypeRunsTheQueryAgain() throws Exception {
        OLAPDataSet dataSet = new OLAPDataSet(server, QUERY);
        dataSet.setCells(0, 0, new Object[] { 1.0 });
        // Running the query again drops the value 1.0 set on the client, so cell 0 reads 120 from
        // the server.
        dataSet.setContextType(1);
        assertEquals(120.0, dataSet.getCells(0, 0)[0]);
    }

    @Test
    void closeClosesTheResultSetAndOnlyTheSessionItOpened() throws Exception {
        ISession_1_1 session = session();
        OLAPDataSet dataSet = new OLAPDataSet(session, QUERY);
        dataSet.close();
        assertEquals(List.of(), openQueries(session, new LongSeqHolder()));
        dataSet.getCellCount(); // runs the query again
        dataSet.close();
        // openQueries throws GenericError on a closed session, so this call succeeding shows close
        // left the caller's own session open.
        assertEquals(List.of(QUERY), openQueries(session, new LongSeqHolder()));

        /** Hands out the server's sessions and keeps the last one */
        class Recorder extends ObjectImpl implements IMDXServer {
            ISession opened;

            public ISession CreateSession(String locale) {
                return opened = server.CreateSession(locale);
            }

            /**
             * ObjectImpl requires _ids; an empty list is enough here.
             */
            public String[] _ids() {
                return new String[0];
            }
        }
        Recorder recorder = new Recorder();
        new OLAPDataSet(recorder, QUERY).close();
        // The session the data set opened for itself is closed by close, so a new query on it
        // fails.
        assertThrows(GenericError.class, () -> recorder.opened.MDXQuery(QUERY, new IntHolder()));

        int connections = server.getConnectionCount();
        new OLAPDataSet("localhost", 5451, "analyst", "secret", QUERY).close(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // connect counts a connection and disconnect ends it, so an equal count shows close ended
        // the connection it made.
        assertEquals(connections, server.getConnectionCount());
    }

    @Test
    void refusesSetReadOnlyFalse() throws Exception {
        OLAPDataSet dataSet = new OLAPDataSet();
        dataSet.setReadOnly(true);
        // Setting read-only to true is accepted; false is refused with the bundle's message.
        Exception ex = assertThrows(IllegalArgumentException.class, () -> dataSet.setReadOnly(false));
        assertEquals(RB.getStringResource(OLAPDataSet.RB_KEY, "readOnly.ex.txt"), ex.getMessage()); //$NON-NLS-1$
    }

    @Test
    void errorPaths() throws Exception {
        String invalidConnection = RB.getStringResource(OLAPDataSet.RB_KEY, "invalidConnection.ex.txt"); //$NON-NLS-1$
        // A null host and a port of 0 are both expected to fail with the same message.
        assertEquals(invalidConnection, assertThrows(OLAPException.class,
                () -> new OLAPDataSet(null, 5451, "analyst", "secret", QUERY)).getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(invalidConnection, assertThrows(OLAPException.class,
                () -> new OLAPDataSet("localhost", 0, "analyst", "secret", QUERY)).getMessage()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertThrows(OLAPException.class,
                () -> new OLAPDataSet("localhost", 5451, "analyst", "wrong", QUERY)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        ISession_1_1 session = session();
        OLAPDataSet dataSet = new OLAPDataSet(session, QUERY);
        // [Stock] is not this server's cube, so the session refuses the query; the empty list
        // shows neither it nor the data set's earlier query stays open.
        assertThrows(OLAPException.class, () -> dataSet.executeQuery("SELECT FROM [Stock]")); //$NON-NLS-1$
        assertEquals(List.of(), openQueries(session, new LongSeqHolder()));

        // After the failed query, executing again with no statement is expected to fail with the
        // resultSetCleared message.
        assertEquals(RB.getStringResource(OLAPDataSet.RB_KEY, "resultSetCleared.ex.txt"), //$NON-NLS-1$
                assertThrows(IllegalStateException.class, () -> dataSet.executeQuery(null)).getMessage());
        // The statement holds no query id here, so cancelQuery has nothing to cancel and fails
        // with the cancelquery message.
        assertEquals(RB.getStringResource(OLAPDataSet.RB_KEY, "cancelquery.ex.txt"), //$NON-NLS-1$
                assertThrows(OLAPException.class, () -> new OLAPDataSet(server, QUERY).cancelQuery()).getMessage());
        OLAPDataSet restated = new OLAPDataSet(server, QUERY, "Q1"); //$NON-NLS-1$
        // Once the statement is restated and run without the id, cancelQuery is expected to throw.
        restated.setQueryStatement(QUERY);
        restated.executeQuery();
        assertThrows(OLAPException.class, restated::cancelQuery);
    }
}
