/*
 * Holds a source record as 32 public String fields for Java serialization; nothing here parses or
 * checks them, so any may be null.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;

/**
 * The persisted form of a Source.
 */
public class SourceValue implements Serializable {

    /**
     * Changing this UID makes Java serialization reject streams written under 1L; adding or
     * removing fields alone does not.
     */
    private static final long serialVersionUID = 1L;

    public String MOL_ID;
    public String SYNTHETIC;
    public String FRAGMENT;
    public String ORGANISM_SCIENTIFIC;
    public String ORGANISM_COMMON;
    public String ATCC;
    public String STRAIN;
    public String VARIANT;
    public String CELL_LINE;
    public String ORGAN;
    public String TISSUE;
    public String CELL;
    public String ORGANELLE;
    public String SECRETION;
    public String CELLULAR_LOCATION;
    public String PLASMID;
    public String GENE;
    /**
     * This field and the ones after it, up to OTHER_DETAILS, share the EXPRESSION_SYSTEM prefix;
     * their order does not matter to Java serialization, which matches fields by name.
     */
    public String EXPRESSION_SYSTEM;
    public String EXPRESSION_SYSTEM_STRAIN;
    public String EXPRESSION_SYSTEM_VARIANT;
    public String EXPRESSION_SYSTEM_CELL_LINE;
    public String EXPRESSION_SYSTEM_ATCC_NUMBER;
    public String EXPRESSION_SYSTEM_ORGAN;
    public String EXPRESSION_SYSTEM_TISSUE;
    public String EXPRESSION_SYSTEM_CELL;
    public String EXPRESSION_SYSTEM_ORGANELLE;
    public String EXPRESSION_SYSTEM_CELLULAR_LOCATION;
    public String EXPRESSION_SYSTEM_VECTOR_TYPE;
    public String EXPRESSION_SYSTEM_VECTOR;
    public String EXPRESSION_SYSTEM_PLASMID;
    public String EXPRESSION_SYSTEM_GENE;
    public String OTHER_DETAILS;
}
