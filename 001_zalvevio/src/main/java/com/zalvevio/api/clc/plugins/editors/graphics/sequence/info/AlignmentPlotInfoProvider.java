package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;

import java.awt.Color;

/**
 * A plot of the values of the positions of an alignment.
 */
public interface AlignmentPlotInfoProvider extends PlotInfoProvider, PositionalEvaluator<MultiIndexer> {

    /**
     * @return the colour of the graph at the alignment position
     */
    Color getGraphColor(MultiIndexer indexer, int position, int sequenceIndex);
}
