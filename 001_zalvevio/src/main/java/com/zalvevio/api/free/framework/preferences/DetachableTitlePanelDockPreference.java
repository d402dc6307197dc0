/*
 * A view preference that records one boolean, whether a panel shows in its own window or docked in
 * the view. The flag is stored in a State under a key from the decoded string table and edited
 * through two radio buttons. getPreferenceView must build the buttons before savePreferences or
 * updateUI use them. updateUI copies the flag into the buttons, and savePreferences copies the
 * selection back. isDocked and setDocked read and write the same flag inverted.
 */
package com.zalvevio.api.free.framework.preferences;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.gui.StandardLayout;

import java.io.Serializable;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

public abstract class DetachableTitlePanelDockPreference extends PreferencePlugin {
    private boolean isWindowed = false;
    private JRadioButton inViewBut;
    private JRadioButton inWindowBut;
    public DetachableTitlePanelDockPreference() {
    }
    /**
     * Instance fields are initialized after the class's static initializers have run, so
     * encodedStrings is already filled when this key is read.
     */
    private String UKEY_ISWINDOWED = DetachableTitlePanelDockPreference.encodedStrings[2];

    private StandardLayout panel = null;

    public final Serializable getPreferences() {
        State state = new State();
        state.put(UKEY_ISWINDOWED, isWindowed);
        return state.asSerializable();
    }

    public final void setPreferences(Serializable prefs) {
        State state = State.fromSerializable(prefs);
        // The current value of isWindowed is passed as the fallback for State.get.
        isWindowed = (Boolean) state.get(UKEY_ISWINDOWED, Boolean.class, isWindowed);
    }

    public final PreferenceGroup getGroup() {
        return PreferenceConstants.VIEW;
    }

    public final JComponent getPreferenceView() {
        if (panel == null) {
            panel = new StandardLayout();

            inViewBut = new JRadioButton(encodedStrings[1]);
            inWindowBut = new JRadioButton(encodedStrings[0]);

            // The ButtonGroup makes the two buttons mutually exclusive, so savePreferences needs
            // to read only inWindowBut.
            ButtonGroup bg = new ButtonGroup();
            bg.add(inViewBut);
            bg.add(inWindowBut);

            panel.addComp(inViewBut);
            panel.addComp(inWindowBut);
        }
        return panel;
    }

    public final boolean savePreferences() {
        // Reads the button built in getPreferenceView, so the view must have been requested before
        // saving.
        isWindowed = inWindowBut.isSelected();
        return true;
    }

    public final void updateUI() {
        inViewBut.setSelected(isDocked());
        inWindowBut.setSelected(isWindowed);
    }

    public final boolean isDocked() {
        return !isWindowed;
    }

    public final void setDocked(boolean isDocked) {
        this.isWindowed = !isDocked;
    }

    // XOR-decodes a stored string with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String[] encodedStrings = new String[] {decode(""), decode(""), decode("")};
}
