/*
 * Package-level bundle of computed restriction results. RestrictionInfo.loadState takes its hit
 * map, cut positions and per-cutter site lists by reference.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.plugins.editors.graphics.cloning.RestrictionSite;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.util.List;
import java.util.Map;

public class RestrictionState {
    boolean dirty;
    int count;
    Map<Sequence, List<RestrictionHit>[]> hitsBySequence;
    int[] cutPositions;
    List<RestrictionSite>[] sites;
    boolean hasSites;
}
