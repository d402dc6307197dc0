/*
 * Finds short exact word matches between sequences and chains them into alignment spans. Words are
 * encoded as base-alphabetSize numbers with a rolling update, and an index array maps each code to
 * the (sequence, start) pairs where it occurs; lists far above the average length are then
 * dropped. collectHits scans query sequences against an index and scores each indexed sequence by
 * how many same-offset word pairs it shares with the query. For two sequences, pairDiagonals
 * crosses their indexes into (x, y, word) hits, and chainAlignments filters and subsamples them,
 * adds anchors, picks the best chain by dynamic programming and turns it into spans. Long loops
 * report progress and honour stop requests through inherited methods.
 */
package com.zalvevio.base.algo.alignment;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.math.misc.TripleInt;
import com.zalvevio.api.base.process.AbstractProgressMeasurable;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.datatypes.bioinformatics.alignment.AlignmentSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Index arrays from the index methods have tableSize slots; a null slot means the word never
 * occurred or was pruned, so readers must null-check before use.
 */
public final class SeedAligner extends AbstractProgressMeasurable
{
	private final int wordLength;
	private final byte alphabetSize; 
	/**
	 * Number of distinct words, alphabetSize to the power wordLength; e.g. 4 symbols and
	 * wordLength 8 give 65536 slots.
	 */
	private final int tableSize;
	/**
	 * Size of the ring buffer of per-position hit sets in scanSequenceHits, so word pairs are only
	 * sought within the last 20 positions.
	 */
	private final int windowSize = 20;
	private final int offset = 0;
	private final boolean enabled = true;
	/**
	 * Per word code, the result of periodicityOf; -1 marks a word that removeUnindexed discards.
	 */
	private final int[] wordIds;
	/**
	 * Weight of the distance term in bestChain's gain; 0 leaves the diagonal-drift term alone.
	 */
	private double gapPenalty;

	public SeedAligner(Alphabet alphabet, int wordLength)
	{
		this(alphabet, wordLength, 0.0);
	}

	public SeedAligner(Alphabet alphabet, int wordLength, double gapPenalty)
	{
		this.alphabetSize = (byte) alphabet.size();
		this.wordLength = wordLength;
		int size = 1;
		for (int i = 0; i < wordLength; i++)
			size *= alphabetSize;
		tableSize = size;
		wordIds = new int[tableSize];
		for (int i = 0; i < tableSize; i++)
			wordIds[i] = periodicityOf(i);
		this.gapPenalty = gapPenalty;
	}

	public List<DoubleInt>[] indexSequence(Sequence seq)
	{
		List<DoubleInt>[] index = new List[tableSize];
		addWords(index, seq, 0, false);
		pruneOverfull(index);
		return index;
	}

	public List<DoubleInt>[] indexSequences(List<Sequence> seqs, boolean byStrand)
	{
		List<DoubleInt>[] index = new List[tableSize];
		int seqNum = 0;
		for (Sequence seq : seqs)
		{
			// A stop request yields null rather than a partial index.
			if (shouldStop())
				return null;
			addWords(index, seq, seqNum, byStrand);
			// Indexing covers the first 80 percent of progress; pruning finishes the rest.
			setProgress(0.8*seqNum/seqs.size());
			seqNum++;
		}
		pruneOverfull(index);
		setProgress(1.0);
		return index;
	}

	public List<DoubleInt>[] indexAlignment(Alignment aln)
	{
		return indexAlignmentWithStrand(aln, true);
	}

	public List<DoubleInt>[] indexAlignmentWithStrand(Alignment aln, boolean byStrand)
	{
		List<DoubleInt>[] index = new List[tableSize];
		addAlignmentWords(index, aln, byStrand);
		pruneOverfull(index);
		return index;
	}

