/*
 * Declares getting and setting the genetic code number used for the database.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.interfaces;

public interface DbTranslating
{
	public abstract void setDbGeneticCode(final int geneticCode);

	public abstract int getDbGeneticCode();
}
