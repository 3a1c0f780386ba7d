/*
 * Stand-in for the OLAP server: a server started in-process for a host and port, with one user name
 * and password and one small cube. It is no MDX engine: a query that names the cube in brackets is
 * answered with the whole cube as two axes, columns and rows, whatever else it says. It counts the
 * connections made to it until they are closed.
 */
package com.ralnoro.iom.SASMDX;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.UUID;
import com.ralnoro.iom.SASIOMDefs.UUIDSeqHolder;

import java.text.NumberFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.ObjectImpl;

public class OLAPServer extends ObjectImpl implements IMDXServer {
    /** The started servers, by "host:port" */
    private static final Map<String, OLAPServer> servers = new HashMap<>();

    private final String username;
    private final String password;
    private final String cube;
    private final String[][] positions; // captions of the columns, then of the rows
    private final double[] values; // the cells, row by row
    private int connections; // the connections made and not yet ended

    private OLAPServer(String username, String password, String cube,
            String[] columns, String[] rows, double[][] values) {
        this.username = username;
        this.password = password;
        this.cube = cube;
        this.positions = new String[][] { columns, rows };
        this.values = new double[columns.length * rows.length];
        for (int row = 0; row < rows.length; row++)
            System.arraycopy(values[row], 0, this.values, row * columns.length,
                    columns.length);
    }

    /**
     * Starts a server for the host and port, in place of one started there before. values holds
     * one array per row, one value per column.
     */
    public static OLAPServer start(String host, int port, String username,
            String password, String cube, String[] columns, String[] rows,
            double[][] values) {
        OLAPServer server = new OLAPServer(username, password, cube, columns,
                rows, values);
        servers.put(host + ':' + port, server);
        return server;
    }

    /**
     * Connects to the server started for the host and port; an unknown host or port and wrong
     * credentials are refused.
     */
    public static OLAPServer connect(String host, int port, String username,
            String password) {
        OLAPServer server = servers.get(host + ':' + port);
        if (server == null)
            throw new TRANSIENT("No OLAP server at " + host + ':' + port); //$NON-NLS-1$
        if (!server.username.equals(username) || !server.password.equals(password))
            throw new NO_PERMISSION("Logon failed for " + username); //$NON-NLS-1$
        server.connections++;
        return server;
    }

    /** Ends one connection made by connect */
    public void disconnect() {
        connections--;
    }

    /** The number of connections made by connect and not yet ended */
    public int getConnectionCount() {
        return connections;
    }

    public ISession CreateSession(String locale) {
        return new Session(Locale.forLanguageTag(locale.replace('_', '-')));
    }

    public String[] _ids() {
        return new String[] { "IDL:SASMDX/IMDXServer:1.0" }; //$NON-NLS-1$
    }

    /** A session; its formatted values follow its locale */
    private class Session extends ObjectImpl implements ISession_1_1 {
        private final Locale locale;
        private final Map<String, DataSet> open = new LinkedHashMap<>();
        private boolean closed;

        Session(Locale locale) {
            this.locale = locale;
        }

        public IMDDataSet MDXQuery(String statement, IntHolder axes)
                throws GenericError {
            checkOpen();
            if (!statement.toUpperCase(Locale.ROOT).contains(
                    '[' + cube.toUpperCase(Locale.ROOT) + ']'))
                throw new GenericError("The query names no cube of this server: " + statement); //$NON-NLS-1$
            DataSet dataSet = new DataSet(statement);
            open.put(dataSet.id.value, dataSet);
            axes.value = positions.length;
            return dataSet;
        }

        public String[] ListCubes() {
            return new String[] { cube };
        }

        public void Close() {
            open.clear();
            closed = true;
        }

        public void ListQueries_2(UUIDSeqHolder ids, StringSeqHolder queries,
                ResultSetTypeSeqHolder types, StringSeqHolder lastUpdateTimes,
                LongSeqHolder sizes, LongSeqHolder totalCells,
                LongSeqHolder readCells) throws GenericError {
            checkOpen();
            List<DataSet> list = new ArrayList<>(open.values());
            int n = list.size();
            ids.value = new UUID[n];
            queries.value = new String[n];
            types.value = new String[n];
            lastUpdateTimes.value = new String[n];
            sizes.value = new int[n];
            totalCells.value = new int[n];
            readCells.value = new int[n];
            for (int i = 0; i < n; i++) {
                DataSet dataSet = list.get(i);
                ids.value[i] = dataSet.id;
                queries.value[i] = dataSet.statement;
                types.value[i] = "IMDDataSet"; //$NON-NLS-1$
                lastUpdateTimes.value[i] = dataSet.created;
                sizes.value[i] = values.length * Double.BYTES;
                totalCells.value[i] = values.length;
                readCells.value[i] = dataSet.readCells;
            }
        }

        public void CloseResultSet(UUID id) throws GenericError {
            checkOpen();
            if (open.remove(id.value) == null)
                throw new GenericError("No open result set " + id.value); //$NON-NLS-1$
        }

        private void checkOpen() throws GenericError {
            if (closed)
                throw new GenericError("The session is closed"); //$NON-NLS-1$
        }

        public String[] _ids() {
            return new String[] { "IDL:SASMDX/ISession_1_1:1.0" }; //$NON-NLS-1$
        }

        /** The data set of one query: the whole cube */
        private class DataSet extends ObjectImpl implements IMDDataSet_1_2 {
            private final UUID id = new UUID(java.util.UUID.randomUUID().toString());
            private final String statement;
            private final String created = Instant.now().toString();
            private int readCells;

            DataSet(String statement) {
                this.statement = statement;
            }

            public Object[] GetCells(int firstCell, int count,
                    StringSeqHolder formattedValues, IntHolder totalCells)
                    throws GenericError {
                if (firstCell < 0 || firstCell >= values.length)
                    throw new GenericError("No cell " + firstCell); //$NON-NLS-1$
                int n = Math.min(count, values.length - firstCell);
                Object[] cells = new Object[n];
                formattedValues.value = new String[n];
                NumberFormat format = NumberFormat.getInstance(locale);
                for (int i = 0; i < n; i++) {
                    cells[i] = values[firstCell + i];
                    formattedValues.value[i] = format.format(values[firstCell + i]);
                }
                readCells += n;
                totalCells.value = values.length;
                return cells;
            }

            public int AxisCount() {
                return positions.length;
            }

            public String[] AxisPositions(int axis) {
                return positions[axis].clone();
            }

            public String CubeName() {
                return cube;
            }

            public void Close() {
                open.remove(id.value);
            }

            public String[] _ids() {
                return new String[] { "IDL:SASMDX/IMDDataSet_1_2:1.0" }; //$NON-NLS-1$
            }
        }
    }
}
