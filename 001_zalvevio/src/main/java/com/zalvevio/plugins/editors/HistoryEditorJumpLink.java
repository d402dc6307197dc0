/*
 * A hyperlink label in the history view for an object that a history entry refers to. A click
 * fetches the object stored under key, using the persistence model of the object being edited, and
 * opens it in the current workspace. If the fetch throws or yields null, an error row named after
 * the referred object is added to panel instead.
 */
package com.zalvevio.plugins.editors;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.components.HyperLinkLabel;

import javax.swing.JPanel;

/**
 * Link that opens an object referred to by a history entry. When the object can no longer be
 * fetched, the row turns into an error row.
 */
class HistoryEditorJumpLink extends HyperLinkLabel {
    private static final long serialVersionUID = -6211824740934719923L;
    final HistoryEditor editor;
    final String key;
    final JPanel panel;
    final HistoryEntry entry;

    HistoryEditorJumpLink(final HistoryEditor editor, final Object link, final String name, final String key, final JPanel panel, final HistoryEntry entry) {
        super(link, name);
        this.editor = editor;
        this.key = key;
        this.panel = panel;
        this.entry = entry;
    }

    @Override
    protected void linkClicked(final Object link) {
        super.linkClicked(link);
        ClcObject object = null;
        try {
            // The fetch uses the persistence model of the edited object.
            object = PersistenceModelManager.getInstance().fetch(key, editor.getObject().getPersistenceModel()).getObject();
        } catch (PersistenceException ex) {
            // A failed fetch is handled the same way as an object that is not found.
            object = null;
        }
        if (object == null) {
            // The row's name is looked up under the same key in the entry's referred-object names;
            // after that the click does nothing more.
            editor.addErrorRow(panel, entry.getReferredObjectsNameMap().get(key));
            return;
        }
        editor.manager.getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { object });
    }
}
