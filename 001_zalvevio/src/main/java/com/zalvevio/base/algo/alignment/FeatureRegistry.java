package com.zalvevio.base.algo.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

/**
 * A node state of a progressive alignment: the alignment of the sequences of a subtree (null for a subtree
 * without sequences).
 */
public class FeatureRegistry implements NodeState
{
    private Alignment alignment;

    public FeatureRegistry(Alignment alignment)
    {
        this.alignment = alignment;
    }

    public Alignment getAlignment()
    {
        return alignment;
    }

    @Override
    public NodeState copy()
    {
        // The copy shares the same Alignment object; only the holder is new.
        return new FeatureRegistry(alignment);
    }

    @Override
    public void assign(NodeState state)
    {
        // Takes the other state's Alignment reference; other NodeState types throw
        // ClassCastException.
        alignment = ((FeatureRegistry) state).alignment;
    }
}
