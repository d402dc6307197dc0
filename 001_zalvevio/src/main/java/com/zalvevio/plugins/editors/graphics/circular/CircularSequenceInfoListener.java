/*
 * Keeps the circular view in step with the side panel's graph settings by rebuilding the node's
 * drawing and telling the editor its user state changed.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoAdapter;

/**
 * {@link SequenceInfoAdapter} that handles the circular view.
 */
class CircularSequenceInfoListener extends SequenceInfoAdapter {

  final CircularSequenceNode node;
  final AbstractSequenceTypeEditor editor;

  CircularSequenceInfoListener(CircularSequenceNode node,
                        AbstractSequenceTypeEditor editor) {
    this.node = node;
    this.editor = editor;
  }

  @Override
  public void graphChanged(boolean wasAdded) {
    // With renderPass 0 the drawing is rebuilt, and the editor is notified only when a graph was
    // added; otherwise the editor is notified without a rebuild.
    if(CircularSequenceNode.renderPass == 0) {
      node.rebuildDrawing(true);
      if (!wasAdded) return;
    }
    editor.userStateChanged();
  }

  @Override
  public void showGraphChanged(int index, boolean graphIsShown) {
    node.rebuildDrawing(true);
    editor.userStateChanged();
  }

}
