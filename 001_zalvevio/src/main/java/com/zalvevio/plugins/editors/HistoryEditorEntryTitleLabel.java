package com.zalvevio.plugins.editors;

import javax.swing.JLabel;

/**
 * Title label of one history entry; the full title is also its tool tip, as long titles are cut
 * by the width of the view.
 */
class HistoryEditorEntryTitleLabel extends JLabel {
    private static final long serialVersionUID = -4410872716939431528L;
    final HistoryEditor editor;

    HistoryEditorEntryTitleLabel(final HistoryEditor editor, final String title) {
        super(title);
        this.editor = editor;
        // The tool tip shows the full title where the view cuts the label.
        setToolTipText(title);
    }
}
