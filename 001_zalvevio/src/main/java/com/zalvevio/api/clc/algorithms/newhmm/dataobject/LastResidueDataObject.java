package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

/**
 * Data that knows, per position, the distribution of the residue before it.
 */
public interface LastResidueDataObject extends SequentialDataObject
{
	/**
	 * @return the distribution over the symbols of the residue before the
	 *         position
	 */
	double[] getLastResidueDistribution(int position);
}
