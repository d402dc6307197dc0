/*
 * Builds the check-box list by visiting all preferences of the given manager, one box per plugin,
 * and keeps each box's plugin in an insertion-ordered map. Two buttons check or clear every box at
 * once. getPlugins reads the boxes when called and returns the plugins of the checked ones in
 * visiting order.
 */
package com.zalvevio.framework;

import com.zalvevio.api.free.framework.preferences.PreferenceManager;
import com.zalvevio.api.free.framework.preferences.PreferencePlugin;
import com.zalvevio.api.free.framework.preferences.PreferenceVisitor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lists the preference sets with a check box each, all checked at first, for the
 * user to choose the ones to export.
 */
class PreferenceExportPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * LinkedHashMap keeps the visiting order, so getPlugins returns the plugins in the order their
     * boxes appear on screen.
     */
    private final Map<JCheckBox, PreferencePlugin> boxes = new LinkedHashMap<JCheckBox, PreferencePlugin>();

    PreferenceExportPanel(PreferenceManager preferenceManager) {
        super(new BorderLayout());
        final JPanel list = new JPanel();
        list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
        // list is final so that the anonymous visitor can add boxes to it.
        preferenceManager.visitAllPreferences(new PreferenceVisitor() {
            public void visit(PreferencePlugin plugin) {
                // Each box starts checked, so by default every preference set is chosen.
                JCheckBox box = new JCheckBox(plugin.getName(), true);
                boxes.put(box, plugin);
                list.add(box);
            }
        });
        add(new JScrollPane(list), BorderLayout.CENTER);
        // The first button checks every box; the second clears every box.
        JButton all = new JButton("");
        JButton none = new JButton("");
        all.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setAllSelected(true);
            }
        });
        none.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setAllSelected(false);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(all);
        buttons.add(none);
        add(buttons, BorderLayout.SOUTH);
    }

    /**
     * Only the selection state changes; getPlugins reads it later.
     */
    private void setAllSelected(boolean selected) {
        for (JCheckBox box : boxes.keySet()) {
            box.setSelected(selected);
        }
    }

    /**
     * @return the preference sets the user chose
     */
    Collection<PreferencePlugin> getPlugins() {
        // A new list is built on each call; it is empty when no box is checked.
        List<PreferencePlugin> chosen = new ArrayList<PreferencePlugin>();
        for (Map.Entry<JCheckBox, PreferencePlugin> entry : boxes.entrySet()) {
            if (entry.getKey().isSelected()) {
                chosen.add(entry.getValue());
            }
        }
        return chosen;
    }
}
