package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.ClcImportExportTabular;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;
import com.zalvevio.api.free.datatypes.Tabular;
import com.zalvevio.api.free.editors.framework.AbstractEditor;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.components.ClcTable;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * The editor that shows a tabular object as a table: a header with a quick search (or an
 * advanced filter on a single column), the sorted table, and side panels that choose the
 * columns shown and how they are sized. Subclasses give the table model of their objects and
 * add their own buttons and actions.
 */
public abstract class GeneralTableEditor extends AbstractEditor {

	public static boolean flowFlag;

	private static final String ALL_COLUMNS = "";
	private static final String ADVANCED_FILTER = "";
	private static final String SIMPLE_FILTER = "";
	private static final int SEARCH_COLUMNS = 20;

	/** The object shown. */
	protected ClcObject clcTabular;
	/** The model of the object's table. */
	protected RepaintableTableModel tableModel;
	/** The rows of the table model that match the filter. */
	protected SearchTableModel searchTableModel;
	/** The filtered rows in the order chosen by the user. */
	protected TableSorter sorter;
	protected ClcTable table;
	/** The view of the editor. */
	protected JPanel panel;

	TableColumn[] columns;
	JLabel headerLabel;
	JSplitPane topLevelSplitPane;
	JComponent topPanel;
	JScrollPane advScrollPane;
	TableSidePanelModel showColumnSidePanelModel;
	SidePanelListener showColumnSidePanelListener;
	TableResizeSidePanelModel resizeSidePanelModel;
	SidePanelListener resizeSidePanelListener;

	private JPanel belowTablePanel;
	private JComboBox advColumnBox;

	/**
	 * A transferable of the selected rows; when the rows are moved (cut) they are deleted from
	 * the table once their data has been taken.
	 */
	public abstract static class DeleteAfterTransferTransferable implements Transferable {
		/** True while the rows are to be deleted when the transfer ends. */
		public boolean deleteAfterExport = true;
		/** True once the data of the rows has been taken. */
		public boolean hasExportedData = false;
	}

	/**
	 * Only objects[0] is shown; an empty array throws.
	 */
	@Override
	public void initEditorInstance(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
		// The table model is made from the object while the editor is initialised
		this.clcTabular = objects[0];
		super.initEditorInstance(manager, objects, workspace);
	}

	/**
	 * @return the model of the table of the object; by default the object's own table model
	 */
	protected RepaintableTableModel createTableModel() {
		// The object must be Tabular or the cast throws. A model that cannot repaint itself is
		// wrapped.
		ClcTableModel model = ((Tabular) clcTabular).getTableModel();
		if (model instanceof RepaintableTableModel)
			return (RepaintableTableModel) model;
		return new ClcTableModelAdapter(model);
	}

	/**
	 * @return the table that shows the sorted rows
	 */
	protected ClcTable createTable() {
		// Needs sorter and tableModel, so it may only be called after both are made in
		// createModelView.
		ClcTable clcTable = new ClcTable(manager, sorter);
		clcTable.setSelectionMode(tableModel.getTableSelectionMode());
		return clcTable;
	}

	/**
	 * @return the sorting of the first column when the editor opens ({@link TableSorter#ASCENDING},
	 * {@link TableSorter#DESCENDING} or {@link TableSorter#NOT_SORTED})
	 */
	protected int getInitialSortingStatus() {
		return TableSorter.NOT_SORTED;
	}

	/**
	 * @return the model of the table of the object
	 */
	public RepaintableTableModel getTableModel() {
		return tableModel;
	}

