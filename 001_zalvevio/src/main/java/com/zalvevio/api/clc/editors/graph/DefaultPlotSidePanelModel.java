/*
 * Holds the plot settings shown in a side panel: the axis ranges, tick style, frame, legend, axis
 * locking and whether each axis crosses at zero. Every setter tells listeners through
 * fireModelChanged. The constructor fills in the defaults through setToFactoryInner, which sizes
 * both ranges to enclose the points of the plot's series. The at-zero and legend flags are stored
 * as requested, but the getters also check whether each is possible right now. saveModel and
 * loadModelInternal use the same keys, so a saved State restores each field.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.awt.Color;

/**
 * The side panel model of the settings common to all plots: the ranges of the axes, where the
 * axes cross, ticks, frame, legend and locking of the axes.
 */
public class DefaultPlotSidePanelModel extends SidePanelModel {

	public static boolean ConstantValueTrackSession;
	public static boolean controlFlowFlag;
	public static boolean enabled;
	public static boolean skip;
	public static boolean useFallback;

	/** Tick types: ticks outside the frame, or inside. */
	public static final int TICKS_OUTSIDE = 0;
	public static final int TICKS_INSIDE = 1;

	/** Tick lines: none, or lines across the plot at the ticks. */
	public static final int TICK_LINES_NONE = 0;
	public static final int TICK_LINES_SHOWN = 1;

	/**
	 * Keys shared by saveModel and loadModelInternal; a key renamed on one side only makes loading
	 * fall back to the current value for that setting.
	 */
	private static final String UKEY_HOR_MIN = "horMin";
	private static final String UKEY_HOR_MAX = "horMax";
	private static final String UKEY_VER_MIN = "verMin";
	private static final String UKEY_VER_MAX = "verMax";
	private static final String UKEY_TICK_TYPE = "tickType";
	private static final String UKEY_TICK_LINES = "tickLines";
	private static final String UKEY_FRAME = "frame";
	private static final String UKEY_SHOW_LEGEND = "showLegend";
	private static final String UKEY_LEGEND_POSITION = "legendPosition";
	private static final String UKEY_LOCK_AXES = "lockAxes";
	private static final String UKEY_HOR_AXIS_AT_ZERO = "horAxisAtZero";
	private static final String UKEY_VER_AXIS_AT_ZERO = "verAxisAtZero";

	protected final Plotable plotable;
	protected final Plot plot;
	/**
	 * Fixed at construction and only reported by the two getters below; setHorRange and
	 * setVerRange accept new ranges whatever these say.
	 */
	private final boolean horRangeModifiable;
	private final boolean yRangeModifiable;

	/**
	 * Replaced rather than changed in place; saveModel reads both without a null check, so they
	 * must be set before saving, which the constructor does through setToFactoryInner.
	 */
	protected AxisRange horRange;
	protected AxisRange verRange;
	/**
	 * Holds one of the TICKS_ constants, but neither setTickType nor loading checks the value.
	 */
	private int tickType;
	private int tickLines;
	private boolean frame;
	/**
	 * Raw requested values; isShowLegend, isHorAxisAtZero and isVerAxisAtZero combine them with
	 * what is possible now.
	 */
	private boolean showLegend;
	private int legendPosition;
	private boolean lockAxes;
	private boolean horAxisAtZero;
	private boolean verAxisAtZero;

	public DefaultPlotSidePanelModel(Plotable plotable, Plot plot, boolean horRangeModifiable, boolean yRangeModifiable) {
		super("");
		this.plotable = plotable;
		this.plot = plot;
		this.horRangeModifiable = horRangeModifiable;
		this.yRangeModifiable = yRangeModifiable;
		// Must come after plot is assigned, because the defaults are computed from its series.
		setToFactoryInner();
	}

