/*
 * Holds a state's model as an Object and its outgoing transitions as a list of HmmTransition
 * objects, not HmmTransitionValue.
 */
package com.zalvevio.data.bioinformatics.probabilitymodels;

import com.zalvevio.api.clc.algorithms.newhmm.hmm.HmmTransition;

import java.io.Serializable;
import java.util.List;

/**
 * The persisted form of a NewHmmState.
 */
public class NewHmmStateValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public Object model;
    public List<HmmTransition> outgoingTransitions;
}
