package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequenceDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.DoubleFrequencyModel;

/**
 * {@link DoublePositionProbabilityProvider} for sequence data: a pair of plain
 * residues is looked up in the frequencies directly; pairs with an ambiguous
 * residue are weighted by the distributions as in the general provider.
 */
public class FastSequenceDoublePositionProbabilityProvider extends DoublePositionProbabilityProvider
{
	private static final long serialVersionUID = 1L;

	private transient byte[] residues;

	public FastSequenceDoublePositionProbabilityProvider(DoubleFrequencyModel model)
	{
		super(model);
	}

	@Override
	public void setDataObject(SequentialDataObject dataObject)
	{
		super.setDataObject(dataObject);
		// Residue indices are cached per data object; setDataObject must run again after
		// deserialization.
		residues = FastProviderTools.getResidues((SequenceDataObject) dataObject);
	}

	@Override
	public double calculateProbability(int[] positions)
	{
		int r0 = residues[positions[0]];
		int r1 = residues[positions[1]];
		// Pairs outside the table, such as those with an ambiguous residue, fall back to the
		// superclass weighting.
		if (FastProviderTools.inRange(frequency.length, r0, r1))
			return frequency[r0][r1] * multiplier;
		return super.calculateProbability(positions);
	}

	@Override
	protected double[][] getPosterior(int[] positions)
	{
		int r0 = residues[positions[0]];
		int r1 = residues[positions[1]];
		if (!FastProviderTools.inRange(frequency.length, r0, r1))
			return super.getPosterior(positions);
		double[][] posterior = new double[frequency.length][frequency.length];
		// A pair in range with frequency 0 gives an all-zero posterior, with no fallback.
		if (frequency[r0][r1] > 0)
			posterior[r0][r1] = 1;
		return posterior;
	}
}
