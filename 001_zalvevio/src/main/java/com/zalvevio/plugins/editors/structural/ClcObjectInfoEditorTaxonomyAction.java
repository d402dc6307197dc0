/*
 * Opens an edit dialog filled with a sequence's taxonomy and saves the edited text when the user
 * confirms. In MODE 0 the save is skipped if permission to change the object's fields is refused.
 * The new value is written inside one undo and event block, with a history entry that holds both
 * the old and the new taxonomy.
 */
package com.zalvevio.plugins.editors.structural;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.gui.dialog.EditDialog;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

class ClcObjectInfoEditorTaxonomyAction extends ClcObjectInfoEditor.TitleAction
{

  private static final long serialVersionUID = -3663375909271268507L;
  final Sequence sequence;
  final ClcObjectInfoEditor editor;

  protected void execute(ActionEvent e)
  {
    (new EditDialog(manager.getMainFrame(), sequence.getTaxonomy(), "") {


      private static final long serialVersionUID = 527912213336382180L;

      @Override
      protected void confirmPressed()
      {
        // The base confirm handling runs before the permission check, so it still happens when the
        // save is then refused.
        super.confirmPressed();
        if(ClcObjectInfoEditor.MODE == 0)
        {
          if(!PermissionToolsUi.seekPermission(editor.object, Permissions.CLC_OBJECT_CHANGE_FIELDS, this, this))
            return;
        }
        String s = getText();
        sequence.startUndoAndEventBlock("");
        HistoryEntry historyentry = new HistoryEntry("", ClcObjectInfoEditorTaxonomyAction.this.getManager());
        // The old taxonomy has to be read before setTaxonomy replaces it; otherwise the history
        // entry would hold the new value twice.
        historyentry.addParameterEntry("", sequence.getTaxonomy());
        historyentry.addParameterEntry("", s);
        sequence.setTaxonomy(s);
        sequence.addHistory(historyentry);
        sequence.endUndoAndEventBlock();
      }

    }
).setVisible(true);
  }

  ClcObjectInfoEditorTaxonomyAction(ClcObjectInfoEditor editor, WorkbenchManager workbenchmanager, Sequence sequence)
  {
    editor.super(workbenchmanager);
    this.editor = editor;
    this.sequence = sequence;
  }
}
