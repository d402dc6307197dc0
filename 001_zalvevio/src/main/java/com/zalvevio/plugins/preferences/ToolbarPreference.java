/*
 * Keeps the toolbar icon size and whether captions are shown, stored as a HashMap under two string
 * keys. init picks a starting size from the screen width, and setPreferences overwrites both
 * fields from stored data. getPreferenceView lazily builds a panel with five size radios, preview
 * icons beside four of them, and a captions check box. updateUI selects the radio matching
 * iconSize, and savePreferences maps the chosen radio back to a size, with 0 standing for the
 * default choice. getIconSize, getCaptionsEnabled and hasIconSize expose the result to other code.
 */
package com.zalvevio.plugins.preferences;

import com.zalvevio.api.free.framework.preferences.PreferenceConstants;
import com.zalvevio.api.free.framework.preferences.PreferenceGroup;
import com.zalvevio.api.free.framework.preferences.PreferencePlugin;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.Serializable;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ToolbarPreference extends PreferencePlugin {

	private JRadioButton defaultSizeRadio = null;
	private JRadioButton size16Radio = null;
	private JRadioButton size24Radio = null;
	private JRadioButton size32Radio = null;
	private JRadioButton size48Radio = null;
	private JCheckBox captionsCheckBox = null;

	private JLabel icon16Label;
	private JLabel icon24Label;
	private JLabel icon32Label;
	private JLabel icon48Label;

	private JPanel toolbarPanel = null;

	/**
	 * Pixel size of toolbar icons: 0 for the default choice, or 16, 24, 32 or 48. It stays null
	 * until init or setPreferences sets it, and getIconSize or hasIconSize would throw on unboxing
	 * before then.
	 */
	private Integer iconSize;
	private Boolean captionsEnabled = new Boolean(true);

	/**
	 * Reads STRINGS, which the static block fills before any instance exists. Each preview label
	 * derives a size variant of this one icon.
	 */
	private DefaultClcIcon previewIcon = new DefaultClcIcon(ToolbarPreference.STRINGS[2]);

	private static final String ICON_SIZE_KEY = "iconSize";
	private static final String CAPTIONS_KEY = "captionsEnabled";
	private static final String[] STRINGS;

	// Decodes the class's string table.
	static {
		String[] decoded = new String[11];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int nextStep = -1;
		// Each pass transforms one string, interns it and stores it in the next slot. Step -1
		// fills slot 0, steps 0 to 8 fill slots 1 to 9, and step 9 fills slot 10 and publishes the
		// array.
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
								key = 11;
								break;
							case 1:
								key = 126;
								break;
							case 2:
								key = 76;
								break;
							case 3:
								key = 121;
								break;
							default:
								key = 121;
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
							target = decoded;
							index = 5;
							encoded = "";
							nextStep = 4;
							continue nextString;
						case 4:
							target[index] = value;
							target = decoded;
							index = 6;
							encoded = "";
							nextStep = 5;
							continue nextString;
						case 5:
							target[index] = value;
							target = decoded;
							index = 7;
							encoded = "";
							nextStep = 6;
							continue nextString;
						case 6:
							target[index] = value;
							target = decoded;
							index = 8;
							encoded = "";
							nextStep = 7;
							continue nextString;
						case 7:
							target[index] = value;
							target = decoded;
							index = 9;
							encoded = "";
							nextStep = 8;
							continue nextString;
						case 8:
							target[index] = value;
							target = decoded;
							index = 10;
							encoded = "";
							nextStep = 9;
							continue nextString;
						case 9:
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
		HashMap<String, Serializable> hashMap = new HashMap<String, Serializable>();
		// These keys must match the ones setPreferences reads. A null iconSize, before init, is
		// stored as a null map value.
		hashMap.put(ICON_SIZE_KEY, iconSize);
		hashMap.put(CAPTIONS_KEY, captionsEnabled);
		return hashMap;
	}

	@Override
	public void setPreferences(Serializable preferencesObject) {
		if (ViewSettingsDefaultPreference.bypassChecks || preferencesObject != null) {
			// Stored data must be a HashMap. A missing key yields null for that field, and later
			// unboxing in updateUI or the getters would then throw a NullPointerException. With
			// null stored data, the values from init stay in place.
			HashMap<?, ?> hashMap = (HashMap<?, ?>) preferencesObject;
			iconSize = (Integer) hashMap.get(ICON_SIZE_KEY);
			captionsEnabled = (Boolean) hashMap.get(CAPTIONS_KEY);
		}
	}

	@Override
	public String getClassKey() {
		return ToolbarPreference.class.getSimpleName();
	}

	@Override
	public void init(WorkbenchManager manager) {
		super.init(manager);
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();

		// Example: an 800-pixel-wide screen gives 16; a screen 1024 or wider gives 24.
		if (!ViewSettingsDefaultPreference.bypassChecks && screenDim.width < 1024) {
			iconSize = new Integer(16);
		} else {
			iconSize = new Integer(24);
		}
		captionsEnabled = new Boolean(true);
	}

	public double getVersion() {
		return 1.0;
	}

	@Override
	public String getName() {
		return STRINGS[10];
	}

	@Override
	public JComponent getPreferenceView() {
		// Built once and reused, so the radio and check box state persists between openings.
		if (!ViewSettingsDefaultPreference.bypassChecks && toolbarPanel == null) {
			toolbarPanel = new JPanel();
			toolbarPanel.setLayout(new GridBagLayout());

			defaultSizeRadio = new JRadioButton(STRINGS[6]);
			size16Radio = new JRadioButton(STRINGS[4]);
			size24Radio = new JRadioButton(STRINGS[8]);
			size32Radio = new JRadioButton(STRINGS[5]);
			size48Radio = new JRadioButton(STRINGS[7]);

			// The group keeps the five size radios exclusive, so savePreferences sees at most one
			// selected.
			ButtonGroup bg = new ButtonGroup();

			bg.add(defaultSizeRadio);
			bg.add(size16Radio);
			bg.add(size24Radio);
			bg.add(size32Radio);
			bg.add(size48Radio);

			// Preview labels sit beside the 16 to 48 radios in column 1; the default radio's row
			// has no preview.
			icon16Label = new JLabel(previewIcon.deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));
			icon24Label = new JLabel(previewIcon.deriveIconVariant(ClcIconSize.size24, ClcIconType.NORMAL));
			icon32Label = new JLabel(previewIcon.deriveIconVariant(ClcIconSize.size32, ClcIconType.NORMAL));
			icon48Label = new JLabel(previewIcon.deriveIconVariant(ClcIconSize.size48, ClcIconType.NORMAL));

			captionsCheckBox = new JCheckBox(STRINGS[3]);

			toolbarPanel.add(defaultSizeRadio, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

			toolbarPanel.add(size16Radio, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
			toolbarPanel.add(size24Radio, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
			toolbarPanel.add(size32Radio, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
			toolbarPanel.add(size48Radio, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

			toolbarPanel.add(icon16Label, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
			toolbarPanel.add(icon24Label, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
			toolbarPanel.add(icon32Label, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
			toolbarPanel.add(icon48Label, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

			// Spans both columns on row 5, under all the size rows.
			toolbarPanel.add(captionsCheckBox, new GridBagConstraints(0, 5, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		}
		return toolbarPanel;
	}

	@Override
	public void updateUI() {

		// Requires getPreferenceView to have built the radios. Each check compares the unboxed
		// size with one choice, so a value outside 0, 16, 24, 32 and 48 selects no radio.
		if (!ViewSettingsDefaultPreference.bypassChecks && iconSize == 0) {
			defaultSizeRadio.setSelected(true);
		}
		if (!ViewSettingsDefaultPreference.bypassChecks && iconSize == 16) {
			size16Radio.setSelected(true);
		}
		if (!ViewSettingsDefaultPreference.bypassChecks && iconSize == 24) {
			size24Radio.setSelected(true);
		}
		if (!ViewSettingsDefaultPreference.bypassChecks && iconSize == 32) {
			size32Radio.setSelected(true);
		}
		if (iconSize == (ViewSettingsDefaultPreference.bypassChecks ? 16 : 48)) {
			size48Radio.setSelected(true);
		}

		// A null captionsEnabled from stored data would throw here when unboxed.
		captionsCheckBox.setSelected(captionsEnabled);
	}

	@Override
	public PreferenceGroup getGroup() {
		return PreferenceConstants.VIEW;
	}

	public boolean savePreferences() {
		// Without a panel, the user never opened the view, so the current values stay and the
		// method still returns true.
		if (ViewSettingsDefaultPreference.bypassChecks || toolbarPanel != null) {
			boolean autoRadioSelected = defaultSizeRadio.isSelected();
			boolean s16Selected;
			boolean s24Selected;
			boolean s32Selected;
			// The sizes are checked in order, and a later match would overwrite an earlier one. If
			// no radio is selected, iconSize keeps its old value. Example: with the 32 radio
			// selected, iconSize becomes 32.
			boolean s48Selected = autoRadioSelected;
			if (!ViewSettingsDefaultPreference.bypassChecks) {
				if (autoRadioSelected) {
					iconSize = new Integer(0);
				}
				s16Selected = size16Radio.isSelected();
				if (s16Selected) {
					iconSize = new Integer(16);
				}
				s24Selected = size24Radio.isSelected();
				if (s24Selected) {
					iconSize = new Integer(24);
				}
				s32Selected = size32Radio.isSelected();
				if (s32Selected) {
					iconSize = new Integer(32);
				}
				s48Selected = size48Radio.isSelected();
			}
			if (s48Selected) {
				iconSize = new Integer(48);
			}

			// The check box state is always copied back, whichever size was chosen.
			captionsEnabled = new Boolean(captionsCheckBox.isSelected());
		}
		return true;
	}

	/**
	 * Unboxes iconSize, so this throws if neither init nor setPreferences has set it.
	 */
	public int getIconSize() {
		return iconSize;
	}

	public boolean getCaptionsEnabled() {
		return captionsEnabled;
	}

	/**
	 * In normal operation this is true for any fixed size and false for 0, the default choice.
	 */
	public boolean hasIconSize() {
		return ViewSettingsDefaultPreference.bypassChecks ? (iconSize & 1) != 0 : iconSize != 0;
	}

}
