package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.LabelDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.DoubleFrequencyModel;

/**
 * {@link DoublePositionProbabilityProvider} for label data: the labels at two
 * positions are the indices of the emitted symbols, looked up in the
 * frequencies. Labels outside the frequencies cannot be emitted.
 */
public class FastLabelDoublePositionProbabilityProvider extends DoublePositionProbabilityProvider
{
	private static final long serialVersionUID = 1L;

	/**
	 * Not serialized, so setDataObject must run again after deserialization before any
	 * calculation.
	 */
	private transient int[] labels;

	public FastLabelDoublePositionProbabilityProvider(DoubleFrequencyModel model)
	{
		super(model);
	}

	@Override
	public void setDataObject(SequentialDataObject dataObject)
	{
		super.setDataObject(dataObject);
		labels = ((LabelDataObject) dataObject).getLabels();
	}

	@Override
	public double calculateProbability(int[] positions)
	{
		int l0 = labels[positions[0]];
		int l1 = labels[positions[1]];
		// A label outside the table gives probability 0 instead of an index error.
		if (!FastProviderTools.inRange(frequency.length, l0, l1))
			return 0;
		return frequency[l0][l1] * multiplier;
	}

	@Override
	protected double[][] getPosterior(int[] positions)
	{
		int l0 = labels[positions[0]];
		int l1 = labels[positions[1]];
		double[][] posterior = new double[frequency.length][frequency.length];
		// The posterior is all zero when a label is out of range or the pair has frequency 0;
		// otherwise it is 1 at the observed pair.
		if (FastProviderTools.inRange(frequency.length, l0, l1) && frequency[l0][l1] > 0)
			posterior[l0][l1] = 1;
		return posterior;
	}
}
