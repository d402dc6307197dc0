/*
 * Scores two alignment columns by the average substitution score over every pairing of a row from
 * the first column with a row from the second. The second alignment's alphabet is used to index
 * both.
 */
package com.zalvevio.base.algo.alignment;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

public class SumOfPairsProfile implements AlignmentScorer
{
	protected Alignment firstAlignment = null;
	protected Alignment secondAlignment = null;
	protected int[][] scoreMatrix;

	public SumOfPairsProfile(int[][] matrix)
	{
	    scoreMatrix = matrix;
	}

	@Override
	public void setFirst(Object seq){ firstAlignment = (Alignment)seq; }

	@Override
	public void setSecond(Object seq){ secondAlignment = (Alignment)seq; }

	@Override
	public int getFirstLength(){ return firstAlignment.getLength(); }

	@Override
	public int getSecondLength(){ return secondAlignment.getLength(); }

	@Override
	public int score(int i, int j)
	{
	    int[] c1 = firstAlignment.getSequencePositions(i);
	    int[] c2 = secondAlignment.getSequencePositions(j);

	    Alphabet alpha = secondAlignment.getSequence(0).getAlphabet();
	    byte N = (byte) alpha.size();

	    int score = 0;

	    for(int k = 0; k < c1.length; k++)
	    {
			// Gaps and symbol indices past the alphabet map to index N, so the matrix needs N + 1
			// rows and columns.
			byte index1 = N;
			if(c1[k] >= 0)
			{
				index1 = alpha.getSynonym(firstAlignment.getSequence(k).getSymbolIndexAt(c1[k]));
				if(index1 > N) index1 = N;
			}

			for(int l = 0; l < c2.length; l++)
			{
				byte index2 = N;
				if(c2[l] >= 0)
				{
					index2 = alpha.getSynonym(secondAlignment.getSequence(l).getSymbolIndexAt(c2[l]));
					if(index2 > N) index2 = N;
				}

				score += scoreMatrix[index1][index2];
			}

	    }

	    // Integer division truncates. For example, a 2-by-1 pairing with scores 5 and 2 gives 7 /
	    // 2 = 3.
	    return score / (c1.length * c2.length);
	}

	@Override
	public Object createAlignment2(int[] i, boolean[][] B)
	{
	    return FactoryManager.getInstance().getAlignmentFactory().createAlignment(new Alignment[] {firstAlignment, secondAlignment}, i, B);
	}
}
