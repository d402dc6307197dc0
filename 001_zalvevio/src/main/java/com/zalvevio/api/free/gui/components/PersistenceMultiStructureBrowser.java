/*
 * Shows a multi-object selection as the first object's icon plus a read-only text line, with a
 * browse icon that opens a modal selector dialog. Selections arrive either through
 * setSelectedObjects, which filters them with GlobalRestrictionManager and the subclass
 * restrictor, or through the dialog's confirm, which stores the dialog's choice directly and also
 * calls the abstract objectsSelected. Both paths store currentObjects, refresh the display with
 * updateFields and notify change listeners. A restriction listener registered in the constructor
 * re-applies the stored selection whenever the global restriction changes.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.actions.framework.toolbar.ActionIconLabel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Component for browsing persistence structures. Pressing the button opens a dialog for selecting objects.
 * 
 */
public abstract class PersistenceMultiStructureBrowser extends JPanel implements Cleanupable {
	private static final long serialVersionUID = -7761757044191416214L;
	/**
	 * Iteration works on a snapshot, so a listener may add or remove listeners during
	 * fireChangeEvent without a ConcurrentModificationException; a listener added twice is
	 * notified twice.
	 */
	private final List<ChangeListener> changeListeners = new CopyOnWriteArrayList<ChangeListener>();
	
	protected WorkbenchManager manager;
	private JTextField objectField;
	private JLabel iconLabel;
	private ActionIconLabel browseLabel;
	/**
	 * Null and an empty array both mean no selection to updateFields, but only null skips the
	 * dialog sync in updateSelectedFiles.
	 */
	private ClcObject[] currentObjects;
	/**
	 * Stays null until the first showBrowser, which replaces it on every call; updateSelectedFiles
	 * does nothing while it is null.
	 */
	private ClcDialog dialog;
	private Icon defaultIcon;
	/**
	 * One event instance with this panel as source is reused for every notification.
	 */
	private final ChangeEvent changeEvent = new ChangeEvent(this);
	private DefaultClcAction browseAction;
	private GlobalObjectRestrictionListener globalObjectRestrictionListener;

