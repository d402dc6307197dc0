/*
 * Supplies the sequence, indexer, selection and symbol colours for one row of an aligned sequence,
 * choosing its indexers by whether translation is enabled. With translation on, the indexer given
 * to the superclass covers SequencePart.SINGLE, and a second indexer over the requested part feeds
 * getSequence, getIndexer and the difference colouring. With translation off, only the
 * superclass's row indexer is used and getIndexer returns null.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultBasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.plugins.editors.graphics.sequence.info.TranslateInfoProvider;

import java.awt.Color;

/**
 The current sequence row 
 */
public class AlignedSequenceRow extends BaseSequencePanel {
  
    /**
     * Last non-null selection seen; it starts as the whole row so that there is always a region to
     * return.
     */
    private Region region;
    /**
     * Stays null unless translation is enabled; getIndexer hands this null out as is, and getColor
     * tests it to pick its branch.
     */
    private BasicIndexer indexer = null;
    
    public AlignedSequenceRow(PositionProvider posLeft, PositionProvider posRight,
                              SequenceTypeEditor container,
                              MultiIndexer seq, SequencePart part,
                              TranslateInfoProvider translateInfoProvider, int charWidth, boolean bottomUpwards) {
        // With translation on, the row indexer is forced to SequencePart.SINGLE and the requested
        // part goes to the separate indexer built below.
        super(posLeft, posRight, container, translateInfoProvider, 
              new DefaultBasicIndexer(seq, (translateInfoProvider.isTranslationEnabled() ? SequencePart.SINGLE : part)), charWidth, bottomUpwards);
        if(translateInfoProvider.isTranslationEnabled()) {
            indexer = new DefaultBasicIndexer(seq, part);
        }
        // Until a selection appears, the region spans positions 0 to the rowIndexer length.
        region = new Region(0, rowIndexer.getLength());
    }

    @Override
    protected Sequence getSequence() {
        return indexer != null ? indexer.getSequence() : rowIndexer.getSequence();
    }
    
    @Override
    protected Region getSelectionRegion() {
        final Region reg = rowIndexer.getSelection();
        if (reg != null) {
            // Storing the selection lets a later call with no selection still return this region.
            return region = reg;
        } else {
            return region;
        }            
    }
        
    @Override
    protected BasicIndexer getIndexer() {
        return indexer;
    }

    /**
     Colors the differences against the untranslated sequence: a differing symbol
     is red, a differing base triplet orange.
    */
    @Override
    protected Color getColor(byte[] aligned, byte self, byte[] unaligned, byte base){
        final Color col;
        // This is a reference comparison, so difference colouring applies only when the two
        // indexers yield distinct Sequence objects.
        if(indexer != null && indexer.getSequence() != rowIndexer.getSequence()){
         if(self != base){
                col = ColorTools.RED;
         } else if(aligned[0] != unaligned[0]){
                 col = ColorTools.ORANGE;
         } else if(aligned[1] != unaligned[1]){
                 col = ColorTools.ORANGE;
         } else if(aligned[2] != unaligned[2]){
                 col = ColorTools.ORANGE;
         } else {
                 col = ColorTools.BLACK;
         }
        } else {
            // With translation off or a shared sequence, the base panel's colouring is used.
            col = super.getColor(aligned, self, unaligned, base);
        }
        return col;
    }
}
