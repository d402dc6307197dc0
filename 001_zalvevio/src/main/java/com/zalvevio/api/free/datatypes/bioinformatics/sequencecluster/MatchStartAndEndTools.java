/*
 * Orders local alignments by where they start or end along the main sequence, returning a
 * negative, zero or positive int in the manner of a Comparator. When
 * AbstractSequenceCluster.MATCH_TESTING is false, unequal main positions decide at once, and a tie
 * is broken by the match start or end offset. For starts, a zero offset is replaced by
 * Integer.MAX_VALUE so it sorts after any nonzero offset, while end offsets are compared as they
 * are. When MATCH_TESTING is true, only the main positions are compared, with no offset tie-break
 * and no zero remapping. The basic and compound overloads apply the same steps.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

/**
 * Utilities for compare the ends and starts of matches.
 */
public class MatchStartAndEndTools {

	private MatchStartAndEndTools() {
		// Nobody can create instances of this class
	}
	
	/**
	 * Compare the starting position along the main sequence of two
	 * basic local alignments.
	 * 
	 * A zero start offset is interpreted as last in a list
	 */
	public static int compareMatchStart(final BasicLocalAlignment a1,final BasicLocalAlignment a2) {
		final int ms1=a1.getMainStartPosition();
		final int ms2=a2.getMainStartPosition();
        final int ms1WithStartTakenIntoAccountIfExactMatch;
        final int ms2WithStartTakenIntoAccountIfExactMatch;
        // With the testing flag set, the raw main positions become the values compared below, so
        // the offsets are never read.
        if(AbstractSequenceCluster.MATCH_TESTING){
            ms1WithStartTakenIntoAccountIfExactMatch=ms1;
            ms2WithStartTakenIntoAccountIfExactMatch=ms2;
        } else {
            if (ms1 != ms2) {
                return ms1 - ms2;
            } else {
                // Start offsets are consulted only when the main starts are equal, for example
                // when both alignments start at 40 with offsets 0 and 3.
                ms1WithStartTakenIntoAccountIfExactMatch=a1.getMatchStartOffset();
                ms2WithStartTakenIntoAccountIfExactMatch=a2.getMatchStartOffset();
            }
        }
        return compareMatchStartOffset(ms1WithStartTakenIntoAccountIfExactMatch,ms2WithStartTakenIntoAccountIfExactMatch);
	}
	

	/**
	 * Same ordering as the BasicLocalAlignment start overload, applied to compound alignments.
	 */
	public static int compareMatchStart(final CompoundLocalAlignment a1,final CompoundLocalAlignment a2) {
		final int ms1=a1.getMainStartPosition();
		final int ms2=a2.getMainStartPosition();
        final int ms1WithStartTakenIntoAccountIfExactMatch;
        final int ms2WithStartTakenIntoAccountIfExactMatch;
        if(AbstractSequenceCluster.MATCH_TESTING){
            ms1WithStartTakenIntoAccountIfExactMatch=ms1;
            ms2WithStartTakenIntoAccountIfExactMatch=ms2;
        } else {
            if (ms1 != ms2) {
                return ms1 - ms2;
            } else {
                ms1WithStartTakenIntoAccountIfExactMatch=a1.getMatchStartOffset();
                ms2WithStartTakenIntoAccountIfExactMatch=a2.getMatchStartOffset();
            }
        }
        return compareMatchStartOffset(ms1WithStartTakenIntoAccountIfExactMatch,ms2WithStartTakenIntoAccountIfExactMatch);
	}
	
	/**
	 * Compare the ending position along the main sequence of two
	 * basic local alignments.
	 */
	public static int compareMatchEnd(final BasicLocalAlignment a1,final BasicLocalAlignment a2) {
		final int me1=a1.getMainEndPosition();
		final int me2=a2.getMainEndPosition();
        final int me1WithStartTakenIntoAccountIfExactMatch;
        final int me2WithStartTakenIntoAccountIfExactMatch;
        if(AbstractSequenceCluster.MATCH_TESTING){
            me1WithStartTakenIntoAccountIfExactMatch=me1;
            me2WithStartTakenIntoAccountIfExactMatch=me2;
        } else {
            if (me1 != me2) {
                return me1 - me2;
            }
            else {
                // Equal main ends fall back to the end offsets, where zero gets no special
                // treatment.
                me1WithStartTakenIntoAccountIfExactMatch = a1.getMatchEndOffset();
                me2WithStartTakenIntoAccountIfExactMatch = a2.getMatchEndOffset();
            }
        }
        return compareMatchEndOffset(me1WithStartTakenIntoAccountIfExactMatch,me2WithStartTakenIntoAccountIfExactMatch);
	}
	
	/**
	 * Same ordering as the BasicLocalAlignment end overload, applied to compound alignments.
	 */
	public static int compareMatchEnd(final CompoundLocalAlignment a1,final CompoundLocalAlignment a2) {
		final int me1=a1.getMainEndPosition();
		final int me2=a2.getMainEndPosition();
        final int me1WithStartTakenIntoAccountIfExactMatch;
        final int me2WithStartTakenIntoAccountIfExactMatch;
        if(AbstractSequenceCluster.MATCH_TESTING){
            me1WithStartTakenIntoAccountIfExactMatch=me1;
            me2WithStartTakenIntoAccountIfExactMatch=me2;
        } else {
            if (me1 != me2) {
                return me1 - me2;
            }else {
                me1WithStartTakenIntoAccountIfExactMatch = a1.getMatchEndOffset();
                me2WithStartTakenIntoAccountIfExactMatch = a2.getMatchEndOffset();
            }
        }
        return compareMatchEndOffset(me1WithStartTakenIntoAccountIfExactMatch,me2WithStartTakenIntoAccountIfExactMatch);
	}

    private static int compareMatchStartOffset(int offset1,int offset2){
		  return startOffsetCorrectedWithRespectToZero(offset1)-startOffsetCorrectedWithRespectToZero(offset2);
	}

    /**
     * Example outside testing mode: offsets 0 and 3 become Integer.MAX_VALUE and 3, so the
     * difference is positive and the zero-offset alignment sorts last.
     */
    private static int startOffsetCorrectedWithRespectToZero(int offset) {
        return (AbstractSequenceCluster.MATCH_TESTING||(offset!=0)?offset:Integer.MAX_VALUE);
    }

    private static int compareMatchEndOffset(int offset1,int offset2){
               return (offset1-offset2);
        }

}
