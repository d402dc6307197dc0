/*
 * Reacts to table model changes by updating the header label's text at once. If the editor is
 * valid, it then hands the event to a TableChangedTask through Edt.execute for the column and
 * filter work.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.base.algorithm.Edt;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class GeneralTableModelListener implements TableModelListener {
    final GeneralTableEditor editor;

    GeneralTableModelListener(final GeneralTableEditor editor) {
        this.editor = editor;
    }
    
    @Override
    public void tableChanged(final TableModelEvent event) {
        // headerLabel may be null, and then the header update is skipped.
        if (!GeneralTableEditor.flowFlag && this.editor.headerLabel != null) {
            this.editor.headerLabel.setText(this.editor.tableModel.getHeaderText());
        }
        if (this.editor.isValid()) {
            Edt.execute(new TableChangedTask(this, event));
        }
    }
}
