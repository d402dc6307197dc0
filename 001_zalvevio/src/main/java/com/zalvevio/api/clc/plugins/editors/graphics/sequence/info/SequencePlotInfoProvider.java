package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;

import java.awt.Color;

/**
 * A plot of the values of a single sequence.
 */
public interface SequencePlotInfoProvider extends PlotInfoProvider, PositionalEvaluator<BasicIndexer> {

    /**
     * @return the colour of the graph at the positions
     */
    Color getGraphColor(BasicIndexer indexer, int position, int size);
}
