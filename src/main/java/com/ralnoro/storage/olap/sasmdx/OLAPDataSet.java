package com.ralnoro.storage.olap.sasmdx;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.UUID;
import com.ralnoro.iom.SASIOMDefs.UUIDSeqHolder;
import com.ralnoro.iom.SASMDX.IMDDataSet;
import com.ralnoro.iom.SASMDX.IMDDataSet_1_2;
import com.ralnoro.iom.SASMDX.IMDDataSet_1_2Helper;
import com.ralnoro.iom.SASMDX.IMDXServer;
import com.ralnoro.iom.SASMDX.IMDXServerHelper;
import com.ralnoro.iom.SASMDX.ISession;
import com.ralnoro.iom.SASMDX.ISession_1_1;
import com.ralnoro.iom.SASMDX.ResultSetTypeSeqHolder;
import com.ralnoro.services.connection.BridgeServer;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryInterface;
import com.ralnoro.services.connection.ConnectionFactoryManager;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.ManualConnectionFactoryConfiguration;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.OLAPUtil;
import com.ralnoro.storage.olap.PerformanceTuning;
import com.ralnoro.storage.olap.ResultSetInterface;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;
import com.ralnoro.util.Strings;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.omg.CORBA.IntHolder;

public class OLAPDataSet implements OLAPDataSetInterface {
    public static final String RB_KEY = "OLAPDataSet."; //$NON-NLS-1$

    protected IMDXServer _connection; // Connection to server
    protected ConnectionInterface _factoryConnection; // Connection opened from host and port
    protected ISession _session; // Session
    protected Locale locale; // Locale
    protected IMDDataSet _mdDataSet; // MDXDataSet

    protected String queryStatement; // MDX query statement

    protected String host; // Host name
    protected int port; // Port number
    protected String username; // User name
    protected String password; // Password

    protected boolean isConnected; // Whether or not it is already connected
    protected boolean initialized; // Whether or not this client data set has
                                   // been initialized

    protected int contextType; // Client context type
    protected DataCache cache; // Cache

    protected boolean close;

    private String cubeName;
    private ResultSetInterface resultSet; // DataSet
    private PerformanceTuning performanceTuning; // Performance Tuning
    private MetadataInterface metadata;
    private String _queryId;
    private String _normalizedQueryId;

    private static final char[] cubeChars = { '{', '}', '[', ']', '(', ')',
            '\r', '\n' };
    private static final String[] replaceChars = { "", "", "", "", "", "", "",
            "" };
    private String totalLabel = null;

    /**
     * Default blank constructor. If this one is used, you need to set the
     * connection and locale properties manually. In addition, you will need to
     * set the contextType by explicitly calling setContextType() since an
     * executeQuery is not done during this call.
     * 
     * @throws OLAPException
     *             If there is a problem creating the client data set.
     */

    public OLAPDataSet() throws OLAPException {

        this(null, null);
    }

    /**
     * Constructor which accepts a connection object.
     * 
     * @param connection
     *            The connection object
     * @throws OLAPException
     *             If there is a problem creating the client data set.
     */
    public OLAPDataSet(Object connection) throws OLAPException {

        this(connection, null);
    }

    /**
     * Constructor which accepts a connection object and an MDX statement.
     * 
     * @param connection
     *            The connection object
     * @param queryStatement
     *            The MDX statement
     * @throws OLAPException
     *             If there is a problem creating the client data set.
     */
    public OLAPDataSet(Object connection, String queryStatement)
            throws OLAPException {
        isConnected = false;
        close = false;

        /** Set the properties **/
        setConnection(connection);

        /** Set the default context type **/
        contextType = 0;

        // A null statement only records it and defers execution; a non-null statement connects and
        // runs the query during construction, so connection failures surface from the constructor.
        if (queryStatement == null)
            setQueryStatement(queryStatement);
        else
            executeQuery(queryStatement);
    }

    public OLAPDataSet(Object connection, String queryStatement, String queryId)
            throws OLAPException {
        isConnected = false;
        close = false;

        /** Set the properties **/
        setConnection(connection);

        /** Set the default context type **/
        contextType = 0;

        if (queryStatement == null)
            setQueryStatement(queryStatement, queryId);
        else
            executeQuery(queryStatement, queryId);
    }

