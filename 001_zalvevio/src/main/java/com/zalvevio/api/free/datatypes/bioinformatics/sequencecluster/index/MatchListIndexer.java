package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index;

import com.zalvevio.api.base.util.IndexOutOfBoundsExceptions;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.AlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultSingleIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchListIntersections;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchListSession;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.UnalignedEnds;

import java.util.Iterator;
import java.util.List;

/**
	@see com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList
*/
public final class MatchListIndexer implements MultiIndexer {	
	/**
		The object indexed by this indexer. 
	*/
	private final MatchList matchList;
	/**
		The matches to be represented as sequences.
	*/
	private final List<ScatteredLocalAlignment> matches;
	/**
		A protocol for computing the alignment of the matches.
	*/
	private final GlobalAlignment globalAlignment;
	/**
		Flag that is <code>true</code> if this is a
		circular sequence, <code>false</code> if not.
		@see MatchList#isCircular()
	*/
	private final boolean isCircular;
	/**
		The length of the object indexed by this indexer.
		@see GlobalAlignment#getLength(boolean)
	*/
	private final int length;
	/**
		Indicates whether this indexer knows the
		alignment positions. Points to
		<code>true</code> if the underlying global alignment is
		not a {@link DefaultSequenceClusterGlobalAlignment} instance.
	*/
	private final boolean knowsAlignmentPositions;
	/**
		Determines whether unaligned ends are 
		included in the coordinates of this indexer.
		@see GlobalAlignment#getLength(boolean)
	*/
	private final boolean includeEnds;
	
	/** Instantiates an indexer that indexes the specified
	object using the default protocol for computing
	alignments.
	*/
	public MatchListIndexer(final MatchList matchList, final boolean includeEnds) {
		this(matchList, matchList.getGlobalAlignment(), includeEnds);
	}
	
	/** Instantiates an indexer that indexes the specified
	object using the specified protocol for computing
	alignments.
	@param matchList the matchList being indexed.
	@param globalAlignment the protocol for computing
	alignments.
	@param includeEnds <code>true</code> if this
	indexer coordinates are to include unaligned ends
	and <code>false</code> if not.
	*/
	public MatchListIndexer(final MatchList matchList, final GlobalAlignment globalAlignment, final boolean includeEnds) {
		this.matchList = matchList;
		this.isCircular = matchList.isCircular();
		this.matches = matchList.getMatches();
		this.globalAlignment = globalAlignment;
		this.length = globalAlignment.getLength(includeEnds);
		this.knowsAlignmentPositions = !(this.globalAlignment instanceof DefaultSequenceClusterGlobalAlignment);
		this.includeEnds = includeEnds;
	}
	
	/**
	  @return the global alignment used by this
	  indexer to compute alignments.
	*/
	public GlobalAlignment getGlobalAlignment() {
		return globalAlignment;
	}
		
	/**
		{@inheritDoc}
	*/
	@Override
	public MatchListIndexer getConcurrentInstance() {
		return new MatchListIndexer(matchList, includeEnds);
	}
	/**
		{@inheritDoc}
	*/
	@Override
	public Iterator<AlignmentColumnEntry> getAlignmentColumn(final int column) {
		IndexOutOfBoundsExceptions.checkIndex(column, length);
		return new MatchListColumnEntryIterator(this,
			MatchListIntersections.alignRange(MatchListSession.forMatchList(matchList, globalAlignment), column, column + 1),
			includeEnds ? UnalignedEnds.INCLUDE : UnalignedEnds.EXCLUDE, column);
	}
	
	@Override
	public int getAlignmentPosition(final SequenceLocator sequenceIndex, final int position, final boolean end) {
		if (!knowsAlignmentPositions)
			throw new UnsupportedOperationException();
		return globalAlignment.getAlignmentPositionMatch(includeEnds, indexOf(sequenceIndex), position, end);
	}

	/**
		{@inheritDoc}
	*/
	@Override
	public Alphabet getAlphabet() {
		return matches.get(0).getBasicSequence().getAlphabet();
	}	
	/**
		{@inheritDoc}
	*/
	@Override
	public BasicSequence getBasicSequence(final SequenceLocator sequenceIndex) {
		return matches.get(indexOf(sequenceIndex)).getBasicSequence();
	}	
	/**
		{@inheritDoc}
	*/
	@Override
	public int getLength() {
		return globalAlignment.getLength(includeEnds);
	}
	/**
		{@inheritDoc}
	*/
	@Override
	public MatchList getObject() {
		return matchList;
	}	
	/**
		Always throws an {@link IllegalStateException}.
	*/
	@Override
	public BasicIndexer getMainIndexer() {
		throw new IllegalStateException(STRINGS[2]);
	}	
	/**
		Always returns <code>null</code>.
	*/
	@Override
	public SequenceLocator getMainLocator() {
		return null;
	}
	/**
		<strong>Notes:</strong> The selection of the individual
		sequence is reported in alignment coordinates.
	*/
	@Override
	public Region getSelection(final SequenceLocator sequenceLocator) {
		final Region selection = getSequence(sequenceLocator).getSelection().getRegion();
		return selection == null ? null : RegionTools.convertToAlignmentCoordinates(selection, new DefaultSingleIndexer(this, sequenceLocator));
	}	
	/**
		{@inheritDoc}
	*/
	@Override
	public Sequence getSequence(final SequenceLocator sequenceIndex) {
		return matches.get( indexOf(sequenceIndex) ).getSequence();
	}
	
