/*
 * Bundles a match list, a global alignment and an optional main sequence into one immutable value,
 * created only through the static factories because the constructor is private. The cluster
 * factories pass the cluster itself as the match list and take its main sequence, using the
 * cluster's own global alignment unless one is supplied. The tracklet factories convert the
 * tracklet once with asMatchList and pair the result with the tracklet's reference sequence. The
 * forMatchList factories take the alignment from the list unless one is given, and leave
 * mainSequence null when no sequence is passed.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

/**
 * This class holds the match list, global alignment and main sequence
 * involved in being open for editing a match list
 */
public final class MatchListSession {
    public final MatchList matchList;
    public final GlobalAlignment globalAlignment;
    public final SymbolSource mainSequence;

    private MatchListSession(MatchList matchList, GlobalAlignment globalAlignment, SymbolSource mainSequence) {
        this.matchList = matchList;
        this.globalAlignment = globalAlignment;
        this.mainSequence = mainSequence;
    }

	public static MatchListSession forCluster(SequenceCluster cluster){
		return new MatchListSession(cluster, cluster.getGlobalAlignment(), cluster.getMainSequence());
	}

    public static MatchListSession forCluster(SequenceCluster cluster, GlobalAlignment ga){
		return new MatchListSession(cluster, ga, cluster.getMainSequence());
	}

    public static MatchListSession forTracklet(MatchTracklet tracklet) {
        MatchList matchList = tracklet.asMatchList();
        return new MatchListSession(matchList, matchList.getGlobalAlignment(), tracklet.getReferenceSequence());
    }

    public static MatchListSession forTracklet(MatchTracklet tracklet, GlobalAlignment globalAlignment) {
        MatchList matchList = tracklet.asMatchList();
        return new MatchListSession(matchList, globalAlignment, tracklet.getReferenceSequence());
    }

    public static MatchListSession forMatchList(MatchList matchList) {
        // No sequence is known here, so mainSequence is null and users of the session must allow
        // for that.
        return new MatchListSession(matchList, matchList.getGlobalAlignment(), null);
    }

    public static MatchListSession forMatchList(MatchList matchList, GlobalAlignment globalAlignment) {
        return new MatchListSession(matchList, globalAlignment, null);
    }

    public static MatchListSession forMatchList(MatchList matchList, SymbolSource mainSequence) {
        return new MatchListSession(matchList, matchList.getGlobalAlignment(), mainSequence);
    }

    public static MatchListSession forMatchList(MatchList matchList, GlobalAlignment globalAlignment, SymbolSource mainSequence) {
        return new MatchListSession(matchList, globalAlignment, mainSequence);
    }
}
