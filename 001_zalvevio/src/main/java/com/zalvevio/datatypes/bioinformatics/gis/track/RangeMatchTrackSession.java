/*
 * Match session whose requested start and stop are already alignment coordinates. getMatches
 * passes them unchanged to the global alignment's intersecting-match lookup, unlike
 * PositionedMatchTrackSession, which converts them first.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;

import java.util.concurrent.Executor;

public class RangeMatchTrackSession extends AbstractAlignmentTrackSession {

	public RangeMatchTrackSession(Tracklet<?> tracklet, AlignmentSource alignmentSource, Executor executor) {
		super(tracklet, alignmentSource, executor);
	}

	@Override
	protected DoubleInt getMatches(int start, int stop,
			GlobalAlignment globalalignment) {
		return globalalignment.getIntersectingMatches(true, start, stop);
	}

}