    /**
     * Constructor which accepts the host, port, username, and password. This
     * will only be used if the getConntection() method is not used.
     * 
     * @param host
     *            The name of the host
     * @param port
     *            The IOM port number
     * @param username
     *            The user name to use
     * @param password
     *            The user password to use
     * @throws OLAPException
     *             If there is a problem creating the client data set.
     */
    public OLAPDataSet(String host, int port, String username, String password)
            throws OLAPException {

        this(host, port, username, password, null);
    }

    /**
     * Constructor which accepts the host, port, username, password, and an MDX
     * statement. This will only be used if the getConntection() method is not
     * used.
     * 
     * @param host
     *            The name of the host
     * @param port
     *            The IOM port number
     * @param username
     *            The user name to use
     * @param password
     *            The user password to use
     * @param queryStatement
     *            The MDX statement
     * @throws OLAPException
     *             If there is a problem creating the client data set.
     */
    public OLAPDataSet(String host, int port, String username, String password,
            String queryStatement) throws OLAPException {
        isConnected = false;
        close = false;

        /** Set the default context type **/
        contextType = 0;

        /** Set the connection information **/
        setConnection(null);
        // setConnection(null) runs first, so establishConnection later finds neither a server nor
        // a session and builds one from these host values.
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;

        if (queryStatement == null)
            setQueryStatement(queryStatement);
        else
            executeQuery(queryStatement);
    }

    /**
     * Constructor which accepts a connection object and Locale.
     * 
     * @param connection
     *            The connection object
     * @param locale
     *            The locale
     * @param queryStatement
     *            The MDX Statement
     * @throws OLAPException
     *             If there is a problem creating the client data set.
     */
    public OLAPDataSet(Object connection, Locale locale, String queryStatement)
            throws OLAPException {
        isConnected = false;
        close = false;

        /** Set the properties **/
        setConnection(connection);
        this.locale = locale;

        /** Set the default context type **/
        contextType = 0;

        if (queryStatement == null)
            setQueryStatement(queryStatement);
        else
            executeQuery(queryStatement);
    }

    /**
     * Constructor which accepts the host, port, username, password, locale, and
     * an MDX statement. This will only be used if the getConntection() method
     * is not used.
     * 
     * @param host
     *            The name of the host
     * @param port
     *            The IOM port number
     * @param username
     *            The user name to use
     * @param password
     *            The user password to use
     * @param locale
     *            The locale
     * @param queryStatement
     *            The MDX statement
     * @throws OLAPException
     *             If there is a problem creating the client data set.
     */
    public OLAPDataSet(String host, int port, String username, String password,
            Locale locale, String queryStatement) throws OLAPException {
        isConnected = false;
        close = false;

        /** Set the default context type **/
        contextType = 0;

        /** Set the connection information **/
        setConnection(null);
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
        this.locale = locale;

        if (queryStatement == null)
            setQueryStatement(queryStatement);
        else
            executeQuery(queryStatement);
    }

    /**
     * Constructor which accepts a connection object, locale, an MDX statement,
     * and context type.
     * 
     * @param connection
     *            The connection object
     * @param locale
     *            The locale
     * @param queryStatement
     *            The MDX statement
     * @param contextType
     *            The context type
     * @throws OLAPException
     *             If there is a problem creating the client data set.
     */
    public OLAPDataSet(Object connection, Locale locale, String queryStatement,
            int contextType) throws OLAPException {
        isConnected = false;
        close = false;

        /** Set the properties **/
        setConnection(connection);
        this.locale = locale;

        this.contextType = contextType;

        if (queryStatement == null)
            setQueryStatement(queryStatement);
        else
            executeQuery(queryStatement);
    }

    public OLAPDataSet(Object connection, String queryStatement, int contextType)
            throws OLAPException {
        isConnected = false;
        close = false;

        /** Set the properties **/
        setConnection(connection);

        this.contextType = contextType;

        if (queryStatement == null)
            setQueryStatement(queryStatement);
        else
            executeQuery(queryStatement);
    }

    /**
     * A context type change re-runs the query at once. With no statement set, this throws
     * IllegalStateException.
     */
    public void setContextType(int contextType) throws OLAPException {

        this.contextType = contextType;

        /** Context type affects results, so re-execute */
        executeQuery();
    }

    public int getContextType() throws OLAPException {

        return this.contextType;
    }

    public void setLocale(Locale locale) throws OLAPException {
        this.locale = locale;
    }

    public Locale getLocale() throws OLAPException {

        return this.locale;
    }

