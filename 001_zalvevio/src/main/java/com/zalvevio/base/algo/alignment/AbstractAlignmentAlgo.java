/*
 * Base for pairwise aligners that report progress and work through an AlignmentTable. getPath runs
 * the subclass's computeScore when hasResult says no result is held, then its computeMatrix;
 * getAlignment hands that path to buildResult. alignRange splits large cells at the middle column
 * via scoreCell and solves small ones whole via setCell, appending steps to one shared list in
 * order. Setting either sequence calls reset, so the next getPath recomputes the score.
 */
package com.zalvevio.base.algo.alignment;

import com.zalvevio.api.base.process.AbstractProgressMeasurable;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurable;
import com.zalvevio.api.base.tools.Platform;

import java.util.List;

public abstract class AbstractAlignmentAlgo extends AbstractProgressMeasurable implements PairwiseAligner  {
    /**
     * Holds a megabyte count: 80% of the maximum heap from the constructor, or whatever
     * setBandWidth passes; computeBlockSize reads it as megabytes.
     */
    protected int threadCount;
    public final static int defaultThreads = Math.min(12, Platform.getMaxProcessorCount());
    protected AlignmentTable dataSource;
    protected int currentLevel;
    protected int levelCount;
    protected int stepCount;

    public AbstractAlignmentAlgo(AlignmentTable dataSource) {
        this.dataSource = dataSource;
        long maxMemory = Runtime.getRuntime().maxMemory();
        // Integer division to whole megabytes happens before the 0.8 factor, so a 1024 MB heap
        // gives 819.
        this.threadCount = new Double(maxMemory /1024/1024 * 0.8).intValue();
        reset();
    }

    @Override
    public void setBandWidth(int bandWidth) {
        threadCount = bandWidth;
    }

    protected int computeBlockSize() {
        long maxScore = dataSource.getMaxScore();
        long maxMemory = ((long)threadCount) * 1024 * 1024;
        // For example 819 MB is 858,783,744 bytes; with maxScore 4 and 12 threads that is
        // 17,891,328 cells, clamped to Integer.MAX_VALUE.
        long blockSize = maxMemory /maxScore /defaultThreads;
        return (int) (blockSize < Integer.MAX_VALUE ? blockSize : Integer.MAX_VALUE);
    }

    protected Activity childActivity(Activity parentActivity, double start, double end) {
        return parentActivity == null ? null : parentActivity.getChildActivity(end - start);
    }

    public AlignmentTable getDataSource() {
        return dataSource;
    }

    @Override
    public void setSequenceA(Object seq) {
        dataSource.setResult(seq);
        reset();
    }

    @Override
    public void setSequenceB(Object seq) {
        dataSource.setTrace(seq);
        reset();
    }

    protected abstract int[][] computeMatrix(Activity activity);

    @Override
    public int[][] getPath() {
        if (shouldStop()) {
            return null;
        }
        setProgress(0);
        // Scoring gets the first half of progress only when it must run; otherwise computeMatrix
        // gets the whole range.
        double splitValue = 0;
        if (!hasResult()) {
            splitValue = 0.5;
            computeScore(childActivity(progressMeasurer, 0, splitValue));
            if (shouldStop()) {
                return null;
            }
        }
        return computeMatrix(childActivity(progressMeasurer, splitValue, 1.0));
    }

    @Override
    public Object getAlignment() {
        int[][] steps = getPath();
        if (shouldStop()) {
            return null;
        }
        return buildResult(steps);
    }

    protected void alignRange(List<int[]> path, int rowStart, int colStart, int startState, int rowEnd, int colEnd, int endState, int maxBlockSize, Activity activity) {
        if (shouldStop()) {
            return;
        }
        if (activity != null) {
            activity.setProgress(0);
        }
        // The long cast keeps the area from overflowing int; both ends count, so rows 0..99 by
        // columns 0..199 is 100 x 200 = 20,000 cells.
        if ((((long) rowEnd) - rowStart + 1) * (colEnd - colStart + 1) <= maxBlockSize) {
            boolean noProgress = !(dataSource instanceof ProgressMeasurable);
            if (noProgress) {
            } else {
                ((ProgressMeasurable) dataSource).setActivity(activity);
            }
            dataSource.setCell(rowStart, colStart, startState, rowEnd, colEnd, endState);
            if (shouldStop()) {
                return;
            }
            int[] rowScores = dataSource.getRowScores();
            int[] colScores = dataSource.getColumnScores();
            // A coordinate is its new score value minus one if it changed from the previous entry,
            // else -1; rowScores {0,1,1} with colScores {0,1,2} gives {0,0} then {-1,1}. The loop
            // bound comes from rowScores alone, so colScores must be at least as long.
            for (int i = 1; i < rowScores.length; ++i) {
                int r = -1;
                int c = -1;
                if (rowScores[i] != rowScores[i - 1]) {
                    r = rowScores[i] - 1;
                }
                if (colScores[i] != colScores[i - 1]) {
                    c = colScores[i] - 1;
                }
                final int[] link = {r, c};
                path.add(link);
            }
            if (shouldStop()) {
                return;
            }
            if (activity != null) {
                activity.setProgress(1);
            }
            return;
        }
        int splitCol = (colStart + colEnd) / 2;
        if (dataSource instanceof ProgressMeasurable) {
            ((ProgressMeasurable) dataSource).setActivity(childActivity(activity, 0, 0.5));
        }
        // The returned row and getSplitState give the point where the path crosses the middle
        // column, used as the shared end of the first half and start of the second.
        int splitRow = dataSource.scoreCell(rowStart, colStart, startState, rowEnd, colEnd, endState, splitCol);
        if (shouldStop()) {
            return;
        }
        int splitState = dataSource.getSplitState();
        if (shouldStop()) {
            return;
        }
        if (activity != null) {
            activity.setProgress(0.5);
        }
        // Aligning the left half before the right keeps links in path order; scoring took progress
        // up to 0.5 and each half gets a quarter.
        alignRange(path, rowStart, colStart, startState, splitRow, splitCol, splitState, maxBlockSize, childActivity(activity, 0.5, 0.75));
        alignRange(path, splitRow, splitCol, splitState, rowEnd, colEnd, endState, maxBlockSize, childActivity(activity, 0.75, 1.0));
        if (shouldStop()) {
            return;
        }
        if (activity != null) {
            activity.setProgress(1);
        }
    }

    @Override
    public int getScore() {
        return computeScore(progressMeasurer);
    }

    protected abstract int computeScore(Activity activity);

    protected void reset() {
        currentLevel = -1;
    }

    protected boolean hasResult() {
        return currentLevel != -1;
    }


}