	/**
	 * Drops lists longer than ten times the mean list length plus ten, the mean taken over all
	 * slots including empty ones; e.g. 1000 entries over 256 slots give 10*1000/256+10 = 49, so
	 * slots with 50 or more entries become null.
	 */
	private void pruneOverfull(List<DoubleInt>[] index)
	{
		int avg = 0;
		int tot = 0;
		for (int i = 0; i < index.length; i++)
		{
			if (index[i] != null)
				tot += index[i].size();
		}
		avg = 10 * tot / index.length+10;
		for (int i = 0; i < index.length; i++)
		{
			if (index[i] == null)
				continue;
			List<DoubleInt> word = index[i];
			if (word.size() > avg)
				index[i] = null;
		}
	}

	public void addWords(List<DoubleInt>[] index, Sequence seq, int sequenceIndex, boolean byStrand)
	{
		// The word code keeps the newest symbol as the lowest digit, and the modulo drops the
		// oldest; with 4 symbols and wordLength 3, symbols 1, 2, 3 give 1, 6, then 27, recorded at
		// start 0.
		int currentLength = 0;
		int rollingValue = 0;
		int pos = 0;
		MovableByteIterator it;
		if (byStrand == false)
		{
			it = seq.getResidueIterator();
		}
		else // reverse strand; symbols are complemented below
		{
			it = seq.getReverseSymbolIterator();
		}
		Alphabet alpha = seq.getAlphabet();

		while (it.hasNext())
		{
			byte b = it.next();
			// Reverse-strand symbols are mapped to their synonym and then complemented, giving
			// reverse-complement words.
			if (byStrand)
				b = alpha.getComplement(alpha.getSynonym(b));
			rollingValue = (rollingValue * alphabetSize) % tableSize;
			// A symbol outside the alphabet adds no digit and restarts the count, so no word
			// spanning it is recorded until wordLength clean symbols follow.
			if (b < alphabetSize)
			{
				rollingValue += b;
				currentLength++;
			}
			else
			{
				currentLength = 0;
			}
			if (currentLength >= wordLength) // we are at a complete word
			{
				if (index[rollingValue] == null)
					index[rollingValue] = new ArrayList<DoubleInt>();
				index[rollingValue].add(new DoubleInt(sequenceIndex, pos - wordLength + 1));
			}
			pos++;
		}
	}

	/**
	 * Advances each iterator one column and returns the symbol held by more than half of the
	 * non-negative entries; non-alphabet symbols count toward the total but never win. E.g. 3 of 5
	 * rows with symbol 2 give 6 > 5, returning 2; a 2-2 split returns -1.
	 */
	private byte majoritySymbol(MovableByteIterator[] it)
	{
		int[] counts = new int[alphabetSize];
		int total = 0;
		for (int i = 0; i < it.length; i++)
		{
			byte c = it[i].next();
			if (c >= 0)
			{
				if (c < alphabetSize)
				{
					counts[c]++;
				}
				total++;
			}
		}
		for (byte b = 0; b < counts.length; b++)
		{
			if (counts[b]*2 > total)
				return b;
		}
		return -1;
	}

	/**
	 * Returns the symbol shared by all non-negative entries in the column, or -1 when every entry
	 * is negative or two differ; it returns at the first disagreement.
	 */
	private byte unanimousSymbol(MovableByteIterator[] it)
	{
		byte has = -1;
		for (int i = 0; i < it.length; i++)
		{
			byte c = it[i].next();
			if (c >= 0)
			{
				if (has == -1)
					has = c;
				if (c != -1 && c != has)
				{
					return -1;
				}
			}
		}
		return has;
	}

