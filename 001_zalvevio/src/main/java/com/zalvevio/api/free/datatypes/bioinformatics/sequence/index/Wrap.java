package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

/**
 * Which copy of a sequence part that wraps around the origin of a circular sequence is meant:
 * the part as placed ({@link #CURRENT}), its head clipped at the end of the circular
 * sequence ({@link #BEFORE}), or its tail moved to the start ({@link #AFTER}).
 */
public enum Wrap {
    /**
     * Declaration order is relied on: DefaultBasicIndexer maps an int through values(), and
     * SequencePart uses ordinal() in hashCode and the enum order in compareTo.
     */
    CURRENT,
    BEFORE,
    AFTER;

    /** The head of a wrapping part, at the end of the circular sequence. */
    public static final Wrap HEAD = BEFORE;

    /** The tail of a wrapping part, at the start of the circular sequence. */
    public static final Wrap TAIL = AFTER;
}