    public Object getConnection() throws OLAPException {
        return (_connection == null ? _session : _connection);
    }

    public void setConnection(Object connection) throws OLAPException {
        // Any object that is not an ISession, including null, is cast to IMDXServer, so an
        // unrelated type fails here with ClassCastException. Only one of _connection and _session
        // is non-null after this call.
        if (connection == null || !(connection instanceof ISession)) {
            _connection = (IMDXServer) connection;
            _session = null;
        } else {
            _session = (ISession) connection;
            _connection = null;
        }
        // Forces the next data access through init() to connect again and execute the query
        // against the new connection.
        isConnected = false;
        initialized = false;

    }

    /**
     * @see com.ralnoro.storage.olap.OLAPDataSetInterface#getQueryId()
     */
    public String getQueryId() {
        return _queryId;
    }

    private void setQueryId(String queryId) {
        // The id is upper-cased with the data set locale so the later contains() checks ignore
        // case. A null or empty id clears _queryId, so cancelQuery then asks for an id; the
        // normalized form takes the given value.
        if (queryId != null && queryId.length() > 0) {
            if (locale == null)
                locale = Locale.getDefault();
            _queryId = queryId;
            _normalizedQueryId = queryId.toUpperCase(locale);
        } else {
            _queryId = null;
            _normalizedQueryId = queryId;
        }
    }

    /**
     * @see com.ralnoro.storage.olap.OLAPDataSetInterface#executeQuery(java.lang.String,
     *      java.lang.String)
     */
    public void executeQuery(String queryStatement, String queryId)
            throws OLAPException {
        setQueryId(queryId);
        if (locale == null)
            locale = Locale.getDefault();
        // The check only prints a message. The query still runs even when the statement text does
        // not contain the id.
        if (_normalizedQueryId != null
                && !queryStatement.toUpperCase(locale).contains(_normalizedQueryId)) {
            System.out.println(RB.getStringResource(RB_KEY, "missingQueryId.txt")); //$NON-NLS-1$
        }
        executeQuery(queryStatement);
    }

    public void executeQuery(String queryStatement) throws OLAPException {

        /** Establish the connection **/
        establishConnection();
        // The statement is stored before the null check, so a null statement also clears the
        // stored statement. The query id stays in force, so that cancelQuery finds the query.
        this.queryStatement = queryStatement;

        if (queryStatement == null) {
            resultSet = null;
            initialized = false;
            // Clearing resultSet and initialized first means every later accessor fails until a
            // non-null statement is executed.
            throw new IllegalStateException(RB.getStringResource(RB_KEY,
                    "resultSetCleared.ex.txt")); //$NON-NLS-1$
        }

        /** Initialization */
        try {
            IntHolder axesHolder = new IntHolder();

            /** Query the MDXDataSet */
            IMDDataSet oldDataSet = _mdDataSet;
            // The new data set is obtained before the old one is closed. If MDXQuery throws,
            // _mdDataSet still refers to the previous data set when close() runs.
            _mdDataSet = _session.MDXQuery(queryStatement, axesHolder);

            /** Close the oldDataSet now */
            if (oldDataSet != null)
                oldDataSet.Close();

            /** Create the cache, if needed, or flush it */

            if (cache == null)
                cache = new DataCache(this, _mdDataSet, performanceTuning);
            else
                cache.flush(this, _mdDataSet);

        } catch (Exception ex) {
            // Any failure closes the whole object. Its close flag then stays set and later close()
            // calls do nothing.
            close();
            throw new OLAPException(ex, OLAPUtil.getExceptionMessage(ex));
        }

        /** Reset the cube name - it may have changed */
        cubeName = null;
        totalLabel = null;

        /** Create and set the ResultSet */
        resultSet = new ResultSet(cache, queryStatement, _mdDataSet);

        initialized = true;
    }

    public void setTotalLabel(String label) {
        totalLabel = label;
    }

    public String getTotalLabel() {
        return totalLabel;
    }

