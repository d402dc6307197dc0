/*
 * Groups one sequence's name, id and length with its raw list of fragments for serialization.
 */
package com.zalvevio.data.bioinformatics.sequences.restriction;

import java.io.Serializable;
import java.util.List;

/**
 * The persisted form of a SeqAndFrags.
 */
public class SeqAndFragsValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String sequenceName;
    public String sequenceId;
    public int sequenceLength;
    public List fragments;
}
