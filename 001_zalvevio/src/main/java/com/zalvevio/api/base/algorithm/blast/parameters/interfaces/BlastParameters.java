/*
 * Declares the common BLAST search settings: expectation value, word size, lower-case and
 * low-complexity masking and maximum hit count, plus resetting to defaults, listing keys and
 * writing every parameter into a history entry.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.interfaces;

import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.Set;

public interface BlastParameters
{

	public abstract void setEvalue(final double evalue);

	public abstract double getEvalue();

	public abstract void setWord_size(final int value);

	public abstract int getWord_size();

	public abstract boolean isMaskLowerCase();

	public abstract void setMaskLowerCase(final boolean maskLowerCase);

	public abstract boolean isMaskLowComplexity();

	public abstract void setMaskLowComplexity(final boolean maskLowComplexity);

	public abstract void setMaxNumHits(final int maxNumHits);

	public abstract int getMaxNumHits();

	public abstract void setToDefault();
	
	public abstract Set<String> getKeys();

	/**
	 * A subclass of AlgoParametersInterpreter meets this with that class's final method of the
	 * same signature.
	 */
	public abstract void enrichHistoryEntryWithAllParameters(HistoryEntry historyEntry, ApplicationContext application);
}