    /**
     * Returns the cube name of the query from the server.
     * 
     * @return string contains the name of the cube
     */
    public String getCubeName() throws OLAPException {

        /**
         * Ask the server for the cube name. If it fails, fall back to client
         * parsing.
         */
        if (_mdDataSet != null && cubeName == null) {
            try {
                // Narrowing to the 1.2 interface fails on servers that do not provide it. The
                // catch below then leaves cubeName null, so the name is parsed from the query
                // text.
                IMDDataSet_1_2 mdDataSet12 = IMDDataSet_1_2Helper
                        .narrow(_mdDataSet);
                cubeName = mdDataSet12.CubeName();
            } catch (Exception e) {
                System.out
                        .println("Unable to resolve cube name from server, using client parsing"); //$NON-NLS-1$
                cubeName = null;
            }
        }

        /** Revert to parsing cubename from string if necessary */
        return getCubeNameHint();
    }

    public String getCubeNameHint() {
        /** Call parseQuery if cubeName not already set */
        if (cubeName == null)
            parseQuery();

        return cubeName;
    }

    public void setCubeNameHint(String cubeNameHint) {
        cubeName = cubeNameHint;
    }

    /**
     * 
     * Parses the MDX Query text passed in to the DataSet instance. Once
     * parsing is complete, the cube name is stored in cubeName.
     */
    private void parseQuery() {
        // The query is upper-cased before parsing, so a parsed cube name is always upper case. For
        // example, "select ... from [My Cube] where ..." gives the name MY CUBE.
        StringBuffer query = new StringBuffer(queryStatement.toUpperCase());

        /** Create a stringbuffer for the string statement. */

        int i;

        /** Removes any comments from the query before parsing the cube name. */
        if ((i = query.indexOf("/*")) >= 0) //$NON-NLS-1$
            query = query.delete(i, query.toString().indexOf("*/") + 2); //$NON-NLS-1$

        /** Start of the offset with the location of FROM */
        int index = query.indexOf("FROM "); //$NON-NLS-1$

        /**
         * Support MDX Queries with FROM statements in Brackets
         * Example: 
         * 		SELECT {[Measures].Default} ON 0, {} ON 1 FROM {SELECT {[Product]. [All Products].[Drink].[Alcoholic Beverages]} ON 0 FROM [Warehouse]}
         * */
        int nindex = -1;
        // The loop moves on to the next "FROM " whenever a '[' opens before the next ']' after the
        // current FROM and another FROM follows, and stops at the first FROM where that is not the
        // case.
        while (index > 0 && (nindex = query.indexOf("]", index+1)) > 0) { //$NON-NLS-1$
        	int pindex = query.indexOf("[", index+1);  //$NON-NLS-1$
        	if (pindex > 0 && pindex < nindex && query.indexOf("FROM ", nindex+1) > 0) { //$NON-NLS-1$
        		// From found in brackets - keep looking if more "FROM" statements exist
        		index = query.indexOf("FROM ", nindex+1); //$NON-NLS-1$
        		// continue to next line in loop
        	} else {
        		// no brackets found before closing brackets from previous "FROM" statement
        		// break out of while loop
        		break;
        	}
        }
        
        /**
         * The cube name is the text after FROM up to the next space.
         */
        String s = query.substring(index + 5);
        // The name ends at the first space. For "FROM [MY CUBE] WHERE", s is "[MY CUBE] WHERE",
        // this cut gives "[MY", and the bracket rule below widens it to "[MY CUBE".
        index = s.indexOf(" "); //$NON-NLS-1$

        if (index < 0) {
            index = s.length();
        }

        /** Take the cube name */
        cubeName = s.substring(0, index);

        /** If the FROM clause contains a square bracket, cut it out. */
        if (cubeName.indexOf('[') >= 0)
            cubeName = s.substring(0, s.indexOf(']'));

        /** Remove the characters */
        cubeName = Strings.replace(cubeName, cubeChars, replaceChars);
    }

    /**
     * Re-executes the statement held by this object, so a null statement throws
     * IllegalStateException here too.
     */
    public void executeQuery() throws OLAPException {
        executeQuery(queryStatement);
    }

    public void setQueryStatement(String queryStatement) throws OLAPException {
        this.queryStatement = queryStatement;
        setQueryId(null);
    }

    public void setQueryStatement(String queryStatement, String queryID)
            throws OLAPException {
        this.queryStatement = queryStatement;
        setQueryId(queryID);

    }

    public void setReadOnly(boolean readOnly) throws OLAPException {
        // The data set is read-only. Only true is accepted.
        if (!readOnly)
            throw new IllegalArgumentException(RB.getStringResource(RB_KEY,
                    "readOnly.ex.txt")); //$NON-NLS-1$
    }

