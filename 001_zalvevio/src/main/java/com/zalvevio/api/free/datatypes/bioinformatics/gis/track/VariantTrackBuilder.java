package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.variant.Variant;

/**
 * A convenience {@link TrackBuilder} for {@link VariantTrack}.
 *
 */
public interface VariantTrackBuilder
	extends TrackBuilder<Variant, VariantTrack, VariantTracklet>
{
	/**
	 * Same as {@code finish(null)}.
	 * @return the built track.
	 */
	public VariantTrack finish();

	/**
	 * @param name name for the track, can be null
	 * @return the built track.
	 */
	public VariantTrack finish(String name);

}
