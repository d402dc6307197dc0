/*
 * Fills one cell's scores for every state of a multi-state alignment, forward or backward, and
 * walks one traceback step; subclasses supply the score of each state transition and each state's
 * step kind. getStateInitial gives each state a step kind: 0 steps along both sequences, 1 only
 * along the first, 2 only along the second. In each method M1 holds the neighbouring row, M2 holds
 * the row being filled, and both are indexed [state][x - offset]. tracebackStep rebuilds the sums
 * fillBackward stored, so both must be run with the same step flags.
 */
package com.zalvevio.base.algo.alignment;

public abstract class AbstractAffineGapAligner extends AlignmentConstants
{

  public AbstractAffineGapAligner(AlignmentScorer scorer) { super(scorer); }

  /**
   * Score for moving from state s1 into state s2, taken at the cell the move leaves.
   */
  protected abstract int scoreTransition(int x, int y, int s1, int s2);

  /**
   * Must return 0, 1 or 2; for any other value every branch below is skipped, so the state is
   * never entered.
   */
  protected abstract int getStateInitial(int state);
  
  @Override
  protected void fillForward(int x, int y,
                             int M1[][],
                             int M2[][],
                             int offset,
                             boolean stepBoth,
                             boolean stepSecond,
                             boolean stepFirst) {
    // The substitution score is fetched at most once per call and reused for every diagonal state;
    // Integer.MIN_VALUE means it has not been fetched yet.
    int cachedScore = Integer.MIN_VALUE;
    for (int q=0; q<getStateCount(); q++) {
      final int state2Initial = getStateInitial(q);
      // maximum over all allowed transitions into state q
      int max = -536870912;
      for (int p=0; p<getStateCount(); p++) {
        int tempMax = 0;
        // transitions whose step is not allowed are skipped
        if (state2Initial == 0 && stepBoth)
          tempMax += scoreTransition(x - 1, y - 1, p, q) + M1[p][x - 1 - offset];
        else if (state2Initial == 1 && stepFirst)
          tempMax += scoreTransition(x - 1, y, p, q) + M2[p][x - 1 - offset];
        else if (state2Initial == 2 && stepSecond)
          tempMax += scoreTransition(x, y - 1, p, q) + M1[p][x - offset];
        else
          continue;
        if (tempMax > max)
          max = tempMax;
      }
      // The substitution score is the same for every predecessor p, so it is added once after the
      // maximum.
      if (state2Initial == 0 && stepBoth) {
        if (cachedScore == Integer.MIN_VALUE)
          cachedScore = scorer.score(x - 1, y - 1);
        max += cachedScore;
      }
      M2[q][x - offset] = max;
      if (AlignmentConstants.guardFlag) return;
    }
  }

  @Override
  protected void fillBackward(
        int x,
        int y,
        int M1[][],
        int M2[][],
        int offset,
        boolean stepBoth,
        boolean stepSecond,
        boolean stepFirst) {
    int cachedScore = Integer.MIN_VALUE;
    // Here q is the state being left and p the successor; M1 is row y+1, and a first-sequence step
    // reads x+1 of this row, so x must be filled from right to left.
    for (int q=0; q<getStateCount(); q++) {
      int max = -536870912;
      for (int p=0; p<getStateCount(); p++) {
        int score = scoreTransition(x, y, q, p);

        final int state2Initial = getStateInitial(p);
        if (state2Initial == 0 && stepBoth) {
          score +=  M1[p][x + 1 - offset];
          if (cachedScore == Integer.MIN_VALUE)
            cachedScore = scorer.score(x, y);
          score += cachedScore;
        } else if (state2Initial == 1 && stepFirst) {
          score += M2[p][x + 1 - offset];
        } else if (state2Initial == 2 && stepSecond)
          score += M1[p][x - offset];
        else
          continue;

        if (score > max) max = score;
      }
      M2[q][x - offset] = max;
      if (AlignmentConstants.guardFlag) return;
    }
  }

  @Override
  protected AlignmentCell tracebackStep(AlignmentCell pos, int M1[][], int M2[][],
      int offset, boolean stepBoth, boolean stepSecond, boolean stepFirst) {
    // Returns the first successor q, in index order, whose transition plus stored score equals
    // M2[state][x]; ties go to the lowest q, and null comes back when nothing matches.
    int state = pos.state;
    for (int q=0; q<getStateCount(); q++) {
      int score = scoreTransition(pos.x, pos.y, state, q);

      final int state2Initial = getStateInitial(q);
      if (state2Initial == 0 && stepBoth) {
        if (score + M1[q][pos.x + 1 - offset] + scorer.score(pos.x, pos.y)
            ==
            M2[state][pos.x - offset])
          return new AlignmentCell(pos.x+1, pos.y+1, q);
      } else if (state2Initial == 1 && stepFirst) {
        if (score + M2[q][pos.x + 1 - offset]
             ==
             M2[state][pos.x - offset])
          return new AlignmentCell(pos.x+1, pos.y, q);
      } else if (state2Initial == 2 && stepSecond) {
        if (score + M1[q][pos.x - offset] ==
            M2[state][pos.x - offset])
          return new AlignmentCell(pos.x, pos.y+1, q);
      }
      if (AlignmentConstants.guardFlag) break;
    }
    return null;
  }
}
