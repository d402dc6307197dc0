/*
 * Declares one local alignment between a main sequence and a match sequence. It gives start and
 * end positions on each side, offsets at the match ends, conversions from positions to indexes,
 * residue masks over a range, and iterators and bulk fill methods for positions.
 * BasicLocalAlignmentTools reads the start and end offsets to place the alignment's ends in global
 * coordinates.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.base.util.iterator.MovableIntegerIterator;

public interface BasicLocalAlignment {
   int getMatchLength();

   int getMainStartPosition();

   int getMainEndPosition();

   int getMatchStartOffset();

   int getMatchEndOffset();

   int getMatchStartPosition();

   int getMatchEndPosition();

   int getMainIndex(int position);

   boolean[] getMainResidues(int start, int end);

   boolean[] getMatchResidues(int start, int end);

   IntegerIterator getMainAlternatingResidueGapCountIterator();

   IntegerIterator getMatchAlternatingResidueGapCountIterator();

   MovableIntegerIterator getMainSequencePositionIterator();

   int getMatchIndex(int position);

   MovableIntegerIterator getMatchSequencePositionIterator();

   void fillMainSequencePositions(int start, int[] positions, int offset, int length);

   void fillMatchSequencePositions(int start, int[] positions, int offset, int length);

   int getMainResidueCount();

   int getMatchResidueCount();
}
