/*
 * Selects one model row in the editor's table and scrolls it into view. The model index is
 * converted to a view index first, and a negative model or view index ends the run without any
 * change.
 */
package com.zalvevio.plugins.editors.structural;

import java.awt.Rectangle;

class SequenceAnnotationEditorRowSelector implements Runnable {
		final int row;
		final SequenceAnnotationEditor editor;
		 SequenceAnnotationEditorRowSelector(SequenceAnnotationEditor editor, int row) {
			super();
			this.editor = editor;
			this.row = row;
		}

		@Override
		public void run() {
			if (row < 0)
				return;
			int viewRow = editor.toViewRow(row);
			if (viewRow < 0)
				return;
			// Table calls take view indexes, hence the conversion. Column 0 with includeSpacing
			// true gives the cell rectangle that is scrolled into view.
			editor.table.getSelectionModel().setSelectionInterval(viewRow,viewRow);
			Rectangle rect = editor.table.getCellRect(viewRow, 0, true);
			editor.table.scrollRectToVisible(rect);						
		}		
	}
