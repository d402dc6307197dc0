package com.zalvevio.data.bioinformatics.variant;

import java.io.Serializable;
import java.util.Set;

/**
 * The persisted state common to variants: the alteration, the name of the zygosity, the linkage
 * group, the database cross references and the annotations as key/value pairs (null for none).
 */
public abstract class AbstractVariantValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Subclass values inherit these fields, so renaming one changes the stored form of every
     * variant.
     */
    public Object sequenceAlteration;
    public String zygosity;
    public Object linkageGroup;
    public Set<String> dbXrefs;
    public Object[] annotations;
}