	/**
	 * Indexes one consensus word stream over the alignment columns, using unanimous symbols when
	 * byStrand is true and majority symbols otherwise; each entry gets sequence index 0 and the
	 * column where its word starts.
	 */
	public void addAlignmentWords(List<DoubleInt>[] index, Alignment aln, boolean byStrand)
	{

		int len = aln.getLength();
		int rollingValue = 0;
		int currentLength = 0;
		MovableByteIterator[] it = new MovableByteIterator[aln.getSequenceCount()];

		for (int j = 0; j < it.length; j++)
			it[j] = aln.getResidueIterator(j);

		for (int i = 0; i < len; i++)
		{
			int b = -1;

			if (byStrand)
			{
				b = unanimousSymbol(it);
			}
			else
			{
				b = majoritySymbol(it);
			}
			rollingValue = (rollingValue * alphabetSize) % tableSize;
			// A -1 consensus or a non-alphabet symbol breaks the current word.
			if (b >= 0)
			{
				if (b < alphabetSize)
				{
					rollingValue += b;
					currentLength++;
				}
				else
				{
					currentLength = 0;
				}
			}
			else
			{
				currentLength = 0;
			}
			if (currentLength >= wordLength) // we are at a complete word
			{
				if (index[rollingValue] == null)
					index[rollingValue] = new ArrayList<DoubleInt>();
				index[rollingValue].add(new DoubleInt(0, i - wordLength + 1));
			}
		}
	}

	public SortedSet<TripleInt> collectHits(List<DoubleInt>[] index, int numMismatches, List<Sequence> seqs, int minLength)
	{
		return collectHits(index, numMismatches, seqs, minLength, false);
	}

	/**
	 * When byStrand is true seqNum stays -1, so each query is reported under -1 and, since indexed
	 * entries have non-negative sequence numbers, none of them is filtered out.
	 */
	public SortedSet<TripleInt> collectHits(List<DoubleInt>[] index, int numMismatches, List<Sequence> seqs, int minLength, boolean byStrand)
	{
		SortedSet<TripleInt> set = new TreeSet<TripleInt>();
		int seqNum = -1;
		int progress=0;
		for (Sequence seq : seqs)
		{
			if (shouldStop())
				return new TreeSet<TripleInt>();
			if (!byStrand)
				seqNum++;
			scanSequenceHits(set, index, numMismatches, seq, seqNum, minLength);
			progress++;
			setProgress(progress/(double)seqs.size());
		}

		return set;
	}

	/**
	 * Handles seqs from index from up to but not including to, with each list position as its
	 * sequence number and no progress reporting; an interrupt flag on the current thread raises
	 * InterruptedException before the next sequence.
	 */
	public SortedSet<TripleInt> collectHitsRange(List<DoubleInt>[] index, int numMismatches, List<Sequence> seqs, int from, int to, int minLength) throws InterruptedException
	{
		SortedSet<TripleInt> set = new TreeSet<TripleInt>();
		for (int i = from; i < to; i++)
		{
			if (Thread.currentThread().isInterrupted())
				throw new InterruptedException();
			Sequence seq = seqs.get(i);
			scanSequenceHits(set, index, numMismatches, seq, i, minLength);
		}
		return set;
	}

