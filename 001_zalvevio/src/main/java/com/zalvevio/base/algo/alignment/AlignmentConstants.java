package com.zalvevio.base.algo.alignment;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the aligners that score a pairwise alignment as a path through states: a table row holds,
 * for each state, the score of each position of the first sequence, as table[state][position -
 * offset]; rows follow the positions of the second sequence. The subclasses fill one cell at a time
 * (forward from the start, backward from the end) and take one traceback step; this class runs the
 * passes, finds the best split of a range (for the linear-space aligner) and traces small ranges
 * through a full backward table.
 */
public abstract class AlignmentConstants implements AlignmentTable
{
    /**
     * Static, so setting it makes every instance stop its passes after the cell or row in
     * progress.
     */
    public static boolean guardFlag;

    /** Low enough to be unreachable, high enough that adding scores does not overflow. */
    protected static final int MINUS_INFINITY = -536870912;

    protected final AlignmentScorer scorer;

    /** The best cell seen by the subclasses that track one (its score, state, position and row). */
    protected int bestScore = Integer.MIN_VALUE;
    protected int bestColumn;
    protected int bestRow;
    protected int splitIndex;

    /** The score and the state at the split of the last scoreCell, or the score of the last setCell. */
    protected int maxScore;
    protected int bestState;

    /** The path of the last setCell: the positions in the first and second sequence at each step. */
    protected int[] firstIndices, secondIndices;

    public AlignmentConstants(AlignmentScorer scorer)
    {
        this.scorer = scorer;
    }

    /**
     * Fills the cell (x, y) of the forward pass: M1 is row y - 1, M2 row y. The flags tell which
     * steps into the cell exist: diagonal, along the second sequence, along the first.
     */
    protected abstract void fillForward(int x, int y, int[][] M1, int[][] M2, int offset,
                                        boolean stepBoth, boolean stepSecond, boolean stepFirst);

    /**
     * Fills the cell (x, y) of the backward pass: M1 is row y + 1, M2 row y. The flags tell which
     * steps out of the cell exist.
     */
    protected abstract void fillBackward(int x, int y, int[][] M1, int[][] M2, int offset,
                                         boolean stepBoth, boolean stepSecond, boolean stepFirst);

    /**
     * The cell that follows pos on a best path, read from the backward rows of pos (M2) and of the
     * next row (M1); null if no allowed step rebuilds the score of pos.
     */
    protected abstract AlignmentCell tracebackStep(AlignmentCell pos, int[][] M1, int[][] M2, int offset,
                                                   boolean stepBoth, boolean stepSecond, boolean stepFirst);

    /**
     * The number of symbol states (transition types) of the scoring scheme; one unless a scheme has
     * more.
     */
    public int alphabetSize()
    {
        return 1;
    }

    /**
     * The number of states of a cell.
     */
    public int getStateCount()
    {
        return alphabetSize();
    }

    /**
     * Sets the cell where a pass starts: state 0 scores 0 and the others are unreachable; a state
     * of -1 makes every state free (score 0).
     */
    protected void initLastColumn(int state, int[][] table, int x)
    {
        // x is relative to the table's offset; every state of that cell is overwritten.
        for (int s = 0; s < getStateCount(); s++)
            table[s][x] = (state == -1 || s == state) ? 0 : MINUS_INFINITY;
    }

    /**
     * Fills the cells from..to of row y in the forward pass; hasPrevious tells whether row y - 1
     * belongs to the range. The first cell of the first row is the start and keeps its value.
     */
    protected void fillForwardRange(int from, int to, int y, int[][] prev, int[][] cur, int offset, boolean hasPrevious)
    {
        for (int x = from; x <= to; x++)
        {
            // With no previous row, the first cell is the start; it keeps what initLastColumn set.
            if (x == from && !hasPrevious)
                continue;
            // A diagonal step needs both a previous row and a previous cell; on the first row only
            // steps along the first sequence exist.
            fillForward(x, y, prev, cur, offset, hasPrevious && x > from, hasPrevious, x > from);
            if (guardFlag) break;
        }
    }

    /**
     * Fills the cells to..from of row y in the backward pass; hasNext tells whether row y + 1
     * belongs to the range. The last cell of the last row is the end and keeps its value.
     */
    protected void fillBackwardRange(int from, int to, int y, int[][] next, int[][] cur, int offset, boolean hasNext)
    {
        for (int x = to; x >= from; x--)
        {
            if (x == to && !hasNext)
                continue;
            // Mirror of the forward flags: a diagonal step needs both a next row and a next cell.
            fillBackward(x, y, next, cur, offset, hasNext && x < to, hasNext, x < to);
            if (guardFlag) break;
        }
    }

    @Override
    public AlignmentScorer getSequences()
    {
        return scorer;
    }

    @Override
    public void setResult(Object first)
    {
        scorer.setFirst(first);
    }

    @Override
    public void setTrace(Object second)
    {
        scorer.setSecond(second);
    }

