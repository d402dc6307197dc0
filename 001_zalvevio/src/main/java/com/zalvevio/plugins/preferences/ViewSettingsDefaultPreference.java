package com.zalvevio.plugins.preferences;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.preferences.PreferenceConstants;
import com.zalvevio.api.free.framework.preferences.PreferenceGroup;
import com.zalvevio.api.free.framework.preferences.PreferencePlugin;
import com.zalvevio.api.free.gui.components.tabs.ClcEditorTabs;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class ViewSettingsDefaultPreference extends PreferencePlugin {
	
	public static boolean bypassChecks;

	private JPanel panel;
	private ClcEditorTabs editorTabs;
	private State settings = new State();

	private final String stateKey = strings[2]; 

	/**
	 * Provides an informative version number.
	 */
	public double getVersion() {
		return 1.0;
	}

    /**
     * Returns a string that uniquely identifies this class. 
     */
    public String getClassKey() {
        return ViewSettingsDefaultPreference.class.getSimpleName();
    }

	@Override
	public void init(WorkbenchManager manager) {
		super.init(manager);
	}
	
	/**
	 * This method must create a Serializable object that will
	 * be kept safe between sessions. Preferences set here
	 * will typically be retrieved by the setPreferences(Serializable)
	 * method
	 * @return a Serializable object
	 */
	@Override
	public Serializable getPreferences() {
		State ret = new State(); 
				ret.put(stateKey,settings);
		return ret.asSerializable();
	}
	
	/**
	 * This method must restore preferences from a Serializable object
	 * that was previously returned from the getPreferences() method
	 * @param o
	 */
	@Override
	public void setPreferences(Serializable o) {
		
		State pref = State.fromSerializable(o);
		if (pref == null)
			return;
		
		settings.putAll(pref.getChild(stateKey));
	}
	
	/**
	 * This method must return a human readable name for the 
	 * preference view 
	 */
	@Override
	public String getName() {
		return strings[3];
	}
	
	/**
	 * Returns the Swing component used for the preference view,
	 * creating it on first use.
	 */
	@Override
	public JComponent getPreferenceView() {
		
		if(panel == null) {
			panel = new JPanel();
			panel.setLayout(new BorderLayout());
		}	
		
		return panel;
	}

	@Override
	public PreferenceGroup getGroup() {
		return PreferenceConstants.VIEW;
	}
	
	/**
	 * Implement this method, such that it stores preferences
	 * already modifed by the user. The getPreferences() will be
	 * called to get the actual preferences.
	 * 
	 * @return true if storing was successful 
	 */
	public boolean savePreferences() {
		settings.asMap().clear();
		
		if(editorTabs == null)
			return true;

		for(EditorSettingsPanel esp : (Collection<EditorSettingsPanel>) (Collection) editorTabs.getComponentsCollection()) {
			String type = esp.getEditorType();
			String sel = esp.getSelectedText();
			settings.put(type, sel);
		}

		return true;
	}

	/**
	 * Convenience method for getting current stored settings
	 */
	public String getStoredValue(String key) {
		return (String) settings.get(key, String.class);
	}

	/**
	 * Changes the default value for an editor type to the given text.
	 * 
	 * @param value An array containing exactly two elements both representing a text. The first element represents the editor codename, the second the text to set
	 */
	public void setPreferenceValue(Object value) {
		if(!(value instanceof String[]) || ((String[])value).length != 2)
			return;

		String key = ((String[])value)[0];
		String payload = ((String[])value)[1];

		storeValue(key, payload);
	}
	
	/**
	 * Sets the value for the given key to the given payload.
	 * 
	 * @param key
	 * @param payload
	 */
	public void storeValue(String key, String payload) {
		settings.put(key, payload);
	}

	/**
	 * Removes the given key from the settings map
	 * 
	 * @param key
	 */
	public void removeValue(String key) {
		settings.asMap().remove(key);
	}

	@Override
	public void updateUI() {
		Set<String> keys = this.getManager().getEditorManager().getAllViewSheetMaps().keySet();

		this.removeHelpFullDirtyActionListenerToComponent(panel);

		panel.removeAll();
		// Nothing to configure: show a label instead of the editor tabs
		if(keys.isEmpty()) {
			panel.add(new JLabel(strings[0]), BorderLayout.CENTER);

			panel.revalidate();
			panel.repaint();
			return;
		}

		editorTabs = new ClcEditorTabs(this.manager) {
			private static final long serialVersionUID = 1L;

			protected void update() {
				SwingUtilities.invokeLater(
						new Runnable() {
							@Override
							public void run() {
								ViewSettingsDefaultPreference.this.updateUI();								
							}
						}
						);
			}
		};

		for(String key : keys) {
			Editor e = this.getManager().getEditorManager().getSampleEditorInstance(key);
			if(e != null) {
				EditorSettingsPanel panel = new EditorSettingsPanel(key);
				
				editorTabs.registerEditor(e.getClassKey(), panel);
				panel.selectButton((String) settings.get(key, String.class));
			}
		}
		panel.add(editorTabs, BorderLayout.CENTER);

		addHelpFullDirtyActionListenerToComponent(panel);

		panel.revalidate();
		panel.repaint();
	}

	private class EditorSettingsPanel extends JPanel {
		private static final long serialVersionUID = 5502970301758567584L;
		
		private String editorType;
		private ButtonGroup bg;

		public EditorSettingsPanel(final String editorType) {

			this.editorType = editorType;

			String currentDefaultSetting = ViewSettingsDefaultPreference.this.getStoredValue(editorType);
			this.setLayout(new GridBagLayout());
			this.setBorder(BorderFactory.createTitledBorder(panelStrings[0]));

			Set<String>settingKeys = ViewSettingsDefaultPreference.this.getManager().getEditorManager().getSettingsMapForEditorType(editorType).keySet();
			bg = new ButtonGroup();

			GridBagConstraints gc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,2,0,2), 0, 0);
			JRadioButton factoryButton = new JRadioButton(panelStrings[1]);
			factoryButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					ViewSettingsDefaultPreference.this.setDirty(true);
				}
			});
			bg.add(factoryButton);
			add(factoryButton, gc);
			gc.gridy++;
			for(String key : settingKeys) {
				JRadioButton b = new JRadioButton(key);
				b.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						ViewSettingsDefaultPreference.this.setDirty(true);
					}
				});
				bg.add(b);
				add(b, gc);
				if(key.equals(currentDefaultSetting))
					b.setSelected(true);
				gc.gridy++;
			}
		}
		
		public void selectButton(String buttonText) {
			boolean wasSelected = false;
			for(Enumeration<AbstractButton> buttons = bg.getElements();buttons.hasMoreElements();) {
				JRadioButton b = (JRadioButton)buttons.nextElement();
				if(b.getText().equals(buttonText)) {
					b.setSelected(true);
					wasSelected = true;
					break;
				}
			}
			if(wasSelected)
				return;

			if(bg.getButtonCount() > 0) {
				JRadioButton btn = (JRadioButton)bg.getElements().nextElement();
				btn.setSelected(true);
			}
			
		}

		/**
		 * Getter for the selected text in the preference pane.
		 * 
		 * @return String value for the selected JRadioButton
		 */
		public String getSelectedText() {
			for(Enumeration<AbstractButton> buttons = bg.getElements();buttons.hasMoreElements();) {
				JRadioButton b = (JRadioButton)buttons.nextElement();
				if(!b.isSelected())
					continue;

				return b.getText();
			}
			
			return null;
		}
		
		public String getEditorType() {
			return editorType;
		}

	}
	
    private static final int[] STRING_MASK = {65, 16, 29, 8, 5};
    private static final int[] PANEL_STRING_MASK = {42, 39, 11, 23, 52};

    private static final String[] strings = {
            unmask("", STRING_MASK),
            unmask("", STRING_MASK),
            unmask("", STRING_MASK),
            unmask("", STRING_MASK),
            unmask("", STRING_MASK)
    };

    private static final String[] panelStrings = {
            unmask("", PANEL_STRING_MASK),
            unmask("", PANEL_STRING_MASK)
    };

    /**
     * Strips the XOR mask from an entry of a string table.
     */
    private static String unmask(String masked, int[] mask) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ mask[i % mask.length]);
        }
        return new String(chars).intern();
    }
}
