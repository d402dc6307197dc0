package com.zalvevio.api.base.algorithm.parameter.interpreters.smallrna;

/**
 * The ways the annotated small RNA reads can be grouped into samples. Groupings by miRNA names rely on
 * the miRBase annotation.
 */
public enum Grouping
{
	/** Reads grouped by the reference sequence they were annotated with. */
	REFERENCE(false),
	/** Reads grouped by the mature miRNA they were annotated with. */
	MATURE(true),
	/** Reads grouped by the seed of the mature miRNA they were annotated with. */
	SEED(true);

	/** True if the grouping needs miRBase annotation. */
	public final boolean requiresMirBase;

	/**
	 * Only MATURE and SEED pass true.
	 */
	Grouping(boolean requiresMirBase)
	{
		this.requiresMirBase = requiresMirBase;
	}
}
