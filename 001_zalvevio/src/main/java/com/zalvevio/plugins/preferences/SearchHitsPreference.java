/*
 * Keeps the number of search hits per page as a plugin preference, stored and restored as a single
 * Integer. The view is a lazily built panel holding a label and a non-negative integer field.
 * updateUI copies the stored count into the field, and savePreferences copies it back only when it
 * validates and is at least 1.
 */
package com.zalvevio.plugins.preferences;

import com.zalvevio.api.free.framework.preferences.PreferenceConstants;
import com.zalvevio.api.free.framework.preferences.PreferenceGroup;
import com.zalvevio.api.free.framework.preferences.PreferencePlugin;
import com.zalvevio.api.free.gui.components.inputvalidation.ClcNonNegativeIntegerInputField;

import java.awt.FlowLayout;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The number of hits shown on each page of a search result.
 */
public class SearchHitsPreference extends PreferencePlugin {

    private static final int DEFAULT_HITS_PER_PAGE = 50;

    private JLabel hitsLabel = new JLabel("");
    private ClcNonNegativeIntegerInputField hitsField = null;
    private int hitsPerPage = DEFAULT_HITS_PER_PAGE;
    private JPanel hitsPanel = null;

    @Override
    public Serializable getPreferences() {
        return Integer.valueOf(hitsPerPage);
    }

    @Override
    public void setPreferences(Serializable preferencesObject) {
        if (preferencesObject == null) {
            return;
        }
        // The object is cast without a check, so it must be an Integer; null keeps the current
        // count, which starts at 50.
        hitsPerPage = ((Integer) preferencesObject).intValue();
    }

    public double getVersion() {
        return 1.0;
    }

    @Override
    public String getClassKey() {
        return "SearchHitsPreference";
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public JComponent getPreferenceView() {
        // Built on the first call and reused, so every later call returns the same panel.
        if (hitsPanel == null) {
            hitsField = new ClcNonNegativeIntegerInputField();
            hitsPanel = new JPanel();
            hitsPanel.setLayout(new FlowLayout());
            hitsPanel.add(hitsLabel);
            hitsPanel.add(hitsField);
            hitsField.setColumns(4);
        }
        return hitsPanel;
    }

    @Override
    public void updateUI() {
        // hitsField exists only after getPreferenceView has run, so this needs the view built
        // first.
        hitsField.setValue(hitsPerPage);
    }

    @Override
    public PreferenceGroup getGroup() {
        return PreferenceConstants.GENERAL;
    }

    public boolean savePreferences() {
        // Before the view is built there is no input to save.
        if (hitsField == null) {
            return false;
        }
        // Zero passes the field's non-negative check but is turned down here; e.g. 0 returns false
        // and keeps the old count, while 25 is stored.
        if (!hitsField.doValidate(hitsField) || hitsField.getValue() < 1) {
            return false;
        }
        hitsPerPage = hitsField.getValue();
        return true;
    }

    public int getHitsPerPage() {
        return hitsPerPage;
    }
}
