package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.bioinformatics.graph.AbstractPlotValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Base class of the plots: a title and a list of {@link DataSeries}, listeners told of changes to
 * the titles and legend texts (each of which can be undone), and the preferred ranges of the axes.
 */
public abstract class AbstractPlot extends AbstractClcObject implements Plot {
	private static final long serialVersionUID = -3605377497934447127L;

	private String title;
	private List<DataSeries> dataSeries = new ArrayList<DataSeries>();
	/**
	 * The axis ranges and listeners are transient and not in the persisted form, so after loading
	 * they are null. The ranges then fall back to the defaults, and the listener list is created
	 * again on use.
	 */
	private transient AxisRange preferredAxisRangeX;
	private transient AxisRange preferredAxisRangeY;
	private transient List<PlotListener> plotListeners;

	/**
	 * Creates a new plot with the given title and no data series.
	 */
	public AbstractPlot(String title) {
		this.title = title;
	}

	/**
	 * Deprecated constructor for use by the save/load mechanism only.
	 */
	@Deprecated
	public AbstractPlot() {
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Sets the title, recording the change for undo, and tells the listeners.
	 */
	public void setTitle(final String title) {
		// The old title is taken before the change so that undo can put it back.
		final String oldTitle = this.title;
		// Undo and redo go through apply, which also tells the listeners, just as the direct
		// change below does.
		postEdit(new PlotEdit() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void apply(boolean redo) {
				AbstractPlot.this.title = redo ? title : oldTitle;
				firePlotChanged();
			}
		});
		this.title = title;
		firePlotChanged();
	}

	public int getSeriesCount() {
		return dataSeries.size();
	}

	public DataSeries getSeries(int index) {
		return dataSeries.get(index);
	}

	/**
	 * Adds a data series to the plot.
	 */
	public void addData(DataSeries series) {
		dataSeries.add(series);
	}

