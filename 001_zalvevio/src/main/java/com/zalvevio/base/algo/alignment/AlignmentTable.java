package com.zalvevio.base.algo.alignment;

public interface AlignmentTable
{
    AlignmentScorer getSequences();
    void setCell(int y, int x, int t, int py, int px, int pt);
    int[] getRowScores();
    int[] getColumnScores();
    int scoreCell(int y, int x, int t, int py, int px, int pt, int edge);
    int getRowCount();
    int getColumnCount();
    void setResult(Object result);
    void setTrace(Object trace);
    int getMaxScore();

    /**
     * @return the state of the best path at the split found by the last scoreCell
     */
    int getSplitState();
}
