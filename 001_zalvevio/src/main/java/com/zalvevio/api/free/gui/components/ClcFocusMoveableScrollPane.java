package com.zalvevio.api.free.gui.components;

import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A scroll pane around a component whose items can be moved up and down
 * ({@link ObjectMoveable}). After a move the component gets the focus back
 * and the moved item is scrolled into view.
 */
public class ClcFocusMoveableScrollPane extends JScrollPane implements ObjectMoveable {

	private static final long serialVersionUID = -4598316853401957364L;

	private final JComponent view;

	/**
	 * @param view the component shown, which should be an
	 *            {@link ObjectMoveable}
	 */
	public ClcFocusMoveableScrollPane(JComponent view) {
		super(view);
		this.view = view;
	}

	@Override
	public void moveSelectedUp() {
		// Views that are not ObjectMoveable ignore the move, and then focus and scrolling stay as
		// they are.
		if (view instanceof ObjectMoveable) {
			((ObjectMoveable) view).moveSelectedUp();
			afterMove();
		}
	}

	@Override
	public void moveSelectedDown() {
		if (view instanceof ObjectMoveable) {
			((ObjectMoveable) view).moveSelectedDown();
			afterMove();
		}
	}

	private void afterMove() {
		// Focus goes back to the view so keyboard use continues after a move. Only a JTable is
		// scrolled, to its first selected row, and only when a row is selected.
		view.requestFocusInWindow();
		if (view instanceof JTable) {
			JTable table = (JTable) view;
			int row = table.getSelectedRow();
			if (row >= 0) {
				Rectangle cell = table.getCellRect(row, 0, true);
				table.scrollRectToVisible(cell);
			}
		}
	}
}
