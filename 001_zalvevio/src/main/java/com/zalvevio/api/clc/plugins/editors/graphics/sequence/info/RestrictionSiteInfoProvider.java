package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.Color;
import java.util.List;

/**
 * Shows where the enzymes of a list cut the sequences.
 */
public interface RestrictionSiteInfoProvider extends NameModeInfoProvider {

    /**
     * @return the enzymes, in the order of their indices
     */
    SequenceCutter[] getCutters();

    /**
     * Replaces the enzymes of the list.
     *
     * @param show whether the enzymes that were not in the list before are shown
     */
    void setCutters(SequenceCutter[] cutters, boolean show);

    /**
     * @return the index of the enzyme in {@link #getCutters()}, or -1 if it is not there
     */
    int getCutterIndex(SequenceCutter cutter);

    /**
     * @return for each enzyme (by index), the sites where it cuts the sequence, or null where it is not searched
     */
    List<RestrictionHit>[] getCuts(Sequence sequence);

    /**
     * @return true if the sites of the enzyme with the given index are shown
     */
    boolean shouldShow(int index);

    /**
     * @return the colour of the enzyme with the given index
     */
    Color getColor(int index);

    /**
     * Shows the sites of all the enzymes.
     */
    void selectAll();

    /**
     * @return true if the provider is used for cloning (its sites offer cloning actions)
     */
    boolean isCloning();

    /**
     * @return the node that draws the sites on the sequence in a circular view
     */
    ChildDrawingNode getCircularNode(PositionProvider positionProvider, SequenceTypeEditor editor, Sequence sequence);
}
