package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequenceDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.SingleFrequencyModel;

/**
 * {@link SinglePositionProbabilityProvider} for sequence data: a plain residue
 * is looked up in the frequencies directly; an ambiguous one is weighted by
 * its distribution as in the general provider.
 */
public class FastSequenceSinglePositionProbabilityProvider extends SinglePositionProbabilityProvider
{
	private static final long serialVersionUID = 1L;

	/**
	 * Cached per data object and not serialized.
	 */
	private transient byte[] residues;

	public FastSequenceSinglePositionProbabilityProvider(SingleFrequencyModel model)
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
	public double calculateProbability(int singleIndex)
	{
		int r = residues[singleIndex];
		// Out-of-range residues, such as ambiguous ones, go to the superclass weighting.
		if (r >= 0 && r < frequency.length)
			return frequency[r] * multiplier;
		return super.calculateProbability(singleIndex);
	}

	@Override
	protected double[] getPosterior(int singleIndex)
	{
		int r = residues[singleIndex];
		// An in-range residue with frequency 0 gives an all-zero posterior rather than the
		// fallback.
		if (r >= 0 && r < frequency.length)
			return FastProviderTools.oneHot(frequency.length, r, frequency[r]);
		return super.getPosterior(singleIndex);
	}
}
