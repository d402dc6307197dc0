package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.clc.graphics.components.ColorGradient;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * This class provides support for implementing point measures for
 * sequences using a window average.
 * <p>
 * The value for a window length len at position pos is the
 * average of the values from position pos-len/2 (rounded down)
 * over len positions. Positions outside the sequence are left out.
 * If no residue in the window has a value, the middle between the
 * minimum and maximum limit is used.
 *
 */
public abstract class AbstractAveragingSequenceWindowInfoProvider
		extends AbstractSequenceWindowInfoProvider
{
	/**
	 * @param manager workbench manager for this instance
	 * @param gradients the color gradients to make available
	 * @param windowSizes the window sizes to make available
	 * @param startString descriptor for start of gradient
	 * @param endString descriptor for end of gradient
	 */
	public AbstractAveragingSequenceWindowInfoProvider(WorkbenchManager manager, ColorGradient[] gradients, int[] windowSizes,
				 String startString, String endString)
	{
		super(manager, gradients, windowSizes, startString, endString);
	}

	@Override
	public final float getValue(Sequence sequence, int position)
	{
		final int stateFlag = AbstractInfoProvider.stateFlag;
		int start = position - getCurrentWindowLength()/2;
		int end = start + getCurrentWindowLength();

		if (stateFlag == 0)
		{
			final int maxLength = sequence.getLength();
			if (start < 0)
			{
				start = 0;
			}

			if (end > maxLength)
			{
				end = maxLength;
			}
		}

		int num = 0;
		float value = 0;
		final MovableByteIterator it = sequence.getResidueIterator();
		it.moveTo(start);
		for (int k = start; k < end; k++)
		{
			final int ch = it.next();
			final float dValue = getResidueValue(ch);
			if (stateFlag != 0)
			{
				break;
			}

			if (!Float.isNaN(dValue))
			{
				value += dValue;
				num++;
			}

			if (stateFlag != 0)
			{
				break;
			}
		}

		final float result;
		if (num == 0)
		{
			result = (getMinimumLimit() + getMaximumLimit())/2f;
		}
		else
		{
			value /= num;
			result = value;
		}
		return result;
	}

	/**
	 * This abstract method returns the value for a byte in the sequence.
	 * A NaN value indicates the value is not
	 * to be included in sums.
	 *
	 * @param residue the residue
	 * @return the value
	 */
	protected abstract float getResidueValue(int residue);
}
