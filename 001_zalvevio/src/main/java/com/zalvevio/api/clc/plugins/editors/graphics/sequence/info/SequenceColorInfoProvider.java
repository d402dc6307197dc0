package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;

import java.awt.Color;

/**
 * Colours the residues of a single sequence.
 */
public interface SequenceColorInfoProvider extends ColorInfoProvider {

    /**
     * @param indexer the sequence
     * @param position the position in the indexer
     * @param forwardStrand true for the residue on the forward strand
     * @return the colour of the residue letter, or null for the default colour
     */
    Color getFgColor(BasicIndexer indexer, int position, boolean forwardStrand);

    /**
     * @return the background colour of the residue, or null for none
     */
    Color getBgColor(BasicIndexer indexer, int position, boolean forwardStrand);
}
