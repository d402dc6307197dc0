package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardSupport;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.api.free.editors.framework.RowHeightMode;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * The table of the workbench. When its model is a
 * {@link RepaintableTableModel} the table asks the model for the selection
 * mode, the tool tips of the headers and cells, the row heights, the column
 * sizes and the context menus, and tells it about selections and clicks. The
 * table offers copying of its selected rows to the clipboard.
 */
public class ClcTable extends JTable implements ClipBoardSupport.ClipOperationTarget {

	private static final long serialVersionUID = 3560781744524047751L;

	/** Flag of the obfuscator */
	public static int controlFlag;

	protected final WorkbenchManager manager;
	/**
	 * Built lazily and dropped whenever the columns may be rebuilt. It must not get a field
	 * initializer: JTable's constructor calls setModel, which builds it before this class's fields
	 * are initialized, and an initializer would overwrite it.
	 */
	private ObjectVisibiltyControllerModel columnVisibilityModel;

	public ClcTable(TableModel model) {
		this(null, model);
	}

	public ClcTable(WorkbenchManager manager, TableModel model) {
		// JTable's constructor calls the overridden setModel, so applyModelSettings first runs
		// while manager is still null; code reached from there has to cope with that.
		super(model);
		this.manager = manager;
		setDefaultRenderer(Object.class, new DefaultCLCTableCellRenderer());
		setDefaultRenderer(Boolean.class, new ClcBooleanRenderer());
		ClipBoardSupport.installClipActions(this);
		applyModelSettings();
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Checked on both press and release because platforms differ in which of them is
				// the popup trigger.
				if (e.isPopupTrigger()) {
					showCellPopup(e);
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					showCellPopup(e);
				}
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				RepaintableTableModel model = getRepaintableModel();
				int row = rowAtPoint(e.getPoint());
				int column = columnAtPoint(e.getPoint());
				// Row and column are view indexes, -1 outside the cells; the model gets model
				// indexes.
				if (model != null && row >= 0 && column >= 0) {
					model.cellClicked(convertRowIndexToModel(row), convertColumnIndexToModel(column),
							getSelectedModelRows(), e);
				}
			}
		});
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				updateClipBoardActions();
			}
		});
	}

	/**
	 * @return the model when it is a {@link RepaintableTableModel}, else
	 *         {@code null}
	 */
	public RepaintableTableModel getRepaintableModel() {
		TableModel model = getModel();
		return model instanceof RepaintableTableModel ? (RepaintableTableModel) model : null;
	}

	/**
	 * @return the selected rows as indexes of the model
	 */
	public int[] getSelectedModelRows() {
		// View rows map to other model rows when the table is sorted. An empty selection gives an
		// empty array.
		int[] rows = getSelectedRows();
		int[] modelRows = new int[rows.length];
		for (int i = 0; i < rows.length; i++) {
			modelRows[i] = convertRowIndexToModel(rows[i]);
		}
		return modelRows;
	}

	@Override
	public void setModel(TableModel model) {
		super.setModel(model);
		// The cached visibility model holds TableColumns of the old model, so it is rebuilt for
		// the new one.
		columnVisibilityModel = null;
		applyModelSettings();
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);
		// A null event or one for the header row means the structure changed and the columns may
		// have been rebuilt. Other changes only affect rows, so only the row heights are set
		// again.
		if (e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			columnVisibilityModel = null;
			applyModelSettings();
		} else {
			applyRowHeights();
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		super.valueChanged(e);
		RepaintableTableModel model = getRepaintableModel();
		// The model hears of a selection only once it has settled, not during a mouse drag; the
		// clipboard actions follow every change.
		if (model != null && !e.getValueIsAdjusting()) {
			model.rowsSelected(getSelectedModelRows());
		}
		updateClipBoardActions();
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		RepaintableTableModel model = getRepaintableModel();
		int row = rowAtPoint(event.getPoint());
		int column = columnAtPoint(event.getPoint());
		if (model != null && row >= 0 && column >= 0) {
			String description = model.getDescription(convertRowIndexToModel(row),
					convertColumnIndexToModel(column));
			// A null or empty description falls back to the table's own tool tip.
			if (description != null && description.length() > 0) {
				return description;
			}
		}
		return super.getToolTipText(event);
	}

	@Override
	protected JTableHeader createDefaultTableHeader() {
		return new JTableHeader(columnModel) {
			private static final long serialVersionUID = -1139725462281372006L;

			@Override
			public String getToolTipText(MouseEvent event) {
				RepaintableTableModel model = getRepaintableModel();
				int column = columnAtPoint(event.getPoint());
				if (model != null && column >= 0) {
					// The header's column index is a view index and is converted before asking the
					// model; a null tool tip is returned as is.
					return model.getToolTip(convertColumnIndexToModel(column));
				}
				return super.getToolTipText(event);
			}
		};
	}

	/**
	 * @return whether the operation can be done: only copying, of the
	 *         selected rows
	 */
	@Override
	public boolean canDoClipOperation(String operation) {
		return ClipBoardSupport.isCopy(operation) && getSelectedRowCount() > 0;
	}

	/**
	 * The table does not delete its rows; see
	 * {@link #canDoClipOperation(String)}.
	 */
	@Override
	public void deleteSelection() {
	}

	/**
	 * @return the model of which columns are shown; the user can hide and
	 *         show columns through it. The columns the model does not show by
	 *         default start hidden.
	 */
	public ObjectVisibiltyControllerModel getColumnVisibilityModel() {
		if (columnVisibilityModel == null) {
			List<Column> columns = new ArrayList<Column>();
			List<TableColumn> all = Collections.list(getColumnModel().getColumns());
			for (TableColumn column : all) {
				columns.add(new Column(column, getModel().getColumnName(column.getModelIndex())));
			}
			// Starts all true, since every column is in the column model when this list is built.
			boolean[] visibilities = new boolean[columns.size()];
			java.util.Arrays.fill(visibilities, true);
			columnVisibilityModel = new ObjectVisibiltyControllerModel(columns);
			// Registered before the defaults below are applied, so hiding those columns goes
			// through the listener as a user's choice would.
			columnVisibilityModel.addListener(new ClcTableColumnVisibilityListener(this, columns, visibilities));
			RepaintableTableModel model = getRepaintableModel();
			if (model != null) {
				boolean[] defaults = model.getDefaultColumns();
				for (int i = 0; i < columns.size(); i++) {
					int modelIndex = columns.get(i).column.getModelIndex();
					// Defaults are indexed by model index; a null or shorter array leaves the
					// remaining columns shown.
					if (defaults != null && modelIndex < defaults.length && !defaults[modelIndex]) {
						columnVisibilityModel.setObjectVisibility(columns.get(i), false);
					}
				}
			}
		}
		return columnVisibilityModel;
	}

	private void applyModelSettings() {
		RepaintableTableModel model = getRepaintableModel();
		if (model == null) {
			return;
		}
		setSelectionMode(model.getTableSelectionMode());
		// Sizes are indexed by model index; a size of zero or less, or a missing entry, keeps the
		// current width.
		int[] sizes = model.getColumnSizes();
		if (sizes != null) {
			for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
				TableColumn column = getColumnModel().getColumn(i);
				int modelIndex = column.getModelIndex();
				if (modelIndex < sizes.length && sizes[modelIndex] > 0) {
					column.setPreferredWidth(sizes[modelIndex]);
				}
			}
		}
		// Built here so that the columns hidden by default are hidden as soon as the model is set.
		getColumnVisibilityModel();
		applyRowHeights();
	}

	private void applyRowHeights() {
		RepaintableTableModel model = getRepaintableModel();
		if (model != null) {
			RowHeightMode mode = model.getRowHeightMode();
			if (mode != null) {
				mode.setRowHeights(this);
			}
		}
	}

	private void showCellPopup(MouseEvent e) {
		RepaintableTableModel model = getRepaintableModel();
		int row = rowAtPoint(e.getPoint());
		int column = columnAtPoint(e.getPoint());
		if (model == null || row < 0 || column < 0) {
			return;
		}
		// A right click outside the selection selects that row alone. A right click inside it
		// keeps the selection, so the actions see all selected rows.
		if (!isRowSelected(row)) {
			setRowSelectionInterval(row, row);
		}
		ActionGroup group = model.getCellActionGroup(convertRowIndexToModel(row),
				convertColumnIndexToModel(column), getSelectedModelRows(), this, e);
		if (group != null) {
			JPopupMenu popup = group.getPopup();
			popup.show(this, e.getX(), e.getY());
		}
	}

	private void updateClipBoardActions() {
		if (manager != null && manager.getActionManager() != null) {
			manager.getActionManager().updateClipBoardActions();
		}
	}

	/**
	 * A column of the table, which the user can hide and show.
	 */
	public static final class Column implements ObjectVisibiltyControllerModel.VisibilityObject {

		final TableColumn column;
		private final String name;

		Column(TableColumn column, String name) {
			this.column = column;
			this.name = name;
		}

		@Override
		public String getIdKey() {
			// The model index stays the same when the user drags columns, so it identifies the
			// column.
			return String.valueOf(column.getModelIndex());
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/**
	 * The renderer of the cells of the table. Cells that are not selected get
	 * the background color the model gives them. Subclasses make their
	 * component in
	 * {@link #getLocalTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)}.
	 */
	public static class DefaultCLCTableCellRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = -7303434513624453497L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			Component component = getLocalTableCellRendererComponent(table, value, isSelected, hasFocus, row,
					column);
			// Selected cells keep the selection colours. The background is set on every call
			// because one component renders all cells; a null colour from the model gives the
			// table background.
			if (!isSelected && table.getModel() instanceof RepaintableTableModel) {
				Color background = ((RepaintableTableModel) table.getModel()).getBackgroundColor(
						table.convertRowIndexToModel(row), table.convertColumnIndexToModel(column));
				component.setBackground(background != null ? background : table.getBackground());
			}
			return component;
		}

		/**
		 * Makes the component showing the cell; a label with the text of the
		 * value by default.
		 */
		protected Component getLocalTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Renders a boolean cell as a check box.
	 */
	public static class ClcBooleanRenderer extends JCheckBox implements TableCellRenderer {

		private static final long serialVersionUID = 4436713305591316548L;

		public ClcBooleanRenderer() {
			setHorizontalAlignment(SwingConstants.CENTER);
			setBorderPainted(false);
			// Opaque so that the background set for each cell is painted.
			setOpaque(true);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
			// Null and non-Boolean values show unchecked.
			setSelected(Boolean.TRUE.equals(value));
			return this;
		}
	}
}
