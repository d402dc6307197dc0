package com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.qualityscores.QualityScores;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.datatypes.bioinformatics.sequence.trace.TraceAnnotations;

/**
 * Reads and attaches the trace data and quality scores of sequences. Both are kept as
 * annotations of the sequence (see {@link TraceAnnotations}) and act as its permission
 * controllers, so that they follow changes to the residues.
 */
public final class TraceDataTools {

    private TraceDataTools() {
    }

    public static boolean hasTraceData(BasicSequence sequence) {
        return TraceAnnotations.hasTraceData(sequence);
    }

    /**
     * The trace data of {@code sequence}, or null if it has none.
     */
    public static TraceData getTraceData(BasicSequence sequence) {
        return TraceAnnotations.getTraceData(sequence);
    }

    public static void addTraceData(Sequence sequence, TraceData traceData) {
        TraceAnnotations.setTraceData(sequence, traceData);
        // Trace data follows residue changes only if it is itself a permission controller. Quality
        // scores are always added as one.
        if (traceData instanceof PermissionController) {
            sequence.addPermissionController((PermissionController) traceData);
        }
    }

    public static boolean hasQualityScores(BasicSequence sequence) {
        return TraceAnnotations.hasQualityScores(sequence);
    }

    /**
     * The quality scores of {@code sequence}, or null if it has none (or they do not fit its length).
     */
    public static QualityScores getQualityScores(BasicSequence sequence) {
        return TraceAnnotations.getQualityScores(sequence);
    }

    /**
     * The quality score of the residue at {@code position}.
     */
    public static byte getQualityScore(BasicSequence sequence, int position) {
        return TraceAnnotations.getConfidenceAt(sequence, position);
    }

    /**
     * The quality scores of all residues in the order of the sequence, or null if it has none.
     */
    public static byte[] getAllQualityScores(BasicSequence sequence) {
        QualityScores scores = getQualityScores(sequence);
        if (scores == null) {
            return null;
        }
        // There is one score for each residue, taken from position 0 up to the sequence length.
        byte[] result = new byte[sequence.getLength()];
        for (int i = 0; i < result.length; i++) {
            result[i] = scores.getConfidence(i);
        }
        return result;
    }

    public static void addQualityScores(Sequence sequence, QualityScores qualityScores) {
        TraceAnnotations.setQualityScores(sequence, qualityScores);
        sequence.addPermissionController(qualityScores);
    }

    public static void removeQualityScores(BasicSequence sequence) {
        // The scores are read before the annotation is removed, since afterwards they can no
        // longer be found to unregister.
        QualityScores scores = getQualityScores(sequence);
        TraceAnnotations.removeQualityScores(sequence);
        // Only a ClcObject sequence has its controller removed.
        if (scores != null && sequence instanceof ClcObject) {
            ((ClcObject) sequence).removePermissionController(scores);
        }
    }

}
