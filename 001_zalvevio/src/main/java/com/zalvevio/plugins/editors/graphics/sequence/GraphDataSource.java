package com.zalvevio.plugins.editors.graphics.sequence;

import java.util.List;

public interface GraphDataSource {
    void setSelection(LayoutItem layoutItem);

    void clearSelection();

    void refresh();

    List<DataPoint> getRegions();

    List<DataPoint> getRegionsInRange(double xMin, double xMax);

    double getMinimum();

    double getMaximum();

    double getStart();

    double getEnd();

    interface DataPoint {
        LayoutItem getItem();

        double getStart();

        double getEnd();

        double getMinValue();

        double getMaxValue();

        /** The position the label points at. */
        double getAnchor();

        /** The offset of the row the label is placed in. */
        double getRowPosition();

        /** The left edge of the placed label. */
        double getLeft();

        /** The right edge of the placed label. */
        double getRight();
    }
}
