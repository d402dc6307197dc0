package com.zalvevio.base.algo.alignment;

/**
 * Compute the score of a local alignment with affine gaps.
 */
public class AffineLocalAligner extends AffineGapAligner implements AlignmentScoring {
    
    /** Position in the first sequence of the best score found. */
    protected int bestRow;
    
    /** Position in the second sequence of the best score found. */
    protected int bestCol;
    

    /**
     * Constructor.
     * 
     * @param scorer a scorer to provide sequences and scoring of elementary edit operations
     */
    
    public AffineLocalAligner(AlignmentScorer scorer, int row, int col) {
        super(scorer, row, col);
    }
    
    
    // Forward scoring
    
    @Override
    public int getMatchScore(int aLeftCol, int aLeftRow, int aRightCol, int aRightRow) {

        // Initialize
        resetCells(aLeftCol, aRightCol, aLeftRow, scoresPrev);
        // Starting below every score lets the reset row itself be recorded as the best, so the
        // result is at least 0 and best positions are always set.
        maxScore = Integer.MIN_VALUE;
        updateBestForward(aLeftCol, aRightCol, aLeftRow, scoresPrev);

        // The two row buffers take turns as previous and current row
        int row;
        // The loop body handles two rows per pass so the buffers swap roles without copying; the
        // extra increment and break handle an odd row count.
        for (row = aLeftRow + 1; row <= aRightRow; ++row) {
            fillForward(aLeftCol, aRightCol, row, scoresPrev, scoresCur);
            updateBestForward(aLeftCol, aRightCol, row, scoresCur);
            ++row;
            if (row > aRightRow)
                break;
            fillForward(aLeftCol, aRightCol, row, scoresCur, scoresPrev);
            updateBestForward(aLeftCol, aRightCol, row, scoresPrev);
        }
        // Forward cells never go below 0, so the returned score is never negative; with aLeftRow
        // equal to aRightRow it is 0.
        return maxScore;
    }

    /**
     * Search a row for the highest score. Update current best score.
     * 
     * @param aLeftCol the lowest column index
     * @param aRightCol the highest column index
     * @param aRow the row of the scoreMatrix
     * @param scoreMatrix a scoreMatrix
     */
    
    protected void updateBestForward(int aLeftCol, int aRightCol, int aRow, int[][] scoreMatrix) {
        // The strict comparison keeps the first cell reaching the maximum, so ties resolve to the
        // lowest row, then the lowest column.
        for (int col = aLeftCol; col <= aRightCol; ++col) {
            if (scoreMatrix[col][0] > maxScore) {
                maxScore = scoreMatrix[col][0];
                // The column index is stored in bestRow and the row in bestCol, so getFirstLength
                // reports a column position.
                bestRow = col;
                bestCol = aRow;
            }
        }
    }
    
    /**
     * Set all values in a row to zero.
     * 
     * @param aLeftCol the lowest column index
     * @param aRightCol the highest column index
     * @param aRow the row of the scoreMatrix
     * @param scoreMatrix a scoreMatrix
     */
    
    protected void resetCells(int aLeftCol, int aRightCol, int aRow, int[][] scoreMatrix) {
        for (int col = aLeftCol; col <= aRightCol; ++col) {
            scoreMatrix[col][0] = 0;
            scoreMatrix[col][1] = 0;
            scoreMatrix[col][2] = 0;
        }
    }
    
    /**
     * Fill a score matrix row with values, limited to the range of the row if
     * one is set. Cell layout: [0] match, [1] left gap, [2] right gap.
     * 
     * @param aLeftCol the lowest column index
     * @param aRightCol the highest column index
     * @param aRow the row of the scoreMatrix
     * @param prevScore scoreMatrix for row aRow-1
     * @param curScore scoreMatrix for row aRow
     */
    
    protected void fillForward(int aLeftCol, int aRightCol, int aRow, int[][] prevScore, int[][] curScore) {
        
        int start = aLeftCol;
        // A set range narrows the filled columns of this row; cells outside it keep whatever the
        // buffer held from earlier rows.
        if (rangeStart != null && aLeftCol < rangeStart[aRow]) {
            start = rangeStart[aRow];
        }
        if (rangeEnd != null && rangeEnd[aRow] < aRightCol) {
            // aRightCol is narrowed only for this call; the caller's bound is unchanged.
            aRightCol = rangeEnd[aRow];
        }
        // The first filled cell is a zero boundary, so it never scores from a diagonal or a gap.
        curScore[start][0] = 0;
        curScore[start][1] = 0;
        curScore[start][2] = 0;
        ++start;

        for (int col = start; col <= aRightCol; ++col) {
            int newScore;
            newScore = 0;
            // Each of the three cells is floored at 0, which lets a local alignment restart
            // anywhere.
            if (curScore[col - 1][0] + gapOpenCost > newScore) {
                newScore = curScore[col - 1][0] + gapOpenCost;
            }
            if (curScore[col - 1][1] + gapExtendCost > newScore) {
                newScore = curScore[col - 1][1] + gapExtendCost;
            }
            // The left gap uses this row's cell at col - 1, so columns must be filled left to
            // right.
            curScore[col][1] = newScore;
            newScore = 0;
            if (prevScore[col][0] + gapOpenCost > newScore) {
                newScore = prevScore[col][0] + gapOpenCost;
            }
            if (prevScore[col][2] + gapExtendCost > newScore) {
                newScore = prevScore[col][2] + gapExtendCost;
            }
            curScore[col][2] = newScore;
            newScore = 0;
            // The score is looked up at col - 1 and aRow - 1 because matrix index 0 is the
            // boundary before the first symbol.
            int diagonal = prevScore[col - 1][0] + sequences.score(col - 1, aRow - 1);
            if (diagonal > newScore) {
                newScore = diagonal;
            }
            // The match cell takes the best of diagonal and both gaps, so a gap can close with no
            // extra cost.
            if (curScore[col][1] > newScore) {
                newScore = curScore[col][1];
            }
            if (curScore[col][2] > newScore) {
                newScore = curScore[col][2];
            }
            curScore[col][0] = newScore;
        }
    }
    
    
    // Backward scoring

