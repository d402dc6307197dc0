package com.zalvevio.persistence.editors;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceElement;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.project.FolderObject;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * The table of the elements of a folder: one row per element, with its icon, name,
 * description and, for sequences, latin name, taxonomy, common name and topology.
 * The rows are listed in the background and follow the changes of the folder.
 * The text columns can be edited for one element in the table, or for all
 * selected elements from the menu of a cell.
 */
public class FolderTableModel extends RepaintableTableModel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Column indexes into columnNames, columnClasses and Row.values. EditDataAction also uses them
	 * as its menu location and class key.
	 */
	static final int ICON = 0;
	static final int NAME = 1;
	static final int DESCRIPTION = 2;
	static final int LATIN_NAME = 3;
	static final int TAXONOMY = 4;
	static final int COMMON_NAME = 5;
	static final int TOPOLOGY = 6;

	static final String LINEAR = "";
	static final String CIRCULAR = "";

	protected String[] columnNames = {"", "", "", "", "", "", ""};
	protected Class<?>[] columnClasses = {Icon.class, String.class, String.class, String.class, String.class, String.class, String.class};

	protected final WorkbenchManager manager;
	protected final FolderObject folder;
	protected final FolderEditor editor;
	private final PersistenceContainer container;
	private final FolderContentListener listener = new FolderContentListener(this);
	/**
	 * A single thread, so listings and folder changes run one after another in the order they were
	 * queued. It is a daemon thread, so it does not keep the JVM running.
	 */
	private final ExecutorService tasks = Executors.newSingleThreadExecutor(new ThreadFactory()
	{
		public Thread newThread(Runnable r)
		{
			Thread t = new Thread(r, "");
			t.setDaemon(true);
			return t;
		}
	});

	/** The rows, changed on the event thread only */
	final List<Row> rows = new ArrayList<Row>();
	/**
	 * Read from the task thread as well as the event thread, hence volatile.
	 */
	volatile boolean stopped;
	volatile boolean pendingReload;
	private volatile boolean updating;
	/**
	 * A copy of the selected indexes, or null when none is selected.
	 */
	private int[] selectedRows;

	public FolderTableModel(WorkbenchManager manager, FolderObject folder, FolderEditor editor)
	{
		this.manager = manager;
		this.folder = folder;
		this.editor = editor;
		this.container = folder.getPersistenceContainer();
		// The listener is added before the first listing, so changes made during it are not lost;
		// while busy they lead to a pending reload.
		container.addListener(listener);
		reload();
	}

	// ---- loading ----

	/** Lists the folder again; when a listing runs, once it is done */
	public void reload()
	{
		if (stopped)
			return;
		// A second listing during one would mix its rows into the first. The request is kept
		// instead and run by setUpdating when the current listing ends.
		if (updating)
		{
			pendingReload = true;
			return;
		}
		// Set before the task is queued, so a reload asked for in the meantime is deferred instead
		// of starting a second listing.
		setUpdating(true);
		// the handler waits for the event thread, so the listing starts off it
		tasks.execute(new Runnable()
		{
			public void run()
			{
				container.list(new FolderListResultHandler(FolderTableModel.this));
			}
		});
	}

	public void refresh()
	{
		reload();
	}

	/** Whether a listing runs */
	public boolean isUpdating()
	{
		return updating;
	}

	boolean isBusy()
	{
		return updating;
	}

	private void setUpdating(boolean isUpdating)
	{
		updating = isUpdating;
		onUpdatingChanged(isUpdating);
		// The flag is cleared before reload, so requests that arrive during the new listing are
		// recorded afresh.
		if (!isUpdating && pendingReload)
		{
			pendingReload = false;
			reload();
		}
	}

	/** Called when a listing starts and ends */
	protected void onUpdatingChanged(boolean isUpdating)
	{
	}

	static void access$1300(FolderTableModel model, boolean isUpdating)
	{
		model.setUpdating(isUpdating);
	}

	/** Reads the values of the structure and adds its row at the index, on the event thread */
	void applyToRow(PersistenceStructure structure, int index)
	{
		// The values are read on the calling thread, so loading objects stays off the event
		// thread. Only the insert itself is handed to the event thread.
		Row row = new Row(structure);
		row.refresh();
		SwingUtilities.invokeLater(new RowInserter(this, index, row));
	}

	/** Adds a row of the structure at the index; on the event thread */
	void insertRow(PersistenceStructure structure, int index)
	{
		Row row = new Row(structure);
		row.refresh();
		// The index is clamped to 0..size. For example, index 9 with 4 rows adds the row at 4, the
		// end.
		new RowInserter(this, Math.min(Math.max(index, 0), rows.size()), row).run();
	}

	/** The index of the row of the structure, or -1 */
	static int access$1600(FolderTableModel model, PersistenceStructure structure)
	{
		if (structure == null)
			return -1;
		for (int i = 0; i < model.rows.size(); i++)
		{
			PersistenceStructure s = model.rows.get(i).structure;
			// Matches by identity or by id, so another instance of the same element still finds
			// its row.
			if (s == structure || s.getId().equals(structure.getId()))
				return i;
		}
		return -1;
	}

	/** Runs a change of the folder in the order the changes came */
	static void access$1700(FolderTableModel model, Runnable task)
	{
		// After cleanup, tasks are dropped instead of being handed to the shut-down executor,
		// which would reject them.
		if (!model.stopped)
			model.tasks.execute(task);
	}

	/** Removes the row of the structure, on the event thread */
	static void access$1800(FolderTableModel model, PersistenceStructure structure)
	{
		SwingUtilities.invokeLater(new RowRemover(model, structure));
	}

	public void cleanup()
	{
		// Set first, so a running listing stops adding rows and later changes are no longer
		// queued.
		stopped = true;
		container.removeListener(listener);
		tasks.shutdownNow();
	}

	// ---- values ----

	/** The value of a column for the structure; loads the object for the columns of its data */
	Object valueFor(PersistenceStructure structure, int column)
	{
		switch (column)
		{
			case ICON:
				return structure.getIcon();
			case NAME:
				return structure.getName();
			default:
				break;
		}
		// Structures that are not elements show only their icon and name.
		if (!(structure instanceof PersistenceElement))
			return null;
		try
		{
			ClcObject object = structure.getObject();
			if (column == DESCRIPTION)
				return object.getDescription();
			if (!(object instanceof Sequence))
				return null;
			Sequence sequence = (Sequence) object;
			switch (column)
			{
				case LATIN_NAME:
					return sequence.getLatinName();
				case TAXONOMY:
					return sequence.getTaxonomy();
				case COMMON_NAME:
					return sequence.getCommonName();
				case TOPOLOGY:
					return sequence.isLinear() ? LINEAR : CIRCULAR;
				default:
					return null;
			}
		}
		catch (PersistenceExceptionUnchecked e)
		{
			return null;
		}
	}

	PersistenceStructure structureAt(int row)
	{
		return rows.get(row).structure;
	}

	public ClcObject getObjectAt(int row)
	{
		return structureAt(row).getObject();
	}

	@Override
	public int getRowCount()
	{
		return rows.size();
	}

	@Override
	public int getColumnCount()
	{
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column)
	{
		return columnNames[column];
	}

	@Override
	public Class<?> getColumnClass(int column)
	{
		return columnClasses[column];
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		// Returns the values from the last refresh, so painting a cell never loads the object.
		return rows.get(row).values[column];
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return isPlainFolderEditable(row, column);
	}

	private boolean isPlainFolderEditable(int row, int column)
	{
		// Recycle bin rows, icons and topology are never edited in place. Topology is changed only
		// through the menu, with its fixed choices.
		if (this instanceof RecycleBinTableModel || column == ICON || column == TOPOLOGY)
			return false;
		EditDataAction action = createEditAction(column, Collections.singletonList(structureAt(row)));
		return action != null && action.accepts(structureAt(row));
	}

	@Override
	public void setValueAt(Object value, int row, int column)
	{
		// Editability is checked again here, and a null value is ignored.
		if (value == null || !isPlainFolderEditable(row, column))
			return;
		PersistenceStructure structure = structureAt(row);
		EditDataAction action = createEditAction(column, Collections.singletonList(structure));
		action.init(manager);
		action.applyValue(structure, value);
		// Reads every column again, not only the edited one.
		rows.get(row).refresh();
		fireTableRowsUpdated(row, row);
	}

	/** The action that edits the column for the structures, or null when the column cannot be edited */
	EditDataAction createEditAction(int column, List<PersistenceStructure> structures)
	{
		String name = columnNames[column];
		switch (column)
		{
			case NAME:
				return new EditNameAction(this, name, structures, column);
			case DESCRIPTION:
				return new EditDescriptionAction(this, name, structures, column);
			case LATIN_NAME:
				return new EditLatinNameAction(this, name, structures, column);
			case TAXONOMY:
				return new EditTaxonomyAction(this, name, structures, column);
			case COMMON_NAME:
				return new EditCommonNameAction(this, name, structures, column);
			case TOPOLOGY:
				return new EditTopologyAction(this, name, structures, column);
			default:
				return null;
		}
	}

	@Override
	public ActionGroup getCellActionGroup(int row, int column, int[] rowIndexes, JTable table, MouseEvent e)
	{
		if (this instanceof RecycleBinTableModel)
			return null;
		// The menu acts on all rows selected when it opens, not only the clicked one.
		setSelectedRows(rowIndexes);
		EditDataAction action = createEditAction(column, getSelectedStructures());
		if (action == null)
			return null;
		action.init(manager);
		ActionGroup group = new ActionGroup(manager, "folder_table_cell", "", ActionGroup.GroupType.AREA, null);
		group.addAction(action);
		return group;
	}

	// ---- selection ----

	@Override
	public void rowsSelected(int[] rowIndexes)
	{
		setSelectedRows(rowIndexes);
	}

	public void setSelectedRows(int[] rowIndexes)
	{
		// Copied so that later changes to the caller's array do not alter the selection. An empty
		// array counts as no selection.
		selectedRows = rowIndexes == null || rowIndexes.length == 0 ? null : rowIndexes.clone();
	}

	/** The selected rows, or null when none is selected */
	public int[] getSelectedRows()
	{
		return selectedRows;
	}

	public List<PersistenceStructure> getSelectedStructures()
	{
		List<PersistenceStructure> structures = new ArrayList<PersistenceStructure>();
		if (selectedRows != null)
		{
			for (int row : selectedRows)
			{
				// Indexes past the current rows are skipped, since the selection can be older than
				// a removal.
				if (row >= 0 && row < rows.size())
					structures.add(structureAt(row));
			}
		}
		return structures;
	}

	public ClcObject[] getSelectedObjects()
	{
		List<PersistenceStructure> structures = getSelectedStructures();
		ClcObject[] objects = new ClcObject[structures.size()];
		for (int i = 0; i < objects.length; i++)
			objects[i] = structures.get(i).getObject();
		return objects;
	}

	// ---- rows ----

	/** A row that can refresh its values */
	interface RowEntry
	{
		void refresh();
	}

	/** The row of a structure, with its values read */
	final class Row implements RowEntry
	{
		final PersistenceStructure structure;
		Object[] values;

		Row(PersistenceStructure structure)
		{
			this.structure = structure;
			// All values stay null until refresh is called.
			this.values = new Object[columnNames.length];
		}

		public void refresh()
		{
			// Reads into a new array and swaps it in, so values is replaced as a whole.
			Object[] read = new Object[columnNames.length];
			for (int c = 0; c < read.length; c++)
				read[c] = valueFor(structure, c);
			values = read;
		}
	}

	/** Gives the current value of a column of a structure, shown when the user edits it */
	abstract class EditableRow
	{
		abstract Object valueOf(PersistenceStructure structure, int column);
	}

	/** The values as the table shows them */
	final class StructureRow extends EditableRow
	{
		Object valueOf(PersistenceStructure structure, int column)
		{
			return valueFor(structure, column);
		}
	}

	/** The values the user chooses among, where a column takes only some values */
	abstract class QueryModel
	{
		abstract String[] getChoices();
	}

	final class DefaultQueryModel extends QueryModel
	{
		private final String[] choices;

		DefaultQueryModel(String[] choices)
		{
			this.choices = choices;
		}

		String[] getChoices()
		{
			// A copy, so callers cannot change the choices.
			return choices.clone();
		}
	}

	/**
	 * Sets a column of the structures to a value the user gives: one of the choices
	 * of the query, else a text starting from the current value of the first
	 * structure. The structures it does not accept are left alone. The change runs as
	 * a process.
	 */
	abstract class EditDataAction extends ClcAction
	{
		private static final long serialVersionUID = 1L;

		final FolderTableModel model = FolderTableModel.this;
		final String columnName;
		final List<PersistenceStructure> structures;
		final int column;

		EditDataAction(String columnName, List<PersistenceStructure> structures, int column)
		{
			this.columnName = columnName;
			// Copied, so later changes to the caller's list do not affect the action.
			this.structures = new ArrayList<PersistenceStructure>(structures);
			this.column = column;
		}

		/** Whether the action edits the structure */
		protected abstract boolean accepts(PersistenceStructure structure);

		/** Sets the column of the structure to the value */
		protected abstract void applyValue(PersistenceStructure structure, Object value);

		protected EditableRow createRow()
		{
			return new StructureRow();
		}

		/** The choices of the value, or null for a free text */
		protected QueryModel createQuery()
		{
			return null;
		}

		@Override
		protected void execute(ActionEvent e)
		{
			// The first accepted structure supplies the current text. If none is accepted, no
			// dialog opens.
			PersistenceStructure first = null;
			for (PersistenceStructure s : structures)
			{
				if (accepts(s))
				{
					first = s;
					break;
				}
			}
			if (first == null)
				return;
			String title = "" + columnName;
			String message = columnName + "" + structures.size() + "";
			Object value;
			QueryModel query = createQuery();
			if (query != null)
			{
				String[] choices = query.getChoices();
				// The first choice is preselected, so the query must return at least one choice.
				value = JOptionPane.showInputDialog(manager.getMainFrame(), message, title, JOptionPane.QUESTION_MESSAGE, null, choices, choices[0]);
			}
			else
			{
				Object current = createRow().valueOf(first, column);
				value = JOptionPane.showInputDialog(manager.getMainFrame(), message, current == null ? "" : current);
			}
			// Null when the user cancels.
			if (value == null)
				return;
			new EditDataProcess(this, manager, value).start();
		}

		@Override
		public boolean appliesTo(Class<?>[] classes)
		{
			return true;
		}

		@Override
		public String getName()
		{
			return "" + columnName + "...";
		}

		@Override
		public boolean isInMenu()
		{
			return true;
		}

		@Override
		public boolean isInToolBar()
		{
			return false;
		}

		@Override
		public int getPreferredMenuLocation()
		{
			return column;
		}

		@Override
		public double getVersion()
		{
			return 1.0;
		}

		@Override
		public String getClassKey()
		{
			// Derived from the column; for example, column 2 gives "folder_edit_2".
			return "folder_edit_" + column;
		}
	}
}
