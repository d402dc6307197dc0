/*
 * Track session whose range data is an iterator of variants.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.free.datatypes.bioinformatics.variant.Variant;

import java.util.Iterator;

public interface VariantTrackSession extends TrackSession<Iterator<Variant>> {

}
