package com.zalvevio.base.algo.alignment;

/**
 * Compute the score of a local alignment with affine gaps.
 */
public class AffineGlobalAligner extends AffineLocalAligner {
    
    /**
     * Constructor.
     * 
     * @param scorer a scorer to provide sequences and scoring of elementary
     *            edit operations
     */
    
    public AffineGlobalAligner(AlignmentScorer scorer, int row, int col) {
        super(scorer, row, col);
    }
    
    /**
     * Fill a score matrix row with values. Do not check for range start and
     * range end.
     * 
     * @param aLeftCol the lowest column index
     * @param aRightCol the highest column index
     * @param aRow the row of the scoreMatrix
     * @param prevScore scoreMatrix for row aRow-1
     * @param curScore scoreMatrix for row aRow
     */
    
    @Override
    protected void fillForward(int aLeftCol, int aRightCol, int aRow, int[][] prevScore, int[][] curScore) {
        
        // Horizontal gaps are not allowed until a match cell in this row has exceeded
        // -gapOpenCost, so no gap is opened from a weak prefix.
        boolean onVerticalEdge = false;
        curScore[aLeftCol][0] = 0;
        curScore[aLeftCol][1] = 0;
        curScore[aLeftCol][2] = 0;
        // Filling ignores rangeStart and rangeEnd, so the whole column span is computed on every
        // row.
        for (int col = aLeftCol + 1; col <= aRightCol; ++col) {
            int newScore;
            newScore = 0;
            if (prevScore[col][0] + gapOpenCost > newScore) {
                newScore = prevScore[col][0] + gapOpenCost;
            }
            if (prevScore[col][2] + gapExtendCost > newScore) {
                newScore = prevScore[col][2] + gapExtendCost;
            }
            curScore[col][2] = newScore;
            newScore = 0;
            int diagonal = prevScore[col - 1][0] + sequences.score(col - 1, aRow - 1);
            if (diagonal > newScore) {
                newScore = diagonal;
            }
            // The left gap cannot raise the match cell here; it is added in the edge branch below
            // once that is enabled.
            if (curScore[col][2] > newScore) {
                newScore = curScore[col][2];
            }
            curScore[col][0] = newScore;
            
            if (onVerticalEdge) {
                newScore = 0;
                if (curScore[col - 1][0] + gapOpenCost > newScore) {
                    newScore = curScore[col - 1][0] + gapOpenCost;
                }
                if (curScore[col - 1][1] + gapExtendCost > newScore) {
                    newScore = curScore[col - 1][1] + gapExtendCost;
                }
                curScore[col][1] = newScore;
                // A left gap can lift the match cell only after the edge is reached.
                if (curScore[col][1] > curScore[col][0]) {
                    curScore[col][0] = curScore[col][1];
                }
            } else {
                if (curScore[col][0] > -gapOpenCost) {
                    onVerticalEdge = true;
                    // The cell where the edge is first reached starts its left gap at 0 instead of
                    // being derived from col - 1.
                    curScore[col][1] = 0;
                }
            }

        }
    }
}
