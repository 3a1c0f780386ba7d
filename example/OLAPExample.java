import com.ralnoro.iom.SASMDX.OLAPServer;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;
import com.ralnoro.storage.olap.sasmdx.OLAPDataSet;

import java.util.Arrays;

/**
 * Starts the OLAP server stand-in on localhost with a small cube, then reads that cube through an
 * OLAPDataSet.
 */
public class OLAPExample {
    public static void main(String[] args) throws Exception {
        // This registers the server under "localhost:5451". The data set below must use the same
        // host, port, user name and password, or the connection is refused. The cube is 3 rows by
        // 2 columns, so 6 cells, stored row by row.
        OLAPServer.start("localhost", 5451, "analyst", "secret", "Sales", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                new String[] { "Units", "Revenue" }, //$NON-NLS-1$ //$NON-NLS-2$
                new String[] { "North", "South", "West" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                new double[][] { { 120, 1500.5 }, { 80, 990.25 }, { 45, 610 } });

        OLAPDataSet dataSet = new OLAPDataSet("localhost", 5451, "analyst", //$NON-NLS-1$ //$NON-NLS-2$
                "secret", "SELECT {[Measures].Members} ON 0, {[Region].Members} ON 1 FROM [Sales]"); //$NON-NLS-1$ //$NON-NLS-2$
        long count = dataSet.getCellCount();
        System.out.println("cell count: " + count); //$NON-NLS-1$
        // Ranges include both ends, so 0 to count - 1 covers all 6 cells.
        System.out.println("cells: " + Arrays.toString(dataSet.getCells(0, count - 1))); //$NON-NLS-1$
        System.out.println("formatted cells: " //$NON-NLS-1$
                + Arrays.toString(dataSet.getFormattedCells(0, count - 1)));
        System.out.println("cube name: " + dataSet.getCubeName()); //$NON-NLS-1$
        ResultSetMetadataInterface axes = dataSet.getResultSetMetadata();
        for (int axis = 0; axis < axes.getAxisCount(); axis++)
            System.out.println("axis " + axis + ": " //$NON-NLS-1$ //$NON-NLS-2$
                    + Arrays.toString(axes.getPositions(axis)));
        System.out.println("cube names: " //$NON-NLS-1$
                + Arrays.toString(dataSet.getDatabaseMetadata().getCubeNames()));
        dataSet.close();
    }
}
