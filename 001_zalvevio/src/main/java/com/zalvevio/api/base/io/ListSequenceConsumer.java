/*
 * Collects sequences into an in-memory list: Sequence instances are kept as they are, other
 * BasicSequence values are converted through the session's sequence factory, and builders are
 * finished on arrival.
 */
package com.zalvevio.api.base.io;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;

import java.util.ArrayList;
import java.util.List;

public final class ListSequenceConsumer extends AbstractSequenceConsumer {

    private final List<Sequence> list = new ArrayList<Sequence>();

    @Override
    protected void consumeInner(BasicSequence sequence) {
        if (sequence instanceof Sequence) {
            list.add((Sequence) sequence);
        } else {
            list.add(FactoryManager.getInstance().getSequenceFactory()
                    .createSequence(sequence));
        }
    }

    @Override
    protected void consumeInner(SequenceBuilder builder) {
        list.add(builder.finish());
    }

    public List<Sequence> getList() {
        // finish() runs on every call; callers receive the internal list itself, not a copy.
        finish();
        return list;
    }
}
