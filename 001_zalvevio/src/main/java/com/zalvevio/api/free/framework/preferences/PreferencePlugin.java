/*
 * Base class for one preference page. Subclasses supply the serialized value, the Swing view, the
 * group and the save logic, while this class tracks a dirty flag. getViewAndAddDirtyListeners
 * walks the view's component tree and hooks one shared listener onto editable controls, so a user
 * edit sets dirty. saveAndSetClean clears the flag after a successful save, and cleanup unhooks
 * the listener. User-state persistence delegates to getPreferences and setPreferences.
 */
package com.zalvevio.api.free.framework.preferences;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.actions.framework.toolbar.ActionIconLabel;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;
import com.zalvevio.api.free.gui.components.ColorPickerLabel;
import com.zalvevio.api.free.workbench.ClcWorkbenchPlugin;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public abstract class PreferencePlugin implements UserSettingsStateable, ClcWorkbenchPlugin, Cleanupable {
    protected WorkbenchManager manager;
    /**
     * Set by an edit through the shared listener and cleared by a successful save or by cleanup;
     * PreferenceGroup reads it to choose which plugins to save.
     */
    private boolean dirty = false;
    /**
     * Created lazily and then reused, so removeActionListener receives the very instance that was
     * added.
     */
    private ActionListener helpFullActionListener = null;

    public PreferencePlugin() {}

    public void init(WorkbenchManager manager) {
        this.manager = manager;
    }

    public WorkbenchManager getManager() {
        return manager;
    }

    public Serializable getUserState() {
        return getPreferences();
    }

    public void setUserState(Serializable prefs) {
        setPreferences(prefs);
    }

    public abstract Serializable getPreferences();

    public abstract void setPreferences(Serializable prefs);

    public JComponent getViewAndAddDirtyListeners() {
        JComponent panel = getPreferenceView();
        // Removing before adding keeps the shared action listener from being registered twice on
        // buttons, text fields, combo boxes and color pickers when the view is requested again.
        removeHelpFullDirtyActionListenerToComponent(panel);
        addHelpFullDirtyActionListenerToComponent(panel);
        return panel;
    }

    public abstract JComponent getPreferenceView();

    public abstract PreferenceGroup getGroup();

    public boolean saveAndSetClean() {
        boolean isSaved = savePreferences();
        // A failed save leaves the plugin dirty, so getDirtyPreferences lists it again on the next
        // attempt.
        if (isSaved) {
            setDirty(false);
        }
        return isSaved;
    }

    protected abstract boolean savePreferences();

    public abstract void updateUI();

    public boolean restartRequired() {
        return false;
    }

    public void setPreferenceValue(Object obj) {}

    public final boolean isDirty() {
        return dirty;
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    private ActionListener getHelpFullDirtyActionListener() {
        if (helpFullActionListener == null) {
            helpFullActionListener = new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    setDirty(true);
                }
            };
        }
        return helpFullActionListener;
    }

    /**
     * Tests the component against known editable types in order and attaches the dirty trigger. A
     * matched component's children are not visited, and any other component is searched
     * recursively. Every branch yields true, because leaves return true and containers only
     * and-combine child results, starting from true.
     */
    protected boolean addHelpFullDirtyActionListenerToComponent(final JComponent component) {
        // AbstractButton is tested first, so check boxes and radio buttons are hooked here through
        // their action events.
        if (component instanceof AbstractButton) {
            AbstractButton ab = (AbstractButton) component;
            ab.addActionListener(getHelpFullDirtyActionListener());
            return true;
        }
        if (component instanceof JTextField) {
            JTextField tf = (JTextField) component;
            tf.addActionListener(getHelpFullDirtyActionListener());
            // The action listener alone fires only on Enter, so typing is also caught here; each
            // call adds a new KeyAdapter.
            tf.addKeyListener(new KeyAdapter() {
                final private String actionCommand = "".intern();

                public void keyTyped(KeyEvent e) {
                    super.keyTyped(e);
                    // A synthetic ActionEvent with id 0 and the text field as source exists only
                    // to reuse the shared listener.
                    getHelpFullDirtyActionListener().actionPerformed(new ActionEvent(component, 0, actionCommand));
                }
            });
            return true;
        }
        if (component instanceof ActionIconLabel) {
            ActionIconLabel c = (ActionIconLabel) component;
            // ActionIconLabel is hooked through mouse clicks, so any click on it counts as an
            // edit.
            c.addMouseListener(new MouseAdapter() {
                private final String actionCommand = "".intern();

                @Override
                public void mouseClicked(MouseEvent e) {
                    super.mouseClicked(e);
                    getHelpFullDirtyActionListener().actionPerformed(new ActionEvent(component, 0, actionCommand));
                }
            });
            return true;
        }
        if (component instanceof JComboBox) {
            JComboBox b = (JComboBox) component;
            b.addActionListener(getHelpFullDirtyActionListener());
            return true;
        }
        if (component instanceof ColorPickerLabel) {
            ColorPickerLabel cpl = (ColorPickerLabel) component;
            cpl.addActionListener(getHelpFullDirtyActionListener());
            return true;
        }
        boolean result = true;
        for (Component c : component.getComponents()) {
            if (c instanceof JComponent) {
                result &= addHelpFullDirtyActionListenerToComponent((JComponent) c);
            }
        }
        return result;
    }

    /**
     * Mirrors the add method for the types whose shared action listener can be removed. Removing
     * the cached instance from a component that never had it does nothing.
     */
    protected boolean removeHelpFullDirtyActionListenerToComponent(JComponent component) {
        if (component instanceof AbstractButton) {
            AbstractButton ab = (AbstractButton) component;
            ab.removeActionListener(getHelpFullDirtyActionListener());
            return true;
        }
        if (component instanceof JTextField) {
            JTextField tf = (JTextField) component;
            tf.removeActionListener(getHelpFullDirtyActionListener());
            return true;
        }
        if (component instanceof JComboBox) {
            JComboBox b = (JComboBox) component;
            b.removeActionListener(getHelpFullDirtyActionListener());
            return true;
        }
        if (component instanceof ColorPickerLabel) {
            ColorPickerLabel cpl = (ColorPickerLabel) component;
            cpl.removeActionListener(getHelpFullDirtyActionListener());
            return true;
        }
        boolean result = true;
        for (Component c : component.getComponents()) {
            if (c instanceof JComponent) {
                result &= removeHelpFullDirtyActionListenerToComponent((JComponent) c);
            }
        }
        return result;
    }

    public void cleanup() {
        // Unhooks the listener from the current view and clears dirty, so pending edits are
        // dropped rather than saved later.
        removeHelpFullDirtyActionListenerToComponent(getPreferenceView());
        setDirty(false);
    }
}
