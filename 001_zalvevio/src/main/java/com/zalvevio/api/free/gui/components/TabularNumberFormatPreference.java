/*
 * Holds two number display settings, the count of fraction digits and whether grouping is used,
 * and turns them into a NumberFormat for a locale. They are stored as a list of an Integer
 * followed by a Boolean, which setPreferences reads back before pushing the values to the view.
 * The view is built lazily on first request. savePreferences copies the spinner and check box into
 * the fields and updateUI copies the fields back; both do nothing until the view exists.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.free.framework.preferences.PreferenceConstants;
import com.zalvevio.api.free.framework.preferences.PreferenceGroup;
import com.zalvevio.api.free.framework.preferences.PreferencePlugin;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The preference for how numbers are shown in tables and plots: the number
 * of decimals and whether digits are grouped (thousands separators).
 */
public class TabularNumberFormatPreference extends PreferencePlugin {

	private static final int DEFAULT_FRACTION_DIGITS = 2;
	private static final int MAX_FRACTION_DIGITS = 10;

	private int fractionDigits = DEFAULT_FRACTION_DIGITS;
	private boolean grouping = false;

	private JPanel view;
	private JSpinner digitsSpinner;
	private JCheckBox groupingBox;

	/**
	 * @return the format of numbers for the locale, as set in this preference
	 */
	public NumberFormat getNumberFormat(Locale locale) {
		NumberFormat format = NumberFormat.getNumberInstance(locale);
		// Equal minimum and maximum pad and round to exactly that many decimals; with 2 in an
		// English locale, 3.14159 shows as 3.14 and 3 as 3.00.
		format.setMinimumFractionDigits(fractionDigits);
		format.setMaximumFractionDigits(fractionDigits);
		format.setGroupingUsed(grouping);
		return format;
	}

	@Override
	public Serializable getPreferences() {
		// The order matters, as setPreferences reads the digits at index 0 and the grouping flag
		// at index 1.
		ArrayList<Serializable> preferenceList = new ArrayList<Serializable>();
		preferenceList.add(Integer.valueOf(fractionDigits));
		preferenceList.add(Boolean.valueOf(grouping));
		return preferenceList;
	}

	@Override
	public void setPreferences(Serializable preferencesObject) {
		// Defaults are restored first, so a missing, short or wrongly typed entry leaves that
		// setting at its default.
		fractionDigits = DEFAULT_FRACTION_DIGITS;
		grouping = false;
		if (preferencesObject instanceof List) {
			List<?> list = (List<?>) preferencesObject;
			if (list.size() > 0 && list.get(0) instanceof Integer) {
				// Clamped to the range the spinner accepts: 15 becomes 10 and -1 becomes 0.
				fractionDigits = Math.max(0, Math.min(MAX_FRACTION_DIGITS, (Integer) list.get(0)));
			}
			if (list.size() > 1 && list.get(1) instanceof Boolean) {
				grouping = (Boolean) list.get(1);
			}
		}
		updateUI();
	}

	@Override
	public JComponent getPreferenceView() {
		if (view == null) {
			view = new JPanel(new GridBagLayout());
			digitsSpinner = new JSpinner(new SpinnerNumberModel(fractionDigits, 0, MAX_FRACTION_DIGITS, 1));
			groupingBox = new JCheckBox("", grouping);
			JPanel digitsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			digitsPanel.add(new JLabel(""));
			digitsPanel.add(digitsSpinner);
			GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0);
			view.add(digitsPanel, c);
			c.gridy++;
			view.add(groupingBox, c);
			c.gridy++;
			// The last row is an empty panel with all the vertical weight, which takes the spare
			// space and keeps both controls at the top.
			c.weighty = 1.0;
			view.add(new JPanel(), c);
		}
		return view;
	}

	@Override
	public PreferenceGroup getGroup() {
		return PreferenceConstants.GENERAL;
	}

	@Override
	protected boolean savePreferences() {
		if (view != null) {
			// The spinner model holds a Number, so it is converted to an int here.
			fractionDigits = ((Number) digitsSpinner.getValue()).intValue();
			grouping = groupingBox.isSelected();
		}
		return true;
	}

	@Override
	public void updateUI() {
		if (view != null) {
			digitsSpinner.setValue(Integer.valueOf(fractionDigits));
			groupingBox.setSelected(grouping);
		}
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public String getClassKey() {
		return "TabularNumberFormatPreference";
	}

	@Override
	public double getVersion() {
		return 1.0;
	}
}
