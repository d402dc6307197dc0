/*
 * Scores a column of one alignment against a column of another by the best substitution score
 * between any residue of the first and any residue of the second. setFirst precomputes, for each
 * column of the first alignment, the best score against every symbol, so score only scans the
 * second column. setFirst must therefore run before score.
 */
package com.zalvevio.base.algo.alignment;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

import java.util.Arrays;

public class ProfileMaxScore implements AlignmentScorer
{
	protected Alignment firstAlignment = null;
	protected Alignment secondAlignment = null;
	protected int[][] scoreMatrix;
	protected int[][] maxScores;

	public ProfileMaxScore(int[][] matrix)
	{
	    scoreMatrix = matrix;
	}

	@Override
	public void setFirst(Object seq)
	{
		firstAlignment = (Alignment)seq;
		int len = firstAlignment.getLength();
		Alphabet alpha = firstAlignment.getSequence(0).getAlphabet();
		byte N = (byte) alpha.size();
		maxScores = new int[len][N + 1];
		for(int i = 0; i < len; i++)
		{
			// Symbols that no residue in the column scores against stay at Integer.MIN_VALUE. The
			// extra slot N, where symbol indices past the alphabet are clamped, is fixed at 0.
			Arrays.fill(maxScores[i], Integer.MIN_VALUE);
			maxScores[i][N] = 0;
		}

		int L = firstAlignment.getSequenceCount();
		for(int i = 0; i < len; i++)
		{
			int[] c1 = firstAlignment.getSequencePositions(i);
			for(int k = 0; k < L; k++)
			{
				// Negative positions are gaps and contribute nothing.
				if(c1[k] < 0) continue;
				byte index1 = alpha.getSynonym(firstAlignment.getSequence(k).getSymbolIndexAt(c1[k]));
				if(index1 > N) index1 = N;


				for(int l = 0; l < N; l++)
				{
					if(maxScores[i][l] < scoreMatrix[index1][l])
						maxScores[i][l] = scoreMatrix[index1][l];
				}
			}
		}
	}

	@Override
	public void setSecond(Object seq){ secondAlignment = (Alignment)seq; }

	@Override
	public int getFirstLength(){ return firstAlignment.getLength(); }

	@Override
	public int getSecondLength(){ return secondAlignment.getLength(); }

	@Override
	public int score(int i, int j)
	{
		int[] c2 = secondAlignment.getSequencePositions(j);
		Alphabet alpha = secondAlignment.getSequence(0).getAlphabet();
		byte N = (byte) alpha.size();

		int max = Integer.MIN_VALUE;


		for(int l = 0; l < c2.length; l++)
		{
			if(c2[l] < 0) continue;
			byte index2 = alpha.getSynonym(secondAlignment.getSequence(l).getSymbolIndexAt(c2[l]));
			if(index2 > N) index2 = N;
			// Example: a first column holding A and C, which score 1 and 3 against G, stores 3 for
			// G, so a second column containing G scores at least 3. A second column made only of
			// gaps returns Integer.MIN_VALUE.
			if(maxScores[i][index2] > max)
				max = maxScores[i][index2];
		}

	    return max;
	}

	@Override
	public Object createAlignment2(int[] i, boolean[][] B)
	{
	    return FactoryManager.getInstance().getAlignmentFactory().createAlignment(new Alignment[] {firstAlignment, secondAlignment}, i, B);
	}
}
