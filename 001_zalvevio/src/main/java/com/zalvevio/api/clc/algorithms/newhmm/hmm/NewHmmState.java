/*
 * One state of a NewHmm, holding the model description used for the state, the list of transitions
 * leaving it, and an expectation-maximisation lock flag. The owning NewHmm fills the list by
 * clearing it and then adding transitions in array order. Serialization goes through
 * NewHmmStateValue, and restoreState reads it back.
 */
package com.zalvevio.api.clc.algorithms.newhmm.hmm;

import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.probabilitymodels.NewHmmStateValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

public class NewHmmState implements Replaceable {
    private static final long serialVersionUID = 2436194886553336907L;
    private List<HmmTransition> outgoingTransitions;
    private ModelDescription model;
    private boolean isExpMaxLocked = false;

    public NewHmmState(final ModelDescription model) {
        this.model = model;
        outgoingTransitions = new ArrayList<>();
    }

    /**
     * Leaves model and outgoingTransitions null until restoreState assigns them, so adding a
     * transition before then throws NullPointerException.
     */
    public NewHmmState() {

    }

    public boolean isExpMaxLocked() {
        return isExpMaxLocked;
    }

    public void setExpMaxLocked(final boolean isExpMaxLocked) {
        this.isExpMaxLocked = isExpMaxLocked;
    }

    public ModelDescription getModel() {
        return model;
    }

    public void setModel(final ModelDescription model) {
        this.model = model;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers change this state.
     */
    public List<HmmTransition> getOutgoingTransitions() {
        return outgoingTransitions;
    }

    public void addOutgoingTransition(final HmmTransition transition) {
        outgoingTransitions.add(transition);
    }

    public void removeAllOutgoingTransitions() {
        outgoingTransitions.clear();
    }

    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        final NewHmmStateValue v = new NewHmmStateValue();
        v.model = model;
        // The list is shared with the value object, not copied.
        v.outgoingTransitions = outgoingTransitions;
        return v;
    }

    public void restoreState(final Object data) throws ObjectStreamException {
        final NewHmmStateValue v = (NewHmmStateValue) data;
        model = (ModelDescription) v.model;
        outgoingTransitions = v.outgoingTransitions;
    }
}
