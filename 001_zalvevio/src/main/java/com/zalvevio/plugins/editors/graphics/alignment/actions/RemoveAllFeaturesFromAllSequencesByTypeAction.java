/*
 * Removes every feature of the context feature's type from all sequences of the object shown in
 * the editor. One instance serves alignment, sequence-list and sequence-cluster editors.
 * setContext rebuilds the action text around that type and disables the action when the object
 * holds too many children. execute asks for permission first, then strips the type from each
 * sequence inside an undo/event block and a no-child-histories block. It adds a history entry to
 * each sequence that changed and, if any did, one to the parent object.
 */
package com.zalvevio.plugins.editors.graphics.alignment.actions;

import com.zalvevio.plugins.editors.graphics.newsequence.actions.SequenceClusterFeatureActionGroup;
import com.zalvevio.plugins.editors.graphics.sequencelist.actions.SequenceListFeatureActionGroup;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.clc.editors.EditorThresholds;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.AbstractSequenceTypeFeatureAction;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.util.List;

/**
 * Remove all features of a specific type from all the sequences in an alignment.
 */
public class RemoveAllFeaturesFromAllSequencesByTypeAction extends AbstractSequenceTypeFeatureAction {
  private static final long serialVersionUID = -3015677492592000975L;

  @Override
  public void init(WorkbenchManager manager) {
    super.init(manager);
    // The same instance is added to three groups, so editor may be any of these kinds; execute
    // relies only on getObject and SequenceTools.getSequences.
    manager.getActionManager().findActionGroup(AlignmentFeatureActionGroup.ID).addAction(this);
    manager.getActionManager().findActionGroup(SequenceListFeatureActionGroup.ID).addAction(this);
    manager.getActionManager().findActionGroup(SequenceClusterFeatureActionGroup.ID).addAction(this);
  }

  @Override
  public void setContext(SequenceTypeEditor editor, Sequence sequence, FeatureInfo featureInfo) {
    super.setContext(editor, sequence, featureInfo);
    // This is recomputed on every context change because the text embeds the type of the feature
    // now in context.
    putValue(strings[5], strings[1] + featureInfo.feature.getType() + strings[2]);

    // The number of contained objects is tested against the threshold. With threshold T, an object
    // holding T + 1 children disables the action and gets an explanation; one holding exactly T
    // stays enabled.
    int cnt = editor.getObject().getContainedObjects().size();
    if(cnt > EditorThresholds.TOO_MANY_CHILDREN) {
      putValue(strings[3], strings[4] + EditorThresholds.TOO_MANY_CHILDREN + strings[0]);
      setEnabled(false);
      return;
    } else {
      // This clears any explanation left over from an earlier context in which the action was
      // disabled.
      putValue(strings[3], null);
    }
    setEnabled(true);
  }

  @Override
  public int getPreferredMenuLocation() {
    // This orders the action within its groups; SelectAlignmentFeatureAction uses 10 in the
    // alignment feature group.
    return 30;
  }

	protected void execute(ActionEvent e) throws PersistenceException {
    ClcObject obj = editor.getObject();
    List<Sequence> seqs = SequenceTools.getSequences(obj);
    // Permission is sought once for the whole list before any block is opened, so a refusal
    // returns with nothing left to close.
    if(!PermissionToolsUi.seekPermission(seqs, Permissions.SEQUENCE_CHANGE_FEATURES, this, manager.getMainFrame())) {
      return;
    }

    // Every feature of this type is removed from every sequence, not just the feature that was
    // clicked.
    String type = featureInfo.feature.getType();
    // This counts sequences that lost at least one feature, not the features themselves. For
    // example, three sequences losing 4, 0 and 1 features give 2.
    int removed = 0;
    // The blocks nest. The no-child-histories block closes inside the loop's scope, and the
    // undo/event block closes only after the parent's history entry, so all removals and that
    // entry form one undoable step.
    obj.startUndoAndEventBlock(strings[11]);
    obj.startNoChildHistoriesBlock();
    {
      for(Sequence seq : seqs) {
        final List<?> removedFeatureList = seq.removeFeatureType(type);
        final int nrRemoved = removedFeatureList.size();
        if(nrRemoved > 0) {
          // Only sequences that actually lost features get their own history entry.
          seq.addHistory(new HistoryEntry(strings[12] + type, manager));
          removed++;
        }
      }
      obj.endNoChildHistoriesBlock();
    }

    // The parent records the change only when at least one sequence was modified.
    if(removed > 0) {
      obj.addHistory(new HistoryEntry(strings[12] + type, manager));
    }
    obj.endUndoAndEventBlock();
  }

  @Override
  public String getName() {
    return strings[9];
  }
  @Override
  public double getVersion() {
    return 1.0;
  }
  @Override
  public String getClassKey() {
    return strings[10];
  }
  @Override
  public ClcIcon createIcon() {
    return EmptyIcon.getInstance();
  }

  // Strings are stored XOR-obfuscated with a repeating five-value key.
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 58;
          break;
        case 1:
          key = 77;
          break;
        case 2:
          key = 27;
          break;
        case 3:
          key = 32;
          break;
        default:
          key = 17;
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
