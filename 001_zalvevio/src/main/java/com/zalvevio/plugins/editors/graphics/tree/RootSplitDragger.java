/*
 * Moves the root point along the edge that joins the root's two subtrees. Length taken from one
 * root branch goes to the other, so their sum stays what it was at press time. A press checks the
 * mode and tree shape and fixes the start values. Drag events rewrite both root branch lengths
 * from the pixel offset. The release ends the drag and adds a history entry if anything moved.
 */
package com.zalvevio.plugins.editors.graphics.tree;

import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.editors.framework.MouseMode;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

//Dragging of split sizes with mouse
class RootSplitDragger extends MouseInputAdapter {
private boolean armed = false;
private double startX;
private double startFirst;
private double totalLength;
private int direction = 1;
private boolean moved = false;
RootSplitDragger(final PhyloTreeDrawingNode anchor, final TreeEditorIF editor) {
this.owner = anchor;
this.editor = editor;
}

@Override
public void mousePressed(final MouseEvent e) {
armed = editor.getMouseMode() == MouseMode.DRAG_LEFT_RIGHT_MODE2;
// Shifting length between the branches only works when the root has exactly two children. The
// dragged node also needs a parent for the climb below.
armed &= owner.tree.getRoot().getChildCount() == 2;
armed &= owner.getMostRecentCommonAncestor2() != null && owner.getMostRecentCommonAncestor2().getParent() != null;
if (!armed) return;
PhyloNode split = owner.getMostRecentCommonAncestor2();
// Climbs until split is a direct child of the root, that is, the subtree that holds the dragged
// node.
while ((split.getParent().getParent() != null)) {
split = split.getParent();
}
// Dragging right lengthens the branch of the subtree being dragged: +1 when it is child 0, -1 when
// it is child 1, whose length is the remainder.
direction = split.getParent().getChildAt(0) == split ? 1 : - 1;
startX = ((ClcMouseEvent)e).getDoubleX();
startFirst = owner.tree.getRoot().getChildAt(0).getBranchLength();
totalLength = owner.tree.getRoot().getChildAt(1).getBranchLength() + startFirst;
owner.tree.draggingStart(strings[0]);
moved = false;
}

@Override
public void mouseDragged(final MouseEvent e) {
if (!armed) return;
moved = true;
double newX = ((ClcMouseEvent)e).getDoubleX();
// Example: startFirst 0.3, total 1.0, scaleX 100, dragging inside child 1 by +20 px gives 0.3 -
// 0.2 = 0.1, so child 1 becomes 0.9.
double newLen = startFirst + direction * (newX - startX) / owner.scaleX;
if (newLen < 0) newLen = 0;
if (newLen > totalLength) newLen = totalLength;
owner.tree.getRoot().getChildAt(0).setBranchLength(newLen);
// Child 1 gets the remainder, so the two root branches always add up to totalLength.
owner.tree.getRoot().getChildAt(1).setBranchLength(totalLength - newLen);
} 

@Override
public void mouseReleased(final MouseEvent e) {
if (!armed) return;
armed = false;
if (moved) {
HistoryEntry he = new HistoryEntry(strings[1]);
owner.tree.addHistory(he);
}
owner.tree.draggingEnd();
}

final TreeEditorIF editor;
final PhyloTreeDrawingNode owner;
private static final String[] strings;
// Decodes the string table.
static {
String[] table = new String[2];
String[] target = table;
int slot = 0;
String encoded = "";
int nextCase = -1;
decode:
while (true) {
int currentCase = nextCase;
char[] chars = encoded.toCharArray();
int length = chars.length;
int pos = 0;
int limit = length;
char[] buffer = chars;
int phase;
if (length == 1) {
phase = 0;
} else {
phase = 1;
}
while (true) {
if (phase == 0) {
char[] work = buffer;
int index = pos;
while (true) {
char ch = work[index];
int key;
switch (pos % 5) {
case 0:
key = 3;
break;
case 1:
key = 67;
break;
case 2:
key = 25;
break;
case 3:
key = 37;
break;
default:
key = 92;
break;
}
work[index] = (char) (ch ^ key);
pos++;
if (limit != 0) {
break;
}
work = buffer;
index = limit;
}
phase = 1;
continue;
}
if (limit <= pos) {
String decoded = new String(buffer).intern();
switch (currentCase) {
case 0:
target[slot] = decoded;
break decode;
default:
target[slot] = decoded;
target = table;
slot = 1;
encoded = "";
nextCase = 0;
continue decode;
}
}
phase = 0;
}
}
strings = table;
}

}
