/*
 * Persists a list of cutters as a raw List, on top of the object fields that CLCObjectImplValue
 * keeps.
 */
package com.zalvevio.data.bioinformatics.sequences.restriction;

import com.zalvevio.data.framework.CLCObjectImplValue;

import java.util.List;

/**
 * The persisted form of a SequenceCutterList.
 */
public class SequenceCutterListValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    public List cutters;
}
