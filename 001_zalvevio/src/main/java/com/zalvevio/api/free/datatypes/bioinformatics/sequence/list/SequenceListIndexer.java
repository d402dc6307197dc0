/*
 * Presents a sequence list through the multi-indexer interface as the rows of an ungapped
 * alignment in which each column equals a residue position. Locators are index locators whose
 * index is the sequence's place in the list, so every lookup goes through index() and then to the
 * list. Alignment positions and sequence positions therefore coincide, each sequence has one child
 * starting at 0, and nothing is circular. Results are recomputed from the list on each call, so
 * they follow later changes to the list; the indexer holds nothing but the final list reference.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.AlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultAlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Indexes the sequences of a sequence list as the rows of an ungapped alignment: sequence i
 * has the locator {@link IndexSequenceLocator#valueOf(int) i} and starts at column 0.
 */
public class SequenceListIndexer implements MultiIndexer {

    private final SequenceList sequenceList;

    public SequenceListIndexer(SequenceList sequenceList) {
        this.sequenceList = sequenceList;
    }

    /**
     * Any locator passed in must be an IndexSequenceLocator; another kind fails here with a
     * ClassCastException.
     */
    private int index(SequenceLocator locator) {
        return ((IndexSequenceLocator) locator).index;
    }

    private int length(SequenceLocator locator) {
        return sequenceList.getSequence(index(locator)).getLength();
    }

    public SequenceList getObject() {
        return sequenceList;
    }

    /**
     * Returns the same instance rather than a copy, since its only state is the final list
     * reference.
     */
    public SequenceListIndexer getConcurrentInstance() {
        return this;
    }

    public Alphabet getAlphabet() {
        return sequenceList.getAlphabet();
    }

    /**
     * The number of sequences of the list when {@code main} is asked for; the list has no others.
     */
    public int getSequenceCount(boolean includeAncillary, boolean main) {
        // includeAncillary has no effect here; only main decides between the list size and 0.
        return main ? sequenceList.size() : 0;
    }

    public Iterator<SequenceLocator> getSequenceLocators(boolean includeAncillary, boolean main) {
        if (!main) {
            return Collections.<SequenceLocator>emptyList().iterator();
        }
        List<SequenceLocator> locators = new ArrayList<SequenceLocator>(sequenceList.size());
        for (int i = 0; i < sequenceList.size(); i++) {
            locators.add(IndexSequenceLocator.valueOf(i));
        }
        return locators.iterator();
    }

    /**
     * The locators from {@code start} to {@code stop}, both included (null for the first and the last).
     */
    public Iterator<SequenceLocator> getSequenceLocators(SequenceLocator start, SequenceLocator stop) {
        // With null for both ends and a list of 4 sequences this yields locators 0, 1, 2 and 3; if
        // from is past to, the loop runs zero times and the iterator is empty.
        int from = start == null ? 0 : index(start);
        int to = stop == null ? sequenceList.size() - 1 : index(stop);
        List<SequenceLocator> locators = new ArrayList<SequenceLocator>();
        for (int i = from; i <= to; i++) {
            locators.add(IndexSequenceLocator.valueOf(i));
        }
        return locators.iterator();
    }

    /** A list has no main sequence. */
    public SequenceLocator getMainLocator() {
        return null;
    }

    public BasicIndexer getMainIndexer() {
        // There is no main sequence, since getMainLocator returns null, so asking for its indexer
        // is an error.
        throw new IllegalStateException("");
    }

    public Sequence getSequence(SequenceLocator locator) {
        return sequenceList.getSequence(index(locator));
    }

    public BasicSequence getBasicSequence(SequenceLocator locator) {
        return getSequence(locator);
    }

    public SequenceLocator getSequenceLocator(BasicSequence sequence) {
        // A sequence matches by identity or, failing that, by an equal id, and the first match in
        // list order wins; if none matches, the exception carries the sequence's name.
        for (int i = 0; i < sequenceList.size(); i++) {
            Sequence candidate = sequenceList.getSequence(i);
            if (candidate == sequence || candidate.getId().equals(sequence.getId())) {
                return IndexSequenceLocator.valueOf(i);
            }
        }
        throw new IllegalArgumentException("" + sequence.getName());
    }

