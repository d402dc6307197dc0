/*
 * Holds a modification's five string fields for Java serialization; any of them may be null.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;

/**
 * The persisted form of a Modification.
 */
public class ModificationValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String chain;
    public String standardRes;
    public String modifiedResName;
    public String comments;
}
