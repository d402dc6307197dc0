/*
 * Scores a global alignment of two sequences with affine gaps in three states: 0 is the match
 * state, whose value also takes the best of the gap states, 1 is a gap stepping along the first
 * sequence and 2 one stepping along the second. scoreCell runs a forward and a reverse pass that
 * each keep only two rows, and returns the first-sequence index where the best path crosses a
 * given row. setCell fills a full reverse table for a small block and walks the path through it.
 * Optional per-row bounds built from anchors limit every pass to a band, and setResult must run
 * before scoreCell because it allocates the row buffers.
 */
package com.zalvevio.base.algo.alignment;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.datatypes.bioinformatics.alignment.AlignmentSpan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AffineGapAligner implements AlignmentTable, AlignmentInput
{
  /**
   * Both costs are added to scores and the larger sum always wins, so they act as penalties when
   * negative.
   */
  protected int gapOpenCost;
  protected int gapExtendCost;
  protected AlignmentScorer sequences;
  /**
   * Row buffers of firstLength+1 cells by three states, indexed by absolute first-sequence
   * position; passes alternate between scoresPrev and scoresCur, and scoreCell keeps the forward
   * result in scoresSpare.
   */
  protected int scoresPrev[][], scoresCur[][], scoresSpare[][];

  /**
   * Paired positions of the path from the latest setCell, one entry per visited cell.
   */
  protected int firstIndices[], secondIndices[];
  protected int maxScore, bestState;
  /**
   * Inclusive bounds on the first-sequence index allowed in each row of the second sequence; null
   * means no band.
   */
  protected int rangeStart[] = null, rangeEnd[] = null;

  public AffineGapAligner(AlignmentScorer sequences, int gapOpenCost, int gapExtendCost) {
    this.sequences = sequences;
    this.gapOpenCost = gapOpenCost;
    this.gapExtendCost = gapExtendCost;
  }

  @Override
  public AlignmentScorer getSequences() { return sequences; }

  @Override
  public void setResult(Object seq1) {
    sequences.setFirst(seq1);
    int firstLength = sequences.getFirstLength();
    // Sizes come from the first sequence's length, so this must run again whenever the first
    // sequence changes.
    scoresPrev = new int[firstLength+1][3];
    scoresCur  = new int[firstLength+1][3];
    scoresSpare= new int[firstLength+1][3];
  }

  @Override
  public void setTrace(Object seq2) {
    sequences.setSecond(seq2);
  }

  /**
   * Each consecutive pair of anchors bounds the rows between them; a zero span before the list and
   * a span at both sequence ends after it close the band, and null anchors remove it.
   */
  public void setRangeBounds(List<AlignmentSpan> anchors) {
    if (AlignmentFlags.stopFlag) return;
    
    if (anchors != null) {
      int secondLength = sequences.getSecondLength();
      rangeStart = new int[secondLength+1];
      rangeEnd = new int[secondLength+1];

      AlignmentSpan prevAnchor = new AlignmentSpan(0,0,0,0);
      for (Iterator i=anchors.iterator(); i.hasNext(); ) {
        AlignmentSpan nextAnchor = (AlignmentSpan)i.next();
        fillRange(prevAnchor, nextAnchor);
        prevAnchor = nextAnchor;
        if (AlignmentFlags.stopFlag) return;
      }
      AlignmentSpan endAnchor = new AlignmentSpan(
          sequences.getFirstLength(), sequences.getFirstLength(),
          sequences.getSecondLength(), sequences.getSecondLength());
      fillRange(prevAnchor, endAnchor);
    } else {
      rangeStart = null;
      rangeEnd = null;
    }
  }

  /**
   * With prev startX=10, startY=4, endY=7 and next endX=30, endY=20, rows 4..20 get end 30 and
   * rows 8..20 get start 10, while rows 4..7 keep the start from the earlier pair.
   */
  private void fillRange(AlignmentSpan prevAnchor, AlignmentSpan nextAnchor) {
    for (int j=prevAnchor.startY; j<=nextAnchor.endY; j++) {
      if (j > prevAnchor.endY)
        rangeStart[j] = prevAnchor.startX;
      rangeEnd[j] = nextAnchor.endX;
      if (AlignmentFlags.stopFlag) return;
    }
  }

  @Override
  public void setCell(int firstStart, int secondStart, int traceState,
                      int firstEndTable, int secondEndTable, int secondEndTrace) {
    // Indexed [j - secondStart][i - firstStart][state]; being newly allocated, the bottom-right
    // cell is 0 in every state, which is where the reverse pass ends for free.
    int scoresRev[][][]
      = new int[secondEndTable-secondStart+1][firstEndTable-firstStart+1][3];

    // fill the last row of the firstStart, ..., firstEndTable range
    fillRowBackward(firstStart, firstEndTable, secondEndTable,
                        scoresRev[secondEndTable-secondStart], firstStart);
    // process rows on top of the last row
    for (int j=secondEndTable-1; j>=secondStart; j--) {
      // Row j is computed from row j+1, which is already filled.
      fillReverseMatrices(firstStart, firstEndTable, j,
                          scoresRev[j-secondStart+1], scoresRev[j-secondStart], firstStart);
      if (AlignmentFlags.stopFlag) break;
    }

    maxScore = Integer.MIN_VALUE;
    int bestState = traceState;
    // A traceState of -1 lets the path start in whichever state scores best at the top-left cell.
    if (traceState != -1)
      maxScore = scoresRev[0][0][bestState];
    else
      for (int i=0; i<3; i++)
        if (scoresRev[0][0][i] > maxScore) {
          maxScore = scoresRev[0][0][i];
          bestState = i;
        }

    List firsts = new ArrayList(), seconds = new ArrayList();
    int i = 0, j = 0;

    // Walks from the top-left cell to the bottom-right one, recording every visited cell and
    // following the reverse scores.
    while (true) {
      firsts.add(Integer.valueOf(i+firstStart));
      seconds.add(Integer.valueOf(j+secondStart));
      if (i == firstEndTable-firstStart && j == secondEndTable-secondStart)
        break;
      if (i < firstEndTable-firstStart) {
        if (j < secondEndTable-secondStart) {
          int diag = scoresRev[j][i][bestState];
          // The diagonal successor is always state 0 of (i+1, j+1), plus the substitution score of
          // the pair being consumed.
          int substMax = scoresRev[j+1][i+1][0] +
            sequences.score(i+firstStart, j+secondStart);
          // take the diagonal step if the score came from a substitution
          if (diag == substMax) {
            if (rangeStart == null)
              { i++; j++; bestState = 0; continue; }
            // The diagonal is taken only if the next row's band starts at or before the current
            // first index and this row's band reaches i+1.
            if (rangeStart[j+1+secondStart] <= i+firstStart)
              if (i+1+firstStart <= rangeEnd[j+secondStart])
                { i++; j++; bestState = 0; continue; }
          }
        }
        // try a step along the first sequence
        if (rangeStart == null || i+1+firstStart <= rangeEnd[j+secondStart]) {
          // From state 0, a step along the first sequence opens a gap into state 1; from state 1
          // it extends that gap.
          if (bestState == 0)
            if (scoresRev[j][i][0] ==
                scoresRev[j][i+1][1] + gapOpenCost)
              { bestState = 1; i++; continue; }
          if (bestState == 1)
            if (scoresRev[j][i][1] ==
                scoresRev[j][i+1][1] + gapExtendCost)
              { i++; continue; } // bestState is unchanged, i.e. 1
        }
      }

      // otherwise step along the second sequence
      bestState = 2;
      j++;
      if (AlignmentFlags.stopFlag) break;
    }

    // Store alignment in user-readable form since tables are thrown away
    firstIndices = new int[firsts.size()];
    int counter = 0;
    for (Iterator iter = firsts.iterator(); iter.hasNext(); counter++) {
      firstIndices[counter] = ((Integer)iter.next()).intValue();
      if (AlignmentFlags.stopFlag) break;
    }

    secondIndices = new int[seconds.size()];
    counter = 0;
    for (Iterator iter = seconds.iterator(); iter.hasNext(); counter++) {
      secondIndices[counter] = ((Integer)iter.next()).intValue();
      if (AlignmentFlags.stopFlag) break;
    }

    if (AbstractDrawingNode.guardValue != 0)
      AlignmentFlags.stopFlag = !AlignmentFlags.stopFlag;
  }

  @Override
  public int[] getRowScores() { return firstIndices; }
  @Override
  public int[] getColumnScores() { return secondIndices; }

  // Table output is subject to space optimizations.
  // Try computing column j from M(j) and M(j-1), possibly throwing
  // away other Ms.
  protected static final int MINUS_INFINITY = -536870912;

  /**
   * Forward scores to row secondEnd plus reverse scores from secondEndTrace back to that row give,
   * for each cell and state, the best full path through it; returns -1 if the band row is empty.
   */
  @Override
  public int scoreCell(int firstStart, int secondStart, int startState,
                       int firstEndTable, int secondEndTrace, int traceState,
                       int secondEnd) {
    int scoresRev[][];
    int scoresMat[][] = computeForwardMatrix(
        firstStart, secondStart, startState, firstEndTable, secondEnd);
    // Give the spare buffer to the slot whose buffer was returned,
    // and keep the returned one as the new spare
    if (scoresMat == scoresPrev)
      scoresPrev = scoresSpare;
    else
      scoresCur = scoresSpare;
    scoresSpare = scoresMat;
    scoresRev = computeReverseMatrix(
        firstStart, secondEnd, firstEndTable, secondEndTrace, traceState);

    // Find maximum array value - this is max alignment value
    maxScore = Integer.MIN_VALUE;
    int bestRow = -1;
    if (rangeStart != null) {
      if (firstStart < rangeStart[secondEnd])
        firstStart = rangeStart[secondEnd];
      if (firstEndTable > rangeEnd[secondEnd])
        firstEndTable = rangeEnd[secondEnd];
    }
    // With forward [5, -2, ...] and reverse [3, 4, ...] at one i, the sums are 8 and 2, so state 0
    // wins there; strict > keeps the earliest i and lowest state on ties.
    for (int i=firstStart; !AlignmentFlags.stopFlag && i<=firstEndTable; i++)
      for (int j=0; j<scoresMat[i].length; j++) {
        if (scoresMat[i][j] + scoresRev[i][j] > maxScore) {
          maxScore = scoresMat[i][j] + scoresRev[i][j];
          bestRow = i;
          bestState = j;
        }
        if (AlignmentFlags.stopFlag) break;
      }

    return bestRow;
  }

  // Returns the score rows of secondEnd, filled for table[firstStart] ... table[firstEnd]
  protected int[][] computeForwardMatrix(
      int firstStart, int secondStart, int startState, int firstEnd,
      int secondEnd) {

    // Rows alternate between the two buffers; the one holding row secondEnd is returned, which is
    // scoresPrev when secondEnd equals secondStart.
    initRow(startState, scoresPrev[firstStart]);
    fillRowForward(firstStart, firstEnd, secondStart, scoresPrev);

    int curRow = secondStart + 1;
    while (!AlignmentFlags.stopFlag && curRow <= secondEnd) {
      fillRowMatrices(firstStart, firstEnd, curRow, scoresPrev, scoresCur);
      if (AlignmentFlags.stopFlag) break;
      curRow++;
      if (!AlignmentFlags.stopFlag) if (curRow > secondEnd)
        return scoresCur;
      fillRowMatrices(firstStart, firstEnd, curRow, scoresCur, scoresPrev);
      if (AlignmentFlags.stopFlag) break;
      curRow++;
    }

    return scoresPrev;
  }

  /**
   * A given state starts at 0 with the others unreachable; -1 lets the path start in any state at
   * no cost.
   */
  protected void initRow(int traceState, int scores[]) {
    if (traceState != -1) {
      scores[0] = MINUS_INFINITY;
      scores[1] = MINUS_INFINITY;
      scores[2] = MINUS_INFINITY;
      scores[traceState] = 0;
      return;
    }

    scores[0] = 0;
    scores[1] = 0;
    scores[2] = 0;
  }

  /**
   * Only first-sequence steps exist in the first row; with open -10, extend -1 and start state 0
   * the cells get -10, -11, -12, while with start state -1 the first cell extends from 0 to -1.
   */
  protected void fillRowForward(
      int firstStart, int firstEnd, int secondStart, int scoresMat[][]) {
    int next = Math.max(
        scoresMat[firstStart][0] + gapOpenCost,
        scoresMat[firstStart][1] + gapExtendCost);
    scoresMat[firstStart+1][1] = next;
    scoresMat[firstStart+1][0] = next;
    scoresMat[firstStart+1][2] = MINUS_INFINITY;
    for (int i = firstStart+2 ; i <= firstEnd ; i++) {
      scoresMat[i][1] = scoresMat[i-1][1] + gapExtendCost;
      scoresMat[i][0] = scoresMat[i][1];
      scoresMat[i][2] = MINUS_INFINITY;
      if (AlignmentFlags.stopFlag) break;
    }
  }

  /**
   * scoresPrev holds row j-1; the first cell of the band is reached only from above, so state 1 is
   * unreachable there.
   */
  protected void fillRowMatrices(int firstStart, int firstEnd, int j, int scoresPrev[][], int scoresCur[][]) {
    if (!AlignmentFlags.stopFlag) if (rangeStart != null)
      if (!AlignmentFlags.stopFlag) if (firstStart < rangeStart[j])
        firstStart = rangeStart[j];
    if (!AlignmentFlags.stopFlag) if (rangeEnd != null)
      if (!AlignmentFlags.stopFlag) if (rangeEnd[j] < firstEnd)
        firstEnd = rangeEnd[j];

    int next = Math.max(
        scoresPrev[firstStart][0] + gapOpenCost,
        scoresPrev[firstStart][2] + gapExtendCost);
    scoresCur[firstStart][2] = next;
    scoresCur[firstStart][0] = next;
    scoresCur[firstStart][1] = MINUS_INFINITY;

    for (int i = firstStart+1; i<=firstEnd; i++) {
      int[] scoresRow = scoresCur[i];
      // State 1 comes from the left cell and state 2 from the cell above; state 0 also adds the
      // diagonal, whose substitution uses elements i-1 and j-1 consumed on entering (i, j).
      scoresRow[1] = Math.max(
          scoresCur[i-1][0] + gapOpenCost,
          scoresCur[i-1][1] + gapExtendCost);
      scoresRow[2] = Math.max(
          scoresPrev[i][0] + gapOpenCost,
          scoresPrev[i][2] + gapExtendCost);
      scoresRow[0] = Math.max(
          scoresPrev[i-1][0] + sequences.score(i-1, j-1),
          Math.max(scoresRow[1], scoresRow[2]));
      if (AlignmentFlags.stopFlag) break;
    }
  }

  /**
   * Last row: only first-sequence steps remain, so state 0 must open a gap and state 2 is
   * unreachable; cell firstEnd is left for the caller to set.
   */
  protected void fillRowBackward(
      int firstStart, int firstEnd, int j, int scoresRow[][], int offset) {
    for (int i=firstEnd-1; i>=firstStart; i--) {
      scoresRow[i - offset][0] =
        scoresRow[i + 1 - offset][1] + gapOpenCost;
      scoresRow[i - offset][1] =
        scoresRow[i + 1 - offset][1] + gapExtendCost;
      scoresRow[i - offset][2] = MINUS_INFINITY;
      if (AlignmentFlags.stopFlag) break;
    }
  }

  /**
   * Mirrors computeForwardMatrix from column tableEnd of row secondFrom up to row secondStop,
   * returning the buffer that holds row secondStop; offset 0 keeps indices absolute.
   */
  protected int[][] computeReverseMatrix(
      int firstStart, int secondStop, int tableEnd, int secondFrom,
      int traceState) {

    initRow(traceState, scoresPrev[tableEnd]);
    fillRowBackward(firstStart, tableEnd, secondFrom, scoresPrev, 0);

    int curRow = secondFrom - 1;
    while (!AlignmentFlags.stopFlag && curRow >= secondStop) {
      fillReverseMatrices(
          firstStart, tableEnd, curRow, scoresPrev, scoresCur, 0);
      if (AlignmentFlags.stopFlag) break;
      curRow--;
      if (!AlignmentFlags.stopFlag) if (curRow < secondStop)
        return scoresCur;
      fillReverseMatrices(
          firstStart, tableEnd, curRow, scoresCur, scoresPrev, 0);
      if (AlignmentFlags.stopFlag) break;
      curRow--;
    }

    return scoresPrev;
  }

  /**
   * scoresPrev holds row j+1; every state may leave diagonally into state 0 using score(i, j),
   * state 0 may also open either gap, and each gap state may extend only its own gap.
   */
  protected void fillReverseMatrices(
      int firstStart, int firstEnd, int j, int scoresPrev[][],
      int scoresCur[][], int offset) {
    if (!AlignmentFlags.stopFlag) if (rangeStart != null)
      if (!AlignmentFlags.stopFlag) if (firstStart < rangeStart[j])
        firstStart = rangeStart[j];
    if (!AlignmentFlags.stopFlag) if (rangeEnd != null)
      if (!AlignmentFlags.stopFlag) if (rangeEnd[j] < firstEnd)
        firstEnd = rangeEnd[j];

    // In the last column only second-sequence steps remain, so state 1 is unreachable.
    scoresCur[firstEnd - offset][0]
      = scoresPrev[firstEnd - offset][2] + gapOpenCost;
    scoresCur[firstEnd - offset][2]
      = scoresPrev[firstEnd - offset][2] + gapExtendCost;
    scoresCur[firstEnd - offset][1] = MINUS_INFINITY;

    for (int i=firstEnd-1; i>=firstStart; i--) {
      scoresCur[i - offset][0]
        = Math.max(Math.max(
            scoresPrev[i + 1 - offset][0] + sequences.score(i, j),
            scoresCur[i + 1 - offset][1] + gapOpenCost),
            scoresPrev[i  - offset][2] + gapOpenCost);

      scoresCur[i - offset][1]
        = Math.max(
            scoresPrev[i + 1 - offset][0] + sequences.score(i, j),
            scoresCur[i + 1 - offset][1] + gapExtendCost);

      scoresCur[i - offset][2]
        = Math.max(
            scoresPrev[i + 1 - offset][0] + sequences.score(i, j),
            scoresPrev[i  - offset][2] + gapExtendCost);

      if (AlignmentFlags.stopFlag) break;
    }
  }

  @Override
  public int getRowCount() { return bestState; }
  @Override
  public int getColumnCount() { return maxScore; }

  @Override
  public int getMaxScore() { return 3; } // number of states

  public int getSplitState() { return bestState; }
  
}
