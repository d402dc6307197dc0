package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Iterates over a match list, using a lookahead buffer to return the matches
 * ordered by their offset on the main sequence.
 */
public class LookAheadIterator
{
	/**
	 * Window size in offset units. Reading ahead stops once the last buffered offset is this far
	 * past the head offset.
	 */
	private final int MAX_READ_AHEAD = 2000;

	private final MatchList matchList;

	private int matchCount;

	private LinkedList<ScatteredLocalAlignmentWrapper> prefetch;

	private int matchIndex;

	private int currentReadIndex;

	/**
	 * Allocates a list sufficent for holding the matches currently read in.
	 * Store the count of matches in a member variable.
	 */
	public LookAheadIterator(final MatchList matchList)
	{
		this.matchList = matchList;
		this.matchCount = this.matchList.getMatchCount();
		this.matchIndex = -1;
		this.currentReadIndex = -1;
		this.prefetch = new LinkedList<ScatteredLocalAlignmentWrapper>();
		set();
	}

	/**
	 * Fetches matches and merges them into the prefetch. Returns false if no
	 * matches are left.
	 */
	private boolean set()
	{
		// Becomes true once every match has been read from the list, so nothing more can be
		// fetched.
		boolean queueWasEmptied = matchIndex == matchCount - 1;

		ScatteredLocalAlignment match = null;
		int headPadding = -1;
		int diff = 0;
		if (prefetch.size() != 0)
		{
			// Offset of the buffer head and of its tail, which bound the current read-ahead
			// window.
			headPadding = prefetch.get(0).getRead().getMainStartPosition()
					- prefetch.get(0).getRead().getMatchStartPosition();
			int i = prefetch.size() - 1;
			diff = prefetch.get(i).getRead().getMainStartPosition()
					- prefetch.get(i).getRead().getMatchStartPosition();
		}
		else
		{
			// An empty buffer must be seeded with one match before the window loop can measure any
			// distance.
			queueWasEmptied = true;
		}

		if (queueWasEmptied && matchIndex < matchCount - 1)
		{
			matchIndex++;
			match = matchList.getMatch(matchIndex);

			headPadding = match.getMainStartPosition() - match.getMatchStartPosition();
			diff = headPadding;

			prefetch.add(new ScatteredLocalAlignmentWrapper(matchIndex, match));

		}

		// Keeps reading while the window is under MAX_READ_AHEAD. The loop bound calls
		// getMatchCount again rather than using the cached matchCount.
		while ((diff - headPadding) < MAX_READ_AHEAD && (matchIndex < matchList.getMatchCount() - 1))
		{
			matchIndex++;
			match = matchList.getMatch(matchIndex);

			diff = match.getMainStartPosition() - match.getMatchStartPosition();

			// Insertion sort from the tail keeps the buffer ascending by offset. A match with an
			// offset equal to an existing one is placed ahead of it, so order among equal offsets
			// is not preserved.
			Iterator<ScatteredLocalAlignmentWrapper> prefetchItr = prefetch.descendingIterator();
			int i = prefetch.size();
			boolean haveInserted = false;
			while (prefetchItr.hasNext())
			{
				ScatteredLocalAlignmentWrapper read = prefetchItr.next();
				int iReadOffset = read.getRead().getMainStartPosition() - read.getRead().getMatchStartPosition();
				if (iReadOffset < diff)
				{
					prefetch.add(i, new ScatteredLocalAlignmentWrapper(matchIndex, match));
					haveInserted = true;
					break;
				}
				i--;
			}
			// A match smaller than every buffered offset becomes the new head, so the window is
			// measured from it.
			if (!haveInserted)
			{
				prefetch.add(0, new ScatteredLocalAlignmentWrapper(matchIndex, match));
				headPadding = match.getMainStartPosition() - match.getMatchStartPosition();
			}
		}
		return !(matchIndex == matchCount - 1 && prefetch.size() == 0);
	}

	public boolean hasNext()
	{
		// Done only when the buffer is empty and every match in the list has been read.
		return !(prefetch.size() == 0 && (matchIndex == matchCount - 1));
	}

	/**
	 * Unlike next(), this leaves getMatchListIndex unchanged.
	 */
	public ScatteredLocalAlignmentWrapper nextWrapper()
	{
		set();
		return prefetch.remove();
	}

	public ScatteredLocalAlignment next()
	{
		set();
		currentReadIndex = prefetch.get(0).getIndex();
		return prefetch.remove().getRead();
	}

	/**
	 * Returns the index in the order the reads appeared in the original match
	 * list, the index i, such that the match list's getMatch( i ) is equal to
	 * the read last returned by the next() method.
	 * <p>
	 * This method can be used by clients to implement, for example, listeners
	 * with a link back to the list of original matches that match the read
	 * returned by next().
	 * 
	 * @return index, if next() has never been called -1 is returned.
	 */
	public int getMatchListIndex()
	{
		return currentReadIndex;
	}

	public int getMatchCount()
	{
		return matchList.getMatchCount();
	}

	/**
	 * Retrieve the match pair at a given position on disc.
	 * 
	 * @param index
	 *            index of match on disk
	 * @return requested pair.
	 */
	public Pair<ScatteredLocalAlignment, ReadGroup> retrieveByDiskIndex(final int index)
	{
		final List<ReadGroup> groups = matchList.getReadGroups();
		final ScatteredLocalAlignment match = matchList.getMatch(index);
		final int id = match.getReadGroupIndex();
		// Read group index 0 means no group, so the pair's second element is null. Other indices
		// are one-based into getReadGroups.
		return Pair.of(match, id == 0 ? null : groups.get(id - 1));
	}

	/**
	 * The name of the underlying match list.
	 * 
	 * @return the name of the match list
	 */
	public String getName()
	{
		return matchList.getName();
	}
}
