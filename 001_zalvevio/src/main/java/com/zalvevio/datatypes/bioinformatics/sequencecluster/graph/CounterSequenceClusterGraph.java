/*
 * Adapts a single Counter to the graph interface, so the graph value at a match list position
 * comes straight from that counter. getValue asks the counter for one position, while fillValues
 * runs the shared Counter.fillValues over a range and widens the integer results to doubles. For
 * serialization, writeReplace stores only the counter's name in a value object. restoreState,
 * called on an instance made by the no-argument constructor, turns that name back into a counter.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster.graph;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.Counter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.graph.CounterSequenceClusterGraphValue;

import java.text.NumberFormat;

/**
 * This SequenceClusterGraph is used to display information based on
 * different {@link Counter} values.
 */
public final class CounterSequenceClusterGraph extends AbstractSequenceClusterGraph implements Replaceable {
	private static final long serialVersionUID = 8044158429585612342L;

	/**
	 * The Counter that provides the actual data.
	 */
	private Counter counter;

	public CounterSequenceClusterGraph(final Counter counter) {
		this.counter = counter;
	}

	public NumberFormat createValueFormatter() {
		return NumberFormat.getInstance();
	}

	public String getGraphName() {
		return counter.toString();
	}

	/**
	 * Null means the graph has no fixed lower bound. The same holds for the upper bound below.
	 */
	@Override
	public Double getMinIfFixed() {
		return null;
	}

	@Override
	public Double getMaxIfFixed() {
		return null;
	}

	public double getValue(final int index, final MatchList matches,
			final GlobalAlignment globals, final SymbolSource referenceSequence) {
		return counter.getValue(matches, globals, referenceSequence, index);
	}

	/**
	 * Writes values[offset .. offset+count-1] for positions first .. first+count-1. For example,
	 * first 100, count 3 and offset 5 write values[5], values[6] and values[7] for positions 100,
	 * 101 and 102. Counter.fillValues takes parallel arrays of counters and int buffers, so the
	 * one counter is wrapped with a single buffer of length count.
	 */
	public void fillValues(final int first, final MatchList matches, final GlobalAlignment globals,
			final SymbolSource referenceSequence, final double[] values, final int offset, final int count) {
		final int[] ibuff = new int[count];
		Counter.fillValues(matches, globals, referenceSequence, first, first + count, new Counter[]{counter}, new int[][]{ibuff});

		for (int i = 0; i < count; i++) {
			values[i + offset] = ibuff[i];
		}
	}


	//------------------------------
	//                    Replaceable
	//------------------------------

	/**
	 * Needed for deserialization.
	 */
	public CounterSequenceClusterGraph() {
	}


	public void restoreState(final Object restoreValue) {
		final CounterSequenceClusterGraphValue value = (CounterSequenceClusterGraphValue) restoreValue;
		super.copyFromValue(value);
		// When the lookup gives null, COVERAGE is used instead, so counter is set after a restore.
		// getGraphName and writeReplace dereference it.
		counter = Counter.valueOf(value.counter);

		if (counter == null) {
			counter = Counter.COVERAGE;
		}
	}



	@Override
	public Object writeReplace() {
		final CounterSequenceClusterGraphValue value = new CounterSequenceClusterGraphValue();
		super.copyToValue(value);
		// Only the name is stored, and restoreState resolves it again through Counter.valueOf.
		value.counter = counter.name();
		return value;
	}


}
