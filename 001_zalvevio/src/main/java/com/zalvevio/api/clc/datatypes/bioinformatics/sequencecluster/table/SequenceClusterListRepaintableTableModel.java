/*
 * Adapts a cluster list's typed table model into a repaintable table model for display. Counts,
 * names, classes and values are delegated to the base model. The one change is that column 0
 * values are wrapped in StringNumberString, with a matching column class. Each column's
 * description is used as its tooltip. A listener on the list fires a full data change for every
 * event except selection and sequence-feature events. cleanup must be called to detach that
 * listener from the list.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.tools.StringNumberString;
import com.zalvevio.api.free.datatypes.TypedClcTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceFeatureEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterList;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.datatypes.framework.listener.SelectionEvent;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;

public class SequenceClusterListRepaintableTableModel extends RepaintableTableModel implements Cleanupable {
    private static final long serialVersionUID = -1377029617406240818L;

    private final SequenceClusterList list;
    private final TypedClcTableModel base;
    private final ObjectListener listener;
    public SequenceClusterListRepaintableTableModel(SequenceClusterList list) {
        this.list = list;
        // Fetched once, so every later lookup goes to this same model instance.
        base = list.getTableModel();
        this.listener = new ObjectListener() {
            public void eventOccurred(ObjectEvent  e) {
                // Selection and feature events skip the refresh; every other list event redraws
                // the whole table.
                if (e instanceof SelectionEvent || e instanceof SequenceFeatureEvent)
                    return;
                SequenceClusterListRepaintableTableModel.this.fireTableDataChanged();
            }
        };
        list.addListener(listener);


    }

    @Override
    public String getHeaderText() {
        return base.getHeaderText();
    }

    @Override
    public int getColumnCount() {
        return base.getColumnCount();
    }

    @Override
    public int getRowCount() {
        return base.getRowCount();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        if(columnIndex == 0)
            return StringNumberString.class;
        return base.getColumnClass(columnIndex);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if(columnIndex == 0)
            return new StringNumberString((String)base.getValueAt(rowIndex, columnIndex));
        return base.getValueAt(rowIndex, columnIndex);
    }

    @Override
    public String getToolTip(int columnIndex) {
        return base.getColumnDescription(columnIndex);
    }

    @Override
    public String getColumnName(int columnIndex) {
        return base.getColumnName(columnIndex);
    }

    @Override
    public void cleanup() {
        list.removeListener(listener);
    }

    @Override
    public boolean[] getDefaultColumns() {
        // The loop overwrites every entry of the superclass array. For example, with an 8-column
        // multi-contig base, columns 6 and 7 start hidden and columns 0 to 5 start shown.
        boolean [] b = super.getDefaultColumns();
        for (int i = 0; i < b.length; i++) {
            b[i] =   !base.containsSecondaryData(i);
        }
        return  b;
    }
}
