package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * An object that is not a plot itself but can be shown as one or more kinds of {@link Plot}.
 * The kinds each class supports are registered with the {@link PlotManager}.
 */
public interface Plotable extends ClcObject {

	/**
	 * @param plotType the kind of plot wanted
	 * @return the plot of that kind for this object
	 * @throws IllegalArgumentException if this object cannot be shown as that kind of plot
	 */
	<P extends Plot> P getPlot(Class<P> plotType) throws IllegalArgumentException;
}
