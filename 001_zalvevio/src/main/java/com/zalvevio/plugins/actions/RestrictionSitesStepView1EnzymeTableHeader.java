/*
 * Tool tips for the enzyme table's column headers, each showing the full name stored in that
 * table's columnNames array, found through the column under the mouse. Columns the user has
 * reordered still map to the right name, and a point off every column or a name index out of range
 * gives no tip.
 */
package com.zalvevio.plugins.actions;

import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Header of the enzyme table; shows the full column name as tool tip.
 */
class RestrictionSitesStepView1EnzymeTableHeader extends JTableHeader
{
    private static final long serialVersionUID = 1L;

    final RestrictionSitesStepView1EnzymeTable table;

    RestrictionSitesStepView1EnzymeTableHeader(RestrictionSitesStepView1EnzymeTable table, TableColumnModel columnModel)
    {
        super(columnModel);
        this.table = table;
    }

    public String getToolTipText(MouseEvent e)
    {
        // A point right of the last column gives -1, so no tip is shown.
        int index = columnModel.getColumnIndexAtX(e.getPoint().x);
        if (index < 0)
            return null;
        // The view index differs from the model index once columns are dragged, and columnNames is
        // indexed by model.
        int modelIndex = columnModel.getColumn(index).getModelIndex();
        if (modelIndex < 0 || modelIndex >= table.columnNames.length)
            return null;
        return table.columnNames[modelIndex];
    }
}