    /** The length of the longest sequence. */
    public int getLength() {
        // Starts at 0, so an empty list has length 0.
        int length = 0;
        for (int i = 0; i < sequenceList.size(); i++) {
            length = Math.max(length, sequenceList.getSequence(i).getLength());
        }
        return length;
    }

    public boolean isCircular() {
        return false;
    }

    /**
     * Every sequence starts at column 0 and has exactly one child, so the child and part overloads
     * give the same answers as the locator ones.
     */
    public int getSequenceStart(SequenceLocator locator) {
        return 0;
    }

    public int getSequenceStart(SequenceLocator locator, int child) {
        return 0;
    }

    public int getSequenceStart(SequencePart part) {
        return 0;
    }

    public int getSequenceEnd(SequenceLocator locator) {
        return length(locator);
    }

    public int getSequenceEnd(SequenceLocator locator, int child) {
        return length(locator);
    }

    public int getSequenceEnd(SequencePart part) {
        return length(part.locator());
    }

    public int getSequenceChildCount(SequenceLocator locator) {
        return 1;
    }

    public int getMinimumChildDistance(SequenceLocator locator) {
        return Integer.MAX_VALUE;
    }

    public int getSequenceChildSeparator(SequenceLocator locator, int child) {
        // Child 0 is bounded by separator 0 before it and the sequence length after it; any other
        // child index yields the length.
        return child == 0 ? 0 : length(locator);
    }

    public int getSequenceChildIndex(SequenceLocator locator, int position) {
        return 0;
    }

    /**
     * The residues of the sequences that reach column {@code position}.
     */
    public Iterator<AlignmentColumnEntry> getAlignmentColumn(int position) {
        List<AlignmentColumnEntry> entries = new ArrayList<AlignmentColumnEntry>();
        // A sequence is in the column only if it reaches it: with lengths 3 and 5, column 4 has
        // one entry, for sequence 1, with residue position 4, since columns and residue positions
        // are the same.
        for (int i = 0; i < sequenceList.size(); i++) {
            if (position < sequenceList.getSequence(i).getLength()) {
                entries.add(new DefaultAlignmentColumnEntry(position, IndexSequenceLocator.valueOf(i), new int[] { position }));
            }
        }
        return entries.iterator();
    }

    public boolean isCovering(SequenceLocator locator, int alignmentPosition) {
        // True for columns 0 to length - 1; the overloads below ignore the child, as there is only
        // one.
        return 0 <= alignmentPosition && alignmentPosition < length(locator);
    }

    public boolean isCovering(SequenceLocator locator, int child, int alignmentPosition) {
        return isCovering(locator, alignmentPosition);
    }

    public boolean isCovering(SequencePart part, int alignmentPosition) {
        return isCovering(part.locator(), alignmentPosition);
    }

    /**
     * The residue at column {@code position}; past the end of the sequence, -(length + 1).
     */
    public int getSequencePosition(SequenceLocator locator, int child, int position) {
        int length = length(locator);
        // For a sequence of length 5, column 3 gives 3 and column 7 gives -6, so a caller can
        // recover the length as -(result + 1).
        return position < length ? position : -length - 1;
    }

    public int getSequencePosition(SequencePart part, int alignmentPosition) {
        return getSequencePosition(part.locator(), 0, alignmentPosition);
    }

    public boolean knowsAlignmentPositions(SequenceLocator locator) {
        return true;
    }

    public int getAlignmentPosition(SequenceLocator locator, int sequencePosition, boolean clip) {
        // Negative positions clamp to 0 and positions past the end clamp to the length, so for
        // length 5 position 8 gives 5; clip is not used.
        if (sequencePosition < 0) {
            return 0;
        }
        return Math.min(sequencePosition, length(locator));
    }

    public Region getSelection(SequenceLocator locator) {
        // Taken from the selection held by the sequence itself.
        return getSequence(locator).getSelection().getRegion();
    }

    public int getStep(SequenceLocator locator) {
        return 1;
    }

    public boolean isIncludingUnalignedEnds() {
        return false;
    }

}