	// Encoded texts of this component, decoded at class load
	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("") };

	// Encoded texts of the browse action, decoded at class load
	private static final String[] BROWSE_ACTION_STRINGS = {
			decodeActionText(""), decodeActionText("") };

	/**
	 * XORs each char with a mask picked by its position modulo five, so index 7 (7 % 5 = 2) uses
	 * 96, then interns the result.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 99;
				break;
			case 1:
				mask = 89;
				break;
			case 2:
				mask = 96;
				break;
			case 3:
				mask = 7;
				break;
			default:
				mask = 105;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Same position-cycled XOR as decode but with its own five masks.
	 */
	private static String decodeActionText(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 17;
				break;
			case 1:
				mask = 113;
				break;
			case 2:
				mask = 88;
				break;
			case 3:
				mask = 68;
				break;
			default:
				mask = 73;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Constructor. Registers for restriction changes and builds the sub components.
	 * 
	 * @param manager the workbench manager
	 */
	public PersistenceMultiStructureBrowser(WorkbenchManager manager) {
		// Must be set before init, because init passes manager to browseAction.init.
		this.manager = manager;
		globalObjectRestrictionListener = new GlobalObjectRestrictionListener() {
			
			@Override
			public void restrictionChanged(MultiSelectRestrictor multiSelectRestrictor) {
				// Re-running setSelectedObjects pushes the stored selection through the new
				// restriction, so objects no longer allowed drop out and listeners are notified.
				if(getSelectedObjects() != null)
					setSelectedObjects(getSelectedObjects());
			}
		};
		GlobalRestrictionManager.notifyWhileActive(globalObjectRestrictionListener);
		init();
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// Applied to the sub components too; the browse label is enabled through its action.
		super.setEnabled(enabled);
		iconLabel.setEnabled(enabled);
		objectField.setEnabled(enabled);
		browseAction.setEnabled(enabled);
	}
	
	/**
	 * The components subparts get the same name + appended part
	 *
	 */
	@Override
	public void setName(String name) {
		// Each sub component gets the panel name plus its own suffix from STRINGS.
		super.setName(name);
		iconLabel.setName(name + STRINGS[2]);
		objectField.setName(name + STRINGS[4]);
		browseLabel.setName(name + STRINGS[3]);
	}
	
	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
		iconLabel.setToolTipText(text);
		objectField.setToolTipText(text);
		// The action receives the tooltip through a property key from STRINGS, not through a
		// component setter.
		browseAction.putValue(STRINGS[10], text);
	}
	
	/**
	 * Get the current selected object
	 * 
	 * @return currently selected object
	 */
	public ClcObject[] getSelectedObjects() {
		return currentObjects;
	}

	/**
	 * Add a change listener to this component
	 * 
	 * @param listener to be notified
	 */
	public void addChangeListener(ChangeListener listener) {
		changeListeners.add(listener);
	}

	/**
	 * Remove a change listener
	 * 
	 * @param listener to remove
	 */
	public void removeChangeListener(ChangeListener listener) {
		changeListeners.remove(listener);
	}
	
	private void fireChangeEvent() {
		for(ChangeListener listener: changeListeners) {
			listener.stateChanged(changeEvent);
		}
	}
	/**
	 * Get a list of the selected objects. The list is unmodifiable.
	 * @return the selected objects, or an empty list if none are selected
	 */
	public List<ClcObject> getSelectedObjectsAsList() {
		// An empty or null selection yields the shared immutable empty list.
		final ClcObject[] selectedObjects = currentObjects;
		if(Null.isEmpty(selectedObjects))
			return Collections.emptyList();
		
		// Arrays.asList wraps the array without copying it, so the list is a read-only view of the
		// stored array.
		return Collections.unmodifiableList(Arrays.asList(currentObjects));
	}
	/**
	 * Set selected objects
	 * 
	 * @param objects the selected objects
	 */
	public void setSelectedObjects(ClcObject[] objects) {
		ClcObject[] selection = objects;
		// Clearing skips the restriction filter and the dialog sync but still notifies listeners.
		if(selection == null) {
			currentObjects = null;
			updateFields(null);
			fireChangeEvent();
			return;
		}
		
		// The restrictor comes from the subclass on every call, so a changed restriction takes
		// effect on the next set.
		selection = GlobalRestrictionManager.filterSelection(objects, getMultiSelector());
		currentObjects = selection;
		updateFields(selection);
		// Keeps an open or earlier dialog's preselection in step with the filtered selection.
		updateSelectedFiles();
		fireChangeEvent();
	}

	/**
	 * Creates the sub components and lays them out.
	 */
	private void init() {
		defaultIcon = null;
		final ClcIcon browseIcon = new DefaultClcIcon(STRINGS[1]);
		objectField = new JTextField();
		objectField.setColumns(35);
		iconLabel = new JLabel(defaultIcon);
		
		// Pressing the browse label runs execute, which opens the selector dialog.
		browseAction = new DefaultClcAction() {
			private static final long serialVersionUID = 1413839139537045079L;
			@Override
			public String getName() {
				return BROWSE_ACTION_STRINGS[1];
			}

			@Override
			public String getClassKey() {
				return BROWSE_ACTION_STRINGS[0];
			}

			@Override
			public double getVersion() {
				return 1.0;
			}

			@Override
			public ClcIcon createIcon() {
				return browseIcon;
			}

			@Override
			protected void execute(ActionEvent e) {
				showBrowser();
			}
		};
		
		browseAction.init(manager);
		browseLabel = new ActionIconLabel(browseAction);
		browseLabel.setSize(ClcIconSize.size16);

		objectField.setEditable(false);

		setLayout(new GridBagLayout());
		// Grid row: icon at column 0, text field at column 1, browse label at column 2, all
		// anchored west with no insets.
		GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
		add(iconLabel, c);
		c.gridx++;
		// Only the text field has weight and horizontal fill, so it takes all extra width.
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(objectField, c);
		c.gridx++;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		// Pinning the minimum size to the preferred size keeps GridBagLayout from shrinking the
		// browse icon when space is short.
		browseLabel.setMinimumSize(browseLabel.getPreferredSize());
		add(browseLabel, c);
		String tooltip = STRINGS[0];
		iconLabel.setToolTipText(tooltip);
		objectField.setToolTipText(tooltip);
	}

	@Override
	public void cleanup() {
		// Only the browse label is released here.
		browseLabel.cleanup();	
	}

	/**
	 * Invoked after user finishes selection
	 * 
	 * @param selectedObjects currently selected objects
	 */
	public abstract void objectsSelected(PersistenceStructure[] selectedObjects);

	
	/**
	 * A fresh dialog is built for each call, parented to whichever Frame or Dialog owns this
	 * panel.
	 */
	private void showBrowser() {
		MultiSelectRestrictor multiselectrestrictor = getMultiSelector();
		Window w = SwingUtilities.windowForComponent(this);
		if (w instanceof Frame) {
			dialog = new ObjectSelectorDialog((Frame) w, STRINGS[9],
					STRINGS[8], manager,multiselectrestrictor){
					private static final long serialVersionUID = -8421232554642563828L;

				// The dialog's choice is stored without the GlobalRestrictionManager filter,
				// shown, announced to listeners and passed to objectsSelected before the dialog's
				// own confirm handling runs.
				@Override
				protected void confirmPressed() {
					currentObjects=getSelectedObjects();
					updateFields(currentObjects);
					fireChangeEvent();
					objectsSelected(currentObjects);
					super.confirmPressed();
				}
			};
		
		}
		else {
			dialog = new ObjectSelectorDialog((Dialog) w, STRINGS[9],
					STRINGS[8], manager,multiselectrestrictor){
					private static final long serialVersionUID = 2754665085313820558L;

				@Override
				protected void confirmPressed() {
					currentObjects=getSelectedObjects();
					updateFields(currentObjects);
					fireChangeEvent();
					objectsSelected(currentObjects);
					super.confirmPressed();
				}
			};
		}
		// Preselects the stored selection's ids in the new dialog before it becomes visible.
		updateSelectedFiles();
		// Being modal, setVisible below blocks until the dialog closes.
		dialog.setModal(true);
		dialog.setSize(650, 700);
		dialog.setLocationRelativeTo(manager.getMainFrame());
		// The title given to the constructor is replaced by the restrictor's description.
		dialog.setTitle(multiselectrestrictor.getRestrictionDescription());
		dialog.setVisible(true);
	}
	
	/**
	 * Subclass should take the current instance of the PersistenceStructure and restrict the selection of the
	 * structure so that only instances of a certain type can be chosen.
	 * @return a type of PersistenceStructure. Such that only certain types of object can be selected
	 */
	protected abstract MultiSelectRestrictor getMultiSelector();
	
	/**
	 * Callers pass ClcObject arrays here as PersistenceStructure arrays; null and empty both reset
	 * the display.
	 */
	private final void updateFields(PersistenceStructure[] objects) {
		if (Null.isEmpty(objects)) {
			iconLabel.setIcon(defaultIcon);
			iconLabel.setBorder(BorderFactory.createEmptyBorder());
			objectField.setText("");
			return;
		}
		// Only the first object's icon is shown, whatever the count.
		iconLabel.setIcon(objects[0].getIcon());
		// The 2-pixel right border separates the icon from the text; the empty border above drops
		// it when nothing is shown.
		iconLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
		objectField.setText(getObjectText(objects));
	}

	/**
	 * Get a name of the selected objects.
	 */
	protected String getObjectName()
	{
		return STRINGS[7];
	}
	/**
	 * Up to three objects are listed by name; for three objects with names a, b, c this gives a +
	 * STRINGS[5] + b + STRINGS[5] + c.
	 */
	private String getObjectText(PersistenceStructure[] objects) {
		if (Null.isEmpty(objects))
			return "";

		// With four or more objects only the count is shown: four objects give STRINGS[6] + "4" +
		// " " + getObjectName().
		if (objects.length > 3)
			return STRINGS[6] + objects.length + " " + getObjectName() + "";
		StringBuilder sb = new StringBuilder(objects[0].getName());
		for (int i = 1; i < objects.length; i++)
			sb.append(STRINGS[5]).append(objects[i].getName());
		return sb.toString();
	}
	/**
	 * Copies the stored objects' ids in order into the dialog's preselection; with no dialog yet
	 * or a null selection nothing happens.
	 */
	private void updateSelectedFiles(){
		if(dialog==null)
			return;
		if(currentObjects==null) return;
		// Every dialog created in showBrowser is an ObjectSelectorDialog, so this check only
		// guards the cast.
		if(dialog instanceof ObjectSelectorDialog){
			String[] ids=new String[currentObjects.length];
			for(int i=0;i<currentObjects.length;i++){
				String id = currentObjects[i].getId();
				ids[i]=id;
			}
			((ObjectSelectorDialog)dialog).setSelectedObjects(ids);
		}
	}

}
