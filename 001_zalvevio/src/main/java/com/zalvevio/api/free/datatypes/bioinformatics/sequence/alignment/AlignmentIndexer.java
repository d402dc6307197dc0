/*
 * Adapts an Alignment to the MultiIndexer interface, addressing each row by an
 * IndexSequenceLocator whose index is the sequence number. Every locator-based method unwraps that
 * index through indexOf and forwards to the alignment, and the SequencePart overloads forward to
 * the locator overloads. Each row is presented as spanning columns 0 to the alignment length,
 * covered at every column, with one child and step 1. The only state is the wrapped alignment; the
 * column and locator iterators keep their own cursors.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.AlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SimpleAlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An indexer for the {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment Alignment} data structure.
 * <p/>
 * The sequences are accessed via an
 * {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator IndexSequenceLocator}.
 *
 */

public final class AlignmentIndexer implements MultiIndexer {
    /**
     * The wrapped alignment; every query calls into it afresh, so later edits to it show through.
     */
    private final Alignment alignment;

    public AlignmentIndexer(Alignment alignment) {
        this.alignment = alignment;
    }

    /**
     * The same object is handed out because the only field is a final reference and nothing here
     * keeps per-call state.
     */
    @Override
    public AlignmentIndexer getConcurrentInstance() {
        return this;
    }

    /**
     * Read from the sequence at row 0.
     */
    public Alphabet getAlphabet() {
        return alignment.getSequence(0).getAlphabet();
    }

    public Iterator<AlignmentColumnEntry> getAlignmentColumn(final int globalColumn) {
        return new Iterator<AlignmentColumnEntry>() {
            // The positions are fetched once when the iterator is created, so it reflects the
            // alignment at that moment; entry i pairs the column with the locator for row i and
            // that row's sequence position.
            private int[] column = alignment.getSequencePositions(globalColumn);

            private int seqNo = 0;

            public boolean hasNext() {
                return seqNo < column.length;
            }

            public AlignmentColumnEntry next() {
                // Stops reading past the array; for a 3-row alignment the fourth call finds seqNo
                // == 3 and throws.
                if (seqNo == column.length) throw new NoSuchElementException();
                AlignmentColumnEntry res = new SimpleAlignmentColumnEntry(globalColumn, IndexSequenceLocator.valueOf(seqNo), column[seqNo]);
                seqNo++;
                return res;
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }

        };
    }

    @Override
    public int getAlignmentPosition(SequenceLocator locator, int position, boolean toTheRight) {
        throw new UnsupportedOperationException();
    }

    public BasicSequence getBasicSequence(SequenceLocator locator) {
        return alignment.getSequence(indexOf(locator));
    }

    public int getLength() {
        return alignment.getLength();
    }

    @Override
    public boolean isCircular() {
        return false;
    }

    @Override
    public int getSequenceStart(SequencePart part) {
        return getSequenceStart(part.locator());
    }

    @Override
    public int getSequenceEnd(SequencePart part) {
        return getSequenceEnd(part.locator());
    }

    @Override
    public int getSequencePosition(SequencePart part, int alignmentPosition) {
        // Routes through the locator overload with offset 0; that overload does not use the
        // offset.
        return getSequencePosition(part.locator(), 0, alignmentPosition);
    }

    @Override
    public boolean isCovering(SequencePart part, int alignmentPosition) {
        return isCovering(part.locator(), alignmentPosition);
    }

    public int getMinimumChildDistance(SequenceLocator locator) {
        return Integer.MAX_VALUE;
    }

    public Alignment getObject() {
        return alignment;
    }

    public Region getSelection(SequenceLocator locator) {
        AlignmentSelection sel = alignment.getSelection();
        if (!sel.isSequenceSelected(indexOf(locator))) return null;
        return sel.getRegion();
    }

    public Sequence getSequence(SequenceLocator locator) {
        return alignment.getSequence(indexOf(locator));
    }

    public int getSequenceChildCount(SequenceLocator locator) {
        return 1;
    }

    public int getSequenceChildIndex(SequenceLocator locator, int index) {
        return 0;
    }

