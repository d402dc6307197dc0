/*
 * Holds a citation's bibliographic fields for Java serialization; every field is a reference type,
 * so any can be null, and page, year and volume are kept as text, not numbers.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;
import java.util.List;

/**
 * The persisted form of a Citation.
 */
public class CitationValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<String> authors;
    public String title;
    public String journal;
    public String issue;
    public String volume;
    public String firstPage;
    public String lastPage;
    public String year;
    public String pubMedId;
    public String longPubName;
    public String editors;
    public String ISBN;
    public String ASTM;
    public String country;
}