    /**
     * Traces the best path from (firstStart, secondStart) in startState to (firstEnd, secondEnd) in
     * endState (-1: any state) through a full backward table; getRowScores and getColumnScores give
     * the path, getColumnCount its score.
     */
    @Override
    public void setCell(int firstStart, int secondStart, int startState, int firstEnd, int secondEnd, int endState)
    {
        int width = firstEnd - firstStart + 1;
        int height = secondEnd - secondStart + 1;
        int states = getStateCount();
        int offset = firstStart;
        // Indexed backward[y - secondStart][state][x - firstStart], so memory grows with width *
        // height * states.
        int[][][] backward = new int[height][states][width];

        initLastColumn(endState, backward[height - 1], firstEnd - offset);
        // With hasNext false no step reads row y + 1, so the last row can stand in for it.
        fillBackwardRange(firstStart, firstEnd, secondEnd, backward[height - 1], backward[height - 1], offset, false);
        for (int y = secondEnd - 1; y >= secondStart; y--)
        {
            fillBackwardRange(firstStart, firstEnd, y, backward[y + 1 - secondStart], backward[y - secondStart], offset, true);
            if (guardFlag) break;
        }

        int state = startState;
        // For any start state, the state with the highest backward score at the start cell is
        // taken; ties keep the lower state.
        if (state == -1)
        {
            state = 0;
            for (int s = 1; s < states; s++)
                if (backward[0][s][0] > backward[0][state][0])
                    state = s;
        }
        maxScore = backward[0][state][0];

        List<Integer> firsts = new ArrayList<Integer>();
        List<Integer> seconds = new ArrayList<Integer>();
        AlignmentCell pos = new AlignmentCell(firstStart, secondStart, state);
        firsts.add(pos.x);
        seconds.add(pos.y);
        // The path includes the start cell. A null step ends it early, short of (firstEnd,
        // secondEnd).
        while (pos.x < firstEnd || pos.y < secondEnd)
        {
            int row = pos.y - secondStart;
            // The last row has no next row; steps that need one are switched off by the flags.
            int[][] next = row + 1 < height ? backward[row + 1] : backward[row];
            AlignmentCell step = tracebackStep(pos, next, backward[row], offset,
                    pos.x < firstEnd && pos.y < secondEnd, pos.y < secondEnd, pos.x < firstEnd);
            if (step == null)
                break;
            pos = step;
            firsts.add(pos.x);
            seconds.add(pos.y);
        }

        firstIndices = new int[firsts.size()];
        secondIndices = new int[seconds.size()];
        for (int i = 0; i < firstIndices.length; i++)
        {
            firstIndices[i] = firsts.get(i);
            secondIndices[i] = seconds.get(i);
        }
    }

    @Override
    public int[] getRowScores()
    {
        return firstIndices;
    }

    @Override
    public int[] getColumnScores()
    {
        return secondIndices;
    }

    /**
     * Meets a forward pass from (firstStart, secondStart) in startState and a backward pass from
     * (firstEnd, secondEndTrace) in traceState at row secondEnd, and returns the position in the
     * first sequence where the best path crosses that row; its state and score are kept
     * (getSplitState, getColumnCount).
     */
    @Override
    public int scoreCell(int firstStart, int secondStart, int startState, int firstEnd, int secondEndTrace,
                         int traceState, int secondEnd)
    {
        int states = getStateCount();
        // Offset 0 indexes the rows by absolute position in the first sequence; cells below
        // firstStart stay unused.
        int length = firstEnd + 1;
        bestScore = Integer.MIN_VALUE;

        // forward rows secondStart .. secondEnd
        int[][] prev = new int[states][length];
        int[][] cur = new int[states][length];
        // prev stays all zero for the first row, which reads no previous row.
        initLastColumn(startState, cur, firstStart);
        fillForwardRange(firstStart, firstEnd, secondStart, prev, cur, 0, false);
        for (int y = secondStart + 1; y <= secondEnd; y++)
        {
            // Swapping the two row buffers keeps memory at 2 * states * length per pass.
            int[][] t = prev;
            prev = cur;
            cur = t;
            fillForwardRange(firstStart, firstEnd, y, prev, cur, 0, true);
            if (guardFlag) break;
        }
        // cur is the last filled row: row secondEnd when the loop runs to the end.
        int[][] forward = cur;

        // backward rows secondEndTrace .. secondEnd
        int[][] next = new int[states][length];
        cur = new int[states][length];
        // The backward pass runs from secondEndTrace up to and including row secondEnd, so both
        // tables hold that row.
        initLastColumn(traceState, cur, firstEnd);
        fillBackwardRange(firstStart, firstEnd, secondEndTrace, next, cur, 0, false);
        for (int y = secondEndTrace - 1; y >= secondEnd; y--)
        {
            int[][] t = next;
            next = cur;
            cur = t;
            fillBackwardRange(firstStart, firstEnd, y, next, cur, 0, true);
            if (guardFlag) break;
        }
        int[][] backward = cur;

        // Even two MINUS_INFINITY values sum to -2^30, above Integer.MIN_VALUE, so some cell
        // always becomes the split.
        maxScore = Integer.MIN_VALUE;
        int split = firstStart;
        for (int x = firstStart; x <= firstEnd; x++)
            for (int s = 0; s < states; s++)
                if (forward[s][x] + backward[s][x] > maxScore)
                {
                    maxScore = forward[s][x] + backward[s][x];
                    split = x;
                    bestState = s;
                }
        return split;
    }

    /** The state at the split found by the last scoreCell. */
    @Override
    public int getRowCount()
    {
        return bestState;
    }

    /** The score of the last scoreCell or setCell. */
    @Override
    public int getColumnCount()
    {
        return maxScore;
    }

    /** The number of states. */
    @Override
    public int getMaxScore()
    {
        return getStateCount();
    }

    @Override
    public int getSplitState()
    {
        return bestState;
    }
}
