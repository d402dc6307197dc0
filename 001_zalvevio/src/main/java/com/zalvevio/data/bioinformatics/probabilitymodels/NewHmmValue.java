package com.zalvevio.data.bioinformatics.probabilitymodels;

import java.io.Serializable;

/**
 * The persisted form of a Hmm or NewHmm.
 */
public class NewHmmValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public int startState;
    public int endState;
    /**
     * States and transitions written in one stream keep shared references as shared.
     */
    public Object[] transitions;
    public Object[] states;
    public String name;
}
