/*
 * Serves alignment matches for a track at single-position granularity. A fetch for a range is
 * queued on an executor as a FetchTask, and its result part computes the list of
 * ScatteredLocalAlignment only when asked for it. Subclasses decide, through getMatches, how a
 * requested range becomes a range of match indices. The constructor reads the alignment list, the
 * global alignment and the symbol source once from the AlignmentSource, and every fetch shares
 * them.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.AbstractTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.MatchTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.CircularSymbolSourceHelper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

import java.util.List;
import java.util.concurrent.Executor;

public abstract class AbstractAlignmentTrackSession extends AbstractTrackSession<List<ScatteredLocalAlignment>> implements
		MatchTrackSession {

	final List<ScatteredLocalAlignment> alignments;
	final GlobalAlignment alignment;
	final SymbolSource symbolSource;

	public AbstractAlignmentTrackSession(Tracklet<?> tracklet, AlignmentSource alignmentSource, Executor executor) {
		super((Tracklet) tracklet, Granularity.ONE, executor);
		alignments = alignmentSource.getScatteredAlignments();
		SymbolSource symbolSource = alignmentSource.getSymbolSource();
		// A non-linear source is wrapped in CircularSymbolSourceHelper, while a null or linear
		// source is stored as is.
		if ((symbolSource != null) && !symbolSource.isLinear()) {
			this.symbolSource = new CircularSymbolSourceHelper(symbolSource);
		} else {
			this.symbolSource = symbolSource;
		}
		alignment = alignmentSource.getAlignment();
	}

	public void close() {
	}

	protected void getData(int i, int j, Activity activity, TrackSessionDataHandler<List<ScatteredLocalAlignment>> trackSessionDataHandler, Executor executor) {
		// Returns at once; the handler receives a result part on the executor thread, and matches
		// are computed only when that part's getResult runs.
		executor.execute(new FetchTask(this, trackSessionDataHandler, i, j, activity));
	}

	/**
	 * Returns the first and end indices into alignments touched by the range i..j; FetchResultPart
	 * treats an n2 below n1 as no match.
	 */
	protected abstract DoubleInt getMatches(int i, int j, GlobalAlignment globalalignment);

	@Override
	public BulkByteIterator getMainResidueIterator() {
		return symbolSource.getResidueIterator();
	}

	@Override
	public GlobalAlignment getGlobalAlignment() {
		return alignment;
	}

}
