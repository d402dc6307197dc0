package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.variant.Variant;

/**
 * A {@link Tracklet} of {@link Variant}.
 *
 */
public interface VariantTracklet
	extends Tracklet<Variant>
{
	/**
	 * @return the number of variants.
	 */
	public Integer getVariantCount();

	/**
	 * @return the parent track.
	 */
	public VariantTrack getTrack();
}
