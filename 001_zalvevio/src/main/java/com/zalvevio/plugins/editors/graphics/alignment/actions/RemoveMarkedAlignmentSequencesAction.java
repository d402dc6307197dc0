/*
 * Deletes the sequences marked in an alignment editor. setContext enables the action only when
 * marks are shown and at least one, but not every, sequence is marked; otherwise it stores a
 * reason for the disabled state. execute first asks for the alignment-wide delete permission. It
 * then checks each marked sequence on its own, splitting row indices into removable and denied.
 * Removable rows are deleted from the highest index down in one undo/event block, with a history
 * entry naming them, and a warning follows if any row was denied.
 */
package com.zalvevio.plugins.editors.graphics.alignment.actions;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AlignmentEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.MultiSequenceEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.AbstractSequenceTypeNameAction;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Remove marked sequences in an alignment.
 *
 */
public class RemoveMarkedAlignmentSequencesAction extends AbstractSequenceTypeNameAction {
  private static final long serialVersionUID = -2742257869628135343L;

  public static final String PLUGIN_GROUP = decode("");

  @Override
  public void init(WorkbenchManager manager) {
    super.init(manager);
    manager.getActionManager().findActionGroup(AlignmentNameActionGroup.ID).addAction(this);
  }

  @Override
  public void setContext(SequenceTypeEditor editor, Sequence obj) {
    super.setContext(editor, obj);
    // The editor must be an AlignmentEditor; any other kind makes this cast throw
    // ClassCastException.
    AlignmentEditor ed = (AlignmentEditor) editor;
    if(!ed.getLayoutModel().showMark()) {
      setEnabled(false);
      putValue(strings[3], strings[0]);
      return;
    }
    // This counts marked rows by index over the whole alignment.
    int nr = 0;
    final Alignment alignment = ed.getAlignment();
    final int seqCount = alignment.getSequenceCount();
    for (int i = 0; i < seqCount; i++) {
      final boolean marked = ed.isMarked(i);
      if(marked) {
        nr++;
      }
    }
    // Removing every sequence is refused. With 4 sequences, 4 marked disables the action here, 0
    // marked disables it below, and 2 marked enables it. An empty alignment has 0 == 0, so it
    // takes this branch rather than the zero-marked one.
    if(nr == alignment.getSequenceCount()) {
      setEnabled(false);
      putValue(strings[3], strings[1]);
      return;
    }
    if(nr == 0) {
      setEnabled(false);
      putValue(strings[3], strings[2]);
      return;
    }
    setEnabled(true);
    // This clears a reason left by an earlier context that disabled the action.
    putValue(strings[3], null);
  }

  @Override
  public String getName() {
    return strings[4];
  }
  @Override
  public double getVersion() {
    return 1.0;
  }
  @Override
  public String getClassKey() {
    return strings[6];
  }

  @Override
  public int getPreferredMenuLocation() {
    return 31;
  }

  /**
   * Do the work.
   */
  protected void execute(ActionEvent actionEvent) {
    final AlignmentEditor alignmentEditor = (AlignmentEditor) editor;
    final Alignment alignment = alignmentEditor.getAlignment();
    // The alignment-wide permission is sought first; after that, each marked sequence is still
    // checked on its own below.
    if(!PermissionToolsUi.seekPermission(alignment, Permissions.ALIGNMENT_DELETE_SEQUENCES, this, getManager().getMainFrame())) {
      return;
    }

    List<Integer> removed = new ArrayList<Integer>();
    List<Integer> denied = new ArrayList<Integer>();
    final int seqCount = alignment.getSequenceCount();
    // The rows are scanned in ascending order, so both removed and denied end up sorted ascending.
    for (int i = 0; i < seqCount; i++) {
      boolean marked = ((MultiSequenceEditor) editor).isMarked(i);
      if(marked) {
        // A null result from getDenies means nothing blocks deleting this particular sequence.
        if(PermissionToolsBasic.getDenies(alignment, Permissions.ALIGNMENT_DELETE_SEQUENCES, alignment.getSequence(i)) == null) {
          removed.add(i);
        } else {
          denied.add(i);
        }
      }
    }
    if(!removed.isEmpty()) {
      HistoryEntry historyEntry = new HistoryEntry(strings[7], manager);
      // The names are collected before any removal, while the stored indices still point at the
      // intended sequences.
      historyEntry.addParameterEntry(strings[10], joinSequenceNames(removed, alignment));
      alignment.startUndoAndEventBlock(strings[9]);
      // Deleting from the highest index down keeps the lower indices valid. With removed = [1, 3],
      // row 3 goes first and then row 1; going upward, index 3 would by then name the former row
      // 4.
      for (int i = removed.size() - 1; i >= 0; i--) {
        alignment.removeSequence(removed.get(i));
      }
      // The history entry is added inside the same undo/event block as the removals, so undo
      // reverts both together.
      alignment.addHistory(historyEntry);
      alignment.endUndoAndEventBlock();
    }
    // This runs even when some rows were removed, so a partial deletion still warns about the
    // skipped rows.
    if (!denied.isEmpty()) {
      ClcMessages.showWarning(getManager().getMainFrame(), strings[11], strings[8]);
    }
  }

  @Override
  public ClcIcon createIcon() {
    return EmptyIcon.getInstance();
  }

  /**
   * This joins the names in ascending row order with a separator between consecutive names; it is
   * called only with a non-empty list.
   */
  private String joinSequenceNames(List<Integer> removed, Alignment alignment) {
    StringBuilder seqNames = new StringBuilder();
    for(int i = 0, removedSize = removed.size(); i < removedSize; i++) {
      if(seqNames.length() > 0) {
        seqNames.append(strings[5]);
      }
      seqNames.append(alignment.getSequence(removed.get(i)).getName());
    }
    return seqNames.toString();
  }

  // Strings are stored XOR-obfuscated with a repeating five-value key.
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 101;
          break;
        case 1:
          key = 32;
          break;
        case 2:
          key = 6;
          break;
        case 3:
          key = 81;
          break;
        default:
          key = 76;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  static final private String[] strings = new String[] {"", "", "", "", "", "", "", "", "", "", "", "", "" };
  static {
    for (int i = 0; i < strings.length; i++) {
      strings[i] = decode(strings[i]);
    }
  }

}