	/**
	 * numMismatches sizes pairHits, which is indexed by indexed-sequence number, so it must exceed
	 * every sequence number stored in the index. A TripleInt of negated count, seqNum and indexed
	 * sequence is added when the best count reaches minLength.
	 */
	private void scanSequenceHits(SortedSet<TripleInt> set, List<DoubleInt>[] index, int numMismatches, Sequence seq, int seqNum, int minLength)
	{
		int seqLen = seq.getLength();
		int rollingValue = 0;
		int currentLength = 0;
		// Slot pos % windowSize holds the hits of the word ending at pos and gets a fresh set each
		// step, so hits older than the window never survive.
		Set<DoubleInt>[] wordHits = new Set[windowSize];
		Set<DoubleInt>[] pairHits = new Set[numMismatches];
		for (int i = 0; i < pairHits.length; i++)
			pairHits[i] = new TreeSet<DoubleInt>();
		MovableByteIterator it = seq.getResidueIterator();
		int pos = 0;
		while (pos < seqLen)
		{
			Set<DoubleInt> hit = new TreeSet<DoubleInt>();
			wordHits[pos % windowSize] = hit;

			byte b = it.next();
			rollingValue = (rollingValue * alphabetSize) % tableSize;
			if (b < alphabetSize)
			{
				rollingValue += b;
				currentLength++;
			}
			else
			{
				currentLength = 0;
			}
			if (currentLength >= wordLength)
			{
				if (index[rollingValue] != null)
					for (int j = 0, len = index[rollingValue].size(); j < len; j++)
					{
						DoubleInt dd = index[rollingValue].get(j);
						// only indexed sequences after this one, unless this one is not indexed
						if (dd.n1 > seqNum || seqNum >= numMismatches)
						{
							// Query end position minus indexed start stays the same for all words
							// of one ungapped match; e.g. a query word ending at 30 against
							// indexed start 12 gives 18.
							hit.add(new DoubleInt(dd.n1, pos - dd.n2));
						}
					}
				// Only words ending before pos - wordLength are paired, so they never overlap the
				// word ending at pos.
				int fromPos = pos - windowSize + 1;
				if (fromPos < 0)
					fromPos = 0;
				for (int i = fromPos; i < pos - wordLength; i++)
				{
					Iterator<DoubleInt> prevIt = wordHits[i % windowSize].iterator();
					Iterator<DoubleInt> currIt = hit.iterator();
					if (prevIt.hasNext() && currIt.hasNext())
					{
						DoubleInt wd1 = prevIt.next();
						DoubleInt wd2 = currIt.next();
						// merge walk over both sorted hit sets
						while (true)
						{
							if (wd1.n1 == wd2.n1) // one hit can only pair with another hit on the same sequence
							{
								// Only equal offsets, meaning two words on the same diagonal, are
								// recorded.
								int v = wd1.n2 - wd2.n2;
								if (v < 0)
									v = -v;
								if (v <= 0)
								{
									// Both word end positions go under the shared offset; the set
									// removes repeats, so each position counts once per offset.
									pairHits[wd1.n1].add(new DoubleInt(wd1.n2, i));
									pairHits[wd1.n1].add(new DoubleInt(wd1.n2, pos));
								}
							}
							// wd1 advances while it orders before wd2 and earlier hits remain;
							// otherwise wd2 advances, and the walk ends only when the current set
							// runs out.
							if (wd1.compareTo(wd2) < 0 && prevIt.hasNext())
							{
								wd1 = prevIt.next();
								continue;
							}
							if (!currIt.hasNext())
								break;
							wd2 = currIt.next();
						}
					}
				}
			}
			pos++;
		}
		// Counts entries per offset, relying on equal offsets being adjacent in the set's order;
		// e.g. (5,3), (5,10), (7,4) give 2 for offset 5 and 1 for offset 7, so bestValue is 2.
		for (int i = 0; i < pairHits.length; i++)
		{
			int bestValue = 0;
			int secondValue = 0;
			int currValue = 0;
			// Sentinel that differs from real offsets, so the first entry opens a new group;
			// flushing the empty group then changes nothing.
			int newNameIndex = Integer.MAX_VALUE;
			for (DoubleInt dd : pairHits[i])
			{
				if (newNameIndex != dd.n1)
				{
					if (currValue >= bestValue)
					{
						secondValue = bestValue;
						bestValue = currValue;
					}
					else if (currValue >= secondValue)
					{
						secondValue = currValue;
					}
					currValue = 0;
					newNameIndex = dd.n1;
				}
				currValue++;
			}

			// Flushes the last group, which the loop never closes.
			if (currValue >= bestValue)
			{
				secondValue = bestValue;
				bestValue = currValue;
			}
			else if (currValue >= secondValue)
			{
				secondValue = currValue;
			}

			if ((bestValue >= minLength))
			{
				set.add(new TripleInt(-bestValue, seqNum, i));
			}
		}
	}

	public Set<TripleInt> findDiagonalHits(Sequence seq1, Sequence seq2)
	{
		return pairDiagonals(indexSequence(seq1), indexSequence(seq2));
	}

