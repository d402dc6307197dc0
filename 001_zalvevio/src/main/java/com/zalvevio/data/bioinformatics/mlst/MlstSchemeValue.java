/*
 * A plain field holder with no behavior: allele sequence lists and allelic type maps are both
 * keyed by string, and the profile is stored as Object.
 */
package com.zalvevio.data.bioinformatics.mlst;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.data.framework.CLCObjectImplValue;

import java.util.Date;
import java.util.Map;

/**
 * The persisted form of a MlstScheme.
 */
public class MlstSchemeValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    public Map<String, SequenceList> alleles;
    public Map<String, Map<String, Integer>> allelicTypes;
    /**
     * Declared as Object, so any value can be stored here and readers must cast it.
     */
    public Object profile;
    public Date version;
}
