/*
 * Static helper that asks the user for a new name for a ClcObject and applies it only if the name
 * changed. It also adds a history entry holding the new and old names. Both RenameTools methods
 * interact with the shared CreateCutterListFromSelectionAction.dialogFlag: rename reads it, and
 * showDialog increments it when AbstractDrawingNode.guardCounter is nonzero.
 */
package com.zalvevio.api.clc.plugins.actions;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.gui.dialog.ClcMessages;

import java.awt.Component;

public class RenameTools {

    private static final String[] STRINGS = {
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    // Decodes an obfuscated string constant
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Only static methods are offered, so the class cannot be instantiated.
     */
    private RenameTools() {
    }
    
    /**
     * Returns true only when the object was actually renamed. A nonzero flag skips the permission
     * and null checks and returns whether the entered name equals the old one, without renaming
     * anything.
     */
    public static boolean rename(ClcObject obj, HistoryEntry se, Component parent, String impl) {
        int flag = CreateCutterListFromSelectionAction.dialogFlag;
        if (flag == 0) {
            if (!PermissionToolsUi.seekPermission(obj, Permissions.CLC_OBJECT_CHANGE_FIELDS, obj, parent))
                return false;
        }
        
        String oldName = obj.getName();
        String name = showDialog(parent, impl, oldName);
        if (flag == 0) {
            if (name == null)
                return false;
        }

        if (flag != 0)
            return name.equals(oldName);

        // An unchanged name adds no history and counts as no rename.
        if (name.equals(oldName))
            return false;

        // setName and addHistory both fall between this start call and the matching end call.
        obj.startUndoAndEventBlock(STRINGS[2]);
        obj.setName(name);
        
        // The new name is read back from the object after setName, then the old name is recorded
        // next to it.
        se.addParameterEntry(STRINGS[0], obj.getName());
        se.addParameterEntry(STRINGS[1], oldName);
        obj.addHistory(se);
        obj.endUndoAndEventBlock();

        return true;
    }
    
    public static String showDialog(Component parent, String impl, String oldName) {
        String name = ClcMessages.showInputDialog(parent, STRINGS[3], impl, null, null, new String[] { oldName });
        // Increments whenever guardCounter is nonzero, whatever the dialog returned, which changes
        // how later calls to execute and rename behave.
        if (AbstractDrawingNode.guardCounter != 0) {
            CreateCutterListFromSelectionAction.dialogFlag++;
        }
        return name;
    }
}