    @Override
    public int getGapScore( int aLeftCol, int aLeftRow, int aRightCol, int aRightRow) {
        
        // Initialize
        resetCellsBackward(aLeftCol, aRightCol, aRightRow, scoresPrev);
        // As in the forward pass, the reset row is a candidate, so the result is at least 0.
        maxScore = Integer.MIN_VALUE;
        updateBestBackward(aLeftCol, aRightCol, aRightRow, scoresPrev);

        // The two row buffers take turns as previous and current row
        int row;
        // Rows run from aRightRow - 1 down to aLeftRow, two per pass, with the buffers alternating
        // as in the forward pass.
        for (row = aRightRow - 1; row >= aLeftRow; --row) {
            fillBackward(aLeftCol, aRightCol, row, scoresPrev, scoresCur);
            updateBestBackward(aLeftCol, aRightCol, row, scoresCur);
            --row;
            if (row < aLeftRow)
                break;
            fillBackward(aLeftCol, aRightCol, row, scoresCur, scoresPrev);
            updateBestBackward(aLeftCol, aRightCol, row, scoresPrev);
        }
        return maxScore;
    }

    /**
     * Search a row for the highest score. Update current best score.
     * 
     * @param aLeftCol the lowest column index
     * @param aRightCol the highest column index
     * @param aRow the row of the scoreMatrix
     * @param scoreMatrix a scoreMatrix
     */
    
    protected void updateBestBackward(int aLeftCol, int aRightCol, int aRow, int[][] scoreMatrix) {
        // Scanning from the right with a strict comparison makes ties resolve to the highest
        // column in the first row reached.
        for (int col = aRightCol; col >= aLeftCol; --col) {
            if (scoreMatrix[col][0] > maxScore) {
                maxScore = scoreMatrix[col][0];
                bestRow = col;
                bestCol = aRow;
            }
        }
    }

    /**
     * Set all values in a row to zero.
     * 
     * @param aLeftCol the lowest column index
     * @param aRightCol the highest column index
     * @param aRow the row of the scoreMatrix
     * @param scoreMatrix a scoreMatrix
     */
    
    protected void resetCellsBackward(int aLeftCol, int aRightCol, int aRow, int[][] scoreMatrix) {
        resetCells( aLeftCol, aRightCol, aRow, scoreMatrix);
    }

    /**
     * Fill a score matrix row with values, limited to the range of the row if
     * one is set. Cell layout: [0] match, [1] left gap, [2] right gap.
     * 
     * @param aLeftCol the lowest column index
     * @param aRightCol the highest column index
     * @param aRow the row of the scoreMatrix
     * @param prevScore scoreMatrix for row aRow+1
     * @param curScore scoreMatrix for row aRow
     */
    
    protected void fillBackward(int aLeftCol, int aRightCol, int aRow, int[][] prevScore, int[][] curScore) {
        
        int start = aLeftCol;
        if (rangeStart != null && aLeftCol < rangeStart[aRow]) {
            start = rangeStart[aRow];
        }
        if (rangeEnd != null && rangeEnd[aRow] < aRightCol) {
            aRightCol = rangeEnd[aRow];
        }
        // The cell at aRightCol, which the first column reads, is a zero boundary.
        curScore[aRightCol][0] = 0;
        curScore[aRightCol][1] = 0;
        curScore[aRightCol][2] = 0;

        for (int col = aRightCol - 1; col >= start; --col) {
            // Unlike the forward pass there is no offset: the score uses col and aRow directly.
            int diagonal = prevScore[col + 1][0] + sequences.score(col, aRow);
            // Flooring the diagonal at 0 also floors all three cells, since each starts from it.
            if (diagonal < 0) {
                diagonal = 0;
            }
            int newScore;
            newScore = diagonal;
            // Opening a gap from the gap cells, not the match cell, differs from the forward
            // recurrence.
            if (curScore[col + 1][1] + gapOpenCost > newScore) {
                newScore = curScore[col + 1][1] + gapOpenCost;
            }
            if (prevScore[col][2] + gapOpenCost > newScore) {
                newScore = prevScore[col][2] + gapOpenCost;
            }
            curScore[col][0] = newScore;

            newScore = diagonal;
            if (curScore[col + 1][1] + gapExtendCost > newScore) {
                newScore = curScore[col + 1][1] + gapExtendCost;
            }
            curScore[col][1] = newScore;

            newScore = diagonal;
            if (prevScore[col][2] + gapExtendCost > newScore) {
                newScore = prevScore[col][2] + gapExtendCost;
            }
            curScore[col][2] = newScore;

        }
    }

    
    // Positions of the best score found by the last call of getGapScore or
    // getMatchScore.

    
    /**
     * The length of the first (row) sequence included in the scored alignment.
     * getGapScore or getMatchScore must be called before calling this method.
     * 
     * @return the sequence length as explained
     */
    
    @Override
    public int getFirstLength() {
        // Holds the column index of the best cell, set by updateBestForward or updateBestBackward.
        return bestRow;
    }
    
    /**
     * The length of the second (column) sequence included in the scored
     * alignment. getGapScore or getMatchScore must be called before calling
     * this method.
     * 
     * @return the sequence length as explained
     */
    
    @Override
    public int getSecondLength() {
        // Holds the row index of the best cell.
        return bestCol;
    }
    
}
