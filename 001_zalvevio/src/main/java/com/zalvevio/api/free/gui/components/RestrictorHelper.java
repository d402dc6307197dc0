package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.datatypes.ClcObject;

public class RestrictorHelper {

	/**
	 * The maximum number of sequences
	 */
	public static final int SEQ_COUNT_MAX = 100000;
	/**
	 * The maximum sequence length
	 */
	public static final int SEQ_LENGTH_MAX = 6000000;
	
	/**
	 * The total sequence count of the provided clc objects.
	 *
	 * @param clcObjects the clc objects that constitutes the current selection
	 * @param addClcObject the additional clc object to add
	 * @return the total sequence count
	 *
	 * @deprecated Use {@link #getTotalNumberOfSequences} or {@link #getTotalSequenceLength} instead
	 */
	@Deprecated
	public static int getTotalSequenceCount(ClcObject[] clcObjects, ClcObject addClcObject) {
		int retVal = 0;
		retVal += SequenceTools.getSequenceCount(clcObjects);
		retVal += SequenceTools.getSequenceCount(addClcObject);
		return retVal;
	}
	/**
	 * The total number of sequences in the given clc objects.
	 *
	 * @param clcObjects the clc objects that constitutes the current selection
	 * @param addClcObject the additional clc object to add
	 * @return the total number of sequences
	 */
	public static long getTotalNumberOfSequences(ClcObject[] clcObjects, ClcObject addClcObject) {
		long retVal = 0;
		long currentCount = SequenceTools.getNumberOfSequences(clcObjects);
		retVal += currentCount;
		retVal += SequenceTools.getNumberOfSequences(addClcObject);
		return retVal;
	}
	/**
	 * The total sequence length of the current clc objects and the additional clc object
	 *
	 * @param clcObjects the clc objects that constitutes the current selection
	 * @param addClcObject the additional clc object to add
	 * @return the total sequence length
	 */
	public static long getTotalSequenceLength(ClcObject[] clcObjects, ClcObject addClcObject) {
		long retVal = 0;
		retVal += SequenceTools.getTotalSequenceLength(clcObjects);
		retVal += SequenceTools.getTotalSequenceLength(addClcObject);
		return retVal;
	}
	/**
	 * The total sequence length of the current clc objects
	 *
	 * @param clcObjects the clc objects that constitutes the current selection
	 * @return the total sequence length
	 */
	public static long getCurrentLength(ClcObject[] clcObjects) {
		return SequenceTools.getTotalSequenceLength(clcObjects);
	}
	/**
	 * The total sequence length of the additional clc object
	 *
	 * @param addClcObject the additional clc object to add
	 * @return the total sequence length
	 */
	public static long getCandidateLength(ClcObject addClcObject) {
		return SequenceTools.getTotalSequenceLength(addClcObject);
	}
}
