package com.ralnoro.storage.olap;

public class PerformanceTuning implements Cloneable {
    private OLAPDataSetInterface model; // The data set that owns this tuning
    private int cellBlockSize = 1000; // Cells read from the server in one call

    public OLAPDataSetInterface getModel() {
        return model;
    }

    public void setModel(OLAPDataSetInterface model) {
        this.model = model;
    }

    public int getCellBlockSize() {
        return cellBlockSize;
    }

    /**
     * The size must be above zero, because DataCache computes cell % size to find a block's first
     * cell.
     */
    public void setCellBlockSize(int cellBlockSize) {
        this.cellBlockSize = cellBlockSize;
    }

    /**
     * This is a shallow copy: the clone keeps the same model until setModel is called on it.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
