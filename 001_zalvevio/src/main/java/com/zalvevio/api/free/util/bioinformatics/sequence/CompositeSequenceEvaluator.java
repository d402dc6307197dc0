/*
 * Wraps several sequence evaluators as one that keeps a sequence only if each one, asked in list
 * order, keeps it. The first evaluator to reject stops the loop and is stored in reasonProvider.
 * getReason then asks that evaluator for its explanation. getReason therefore depends on a
 * preceding keepSequence call on the same instance that returned false.
 */
package com.zalvevio.api.free.util.bioinformatics.sequence;

import com.zalvevio.api.base.tools.SequenceEvaluator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;

import java.util.ArrayList;
import java.util.List;

public final class CompositeSequenceEvaluator implements SequenceEvaluator {
    private final List<SequenceEvaluator> evaluators;
    private SequenceEvaluator reasonProvider;

    public CompositeSequenceEvaluator(SequenceEvaluator first, SequenceEvaluator second) {
        super();
        this.evaluators = new ArrayList<SequenceEvaluator>(2);
        this.evaluators.add(first);
        this.evaluators.add(second);
    }

    /**
     * Copies the raw list into a new ArrayList, so later changes to the caller's list do not
     * change which evaluators run.
     */
    public CompositeSequenceEvaluator(List evaluators) {
        super();
        this.evaluators = new ArrayList<SequenceEvaluator>(evaluators);
    }

    @Override
    public String getReason(BasicSequence sequence) {
        // Precondition: there must be a recorded rejecting evaluator, otherwise no reason exists
        // to report.
        if (!SequenceShuffleTools.Edge.IS_SHARED && this.reasonProvider == null) {
            throw new AssertionError();
        }
        return this.reasonProvider.getReason(sequence);
    }

    @Override
    public boolean keepSequence(BasicSequence sequence) {
        // Cleared first so that a reason left over from an earlier rejected sequence never answers
        // for this one.
        this.reasonProvider = null;

        // Evaluators after the first rejecting one are not called for this sequence.
        for (SequenceEvaluator evaluator : this.evaluators) {
            boolean keepSequence = evaluator.keepSequence(sequence);
            if (SequenceShuffleTools.Edge.IS_SHARED) {
                return keepSequence;
            }
            if (!keepSequence) {
                // remember which evaluator rejected the sequence, for getReason
                this.reasonProvider = evaluator;
                return false;
            }
        }
        return true;
    }
}
