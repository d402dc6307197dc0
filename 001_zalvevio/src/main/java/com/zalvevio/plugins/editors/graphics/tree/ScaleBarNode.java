/*
 * Draws a horizontal scale bar under the tree, with a tick at each end and a label that shows the
 * bar length in branch units, followed by an optional unit text. Clicking the label opens a modal
 * dialog with a text field for that text. setScale moves the label to half the scale value and
 * rebuilds its string. The text is kept across sessions through saveState and restoreState. The
 * editor's scale panel display mode decides whether the bar and label are drawn at all.
 */
package com.zalvevio.plugins.editors.graphics.tree;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.graphics.components.StringNode;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcScrollPane;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.workbench.MainFrame;

import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.text.DecimalFormat;

import javax.swing.JTextField;

public class ScaleBarNode extends ChildDrawingNode {

	private TreeEditorIF editor;
	private StringNode label;
	/**
	 * Bar length in branch units; internalDraw multiplies it by scaleX to get pixels.
	 */
	private float scale = 0f;
	/**
	 * Unit suffix placed after the number; while it is empty, the label shows the number alone.
	 */
	String text = "";
	private static final String[] strings;

	// Decodes the string table.
	static {
		String[] table = new String[5];
		String[] target = table;
		int slot = 0;
		String encoded = "";
		int nextCase = -1;
		decode: while (true) {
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
							key = 116;
							break;
						case 1:
							key = 107;
							break;
						case 2:
							key = 33;
							break;
						case 3:
							key = 83;
							break;
						default:
							key = 123;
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
						target = table;
						slot = 2;
						encoded = "";
						nextCase = 1;
						continue decode;
					case 1:
						target[slot] = decoded;
						target = table;
						slot = 3;
						encoded = "";
						nextCase = 2;
						continue decode;
					case 2:
						target[slot] = decoded;
						target = table;
						slot = 4;
						encoded = "";
						nextCase = 3;
						continue decode;
					case 3:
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
	
	public ScaleBarNode(final TreeEditorIF editor) {
		this.editor = editor;
		label = new StringNode("", 0.5, 1.0, editor.getTextLayoutModel(), editor);
		
		// A click on the label opens the edit dialog, placed relative to the editor's scroll pane.
		label.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				ClcScrollPane sp = editor.getScrollPane();
				showEditDialog(sp);
			}
		});
		
		label.setNeverBold(true);
		label.setOffset(0,-1);
		addChild(label);
	}

	private void showEditDialog(final ClcScrollPane sp) {
		JTextField tf = new JTextField(text);
		tf.setColumns(20);

		
		// The scroll pane's top-level ancestor is cast to MainFrame, so the cast throws
		// ClassCastException if the pane sits in some other window.
		ClcDialog dialog = new EndGapCostSwitchMap(this, (MainFrame) sp.getTopLevelAncestor(),
	    		strings[1],
	    		strings[0],
	    		null,
	    		tf);
		
		dialog.setTitle(strings[2]);
		dialog.setComponent(tf);
		dialog.pack();
		dialog.setLocationRelativeTo(sp.getTopLevelAncestor());
		// A modal dialog makes setVisible block until the user closes it.
		dialog.setModal(true);
		dialog.setVisible(true);
	}
	
	public void setScale(final float scale) {
		this.scale = scale;
		// Half the scale value as a scalable offset, which puts the label over the middle of the
		// bar.
		label.setScalableOffset(scale * 0.5 , 0.0);
		updateLabel();
	}
	
	public float getScale() {
		return scale;
	}
	
	final void updateLabel() {
		// The number is formatted with the pattern stored in the string table, and then a space
		// and the unit text are added if there is one.
		DecimalFormat decimalFormat = new DecimalFormat(strings[4]);
		String txt = decimalFormat.format(scale);
		if (!text.equals("")) {
			txt = txt + " " + text;
		}
		label.setString(txt);
	}
	

	@Override
	protected DrawingResult internalDraw(final Graphics2D g, final boolean interactive, final DrawingLayer layer, final double x, final double y, final double width, final double height) {
		// Display mode 1 hides the scale bar
		if (editor.getScalePanelModel().getDisplayMode() == 1) {
			// The guard stops removeAllChildren from running on every repaint while the bar is
			// hidden.
			if (label.getParent() != null) {
				removeAllChildren();
			}
			return DrawingResult.NORMAL;
		} else {
			// Puts the label back once the display mode leaves 1.
			if (label.getParent() == null) {
				addChild(label);
			}
		}
		
		
		GeneralPath gp = new GeneralPath();
		
		// Pixel length of the bar: with scaleX 200 and scale 0.05, the bar is 10 px wide.
		float sl = (float) scaleX * scale; 
		
		// Vertical end ticks run from -3 to 3 around the bar line at y = 0.
		gp.moveTo(0, -3);
		gp.lineTo(0, 3);
		
		gp.moveTo(0, 0);
		gp.lineTo(sl, 0); 
                        
		gp.moveTo(sl, -3);
		gp.lineTo(sl, 3);
		
		g.draw(gp);
	
		return DrawingResult.NORMAL;
	}

	public State saveState() {
		State toReturn = new State();
		toReturn.put(strings[3], text);
		return toReturn;
	}
	
	public void restoreState(final State state) {
		// If the key is missing, get gives null and the current text is kept.
		String txt = (String) state.get(strings[3], String.class);
		if (txt != null) {
			text = txt;
		}
	}
}
