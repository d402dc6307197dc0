package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * Provides a {@link BasicIndexer} view of one sequence part (a sequence, or one child of it)
 * of a {@link MultiIndexer}, by delegating to the multi indexer.
 */
public final class DefaultBasicIndexer implements BasicIndexer {

    private final MultiIndexer parent;

    private final SequencePart part;

    private final SequenceLocator locator;

    public DefaultBasicIndexer(MultiIndexer multi, SequencePart part) {
        this.parent = multi;
        this.part = part;
        // The locator is taken once from the part. The whole-sequence queries below (sequence,
        // selection, step, alignment positions) use it, so they ignore the part's child index and
        // wrap.
        this.locator = part.locator();
    }

    /**
     * The whole sequence at {@code locator}; {@code wrap} is the ordinal of the {@link Wrap} copy meant
     * (0: the sequence as placed).
     */
    public DefaultBasicIndexer(MultiIndexer multi, SequenceLocator locator, int wrap) {
        // The int is used as an index into Wrap.values(), so it follows declaration order (0
        // CURRENT, 1 BEFORE, 2 AFTER). Any value outside 0..2 throws
        // ArrayIndexOutOfBoundsException.
        this(multi, SequencePart.valueOf(locator, Wrap.values()[wrap]));
    }

    public DefaultBasicIndexer getConcurrentInstance() {
        MultiIndexer newParent = parent.getConcurrentInstance();
        // If the multi indexer returns itself, it can be shared, and so can this view; no new
        // wrapper is made.
        return newParent == parent ? this : new DefaultBasicIndexer(newParent, part);
    }

    public boolean isCircular() {
        return parent.isCircular();
    }

    public BasicSequence getBasicSequence() {
        return parent.getBasicSequence(locator);
    }

    public Sequence getSequence() {
        return parent.getSequence(locator);
    }

    public int getLength() {
        // This is the parent's length, not this sequence's length.
        return parent.getLength();
    }

    /** The alignment column where the whole sequence starts. */
    public int getSequenceStart() {
        // forParent drops only the child index and keeps the wrap, so the whole sequence is asked
        // for in the same wrap copy.
        return parent.getSequenceStart(part.forParent());
    }

    /** The alignment column after the end of the whole sequence. */
    public int getSequenceEnd() {
        return parent.getSequenceEnd(part.forParent());
    }

    /** The alignment column where this part starts. */
    public int getChildStart() {
        return parent.getSequenceStart(part);
    }

    /** The alignment column after the end of this part. */
    public int getChildEnd() {
        return parent.getSequenceEnd(part);
    }

    public boolean isCovering(int alignmentPosition) {
        return parent.isCovering(part, alignmentPosition);
    }

    public int getSequencePosition(int alignmentPosition) {
        return parent.getSequencePosition(part, alignmentPosition);
    }

    public boolean knowsAlignmentPositions() {
        return parent.knowsAlignmentPositions(locator);
    }

    public int getAlignmentPosition(int sequencePosition, boolean allowFakeEngine) {
        return parent.getAlignmentPosition(locator, sequencePosition, allowFakeEngine);
    }

    public Region getSelection() {
        return parent.getSelection(locator);
    }

    public int getStep() {
        return parent.getStep(locator);
    }

    @Override
    public String toString() {
        return parent + " " + part;
    }

}