	/**
	 * For each word present in both indexes, every pairing of a position from index1 with one from
	 * index2 becomes TripleInt(x, y, word code); sequence numbers are ignored and the set removes
	 * repeats.
	 */
	public Set<TripleInt> pairDiagonals(List<DoubleInt>[] index1, List<DoubleInt>[] index2)
	{
		Set<TripleInt> ret = new TreeSet<TripleInt>();
		for (int i = 0; i < index1.length; i++)
		{
			if (index1[i] == null)
				continue;
			if (index2[i] == null)
				continue;
			for (int j1 = 0, len1 = index1[i].size(); j1 < len1; j1++)
			{
				DoubleInt val1 = index1[i].get(j1);
				for (int j2 = 0, len2 = index2[i].size(); j2 < len2; j2++)
				{
					DoubleInt val2 = index2[i].get(j2);
					TripleInt triple = new TripleInt(val1.n2, val2.n2, i);
					ret.add(triple);
				}
			}
		}
		return ret;
	}

	public List<AlignmentSpan> alignSequences(Sequence seq1, Sequence seq2)
	{
		List<AlignmentSpan> spans = chainAlignments(findDiagonalHits(seq1, seq2), null, seq1.getLength(), seq2.getLength());
		return spans;
	}

	public List<AlignmentSpan> chainAlignments(Set<TripleInt> hits, List<AlignmentSpan> anchors, int xSize, int ySize)
	{
		// Order matters: unindexed hits go first, then subsampling, then anchors are inserted with
		// n3 = -1 so subsampling cannot drop them, and the chain is built on the reduced set.
		removeUnindexed(hits);
		subsample(hits, 2000);
		TripleInt anchor = pickAnchor(hits, anchors);
		List<TripleInt> bestChain = bestChain(hits, anchor);
		removeOutliers(bestChain);
		List<AlignmentSpan> finalHits = new ArrayList<AlignmentSpan>();
		toSegments(xSize, ySize, bestChain, finalHits);
		// Anchor spans are returned with the chain's spans, and the list is sorted by
		// AlignmentSpan's natural order.
		if (anchors != null)
			finalHits.addAll(anchors);
		Collections.sort(finalHits);
		return finalHits;
	}

	/**
	 * Each hit, in the set's iteration order, takes the best score of an earlier hit ending at or
	 * before it on both axes plus a gain; levels records that predecessor, and the best-scoring
	 * hit is traced back, so the chain comes out last hit first.
	 */
	private List<TripleInt> bestChain(Set<TripleInt> hits, TripleInt anchor)
	{
		int[] levels = new int[hits.size()];
		Arrays.fill(levels, -1);
		double[] score = new double[hits.size()];
		TripleInt[] hitArr = new TripleInt[hits.size()];
		double bestScore = Double.NEGATIVE_INFINITY;
		int bestIndex = -1;
		TripleInt anchorL = null;
		List<TripleInt> hitList = new ArrayList<TripleInt>(hits);
		for (int i = 0, len = hitList.size(); i < len; i++)
		{
			TripleInt hit = hitList.get(i);
			hitArr[i] = hit;
			if (hit.n3 == -1)
			{
				anchorL = hit;
			}
			// After an anchor has been passed, later hits start at minus infinity and score only
			// by extending a predecessor at or beyond the anchor.
			if (anchorL != null && hit != anchorL) score[i] = Double.NEGATIVE_INFINITY;
			// predecessors are the hits ordered before this one
			for (int j = 0; j < len; j++)
			{
				TripleInt hit3 = hitList.get(j);
				if (hit == hit3)
					break;

				if (anchorL != null && (hit3.n1 < anchorL.n1 || hit3.n2 < anchorL.n2)) continue;
				int endX = hit3.n1;
				int endY = hit3.n2;
				// Word hits span wordLength positions; anchors are single points.
				if (hit3.n3 != -1)
				{
					endX += wordLength;
					endY += wordLength;
				}

				if (endX > hit.n1) continue;
				if (endY > hit.n2) continue;

				int dx = hit.n1 - hit3.n1;
				int dy = hit.n2 - hit3.n2;

				int diag = dy - dx;
				if (diag < 0)
				{
					diag = -diag;
				}
				double gain;
				// E.g. dx=10, dy=14 give 1 - 4/sqrt(24), about 0.18; with gapPenalty 0.01 and
				// wordLength 4 a further 0.01*(24-8)/2 = 0.08 is subtracted.
				if (gapPenalty == 0)
				{
					gain = 1.0 - (diag / Math.sqrt((dx + dy)));
				}
				else
				{
					gain = 1.0 - (diag / Math.sqrt((dx + dy))) - gapPenalty * (dx + dy - wordLength * 2) / 2.0;
				}

				if ((score[j] + gain) > score[i]) { score[i] = score[j] + gain; levels[i] = j; }
			}
			// With anchors, only hits at or after the last inserted anchor may end the chain,
			// since anchorL is that same object only from there on.
			if (anchor == null || anchorL == anchor)
			{
				if (score[i] > bestScore)
				{
					bestScore = score[i];
					bestIndex = i;
				}
			}
		}
		List<TripleInt> finalChain = new ArrayList<TripleInt>();
		while (bestIndex != -1)
		{
			TripleInt hit = hitArr[bestIndex];
			// Word hits are shifted by periodicityOf(word code) on both axes and re-tagged 0;
			// anchors keep -1 so later steps can skip them.
			if (hit.n3 == -1)
			{
				finalChain.add(hit);
			}
			else
			{
				int length = periodicityOf(hit.n3);
				finalChain.add(new TripleInt(hit.n1 + length, hit.n2 + length, 0));
			}
			bestIndex = levels[bestIndex];
		}
		return finalChain;
	}

