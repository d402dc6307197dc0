package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequenceDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.TripleFrequencyModel;

/**
 * {@link TriplePositionProbabilityProvider} for sequence data: a triple of
 * plain residues (a codon) is looked up in the frequencies directly; triples
 * with an ambiguous residue are weighted by the distributions as in the
 * general provider.
 */
public class FastSequenceTriplePositionProbabilityProvider extends TriplePositionProbabilityProvider
{
	private static final long serialVersionUID = 1L;

	/**
	 * Cached per data object and not serialized.
	 */
	private transient byte[] residues;

	public FastSequenceTriplePositionProbabilityProvider(TripleFrequencyModel model)
	{
		super(model);
	}

	@Override
	public void setDataObject(SequentialDataObject dataObject)
	{
		super.setDataObject(dataObject);
		residues = FastProviderTools.getResidues((SequenceDataObject) dataObject);
	}

	@Override
	public double calculateProbability(int[] positions)
	{
		int r0 = residues[positions[0]];
		int r1 = residues[positions[1]];
		int r2 = residues[positions[2]];
		// Triples with any residue outside the table fall back to the superclass weighting.
		if (FastProviderTools.inRange(frequency.length, r0, r1, r2))
			return frequency[r0][r1][r2] * multiplier;
		return super.calculateProbability(positions);
	}

	@Override
	protected double[][][] getPosterior(int[] positions)
	{
		int r0 = residues[positions[0]];
		int r1 = residues[positions[1]];
		int r2 = residues[positions[2]];
		// Only in-range triples take the one-hot path below.
		if (!FastProviderTools.inRange(frequency.length, r0, r1, r2))
			return super.getPosterior(positions);
		int n = frequency.length;
		// Allocates n³ cells per call; n = 4 gives 64.
		double[][][] posterior = new double[n][n][n];
		if (frequency[r0][r1][r2] > 0)
			posterior[r0][r1][r2] = 1;
		return posterior;
	}
}