    public ResultSetMetadataInterface getResultSetMetadata() throws OLAPException {
        // The first data access executes the stored query if it has not run since construction or
        // since the last connection change.
        init();

        if (resultSet == null)
            throwIllegalStateException();

        return resultSet.getResultSetMetadata();
    }

    public String getQueryStatement() throws OLAPException {

        return queryStatement;
    }

    public boolean isReadOnly() throws OLAPException {
        return true;
    }

    public Object[] getCells(long startCell, long endCell) throws OLAPException {
        init();

        if (resultSet == null)
            throwIllegalStateException();

        return resultSet.getCells(startCell, endCell);
    }

    public String[] getFormattedCells(long startCell, long endCell)
            throws OLAPException {
        init();

        if (resultSet == null)
            throwIllegalStateException();

        return resultSet.getFormattedCells(startCell, endCell);
    }

    public long getCellCount() throws OLAPException {
        init();

        if (resultSet == null)
            throwIllegalStateException();

        return resultSet.getCellCount();
    }

    public void setCells(long startCell, long endCell, Object[] cellValues)
            throws OLAPException {
        init();

        if (resultSet == null) {
            throwIllegalStateException();
        }
        resultSet.setCells(startCell, endCell, cellValues);
    }

    public void setFormattedCells(long startCell, long endCell,
            String[] cellValues) throws OLAPException {
        init();

        if (resultSet == null) {
            throwIllegalStateException();
        }

        resultSet.setFormattedCells(startCell, endCell, cellValues);
    }

    // if close is never called, stuff in the ResultSet/DataCache keeps
    // being used
    public void close() throws OLAPException {
        // The close flag makes close() idempotent. Errors while closing are ignored so the flags
        // below are always set.
        if (!close) {
            try {
                
                // close result set before closing connection
                if (resultSet != null)
                    resultSet.close();
                 
                if (_connection != null) {
                    Metadata.clearCache(null, _session, 2);
                    // close the session
                    _session.Close();
                    _session = null;
                }
                // close the connection that establishConnection opened from host and port
                if (_factoryConnection != null)
                    _factoryConnection.close();
            } catch (Exception ex) {
            }
            initialized = false;
            close = true;
        }
    }

    public PerformanceTuning getPerformanceTuning() throws OLAPException {

        return performanceTuning;

    }

    public void setPerformanceTuning(PerformanceTuning performanceTuning)
            throws OLAPException {
        try {
            if (performanceTuning != null) {
                OLAPDataSetInterface model = performanceTuning.getModel();
                // Tuning that already belongs to another data set is cloned, so later changes here
                // do not alter the other model. Unowned tuning, or tuning owned by this object, is
                // shared as is.
                if (model == null || model == this)
                    this.performanceTuning = performanceTuning;
                else
                    this.performanceTuning = (PerformanceTuning) performanceTuning
                            .clone();

                if (cache != null)
                    cache.setPerformanceTuning(this.performanceTuning);

                // After this call, this data set is always recorded as the owner of the tuning
                // instance it holds.
                this.performanceTuning.setModel(this);
            }
        } catch (CloneNotSupportedException ce) {
            throw new OLAPException(ce);
        }
    }

    public MetadataInterface getDatabaseMetadata() throws OLAPException {
        init();
        return metadata;
    }

    /**
     * Initializes the client data set. After this method is called, the client
     * data set can be queried. Before initialize is called, the statement is
     * not parsed, MetaData objects are not created for each axis, and the cache
     * is not allocated.
     */
    protected void init() throws OLAPException {

        /** If already initialized, nothing to do */
        if (initialized)
            return;

        /** Execute the query */
        executeQuery(queryStatement);
    }

