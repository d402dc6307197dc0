/*
 * Looks up the probability of emitting the labels at three positions in a cubic frequency table,
 * scaled by the multiplier, and builds the matching one-hot posterior. setDataObject has to run
 * first, since it caches the label array that both other methods index.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.LabelDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.TripleFrequencyModel;

/**
 * {@link TriplePositionProbabilityProvider} for label data: the labels at
 * three positions are the indices of the emitted symbols, looked up in the
 * frequencies. Labels outside the frequencies cannot be emitted.
 */
public class FastLabelTriplePositionProbabilityProvider extends TriplePositionProbabilityProvider
{
	private static final long serialVersionUID = 1L;

	/**
	 * Not serialized, so it stays null until setDataObject is called again.
	 */
	private transient int[] labels;

	public FastLabelTriplePositionProbabilityProvider(TripleFrequencyModel model)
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
		int l2 = labels[positions[2]];
		// With four symbols, label 4 or -1 at any of the three positions gives 0.
		if (!FastProviderTools.inRange(frequency.length, l0, l1, l2))
			return 0;
		return frequency[l0][l1][l2] * multiplier;
	}

	@Override
	protected double[][][] getPosterior(int[] positions)
	{
		int l0 = labels[positions[0]];
		int l1 = labels[positions[1]];
		int l2 = labels[positions[2]];
		int n = frequency.length;
		double[][][] posterior = new double[n][n][n];
		// The posterior stays all zero if the triple can't be emitted.
		if (FastProviderTools.inRange(n, l0, l1, l2) && frequency[l0][l1][l2] > 0)
			posterior[l0][l1][l2] = 1;
		return posterior;
	}
}
