package com.zalvevio.api.base.algorithm.parameter.interpreters;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The parameters of a split and join strategy: whether the input of an algorithm is split into parts that
 * run separately and are joined afterwards.
 */
public abstract class SplitJoinParameters extends AlgoParametersInterpreter {

	private static final String KEY_DO_SPLIT = "do_split";

	protected SplitJoinParameters(AlgoParameters parameters) {
		super(parameters);
	}

	@Override
	public void setToDefault() {
		// Subclasses call this first and then set their own keys, so a split is off by default.
		setDoSplit(false);
	}

	@Override
	public Set<String> getKeys() {
		// A new ordered set on each call lets subclasses add their keys without touching shared
		// state.
		final Set<String> keys = new LinkedHashSet<String>();
		keys.add(KEY_DO_SPLIT);
		return keys;
	}

	public boolean doSplit() {
		// A null stored value fails when it is unboxed to boolean.
		return (Boolean) getBooleanParameter(KEY_DO_SPLIT).getValue();
	}

	public void setDoSplit(boolean doSplit) {
		putBooleanParameter(KEY_DO_SPLIT, pf.createBooleanParameter(KEY_DO_SPLIT, "", null,
				pf.createBooleanParameterValueDefinition(), false, Boolean.valueOf(doSplit)));
	}
}