	public void setDataSeriesName(final int index, final String name) {
		final DataSeries series = getSeries(index);
		// The old name is read before the rename so that undo can restore it.
		final String oldName = series.getName();
		postEdit(new PlotEdit() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void apply(boolean redo) {
				// Undo looks the series up again by index, so it renames whatever series is at
				// that index then.
				renameSeries(index, redo ? name : oldName);
			}
		});
		renameSeries(index, name);
	}

	/**
	 * The series' own name listeners are told first, then the plot listeners with the index.
	 */
	private void renameSeries(int index, String name) {
		DataSeries series = getSeries(index);
		series.setName(name);
		series.fireNameChanged();
		for (PlotListener listener : getPlotListeners()) {
			listener.legendChanged(index, name);
		}
	}

	public void setXTitle(final int index, final String xTitle) {
		final String oldTitle = getSeries(index).getXTitle();
		postEdit(new PlotEdit() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void apply(boolean redo) {
				changeXTitle(index, redo ? xTitle : oldTitle);
			}
		});
		changeXTitle(index, xTitle);
	}

	private void changeXTitle(int index, String xTitle) {
		DataSeries series = getSeries(index);
		series.setXTitle(xTitle);
		for (PlotListener listener : getPlotListeners()) {
			listener.xTitleChanged(this, series);
		}
	}

	public void setYTitle(final int index, final String yTitle) {
		final String oldTitle = getSeries(index).getYTitle();
		postEdit(new PlotEdit() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void apply(boolean redo) {
				changeYTitle(index, redo ? yTitle : oldTitle);
			}
		});
		changeYTitle(index, yTitle);
	}

	private void changeYTitle(int index, String yTitle) {
		DataSeries series = getSeries(index);
		series.setYTitle(yTitle);
		for (PlotListener listener : getPlotListeners()) {
			listener.yTitleChanged(this, series);
		}
	}

	/**
	 * @return the x range set with {@link #setPreferredAxisRangeX(AxisRange)}, else the default one
	 */
	public AxisRange getPreferredAxisRangeX() {
		// With no range set, the range is computed from the data on every call, so it follows
		// series added later.
		return preferredAxisRangeX != null ? preferredAxisRangeX : getDefaultPreferredAxisRangeX();
	}

	/**
	 * @return the y range set with {@link #setPreferredAxisRangeY(AxisRange)}, else the default one
	 */
	public AxisRange getPreferredAxisRangeY() {
		return preferredAxisRangeY != null ? preferredAxisRangeY : getDefaultPreferredAxisRangeY();
	}

	public void setPreferredAxisRangeX(AxisRange range) {
		preferredAxisRangeX = range;
	}

	public void setPreferredAxisRangeY(AxisRange range) {
		preferredAxisRangeY = range;
	}

	/**
	 * @return the range spanning the x values of all data series
	 */
	protected AxisRange getDefaultPreferredAxisRangeX() {
		// With no data, both ends are 0, and the range becomes [-1, 1].
		return AxisRange.createNonEmptyRange(getGlobalMinX(), getGlobalMaxX());
	}

	/**
	 * @return the range spanning the y values of all data series
	 */
	protected AxisRange getDefaultPreferredAxisRangeY() {
		return AxisRange.createNonEmptyRange(getGlobalMinY(), getGlobalMaxY());
	}

	/**
	 * @return the least x value of all data series, 0 if there are none
	 */
	protected double getGlobalMinX() {
		double min = Double.POSITIVE_INFINITY;
		for (DataSeries series : dataSeries) {
			// Empty series are skipped for x. With none left, min stays infinite and the result is
			// 0.
			if (series.getLength() > 0) {
				min = Math.min(min, series.getMinX());
			}
		}
		return Double.isInfinite(min) ? 0 : min;
	}

	/**
	 * @return the greatest x value of all data series, 0 if there are none
	 */
	protected double getGlobalMaxX() {
		double max = Double.NEGATIVE_INFINITY;
		for (DataSeries series : dataSeries) {
			if (series.getLength() > 0) {
				max = Math.max(max, series.getMaxX());
			}
		}
		return Double.isInfinite(max) ? 0 : max;
	}

	/**
	 * @return the least finite y value of all data series, 0 if there is none
	 */
	protected double getGlobalMinY() {
		double min = Double.POSITIVE_INFINITY;
		for (DataSeries series : dataSeries) {
			// Every series counts here whatever its length; an infinite overall result is returned
			// as 0.
			min = Math.min(min, series.getMinY());
		}
		return Double.isInfinite(min) ? 0 : min;
	}

	/**
	 * @return the greatest finite y value of all data series, 0 if there is none
	 */
	protected double getGlobalMaxY() {
		double max = Double.NEGATIVE_INFINITY;
		for (DataSeries series : dataSeries) {
			max = Math.max(max, series.getMaxY());
		}
		return Double.isInfinite(max) ? 0 : max;
	}

	public void addPlotListener(PlotListener listener) {
		getPlotListeners().add(listener);
	}

	public void removePlotListener(PlotListener listener) {
		getPlotListeners().remove(listener);
	}

	/**
	 * The list is created lazily under the lock. Being copy-on-write, it lets a listener add or
	 * remove listeners while being notified without breaking the loop.
	 */
	private synchronized List<PlotListener> getPlotListeners() {
		if (plotListeners == null) {
			plotListeners = new CopyOnWriteArrayList<PlotListener>();
		}
		return plotListeners;
	}

	/**
	 * Tells the listeners that the plot changed.
	 */
	protected void firePlotChanged() {
		for (PlotListener listener : getPlotListeners()) {
			listener.plotChanged(this);
		}
	}

	/**
	 * Fills the fields of the persisted form that all plots have.
	 */
	protected void writeReplaceAbstractPlot(AbstractPlotValue value) throws ObjectStreamException {
		// The fields common to all objects are filled first, then the plot fields.
		writeReplaceClcObject(value);
		value.title = title;
		// A copy of the list is stored, so series added later do not change the value.
		value.dataSeries = new ArrayList<DataSeries>(dataSeries);
	}

	/**
	 * Takes the fields that all plots have back from the persisted form.
	 */
	protected void restoreStateAbstractPlot(AbstractPlotValue value) throws ObjectStreamException {
		restoreStateClcObject(value);
		title = value.title;
		// The restored list is copied as well, so this plot and the value do not share it.
		dataSeries = value.dataSeries == null ? new ArrayList<DataSeries>() : new ArrayList<DataSeries>(value.dataSeries);
	}

	/**
	 * An undoable change of the plot: undo applies the old value, redo the new one.
	 */
	private abstract static class PlotEdit extends AbstractUndoableEdit {
		private static final long serialVersionUID = 1L;

		protected abstract void apply(boolean redo);

		@Override
		public void undo() throws CannotUndoException {
			// super.undo throws when the edit cannot be undone, so apply runs only for a valid
			// undo.
			super.undo();
			apply(false);
		}

		@Override
		public void redo() throws CannotRedoException {
			super.redo();
			apply(true);
		}
	}
}
