package com.zalvevio.base.algo.alignment;

/** Interface for aligners that take a pair of sequences as input.
 *
 */

public interface PairwiseAligner
{
	/** Sets the first {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence}.
	  *
	  */
	public void setSequenceA(Object o);

	/** Sets the second {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence}.
	  *
	  */
	public void setSequenceB(Object o);

	/** Gets the score of the alignment performed.
	  * @see #setSequenceA
	  * @see #setSequenceB
	  */
	public int getScore();

	/** Returns the resulting {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment}.
	  * @see #setSequenceA
	  * @see #setSequenceB
	  */
	public Object getAlignment();

	/**
	 * Returns the traceback from the last alignment, one int array per row.
	 */
	public int[][] getPath();

	public Object buildResult(int[][] table);

	/**
	 * Limits the alignment to a diagonal band of this width.
	 */
	public void setBandWidth(int bandWidth);
}
