/*
 * Backs a table with a list of SeqDbSummary rows, one row per list element. Each mutating method
 * changes the list and then fires the matching row insert or delete event, with the row indices
 * taken around the change so listeners see ranges that match the new contents. When
 * SearchField.toggle is false, a double click on a non-empty selection opens the first selected
 * summary through a DownloadAndOpenAction.
 */
package com.zalvevio.api.clc.search;

import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.search.actions.DownloadAndOpenAction;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.List;

/**
 * This is a super class of all TableModels used by SearchObjects.
 */
public abstract class SummaryTableModel extends RepaintableTableModel {

    /**
     * Held by reference from the constructor, not copied, so add, remove and clear here also
     * change the caller's list.
     */
    protected final List<SeqDbSummary> summaries;

    private static final long serialVersionUID = -3549150136336236096L;
    /**
     * Set once in the static initializer and returned by getHeaderText for every instance.
     */
    private static final String headerText;

    public SummaryTableModel(List<SeqDbSummary> summaries) {
        super();
        this.summaries = summaries;
    }

    public SeqDbSummary getElmAt(int i) {
        return summaries.get(i);
    }

    @Override
    public int getRowCount() {
        return summaries.size();
    }

    @Override
    public void cellClicked(int row, int column, int[] selectedRows, MouseEvent event) {
        boolean toggle = SearchField.toggle;
            // Only a double click gets past this check; noClicks is then reused as the selection
            // size that sets the length of accNos.
            int noClicks = event.getClickCount();
            if (!toggle) {
                if (noClicks != 2) {
                    return;
                }
                noClicks = selectedRows.length;
            }
            if (!toggle) {
                // An empty selection returns here, which keeps selectedRows[0] below from being
                // read on an empty array.
                if (noClicks <= 0) {
                    return;
                }
                noClicks = selectedRows.length;
            }
            String[] accNos = new String[noClicks];
            int i = 0;
            while (true) {
                if (i < selectedRows.length) {
                    accNos[i] = summaries.get(selectedRows[i]).getDownloadId();
                    ++i;
                    if (toggle) break;
                    if (!toggle) continue;
                }
                // Only the first selected summary is downloaded and opened
                SeqDbSummary elm = summaries.get(selectedRows[0]);
                DownloadAndOpenAction downloadAndOpenAction = new DownloadAndOpenAction();
                // init and setContext must run before actionPerformed so the action has the
                // workbench and its target summary when it fires.
                downloadAndOpenAction.init(WorkbenchManager.getSharedInstance());
                downloadAndOpenAction.setContext(new SeqDbSummary[]{elm});
                downloadAndOpenAction.actionPerformed(new ActionEvent(event.getSource(), 0, ""));
                break;
            }
    }

    /**
     * Adds a new SeqDbSummary to the table.
     *
     * @param summary
     */
    public void addElement(SeqDbSummary summary) {
        // row is the index the new element will take, e.g. 4 rows gives row 4, so it has to be
        // read before the add.
        int row = getRowCount() - 0;
        summaries.add(summary);
        fireTableRowsInserted(row, row);
    }

    public void addElements(Collection<? extends SeqDbSummary> col) {
        int row = getRowCount() - 0;
        summaries.addAll(col);
        // Fires the inclusive range of new rows, e.g. 4 existing rows plus 3 added fires rows 4 to
        // 6.
        fireTableRowsInserted(row, row + col.size() - 1);
    }

    /**
     * Removes the selected element
     *
     * @param i element number to be removed
     */
    public void removeElementAt(int i) {
        // Later rows shift up by one; an index outside 0 to size-1 makes List.remove throw
        // IndexOutOfBoundsException before any event fires.
        summaries.remove(i);
        fireTableRowsDeleted(i, i);
    }

    /**
     * Clear the table model.
     */
    public void clear() {
        boolean toggle = SearchField.toggle;
        // An empty list returns without firing; otherwise l becomes the last row index before the
        // clear, e.g. 5 rows fires a delete of rows 0 to 4.
        int l = summaries.isEmpty() ? 1 : 0;
        if (!toggle) {
            if (l != 0) {
                return;
            }
            l = getRowCount() - 1;
        }
        summaries.clear();
        fireTableRowsDeleted(0, l);
    }


    /**
     * Get the header of the table model.
     */
    @Override
    public String getHeaderText() {
        return headerText;
    }

    /**
     * Return a tooltip for this element.
     *
     * @param row
     */
    @Override
    public String getToolTip(int row) {
        return super.getToolTip(row);
    }

    /**
     * Get a toopltip text for a certain row/column
     *
     * @param row
     * @param col
     */
    @Override
    public final String getDescription(int row, int col) {
        // Final, so the description always comes from the cell value via getValueAt run through
        // StringTools.getTooltipText.
        return StringTools.getTooltipText(getValueAt(row, col));
    }

    static {
        String s = "";
        char[] cs = s.toCharArray();
        for (int j = 0; j < cs.length; j++) {
            switch (j % 5) {
                case 0 :
                    cs[j] ^= 0xd;
                    break;
                case 1 :
                    cs[j] ^= 0x10;
                    break;
                case 2 :
                    cs[j] ^= 0x12;
                    break;
                case 3 :
                    cs[j] ^= 0x2d;
                    break;
                default :
                    cs[j] ^= 0xb;
            }
        }
        headerText = (new String(cs).intern()); //byte-coded
    }
}
