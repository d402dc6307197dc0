/*
 * Aligns each sequence in a list against matching sequences from an indexed collection and prints
 * a coverage line for each match. setSequences stores the collection and builds a seed index
 * through the grouper. setSequenceArray fills a typed list that the alignment loops walk. alignAll
 * and alignAt call alignOne, which collects seed hits for one sequence, hands the grouper's
 * candidates to the pairwise aligner, then reads its alignment and path. Both setters must run
 * before either align method.
 */
package com.zalvevio.base.algo.alignment;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.math.misc.TripleInt;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SequenceAlignmentRunner
	implements AlignmentTask
{
	public SequenceAlignmentRunner(SeedAligner grouper,
		PairwiseAligner aligner)
	{
		this.grouper = grouper;
		this.aligner = aligner;
	}

	@Override
	public void setSequences(SequenceCollection seqCollection)
	{
		sequences = (List) seqCollection;
		// The index is built once here and reused for every alignOne call.
		groups = grouper.indexSequences(sequences, false);
	}

	@Override
	public void setSequenceArray(Object[] array)
	{
		// The alphabet of the first element picks the list type, so the array must be non-empty.
		// The cast to Sequence[] needs an array whose runtime type is Sequence[].
		if (!((Sequence) array[0]).getAlphabetType().equals(AlphabetTools.PROTEINTYPE))
		{
			sequenceList = FactoryManager.getInstance().getSequenceListFactory().createEmptyNucleotideSequenceList();
			sequenceList.addClcObjects(Arrays.asList((Sequence[]) array));
			return;
		}

		sequenceList = FactoryManager.getInstance().getSequenceListFactory().createEmptyProteinSequenceList();

		sequenceList.addClcObjects(Arrays.asList((Sequence[]) array));
	}

	@Override
	public void alignAt(int level, int row, int col) throws PersistenceException
	{
		prepareAlignment();

		alignOne(level, row, col);

	}

	@Override
	public void alignAll(int level, int minCommon) throws PersistenceException
	{
		prepareAlignment();

		int i = 0;

		while (i < sequenceList.size())
		{
			// Each index of sequenceList is passed as the third argument, which alignOne uses as
			// its row.
			alignOne(level, minCommon, i);
			++i;
		}
	}

	private void prepareAlignment()
	{

	}

	private void alignOne(int level, int minCommon, int row) throws PersistenceException
	{
		Sequence seq1 = sequenceList.getSequence(row);

		List pList = new ArrayList();

		pList.add(seq1);

		int distance = 1;

		// A single-element query list is searched against the prebuilt groups with distance 1.
		// Each hit comes back as a TripleInt.
		Collection dataList = grouper.collectHits(groups, sequences.size(), pList,
			distance);

		Iterator iterator = dataList.iterator();

		while (iterator.hasNext())
		{
			TripleInt tripi = (TripleInt) iterator.next();

			// n3 indexes the indexed collection, while n2 below indexes sequenceList.
			Sequence seq2
				= sequences.get(tripi.n3);

			Sequence seq1Old = sequenceList.getSequence(tripi.n2);

			// The grouper's candidates must be set on the data source before getAlignment runs.
			// This needs the aligner to be an AbstractAlignmentAlgo whose data source is an
			// AffineGapScoring.
			List groupList = grouper.alignSequences(seq2, seq1Old);

			aligner.setSequenceA(seq2);
			aligner.setSequenceB(seq1Old);

			((AffineGapScoring) ((AbstractAlignmentAlgo)aligner).getDataSource()).setCandidates(groupList);

			Alignment alignment = (Alignment) aligner.getAlignment();

			// The path is read after getAlignment, so it belongs to the alignment just computed.
			int table[][] = aligner.getPath();


			// Debug output:

			// drawing position is 0-based:

			System.out.println(alignment.getSequence(0).getName());

			int i = 0;

			int length = seq1Old.getLength();

			while (i < length)
			{
				// Column 1 of the first and last path rows bounds the covered span of seq1Old.
				int start = table[0][1];

				if (start > i)
				{
					System.out.print("-");
				}
				else
				{
					int end = table[table.length - 1][1];

					if (i <= end)
					{
						// Positions from start to end inclusive print '#'. For length 6, start 2
						// and end 3 the line is --##--.
						System.out.print("#");
					}
					else
					{
						System.out.print("-");
					}
				}

				++i;
			}

			System.out.println();
			System.out.println();
		}
	}

	@Override
	public int[] getStartOffsets()
	{
		return null;
	}

	@Override
	public int[] getEndOffsets()
	{
		return null;
	}

	@Override
	public int[] getGapCounts()
	{
		return null;
	}

	@Override
	public Object[] getAlignedSequences()
	{
		return null;
	}

	// Data:

	private SeedAligner grouper;
	private PairwiseAligner aligner;

	private List<Sequence> sequences;
	private List<DoubleInt>[] groups;

	private SequenceList sequenceList;
}
