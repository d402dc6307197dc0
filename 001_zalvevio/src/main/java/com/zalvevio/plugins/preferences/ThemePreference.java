/*
 * Holds the theme preference: whether a custom theme color is chosen, and which color. It is
 * stored as a two-element list and applied through ClcThemeColor. setPreferences restores both
 * fields from stored data and pushes the color to ClcThemeColor when the custom theme is selected.
 * getPreferenceView builds the radio buttons and color picker once, and updateUI copies the fields
 * into them. savePreferences reads the widgets back and applies either the picked color or the
 * factory color. updateUI expects getPreferenceView to have run first, because the radios stay
 * null until then.
 */
package com.zalvevio.plugins.preferences;

import com.zalvevio.api.free.framework.preferences.PreferenceConstants;
import com.zalvevio.api.free.framework.preferences.PreferenceGroup;
import com.zalvevio.api.free.framework.preferences.PreferencePlugin;
import com.zalvevio.api.free.gui.components.ColorPickerLabel;
import com.zalvevio.api.free.gui.theme.ClcThemeColor;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ThemePreference extends PreferencePlugin {

	private JRadioButton defaultThemeRadio = null;
	private JRadioButton customThemeRadio = null;
	private ColorPickerLabel colorPicker = null;

	private JPanel themePanel = null;

	/**
	 * Starts at the factory color, so getPreferences returns a complete list even before any
	 * stored data is loaded.
	 */
	private Color themeColor = ClcThemeColor.getFactoryThemeColor();
	private Boolean customThemeSelected = new Boolean(false);

	/**
	 * Filled once by the static block below; slots 1 to 4 supply the plugin name and the view's
	 * labels.
	 */
	private static final String[] STRINGS;

	// Decodes the class's string table.
	static {
		String[] decoded = new String[5];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int nextStep = -1;
		// Each pass transforms one string in place, interns it and stores it in the next slot.
		// Step -1 fills slot 0, steps 0 to 2 fill slots 1 to 3, and step 3 fills slot 4. Only then
		// is the array published, so STRINGS is assigned once, after every slot is set.
		nextString: while (true) {
			int step = nextStep;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int end = length;
			char[] buffer = chars;
			int state;
			if (length == 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int offset = position;
					while (true) {
						char ch = work[offset];
						int key;
						// The key for each character depends on its position modulo 5, so the key
						// pattern repeats every five characters.
						switch (position % 5) {
							case 0:
								key = 45;
								break;
							case 1:
								key = 2;
								break;
							case 2:
								key = 113;
								break;
							case 3:
								key = 110;
								break;
							default:
								key = 122;
								break;
						}
						work[offset] = (char) (ch ^ key);
						position++;
						if ((end = end) != 0) {
							break;
						}
						work = buffer;
						offset = end;
					}
					state = 1;
					continue;
				}
				if ((end = end) <= position) {
					String value = new String(buffer).intern();
					int limit = end;
					switch (step) {
						case 0:
							target[index] = value;
							target = decoded;
							index = 2;
							encoded = "";
							nextStep = 1;
							continue nextString;
						case 1:
							target[index] = value;
							target = decoded;
							index = 3;
							encoded = "";
							nextStep = 2;
							continue nextString;
						case 2:
							target[index] = value;
							target = decoded;
							index = 4;
							encoded = "";
							nextStep = 3;
							continue nextString;
						case 3:
							target[index] = value;
							STRINGS = decoded;
							break nextString;
						default:
							target[index] = value;
							target = decoded;
							index = 1;
							encoded = "";
							nextStep = 0;
							continue nextString;
					}
				}
				state = 0;
			}
		}
	}

	@Override
	public Serializable getPreferences() {
		// Order matters: setPreferences reads index 0 as the Boolean flag and index 1 as the
		// Color, so both methods must keep this layout.
		ArrayList<Serializable> preferenceList = new ArrayList<Serializable>();

		preferenceList.add(customThemeSelected);
		preferenceList.add(themeColor);

		return preferenceList;
	}

	public double getVersion() {
		return 1.0;
	}

	@Override
	public String getClassKey() {
		return ThemePreference.class.getSimpleName();
	}

	@Override
	public void setPreferences(Serializable preferencesObject) {
		if (ViewSettingsDefaultPreference.bypassChecks || preferencesObject != null) {
			// Stored data must be an ArrayList with a Boolean at 0 and a Color at 1. Any other
			// shape fails with a ClassCastException or IndexOutOfBoundsException.
			ArrayList<?> list = (ArrayList<?>) preferencesObject;
			customThemeSelected = (Boolean) list.get(0);
			themeColor = (Color) list.get(1);
		} else {
			// With no stored data, the fields fall back to the factory color and the default
			// theme.
			themeColor = ClcThemeColor.getFactoryThemeColor();
			customThemeSelected = new Boolean(false);
		}
		// Only a custom selection changes the global theme color here; otherwise the current
		// ClcThemeColor value is left as it is. A null Boolean in the list would throw when
		// unboxed.
		if (ViewSettingsDefaultPreference.bypassChecks || customThemeSelected) {
			ClcThemeColor.setThemeColor(themeColor);
		}
	}

	@Override
	public String getName() {
		return STRINGS[1];
	}

	@Override
	public JComponent getPreferenceView() {
		// Built only on the first call; later calls return the same panel, so the widgets keep
		// their state between openings.
		if (!ViewSettingsDefaultPreference.bypassChecks && themePanel == null) {
			themePanel = new JPanel();
			themePanel.setLayout(new GridBagLayout());

			defaultThemeRadio = new JRadioButton(STRINGS[4]);
			customThemeRadio = new JRadioButton(STRINGS[2]);

			// The group makes the two radios mutually exclusive.
			ButtonGroup bg = new ButtonGroup();

			bg.add(defaultThemeRadio);
			bg.add(customThemeRadio);

			colorPicker = new ColorPickerLabel(themeColor, STRINGS[3], getManager()) {

				private static final long serialVersionUID = 9100574061468524468L;

				// Picking a color switches the selection to the custom radio, so the chosen color
				// takes effect on save.
				protected void colorChosen(Color color) {
					customThemeRadio.setSelected(true);
				}
			};

			themePanel.add(defaultThemeRadio, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

			themePanel.add(customThemeRadio, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
			
			themePanel.add(colorPicker, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
			
		}
		return themePanel;
	}

	@Override
	public void updateUI() {
		// Touches the radios directly, so getPreferenceView must have built them first.
		defaultThemeRadio.setSelected(ViewSettingsDefaultPreference.bypassChecks ? customThemeSelected : !customThemeSelected);
		customThemeRadio.setSelected(customThemeSelected);
	}

	@Override
	public PreferenceGroup getGroup() {
		return PreferenceConstants.VIEW;
	}

	public boolean savePreferences() {
		if (!ViewSettingsDefaultPreference.bypassChecks) {
			// With no panel, the user never opened the view; it returns true without changing the
			// fields or the theme.
			if (themePanel != null) {
				customThemeSelected = new Boolean(customThemeRadio.isSelected());
				themeColor = colorPicker.getColor();
			} else {
				return true;
			}
		}
		
		// With the default radio chosen, the global color resets to the factory value, while
		// themeColor still keeps the picker's color for storage.
		if (!ViewSettingsDefaultPreference.bypassChecks && !customThemeRadio.isSelected()) {
			ClcThemeColor.setThemeColor(ClcThemeColor.getFactoryThemeColor());
			return true;

		}
		
		// With the custom radio chosen, the picker's color becomes the global theme color.
		ClcThemeColor.setThemeColor(colorPicker.getColor());
		
		if (ViewSettingsDefaultPreference.bypassChecks){
			ClcThemeColor.setThemeColor(ClcThemeColor.getFactoryThemeColor());
		}

		return true;
	}
}
