/*
 * Draws a small checkbox beside one sequence row of a MultiSequenceEditor and toggles that
 * sequence's mark when clicked. The mark is stored in the editor under the sequence index, and the
 * box reads isMarked on every draw. A popup menu offers select all, deselect all and invert
 * through the editor. While the pointer is over the box, the editor's mouse mode is held at the
 * platform default.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.MultiSequenceEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.editors.framework.MouseMode;
import com.zalvevio.api.free.gui.components.ClcPopupMenu;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputAdapter;

public class SequenceMarkCheckbox extends ChildDrawingNode {
	private MultiSequenceEditor editor;
		private final Action selectAllAction;
		private final Action deselectAllAction;
		private final Action invertMarksAction;

	private int index;

	public SequenceMarkCheckbox(MultiSequenceEditor editor, SequenceLocator sequenceLocator) {
		// Only an IndexSequenceLocator is accepted here; any other locator type fails the cast
		// with a ClassCastException.
		this(editor, ((IndexSequenceLocator)sequenceLocator).index);
	}
	public SequenceMarkCheckbox(MultiSequenceEditor editor, int index) {
		this.editor = editor;
		this.index = index;
		// the box drawn left of the origin takes the clicks
		setSize(-9, -1, -4, 4);

		// The three labels are taken in order: select all, deselect all, invert.
		selectAllAction = new AbstractAction(labels[0]) {
			private static final long serialVersionUID = 8050236721164956963L;
			@Override
			public void actionPerformed(ActionEvent e) {
				editor.setMarkedAll(true);
			}
		};
		deselectAllAction = new AbstractAction(labels[1]) {
			private static final long serialVersionUID = 679108521877992190L;
			@Override
			public void actionPerformed(ActionEvent e) {
				editor.setMarkedAll(false);
			}
		};
		invertMarksAction = new AbstractAction(labels[2]) {
			private static final long serialVersionUID = -7381361511736513604L;

			@Override
			public void actionPerformed(ActionEvent e) {
				editor.invertMarks();
			}
		};

		addMouseInputListener(new MouseInputAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
			  // In mode 0, only a left click with click count 1 toggles. On a double-click the
			  // first event toggles and the second, with count 2, is ignored, so the mark flips
			  // once.
			  if(FlowState.mode == 0) {
					if(e.getButton() != MouseEvent.BUTTON1) {
						return;
					}
				  if(e.getClickCount() == 1) {
						editor.setMarked(index, !editor.isMarked(index));
					}
				}else if(e.getButton() == MouseEvent.BUTTON1) {
					editor.setMarked(index, editor.isMarked(index));
				}
			}

			@Override
			public void mousePressed(MouseEvent e) {
				// The popup check is made on both press and release, because Swing platforms
				// differ in which of the two events is the popup trigger.
				if(e.isPopupTrigger()) {
					showPopupMenu(e);
				}
			}
			@Override
			public void mouseReleased(MouseEvent e) {
				if(e.isPopupTrigger()) {
					showPopupMenu(e);
				}
			}


			private void showPopupMenu(MouseEvent e) {
				 JPopupMenu popupMenu = new ClcPopupMenu();
				 popupMenu.add(selectAllAction);
				 popupMenu.add(deselectAllAction);
				 popupMenu.add(invertMarksAction);
		 		// Shown at the event coordinates over the editor's scroll pane; consuming the
		 		// event stops further handling of the click.
		 		popupMenu.show(editor.getScrollPane(),e.getX(),e.getY());
				 e.consume();
			}




			@Override
			public void mouseMoved(MouseEvent e) {
				// Entering or moving over the box claims the platform default mode with this
				// listener as owner, and exiting releases it with null.
				editor.setMouseMode(this, MouseMode.PLATFORM_DEFAULT_MODE);
			}
			@Override
			public void mouseEntered(MouseEvent e) {
				editor.setMouseMode(this, MouseMode.PLATFORM_DEFAULT_MODE);
			}
			@Override
			public void mouseExited(MouseEvent e) {
				editor.setMouseMode(this, null);
			}
		});
	}

	@Override
	protected DrawingResult internalDraw(Graphics2D g, boolean highQuality, DrawingLayer layer, double ox, double oy, double z, double z1) {

		// The outline is an 8 by 8 square from x -9 to -1 and y -4 to 4, left of the node origin.
		GeneralPath path = new GeneralPath();
		path.moveTo(-9, -4);
		path.lineTo(-9, 4);
		path.lineTo(-1, 4);
		path.lineTo(-1, -4);
		path.closePath();
		g.draw(path);
		if(FlowState.mode == 0) {
			if(editor.isMarked(index)) {
				// The cross is added to the same path, so redrawing strokes the outline a second
				// time together with both diagonals.
				path.moveTo(-7, -2);
				path.lineTo(-3, 2);
				path.moveTo(-7, 2);
				path.lineTo(-3, -2);
				g.draw(path);
			}
		}else {
			g.draw(path);
		}

		return DrawingResult.NORMAL;
	}


	@Override
	protected boolean isInside(double x, double y) {
		if(FlowState.mode != 0) {
			return x != -10;
		}
		// In mode 0, hits are accepted one unit beyond the drawn square on every side: x from -10
		// to 0 and y from -5 to 5.
		return
			-10 <= x &&
			     x <= 0 &&
			 	  -5 <= y &&
		      	   y <= 5;
	}



	public double getOffsetX() {
		return -15;
	}

	private static final String[] labels;
	// menu labels are stored XOR-encoded
	static {
		String[] encoded = { "", "", "" };
		// Each character is XORed with one of five constants chosen by its index modulo 5, and
		// each result is interned. Because the static block runs before any constructor, the
		// actions always see the filled array.
		for(int i = 0; i < encoded.length; i++) {char[] chars = encoded[i].toCharArray();for(int j = 0; j < chars.length; j++) {chars[j] ^= j % 5 == 0 ? 43 : (j % 5 == 1 ? 25 : (j % 5 == 2 ? 108 : (j % 5 == 3 ? 53 : 105)));}encoded[i] = new String(chars).intern();}labels = encoded;
	}
}
