/*
 * Shows a TrimAdapterList as a read-only table. Each row is the adapter at that index, and each
 * column is one of its fields. The last four columns are the match, mismatch, gap-open and
 * gap-extend values of the adapter's align scores. The row count is read from the list's size on
 * every call, so the table follows the list as it is when asked.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.trim;

import com.zalvevio.api.free.datatypes.ClcTableModel;

/**
 * The adapters of a {@link TrimAdapterList} as a table, one adapter a row.
 */
public class TrimAdapterTableModel implements ClcTableModel {

    /**
     * Eight column headers; getColumnCount takes its value from this length, so it must stay in
     * step with the cases in getValueAt.
     */
    private static final String[] COLUMNS = { "", "", "", "", "", "",
            "", "" };

    private final TrimAdapterList adapters;

    public TrimAdapterTableModel(TrimAdapterList adapters) {
        this.adapters = adapters;
    }

    public Object getValueAt(int row, int column) {
        TrimAdapter adapter = adapters.getTrimLinker(row);
        // When an adapter has no align scores, the four score columns give null rather than a
        // number.
        TrimAdapter.TrimAlignScores scores = adapter.getAlignScores();
        switch (column) {
        case 0:
            return adapter.getName();
        case 1:
            return adapter.getSequence();
        case 2:
            return adapter.getStrand();
        case 3:
            return adapter.getAction();
        case 4:
            return scores == null ? null : Integer.valueOf(scores.match);
        case 5:
            return scores == null ? null : Integer.valueOf(scores.mismatch);
        case 6:
            return scores == null ? null : Integer.valueOf(scores.gapOpen);
        // Column 7 and any index past it land here and show the gap-extend score.
        default:
            return scores == null ? null : Integer.valueOf(scores.gapExtend);
        }
    }

    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    public int getRowCount() {
        return adapters.size();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public String getHeaderText() {
        return adapters.getName();
    }

}
