package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.project.FolderObject;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * A table of chosen elements: a numbered list of objects, which the user can
 * reorder ({@link ObjectMoveable}). A double click on a row is passed to
 * {@link #rowDoubleClicked(int)}.
 */
public abstract class PersistenceStructureTable extends ClcTable implements ObjectMoveable {

	private static final long serialVersionUID = -6263405262283616371L;

	private final ObjectsModel objects;

	/**
	 * @param manager the workbench manager
	 * @param columnTitle the title of the column of the objects
	 */
	public PersistenceStructureTable(WorkbenchManager manager, String columnTitle) {
		super(manager, new ObjectsModel(columnTitle));
		// The model built for super is read back, since it cannot be kept in a field before super
		// runs.
		this.objects = (ObjectsModel) getModel();
		// Columns 0 and 1 exist because ObjectsModel always has two. Column 0 holds the row number
		// and is kept narrow.
		getColumnModel().getColumn(0).setMaxWidth(40);
		getColumnModel().getColumn(1).setCellRenderer(new DefaultCLCTableCellRenderer() {
			private static final long serialVersionUID = 1495125186224541133L;

			@Override
			protected Component getLocalTableCellRendererComponent(JTable table, Object value,
					boolean isSelected, boolean hasFocus, int row, int column) {
				// Objects are shown by name; other values are rendered as they are.
				Object shown = value instanceof ClcObject ? ((ClcObject) value).getName() : value;
				return super.getLocalTableCellRendererComponent(table, shown, isSelected, hasFocus, row, column);
			}
		});
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int row = rowAtPoint(e.getPoint());
				// The row passed is a view index. ClcTable's own click listener is also told of
				// the same clicks.
				if (e.getClickCount() == 2 && row >= 0) {
					rowDoubleClicked(row);
				}
			}
		});
	}

	/**
	 * Called when the user double clicks a row.
	 */
	protected abstract void rowDoubleClicked(int row);

	/**
	 * Adds the object as the last row.
	 */
	public void addObject(ClcObject object) {
		objects.add(object);
	}

	/**
	 * Adds the object of the structure as the last row.
	 */
	public void addObject(PersistenceStructure structure) throws PersistenceException {
		addObject(structure.getObject());
	}

	/**
	 * @return the object of the row
	 */
	public ClcObject getObjectAt(int row) {
		// The row is a model index and is not converted.
		return objects.rows.get(row);
	}

	/**
	 * @return the elements of all rows, in the order of the rows
	 */
	public PersistenceStructure[] getAllStructures() {
		return structuresOf(objects.rows);
	}

	/**
	 * @return the elements of all rows, in the order of the rows
	 */
	public PersistenceStructure[] getAllObjects() {
		return getAllStructures();
	}

	/**
	 * @return the elements of the selected rows
	 */
	public PersistenceStructure[] getSelectedStructures() {
		List<ClcObject> selected = new ArrayList<ClcObject>();
		for (int row : getSelectedRows()) {
			selected.add(objects.rows.get(convertRowIndexToModel(row)));
		}
		return structuresOf(selected);
	}

	public void removeAllRows() {
		objects.clear();
	}

	public void removeSelectedObjects() {
		int[] rows = getSelectedRows();
		// Goes backwards so that removing a row does not shift the ones still to remove. With rows
		// 1 and 3 selected, removing 1 first would turn 3 into 2.
		for (int i = rows.length - 1; i >= 0; i--) {
			objects.remove(convertRowIndexToModel(rows[i]));
		}
		clearSelection();
	}

	@Override
	public void moveSelectedUp() {
		// Only the first selected row moves, and the selection shrinks to it; the top row stays
		// where it is.
		int row = getSelectedRow();
		if (row > 0) {
			objects.swap(row - 1, row);
			setRowSelectionInterval(row - 1, row - 1);
		}
	}

	@Override
	public void moveSelectedDown() {
		int row = getSelectedRow();
		// The last row and an empty selection leave the order unchanged.
		if (row >= 0 && row < getRowCount() - 1) {
			objects.swap(row, row + 1);
			setRowSelectionInterval(row + 1, row + 1);
		}
	}

	private static PersistenceStructure[] structuresOf(List<ClcObject> list) {
		PersistenceStructure[] result = new PersistenceStructure[list.size()];
		for (int i = 0; i < result.length; i++) {
			ClcObject object = list.get(i);
			// Folders give their persistence container, all other objects their object holder.
			result[i] = object instanceof FolderObject ? ((FolderObject) object).getPersistenceContainer()
					: object.getObjectHolder();
		}
		return result;
	}

	/* The rows: a number and the object */
	private static final class ObjectsModel extends RepaintableTableModel {

		private static final long serialVersionUID = 5871016466282398155L;

		private final String columnTitle;
		final List<ClcObject> rows = new ArrayList<ClcObject>();

		ObjectsModel(String columnTitle) {
			this.columnTitle = columnTitle;
		}

		void add(ClcObject object) {
			rows.add(object);
			// The new row is always the last, so the insertion is reported at size - 1.
			fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
		}

		void remove(int row) {
			rows.remove(row);
			fireTableRowsDeleted(row, row);
		}

		void clear() {
			rows.clear();
			fireTableDataChanged();
		}

		void swap(int first, int second) {
			ClcObject object = rows.get(first);
			rows.set(first, rows.get(second));
			rows.set(second, object);
			// One update event covers both rows, which are next to each other.
			fireTableRowsUpdated(first, second);
		}

		@Override
		public int getRowCount() {
			return rows.size();
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public String getColumnName(int column) {
			return column == 0 ? "#" : columnTitle;
		}

		@Override
		public Class<?> getColumnClass(int column) {
			return column == 0 ? Integer.class : Object.class;
		}

		@Override
		public Object getValueAt(int row, int column) {
			// Numbers are 1-based and follow the position, so they stay 1, 2, 3 after a swap or
			// removal.
			return column == 0 ? Integer.valueOf(row + 1) : rows.get(row);
		}

		@Override
		public String getDescription(int row, int column) {
			// There is no description for the number column, so the table shows its default tool
			// tip there.
			return column == 0 ? null : rows.get(row).getName();
		}

		@Override
		public int getTableSelectionMode() {
			return ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
		}
	}
}
