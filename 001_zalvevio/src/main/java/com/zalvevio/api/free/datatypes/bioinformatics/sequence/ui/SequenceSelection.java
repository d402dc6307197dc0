/*
 * Specializes the default region selection to a sequence. Selection changes and highlight requests
 * become events fired on the selected sequence itself, and getLength supplies the sequence length
 * to the base class.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceCenterSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceSelectionChangedEvent;

public final class SequenceSelection extends DefaultRegionSelection<Sequence> {
    public SequenceSelection(Sequence sequence) {
        super(sequence);
    }

    public Sequence getSequence() {
        return getObject();
    }

    public void fireSelectionChanged() {
        getObject().fireEvent(new SequenceSelectionChangedEvent(getObject()));
    }

    /**
     * A highlight request is sent as a center-selection event.
     */
    public void fireHighlightEvent() {
        getObject().fireEvent(new SequenceCenterSelectionEvent(getObject()));
    }

    protected int getLength(final Sequence obj) {
        return obj.getLength();
    }
}
