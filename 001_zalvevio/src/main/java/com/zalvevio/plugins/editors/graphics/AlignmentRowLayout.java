package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.base.util.primitive.ints.IntegerListWithMinimum;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.CompoundLocalAlignment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Determines the row assignments of multiple alignments.
 * The row of a newly placed alignment is returned by {@link #placeAlignment}.
 */
public class AlignmentRowLayout {

    /**
     * Per row, the end of the last alignment placed; a row can take an alignment starting at least
     * margin past this value.
     */
    private IntegerListWithMinimum rowStarts;
    /**
     * Per row, the lowest wrapped start plus period; when reusing rows a new alignment must end at
     * least margin before this.
     */
    private List<Integer> rowEnds;
    private List<List<CompoundLocalAlignment>> rowAlignments;
    /**
     * Per position in the range, the number of rows occupied there, with index 0 at rangeStart.
     */
    private int[] depths;
    private int rangeStart;
    private int rangeEnd;
    private int margin;
    private int maxRows;
    private int period;
    private AlignmentOffsets extentProvider;

    /**
     * Sets up this builder
     * @param rangeStart the start of the range of the entire layout building process
     * @param rangeEnd the end of the range of the entire layout building process
     * @param margin a margin to keep between consecutive alignments in the same row
     * @param maxRows the maximum number of rows to allow
     * @param period The period used for plotting alignments that span the edge of the sequence
     * @param extentProvider The class used for determining the extent of an alignment
     */
    public AlignmentRowLayout(int rangeStart, int rangeEnd, int margin, int maxRows, int period, AlignmentOffsets extentProvider) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.margin = margin;
        this.rowStarts = new IntegerListWithMinimum();
        this.rowEnds = new ArrayList<Integer>();
        this.rowAlignments = new ArrayList<List<CompoundLocalAlignment>>();
        // Requires rangeEnd >= rangeStart; every depth update is clipped to this range.
        this.depths = new int[rangeEnd - rangeStart];
        this.maxRows = maxRows;
        this.period = period;
        this.extentProvider = extentProvider;
    }

    /**
     * Assign a row to an alignment and update the layout.
     * Returns the row assigned to the alignment as computed by this method.
     * @param start the start position
     * @param end the end position
     * @param localAlignment the alignment for which the row is computed
     * @param reuseRows whether to wrap positions by the period and check row ends when choosing a row
     * @return the assigned row
     */
    public int placeAlignment(int start, int end, CompoundLocalAlignment localAlignment, boolean reuseRows) {
        if (reuseRows) {
            // Wraps start into 0..period-1 and shifts end by the same amount; e.g. period 1000,
            // start -20, end 30 gives 980 and 1030. Only correct when start > -period.
            int shift = ((start + period) % period) - start;
            start += shift;
            end += shift;
        }
        // The start wrapped by the end's shift is used for the row end bookkeeping
        int wrappedStart = start;
        int wrappedEnd = end;
        if (reuseRows) {
            // Shifts again so the end lies in 0..period-1; a row end of wrappedStart + period then
            // marks where a wrapped copy would collide.
            int shift = ((end + period) % period) - end;
            wrappedStart += shift;
            wrappedEnd += shift;
        }

        // Find row to place this alignment in
        int row = -1;
        if (reuseRows) {
            // Searches from the row after the last candidate, skipping rows whose row end would be
            // overlapped.
            do {
                row = rowStarts.indexOfFirstLessThanOrEqualTo(row + 1, rowStarts.size(), start - margin);
            } while (row != -1 && end + margin > rowEnds.get(row));
        }
        else {
            row = rowStarts.indexOfFirstLessThanOrEqualTo(0, rowStarts.size(), start - margin);
        }
        // If unable to place, add a row
        if (row == -1) {
            row = rowStarts.size();
            // When all maxRows are taken the returned row equals maxRows and is not stored, so
            // callers must treat it as overflow.
            if (row < maxRows) {
                rowStarts.add(end);
                rowEnds.add(wrappedStart + period);
                List<CompoundLocalAlignment> localAlignments = new ArrayList<CompoundLocalAlignment>();
                rowAlignments.add(localAlignments);
                localAlignments.add(localAlignment);
            }
        }
        else {
            // If successfully placed, update the record
            rowStarts.set(row, end);
            rowAlignments.get(row).add(localAlignment);
            rowEnds.set(row, Math.min(rowEnds.get(row), wrappedStart + period));
        }

        //Update depths
        for (int i = 0; i < localAlignment.getChildLocalAlignmentCount(); i++) {
            BasicLocalAlignment child = localAlignment.getChildLocalAlignment(i);
            int childStart = extentProvider.getStartOffset(child, localAlignment.getChildLocalAlignmentSeparator(i), true);
            int childEnd = extentProvider.getEndOffset(child, localAlignment.getChildLocalAlignmentSeparator(i + 1), true);

            // Updates depth at the unshifted extent and at one period before and after, so
            // alignments crossing the sequence edge count on both sides.
            for (int j = -period; j <= period; j += period) {
                int subChildStart = Math.max(childStart + j, rangeStart);
                int subChildEnd = Math.min(childEnd + j, rangeEnd);
                // Overflow alignments stack on top of the current depth rather than setting it to
                // a fixed row.
                if (row == maxRows) {
                    for (int k = subChildStart; k < subChildEnd; k++) {
                        int currentDepth = depths[k - rangeStart];
                        depths[k - rangeStart] = Math.max(currentDepth, row) + 1;
                    }
                }
                else {
                    for (int k = subChildStart; k < subChildEnd; k++) {
                        int currentDepth = depths[k - rangeStart];
                        depths[k - rangeStart] = Math.max(currentDepth, row + 1);
                    }
                }
            }
        }
        return row;
    }

    /**
     * Return the alignments assigned to a row
     * @param row the row of interest
     * @return the alignments of this row
     */
    public List<CompoundLocalAlignment> getRowAlignments(int row) {
        if (row < rowAlignments.size()) {
            return rowAlignments.get(row);
        }
        else {
            return Collections.emptyList();
        }
    }

    /**
     * Return the row count of this builder.
     * @return the number of rows
     */
    public int getRowCount() {
        return rowStarts.size();
    }

    /**
     * Return depths between two positions, reduced by a given value
     * @param start the start position
     * @param end the end position of the range
     * @param truncate an amount subtracted from each depth; results are clamped at zero
     * @return the depths truncated appropriately
     */
    public int[] getDepths(int start, int end, int truncate) {
        // Start and end must lie within the layout range, and end >= start.
        int[] result = new int[end - start];
        for (int i = 0; i < result.length; i++) {
            result[i] = Math.max(0, depths[i + start - rangeStart] - truncate);
        }
        return result;
    }
}
