/*
 * Track of DoubleSource values, with each chromosome's part returned as a GraphTracklet.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;

public interface GraphTrack extends Track<DoubleSource>
{

	public abstract GraphTracklet getTracklet(Chromosome chromosome);

}
