/*
 * Draws one row of an alignment, chosen by partIndex, as an alignment block with a feature track
 * added for that row. The constructor builds the block for SequencePart.valueOf(partIndex, 0) and
 * then the track, using an AlignmentSequenceIndexer over the owning node's alignment and the same
 * row. Each layout pass lays out the block and then the track, and selection features for the row
 * come from an AlignmentSelectionFeatureSource.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.plugins.editors.graphics.sequence.AlignmentSelectionFeatureSource;
import com.zalvevio.plugins.editors.graphics.sequence.FeatureProvider;
import com.zalvevio.plugins.editors.graphics.sequence.FeatureTrackNode;

public class PartNode extends AlignmentBlock {
    private final int partIndex;
    /** The annotations of the row's sequence, in alignment columns, drawn in a track below the residues. */
    private final FeatureTrackNode featureTrack;

    public PartNode(final PositionProvider firstProvider, final PositionProvider secondProvider, final AbstractLinearSequenceTypeEditor abstractLinearSequenceTypeEditor, final AbstractAlignmentNode alignmentEditor, final int partIndex, final ChildSizeTracker childSizeTracker) {
        super(firstProvider, secondProvider, abstractLinearSequenceTypeEditor, alignmentEditor, SequencePart.valueOf(partIndex, 0), childSizeTracker);
        this.partIndex = partIndex;
        // The track is created only after super returns, and it uses the same alignment and row
        // index as the block, so both refer to one row.
        featureTrack = addFeatureTrack(new AlignmentSequenceIndexer(alignmentEditor.getAlignment(), partIndex), partIndex);
    }

    @Override
    public void doLayoutWithPresentScaling(boolean synchronous) {
        // The block's own layout runs first and the feature track is laid out after it.
        super.doLayoutWithPresentScaling(synchronous);
        layoutFeatureTrack(featureTrack);
    }

    public int getPartIndex() {
        return this.partIndex;
    }

    @Override
    protected FeatureProvider createProvider(final AbstractSequenceNode node) {
        // The node is cast to AbstractAlignmentNode, so passing any other node type throws
        // ClassCastException.
        return new AlignmentSelectionFeatureSource(((AbstractAlignmentNode)node).getAlignment(), this.getPartIndex());
    }
}
