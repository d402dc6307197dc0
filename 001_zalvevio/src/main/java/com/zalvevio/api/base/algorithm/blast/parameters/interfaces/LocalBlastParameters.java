/*
 * Extends the common BLAST settings with a thread count, a minimum word size and a command list.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.interfaces;

public interface LocalBlastParameters extends BlastParameters, Commandable
{
	public abstract void setNumberOfThreads(int numberOfThreads);

	public abstract int getNumberOfThreads();
	
	public abstract int getMinimumWordSize();
}
