package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.math.misc.Aggregate;
import com.zalvevio.api.clc.graphics.components.ColorGradient;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * An abstract class that contains the implementation shared by different sequence plots.
 */
public abstract class AbstractSequencePlotInfoProvider extends AbstractPlotInfoProvider implements SequencePlotInfoProvider, SequenceColorInfoProvider {
	
	private final ColorCalculator<BasicIndexer> calculator = new ColorCalculator<BasicIndexer>(this, bgColorModel, fgColorModel);
	
	private static final String graphLabel;
	
	static {
		// Decodes the encoded graph label.
		char[] c = "".toCharArray();
		for(int i = 0; i < c.length; i++) {
			switch(i % 5) {
			case 0:
				c[i] ^= 95;
				break;
			case 1:
				c[i] ^= 13;
				break;
			case 2:
				c[i] ^= 78;
				break;
			case 3:
				c[i] ^= 66;
				break;
			default:
				c[i] ^= 50;
				break;
			}
		}
		graphLabel = new String(c).intern();
	}
	
	/**
	 * @param workbenchManager The workbench manager passed to super.
	 * @param graphColorScale The graph color scale passed to super.
	 * @param bgColorBrokenFormat The background color broken format passed to super.
	 * @param fgColorBrokenFormat The foreground color broken format passed to super.
	 */
	public AbstractSequencePlotInfoProvider(WorkbenchManager workbenchManager, ColorGradient[] graphColorScale, String bgColorBrokenFormat, String fgColorBrokenFormat) {
		super(workbenchManager, graphColorScale, bgColorBrokenFormat, fgColorBrokenFormat);
	}
	
	/**
	 * Gets the value in the specified sequence at the specified position.
	 * @param sequence The sequence.
	 * @param position The position in the specified sequence.
	 * @return The value or NaN if no value could be calculated.
	 */
	protected abstract float getValue(Sequence sequence, int position);
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns an empty set.
	 * 
	 * @return an empty set
	 */
	public Set<Aggregate> getSupportedAggregates() {
		return EnumSet.noneOf(Aggregate.class);
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation throws an unsupported operation exception.
	 */
	protected void getAggregateValues(Sequence sequence, int fromInclusive, int toExclusive,
			Map<Aggregate, Float> destination) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the name of this info provider.
	 * @return The name of the canvas portraying the value of this plotInfoProvider in BasicIndexer.
	 */
	public String getCanvasName() {
		return getName();
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns true.
	 */
	public boolean showForSequence(Sequence sequence) {
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns a fixed label.
	 */
	public String getGraphLabel() {
		return graphLabel;
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation calculates the relative position in the sequence to use that to calculate the value at that position. 
	 */
	public final float getValue(BasicIndexer indexer, int bpPosition, int bpSize) {
		int position = indexer.getSequencePosition(bpPosition);
		if(position < 0) return Float.NaN;
		return getValue(indexer.getSequence(), position);
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation calculates the relative position in the sequence to use that to calculate the value at that position. 
	 */
	public final float getValueNoNan(BasicIndexer indexer, int bpPosition, int bpSize) {
		int position = indexer.getSequencePosition(bpPosition);
		if(position < 0) {position = ~position;}
		return getValue(indexer.getSequence(), position);
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the graph color model's getColor method with bpSize == 1.
	 */
	public final Color getGraphColor(BasicIndexer indexer, int bpPosition, int bpSize) {
		float value = calculator.getRelativeValueNoNan(indexer, bpPosition, 1);
		return graphColorModel.getColor(value);
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation projects the range to sequence positions twice and passes them to the other getAggregateValues method.
	 * It then add the results to the destination map. If the range translates to the same sequence position it just uses the value at
	 * that position for all values.
	 */
	public final void getAggregateValuesNoNan(BasicIndexer object, int fromInclusive, int toExclusive, Map<Aggregate, Float> destination) {
		Sequence sequence = object.getSequence();
		int seqFrom = RegionTools.convertFromAlignmentCoordinates(fromInclusive, object);
		int seqTo = RegionTools.convertFromAlignmentCoordinates(toExclusive, object);
		if(seqFrom == seqTo) {
			float value = getValue(sequence, seqFrom);
			destination.put(Aggregate.MINIMUM, value);
			destination.put(Aggregate.AVERAGE, value);
			destination.put(Aggregate.MAXIMUM, value);
		} else {
			getAggregateValues(sequence, seqFrom, seqTo, destination);
		}
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation calls showForSequence on the sequence held by the indexer and uses the return of this method to either return the color calculator's getBgColor method with bpSize of 1 or return null. 
	 */
	public final Color getBgColor(BasicIndexer indexer, int bpPosition, boolean alignmentColor) {
		if(!showForSequence(indexer.getSequence())) return null;
		return calculator.getBgColor(indexer, bpPosition, 1);
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation calls showForSequence on the sequence held by the indexer and uses the return of this method to either return the color calculator's getFgColor method with bpSize of 1 or return null. 
	 */
	public final Color getFgColor(BasicIndexer indexer, int bpPosition, boolean alignmentColor) {
		if(!showForSequence(indexer.getSequence())) return null;
		return calculator.getFgColor(indexer, bpPosition, 1);
	}
	
}