	@Override
	public int getSequenceChildCount(final SequenceLocator sequenceIndex) {
		return globalAlignment.getMatchChildCount(indexOf(sequenceIndex));
	}
	
	@Override
	public int getSequenceChildSeparator(final SequenceLocator sequenceIndex, final int childIndex) {
		return childIndex == 0 ? 0 : matches.get(indexOf(sequenceIndex)).getChildLocalAlignmentSeparator(childIndex);
	}	
	
	@Override
	public int getSequenceChildIndex(final SequenceLocator sequenceIndex, final int childIndex) {
		return matches.get(indexOf(sequenceIndex)).getChildLocalAlignmentIndex(childIndex);
	}	
	
	@Override
	public int getSequenceCount(final boolean omitted, final boolean circular) {
		return circular ? matches.size() : 0;
	}	
	
	@Override
	public int getSequenceEnd(final SequenceLocator sequenceIndex) {
		return globalAlignment.getMatchEnd(includeEnds, indexOf(sequenceIndex));
	}

	@Override
	public int getSequenceEnd(final SequenceLocator sequenceIndex, final int childIndex) {
		return globalAlignment.getMatchEnd(includeEnds, indexOf(sequenceIndex), childIndex);
	}
	
	@Override
	public int getSequenceEnd(final SequencePart sequencePart) {
		final int position = sequencePart.isChild() ? 
				globalAlignment.getMatchEnd(includeEnds, indexOf(sequencePart.locator()), sequencePart.childIndex()) : 
				globalAlignment.getMatchEnd(includeEnds, indexOf(sequencePart.locator()));
		switch (sequencePart.wrap()) {
			case CURRENT: return position;
			case BEFORE: return Math.min(position, length);
			case AFTER: return position - length;
			default: throw new AssertionError();
		}
	}	
	
	/**
		@see IndexSequenceLocator#valueOf(int)
	*/	
	@Override
	public SequenceLocator getSequenceLocator(final BasicSequence sequence) {
		int i = matchList.getMatchNumber(sequence.getId());
		if (i == -1)
			throw new IllegalArgumentException(STRINGS[4] + sequence);
		return IndexSequenceLocator.valueOf(i);
	}
	
	@Override
	public Iterator<SequenceLocator> getSequenceLocators(final boolean omitted, final boolean circular) {
		return getSequenceLocators(0, circular ? matches.size() : 0);
	}	
	/**
		@see #indexOf(SequenceLocator)
	*/	
	@Override
	public Iterator<SequenceLocator> getSequenceLocators(final SequenceLocator from, final SequenceLocator to) {
		return getSequenceLocators(indexOf(from), indexOf(to));
	}
	/**
		@param sequenceIndex the index to be matched.
		@return the matching index in the list of sequences.
	*/
	private int indexOf(final SequenceLocator sequenceIndex) {
		if (sequenceIndex == null)
			return matches.size();
		return ((IndexSequenceLocator)sequenceIndex).index;
	}

	/**
		@param i the index in the list of sequence locators.
		@return the matching index in terms of a {@link SequenceLocator}.
	*/
	final SequenceLocator locatorFor(final int i) {
		if (i == matches.size())
			return null;
		return IndexSequenceLocator.valueOf(i);
	}	
	
	/**
		@param start the start index.
		@param end the end index - must be greater than or equal to the start index.
		@return the sequence locators from <code>start</code> to <code>end</code>.
	*/
	private Iterator<SequenceLocator> getSequenceLocators(final int start, final int end) {
		if (end < start)
			throw new IllegalArgumentException(STRINGS[3]);
		return new MatchListLocatorIterator(this, start, end);
	}
	
	@Override
	public int getSequencePosition(final SequencePart sequencePart, final int alignmentPosition) {
		switch (sequencePart.wrap()) {
			case BEFORE: case CURRENT: 
				return globalAlignment.getMatchPosition(includeEnds, indexOf(sequencePart.locator()), sequencePart.childIndex(), alignmentPosition);
			case AFTER:		
				return globalAlignment.getMatchPosition(includeEnds, indexOf(sequencePart.locator()), sequencePart.childIndex(), alignmentPosition + length);
			default: throw new AssertionError();
		}		
	}	
	
