/*
 * Base node for one plot axis. It holds an editable title, taken from the first series' x or y
 * title, and a child container, and it declares the tick and layout queries that the frame uses.
 * Editing the title writes an undoable history entry and sets the first series' title. In an
 * interactive editor, a listener copies later title changes back into the node. Subclasses
 * implement doLayout and redraw and fill in width and height, which the frame reads to set its
 * borders.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.PlotAdapter;
import com.zalvevio.api.clc.datatypes.graph.PlotListener;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

/**
 * Base node for a plot axis with an editable title.
 */
public abstract class AxisNode extends ChildDrawingNode {
	private final AbstractPlotEditor editor;
	private final Plot plot;
	private final PlotListener titleListener;
	/**
	 * Added as the first child in the constructor and cleaned up along with this node.
	 */
	final ChildDrawingNode volatileChildrenContainer;
	final DefaultPlotSidePanelModel model;
	final boolean isHorizontal;

	final EditableStringNode titleNode;

	double axisZeroPos;
	/**
	 * Both start at 0; subclasses set them, and the frame derives its left and bottom borders from
	 * them.
	 */
	protected double width = 0;
	protected double height = 0;

	public void cleanup() {
		super.cleanup();
		// titleListener is null in a non-interactive editor, hence the guard.
		if (plot != null && titleListener != null) {
			plot.removePlotListener(titleListener);
		}
		if (titleNode != null) {
			titleNode.cleanup();
		}
		if (volatileChildrenContainer != null) {
			volatileChildrenContainer.cleanup();
		}
		// The model is cleaned up last; the method returns early when there is no model.
		if (model == null) {
			return;
		}
		model.cleanup();
	}

	public AxisNode(Plot plot, DefaultPlotSidePanelModel model, final boolean isHorizontal,
			AbstractPlotEditor editor) {
		this.plot = plot;
		this.editor = editor;
		this.model = model;
		this.isHorizontal = isHorizontal;

		volatileChildrenContainer = new ChildDrawingNode();
		addChild(volatileChildrenContainer);

		// Create title node
		final String title = isHorizontal ? plot.getSeries(0).getXTitle() : plot.getSeries(0).getYTitle();
		titleNode = new EditableStringNode(title, 0.5, 0.5, editor.getScrollPane(), editor.getTextLayoutModel(),
				editor) {
			// The x and y branches differ only in their undo and history texts and in which title
			// of series 0 they read and set.
			public void handleUpdate() {
				if (isHorizontal) {
					plot.startUndoBlock(strings[0]);
					HistoryEntry h = new HistoryEntry(strings[5]);
					h.addParameterEntry(strings[1], plot.getSeries(0).getXTitle());
					h.addParameterEntry(strings[4], getString());
					plot.addHistory(h);
					plot.setXTitle(0, getString());
					plot.endUndoBlock();
				} else {
					plot.startUndoBlock(strings[2]);
					HistoryEntry h = new HistoryEntry(strings[3]);
					h.addParameterEntry(strings[1], plot.getSeries(0).getYTitle());
					h.addParameterEntry(strings[4], getString());
					plot.addHistory(h);
					plot.setYTitle(0, getString());
					plot.endUndoBlock();
				}
			}
		};
		// A vertical axis title is turned -90 degrees.
		if (!isHorizontal) {
			titleNode.setRotationAngle(-90);
		}
		// The final titleListener field is assigned in every branch, including null for
		// non-interactive editors, so cleanup knows whether to remove it.
		if (editor.isInteractive()) {
			if (isHorizontal) {
				titleListener = (new PlotAdapter() {
					public void xTitleChanged(Plot plot, DataSeries series) {
						titleNode.setString(series.getXTitle());
					}
				});
			} else {
				titleListener = (new PlotAdapter() {
					public void yTitleChanged(Plot plot, DataSeries series) {
						titleNode.setString(series.getYTitle());
					}
				});
			}
			plot.addPlotListener(titleListener);
		} else {
			titleNode.setActive(false);
			titleListener = null;
		}
		addChild(titleNode);
	}

	public AbstractPlotEditor getEditor() {
		return editor;
	}

	public abstract int getTickCount();

	public abstract double getZeroTickPosition();

	public abstract double getUnitStepSize();

	public abstract double getPosition(int i);

	public abstract void doLayout();

	/**
	 * The frame passes the other axis's zero-tick position here.
	 */
	public abstract void redraw(double plotFrameZeroPos);

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	// Undo and history texts of the editable axis title
	private static final String[] strings;

	static {
		// Decoded in the same way as the frame's texts; indices 0 and 2 name the undo blocks for x
		// and y, 5 and 3 the history labels, and 1 and 4 the old and new value parameters.
		String[] decoded = new String[6];
		CharSequence[] cstrings = new CharSequence[]{"", "", "", "", "", ""};
		char[] ENCODING = new char[] {'\u001d', '\u001f', ':', 'u', '&'};
		for (int i = 0; i < cstrings.length; i++) {
			char[] data = cstrings[i].toString().toCharArray();
			for (int j = 0; j < data.length; j++) {
				data[j] ^= ENCODING[j % ENCODING.length];
			}
			decoded[i] = new String(data).intern();
		}
		strings = decoded;
	}
}
