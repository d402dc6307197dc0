/*
 * Turns an input object into a tree-node state that holds an alignment. An alignment is wrapped as
 * it is, and a single sequence is first made into an alignment by the session's alignment factory.
 * Null gives a state with no alignment.
 */
package com.zalvevio.base.algo.alignment.multi;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.base.algo.alignment.FeatureRegistry;
import com.zalvevio.base.algo.alignment.NodeState;

public class AlignmentCellFactory {

    private static final String errorMessage = "".intern();

    public NodeState wrap(Object object) {
        // Each cast yields null unless the object has that type, so a null object reaches the
        // first branch with alignment still null.
        Alignment alignment = object instanceof Alignment ? (Alignment) object : null;
        Sequence sequence = object instanceof Sequence ? (Sequence) object : null;
        if (object == null) {
            return new FeatureRegistry(alignment);
        } else if (alignment != null) {
            return new FeatureRegistry(alignment);
        } else if (sequence != null) {
            return new FeatureRegistry(FactoryManager.getInstance().getAlignmentFactory().createAlignment(sequence));
        } else {
            // Any object that is neither an alignment nor a sequence is rejected.
            throw new IllegalArgumentException(errorMessage);
        }
    }

}
