package com.zalvevio.api.clc.datatypes.graph;

/**
 * The {@code PlotAdapter} handily implements an empty {@code PlotListener} i.e. with no methods
 * specified, allowing subclasses to just implement methods of interest.
 * 
 */
public class PlotAdapter implements PlotListener {

    /**
     * Creates a new {@code PlotAdapter}.
     */
    public PlotAdapter() {
    }

    @Override
    public void xTitleChanged(Plot plot, DataSeries data) {
    }

    @Override
    public void plotChanged(Plot plot) {
    }

    @Override
    public void yTitleChanged(Plot plot, DataSeries data) {
    }

    @Override
    public void legendChanged(int index, String plotTitle) {
    }
}
