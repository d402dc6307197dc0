/*
 * Abstract base for nodes that draw one part of a sequence inside the sequential child layout and
 * take part in scaling-sensitive layout. Subclasses report which SequencePart they show, their
 * current scale, and which sequence index lies at a given x, y point.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.framework.ScalingSensitiveLayouter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;

public abstract class AbstractSequencePartNode extends SequentialChildNode implements ScalingSensitiveLayouter {
    public AbstractSequencePartNode(final PositionProvider firstProvider, final PositionProvider secondProvider, final double firstSize, final double secondSize) {
        super(firstProvider, secondProvider, firstSize, secondSize);
    }

    public AbstractSequencePartNode(final PositionProvider firstProvider, final PositionProvider secondProvider) {
        super(firstProvider, secondProvider);
    }

    public abstract SequencePart getSequencePart();

    /**
     * Maps an x, y point to an index in the sequence, and each subclass decides how points outside
     * its drawn part are handled.
     */
    public abstract int indexAt(final double x, final double y);

    public abstract double getScale();
}