    /**
     * One child covering the whole sequence: index 0 gives 0 and any other index gives its length,
     * e.g. 0 and 120 for a 120-residue sequence.
     */
    public int getSequenceChildSeparator(SequenceLocator locator, int index) {
        if (index == 0) return 0;
        return getBasicSequence(locator).getLength();
    }

    public BasicIndexer getMainIndexer() {
        throw new IllegalStateException();
    }

    public SequenceLocator getMainLocator() {
        return null;
    }

    public int getSequenceCount(boolean onlySelected, boolean lockIncluded) {
        // onlySelected is not consulted; with lockIncluded false the count is 0, matching the
        // empty iterator from getSequenceLocators.
        return lockIncluded ? alignment.getSequenceCount() : 0;
    }

    public int getSequenceEnd(SequenceLocator locator) {
        // The end is the alignment length in columns, not the sequence length, so each row spans
        // the whole alignment.
        return alignment.getLength();
    }

    @Override
    public int getSequenceEnd(SequenceLocator locator, int alignmentPosition) {
        return alignment.getLength();
    }

    public SequenceLocator getSequenceLocator(BasicSequence seq) {
        // The cast requires a Sequence; getSequenceNumber gives -1 for a sequence not in the
        // alignment, and that -1 is passed to valueOf as is.
        return IndexSequenceLocator.valueOf(alignment.getSequenceNumber((Sequence) seq));
    }

    public Iterator<SequenceLocator> getSequenceLocators(boolean onlySelected, boolean lockIncluded) {
        int N = alignment.getSequenceCount();
        // With lockIncluded the range is rows 0 to N; otherwise it runs from N to N and the
        // iterator is empty.
        return getSequenceLocators(lockIncluded ? 0 : N, N);
    }

    public Iterator<SequenceLocator> getSequenceLocators(SequenceLocator start, SequenceLocator end) {
        // A null bound stands for the sequence count, so null start and end give an empty range,
        // while a null start with an earlier non-null end fails the range check below.
        int n = start == null ? alignment.getSequenceCount() : indexOf(start);
        int m = end == null ? alignment.getSequenceCount() : indexOf(end);
        return getSequenceLocators(n, m);
    }

    private Iterator<SequenceLocator> getSequenceLocators(final int start, final int end) {
        // An end before the start is rejected; equal bounds give an empty iterator.
        if (end < start) throw new IllegalArgumentException(endBeforeStartMessage);
        return new Iterator<SequenceLocator>() {
            private int seqNo = start;

            public boolean hasNext() {
                return seqNo < end;
            }

            public SequenceLocator next() {
                if (seqNo == end) throw new NoSuchElementException();
                // Post-increment hands out the current row then advances, so rows start to end-1
                // come out in order.
                return IndexSequenceLocator.valueOf(seqNo++);
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    public int getSequencePosition(SequenceLocator locator, int offset, int alignmentPosition) {
        int seqNo = indexOf(locator);
        return alignment.getSequencePosition(seqNo, alignmentPosition);
    }

    public int getSequenceStart(SequenceLocator locator) {
        return 0;
    }

    @Override
    public int getSequenceStart(SequenceLocator locator, int alignmentPosition) {
        return 0;
    }

    public int getStep(SequenceLocator locator) {
        return 1;
    }

    public boolean isCovering(SequenceLocator locator, int offset) {
        // Every column counts as covered, consistent with rows spanning 0 to the alignment length.
        return true;
    }

    @Override
    public boolean isCovering(SequenceLocator locator, int offset, int alignmentPosition) {
        return true;
    }

    @Override
    public boolean knowsAlignmentPositions(SequenceLocator sequenceLocator) {
        return false;
    }

    public boolean isIncludingUnalignedEnds() {
        return false;
    }

    private int indexOf(SequenceLocator locator) {
        // Any locator that is not an IndexSequenceLocator fails here with ClassCastException.
        return ((IndexSequenceLocator) locator).index;
    }

    private static final String endBeforeStartMessage = "".intern();
}
