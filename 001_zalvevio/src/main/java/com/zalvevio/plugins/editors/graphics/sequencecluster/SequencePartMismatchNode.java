/*
 * A sequence panel that draws one part of a multi-indexed sequence against the row's main indexer
 * and colours letters by how they differ. Its sequence and indexer come from a DefaultBasicIndexer
 * built for the given part, while the selection is read from the row indexer.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractTranslateInfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultBasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.plugins.editors.graphics.sequence.BaseSequencePanel;

import java.awt.Color;

public class SequencePartMismatchNode extends BaseSequencePanel {

    /**
     * Assigned only after super(...) returns, so it is null while the superclass constructor runs;
     * getSequence then falls back to the row indexer.
     */
    private BasicIndexer basicIndexer;
    /**
     * Starts as the whole row 0..length and afterwards holds the latest non-null selection, so
     * clearing the selection keeps the previous region.
     */
    private Region lastRegion;

    public SequencePartMismatchNode(PositionProvider letterPositionProvider,
                                    PositionProvider linePositionProvider,
                                    SequenceTypeEditor editor,
                                    MultiIndexer multiIndexer,
                                    SequencePart sequencePart,
                                    AbstractTranslateInfoProvider translateInfoProvider,
                                    int lineOffset,
                                    boolean bidirectional) {
        super(
                letterPositionProvider,
                linePositionProvider,
                editor,
                translateInfoProvider,
                multiIndexer.getMainIndexer(),
                lineOffset,
                bidirectional);
        basicIndexer = new DefaultBasicIndexer(multiIndexer, sequencePart);
        lastRegion = new Region(0, rowIndexer.getLength());
    }

    @Override
    protected Sequence getSequence() {
        return (basicIndexer != null ? basicIndexer : rowIndexer).getSequence();
    }

    @Override
    protected Region getSelectionRegion() {
        Region region = rowIndexer.getSelection();
        if (region != null) {
            return lastRegion = region;
        } else {
            return lastRegion;
        }
    }

    @Override
    protected BasicIndexer getIndexer() {
        return basicIndexer;
    }

    @Override
    protected Color getColor(byte[] np1, byte sym1, byte[] np2, byte sym2) {
        // The comparison is by identity: the rules below apply only when the part's sequence is a
        // different object from the row's.
        if (basicIndexer.getSequence() != rowIndexer.getSequence()) {
            // A different symbol is red; equal symbols that differ in any of the first three bytes
            // of their arrays are orange; otherwise the letter is black, and only those three
            // elements are compared.
            if (sym1 != sym2) {
                return ColorTools.RED;
            }
            if (np1[0] != np2[0]) {
                return ColorTools.ORANGE;
            }
            if (np1[1] != np2[1]) {
                return ColorTools.ORANGE;
            }
            if (np1[2] != np2[2]) {
                return ColorTools.ORANGE;
            }
            return ColorTools.BLACK;
        } else {
            return super.getColor(np1, sym1, np2, sym2);
        }
    }
}
