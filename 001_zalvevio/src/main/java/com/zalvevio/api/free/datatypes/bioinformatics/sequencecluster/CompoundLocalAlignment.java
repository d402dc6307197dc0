/*
 * Declares an alignment built from child BasicLocalAlignments, which it finds by index or by
 * position and keeps apart with indexed separators. It also reports overall main and match bounds,
 * alignment flags and the root ScatteredLocalAlignment.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import java.util.Set;

public interface CompoundLocalAlignment {
   int getChildLocalAlignmentCount();

   int getMainStartPosition();

   int getMainEndPosition();

   int getMatchStartOffset();

   int getMatchEndOffset();

   int getMatchStartPosition();

   int getMatchEndPosition();

   BasicLocalAlignment getChildLocalAlignment(int index);

   int getChildLocalAlignmentSeparator(int index);

   int getChildLocalAlignmentIndex(int position);

   Set<AlignmentFlag> getFlags();

   boolean hasFlag(AlignmentFlag flag);

   ScatteredLocalAlignment getRootLocalAlignment();
}