    protected void establishConnection() throws OLAPException {

        /** Nothing to do if already connected */
        if (isConnected)
            return;

        try {
            if (locale == null)
                locale = Locale.getDefault();

            // Host and port are needed only when neither a server nor a session was supplied. A
            // port of 0 counts as missing.
            if (_connection == null && _session == null) {
                /**
                 * The host name and the IOM port are required to create the
                 * connection
                 */
                if (host == null || port == 0)
                    throw new IllegalStateException(RB.getStringResource(
                            RB_KEY, "invalidConnection.ex.txt")); //$NON-NLS-1$

                /** Create the connection */
                String classID = "f3f46472-1e31-11d5-87c2-00c04f38f9f6"; //$NON-NLS-1$
                ConnectionFactoryConfiguration cxfConfig = new ManualConnectionFactoryConfiguration(
                        new BridgeServer(classID, host, port));
               
                // query the logger that the cxf will use
                String loggerName = ConnectionFactoryManager.getConnectionFactoryLoggerName(cxfConfig); 
                Logger logger = Logger.getLogger(loggerName);
                // disable the diagnostic logger before it is used
                logger.setLevel(Level.OFF);
            	
                ConnectionFactoryInterface cxf = ConnectionFactoryManager
                        .getConnectionFactory(cxfConfig);
                
                
                // The stored username and password are passed straight to the connection factory.
                ConnectionInterface cx = cxf.getConnection(username, password);
                _factoryConnection = cx;

                /** Narrow it to a Factory type */
                _connection = IMDXServerHelper.narrow(cx.getObject());
            }

            if (_session == null) {
                if (locale == null)
                    locale = Locale.getDefault();
                // The session is created with the locale's string form, with the JVM default used
                // when no locale is set.
                _session = _connection.CreateSession(locale.toString());
            }
            // The metadata object is rebuilt on every successful connect and is bound to the
            // current session.
            metadata = new Metadata(_session);

        } catch (Exception ex) {
            throw new OLAPException(ex, OLAPUtil.getExceptionMessage(ex));
        }
        // These flags are set only after every step succeeds. A failed attempt leaves isConnected
        // false, so the next call tries again. initialized is reset so the query is executed
        // against the new session.
        isConnected = true;
        initialized = false;

    }

    public DataCache getDataCache() {
        return cache;
    }

    protected void finalize() throws Throwable {
        // Failures from close() are ignored during finalization. Any other throwable is rethrown,
        // but only after super.finalize() has run.
        try {
            close();
        } catch (OLAPException ex) {
        } catch (Throwable t) {
            try {
                super.finalize();
            } catch (Throwable t1) {
            }
            throw t;
        }
        try {
            super.finalize();
        } catch (Throwable t) {
        }
    }

    private static IllegalStateException throwIllegalStateException() {
        return new IllegalStateException(RB.getStringResource(RB_KEY,
                "invalidResultSet.ex.txt")); //$NON-NLS-1$
    }

    void setCellCount(int cellCount) {
        ((ResultSet) resultSet).setCellCount(cellCount);
    }

	public void cancelQuery() throws OLAPException {
        // A query id is required, because matching server queries is done by searching their text
        // for it.
        if (_queryId == null) {
            throw new OLAPException(RB.getStringResource(RB_KEY, "cancelquery.ex.txt")); //$NON-NLS-1$
        }
        
        establishConnection();
        try {
            // Cancelling needs the 1.1 session interface. On an older session nothing is cancelled
            // on the server, but this data set is still closed in the finally block.
            if (_session instanceof ISession_1_1) {
                UUIDSeqHolder queryIDHolder = new UUIDSeqHolder();
                StringSeqHolder queryHolder = new StringSeqHolder();
                ResultSetTypeSeqHolder typeHolder = new ResultSetTypeSeqHolder();
                StringSeqHolder lastUpdateTimeHolder = new StringSeqHolder();
                LongSeqHolder sizeHolder = new LongSeqHolder();
                LongSeqHolder totalCellsHolder = new LongSeqHolder();
                LongSeqHolder readCellsHolder = new LongSeqHolder();
                ((ISession_1_1) _session).ListQueries_2(queryIDHolder,
                        queryHolder, typeHolder, lastUpdateTimeHolder,
                        sizeHolder, totalCellsHolder, readCellsHolder);
                String[] query = queryHolder.value;
                UUID[] queryId = queryIDHolder.value;
                if (locale == null)
                    locale = Locale.getDefault();
                // Every listed server query whose upper-cased text contains the id is closed, not
                // just the first match, so ids shared between queries cancel all of them.
                for (int i = 0; i < query.length; i++) {
                    if (query[i].toUpperCase(locale).contains(_normalizedQueryId)) {
                        ((ISession_1_1) _session).CloseResultSet(queryId[i]);
                    }
                }
            }
        } catch (GenericError ex) {
            throw new OLAPException(ex, OLAPUtil.getExceptionMessage(ex));
        } finally {
            // The data set is always closed, whether or not any query matched or the server call
            // failed, so it cannot be used after cancelQuery.
            close();
            System.out.println("query closed=" + _queryId); //$NON-NLS-1$
        }
    }
}
