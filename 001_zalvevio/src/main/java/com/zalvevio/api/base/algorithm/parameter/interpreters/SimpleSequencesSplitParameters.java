package com.zalvevio.api.base.algorithm.parameter.interpreters;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;

import java.util.Set;

/**
 * Split parameters of sequence input: the input is split into a number of parts of about the same size,
 * and each run takes the part with its index.
 */
public class SimpleSequencesSplitParameters extends SplitJoinParameters {

	private static final String CLASS_KEY = "simple_sequences_split";
	private static final String KEY_SPLIT_COUNT = "split_count";
	private static final String KEY_SPLIT_INDEX = "split_index";

	public SimpleSequencesSplitParameters(AlgoParameters parameters) {
		super(parameters);
	}

	@Override
	public String getClassKey() {
		return CLASS_KEY;
	}

	@Override
	public void setToDefault() {
		super.setToDefault();
		// By default the input is split into two parts and a run takes the first one (index 0);
		// splitting itself stays off until do_split is set.
		setSplitCount(2);
		setSplitIndex(0);
	}

	@Override
	public Set<String> getKeys() {
		// The parent returns a new set on each call, so adding here never changes it; the key
		// order is do_split, split_count, split_index.
		final Set<String> keys = super.getKeys();
		keys.add(KEY_SPLIT_COUNT);
		keys.add(KEY_SPLIT_INDEX);
		return keys;
	}

	/**
	 * @return the number of parts the input is split into
	 */
	public int getSplitCount() {
		// A null stored value fails when it is unboxed to int.
		return (Integer) getIntegerParameter(KEY_SPLIT_COUNT).getValue();
	}

	public void setSplitCount(int count) {
		// Each call replaces the whole parameter, with its definition, not only its value.
		putIntegerParameter(KEY_SPLIT_COUNT, pf.createIntegerParameter(KEY_SPLIT_COUNT, "", null,
				pf.createIntegerParameterValueDefinition(Integer.valueOf(1), null), false, Integer.valueOf(count)));
	}

	/**
	 * @return the index (from 0) of the part that a run takes
	 */
	public int getSplitIndex() {
		return (Integer) getIntegerParameter(KEY_SPLIT_INDEX).getValue();
	}

	public void setSplitIndex(int index) {
		putIntegerParameter(KEY_SPLIT_INDEX, pf.createIntegerParameter(KEY_SPLIT_INDEX, "", null,
				pf.createIntegerParameterValueDefinition(Integer.valueOf(0), null), false, Integer.valueOf(index)));
	}
}
