/*
 * Declares getting and setting the genetic code number used for the query.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.interfaces;

public interface QueryTranslating
{
	public abstract void setQueryGeneticCode(final int geneticCode);

	public abstract int getQueryGeneticCode();
}
