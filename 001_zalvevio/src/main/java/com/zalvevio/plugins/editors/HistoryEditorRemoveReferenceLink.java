/*
 * Clicking the link drops one referred object, by its key, from a history entry, marks the edited
 * object dirty so the change is saved, and takes the link's row panel out of its container so the
 * view matches the entry.
 */
package com.zalvevio.plugins.editors;

import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.components.HyperLinkLabel;

import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Link that removes the reference to an object from a history entry, and its row from the view.
 */
class HistoryEditorRemoveReferenceLink extends HyperLinkLabel {
    private static final long serialVersionUID = 7345502316091384717L;
    final HistoryEditor editor;
    final String key;
    final JPanel panel;
    final HistoryEntry entry;

    HistoryEditorRemoveReferenceLink(final HistoryEditor editor, final Object link, final String text, final String key, final JPanel panel, final HistoryEntry entry) {
        super(link, text);
        this.editor = editor;
        this.key = key;
        this.panel = panel;
        this.entry = entry;
    }

    @Override
    protected void linkClicked(final Object link) {
        super.linkClicked(link);
        // Both collections are copied before clearReferredObjects runs, since the edited copies
        // are what addReferredObjects gets back; a key that is not present leaves them unchanged.
        final List<String> ids = new ArrayList<String>(entry.getReferredObjects());
        final Map<String, String> names = new HashMap<String, String>(entry.getReferredObjectsNameMap());
        ids.remove(key);
        names.remove(key);
        entry.clearReferredObjects();
        entry.addReferredObjects(ids, names);
        // the history is saved with the object
        editor.getObject().setDirty(true);
        // A panel that is already detached has no parent; then only the entry changes.
        final Container parent = panel.getParent();
        if (parent != null) {
            parent.remove(panel);
            parent.revalidate();
            parent.repaint();
        }
    }
}
