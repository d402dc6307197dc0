/*
 * Applies one update to each match it is handed. When shouldUndo is set, it first records the
 * match's child local alignments and separators so the change can be reversed. It then calls
 * SequenceClusterTools.updateMatch and widens the range held in result to cover the span returned.
 * The undo lists and the result reference belong to the caller and outlive a single call, so one
 * instance accumulates across every match it visits.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.math.misc.SingleReference;

import java.util.List;

final class MatchUpdateModifier implements SequenceCluster.MatchModifier {
    final boolean shouldUndo;
    final List undoAlignments;
    final List undoSeparators;
    final SequenceCluster cluster;
    final RefMap refMap;
    final SingleReference result;

    MatchUpdateModifier(boolean shouldUndo, List undoAlignments, List undoSeparators, SequenceCluster cluster, RefMap refMap, SingleReference result) {
        this.shouldUndo = shouldUndo;
        this.undoAlignments = undoAlignments;
        this.undoSeparators = undoSeparators;
        this.cluster = cluster;
        this.refMap = refMap;
        this.result = result;
    }

    @Override
    public void modifyMatch(SequenceCluster.MatchAccess access) {
        if(!AbstractSequenceCluster.b) {
            if(shouldUndo) {
                ScatteredLocalAlignment match = access.getMatch();
                // Both undo lists gain their entry together, which keeps alignments and separators
                // paired by position.
                undoAlignments.add(SequenceClusterTools.getChildLocalAlignments(match));
                undoSeparators.add(match.getChildLocalAlignmentSeparators());
            }
        }

        DoubleInt range = SequenceClusterTools.updateMatch(cluster, refMap, access);
        if(range != null) {
            // A null range leaves result untouched; otherwise the stored range is replaced by one
            // extended to include n1 and n2.
            result.r = SequenceClusterTools.extendRange((DoubleInt)result.r, range.n1, range.n2);
        }

    }
}
