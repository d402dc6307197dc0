package com.zalvevio.api.clc.plugins.editors.graphics.sequence.drawing;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.util.List;

/**
 * Makes the boxes that the intervals of an annotation are drawn as, for
 * {@link FeatureShapeTool}. After each call of {@link #getFeatureBox}, the x coordinates of
 * the box just made and its extra shape (e.g. an arrow head) can be read.
 */
public interface FeatureBoxTool {

	/**
	 * @return the canvas x coordinate where the region starts
	 */
	double getStartCoordinate(Region region);

	/**
	 * @return the canvas x coordinate where the region ends
	 */
	double getEndCoordinate(Region region);

	/**
	 * Makes the box of an interval of an annotation.
	 *
	 * @param interval the interval
	 * @param strand the strand of the annotation
	 * @param first true for the first interval of the annotation
	 * @param last true for the last interval of the annotation
	 * @param focusLines the x coordinates of lines to focus on, or null
	 * @return the shape of the box
	 */
	Shape getFeatureBox(Interval interval, Region.Strand strand, boolean first, boolean last, List<Double> focusLines);

	/**
	 * @return the extra shape of the box last made, or null if it has none
	 */
	GeneralPath getExtraShape();

	/**
	 * @return the x coordinate where the box last made starts
	 */
	float getStartX();

	/**
	 * @return the x coordinate where the box last made ends
	 */
	float getEndX();
}
