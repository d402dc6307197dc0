/*
 * Builds a modal command finder. execute gathers the enabled, non-help actions from the top action
 * groups into the shared actions list. ActionTableModel shows that list as icon, name, description
 * and group-path columns, and a SearchTableModel filters it as the user types. Enter or a
 * double-click closes the dialog and runs the chosen row through performSelectedAction, which maps
 * the view row back to the actions list. The last search text is kept in a static field and
 * restored the next time the dialog opens, and display strings come from the strings table that
 * msg fills in the static initializer.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.clc.plugins.editors.table.SearchTableModel;
import com.zalvevio.api.clc.plugins.editors.table.SearchTableTextField;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.gui.components.ClcTable;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.help.AbstractPluginHelpAction;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Action that opens a dialog for finding commands by name and running the chosen one.
 */
public class FinderAction extends ClcAction{
	private static final long serialVersionUID = -3314119315363420817L;
	/**
	 * Set once in the static initializer from a single msg call with step 7, which writes its slot
	 * and does not chain further.
	 */
	public static final String PLUGIN_GROUP;

	@Override
	public boolean appliesTo(Class<?>[] classes) {
		return true;
	}

	protected void execute(final ActionEvent e) {
		// The list is rebuilt on every run so that enabled state matches the moment the dialog
		// opens; it is cleared first because the table model reads it directly.
		actions.clear();
		Collection<ActionGroup> topLevelActions = StaticActionGroupDefinitions.getTopActionGroups();

		boolean shouldAdd = false;

		// Add the actions of the group with the wanted key first
		for (ActionGroup actionGroup : topLevelActions){
			// Only groups whose class key equals strings[5] are collected here; shouldAdd is
			// reassigned for each group, not accumulated.
			shouldAdd = actionGroup.getClassKey().equals(strings[5]);
			if (shouldAdd) 
				collectActions(actionGroup, actions);			
		}

		//Sort by menu location
		Collections.sort(actions, new Comparator<ActionEntry>() {
			@Override
			public int compare(ActionEntry a1, ActionEntry a2) {
				// Orders by group menu location, then by action menu location, then by name. For
				// example, actions in groups at locations 10 and 20 are ordered by group alone,
				// whatever their own locations are.
				int first = ((Integer)a1.group.getPreferredMenuLocation()).compareTo(a2.group.getPreferredMenuLocation());
				// Same group? Order by all
				if (first == 0) {
					first = ((Integer)a1.action.getPreferredMenuLocation()).compareTo(a2.action.getPreferredMenuLocation());
					if (first == 0){
						first = a1.action.getName().compareTo(a2.action.getName());						
					}
				}
				return first;
			}
		});

		// Add any other actions
		for (ActionGroup actionGroup : topLevelActions){
			// These entries are appended after the sort, so they keep collection order and always
			// follow the sorted entries of the matching group.
			if (!actionGroup.getClassKey().equals(strings[5])) 
				collectActions(actionGroup, actions);
		}

		// Data in table model
		searchModel = new SearchTableModel(tableModel) {
			private static final long serialVersionUID = 1L;

			@Override
			public void search(String filterText) {
				Edt.assertOn();
				// A search that is already running makes new input be ignored rather than queued.
				if (searchInProgress) return;
				// Null or blank text clears the stored search string and resets the filter so all
				// rows show. Other text is trimmed and lowercased before FinderSearchStrategy
				// runs, so "  Align " becomes "align".
				if (filterText == null) {
					currentSearchString = null;
					reset();
					return;
				}
				String s = filterText.trim();
				if (s.length() != 0) {
					currentSearchString = filterText.trim().toLowerCase();
					search(new FinderSearchStrategy(this));
				} else {
					currentSearchString = null;
					reset();
				}
			}
		};
		// table for model
		final ClcTable table = new ClcTable(searchModel);
		// The dialog is created before the listeners below so they can dispose it; confirm lets
		// the superclass close it first and then runs the selected row.
		final ClcDialog dialog = new ClcDialog(this.manager.getMainFrame(), strings[4], strings[2], null) {
			private static final long serialVersionUID = -3603141858527243976L;

			@Override
			protected void confirmPressed() {
				super.confirmPressed();
				performSelectedAction(table, e);
			};
			@Override
			protected void cancelPressed() {
				super.cancelPressed();
			};
		};
		table.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent event) {
				// Enter disposes the dialog before the action runs; any other key returns without
				// doing anything.
				if (event.getKeyCode() == KeyEvent.VK_ENTER) {
					dialog.dispose();
				} else return;
				performSelectedAction(table, e);
			}

		});
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				super.mouseClicked(event);
				// Only double-clicks run an action; a single click just changes the selection.
				if (event.getClickCount() == 2) {
					dialog.dispose();
				} else return;
				performSelectedAction(table, e);
			}
		});
		JPanel center = new JPanel();
		center.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		JTextField searchField = new SearchTableTextField(new SearchTableTextField.SearchStrategy() {
			@Override
			public void search(String t) {
				FinderAction.this.searchModel.search(t);
			}
		}, 10);
		searchField.addKeyListener(new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent event) {
				super.keyReleased(event);
				// Down arrow moves focus to the table and selects the first row; invokeLater
				// defers this until the current key event has finished.
				if (event.getKeyCode() == KeyEvent.VK_DOWN) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							table.requestFocus();
							table.getSelectionModel().setSelectionInterval(0, 0);
						}
					});
				}
			}
		});
		table.setRowHeight(30);
		table.addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent event) {
			}

			@Override
			public void focusGained(FocusEvent event) {
				// Selects row 0 on focus only when nothing is selected and rows exist, so an
				// existing selection is kept and an empty table is left alone.
				if (table.getSelectedRow() != -1 || table.getRowCount() <= 0) return;
				table.changeSelection(0, 0, false, false);
			}

		});
		// Row 0 holds the search field with no vertical weight, so row 1's scroll pane, with
		// weighty 1, takes all extra height.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		center.add(searchField, gridBagConstraints);

		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		center.add(new JScrollPane(table), gridBagConstraints);

		// Column 0 holds icons and is capped at 40 pixels; the path column gets twice the name
		// column's preferred width.
		table.getColumnModel().getColumn(0).setMaxWidth(40);
		table.getColumnModel().getColumn(3).setPreferredWidth(table.getColumnModel().getColumn(1).getPreferredWidth() * 2);
		dialog.setComponent(center);
		dialog.setSize(640,400);
		dialog.setTitle(strings[3]);
		dialog.setLocationRelativeTo(this.manager.getMainFrame());
		dialog.setModal(true);

		searchField.addFocusListener(new FocusListener() {
			// firstFocus makes the restore happen once per dialog, so later focus returns don't
			// overwrite what the user typed.
			boolean firstFocus = true;

			@Override
			public void focusLost(FocusEvent event) {
			}

			@Override
			public void focusGained(FocusEvent event) {
				if (!firstFocus) return;
				searchField.setText(lastSearchText);
				searchField.requestFocus();
				searchField.selectAll();
				firstFocus = false;
			}

		});
		// The dialog is modal, so setVisible blocks until it closes; that is why the search text
		// can be saved right after this call.
		dialog.setVisible(true);
		lastSearchText = searchField.getText();
	}

	/**
	 * Runs the action for the selected view row after converting it to an index in actions through
	 * searchModel; a selection outside the current row count is not used.
	 */
	private void performSelectedAction(JTable table, ActionEvent event) {
		int selectedRow = table.getSelectedRow();
		if (selectedRow >= 0 && selectedRow < searchModel.getRowCount()) {
			int modelIndex = searchModel.modelIndex(selectedRow);
			((Action) actions.get(modelIndex).action).actionPerformed(event);
			return;
		}
		// A single remaining row is run even without a selection
		if (table.getRowCount() == 1) {
			((Action) actions.get(searchModel.modelIndex(0)).action).actionPerformed(event);
		}
	}

	/**
	 * Walks the group tree depth first, adding a group's own qualifying actions before descending
	 * into its child groups; a group with no contained action list is only descended into.
	 */
	private void collectActions(ActionGroup actionGroup, List<ActionEntry> allActions) {
		List<ActionGroup> search = null;
		List<ClcAction> actions = actionGroup.getContainedActions();
		if (actions == null) {
			search = actionGroup.getChildGroups();
		} else {
			for (ClcAction action : actions) {
				boolean include = action.isEnabled();
				// Help actions are left out even when they are enabled.
				include &= !(action instanceof AbstractPluginHelpAction);				
				
				if (include){
					ActionEntry entry = new ActionEntry();
					entry.action = action;
					entry.group = actionGroup;
					allActions.add(entry);
				}
			}
			search = actionGroup.getChildGroups();
		}
		for (ActionGroup subgroup : search) {
			collectActions(subgroup, allActions);
		}
	}

	private List<ActionEntry> actions = new ArrayList<ActionEntry>();
	private ActionTableModel tableModel = new ActionTableModel();
	private SearchTableModel searchModel;

	/**
	 * Pairs an action with the group it was found in; the group drives both the sort order and the
	 * path column.
	 */
	private static class ActionEntry {
		public ClcAction action;
		public ActionGroup group;
		private String path;

		public String getPath() {
			// The path is built on first request and cached for later calls.
			if (path == null) {
				path = buildPath(group).toString();
			}
			return path;
		}

		/**
		 * Recurses toward the root and stops at null or at TOOLBOX_TOP_GROUP, which is left out
		 * itself; names come out root first. For a chain TOOLBOX_TOP_GROUP, Tools, Align, getPath
		 * yields "[Tools, Align]" from List.toString.
		 */
		private List<String> buildPath(ActionGroup group) {
			if (group == null) return new ArrayList<String>();
			List<String> list = new ArrayList<String>();
			if (group == StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP) return list;
			list.addAll(buildPath(group.getParentGroup()));
			list.add(group.getName());
			return list;
		}
	}

	public ClcIcon createIcon() {
		return new DefaultClcIcon(strings[7]);
	}

	@Override
	public String getClassKey() {
		return strings[0];
	}

	/**
	 * Get the name of this action.
	 * @return the name of the action
	 */
	@Override
	public String getName() {
		return strings[1];
	}
	
	/**
	 * Return the version of this action
	 * @return the version of this action
	 */
	@Override
	public double getVersion() {
		return 1.0;
	}

	@Override
	public void init(WorkbenchManager manager) {
		super.init(manager);
		this.manager = manager;
		// Adding 1 to the menu shortcut mask sets the Shift bit, since InputEvent.SHIFT_MASK is 1,
		// so the shortcut is the menu key plus Shift plus T.
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_T, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()+1));
		StaticActionGroupDefinitions.VIEW_MAXIMIZE_GROUP.addAction(this);
	}
	
	@Override
	public int getPreferredMenuLocation() {
		return 0;
	}

	public boolean isInToolBar() {
		return false;
	}

	@Override
	public boolean isInMenu() {
		return true;
	} 
	
	public JComponent getToolbarComponent() {
		return null;
	}
	
	/**
	 * Reads rows live from the outer actions list, so it shows whatever execute last collected.
	 * Its column names come from this class's own strings table, which shadows the outer one.
	 */
	private class ActionTableModel extends AbstractTableModel {
		private static final long serialVersionUID = -4141446212961774661L;
		private String[] columnNames = {strings[3], strings[2], strings[1], strings[0]};

		@Override
		public int getColumnCount() {
			return columnNames.length;
		}

		@Override
		public Class<?> getColumnClass(int column) {
			return column == 0 ? Icon.class : String.class;
		}

		@Override
		public String getColumnName(int n) {
			return columnNames[n];
		}

		@Override
		public int getRowCount() {
			return actions.size();
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			ActionEntry entry = actions.get(rowIndex);
			switch (columnIndex) {
			case 0: return entry.action.getIcon();
			case 1: return entry.action.getName();
			case 2: {
				String desc = entry.action.getToolTip();
				// The description column is blank when the tooltip only repeats the name.
				if (desc.equals(entry.action.getName())) return "";
				return entry.action.getToolTip();
			}
			case 3: return entry.getPath();
			}
			return null;
		}

		private static final String[] strings;
		static {
			// The chain fills all four slots in order: step -1 writes index 0 and calls step 0 for
			// index 1, steps 1 and 2 then write indexes 2 and 3, and step 2 stops.
			String[] decodedStrings = new String[4];
			msg(decodedStrings, 0, "", -1);
			strings = decodedStrings;
		}

		// XOR-decodes one string into target[index], then continues with the next one
		private static void msg(String[] target, int index, String encoded, int step) {
			char[] chars = encoded.toCharArray();
			int position = 0;
			while (position < chars.length) {
				char key;
				// Each character is XORed with one of five keys chosen by its position modulo 5,
				// so the key pattern repeats every five characters.
				switch(position % 5) {
				case 0:
					key = 49;
					break;
				case 1:
					key = 66;
					break;
				case 2:
					key = 70;
					break;
				case 3:
					key = 69;
					break;
				default:
					key = 82;
					break;
				}
				chars[position] = (char) (key ^ chars[position]);
				position++;
			}

			// Interning makes equal decoded strings share a single instance.
			String decoded = new String(chars).intern();

			switch(step) {
			case 0: target[index] = decoded;
			msg(target, 2, "", 1);
			break;
			case 1: target[index] = decoded;
			msg(target, 3, "", 2);
			break;
			case 2: target[index] = decoded; break;
			default: target[index] = decoded;
			msg(target, 1, "", 0);
			}
			return;
		}
		
	}
	
	public static String lastSearchText = "";
	private static final String[] strings;
	static {
		// PLUGIN_GROUP is decoded with step 7, which writes one slot and stops. The main table
		// then chains from step -1 through step 6, filling indexes 0 to 7 in order.
		String[] groupName = new String[1];
		msg(groupName, 0, "", 7);
		PLUGIN_GROUP = groupName[0];
		String[] decodedStrings = new String[8];
		msg(decodedStrings, 0, "", -1);
		strings = decodedStrings;
	}
	// XOR-decodes one string into target[index], then continues with the next one
	private static void msg(String[] target, int index, String encoded, int step) {
		char[] chars = encoded.toCharArray();
		int position = 0;
		while (position < chars.length) {
			char key;
			switch(position % 5) {
			case 0:
				key = 112;
				break;
			case 1:
				key = 64;
				break;
			case 2:
				key = 35;
				break;
			case 3:
				key = 64;
				break;
			default:
				key = 84;
				break;
			}
			chars[position] = (char) (key ^ chars[position]);
			position++;
		}

		String decoded = new String(chars).intern();

		switch(step) {
		case 0: target[index] = decoded;
		msg(target, 2, "", 1);
		break;
		case 1: target[index] = decoded;
		msg(target, 3, "", 2);
		break;
		case 2: target[index] = decoded;
		msg(target, 4, "", 3);
		break;
		case 3: target[index] = decoded;
		msg(target, 5, "", 4);
		break;
		case 4: target[index] = decoded;
		msg(target, 6, "", 5);
		break;
		case 5: target[index] = decoded;
		msg(target, 7, "", 6);
		break;
		case 6: target[index] = decoded; break;
		case 7: target[index] = decoded; break;
		default: target[index] = decoded;
		msg(target, 1, "", 0);
		}
		return;
	}
}