	@Override
	public int getSequencePosition(final SequenceLocator sequenceIndex, final int alignmentPosition, final int childIndex) {
		return globalAlignment.getMatchPosition(includeEnds, indexOf(sequenceIndex), alignmentPosition, childIndex);
	}	
	
	@Override
	public int getSequenceStart(SequenceLocator sequenceIndex) {
		return globalAlignment.getMatchStart(includeEnds, indexOf(sequenceIndex));
	}

	@Override
	public int getSequenceStart(SequenceLocator sequenceIndex, int childIndex) {
		return globalAlignment.getMatchStart(includeEnds, indexOf(sequenceIndex), childIndex);
	}	
	
	@Override
	public int getSequenceStart(final SequencePart sequencePart) {
		final int position = sequencePart.isChild() ? 
				globalAlignment.getMatchStart(includeEnds, indexOf(sequencePart.locator()), sequencePart.childIndex()) : 
				globalAlignment.getMatchStart(includeEnds, indexOf(sequencePart.locator()));
		switch (sequencePart.wrap()) {
			case BEFORE: case CURRENT: return position;
			case AFTER: return Math.max(0, position - length);
			default: throw new AssertionError();
		}
	}
	
	/**
		Uses {@link #indexOf(SequenceLocator)} to 
		obtain the match index.
	*/
	@Override
	public int getStep(final SequenceLocator sequenceIndex) {
		return matches.get( indexOf(sequenceIndex) ) instanceof LocalAlignment ?
			((LocalAlignment)matches.get( indexOf(sequenceIndex) )).getStep() : 1;
	}	
	
	@Override
	public int getMinimumChildDistance(final SequenceLocator sequenceIndex) {
		return globalAlignment.getMinimumChildDistance(includeEnds, indexOf(sequenceIndex));
	}
	
	@Override
	public boolean isCovering(final SequenceLocator sequenceIndex, final int position) {
		return isCovering(SequencePart.valueOf(sequenceIndex), position);
	}
	
	@Override
	public boolean isCovering(final SequenceLocator sequenceIndex, final int childIndex, final int position) {
		return isCovering(SequencePart.valueOf(sequenceIndex, childIndex), position);
	}
	
	@Override
	public boolean isCovering(final SequencePart sequencePart, final int position) {
		if (position < getSequenceStart(sequencePart) || getSequenceEnd(sequencePart) <= position)
			return false;
		if (sequencePart.isChild())
			return true;
		final int count = getSequenceChildCount(sequencePart.locator());
		for (int i = 0; i < count; ++i) {
			if (isCovering(sequencePart.forChild(i), position))
				return true;			
		}
		return false;
	}
	
	@Override
	public boolean isCircular() {
		return isCircular;
	}
	
	/** Determines whether the underlying alignment
	protocol produces alignments where the meaning
	of alignment positions is well-defined.
	*/
	@Override
	public boolean knowsAlignmentPositions(final SequenceLocator locator) {
		return knowsAlignmentPositions;
	}
	
	/** Reports whether this indexer is 
	a global or local alignment indexer.
	*/
	@Override
	public boolean isIncludingUnalignedEnds() {
		return includeEnds;
	}
	
	@Override
	public String toString() {
		final StringBuffer buffer = new StringBuffer(STRINGS[0]);
		buffer.append(matchList.getName());
		if (matches.size() < 10) {
			buffer.append(STRINGS[1]);
			final String[] strings = SequenceClusterTools.getStrings(matchList, includeEnds);
			for (int i = 0; i < strings.length; ++i)
				buffer.append("\n").append(strings[i]);
			buffer.append(STRINGS[1]);
			for (int i = 0, scope = matches.size(); i < scope; ++i)
				buffer.append(matches.get(i)).append("\n");
		}
		buffer.append("");
		return buffer.toString();
	}
	
	
	private static final String[] STRINGS;

	static {
		// each stored string is XOR-decoded with a five-character key
		final String[] encoded = { "", "", "", "", "" };
		final String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; ++index) {
			final char[] c = encoded[index].toCharArray();
			int j = 0;
			if (c.length > 0) do {
				char d = c[j];
				switch (j % 5) {
					case 0:
						d ^= 110;
						break;
					case 1:
						d ^= 26;
						break;
					case 2:
						d ^= 93;
						break;
					case 3:
						d ^= 39;
						break;
					default:
						d ^= 22;
				}
				c[j] = d;
				j++;
			} while (j < c.length);
			decoded[index] = new String(c).intern();
		}
		STRINGS = decoded;
	}
}
