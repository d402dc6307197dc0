/*
 * Draws the frame around a plot: an optional box, an editable plot title and two axis nodes that
 * subclasses build, and tracks the borders around the scalable plot area. Shapes are rebuilt
 * lazily: invalidateShapes sets a flag, and validateShapes runs redraw once before the superclass
 * validates. redraw recreates both axes, lays them out, redraws each against the other's zero
 * tick, then recomputes the borders and calls setSize. A plot listener keeps the title text in
 * step with the plot until cleanup detaches it.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.PlotAdapter;
import com.zalvevio.api.clc.datatypes.graph.PlotListener;
import com.zalvevio.api.clc.graphics.components.RectangleNode;
import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

/**
 * Holds a plot with axes and title (but without series stuff).
 */
public abstract class AbstractPlotFrameNode extends RootDrawingNode {

	private AxisNode xAxis;
	private AxisNode yAxis;

	private DefaultPlotSidePanelModel model;
	private EditableStringNode title;
	private Plot plot;
	private RectangleNode frameBox;

	private AbstractPlotEditor editor = null;

	private final PlotListener plotListener;

	private double borderLeft;
	private double borderBottom;
	private double borderRight;
	private double borderTop;

	public AbstractPlotFrameNode(AbstractPlotEditor editor, DefaultPlotSidePanelModel model, Plot plot) {
		this.model = model;
		this.plot = plot;
		this.editor = editor;

		// These are starting values until the first redraw measures the axes; left and top are
		// negative offsets and right and bottom positive, because setSize adds them to 0 and to
		// the scaled extents.
		borderLeft = -60;
		borderBottom = 60;
		// Showing the legend widens the right border from 40 to 150.
		borderRight = model.isShowLegend() ? 150 : 40;
		borderTop = -40;

		// The listener is held in a final field so that cleanup removes the same instance that was
		// added.
		plotListener = (new PlotAdapter() {
			public void plotChanged(Plot plot) {
				title.setString(plot.getTitle());
			}
		});

		plot.addPlotListener(plotListener);
	}

	/**
	 * Set by invalidateShapes and cleared once validateShapes has redrawn.
	 */
	private boolean invalidated = false;

	/**
	 * The plot listener is removed before the plot is nulled, so the plot stops calling into this
	 * node; each child reference is nulled after its own cleanup.
	 */
	public void cleanup() {
		super.cleanup();
		if (xAxis != null) {
			xAxis.cleanup();
		}
		xAxis = null;
		if (yAxis != null) {
			yAxis.cleanup();
		}
		yAxis = null;
		if (model != null) {
			model.cleanup();
		}
		if (title != null) {
			title.cleanup();
		}
		title = null;
		if (plot != null) {
			plot.removePlotListener(plotListener);
		}
		plot = null;
		if (frameBox != null) {
			frameBox.cleanup();
		}
		frameBox = null;

		editor = null;
	}

	protected abstract AxisNode createHorizontalAxisNode();

	protected abstract AxisNode createVerticalAxisNode();

	protected final void invalidateShapes(boolean invalidateClassHierarchyBranch, boolean isDynamicChange) {
		super.invalidateShapes(invalidateClassHierarchyBranch, isDynamicChange);
		invalidated = true;
	}

	/**
	 * Redraws the frame first if the shapes have been invalidated since the last validation.
	 */
	protected final void validateShapes() {
		if (invalidated) {
			redraw();
			invalidated = false;
		}
		super.validateShapes();
	}

	public final void redraw() {
		// A null box means this is the first redraw, so the box and title are created once here
		// and reused afterwards.
		if (frameBox == null) {
			frameBox = new RectangleNode(0, 1, 0, 1);
			// Create text node
			title = new EditableStringNode(plot.getTitle(), 0.5, 0.5, editor.getScrollPane(), editor
					.getTextLayoutModel(), editor) {
				public void handleUpdate() {
					// Records the old and new title in a history entry inside an undo block, then
					// applies the new title to the plot.
					plot.startUndoBlock(strings[3]);
					HistoryEntry h = new HistoryEntry(strings[1]);
					h.addParameterEntry(strings[0], plot.getTitle());
					h.addParameterEntry(strings[2], getString());
					plot.addHistory(h);
					plot.setTitle(getString());
					plot.endUndoBlock();
				}
			};
			// When the editor is not interactive, the title cannot be edited.
			if (!editor.isInteractive()) {
				title.setActive(false);
			}
			title.setScalableOffset(0.5, 0.0);
			title.setOffset(0, -15);
			addChild(title);
		}

		// The old axes are cleaned up and removed first, so each redraw leaves exactly one pair of
		// axes attached.
		if (xAxis != null) {
			xAxis.cleanup();
			removeChild(xAxis);
		}
		if (yAxis != null) {
			yAxis.cleanup();
			removeChild(yAxis);
		}
		xAxis = createHorizontalAxisNode();
		yAxis = createVerticalAxisNode();
		addChild(xAxis);
		addChild(yAxis);
		// Both axes are laid out before either is redrawn, because each redraw takes the other
		// axis's zero-tick position.
		xAxis.doLayout();
		yAxis.doLayout();
		xAxis.redraw(yAxis.getZeroTickPosition());
		yAxis.redraw(xAxis.getZeroTickPosition());

		title.setString(plot.getTitle());

		// The box is always removed and re-added only when the model wants a frame, so toggling
		// the frame never leaves duplicates.
		removeChild(frameBox);
		if (model.hasFrame()) {
			addChild(frameBox);
		}

		// The borders follow the axis sizes: for example, an x axis height of 30 gives
		// borderBottom 40.
		borderLeft = yAxis.getWidth() - 10;

		borderBottom = xAxis.getHeight() + 10;

		borderRight = model.isShowLegend() ? 150 : 40;

		setSize();
	}

	public final AxisNode[] getAxes() {
		return new AxisNode[]{xAxis, yAxis};
	}

	public final double getNonScalableWidth() {
		// With the starting borders and no legend, this gives 40 - (-60) = 100; the height gives
		// 60 - (-40) = 100.
		double deltaX = borderRight - borderLeft;
		return deltaX;
	}

	public final double getNonScalableHeight() {
		double deltaY = borderBottom - borderTop;
		return deltaY;
	}

	protected final void setSize() {
		// The frame runs from the left border to the scaled width plus the right border, and
		// vertically from the top border to the scaled height plus the bottom border.
		setSize(borderLeft, scaleX + borderRight, borderTop, scaleY + borderBottom);
	}

	public final void setFontName(String newFontName) {
		editor.getTextLayoutModel().setFontName(newFontName);
	}

	public final double getBorderBottom() {
		return borderBottom;
	}

	public final double getBorderLeft() {
		return borderLeft;
	}

	public final double getBorderRight() {
		return borderRight;
	}

	public final double getBorderTop() {
		return borderTop;
	}

	// Undo and history texts of the editable title
	private static final String[] strings;

	static {
		// Each entry XORs its characters with the five-character key, with position j using key[j
		// % 5], and interns the result; handleUpdate uses indices 3, 1, 0 and 2 for the undo
		// block, the history label and its two parameters.
		String[] decoded = new String[4];
		CharSequence[] cstrings = new CharSequence[]{"", "", "", ""};
		char[] ENCODING = new char[] {'T', '-', 'h', 'r', 'N'};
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
