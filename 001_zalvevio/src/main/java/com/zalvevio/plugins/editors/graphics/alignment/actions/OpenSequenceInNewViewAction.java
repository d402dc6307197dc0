/*
 * Opens the sequence this action was given in a new view split below the current editor, then
 * copies the source editor's state to that view. init registers one instance in four name action
 * groups: alignment, sequence list, sequence cluster and plain sequence. setContext decides
 * enablement: it is always on outside a FreeBlastEditor, and inside one only for the cluster's
 * main sequence. execute uses the editor and sequence stored by the superclass's setContext.
 */
package com.zalvevio.plugins.editors.graphics.alignment.actions;

import com.zalvevio.plugins.editors.graphics.newsequence.actions.SequenceTypeNameActionGroup;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.SequenceClusterNameActionGroup;
import com.zalvevio.plugins.editors.graphics.sequencelist.actions.SequenceListNameActionGroup;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.AbstractSequenceTypeNameAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.graphics.sequencecluster.FreeBlastEditor;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * Opens the sequence in a new view below the current editor and copies the editor's state to it.
 */
public class OpenSequenceInNewViewAction extends AbstractSequenceTypeNameAction {

    private static final long serialVersionUID = 8450543160246773299L;


  /**
   * Decoded once at class load; getName, getClassKey and createIcon read fixed indices from it.
   */
  private static final String[] lookupStrings = decode(new String[]{"", "", "", "", "", "", ""});

  @Override
public void init(WorkbenchManager manager) {
        super.init(manager);
        // The same instance is added to every group, so it appears in all four name menus.
        manager.getActionManager().findActionGroup(AlignmentNameActionGroup.ID).addAction(this);
        manager.getActionManager().findActionGroup(SequenceListNameActionGroup.ID).addAction(this);
        manager.getActionManager().findActionGroup(SequenceClusterNameActionGroup.ID).addAction(this);
        manager.getActionManager().findActionGroup(SequenceTypeNameActionGroup.ID).addAction(this);
      }

    @Override
    public String getName() {
        return lookupStrings[6];
    }

    @Override
    public int getPreferredMenuLocation() {
        // Fixed slot 22 in each group's menu.
        return 22;
    }


  @Override
  public void setContext(SequenceTypeEditor sequencetypeeditor, Sequence sequence) {
    super.setContext(sequencetypeeditor, sequence);
    if(!(sequencetypeeditor instanceof FreeBlastEditor)) { setEnabled(true); return; }
    FreeBlastEditor blastEditor = (FreeBlastEditor)sequencetypeeditor;
    // Compared by reference, so only the cluster's own main sequence object enables the action.
    setEnabled(sequence == blastEditor.getCluster().getMainSequence());
  }

  protected void execute(ActionEvent actionevent) {
    final EditorArea editorArea = getManager().getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea();
    // Without a current editor area the action does nothing.
    if(editorArea == null) return;
    final Editor editor1 = editorArea.doBottomSplit(new ClcObject[] { sequence });
    // The state copy waits for the Swing event queue so the split editor is set up first; a view
    // that is not a SequenceTypeEditor keeps its own state.
    SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
            if(!(editor1 instanceof SequenceTypeEditor)) return;
            ((SequenceTypeEditor)editor1).setState(editor.getState());
        }
    });
  }

    @Override
    public double getVersion() {
        // Reported version is the constant 1.
        return 1D;
    }

    @Override
    public String getClassKey() {
        return lookupStrings[5];
    }

    @Override
    public ClcIcon createIcon() {
        return new DefaultClcIcon(lookupStrings[0]);
    }

    /**
     * Decodes the obfuscated string table.
     */
    private static String[] decode(String args[]) {
        String retstr[] = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            char chars[] = args[i].toCharArray();
            for (int j = 0; j < chars.length; j++)
                chars[j] ^= cipherKey(j);
            retstr[i] = (new String(chars)).intern();
        }
        return retstr;
    }

    private static int cipherKey(int index) {
        // The key is chosen by index % 5 and repeats every five characters; index 6 gives 6 % 5 =
        // 1 and key 105.
        switch (index % 5) {
            case 0:
                return 30;
            case 1:
                return 105;
            case 2:
                return 94;
            case 3:
                return 18;
            default:
                return 4;
        }
    }


}
