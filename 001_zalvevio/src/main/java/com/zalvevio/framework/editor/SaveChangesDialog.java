/*
 * Dialog shown before an editor closes with unsaved changes. Confirm saves the root object, either
 * directly or through the save-as panel under a busy window that SaveCompletionHandler disposes;
 * cancel skips saving. On success, and on cancel, the editor and cleanup flag go to
 * WorkspaceEditor.access$2300 and the caller's one-element answer array gets true, which is how
 * the outcome reaches the caller. Escape, bound in mapEscape, just disposes the dialog.
 */
package com.zalvevio.framework.editor;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.gui.SaveAsPanel;
import com.zalvevio.api.free.gui.dialog.BusyWindow;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;

import java.awt.Frame;

import javax.swing.ActionMap;
import javax.swing.KeyStroke;

class SaveChangesDialog extends ClcDialog
{

    /**
     * s, s1 and s2 go straight to the ClcDialog constructor; aflag is kept by reference and must
     * have at least one element, since answer[0] is written on success and on cancel.
     */
    SaveChangesDialog(WorkspaceEditor workspaceeditor, Frame frame, String s, String s1, String s2, ClcObject clcobject, 
            Editor editor, boolean flag, boolean aflag[])
    {
        super(frame, s, s1, s2);
        workspace = workspaceeditor;
        objRoot = clcobject;
        this.editor = editor;
        doCleanup = flag;
        answer = aflag;
    }

    protected void confirmPressed()
    {
        boolean flag = WorkspaceEditor.legacyMode;
        super.confirmPressed();
        boolean flag1 = false;
        // objects without a parent have to be saved through the save-as flow
        boolean saveAs = !flag && objRoot.getParent() == null;
        if(!saveAs)
        {
            try
            {
                flag1 = objRoot.save();
            }
            catch(PersistenceException persistenceexception)
            {
                // The handler registered for the exception's class is cast to GuiExceptionHandler,
                // so the registered handler must be of that type.
                GuiExceptionHandler guiexceptionhandler = (GuiExceptionHandler)workspace.application.getExceptionHandlerRegister().getHandler(persistenceexception.getClass());
                guiexceptionhandler.showOperationFailedDialog(null, persistenceexception, labels[2], labels[1] + objRoot.getName());
                flag1 = false;
                // In legacy mode a failed direct save falls through to save-as; outside it, saveAs
                // stays false, flag1 is false and the editor is not passed on.
                saveAs = flag;
            }
        }
        if(saveAs)
        {
            ProgressMeasurer progressmeasurer = new ProgressMeasurer();
            // The busy window shares the progress measurer with the save, and
            // SaveCompletionHandler disposes it whether the save succeeds or fails.
            BusyWindow busywindow = new BusyWindow(labels[3], workspace.application.getMainFrame(), true, progressmeasurer);
            busywindow.repaint();
            flag1 = SaveAsPanel.doSave(workspace.application.getMainFrame(), objRoot, workspace.application, new SaveCompletionHandler(this, busywindow), progressmeasurer);
        }
        // Only a true result from save() or doSave reaches this point; on failure answer[0] keeps
        // whatever the caller put there.
        if(flag1)
        {
            WorkspaceEditor.access$2300(workspace, editor, doCleanup);
            answer[0] = true;
        }
    }

    /**
     * Cancel writes nothing, but it still passes the editor on and reports true, the same outcome
     * a successful save gives.
     */
    protected void cancelPressed()
    {
        super.cancelPressed();
        WorkspaceEditor.access$2300(workspace, editor, doCleanup);
        answer[0] = true;
    }

    protected void mapEscape()
    {
        // Binds the Escape key (key code 27, no modifiers) under the
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT condition to the key labels[0]; the action map entry
        // under the same key runs EscapeAction.
        getRootPane().getInputMap(1).put(KeyStroke.getKeyStroke(27, 0), labels[0]);
        ActionMap actionmap = getRootPane().getActionMap();
        EscapeAction escapeaction = new EscapeAction(this);
        actionmap.put(labels[0], escapeaction);
    }

    final Editor editor;
    final boolean doCleanup;
    final boolean answer[];
    final ClcObject objRoot;
    final WorkspaceEditor workspace;
    private static final String labels[];
    static
    {
        // Each entry has every character XOR-ed with a key chosen by position modulo 5 and is then
        // interned; for example, position 6 gives 6 % 5 = 1 and key 0x15. labels[0] keys the
        // Escape binding, labels[1] and labels[2] go to the failure dialog, and labels[3] is the
        // busy window text.
        String as[] = { "", "", "", "" };
        for(int i = 0; i < as.length; i++)
        {
            char ac[] = as[i].toCharArray();
            for(int j = 0; j < ac.length; j++)
            {
                int k;
                switch(j % 5)
                {
                case 0:
                    k = 0x27;
                    break;
                case 1:
                    k = 0x15;
                    break;
                case 2:
                    k = 0x7e;
                    break;
                case 3:
                    k = 4;
                    break;
                default:
                    k = 0xa;
                    break;
                }
                ac[j] = (char)(ac[j] ^ k);
            }
            as[i] = (new String(ac)).intern();
        }
        labels = as;
    }
    private static final long serialVersionUID = 749743006185610533L;
}
