/*
 * Keeps a citation's fields as strings, including pages and year, so they can hold any text; the
 * authors are kept in a raw ArrayList.
 */
package com.zalvevio.data.bioinformatics.structure;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The persisted form of a Citation.
 */
public class CitationValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public ArrayList authors;
    public String name;
    public String journal;
    public String issue;
    public String volume;
    public String firstPage;
    public String lastPage;
    public String year;
    public String pubMedId;
}
