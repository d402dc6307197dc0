/*
 * Adds gene names and a map from string to integer allele type to the object list inherited from
 * AbstractClcObjectsListValue, with no behavior.
 */
package com.zalvevio.data.bioinformatics.mlst;

import java.util.List;
import java.util.Map;

/**
 * The persisted form of an IsolateClcObjectsList.
 */
public class IsolateClcObjectsListValue extends AbstractClcObjectsListValue {

    private static final long serialVersionUID = 1L;

    public List<String> geneNames;
    public Map<String, Integer> alleleType;
}
