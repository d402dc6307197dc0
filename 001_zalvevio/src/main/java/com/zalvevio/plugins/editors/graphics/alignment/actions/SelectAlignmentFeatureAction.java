/*
 * Selects the region of the context feature on the alignment row that holds the context sequence.
 * execute finds that row by object identity, then sets the selection and active position to the
 * feature's region, with the editor's follow-selection turned off during the change.
 */
package com.zalvevio.plugins.editors.graphics.alignment.actions;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AlignmentEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.AbstractSequenceTypeFeatureAction;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

/**
 * Select the feature passed as the context.
 *
 */
public class SelectAlignmentFeatureAction extends AbstractSequenceTypeFeatureAction {
  private static final long serialVersionUID = -8608091159359947078L;

  @Override
  public void init(WorkbenchManager manager) {
    super.init(manager);
    // This action is registered only in the alignment feature group, which is why execute can cast
    // editor to AlignmentEditor.
    manager.getActionManager().findActionGroup(AlignmentFeatureActionGroup.ID).addAction(this);
  }

  @Override
  public double getVersion() {
    return 1.0;
  }

  @Override
  public String getClassKey() {
    return strings[0];
  }

  @Override
  public String getName() {
    return strings[2];
  }

  @Override
  public int getPreferredMenuLocation() {
    // This orders the action ahead of the removal action in the same group, which uses 30.
    return 10;
  }

  protected void execute(ActionEvent actionEvent) {
    AlignmentEditor ed = (AlignmentEditor) editor;
    Alignment alignment = ed.getAlignment();
    // This pairs with resumeFollowSelection below, so the editor does not follow the selection
    // while it is being replaced.
    ed.suspendFollowSelection();
    int seqIndex = -1;
    // Rows are compared by reference, not equals. If no row holds this exact instance, seqIndex
    // stays -1 and is passed on unchanged.
    for(int i = 0; i < alignment.getSequenceCount(); i++) {
      Sequence seq = alignment.getSequence(i);
      if(seq == sequence) {
        seqIndex = i;
        break;
      }
    }
    // The feature's region becomes both the selection and the active position on the found row.
    alignment.getSelection().setSelectionAndActivePosition(seqIndex, featureInfo.region);
    ed.resumeFollowSelection();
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
          key = 8;
          break;
        case 1:
          key = 70;
          break;
        case 2:
          key = 3;
          break;
        case 3:
          key = 79;
          break;
        default:
          key = 86;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  static final private String[] strings = new String[] {"", "", "" };
  static {
    for (int i = 0; i < strings.length; i++) {
      strings[i] = decode(strings[i]);
    }
  }

}
