/*
 * Removes entries from int or double arrays at the positions listed in a gap array, and uses
 * getGapCount to size the result. Every method relies on gaps being sorted ascending, as
 * Arrays.binarySearch requires.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import java.util.Arrays;

public final class GapTools
{
	private GapTools()
	{
	}

	/**
	 * data[i] stands at position gapStart+i, and each index whose position appears in gaps is
	 * dropped. For example, gaps {3,5}, gapStart 2 and data {a,b,c,d,e} give {a,c,e}. The input
	 * array itself is returned when no gap falls in range.
	 */
	public static int[] removeDataAtGaps(final int[] gaps, final int gapStart, final int [] data)
	{
		int endPosition = gapStart + data.length;
		int gapCount = getGapCount( gaps, gapStart, endPosition );
		if( gapCount == 0 )
		{
			return data;
		}
		int[] alignedData = new int[data.length - gapCount];
		int k = Arrays.binarySearch( gaps, gapStart );
		int m = 0;
		if( k < 0 )
			k = -(k+1);
		for( int i = 0; i < data.length; i++ )
		{
			// k moves forward through gaps in step with i, so a gap is matched only if gaps is
			// ascending.
			if( (k >= gaps.length) || (gaps[k] != gapStart +i) )
				alignedData[ m++ ] = data[i];
			else
				k++;
		}

		return alignedData;
	}

	public static double[] removeDataAtGaps(final int[] gaps, final int gapStart, final double [] data)
	{
		int endPosition = gapStart + data.length;
		int gapCount = getGapCount( gaps, gapStart, endPosition );
		if( gapCount == 0 )
		{
			return data;
		}

		double []alignedData = new double[data.length - gapCount];
		int k = Arrays.binarySearch( gaps, gapStart );
		int m = 0;
		if( k < 0 )
			k = -(k+1);
		for( int i = 0; i < data.length; i++ )
		{
			if( (k >= gaps.length) || (gaps[k] != (gapStart +i)) )
				alignedData[ m++ ] = data[i];
			else
				k++;
		}

		return alignedData;
	}

	/**
	 * Counts gaps in the half-open range [gapStart, gapEnd) by subtracting insertion points. For
	 * example, gaps {3,5,9} with range 2 to 6 give p=0 and q=2, so the count is 2.
	 */
	static public int getGapCount( final int[] gaps, final int gapStart, final int gapEnd )
	{
		if( gaps.length == 0 )
			return 0;
		int p = Arrays.binarySearch(gaps, gapStart);
		if( p < 0 )
			p = -( p+1 );
		int q = Arrays.binarySearch(gaps, gapEnd);

		if( q < 0 )
			q = -( q+1 );
		return q- p;
	}

}
