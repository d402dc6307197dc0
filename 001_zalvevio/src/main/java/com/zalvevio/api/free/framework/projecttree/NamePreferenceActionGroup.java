/*
 * Builds a submenu group with one checkbox-style mode action per default sequence name formatter,
 * and keeps their checked state in step with the name preference. Choosing an action calls
 * execute, which stores the formatter at that action's index in NamePreferences. The preference
 * then notifies its format listeners, and the listener added by the constructor calls
 * setCurrentSelection to check the matching actions. Each action joins this group itself when its
 * init runs.
 */
package com.zalvevio.api.free.framework.projecttree;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcModeAction;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

/**
 * Action group containing checkbox actions for controlling name preferences 
 */
public final class NamePreferenceActionGroup extends ActionGroup {

	public NamePreferenceActionGroup(WorkbenchManager manager) {
		// The parent group is looked up through the action manager by the key held in texts[2].
		super(manager, texts[0], texts[1], ActionGroup.SUBMENUTYPE, manager.getActionManager().findActionGroup(texts[2]));
		NamePreferences namePreferences = (NamePreferences) manager.getPreferenceManager().getPreferenceSet(NamePreferences.class);
		for (int i=0; i<actions.length; i++) {
			// Action i wraps formatter i, so the index later used by execute, the class key and
			// the menu position all point back to the same slot of the default formatter array.
			actions[i] = new SequencePreferenceAction(SequenceNameFormatterTools.getDefaultFormatters()[i], i);
			manager.getActionManager().registerAction(actions[i]);
		}
		// keep the selected menu action in sync when the preference changes
		namePreferences.addFormatListener(new NamePreferences.FormatListener() {
			public void formatChanged(SequenceNameFormatter formatter) {
				setCurrentSelection(formatter);
			}
		});
	}

	/**
	 * defines checkbox actions for selecting name formatters
	 */
	class SequencePreferenceAction extends ClcModeAction {

		private static final long serialVersionUID = 1L;
		private int index;
		private SequenceNameFormatter formatter;

		public SequencePreferenceAction(SequenceNameFormatter formatter, int index) {
			super();
			this.index = index;
			this.formatter = formatter;
		}

		public boolean appliesTo(Class<?>[] type) {
			return true;
		}

		public String getName() {
			return formatter.getFormatterName();
		}

		public double getVersion() {
			return 1.0;
		}

		public String getClassKey() {
			// Appending the index gives every action in the group a distinct key; for example, the
			// third action gets the prefix followed by 2.
			return classKeyPrefix+index;
		}
		
		public int getPreferredMenuLocation() {
			return index;
		}

		public boolean isInToolBar() {
			return false;
		}

		public boolean isInMenu() {
			return true;
		}

		public JComponent getToolbarComponent() {
			return null;
		}

		public ClcIcon createIcon() {
			return null;
		}

		protected void execute(ActionEvent arg0) {
			NamePreferences namePreferences = (NamePreferences) manager.getPreferenceManager().getPreferenceSet(NamePreferences.class);
			// The formatter is fetched again by index instead of taken from the field; the
			// preference fires its listeners only if this differs from the current one.
			namePreferences.setSequenceFormat(SequenceNameFormatterTools.getDefaultFormatters()[index]);
		}

		public void init(WorkbenchManager manager) {
			super.init(manager);
			NamePreferenceActionGroup.this.addAction(this);
		}

		public SequenceNameFormatter getFormatter() {
			return formatter;
		}

		private static final String classKeyPrefix = ""; //$NON-NLS-1$

	}; //class SequencePreferenceAction

	/**
	 * Instance field initializers run after the super constructor call returns, so this array
	 * already exists when the constructor loop fills it.
	 */
	SequencePreferenceAction actions[] = new SequencePreferenceAction[SequenceNameFormatterTools.getDefaultFormatters().length];

	public void setCurrentSelection(SequenceNameFormatter formatter) {
		for (int i=0; i<actions.length; i++) {
			// Uses equals, so an action is checked exactly when its formatter equals the given
			// one, and every other action is unchecked.
			actions[i].setMode(actions[i].getFormatter().equals(formatter));
		}
	}
	
	final static private String texts [] = {
			"", //$NON-NLS-1$
			"", //$NON-NLS-1$
			"" //$NON-NLS-1$
	};	
} //class NamePreferenceActionGroup
