/*
 * Static helpers that build cursors over alignments and convert a child local alignment's
 * coordinates. The cursor factories only gather arguments and pass them to LocalCursorImpl or
 * GlobalCursorImpl: a symbol iterator and length from a SymbolSource or the caller, and the global
 * alignment and match from a MatchList. The coordinate helpers translate main positions through
 * GlobalAlignment.getAlignmentPositionMain. They also widen a child's main range by the match
 * residues that lie between the child and its neighbouring separators.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

public class BasicLocalAlignmentTools {
   public static LocalCursor createLocalCursor(SymbolSource source, ScatteredLocalAlignment alignment, int index, UnalignedEnds ends) {
      return new LocalCursorImpl(source.getSymbolIterator(), source.getLength(), alignment, index, ends);
   }

   public static LocalCursor createLocalCursor(BulkByteIterator iterator, int length, ScatteredLocalAlignment alignment, int index, UnalignedEnds ends) {
      return new LocalCursorImpl(iterator, length, alignment, index, ends);
   }

   public static GlobalCursor createGlobalCursor(MatchList matches, int matchIndex, int position, UnalignedEnds ends) {
      GlobalAlignment globalAlignment = matches.getGlobalAlignment();
      // No symbol iterator is passed here, and the length is the MatchList's main sequence length.
      return new GlobalCursorImpl(null, matches.getMainSequenceLength(), globalAlignment, matches.getMatch(matchIndex), matchIndex, position, ends);
   }

   public static GlobalCursor createGlobalCursor(MatchList matches, SymbolSource source, int matchIndex, int position, UnalignedEnds ends) {
      GlobalAlignment globalAlignment = matches.getGlobalAlignment();
      // Here the length comes from the SymbolSource, not from the MatchList.
      return new GlobalCursorImpl(source.getSymbolIterator(), source.getLength(), globalAlignment, matches.getMatch(matchIndex), matchIndex, position, ends);
   }

   public static GlobalCursor createGlobalCursor(MatchList matches, GlobalAlignment globalAlignment, BulkByteIterator iterator, int matchIndex, int position, UnalignedEnds ends) {
      // The caller supplies the GlobalAlignment, so it need not be the one the MatchList returns,
      // while the length still comes from the MatchList.
      return new GlobalCursorImpl(iterator, matches.getMainSequenceLength(), globalAlignment, matches.getMatch(matchIndex), matchIndex, position, ends);
   }

   public static int getGlobalStartPosition(GlobalAlignment globalAlignment, BasicLocalAlignment alignment) {
      int mainStartPosition = alignment.getMainStartPosition();
      int matchStartOffset = alignment.getMatchStartOffset();
      // A zero offset looks the position up with the last flag true. Otherwise the lookup uses
      // false and adds the offset minus one, so an alignment position of 40 with offset 3 gives
      // 42.
      if(matchStartOffset == 0) {
         return globalAlignment.getAlignmentPositionMain(true, mainStartPosition, true);
      }

      return globalAlignment.getAlignmentPositionMain(true, mainStartPosition, false) + matchStartOffset - 1;
   }

   public static int getGlobalEndPosition(GlobalAlignment globalAlignment, BasicLocalAlignment alignment) {
      // The lookup always uses false here and then adds the match end offset, so an alignment
      // position of 90 with end offset 2 gives 92.
      int mainEnd = globalAlignment.getAlignmentPositionMain(true, alignment.getMainEndPosition(), false);
      return mainEnd + alignment.getMatchEndOffset();
   }

   public static DoubleInt getMainCoverageWithUnalignedEnds(ScatteredLocalAlignment alignment, int index) {
      return new DoubleInt(getMainStartWithPrefix(alignment, index), getMainEndWithSuffix(alignment, index));
   }

   public static DoubleInt getMainCoverageWithUnalignedEnds(ScatteredLocalAlignment alignment) {
      // Starts at MAX_VALUE and MIN_VALUE so the first child sets both bounds; with no children
      // the pair stays at these extremes, with start above end.
      DoubleInt coverage = new DoubleInt(Integer.MAX_VALUE, Integer.MIN_VALUE);
      int childCount = alignment.getChildLocalAlignmentCount();

      // Reads separators 0 through the child count, because each child's suffix uses the separator
      // at index plus one.
      for(int i = 0; i < childCount; i++) {
         coverage.n1 = Math.min(coverage.n1, getMainStartWithPrefix(alignment, i));
         coverage.n2 = Math.max(coverage.n2, getMainEndWithSuffix(alignment, i));
      }

      return coverage;
   }

   public static int getMainStartWithPrefix(ScatteredLocalAlignment alignment, int index) {
      BasicLocalAlignment child = alignment.getChildLocalAlignment(index);
      int mainStart = child.getMainStartPosition();
      int matchStart = child.getMatchStartPosition();
      int separator = alignment.getChildLocalAlignmentSeparator(index);
      // Moves the main start back by the match residues between the separator and the child's
      // match start; main start 100, match start 12 and separator 5 give 93.
      return mainStart - (matchStart - separator);
   }

   public static int getMainEndWithSuffix(ScatteredLocalAlignment alignment, int index) {
      BasicLocalAlignment child = alignment.getChildLocalAlignment(index);
      int mainEnd = child.getMainEndPosition();
      int separator = alignment.getChildLocalAlignmentSeparator(index + 1);
      int matchEnd = child.getMatchEndPosition();
      // Moves the main end forward by the match residues between the child's match end and the
      // next separator; main end 150, separator 60 and match end 55 give 155.
      return mainEnd + (separator - matchEnd);
   }
}
