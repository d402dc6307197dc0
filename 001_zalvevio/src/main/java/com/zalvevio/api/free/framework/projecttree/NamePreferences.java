/*
 * Holds the chosen sequence name formatter as a preference and shows a labelled combo box for
 * changing it. The choice is persisted as its position in the default formatter array through
 * getPreferences and setPreferences. A change, whether it comes from savePreferences or from the
 * actions of NamePreferenceActionGroup, goes through setSequenceFormat, which notifies the
 * registered format listeners. getPreferenceView must run before savePreferences, because the
 * combo box is only created there.
 */
package com.zalvevio.api.free.framework.projecttree;

import com.zalvevio.api.free.framework.preferences.PreferenceConstants;
import com.zalvevio.api.free.framework.preferences.PreferenceGroup;
import com.zalvevio.api.free.framework.preferences.PreferencePlugin;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class NamePreferences extends PreferencePlugin {

	private SequenceNameFormatter  currentformatter= SequenceNameFormatterTools.getNameFormatter();

	private JComboBox sequenceComboBox;

	public void init(WorkbenchManager manager) {
		super.init(manager);
	}

	public Serializable getPreferences() {
		// The formatter is stored as an index rather than as itself, found with equals-based
		// indexOf over the default formatters; setPreferences maps that index back to an array
		// element.
		return new Integer(Arrays.asList(SequenceNameFormatterTools.getDefaultFormatters()).indexOf(currentformatter));
	}

	public void setPreferences(Serializable prefs) {
		int i = ((Integer) prefs).intValue();
		// Assigns the field directly, so restoring preferences does not notify format listeners.
		currentformatter= SequenceNameFormatterTools.getDefaultFormatters()[i];
	}
	public double getVersion() {
		return 1.0;
	}
	public String getName() {
		return texts[0];			
	}

	public JComponent getPreferenceView() {
		// The panel is built once and cached, so later calls return the same view and do not
		// recreate the combo box.
		if (view==null) {
			view = new JPanel(new GridBagLayout());

			GridBagConstraints c = new GridBagConstraints();

			{
				c.gridx = 0;
				c.gridy = 0;
				c.weightx = 1.0;
				c.weighty = 0.0;
				c.anchor=GridBagConstraints.WEST;
				c.insets = new Insets(5, 5, 5, 0);
				JLabel nameLabel = new JLabel(texts[2]);
				view.add(nameLabel, c);		
			}	

			{

				// Second cell of the same row; horizontal fill lets the combo box stretch, while
				// the label in column 0 keeps its preferred width.
				c.gridx = 1;
				c.gridy = 0;
				c.weightx = 1.0;
				c.weighty = 0.0;
				c.anchor=GridBagConstraints.WEST;
				c.fill = GridBagConstraints.HORIZONTAL;
				c.insets = new Insets(5, 5, 5, 5);
				sequenceComboBox = new JComboBox(SequenceNameFormatterTools.getDefaultFormatters());
				sequenceComboBox.setSelectedItem(currentformatter);
				view.add(sequenceComboBox, c);
			}
		}
		return view;
	}

	public PreferenceGroup getGroup() {
		return PreferenceConstants.VIEW;
	}

	public boolean savePreferences() {
		SequenceNameFormatter formatter = (SequenceNameFormatter) sequenceComboBox.getSelectedItem();
		setSequenceFormat(formatter);
		return true;
	}

	void setSequenceFormat(SequenceNameFormatter formatter) {
		// Returning early on an equal formatter means listeners fire only on a real change.
		if(formatter.equals(this.currentformatter)) {
			return;
		}
		this.currentformatter=formatter;
		fireFormatChanged();
	}

	/**
	 * Returns current selection.
	 */
	public SequenceNameFormatter getCurrentSelection() {
		return currentformatter;
	}

	/**
	 * Because the list is static, it is shared by every NamePreferences instance, and each
	 * listener hears changes made through any of them.
	 */
	private static ArrayList formatListeners = new ArrayList();

	public interface FormatListener {
		public void formatChanged(SequenceNameFormatter formatter);
	}

	public void addFormatListener(FormatListener formatListener) {
		formatListeners.add(formatListener);
	}

	public void removeFormatListener(FormatListener formatListener) {
		formatListeners.remove(formatListener);
	}

	void fireFormatChanged() {
		Iterator iterator=formatListeners.iterator();
		while(iterator.hasNext()) {
			FormatListener cur= (FormatListener) iterator.next();
			// Each listener receives the new currentformatter, in the order the listeners were
			// added.
			cur.formatChanged(currentformatter);                    
		}		
	}

	public void updateUI() {
	}

	public String getClassKey() {
		return NamePreferences.class.getSimpleName();
	}

	public SequenceNameFormatter getSequenceNameFormatter() {
		return currentformatter;
	}
	final static private String texts [] = {
			"", //$NON-NLS-1$
			"", //$NON-NLS-1$
			"" //$NON-NLS-1$


	};


	private JPanel view;

} //class NamePreferences
