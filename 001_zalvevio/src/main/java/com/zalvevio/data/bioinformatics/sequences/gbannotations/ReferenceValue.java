/*
 * Holds the fields of one GenBank reference as public strings, written and read by Java
 * serialization by field name under the fixed version id.
 */
package com.zalvevio.data.bioinformatics.sequences.gbannotations;

import java.io.Serializable;

/**
 * The persisted form of a GenBank reference.
 */
public class ReferenceValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String region;
    public String authors;
    public String title;
    public String journal;
    public String medline;
    public String pubmed;
    public String remark;
    public String consrtm;
    public String doi;
}
