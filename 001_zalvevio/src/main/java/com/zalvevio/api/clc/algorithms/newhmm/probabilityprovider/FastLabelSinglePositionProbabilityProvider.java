package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.LabelDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.SingleFrequencyModel;

/**
 * {@link SinglePositionProbabilityProvider} for label data: the label at a
 * position is the index of the emitted symbol, looked up in the frequencies.
 * A label outside the frequencies cannot be emitted.
 */
public class FastLabelSinglePositionProbabilityProvider extends SinglePositionProbabilityProvider
{
	private static final long serialVersionUID = 1L;

	/**
	 * Not serialized; setDataObject must run again after deserialization.
	 */
	private transient int[] labels;

	public FastLabelSinglePositionProbabilityProvider(SingleFrequencyModel model)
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
	public double calculateProbability(int singleIndex)
	{
		int label = labels[singleIndex];
		// A negative or too-large label gives probability 0 instead of an index error.
		if (label < 0 || label >= frequency.length)
			return 0;
		return frequency[label] * multiplier;
	}

	@Override
	protected double[] getPosterior(int singleIndex)
	{
		int label = labels[singleIndex];
		// An unemittable label gives an all-zero posterior of full length, the same shape as the
		// one-hot case.
		if (label < 0 || label >= frequency.length)
			return new double[frequency.length];
		return FastProviderTools.oneHot(frequency.length, label, frequency[label]);
	}
}