	/**
	 * Sets the settings to their defaults: the ranges enclose the data of all series.
	 */
	protected void setToFactoryInner() {
		// Opposite infinities let the first non-empty series set every bound through min and max.
		double minX = Double.POSITIVE_INFINITY;
		double maxX = Double.NEGATIVE_INFINITY;
		double minY = Double.POSITIVE_INFINITY;
		double maxY = Double.NEGATIVE_INFINITY;
		// A null plot counts as having no series, so all four bounds stay infinite.
		int count = plot == null ? 0 : plot.getSeriesCount();
		for (int i = 0; i < count; i++) {
			DataSeries series = plot.getSeries(i);
			// An empty series contributes no bounds.
			if (series.getLength() == 0) {
				continue;
			}
			minX = Math.min(minX, series.getMinX());
			maxX = Math.max(maxX, series.getMaxX());
			minY = Math.min(minY, series.getMinY());
			maxY = Math.max(maxY, series.getMaxY());
		}
		// Still inverted only when no series had points: with no plot, minX is +infinity and maxX
		// is -infinity, so the axis falls back to 0..1.
		if (minX > maxX) {
			minX = 0.0;
			maxX = 1.0;
		}
		if (minY > maxY) {
			minY = 0.0;
			maxY = 1.0;
		}
		// Min may equal max here when every point shares one value, e.g. a single point at x = 3
		// gives 3..3; this is the input createNonEmptyRange receives.
		horRange = AxisRange.createNonEmptyRange(minX, maxX);
		verRange = AxisRange.createNonEmptyRange(minY, maxY);
		tickType = TICKS_OUTSIDE;
		tickLines = TICK_LINES_NONE;
		frame = true;
		// On by default only when the plot has series.
		showLegend = canShowLegend();
		legendPosition = 0;
		lockAxes = true;
		horAxisAtZero = false;
		verAxisAtZero = false;
	}

	/**
	 * Resets and then notifies; the constructor calls only the inner method and fires nothing.
	 */
	public void setToFactory() {
		setToFactoryInner();
		fireModelChanged();
	}

	// ---------------------------------------------------------------- ranges

	public AxisRange getHorRange() {
		return horRange;
	}

	public void setHorRange(AxisRange range) {
		horRange = range;
		// The vertical axis sits at x = 0, so once zero leaves the horizontal range its flag is
		// cleared, not just hidden. For example, with the flag on and the range going from -5..5
		// to 1..10, the flag becomes false and stays off if a later range contains zero again.
		if (!isVerAxisAtZeroPossible()) {
			verAxisAtZero = false;
		}
		fireModelChanged();
	}

	public AxisRange getVerRange() {
		return verRange;
	}

	public void setVerRange(AxisRange range) {
		verRange = range;
		// The same rule for the horizontal axis, which sits at y = 0 of the vertical range.
		if (!isHorAxisAtZeroPossible()) {
			horAxisAtZero = false;
		}
		fireModelChanged();
	}

	public boolean isHorRangeModifiable() {
		return horRangeModifiable;
	}

	public boolean isYRangeModifiable() {
		return yRangeModifiable;
	}

	// ---------------------------------------------------------------- axes

	/** @return whether the horizontal axis is drawn where y is 0 rather than at the bottom. */
	public boolean isHorAxisAtZero() {
		// The stored flag alone is not enough; this is false whenever y = 0 is not strictly inside
		// the vertical range.
		return horAxisAtZero && isHorAxisAtZeroPossible();
	}

	public void setHorAxisAtZero(boolean horAxisAtZero) {
		this.horAxisAtZero = horAxisAtZero;
		fireModelChanged();
	}

	/** @return whether the vertical axis is drawn where x is 0 rather than at the left. */
	public boolean isVerAxisAtZero() {
		return verAxisAtZero && isVerAxisAtZeroPossible();
	}

	public void setVerAxisAtZero(boolean verAxisAtZero) {
		this.verAxisAtZero = verAxisAtZero;
		fireModelChanged();
	}

	/** @return whether y = 0 lies inside the vertical range. */
	public boolean isHorAxisAtZeroPossible() {
		// Strict comparisons: a range with an edge at 0, such as 0..10, gives false.
		return verRange != null && verRange.getMin() < 0.0 && 0.0 < verRange.getMax();
	}

	/** @return whether x = 0 lies inside the horizontal range. */
	public boolean isVerAxisAtZeroPossible() {
		return horRange != null && horRange.getMin() < 0.0 && 0.0 < horRange.getMax();
	}

	public boolean lockAxes() {
		return lockAxes;
	}

	public void setLockAxes(boolean lockAxes) {
		this.lockAxes = lockAxes;
		fireModelChanged();
	}

	public int getTickType() {
		return tickType;
	}

	public void setTickType(int tickType) {
		this.tickType = tickType;
		fireModelChanged();
	}

	public int getTickLines() {
		return tickLines;
	}

	public void setTickLines(int tickLines) {
		this.tickLines = tickLines;
		fireModelChanged();
	}

	public boolean hasFrame() {
		return frame;
	}

	public void setFrame(boolean frame) {
		this.frame = frame;
		fireModelChanged();
	}

	// ---------------------------------------------------------------- legend

