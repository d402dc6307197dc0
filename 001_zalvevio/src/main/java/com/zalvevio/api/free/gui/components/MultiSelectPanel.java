/*
 * A Swing panel that lets the user pick objects from a row of navigator tabs and collects them in
 * a table on the right. The constructor creates one navigator per registered navigator class and
 * gives each the panel restrictor combined with the global restrictor. Each navigator hands its
 * launched objects to addObjects, which skips duplicates and rejected items before adding rows. An
 * add button launches the current navigator selection, while a remove button or a row double-click
 * removes the selected rows, and a batch checkbox swaps in a restrictor that accepts folders only.
 * Navigator user states are kept in a static map shared by every panel, and cleanup detaches the
 * panel's listener from its navigators.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.UsageCache;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceUtil;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.project.FolderObject;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.framework.navigation.NavigatorListener;
import com.zalvevio.api.free.framework.navigation.NavigatorObjectLauncher;
import com.zalvevio.api.free.gui.components.tabs.NavigatorTabs;
import com.zalvevio.api.free.gui.dialog.BusyWindow;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.ClcIconButton;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.gui.icon.SimpleClcIcon;
import com.zalvevio.api.free.wizard.stat.WizardStep;
import com.zalvevio.api.free.wizard.stat.WizardStepComponent;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class MultiSelectPanel extends JPanel implements WizardStepComponent, Cleanupable {

	private static final long serialVersionUID = -6786207931172429638L;
	private final WorkbenchManager manager;
	private final String label;
	/**
	 * Active restrictor, read by checkSelectedObjects, verifySelection, getCombinedRestrictor and
	 * the warning texts; while batch mode is ticked it is the folders-only restrictor.
	 */
	private MultiSelectRestrictor restrictor;
	/**
	 * Holds the restrictor in effect before batch mode was ticked, so unticking can restore it;
	 * OnlyContainersRestrictor.showContainer also delegates to it.
	 */
	private MultiSelectRestrictor originalRestrictor;
	private PersistenceStructureTable objectTable = null;
	private final NavigatorListener navigatorListener;
	private final JLabel selectionLabel;
	private final JLabel warningLabel;
	/**
	 * The static texts array further down is filled at class load, before any instance field
	 * initialiser runs, so texts[4] is already available here.
	 */
	private final JCheckBox batchBox = new JCheckBox(texts[4]);
	private final boolean canDoBatch = false;
	private ClcObject[] initialElements;
	private NavigatorTabs navigatorTabs;
	/**
	 * Set by cleanup; once true, checkSelectedObjects returns false, so the add button can no
	 * longer be enabled.
	 */
	private boolean isCleanedUp = false;
	private boolean storeNavigatorStates = false;


	/**
	 * Copies each navigator's current user state into the shared static map under its class key,
	 * so the next panel's constructor restores it instead of the workspace state; does nothing
	 * unless the panel was built with storeNavigatorStates true.
	 */
	protected void storeNavigatorStates() {
		if(!storeNavigatorStates)
			return;
		for(Navigator n : navigatorTabs.getNavigators()){
			String classKey = n.getClassKey();
			putNavigatorUserState(classKey, n.getUserState());
		}
	}

	/**
	 * The checkbox starts hidden; revalidate is needed so the bottom row of the layout is
	 * recomputed when it appears or disappears.
	 */
	public final void applyBatchOption(boolean batchOption) {
		batchBox.setVisible(batchOption);
		revalidate();
		repaint();
	}

	public final boolean isInBatchMode() {
		return batchBox.isSelected();
	}



	/**
	 * One map for all panels, keyed by navigator class key; entries stay until
	 * clearNavigatorUserStates is called and override the workspace state in every later
	 * constructor.
	 */
	private static Map<String, Serializable> userStateMap = new HashMap<String, Serializable>();

	public static void putNavigatorUserState(String key, Serializable state) {
		userStateMap.put(key, state);
	}

	public static boolean containsNavigatorUserState(String key) {
		return userStateMap.containsKey(key);
	}

	public static Serializable getNavigatorUserState(String key) {
		return userStateMap.get(key);
	}

	/**
	 * After clearing, newly built panels fall back to the workspace navigator states.
	 */
	public static void clearNavigatorUserStates() {
		userStateMap.clear();
	}

	/**
	 * Delegates with storeNavigatorStates set to true.
	 */
	public MultiSelectPanel(WorkbenchManager manager,
			MultiSelectRestrictor restrictor, String label) {
		this(manager,restrictor,label,true);
	}

	/**
	 * The boolean given here is passed on as addDefaultElement, with storeNavigatorStates false.
	 */
	public MultiSelectPanel(WorkbenchManager manager, boolean immediateInit,
			MultiSelectRestrictor restrictor, String label) {
		this(manager,immediateInit,restrictor,label,false);
	}

	/**
	 * The scheduler is queued on the event thread, so it runs only after construction has finished
	 * and the panel is fully built.
	 */
	public MultiSelectPanel(WorkbenchManager manager, boolean addDefaultElement,
			MultiSelectRestrictor restrictor, String label, boolean storeNavigatorStates) {
		this(manager,restrictor,label,storeNavigatorStates);
		if(addDefaultElement) {
			SwingUtilities.invokeLater(new MultiSelectCurrentObjectsScheduler(this, manager));
		}

	}

	/**
	 * Resets every navigator to the current workspace's state, ignoring anything in the static
	 * map.
	 */
	void setNavigatorUserStateFromCurrentWorkspace() {
		for(Navigator n : navigatorTabs.getNavigators()) {

			String classKey = n.getClassKey();
			Serializable userState = manager.getWorkspaceManager().getCurrentWorkspace().getNavigator(classKey).getUserState();
			n.setUserState(userState);

		}
	}

	public MultiSelectPanel(WorkbenchManager manager,
			MultiSelectRestrictor restrictor, String label,
			boolean storeNavigatorStates) {
		super();
		// The listener is an instance field, and field initialisers run right after super(), so it
		// is already non-null when it is registered here.
		GlobalRestrictionManager.notifyWhileActive(globalObjectRestrictionListener);
		this.manager = manager;
		this.storeNavigatorStates = storeNavigatorStates;
		this.restrictor = restrictor;
		this.label = label;
		warningLabel = new JLabel();
		warningLabel.setFont(warningLabel.getFont().deriveFont(Font.BOLD));
		setLayout(new GridBagLayout());
		DefaultClcIcon removeIcon = new DefaultClcIcon(texts[1]);

		DefaultClcIcon newIcon = new DefaultClcIcon(texts[0]);
		// Starts disabled; tabChanged and updateAddButton enable it once the current navigator
		// selection passes checkSelectedObjects(false).
		addButton = new ClcIconButton("", newIcon, true);
		addButton.setToolTipText(texts[6]);
		addButton.setEnabled(false);
		JButton removeButton = new ClcIconButton("", removeIcon, true);
		removeButton.setToolTipText(texts[5]);

		JLabel top = new JLabel(this.label);
		top.setFont(top.getFont().deriveFont(18f));

		// Double-clicking a row calls remove, which drops every selected row; the clicked row
		// index itself is not used.
		objectTable = new PersistenceStructureTable(manager,texts[3]){

			private static final long serialVersionUID = -1972222443414266404L;

			@Override
			protected void rowDoubleClicked(int row) {
				MultiSelectPanel.this.remove();
			}

		};

		// The tiny preferred and minimum sizes let the GridBag weights, not the content, decide
		// how the width is split between the tabs and the table.
		objectTable.setPreferredScrollableViewportSize(new Dimension(25,25));
		JScrollPane scrollPane = new JScrollPane(objectTable);
		scrollPane.setMinimumSize(new Dimension(25,25));
		JLabel nextLabel = new JLabel(texts[7]);

		selectionLabel = new JLabel();
		// Must come after objectTable is created, because the label shows its row count.
		updateSelectionLabel();

		// Only type changes matter; they can alter whether the add button applies, so
		// currentObjectsChanged is left empty.
		navigatorListener = new NavigatorListener() {

			public void currentObjectTypesChanged(final Class[] types,
					Class[] selectedObjectTypes) {
				// update the add button only after the already queued events have been handled
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						SwingUtilities.invokeLater(new Runnable() {

							public void run() {
								updateAddButton();
							}
						});
					}
				});
			}

			public void currentObjectsChanged(
					ClcObject[] objects, ClcObject[] selectedObjects) {
			}

		};
		// Switching tabs re-checks the add button against the newly selected navigator.
		navigatorTabs = new NavigatorTabs() {

			private static final long serialVersionUID = 1783260160415773664L;

			@Override
			protected void tabChanged() {
				super.tabChanged();
				addButton.setEnabled(checkSelectedObjects(false));
			}

			@Override
			public Dimension getMinimumSize() {
				return new Dimension(25,25);
			}

			@Override
			public Dimension getPreferredSize() {
				return new Dimension(25,25);
			}
		};
		// Built once for the initial navigators; updateNavigatorTabsTypeRestrictor later replaces
		// it when the global restriction changes.
		MultiSelectRestrictor combinedRestrictor = new AndAppendableMultiSelectRestrictor(restrictor,GlobalRestrictionManager.getRestrictor());
		Collection navigators = manager.getNavigationManager().getNavigatorClasses();
		// A single instance reused on every batch toggle; it is final so the checkbox listener can
		// capture it.
		final OnlyContainersRestrictor onlyContainerRestrictor = new OnlyContainersRestrictor();
		for(Iterator i=navigators.iterator(); i.hasNext();) {
			Class c = (Class) i.next();
			try{
				// Reflective creation needs an accessible no-argument constructor; if it fails,
				// the stack trace is printed and that navigator is simply left out.
				Navigator nav = (Navigator) c.newInstance();
				nav.init(manager);
				nav.setDialogContext(true);
				nav.setTypeRestrictor(combinedRestrictor);


				// Instead of opening objects, launching from a navigator (including through the
				// add button's launchCurrentObjects) adds them to the table; canLaunchContainers
				// returning true lets folders be launched and added too.
				nav.setObjectLauncher(new NavigatorObjectLauncher() {

					public void launchObjects(ClcObject[] objects) {
						addObjects(objects);
					}


					public boolean canLaunchContainers() {
						return true;
					}

				});
				navigatorTabs.addNavigator(nav);
				// The table's context menu is wired only when exactly one navigator class exists,
				// since the popup action needs a single navigator to select in.
				if(navigators.size() == 1) {
					objectTable.addMouseListener(new MouseListener() {

						public void mouseReleased(MouseEvent e) {
							// Depending on the platform, the popup trigger arrives on press or on
							// release, so both handlers check it; selecting the row under the
							// pointer first ensures handlePopupTrigger sees exactly one selected
							// structure.
							boolean showPopup = e.isPopupTrigger();
							if (!showPopup)
								return;
							int row = objectTable.rowAtPoint(new Point(
									e.getX(), e.getY()));
							objectTable.getSelectionModel()
							.setSelectionInterval(row, row);

							handlePopupTrigger(e, nav);
						}

						public void mousePressed(MouseEvent e) {
							boolean showPopup = e.isPopupTrigger();
							if (!showPopup)
								return;
							int row = objectTable.rowAtPoint(new Point(
									e.getX(), e.getY()));
							objectTable.getSelectionModel()
							.setSelectionInterval(row, row);

							handlePopupTrigger(e, nav);
						}

						public void mouseExited(MouseEvent e) {
						}

						public void mouseEntered(MouseEvent e) {
						}

						public void mouseClicked(MouseEvent e) {
						}
					});
				}
				// Use the workspace data by default, but prefer a
				// stored user state for this navigator if there is one
				String classKey = nav.getClassKey();
				Serializable userState = manager.getWorkspaceManager(
						).getCurrentWorkspace().getNavigator(classKey)
						.getUserState();
				if(containsNavigatorUserState(classKey)) {
					userState = getNavigatorUserState(classKey);
				}

				nav.setUserState(userState);
				nav.addNavigatorListener(navigatorListener);
			}
			catch(InstantiationException e) {
				e.printStackTrace();
			}
			catch(IllegalAccessException f) {
				f.printStackTrace();
			}
		}
		// Relies on at least one navigator having been added above.
		navigatorTabs.select(0);
		batchBox.setVisible(false);
		batchBox.setToolTipText(texts[2]);
		// Ticking saves the current restrictor, empties the selection, then switches to
		// folders-only; unticking restores the saved restrictor and then empties the selection.
		// Either way, the add button is re-evaluated against the new restrictor.
		batchBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				// in here set the restrictor accordingly
				if(isInBatchMode()){
					originalRestrictor = MultiSelectPanel.this.restrictor;
					setSelectedObjects(new String[0]);
					MultiSelectPanel.this.restrictor = onlyContainerRestrictor;
				}
				else {
					MultiSelectPanel.this.restrictor = originalRestrictor;
					setSelectedObjects(new String[0]);
				}
				updateAddButton();
			}
		});

		// Grid: column 0 holds the tabs, column 1 the buttons, column 2 the table; row 0 the
		// labels, rows 1–2 the tabs and table, and row 3 the checkbox and warning across all three
		// columns.
		add(nextLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 0), 0, 0));
		add(selectionLabel, new GridBagConstraints(2, 0, 1, 1, 0.5, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 0), 0, 0));
		add(
				navigatorTabs,
				new GridBagConstraints(0, 1, 1, 2, 1.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(5, 5, 5, 0), 0, 0));
		add(scrollPane, new GridBagConstraints(2, 1, 1, 2, 0.5, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(
						5, 5, 5, 5), 0, 0));

		// Add is anchored SOUTH in row 1 and remove NORTH in row 2, each with weighty 0.5, so the
		// pair meets at the vertical centre between the tabs and the table.
		add(addButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.5,
				GridBagConstraints.SOUTH, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 0), 0, 0));
		add(removeButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.5,
				GridBagConstraints.NORTH, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 0), 0, 0));
		Box bottomBox = Box.createHorizontalBox();
		bottomBox.add(batchBox);
		bottomBox.add(warningLabel);
		add(bottomBox, new GridBagConstraints(0, 3, 3, 1, 1.5, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0), 0, 0));

		addButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				add();
			}
		});

		removeButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				remove();
			}
		});
		// request the focus only after the already queued events have been handled
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						SwingUtilities.invokeLater(new Runnable() {

							public void run() {
								navigatorTabs.requestFocus();
							}
						});
					}
				});
			}
		});
	}
	boolean resultsReady = false;

	/**
	 * Pair with deRegister: it registers these tabs with the current workspace as its temporary
	 * navigator tabs.
	 */
	public void register() {
		manager.getWorkspaceManager().getCurrentWorkspace().registerTemporaryNavigatorTabs(
				navigatorTabs);
	}

	public void deRegister() {
		manager.getWorkspaceManager().getCurrentWorkspace().deRegisterTemporaryNavigatorTabs();
	}

	@Override
	public void cleanup() {
		for(Navigator n : navigatorTabs.getNavigators())
			n.removeNavigatorListener(navigatorListener);
		navigatorTabs.cleanup();
		isCleanedUp = true;

	}

	private void updateSelectionLabel() {
		// With three rows, for example, the text is texts[8] followed by "3".
		selectionLabel.setText(texts[8] + objectTable.getRowCount() + "");
	}

	private JButton addButton;

	/**
	 * Shows a one-item popup only when a navigator is given and exactly one row is selected. The
	 * structures are captured now, so the action selects that row's structure in the navigator
	 * even if the table selection changes before it runs.
	 */
	private void handlePopupTrigger(MouseEvent e, final Navigator nav) {
		final PersistenceStructure[] structs = objectTable
		.getSelectedStructures();

		if (nav == null)
			return;
		if (structs == null || structs.length != 1)
			return;
		JPopupMenu popup = new ClcPopupMenu();

		ClcAction act = new ClcAction() {

			private static final long serialVersionUID = 1673189985595539157L;

			private static final String[] texts = new String[] {
				MultiSelectPanel.decode("", 3, 119, 36, 68, 89),
				MultiSelectPanel.decode("", 3, 119, 36, 68, 89),
				MultiSelectPanel.decode("", 3, 119, 36, 68, 89)
			};

			protected ClcIcon createIcon() {
				return new DefaultClcIcon(texts[1]);
			}

			@Override
			public boolean appliesTo(Class<?>[] selectedObjectTypes) {
				return true;
			}

			@Override
			public String getName() {
				return texts[0];
			}

			@Override
			public int getPreferredMenuLocation() {
				return 0;
			}

			@Override
			public boolean isInToolBar() {
				return false;
			}

			@Override
			public boolean isInMenu() {
				return true;
			}

			public double getVersion() {
				return 0;
			}

			@Override
			public String getClassKey() {
				return texts[2];
			}

			@Override
			protected void execute(ActionEvent ae) {
				PersistenceStructure s = structs[0];
				if (s != null) {
					nav.setSelectedStructure(s);
				}
			}
		};
		act.init(manager);
		popup.add(act);
		popup.show(objectTable, e.getX(), e.getY());
	}

	/**
	 * Shows the message in red, with a trailing space appended, next to the batch checkbox;
	 * clearWarningAndErrorLabel hides it again.
	 */
	public final void showWarning(String message) {
		warningLabel.setVisible(true);
		warningLabel.setForeground(Color.red);
		warningLabel.setText(message + " ");
		warningLabel.setIcon(IconLoader.loadIcon(null));
	}

	/**
	 * Hides the label and swaps in the empty icon so no stale icon remains when it is shown again.
	 */
	private void clearWarningAndErrorLabel() {
		warningLabel.setVisible(false);
		warningLabel.setText("");
		warningLabel.setIcon(EmptyIcon.getInstance());
	}

	/**
	 * True when the navigator reports no types, or when at least one non-null type's structure is
	 * accepted by the restrictor, given the objects already in the table. With folderIsObject,
	 * folder types count even if rejected: types [FolderObject, null] with a restrictor that
	 * rejects all gives false for false and true for true. Expects currentStructures to have at
	 * least as many entries as the types array.
	 */
	private boolean checkSelectedObjects(boolean folderIsObject) {

		if(isCleanedUp)
			return false;
		ClcObject[] selectedObjects = getSelectedObjects();
		PersistenceStructure[] currentStructures = navigatorTabs
		.getSelectedNavigator().getCurrentPersistenceStructures();

		Class[] currentObjectTypes = navigatorTabs.getSelectedNavigator()
		.getCurrentObjectTypes();

		if( currentObjectTypes == null )
			return true;
		ArrayList tmp = new ArrayList();
		for (int i = 0; i < currentObjectTypes.length; i++) {
			Class c = currentObjectTypes[i];
			PersistenceStructure struct = currentStructures[i];
			if( c != null ){
				boolean ok = restrictor.persistenceStructureSelected(selectedObjects, struct);
				if( !ok && !(folderIsObject && c == FolderObject.class)){
					continue;
				}
				tmp.add( c );
			}
		}
		if( tmp.size() > 0 )
			return true;
		return false;
	}

	/**
	 * Shows a wait cursor around launchCurrentObjects, whose launched objects reach addObjects
	 * through the launcher set in the constructor; the previous cursor is restored when the call
	 * returns.
	 */
	private synchronized void add() {
		// Open elements from selected tab
		Cursor c = getCursor();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Navigator n = navigatorTabs.getSelectedNavigator();
		n.launchCurrentObjects();
		setCursor(c);
	}

	/**
	 * Called after additions, removals and setSelectedObjects; for additions and removals it is
	 * queued on the event thread.
	 */
	protected void selectionChanged() {
		// Hook for subclasses
	}

	/**
	 * Null objects raise an error dialog and are skipped, and objects already present by id are
	 * skipped. Folders are judged by their persistence container and other objects by their object
	 * holder, and each must pass both persistenceStructureSelected and canAddObject of the
	 * combined restrictor. The check reads the table again for every object, so earlier additions
	 * in the same call count.
	 */
	final void addObjects(ClcObject[] objectsAdd) {



		if (objectsAdd == null)
			return;
		List<ClcObject> addAllObjects = new ArrayList<ClcObject>();
		// Cleared first so only rejections from this call are shown; if several are rejected, the
		// last warning stays.
		clearWarningAndErrorLabel();
		for(ClcObject object : objectsAdd) {
			if (object == null) {
				ClcMessages.showError(this, texts[9], texts[10]);
			}
			if (object == null || isContained(object))
				continue;
			// Rebuilt for each object, so it always reflects the current restrictor, including the
			// folders-only one in batch mode.
			MultiSelectRestrictor combinedRestrictor = this.getCombinedRestrictor();
			PersistenceStructure s = null;
			if(object instanceof FolderObject)
				s = ((FolderObject)object).getPersistenceContainer();
			else
				s = object.getObjectHolder();


			if (combinedRestrictor.persistenceStructureSelected(getSelectedObjects(), s)) {
				if( combinedRestrictor.canAddObject( getSelectedObjects(), object )){
					objectTable.addObject(object);
					addAllObjects.add(object);
				}
				else {
					showWarning("" + restrictor.getRestrictionDescription());
				}
			}
			else {
				showWarning("" + restrictor.getRestrictionDescription());
			}

		}
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				selectionChanged();
			}
		});
		updateSelectionLabel();
		// Receives only the objects actually added, which may be an empty list.
		objectsAdded(addAllObjects);
	}

	/**
	 * Subclass hook that receives the list of objects just added.
	 */
	protected void objectsAdded(List l) {

	}

	/**
	 * Compares ids, so a second instance of an object already in the table counts as present; the
	 * scan is linear in the row count.
	 */
	private boolean isContained(ClcObject o) {
		for (int i = 0; i < objectTable.getRowCount(); i++) {
			ClcObject existing = objectTable.getObjectAt(i);
			if (existing.getId().equals(o.getId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes only the selected rows, then refreshes the count and hides any warning.
	 */
	private void remove() {
		objectTable.removeSelectedObjects();
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				selectionChanged();
			}
		});
		updateSelectionLabel();
		clearWarningAndErrorLabel();
	}

	/**
	 * Returns the first window owned by the main frame that is a JDialog and has a focus owner, or
	 * null if there is none.
	 */
	final JDialog getOwnerDialog(WorkbenchManager manager) {
		JDialog dialog = null;
		Window[] windows = manager.getCurrentMainFrame().getOwnedWindows();
		for(Window inspect : windows) {
			if( inspect.getFocusOwner() != null ){
				if( inspect instanceof JDialog ){
					return (JDialog)inspect;
				}
			}
		}
		return dialog;
	}

	/**
	 * Replaces the table contents with the objects for the given ids. An empty array just clears
	 * the table and notifies. If every id is in the usage cache, rows are added at once; otherwise
	 * the method returns with the table empty and, two event-thread turns later, fetches every id,
	 * not only the missing ones, skipping any that fail. The fetch runs behind a busy message over
	 * the focused dialog, or directly if there is no such dialog.
	 */
	public final void setSelectedObjects(final String[] clcObjectIds) {
		objectTable.removeAllRows();
		updateSelectionLabel();
		clearWarningAndErrorLabel();
		if( clcObjectIds.length == 0 ){
			selectionChanged();
			return;
		}
		UsageCache cache = UsageCache.getInstance();


		ClcObject[] objects = new ClcObject[clcObjectIds.length];
		for( int i=0; i < clcObjectIds.length; i++ ){
			objects[i] = cache.getCached(clcObjectIds[i]);
		}

		if(ArrayTools.indexOf(objects, null) >= 0) {
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					SwingUtilities.invokeLater(new Runnable() {
						private static final String message = MultiSelectPanel.decode("", 45, 112, 99, 18, 120);
						public void run() {
							JDialog dialog = getOwnerDialog(manager);
							Runnable fetch = new Runnable() {

								public void run() {
									for(String id : clcObjectIds) {
										try {
											objectTable.addObject(PersistenceModelManager.getInstance().fetch(id));
										}
										catch(PersistenceException p) {
											continue;
										}
									}
									updateSelectionLabel();
									selectionChanged();
								}

							};
							if(dialog != null) {
								BusyWindow.showBusyMessage(message, dialog, fetch);
							}
							else{
								fetch.run();
							}
						}

					});
				}

			});
			return;
		}

		for( int i=0; i < objects.length; i++ ){

			objectTable.addObject(objects[i]);
		}
		updateSelectionLabel();
		selectionChanged();
	}

	/**
	 * One structure per table row, as returned by the table.
	 */
	public final PersistenceStructure[] getSelectedStructures() {
		return objectTable.getAllStructures();
	}

	/**
	 * Maps each table row's structure to its object, keeping table order.
	 */
	public final ClcObject[] getSelectedObjects() {
		PersistenceStructure[] structs = objectTable.getAllObjects();
		ClcObject[] res = new ClcObject[structs.length];
		for (int i = 0; i < structs.length; i++) {
			PersistenceStructure struct = (PersistenceStructure) structs[i];
			res[i] = struct.getObject();
		}
		return res;
	}

	//Gets ids of the selected objects
	public final String[] getSelectedObjectIds(){
		final PersistenceStructure[]structs = objectTable.getAllObjects();
		String[]res = new String[structs.length];
		for (int i=0; i < structs.length; i++){
			PersistenceStructure struct = (PersistenceStructure)structs[i];
			res[i] = struct.getId();
		}
		return res;
	}

	/**
	 * For each row, adds the created object of each contained child that is a Sequence, then the
	 * row object itself if it is a Sequence. A folder holding two sequences and one other object
	 * yields two entries; the folder itself is not included.
	 */
	public final ClcObject[] getSelectedObjectsRecursive() {
		List<ClcObject> result = new ArrayList<ClcObject>();
		for (final PersistenceStructure s : objectTable.getAllObjects()) {

			final ClcObject object = s.getObject();
			for (ClcObject child : object.getContainedObjects()) {
				final ClcObject e = child.createObject();
				if (e instanceof Sequence) {
					result.add(e);
				}
			}
			if( object instanceof Sequence ){
				result.add( object );
			}
		}
		ClcObject[] resultArray = result.toArray(new ClcObject[result.size()]);
		return resultArray;
	}


	/**
	 * The returned step uses this panel as its details component and its label as the title; it
	 * carries no parameters or user state.
	 */
	@Deprecated
	public final WizardStep createWizardStep() {

		return new MultiSelectStep();
	}

	private final class MultiSelectStep implements WizardStep {

		public Serializable getParameterValues() {
			return null;
		}

		public void setParameterValues(Serializable vals) {

		}

		public JComponent getDetailsComponent() {
			return MultiSelectPanel.this;
		}

		public JComponent getAdvancedDetailsComponent() {
			return null;
		}

		public String getTitle() {
			return label;
		}

		public void stepExit() {
		}

		public void stepEntered() {
		}

		public Serializable getUserState() {
			return null;
		}

		public void setUserState(Serializable state) {
		}
	}

	/**
	 * Batch-mode restrictor: it accepts only folders that are not recycled, needs a non-empty
	 * selection made entirely of folders, and lets only PersistenceContainer structures be
	 * selected.
	 */
	private final class OnlyContainersRestrictor implements
	MultiSelectRestrictor {

		private final static String[] texts = new String[] {
			/* 0 */MultiSelectPanel.decode("", 12, 93, 33, 14, 47),
			/* 1 */MultiSelectPanel.decode("", 12, 93, 33, 14, 47)
		};

		public boolean canAddObject(ClcObject[] selected,
				ClcObject candidate) {
			if( candidate instanceof FolderObject )
				return !PersistenceUtil.isRecycled(candidate);
			return false;
		}

		public boolean verifySelection(ClcObject[] selectedObjects) {
			if (selectedObjects.length == 0)
				return false;
			for (ClcObject selected : selectedObjects) {
				if (!(selected instanceof FolderObject))
					return false;
			}
			return true;
		}

		public ClcIcon getIcon() {
			return new SimpleClcIcon(IconLoader.loadIcon(texts[0]));
		}

		public String getRestrictionDescription() {
			return texts[1];
		}

		public boolean persistenceStructureSelected(
				ClcObject[] selectedObject, PersistenceStructure struct) {
			return struct instanceof PersistenceContainer;
		}

		public boolean showContainer(PersistenceContainer container){
			// While this restrictor is the active one, it delegates to the saved original, which
			// prevents showContainer from calling itself without end.
			MultiSelectRestrictor selRestrictor = restrictor;
			if(selRestrictor == this)
				selRestrictor = originalRestrictor;
			return selRestrictor.showContainer( container );
		}

	}


	/**
	 * When the global restriction changes, the current selection is filtered with the panel
	 * restrictor. If anything was dropped, for example 4 selected and 3 kept, the selection is
	 * reloaded from the 3 remaining ids, possibly deferred by setSelectedObjects. The navigators
	 * then get the new combined restrictor.
	 */
	private final GlobalObjectRestrictionListener globalObjectRestrictionListener = new GlobalObjectRestrictionListener() {

		public void restrictionChanged(MultiSelectRestrictor newRestrictor) {
			ClcObject[] inVerifiedSelection = GlobalRestrictionManager.filterSelection(getSelectedObjects(), restrictor);
			boolean changed = inVerifiedSelection.length != getSelectedObjects().length;
			if(changed) {
				String[]selection = new String[inVerifiedSelection.length];
				for(int i=0; i<inVerifiedSelection.length;i++)
					selection[i]=inVerifiedSelection[i].getId();
				setSelectedObjects(selection);
			}
			updateNavigatorTabsTypeRestrictor();


		}

	};

	/**
	 * Pushes a freshly combined restrictor to every navigator so their listings follow the current
	 * global restriction.
	 */
	protected void updateNavigatorTabsTypeRestrictor() {

		MultiSelectRestrictor combinedRestrictor = getCombinedRestrictor();
		for(Navigator n : navigatorTabs.getNavigators())
			n.setTypeRestrictor(combinedRestrictor);
	}
	/**
	 * With no panel restrictor, the global restrictor is used alone; otherwise the two are wrapped
	 * together.
	 */
	private MultiSelectRestrictor getCombinedRestrictor() {
		MultiSelectRestrictor combinedRestrictor = restrictor;
		if(combinedRestrictor != null) {
			combinedRestrictor = new AndAppendableMultiSelectRestrictor(
				restrictor, GlobalRestrictionManager.getRestrictor());
		}
		else
			combinedRestrictor = GlobalRestrictionManager.getRestrictor();
		return combinedRestrictor;
	}

	/**
	 * The same check tabChanged performs, run after navigator type changes and batch toggles.
	 */
	private void updateAddButton() {
		addButton.setEnabled(checkSelectedObjects(false));
	}
	/**
	 * Clears every row of the table; the selection label, warning and selectionChanged hook are
	 * not refreshed here.
	 */
	public void removeSelectedObject() {
		objectTable.removeAllRows();
	}

	/**
	 * Asks the current restrictor, which may be the folders-only one, to judge the objects now in
	 * the table.
	 */
	boolean verifySelection() {
		return restrictor.verifySelection(getSelectedObjects());
	}

	/**
	 * Static package-level accessors that give other classes in this package access to the panel's
	 * private state.
	 */
	static NavigatorTabs navigatorTabsOf(MultiSelectPanel panel) {
		return panel.navigatorTabs;
	}

	static boolean isCleanedUpOf(MultiSelectPanel panel) {
		return panel.isCleanedUp;
	}

	/**
	 * Returns its argument so a caller can use the stored array directly.
	 */
	static ClcObject[] setInitialElements(MultiSelectPanel panel, ClcObject[] initialElements) {
		panel.initialElements = initialElements;
		return initialElements;
	}

	static ClcObject[] initialElementsOf(MultiSelectPanel panel) {
		return panel.initialElements;
	}

	/**
	 * Indexes as used above: 0 and 1 are the add and remove icons, 2 and 4 the batch tooltip and
	 * text, 3 goes to the table, 5 and 6 are button tooltips, 7 the heading, 8 the count prefix,
	 * and 9 and 10 the null-object error.
	 */
	private static final String[] texts = new String[] {
		/* 0 */decode("", 37, 111, 19, 37, 119),
		/* 1 */decode("", 37, 111, 19, 37, 119),
		/* 2 */decode("", 37, 111, 19, 37, 119),
		/* 3 */decode("", 37, 111, 19, 37, 119),
		/* 4 */decode("", 37, 111, 19, 37, 119),
		/* 5 */decode("", 37, 111, 19, 37, 119),
		/* 6 */decode("", 37, 111, 19, 37, 119),
		/* 7 */decode("", 37, 111, 19, 37, 119),
		/* 8 */decode("", 37, 111, 19, 37, 119),
		/* 9 */decode("", 37, 111, 19, 37, 119),
		/* 10 */decode("", 37, 111, 19, 37, 119)
	};

	// Each character is XOR-ed with one of five key values, cycling by position
	static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key depends on the position modulo 5, so index 7, for example, uses key2.
			switch (i % 5) {
			case 0:
				key = key0;
				break;
			case 1:
				key = key1;
				break;
			case 2:
				key = key2;
				break;
			case 3:
				key = key3;
				break;
			default:
				key = key4;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}

}