	@Override
	protected JComponent createModelView() {
		// The order matters: each model wraps the one before, table model, then filter, then
		// sorter, then the table on the sorter.
		tableModel = createTableModel();
		tableModel.addTableModelListener(new GeneralTableModelListener(this));
		searchTableModel = new SearchTableModel(tableModel);
		sorter = new TableSorter(searchTableModel);
		table = createTable();
		sorter.setTableHeader(table.getTableHeader());
		int sortingStatus = getInitialSortingStatus();
		// Skipped for a table without columns, since column 0 would not exist.
		if (sortingStatus != TableSorter.NOT_SORTED && tableModel.getColumnCount() > 0)
			sorter.setSortingStatus(0, sortingStatus);
		table.setTransferHandler(getTransferHandler());
		table.setDragEnabled(true);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Adjusting events are skipped so a drag selection is reported once, when it ends.
				if (!e.getValueIsAdjusting() && isValid())
					selectionMade();
			}
		});
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
					int row = table.rowAtPoint(e.getPoint());
					// rowAtPoint gives -1 below the last row; the view row is turned into a model
					// row before the call.
					if (row >= 0)
						handleDoubleClick(getModelRow(row));
				}
			}
		});
		// Keeps every column, including ones hidden later, so showUsedColumns can add them back.
		columns = new TableColumn[table.getColumnCount()];
		for (int i = 0; i < columns.length; i++)
			columns[i] = table.getColumnModel().getColumn(i);

		topPanel = createSimpleFilterPanel();
		advScrollPane = new JScrollPane(createAdvancedFilterPanel());
		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.add(new JScrollPane(table), BorderLayout.CENTER);
		belowTablePanel = new JPanel();
		belowTablePanel.setLayout(new BoxLayout(belowTablePanel, BoxLayout.Y_AXIS));
		tablePanel.add(belowTablePanel, BorderLayout.SOUTH);
		topLevelSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topPanel, tablePanel);
		topLevelSplitPane.setBorder(null);
		panel = new JPanel(new BorderLayout());
		panel.add(topLevelSplitPane, BorderLayout.CENTER);

		showColumnSidePanelModel = new TableSidePanelModel();
		showColumnSidePanelModel.setTableModel(tableModel, tableModel.getDefaultColumns());
		showColumnSidePanelListener = new SidePanelListener() {
			public void modelChanged(SidePanelModel model, SidePanelEvent event) {
				showUsedColumns();
			}
		};
		resizeSidePanelModel = new TableResizeSidePanelModel();
		resizeSidePanelListener = new SidePanelListener() {
			public void modelChanged(SidePanelModel model, SidePanelEvent event) {
				table.setAutoResizeMode(resizeSidePanelModel.getResizeMode().getSwingConstant());
			}
		};
		addSidePanelView(new TableSidePanelView(showColumnSidePanelModel));
		addSidePanelView(new TableResizeSidePanelView(resizeSidePanelModel));
		// The side panel listeners are added later on the event queue, after this method has
		// returned.
		SwingUtilities.invokeLater(new TableSidePanelListenerAdder(this, true, true));
		return panel;
	}

	private JComponent createSimpleFilterPanel() {
		JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		headerLabel = new JLabel(tableModel.getHeaderText());
		filterPanel.add(headerLabel);
		filterPanel.add(new SearchTableTextField(new SearchTableTextField.SearchStrategy() {
			public void search(String text) {
				searchTableModel.search(text);
			}
		}, SEARCH_COLUMNS));
		JLabel advLabel = new JLabel(ADVANCED_FILTER);
		advLabel.addMouseListener(new AdvancedLabelHoverListener(this, advLabel));
		filterPanel.add(advLabel);
		return filterPanel;
	}

	private JComponent createAdvancedFilterPanel() {
		JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		advColumnBox = new JComboBox();
		updateAdvancedFilter();
		filterPanel.add(advColumnBox);
		final SearchTableTextField field = new SearchTableTextField(new SearchTableTextField.SearchStrategy() {
			public void search(String text) {
				searchColumn(text);
			}
		}, SEARCH_COLUMNS);
		// Added after updateAdvancedFilter has filled the box, so the first fill does not start a
		// search.
		advColumnBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				searchColumn(field.getText());
			}
		});
		filterPanel.add(field);
		JLabel simpleLabel = new JLabel(SIMPLE_FILTER);
		simpleLabel.addMouseListener(new SimpleLabelHoverListener(this, simpleLabel));
		filterPanel.add(simpleLabel);
		return filterPanel;
	}

	/**
	 * Shows the rows in which the column chosen in the advanced filter contains the text.
	 */
	private void searchColumn(String text) {
		// Item 0 of the box is "all columns", so the box index minus one is the model column. For
		// example, box index 3 searches column 2; index 0 or no selection (-1) gives a search of
		// the whole table.
		final int column = advColumnBox.getSelectedIndex() - 1;
		if (column < 0) {
			searchTableModel.search(text);
			return;
		}
		// Blank text clears the filter for the chosen column.
		if (text == null || text.trim().length() == 0) {
			searchTableModel.search((String) null);
			return;
		}
		final String searchString = text.trim().toLowerCase();
		searchTableModel.search(new SearchTableModel.MappingStrategy() {
			public void createMapping(Activity activity, Target<Integer> results) {
				int rowCount = tableModel.getRowCount();
				// Stops if the column no longer exists in the model.
				for (int row = 0; row < rowCount && column < tableModel.getColumnCount(); row++) {
					Object value = tableModel.getValueAt(row, column);
					if (value instanceof Icon)
						continue;
					// Case-insensitive substring match; icon cells never match, and since the
					// search text is not blank, null cells never match either.
					String strVal = value == null ? "" : value.toString();
					if (strVal.toLowerCase().indexOf(searchString) != -1)
						results.put(Integer.valueOf(row));
				}
			}
		});
	}

	/**
	 * Makes the columns of the advanced filter follow the columns of the table model.
	 */
	void updateAdvancedFilter() {
		// May run before the view is built; it does nothing then.
		if (advColumnBox == null || tableModel == null)
			return;
		int selected = advColumnBox.getSelectedIndex();
		advColumnBox.removeAllItems();
		advColumnBox.addItem(ALL_COLUMNS);
		for (int i = 0; i < tableModel.getColumnCount(); i++)
			advColumnBox.addItem(tableModel.getColumnName(i));
		// Keeps the previous choice while it is still in range, otherwise falls back to all
		// columns.
		advColumnBox.setSelectedIndex(0 <= selected && selected < advColumnBox.getItemCount() ? selected : 0);
	}

	/**
	 * Shows the columns chosen in the column side panel, in the order of the model.
	 */
	private void showUsedColumns() {
		if (table == null || columns == null)
			return;
		// Removed from the end so the remaining indices stay valid while removing.
		for (int i = table.getColumnCount() - 1; i >= 0; i--)
			table.getColumnModel().removeColumn(table.getColumnModel().getColumn(i));
		// Columns are added back in model order, bounded by both the saved columns and the side
		// panel's count.
		for (int i = 0; i < columns.length && i < showColumnSidePanelModel.getColumnCount(); i++) {
			if (showColumnSidePanelModel.isColumUsed(i))
				table.getColumnModel().addColumn(columns[i]);
		}
	}

	/**
	 * Adds a component below the table.
	 */
	protected void addBelowTable(JComponent component) {
		// belowTablePanel exists only after createModelView, so calling this earlier throws.
		belowTablePanel.add(component);
		belowTablePanel.revalidate();
	}

	/**
	 * Called when the selection of the table has changed; tells the table model which rows are selected.
	 */
	protected void selectionMade() {
		tableModel.rowsSelected(getSelectedModelRows());
	}

	/**
	 * Called when a row is double clicked.
	 *
	 * @param row the row of the table model
	 */
	protected void handleDoubleClick(int row) {
	}

	/**
	 * @return the handler of drag and drop and cut, copy and paste of rows
	 */
	@Override
	protected TransferHandler getTransferHandler() {
		return new GeneralTableTransferHandler(this);
	}

	/**
	 * @param row a row of the table
	 * @return the row of the table model shown in it
	 */
	public int getModelRow(int row) {
		// A table row goes through the sorter to a filtered row, then through the filter to a
		// table model row. For example, table row 0 sorted to filtered row 4, which is model row
		// 9, gives 9.
		return searchTableModel.modelIndex(sorter.modelIndex(row));
	}

	/**
	 * @param rows rows of the table
	 * @return the rows of the table model shown in them
	 */
	public int[] getModelRows(int[] rows) {
		int[] modelRows = new int[rows.length];
		for (int i = 0; i < rows.length; i++)
			modelRows[i] = getModelRow(rows[i]);
		return modelRows;
	}

	/**
	 * @return the rows of the table model that are selected
	 */
	public int[] getSelectedModelRows() {
		return getModelRows(table.getSelectedRows());
	}

	/**
	 * @return true if elements can be added to the object
	 */
	protected boolean canAddRows() {
		return clcTabular instanceof ClcImportExportTabular;
	}

	/**
	 * @return true if the rows can be removed from the object
	 */
	protected boolean canCutModelRows(int[] rows) {
		return rows != null && rows.length > 0 && clcTabular instanceof ClcImportExportTabular;
	}

	/**
	 * Removes the rows from the object.
	 */
	protected void deleteModelRows(int[] rows) {
		// Does nothing when the rows cannot be cut, including for null or empty input.
		if (!canCutModelRows(rows))
			return;
		clcTabular.startUndoAndEventBlock("");
		try {
			((ClcImportExportTabular<?>) clcTabular).removeElmAt(rows);
		} finally {
			clcTabular.endUndoAndEventBlock();
		}
	}

	@Override
	protected void cleanupInner() {
		if (showColumnSidePanelModel != null)
			showColumnSidePanelModel.removeSidePanelListener(showColumnSidePanelListener);
		if (resizeSidePanelModel != null)
			resizeSidePanelModel.removeSidePanelListener(resizeSidePanelListener);
		// Unhooks the table header from the sorter as the editor is cleaned up.
		if (sorter != null)
			sorter.setTableHeader(null);
		super.cleanupInner();
	}

	/**
	 * Shows a table model of the object that is not a repaintable one.
	 */
	private static final class ClcTableModelAdapter extends RepaintableTableModel {
		private static final long serialVersionUID = 1L;
		private final ClcTableModel model;

		ClcTableModelAdapter(ClcTableModel model) {
			this.model = model;
		}

		@Override
		public String getHeaderText() {
			return model.getHeaderText();
		}

		public int getRowCount() {
			return model.getRowCount();
		}

		public int getColumnCount() {
			return model.getColumnCount();
		}

		@Override
		public String getColumnName(int column) {
			return model.getColumnName(column);
		}

		public Object getValueAt(int row, int column) {
			return model.getValueAt(row, column);
		}
	}
}