	private void toSegments(int xSize, int ySize, List<TripleInt> finalChain, List<AlignmentSpan> finalHits)
	{
		// E.g. wordLength 11 and hit (3, 100) give x 0 to 8 after clamping and y 95 to 105.
		int based = wordLength/2;
		for(TripleInt hit : finalChain)
		{
			if(hit.n3 == -1) continue;
			int startX = hit.n1 - based;
			if(startX < 0) startX=0;
			
			int endX = hit.n1 + based;
			if(endX > xSize)
				endX=xSize;
			int startY = hit.n2-based;
			if(startY < 0)
				startY = 0;
			int endY = hit.n2 + based;
			if(endY > ySize)
				endY = ySize;
			finalHits.add(new AlignmentSpan(startX, endX, startY, endY));
		}
	}

	/**
	 * Null anchors return null with hits untouched; an empty list also returns null. Otherwise the
	 * last anchor centre added is returned.
	 */
	private TripleInt pickAnchor(Set<TripleInt> hits, List<AlignmentSpan> anchors)
	{

		if (anchors == null)
		{
			return null;
		}
		// only hits that do not overlap an anchor point are eligable.
		if(anchors.size() > 0)
		{
			AlignmentSpan prev = null;
			Iterator<AlignmentSpan> anchorIt = anchors.iterator();
			AlignmentSpan aln = anchorIt.next();
			// Hits and anchors are walked together and assumed ordered by x; once a hit passes the
			// current anchor's startX that anchor becomes prev, and a hit is dropped if it lies
			// below prev's endY or its word reaches past the next anchor's startY.
			for (Iterator<TripleInt> i = hits.iterator(); i.hasNext();)
			{

				TripleInt hit = i.next();
				if (aln != null && hit.n1 > aln.startX)
				{
					prev = aln;
					aln = anchorIt.hasNext() ? anchorIt.next() : null;
				}
				if (prev != null && hit.n2 < prev.endY)
				{
					i.remove();
					continue;
				}
				if (aln != null && hit.n2 + wordLength > aln.startY)
				{
					i.remove();
				}
			}
		}


		TripleInt ret = null;
		for(AlignmentSpan aln : anchors)
		{
			// E.g. a span x 100 to 140, y 200 to 260 becomes (120, 230, -1).
			ret = new TripleInt((aln.startX+aln.endX)/2,(aln.startY+aln.endY)/2,-1);
			hits.add(ret);
		}
		return ret;
	}

