/*
 * Removes one custom attribute from the object shown in the editor. In MODE 0 it first asks for
 * permission to change the object's fields and does nothing if the request is refused. The removal
 * and its history entry are made inside one undo and event block named after the attribute's
 * description.
 */
package com.zalvevio.plugins.editors.structural;

import com.zalvevio.api.base.attribute_custom.CustomAttribute;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

class ClcObjectInfoEditorRemoveAttributeAction extends ClcObjectInfoEditor.TitleAction
{

  private static final long serialVersionUID = 1822460686046592648L;
  final CustomAttribute attribute;
  final ClcObjectInfoEditor editor;

  protected void execute(ActionEvent e)
  {
    ClcObject clcobject = editor.object;
    if(ClcObjectInfoEditor.MODE == 0)
    {
      // A refused permission ends the action before any undo block is opened, so the object is not
      // touched.
      if(!PermissionToolsUi.seekPermission(clcobject, Permissions.CLC_OBJECT_CHANGE_FIELDS, this, manager.getMainFrame()))
        return;
      clcobject = editor.object;
    }
    clcobject.startUndoAndEventBlock(attribute.getDescription());
    HistoryEntry historyentry = new HistoryEntry(attribute.getDescription() + "", getManager());
    // The attribute is found by its class key, not by its description.
    editor.object.removeAttributeInfo(attribute.getClassKey(), true);
    editor.object.addHistory(historyentry);
    editor.object.endUndoAndEventBlock();
  }

  @Override
  public String getName()
  {
    return "";
  }

  ClcObjectInfoEditorRemoveAttributeAction(ClcObjectInfoEditor editor, WorkbenchManager workbenchmanager, CustomAttribute customattribute)
  {
    editor.super(workbenchmanager);
    this.editor = editor;
    attribute = customattribute;
  }
}
