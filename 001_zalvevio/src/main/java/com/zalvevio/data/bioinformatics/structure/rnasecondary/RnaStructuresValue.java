/*
 * Holds a list of RnaStructure objects for Java serialization; each element is written as its own
 * object, so RnaStructure instances must be serializable.
 */
package com.zalvevio.data.bioinformatics.structure.rnasecondary;

import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructure;

import java.io.Serializable;
import java.util.List;

/**
 * The persisted form of a RnaStructures.
 */
public class RnaStructuresValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<RnaStructure> structures;
}
