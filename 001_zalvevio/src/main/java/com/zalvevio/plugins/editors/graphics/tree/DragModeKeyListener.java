/*
 * Passes key presses and releases on to the owning drawing node, only while the editor is in some
 * drag mode and the owner's pressed flag is not set.
 */
package com.zalvevio.plugins.editors.graphics.tree;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DragModeKeyListener extends KeyAdapter {
@Override
public void keyPressed(final KeyEvent e) {
if (owner.pressed) return;
boolean armed = editor.getMouseMode().isAnyDragMode();
if (!armed) return;
PhyloTreeDrawingNode.access$100(owner, e);
}
@Override
public void keyReleased(final KeyEvent e) {
if (owner.pressed) return;
boolean armed = editor.getMouseMode().isAnyDragMode();
if (!armed) return;
PhyloTreeDrawingNode.access$100(owner, e);
}
DragModeKeyListener(final PhyloTreeDrawingNode owner, final TreeEditorIF editor) {this.owner = owner; this.editor = editor;}
final PhyloTreeDrawingNode owner;
final TreeEditorIF editor;
}
