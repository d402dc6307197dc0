/*
 * Counts mismatches in local alignments and writes alignment rows as text.
 * countMismatchesAtOffsets compares only the residue-presence flags of both sides and adds the
 * unaligned overhang. countMismatchesInSequence compares the actual symbols and ignores gaps. The
 * compound variants sum their per-child counts.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.CompoundLocalAlignment;

public final class LocalAlignmentUtils {
  private LocalAlignmentUtils() {
  }

  public static int countMismatches(CompoundLocalAlignment a) {
    int result = 0;
    for (int i = 0, cnt = a.getChildLocalAlignmentCount(); i < cnt; i++) {
      // Child i lies between separators i and i+1, so for the last child this reads separator cnt;
      // the compound alignment must expose one more separator than it has children.
      result += countMismatchesAtOffsets(
              a.getChildLocalAlignment(i),
              a.getChildLocalAlignmentSeparator(i),
              a.getChildLocalAlignmentSeparator(i + 1));
    }
    return result;
  }

  public static int countMismatchesWithSequence(CompoundLocalAlignment a, BasicSequence basicSeq, BulkByteIterator seq) {
    int result = 0;
    for (int i = 0, cnt = a.getChildLocalAlignmentCount(); i < cnt; i++) {
      result += countMismatchesInSequence(a.getChildLocalAlignment(i), basicSeq, seq);
    }
    return result;
  }

  public static int countMismatchesAtOffsets(BasicLocalAlignment alignment, int leftOffset, int rightOffset) {
    // Overhang outside the match counts as mismatches: match start 5 with leftOffset 2, and match
    // end 20 with rightOffset 22, adds 3 + 2 = 5.
    int result = (alignment.getMatchStartPosition() - leftOffset) + (rightOffset - alignment.getMatchEndPosition());
    int lenght = alignment.getMatchLength();
    boolean[] mainResidues = alignment.getMainResidues(0, lenght);
    boolean[] matchResidues = alignment.getMatchResidues(0, lenght);
    for (int i = 0; i < lenght; i++) {
      // A column where only one side has a residue is a gap and counts as one; the symbols
      // themselves are not compared here.
      if (mainResidues[i] != matchResidues[i]) result++;
    }
    return result;
  }

  public static int countMismatchesInSequence(BasicLocalAlignment alignment, BasicSequence basicSeq, BulkByteIterator seq) {
    int result = 0;
    int start = alignment.getMainStartPosition();
    // The main-side symbols are read by positioning the iterator at the main start and filling the
    // main span.
    byte[] muBaSeq = new byte[alignment.getMainEndPosition() - start];
    seq.moveTo(start);
    seq.fill(muBaSeq);
    byte[] mabaSeq = basicSeq.getSymbols(
            alignment.getMatchStartPosition(),
            alignment.getMatchEndPosition());
    // Synonyms in the match symbols are resolved before comparison.
    basicSeq.getAlphabet().resolveSynonyms(mabaSeq);
    int lenght = alignment.getMatchLength();
    boolean[] mainResidues = alignment.getMainResidues(0, lenght);
    boolean[] matchResidues = alignment.getMatchResidues(0, lenght);
    int muBaIndex = 0;
    int mabaIndex = 0;
    for (int i = 0; i < lenght; i++) {
      // Each side's index advances only when that side has a residue, so gap columns consume no
      // symbol. A gap becomes -1, and the test below then skips the column. Only columns where
      // both symbols are non-negative and differ are counted.
      int muSymbol = mainResidues[i] ? muBaSeq[muBaIndex++] : -1;
      int maSymbol = matchResidues[i] ? mabaSeq[mabaIndex++] : -1;
      if (0 <= muSymbol && 0 <= maSymbol && muSymbol != maSymbol) result++;
    }
    return result;
  }

  /**
   * Values 3, 4, 5 become "3/4/5"; an empty iterator appends nothing.
   */
  static void appendSlashSeparated(StringBuffer sb, IntegerIterator it) {
    while (it.hasNext()) {
      sb.append(it.next());
      if (it.hasNext()) {
        sb.append('/');
      }
    }
  }

  static void appendAlignedSymbols(StringBuffer sb, int index, IntegerIterator it, BasicSequence basicSequence) {
    Alphabet alphabet = basicSequence == null ? null : basicSequence.getAlphabet();
    byte[] seq = basicSequence == null ? null : basicSequence.getSymbols();
    int seqIndex = index;
    while (it.hasNext()) {
      int i = 0;
      int aline = it.next();
      // A positive run writes that many symbols, read from the sequence starting at index; a
      // negative run writes that many dashes; zero writes nothing. seqIndex carries across runs.
      // For example, index 0 over ACGT with runs 2, -1, 2 gives "AC-GT". With no sequence each
      // symbol is 'X', and reading past the end gives '?'.
      if (aline > 0) for (; i < aline; i++) {
        char symbol = basicSequence == null ? 'X' : (seqIndex < basicSequence.getLength() ? alphabet.getSymbol(seq[seqIndex++]).getCharName() : '?');
        sb.append(symbol);
      }
      while (i < -aline) {
        sb.append('-');
        i++;
      }
    }
  }

}
