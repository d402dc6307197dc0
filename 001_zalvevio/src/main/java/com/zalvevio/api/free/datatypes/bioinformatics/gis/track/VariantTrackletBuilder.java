package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.Variant;

/**
 * Builder for {@link VariantTracklet}.
 *
 */
public interface VariantTrackletBuilder
	extends Cleanupable
{
	/**
	 * Adds source item to track.
	 * @param source the source to be added.
	 */
	public void add(Variant source);

	/**
	 * Completes tracklet creation.
	 * @return the created tracklet.
	 */
	public VariantTracklet finish();

}
