/*
 * Match session for requests given in main-sequence positions. getMatches converts both ends to
 * alignment positions through the global alignment, then asks it for the matches that intersect
 * that alignment range.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;

import java.util.concurrent.Executor;

public class PositionedMatchTrackSession extends AbstractAlignmentTrackSession {

	public PositionedMatchTrackSession(Tracklet<?> tracklet, AlignmentSource alignmentSource, Executor executor) {
		super(tracklet, alignmentSource, executor);
	}

	@Override
	protected DoubleInt getMatches(int start, int stop,
			GlobalAlignment globalalignment) {
		int i;
		int j;
		i = globalalignment
				.getAlignmentPositionMain(true, start, true);
		j = globalalignment
				.getAlignmentPositionMain(true, stop, true);
		return globalalignment.getIntersectingMatches(true, i, j);
	}
}
