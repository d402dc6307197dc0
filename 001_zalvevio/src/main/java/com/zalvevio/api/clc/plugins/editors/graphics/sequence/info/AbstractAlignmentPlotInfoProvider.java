package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.math.misc.Aggregate;
import com.zalvevio.api.clc.graphics.components.ColorGradient;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * An abstract implementation of an info provider for an
 * alignment type view. Defines a getCanvasName that returns
 * the same as getName.
 *
 */
public abstract class AbstractAlignmentPlotInfoProvider
				extends AbstractPlotInfoProvider
				implements AlignmentColorInfoProvider, AlignmentPlotInfoProvider
{
	/**
	 * A calculator instance for calculating colors and relative values.
	 */
	private final ColorCalculator<MultiIndexer> calculator =
			new ColorCalculator<MultiIndexer>(this, bgColorModel, fgColorModel);

	/**
	 * @param manager workbench manager for this instance
	 * @param gradients the color gradients to make available
	 * @param startString descriptor for start value in gradients
	 * @param endString descriptor for end value in gradients
	 */
	public AbstractAlignmentPlotInfoProvider(WorkbenchManager manager, ColorGradient[] gradients, String startString, String endString)
	{
		super(manager, gradients, startString, endString);
	}

	/**
	 * Returns the same as <code>getName</code>.
	 *
	 * @return the canvas name
	 */
	public String getCanvasName()
	{
		return getName();
	}

	private final static String graphLabel = decode("");

	/**
	 * Decodes a string that is stored in encoded form.
	 *
	 * @param encoded the encoded string
	 * @return the decoded string
	 */
	private static String decode(String encoded)
	{
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			final int key;
			switch (i % 5)
			{
				case 0:
					key = 56;
					break;
				case 1:
					key = 96;
					break;
				case 2:
					key = 125;
					break;
				case 3:
					key = 101;
					break;
				default:
					key = 3;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public String getGraphLabel()
	{
		return graphLabel;
	}

	@Override
	public float getValueNoNan(MultiIndexer data, int position, int sequenceGlobalIndex)
	{
		return getValue(data, position, sequenceGlobalIndex);
	}


	@Override
	public Set<Aggregate> getSupportedAggregates()
	{
		return EnumSet.noneOf(Aggregate.class);
	}

	@Override
	public void getAggregateValuesNoNan(MultiIndexer data, int position,
			int sequenceGlobalIndex,  Map<Aggregate,Float> values)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Color getGraphColor(MultiIndexer data, int position, int sequenceGlobalIndex)
	{
		float value = calculator.getRelativeValue(data, position, sequenceGlobalIndex);
		return graphColorModel.getColor(value);
	}

	@Override
	public Color getBgColor(MultiIndexer data, SequencePart whatever, int position, boolean isSelectionColor)
	{
		return calculator.getBgColor(data, position, 1);
	}

	@Override
	public Color getFgColor(MultiIndexer data, SequencePart whatever, int position, boolean isSelectionColor)
	{
		return calculator.getFgColor(data, position, 1);
	}
}
