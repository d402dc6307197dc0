/*
 * Attaches the editor's side panel listeners if the editor is valid when the task runs. The
 * show-column listener is added when showColumnSidepanel is set, and the resize listener when
 * resizeColumnSidepanel is set.
 */
package com.zalvevio.api.clc.plugins.editors.table;

class TableSidePanelListenerAdder implements Runnable {
    final boolean showColumnSidepanel;
    final boolean resizeColumnSidepanel;
    final GeneralTableEditor editor;
    
    TableSidePanelListenerAdder(final GeneralTableEditor editor, final boolean showColumnSidepanel, final boolean resizeColumnSidepanel) {
        this.editor = editor;
        this.showColumnSidepanel = showColumnSidepanel;
        this.resizeColumnSidepanel = resizeColumnSidepanel;
    }
    
    @Override
    public void run() {
        if (this.editor.isValid()) {
            if (!GeneralTableEditor.flowFlag && this.showColumnSidepanel) {
                this.editor.showColumnSidePanelModel.addSidePanelListener(this.editor.showColumnSidePanelListener, true);
            }
            // With flowFlag clear, a false resizeColumnSidepanel returns before the resize
            // listener is attached; the two flags are checked independently of each other.
            if (!GeneralTableEditor.flowFlag && !this.resizeColumnSidepanel) {
                return;
            }
            this.editor.resizeSidePanelModel.addSidePanelListener(this.editor.resizeSidePanelListener, true);
        }
    }
}
