/*
 * Finds the contiguous stretch of a quality-score array with the highest score, where each
 * position adds the limit minus its error probability, and returns it as a start and an exclusive
 * end. The other two overloads only supply the default limit of 0.05 or convert an integer limit
 * with toProbability, then delegate to the double version.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.qualityscores;

import com.zalvevio.api.free.datatypes.ClcPair;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataReaderTools;

public class TrimQualityTools {

	public static ClcPair trim(byte[] qvals, boolean worst) {
		return trim(qvals, 0.05, worst);
	}
	
	
	public static ClcPair trim(byte[] qvals, int qualityLimit, boolean worst) {
		return trim(qvals, TraceDataReaderTools.toProbability(qualityLimit), worst);
	}


	public static ClcPair trim(byte[] qvals, double limit, boolean worst) {
		double value = 0.0;
		double bestValue = 0.0;

		int bestStart = -1;
		int bestEnd = -1;
		
		int start = 0;
		for(int i = 0, localStart = 0; i < qvals.length; ++i) {
			// This is a running maximum-sum scan: a negative sum resets to zero and sets
			// localStart, so the next position opens a new candidate stretch. For example, with
			// limit 0.05 and probabilities 0.5, 0.01, 0.01, value goes 0, 0.04, 0.08, and the
			// result is the pair (1, 3).
			value += (limit - TraceDataReaderTools.toProbability(qvals[i]));
			if ( localStart != 0 ) {
				start = i;
			}	
			localStart = 0;
			if ( value < 0 ) {
				value = 0;
				localStart = 1;
			}

			if ( value > bestValue ) {
				bestStart = start;
				bestEnd = i;
				bestValue = value;
			}
		}
		// the end position is exclusive
		bestEnd++;
	
		// If no position ever pushed the sum above zero, the pair (-1, -1) is returned.
		if ( bestValue <= 0.0 ) {
			return new ClcPair(-1, -1);
		}

		// Mirrors the interval onto the reversed array. With length 10, the range [2, 7) becomes
		// [3, 8).
		if ( worst ) {
			int temp = qvals.length - bestEnd;
			bestEnd = qvals.length - bestStart;
			bestStart = temp;

		}

		
		return new ClcPair(bestStart, bestEnd);
	}
    
}