	/** @return whether the plot has series to show in a legend. */
	public boolean canShowLegend() {
		return plot != null && plot.getSeriesCount() > 0;
	}

	public boolean isShowLegend() {
		// A stored true still reads as false while the plot has no series.
		return showLegend && canShowLegend();
	}

	public void setShowLegend(boolean showLegend) {
		this.showLegend = showLegend;
		fireModelChanged();
	}

	/** @return the index of the place of the legend, chosen by dragging it. */
	public int getLegendPosition() {
		return legendPosition;
	}

	public void setLegendPosition(int legendPosition) {
		this.legendPosition = legendPosition;
		fireModelChanged();
	}

	// ---------------------------------------------------------------- overlay lines

	/** @return whether the line x = y is drawn; plots that offer it override this. */
	public boolean isDrawXEqualsYLine() {
		return false;
	}

	public boolean isDrawXEqualsZeroLine() {
		return false;
	}

	public boolean isDrawYEqualsZeroLine() {
		return false;
	}

	public boolean isDrawPearsonCorrelationLabel() {
		return false;
	}

	/** @return the kind of the overlay lines; NONE where the plot draws none. */
	public LineType getLineType() {
		return LineType.NONE;
	}

	public LineWidth getLineWidth() {
		return LineWidth.MEDIUM;
	}

	public Color getLineColor() {
		return Color.GRAY;
	}

	// ---------------------------------------------------------------- state

	@Override
	protected final void loadModel(State state) {
		// Final so that subclasses extend loading through loadModelInternal, and listeners are
		// told once, after every field is read.
		loadModelInternal(state);
		fireModelChanged();
	}

	protected void loadModelInternal(State state) {
		// A range is rebuilt only when both of its ends are in the state; a single end leaves the
		// current range as it is.
		Double horMin = (Double) state.get(UKEY_HOR_MIN, Double.class);
		Double horMax = (Double) state.get(UKEY_HOR_MAX, Double.class);
		if (horMin != null && horMax != null) {
			horRange = AxisRange.createNonEmptyRange(horMin, horMax);
		}
		Double verMin = (Double) state.get(UKEY_VER_MIN, Double.class);
		Double verMax = (Double) state.get(UKEY_VER_MAX, Double.class);
		if (verMin != null && verMax != null) {
			verRange = AxisRange.createNonEmptyRange(verMin, verMax);
		}
		// The current value is passed as the default, so a key missing from the state leaves that
		// field unchanged.
		tickType = (Integer) state.get(UKEY_TICK_TYPE, Integer.class, tickType);
		tickLines = (Integer) state.get(UKEY_TICK_LINES, Integer.class, tickLines);
		frame = (Boolean) state.get(UKEY_FRAME, Boolean.class, frame);
		showLegend = (Boolean) state.get(UKEY_SHOW_LEGEND, Boolean.class, showLegend);
		legendPosition = (Integer) state.get(UKEY_LEGEND_POSITION, Integer.class, legendPosition);
		lockAxes = (Boolean) state.get(UKEY_LOCK_AXES, Boolean.class, lockAxes);
		horAxisAtZero = (Boolean) state.get(UKEY_HOR_AXIS_AT_ZERO, Boolean.class, horAxisAtZero);
		verAxisAtZero = (Boolean) state.get(UKEY_VER_AXIS_AT_ZERO, Boolean.class, verAxisAtZero);
	}

	@Override
	public State saveModel() {
		State state = new State();
		// Only the numeric ends of each range are stored; loadModelInternal rebuilds the AxisRange
		// objects from them.
		state.put(UKEY_HOR_MIN, horRange.getMin());
		state.put(UKEY_HOR_MAX, horRange.getMax());
		state.put(UKEY_VER_MIN, verRange.getMin());
		state.put(UKEY_VER_MAX, verRange.getMax());
		state.put(UKEY_TICK_TYPE, tickType);
		state.put(UKEY_TICK_LINES, tickLines);
		state.put(UKEY_FRAME, frame);
		state.put(UKEY_SHOW_LEGEND, showLegend);
		state.put(UKEY_LEGEND_POSITION, legendPosition);
		state.put(UKEY_LOCK_AXES, lockAxes);
		// The raw flags are saved, including ones the getters currently report as false because
		// zero is outside the range.
		state.put(UKEY_HOR_AXIS_AT_ZERO, horAxisAtZero);
		state.put(UKEY_VER_AXIS_AT_ZERO, verAxisAtZero);
		return state;
	}

	@Override
	public String getId() {
		return "DefaultPlotSidePanelModel";
	}
}
