package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequenceDataObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * Shared steps of the fast providers.
 */
final class FastProviderTools
{
	private FastProviderTools()
	{
	}

	/**
	 * @return the residue index at each position of the sequence
	 */
	static byte[] getResidues(SequenceDataObject dataObject)
	{
		Sequence sequence = dataObject.getSequence();
		byte[] residues = new byte[sequence.getLength()];
		for (int i = 0; i < residues.length; i++)
			residues[i] = sequence.getResidueIndexAt(i);
		return residues;
	}

	/**
	 * @return the posterior of an observed symbol: 1 at its index, or all
	 *         zero when the model cannot emit it
	 */
	static double[] oneHot(int length, int index, double frequency)
	{
		double[] posterior = new double[length];
		// A zero frequency leaves the posterior all zero.
		if (frequency > 0)
			posterior[index] = 1;
		return posterior;
	}

	/**
	 * @return true when each index lies below the limit and is not negative
	 */
	static boolean inRange(int limit, int... indices)
	{
		// No indices at all counts as in range.
		for (int index : indices)
			if (index < 0 || index >= limit)
				return false;
		return true;
	}
}
