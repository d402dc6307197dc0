/*
 * Clamps the inherited SimpleScoring fill: each freshly filled entry is floored at zero, and after
 * each filled range the highest value seen is recorded together with the split index passed in.
 * getSplitIndex reports that split, and setCell is refused.
 */
package com.zalvevio.base.algo.alignment;

public class ClampedAlignment extends SimpleScoring implements SplitProvider
{
    public ClampedAlignment(AlignmentScorer seqpair, int penalty, int openExtendPenalty)
    {
        super(seqpair, penalty, openExtendPenalty);
    }

    @Override
    protected void fillForwardRange(int i0, int i1, int j0, int[][] i2, int[][] i3, int j1, boolean flag)
    {
        super.fillForwardRange(i0, i1, j0, i2, i3, j1, flag);
        updateBest(i0, i1, j0, i3);
    }

    @Override
    protected void fillBackwardRange(int i0, int i1, int j0, int[][] i2, int[][] i3, int j1, boolean flag)
    {
        super.fillBackwardRange(i0, i1, j0, i2, i3, j1, flag);
        updateBest(i0, i1, j0, i3);
    }

    /**
     * Scans columns j0..j2 inclusive over rows 0..getMaxScore()-1 of i3, storing row j as
     * bestColumn and column i as bestRow. Only a strictly higher value replaces bestScore, so
     * earlier cells win ties and splitIndex changes only when the best moves.
     */
    private void updateBest(int j0, int j2, int i1, int[][] i3)
    {
        for (int i = j0; i <= j2; i++)
        {
            for (int j = 0; j < getMaxScore(); j++)
            {
                // choose if this cell is the best scoring cell so far
                // in a clamped alignment any path may end in a gap!
                if (i3[j][i] > bestScore)
                {
                    bestScore = i3[j][i];
                    bestColumn = j;
                    bestRow = i;
                    splitIndex = i1;
                }
            }
        }
    }

    @Override
    protected void fillForward(int i0, int i1, int[][] i2, int[][] i3, int j0,
                               boolean isGapOrSpaceOfFirst,
                               boolean isGapOrSpaceOfSecond,
                               boolean isGapOrSpaceOfLast)
    {
        super.fillForward(i0, i1, i2, i3, j0, isGapOrSpaceOfFirst, isGapOrSpaceOfSecond, isGapOrSpaceOfLast);
        for (int j = 0; j < getMaxScore(); j++)
        {
            // Floors the entry at column i0 - j0 in each of those rows at zero, so -4 becomes 0
            // while 3 is kept.
            if (i3[j][i0 - j0] < 0) i3[j][i0 - j0] = 0;
        }

    }

    @Override
    protected void fillBackward(int i0, int i1, int[][] i2, int[][] i3, int j0,
                               boolean isGapOrSpaceOfFirst,
                               boolean isGapOrSpaceOfSecond,
                               boolean isGapOrSpaceOfLast)
    {
        super.fillBackward(i0, i1, i2, i3, j0, isGapOrSpaceOfFirst, isGapOrSpaceOfSecond, isGapOrSpaceOfLast);
        for (int j = 0; j < getMaxScore(); j++)
        {
            if (i3[j][i0 - j0] < 0) i3[j][i0 - j0] = 0;
        }
    }

    @Override
    public void setCell(int i, int j, int k, int i1, int j1, int k1)
    {
        // Always throws, so this table accepts no cell set one at a time.
        throw new IllegalArgumentException(errorMessage);
    }

    @Override
    protected void initLastColumn(int y, int[][] table, int x)
    {
        // Always hands -1 to the superclass in place of the given y.
        super.initLastColumn(-1, table, x);
    }

    @Override
    public int getSplitIndex()
    {
        return splitIndex;
    }

    private static final String errorMessage;

    // decodes the message text
    static
    {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key cycles through five values by character position, and each character is
            // XORed with the key for its position.
            switch (i % 5)
            {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        errorMessage = new String(chars).intern();
    }

}
