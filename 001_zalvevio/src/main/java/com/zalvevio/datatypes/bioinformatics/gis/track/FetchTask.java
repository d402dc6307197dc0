/*
 * Runnable queued by AbstractAlignmentTrackSession.getData, carrying the requested start and end,
 * the activity that can stop the work, and the owning session. Running it only hands a
 * FetchResultPart to the handler; the alignment lookup happens later in that part.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;

class FetchTask implements Runnable {

	final TrackSessionDataHandler handler;
	final int start;
	final int end;
	final Activity activity;

	FetchTask(AbstractAlignmentTrackSession owner, TrackSessionDataHandler trackSessionDataHandler, int i, int j,
                  Activity activity) {
		this.owner = owner;
		handler = trackSessionDataHandler;
		start = i;
		end = j;
		this.activity = activity;
	}

	public void run() {
		handler.handleResult(new FetchResultPart(this));
	}

	final AbstractAlignmentTrackSession owner;
}
