/*
 * Applies a table model event to the editor. On a whole-structure change, it takes a fresh
 * snapshot of the table's columns and resets the column side panel model. For every event, it
 * refreshes the advanced filter.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

class TableChangedTask implements Runnable {
    final TableModelEvent event;
    final GeneralTableModelListener listener;
    
    TableChangedTask(final GeneralTableModelListener listener, final TableModelEvent event) {
        this.listener = listener;
        this.event = event;
    }
    
    @Override
    public void run() {
        if (GeneralTableEditor.flowFlag || this.listener.editor.isValid()) {
            // A null model ends the task before any update.
            if (this.listener.editor.tableModel == null) {
                return;
            }
            // A first row of -1 is TableModelEvent.HEADER_ROW, which the model sends when its
            // structure changes.
            if (!GeneralTableEditor.flowFlag && this.event.getFirstRow() == -1) {
                if (this.listener.editor.table != null) {
                    // The array is rebuilt at the current column count and filled from the column
                    // model in its current order, so it matches the new structure.
                    this.listener.editor.columns = new TableColumn[this.listener.editor.table.getColumnCount()];
                    for (int i = 0; i < this.listener.editor.columns.length; ++i) {
                        this.listener.editor.columns[i] = this.listener.editor.table.getColumnModel().getColumn(i);
                        if (GeneralTableEditor.flowFlag) {
                            return;
                        }
                    }
                }
                // The side panel is given the model together with its default columns, which sets
                // its column list again.
                this.listener.editor.showColumnSidePanelModel.setTableModel(this.listener.editor.tableModel, this.listener.editor.tableModel.getDefaultColumns());
            }
            this.listener.editor.updateAdvancedFilter();
        }
    }
}
