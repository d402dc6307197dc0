package com.zalvevio.api.free.datatypes.bioinformatics.trim;

import java.io.Serializable;

/**
 * An adapter (linker) sequence to trim from reads: its name and residues, the strand it is
 * looked for on, what is done with reads where it is found, and the alignment scores used to
 * find it.
 */
public interface TrimAdapter extends Serializable {

    /**
     * The strands of the reads the adapter is looked for on.
     */
    public enum TrimStrand {
        PLUS,
        MINUS,
        BOTH
    }

    /**
     * What is done with a read where the adapter is found, or not found.
     */
    public enum TrimAction {
        /** The adapter and what follows it are removed from the read. */
        REMOVE_ADAPTER,
        /** The read is discarded when the adapter is found. */
        DISCARD_WHEN_FOUND,
        /** The read is discarded when the adapter is not found. */
        DISCARD_WHEN_NOT_FOUND
    }

    /**
     * The scores of the alignment of the adapter with a read.
     */
    public static final class TrimAlignScores implements Serializable {

        /**
         * All four scores are final and set once, so one instance can be shared by several
         * adapters.
         */
        private static final long serialVersionUID = 1L;

        public final int match;

        public final int mismatch;

        public final int gapOpen;

        public final int gapExtend;

        public TrimAlignScores(int match, int mismatch, int gapOpen, int gapExtend) {
            this.match = match;
            this.mismatch = mismatch;
            this.gapOpen = gapOpen;
            this.gapExtend = gapExtend;
        }
    }

    public String getName();

    /** The residues of the adapter as text. */
    public String getSequence();

    public TrimStrand getStrand();

    public TrimAction getAction();

    /**
     * Can be null. Both the table model and the serialized form allow for an adapter without
     * scores.
     */
    public TrimAlignScores getAlignScores();

    /** A copy of this adapter. */
    public TrimAdapter createObject();

}