	/**
	 * n3 is used as an index into wordIds, so this must run before pickAnchor adds hits with n3 =
	 * -1.
	 */
	private void removeUnindexed(Set<TripleInt> hits)
	{
		for (Iterator<TripleInt> it = hits.iterator(); it.hasNext();)
		{
			TripleInt hit = it.next();
			if (wordIds[hit.n3] == -1)
			{
				it.remove();
			}
		}
	}

	/**
	 * Works from the second-last element down, so removals never shift elements still to be
	 * checked, and diags keeps the original neighbours; endpoints and anchors stay. E.g. diagonals
	 * 5, 9, 6 drop the middle hit.
	 */
	private void removeOutliers(List<TripleInt> finalChain)
	{
		int[] diags = new int[finalChain.size()];
		for (int i = 0; i < diags.length; i++)
		{
			TripleInt hit = finalChain.get(i);
			diags[i] = hit.n2 - hit.n1;
		}

		// drop hits whose diagonal is a local minimum or maximum
		for (int i = diags.length - 2; i >= 1; i--)
		{
			if (finalChain.get(i).n3 == -1)
				continue;
			if (diags[i - 1] > diags[i] && diags[i + 1] > diags[i]) 
			{
				finalChain.remove(i);
			}
			else if (diags[i - 1] < diags[i] && diags[i + 1] < diags[i])
			{
				finalChain.remove(i);
			}
		}
	}

	/**
	 * Keeps at most size elements by mapping the k-th to slot k*size/total and keeping only the
	 * first of each slot; e.g. total 5000, size 2000 map elements 0, 1, 2 to slot 0 and element 3
	 * to slot 1. With total no larger than size nothing is removed.
	 */
	private void subsample(Collection<?> hits, int size)
	{
		int head = 0;
		int lastHead = -1;
		int total = hits.size();
		for (Iterator<?> it = hits.iterator(); it.hasNext();)
		{
			it.next();
			int slot = head * size / total;
			if (slot == lastHead)
				it.remove();
			lastHead = slot;
			head++;
		}
	}

	// -1 for periodic or low-complexity words, else the symbol change nearest the middle of the word
	private int periodicityOf(int word)
	{
		// digits[0] is the newest symbol of the rolling code.
		byte[] digits = new byte[wordLength];
		for (int i = 0; i < digits.length; i++)
		{
			digits[i] = (byte) (word % alphabetSize);
			word /= alphabetSize;
		}
		// Periods 2 up to min(wordLength/2, 3) are tested; e.g. digits 0,1,0,1 repeat with period
		// 2 and are rejected.
		int maxLen = wordLength >> 1;
		if (maxLen > 3) 
			maxLen = 3;
		for (int len = 2; len <= maxLen; len++)
		{
			boolean flag = true;
			for (int i = 0; i < len && flag; i++)
			{
				byte b = -1;
				for (int j = i; j < wordLength; j += len)
				{
					if (b == -1)
						b = digits[j];
					else if (digits[j] != b) { flag = false; break; }
				}
			}
			if (flag)
				return -1;
		}
		// A run of four equal digits also rejects the word.
		byte b = digits[0];
		int run = 1;
		for (int i = 1; i < digits.length; i++)
		{
			if (digits[i] == b)
			{
				run++;
				if (run >= 4)
					return -1;
			}
			else
			{
				b = digits[i];
				run = 1;
			}
		}
		// The right side of mid is checked before the left; e.g. digits 0,0,1,2 with wordLength 4
		// return 2.
		int mid = wordLength / 2;
		for (int i = 0; i < wordLength / 2 + 1; i++)
		{
			if (mid + i < wordLength && digits[mid + i - 1] != digits[mid + i])
				return mid + i;
			if (mid - i - 1 >= 0 && digits[mid - i - 1] != digits[mid - i])
				return mid - i;
		}
		return -1;
	}
}
