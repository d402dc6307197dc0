/*
 * Shows the contents of one folder as a sortable, searchable table with Refresh, Restore and
 * Delete buttons below it, and keeps the workspace's current editor and the model's selection in
 * step with the table. initEditorInstance must run first, since it stores the folder that
 * createTableModel and the button setup read. createTableModel picks a recycle-bin model or a
 * plain folder model once and reuses it. Mouse, key and focus listeners on the table route
 * double-clicks to a bottom split and copy the Swing selection into the table model.
 */
package com.zalvevio.persistence.editors;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceUtil;
import com.zalvevio.api.base.persistence.model.RecycleBin;
import com.zalvevio.api.base.persistence.model.RecycleBinRestoreSupport;
import com.zalvevio.api.clc.plugins.editors.table.GeneralTableEditor;
import com.zalvevio.api.clc.plugins.editors.table.TableSorter;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.project.FolderObject;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.api.free.framework.help.HelpFetcher;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 * Besides being the editor, the class listens for focus so the table model's selected rows can be
 * refreshed whenever focus moves.
 */
public final class FolderEditor extends GeneralTableEditor implements FocusListener {
	private static final String[] strings;

	static {
		// Each entry is run through decode once at class load, and the resulting table is read by
		// index throughout the class.
		String[] encoded = {
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			""
		};
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	/**
	 * Reverses the XOR masking applied to the string table.
	 */
	private static String decode(String s) {
		// Each character is XORed with a key picked by its position modulo 5, so the key pattern
		// repeats every five characters; for example index 7 gives 7 % 5 = 2 and key 61.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 95;
				break;
			case 1:
				key = 20;
				break;
			case 2:
				key = 61;
				break;
			case 3:
				key = 85;
				break;
			default:
				key = 120;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning lets equal results share one String instance.
		return new String(chars).intern();
	}

	public static boolean guardFlag;
	/**
	 * Uses the same table entry as getClassKey.
	 */
	private Logger logger = Logger.getLogger(strings[0]);

	private JButton deleteButton = null;

	private JButton restoreButton = null;

	/**
	 * Assigned in initEditorInstance from the first input object and read by model creation,
	 * button setup and getEditingObjects.
	 */
	private FolderObject folder;

	/**
	 * Created lazily by createTableModel and then reused; stays null until that first call.
	 */
	FolderTableModel tableModel;

	/**
	 * Assigned in createModelView and toggled from the folder model's update callback.
	 */
	JButton refreshButton;

	/**
	 * @see com.zalvevio.api.free.editors.framework.EditorInstance#initEditorInstance(com.zalvevio.api.free.workbench.WorkbenchManager,
	 *      com.zalvevio.api.free.datatypes.ClcObject[],
	 *      com.zalvevio.api.free.framework.workspace.Workspace)
	 */
	public void initEditorInstance(WorkbenchManager manager, ClcObject[] input, Workspace space) {
		// The cast needs a FolderObject at index 0; any other type throws ClassCastException and
		// an empty array throws ArrayIndexOutOfBoundsException.
		folder = (FolderObject) input[0];
		this.manager = manager;
		super.initEditorInstance(manager, input, space);
	}

	/**
	 * @see com.zalvevio.api.clc.plugins.editors.table.GeneralTableEditor#selectionMade()
	 */
	protected void selectionMade() {
		super.selectionMade();
		// Deletion is allowed only while the model is not updating; this relies on deleteButton
		// having been built by the model view setup.
		deleteButton.setEnabled(!tableModel.isUpdating());
	}

	/**
	 * @see com.zalvevio.api.free.editors.framework.EditorArea#isDefaultEditor()
	 */
	public boolean isDefaultEditor() {
		return true;
	}

	/**
	 * @see com.zalvevio.api.clc.plugins.editors.table.GeneralTableEditor#createTableModel()
	 */
	protected RepaintableTableModel createTableModel() {
		// Only the first call builds a model, so repeated calls return the same instance.
		if (tableModel == null) {
			// Folders whose container is recycled get the recycle-bin model; all others get a
			// folder model that also drives the Refresh button.
			if (PersistenceUtil.isRecycled(folder.getPersistenceContainer())) {
				tableModel = new RecycleBinTableModel(manager, folder, this);
			} else {
				tableModel = new FolderTableModel(manager, folder, this) {
					private static final long serialVersionUID = 1842123221639877142L;

					protected void onUpdatingChanged(final boolean isUpdating) {
						super.onUpdatingChanged(isUpdating);
						// invokeLater runs the button change and repaint on the Swing event
						// thread, whatever thread reported the change.
						SwingUtilities.invokeLater(new Runnable() {

							public void run() {
								refreshButton.setEnabled(!isUpdating);

								// repaint the editor
								if (panel != null) {
									panel.repaint();
								}

							}

						});
					}
				};
			}
		}
		return tableModel;
	}

	/**
	 * @see com.zalvevio.api.clc.plugins.editors.table.GeneralTableEditor#canEdit(java.lang.Class[])
	 */
	public boolean canEdit(Class[] classes) {
		// we can only edit folders
		if (classes == null) {
			return false;
		}
		// Exactly one class, FolderObject or a subclass, is accepted; zero or several classes
		// return false.
		if (classes.length == 1) {
			return FolderObject.class.isAssignableFrom(classes[0]);
		}
		return false;
	}

	/**
	 * @see com.zalvevio.api.free.editors.framework.EditorArea#getSideTitle()
	 */
	public String getSideTitle() {
		return strings[12];
	}

	/**
	 * @see com.zalvevio.api.free.editors.framework.EditorInstance#getName()
	 */
	public String getName() {
		return strings[14];
	}

	/**
	 * @see com.zalvevio.api.free.editors.framework.EditorInstance#getMenuIcon()
	 */
	public ClcIcon getMenuIcon() {
		return new DefaultClcIcon(strings[11]);
	}

	/**
	 * @see com.zalvevio.api.free.editors.framework.EditorArea#getEditingObjects(boolean)
	 */
	public ClcObject[] getEditingObjects(boolean returnLastSavedState) {
		// The flag is ignored; the result is always the single edited folder.
		return new ClcObject[] {
			folder
		};
	}

	/**
	 * @see com.zalvevio.api.clc.plugins.editors.table.GeneralTableEditor#createModelView()
	 */
	protected JComponent createModelView() {
		// The superclass view is returned as is; this method adds a help key and the button row
		// under the table.
		JComponent comp = super.createModelView();

		HelpBroker broker = manager.getHelpBroker();
		String helpRef = strings[5];
		broker.enableHelpKey(comp, HelpFetcher.fetchHelpReference(helpRef), broker.getHelpSet());

		try {
			// add restore and delete buttons
			restoreButton = new JButton(strings[3]);
			restoreButton.setToolTipText(strings[7]);
			// Restore is enabled only when the folder's container supports restoring from the
			// recycle bin.
			restoreButton.setEnabled(folder.getPersistenceContainer() instanceof RecycleBinRestoreSupport);
			restoreButton.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent event) {
					// Only a null selection is skipped; a non-null empty array still reaches the
					// action.
					if (tableModel.getSelectedRows() != null) {
						RestoreFromTableAction action = new RestoreFromTableAction(table, tableModel);
						action.init(manager);
						action.perform(event);
					}

				}
			});
			String deleteString = strings[1];
			// Inside the recycle bin the delete button gets a different label.
			if (folder.getPersistenceContainer() instanceof RecycleBin) {
				deleteString = strings[2];
			}
			deleteButton = new JButton(deleteString);
			// Starts enabled; selectionMade later disables it while the model is updating.
			deleteButton.setEnabled(true);
			deleteButton.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent event) {
					if (tableModel.getSelectedRows() != null) {
						DeleteFromTableAction action = new DeleteFromTableAction(tableModel);
						action.init(manager);
						action.perform(event);
					}
				}
			});

			// A press gives the clicked component focus and makes this editor the workspace's
			// current editor area.
			addTableListeners(new MouseAdapter() {

				public void mousePressed(MouseEvent e) {
					Component comp = e.getComponent();
					comp.requestFocusInWindow();
					manager.getWorkspaceManager().getCurrentWorkspace().setCurrentEditorArea(FolderEditor.this);
				}

			});

			JPanel buttonPanel = new JPanel();
			refreshButton = new JButton(strings[4]);
			refreshButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					tableModel.refresh();
				}

			});
			buttonPanel.add(refreshButton, strings[9]);
			buttonPanel.add(restoreButton, strings[6]);
			buttonPanel.add(deleteButton, strings[10]);
			addBelowTable(buttonPanel);

			return comp;

		} catch (PersistenceException e) {
			logger.log(Level.SEVERE, strings[8], e);
		}
		return null;
	}

	/**
	 * @see com.zalvevio.api.clc.plugins.editors.table.GeneralTableEditor#createModelView()
	 */
	protected JComponent buildModelView() {
		// The superclass result is discarded and the buttons are added to the panel field instead.
		// Unlike createModelView, there is no Refresh button here, and the help key is put on the
		// panel.
		super.createModelView();

		try {
			// add restore and delete buttons
			restoreButton = new JButton(strings[3]);
			restoreButton.setToolTipText(strings[7]);
			restoreButton.setEnabled(folder.getPersistenceContainer() instanceof RecycleBinRestoreSupport);
			restoreButton.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent event) {
					if (tableModel.getSelectedRows() != null) {
						RestoreFromTableAction action = new RestoreFromTableAction(table, tableModel);
						action.init(manager);
						action.perform(event);
					}

				}
			});
			String deleteString = strings[1];
			if (folder.getPersistenceContainer() instanceof RecycleBin) {
				deleteString = strings[2];
			}
			deleteButton = new JButton(deleteString);
			deleteButton.setEnabled(true);
			deleteButton.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent event) {
					if (tableModel.getSelectedRows() != null) {
						DeleteFromTableAction action = new DeleteFromTableAction(tableModel);
						action.init(manager);
						action.perform(event);
					}
				}
			});

			addTableListeners(new MouseAdapter() {

				public void mousePressed(MouseEvent e) {
					Component comp = e.getComponent();
					comp.requestFocusInWindow();
					manager.getWorkspaceManager().getCurrentWorkspace().setCurrentEditorArea(FolderEditor.this);
				}

			});

			HelpBroker broker = manager.getHelpBroker();
			String helpRef = strings[5];
			broker.enableHelpKey(panel, HelpFetcher.fetchHelpReference(helpRef), broker.getHelpSet());

			JPanel buttonPanel = new JPanel();
			buttonPanel.add(restoreButton, strings[9]);
			buttonPanel.add(deleteButton, strings[10]);
			panel.add(buttonPanel, strings[13]);

			return panel;

		} catch (PersistenceException e) {
			logger.log(Level.SEVERE, strings[8], e);
		}
		return null;
	}

	/**
	 * Adds the caller's listener, a left-double-click handler that opens the row under the
	 * pointer, the folder key listener, and tooltip registration for the table.
	 */
	private void addTableListeners(MouseListener listener) throws PersistenceException {
		table.addMouseListener(listener);

		table.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent e) {
				// Only the left button counts, and only clicks with a count above one open a row.
				if (e.getButton() != MouseEvent.BUTTON1) {
					return;
				}

				if (e.getClickCount() > 1) {
					int row = table.rowAtPoint(e.getPoint());
					openInBottomSplit(row);
				}
			}

		});

		FolderTableKeyListener keyListener = new FolderTableKeyListener(this);
		table.addKeyListener(keyListener);

		// register tooltip manager for the table
		ToolTipManager.sharedInstance().registerComponent(table);
	}

	/**
	 * Converts a view row to a table-model row in two steps, first through the sorter and then
	 * through the search model. For example, if the sorter maps view row 0 to 4 and the search
	 * model maps 4 to 9, the result is 9.
	 */
	protected int toSearchRow(int row) {
		int sortedRow = ((TableSorter) table.getModel()).modelIndex(row);
		int searchRow = searchTableModel.modelIndex(sortedRow);
		return searchRow;
	}

	final void openInBottomSplit(int row) {
		ClcObject obj = tableModel.getObjectAt(toSearchRow(row));
		// The object opens in the workspace's current editor area, which may be another editor;
		// with no current area nothing happens.
		EditorArea cea = getManager().getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea();
		if (cea == null) {
			return;
		}
		cea.doBottomSplit(new ClcObject[] {
			obj
		});
	}

	/**
	 * @see com.zalvevio.api.clc.plugins.editors.table.GeneralTableEditor#getCurrentObjects()
	 */
	public ClcObject[] getCurrentObjects() {
		// A non-empty selection in the model wins; otherwise the superclass decides.
		if (tableModel != null) {
			int[] rows = tableModel.getSelectedRows();
			if (rows != null && rows.length > 0) {
				return tableModel.getSelectedObjects();
			}
		}
		return super.getCurrentObjects();
	}

	/**
	 * @see com.zalvevio.api.clc.plugins.editors.table.GeneralTableEditor#cleanupInner()
	 */
	protected void cleanupInner() {
		// The null check covers editors whose model was never created.
		super.cleanupInner();
		if (tableModel == null) {
			return;
		}
		tableModel.cleanup();
	}

	/**
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	public void focusGained(FocusEvent arg0) {
		// Gaining and losing focus both resync, so the model matches the table after either event.
		syncSelection();

	}

	private void syncSelection() {
		// Unlike toSearchRow, only the sorter mapping is applied before the rows are handed to the
		// model.
		int[] selSearchRows = table.getSelectedRows();
		int[] selRows = new int[selSearchRows.length];
		for (int i = 0; i < selRows.length; i++) {
			selRows[i] = sorter.modelIndex(selSearchRows[i]);
		}
		if (tableModel == null) {
			return;
		}
		tableModel.setSelectedRows(selRows);

	}

	/**
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	public void focusLost(FocusEvent arg0) {
		syncSelection();
	}

	/**
	 * @see com.zalvevio.api.free.framework.op.OperationFactory#getVersion()
	 */
	public double getVersion() {
		return 1.0;
	}

	/**
	 * @see com.zalvevio.api.free.framework.op.OperationFactory#getClassKey()
	 */
	public String getClassKey() {
		// Same entry as the logger name.
		return strings[0];
	}

	/**
	 * @see com.zalvevio.api.clc.plugins.editors.table.GeneralTableEditor#getClcHelpId()
	 */
	public String getClcHelpId() {
		return strings[5];
	}

	/**
	 * @see com.zalvevio.api.free.framework.op.OperationFactory#getPreferredLocation()
	 */
	public int getPreferredLocation() {
		return 28;
	}

}
