/*
 * Persists a table of PCR fragments as one list, on top of the object state inherited from
 * CLCObjectImplValue.
 */
package com.zalvevio.data.bioinformatics.epcr;

import com.zalvevio.api.clc.datatypes.bioinformatics.epcr.Fragment;
import com.zalvevio.data.framework.CLCObjectImplValue;

import java.util.List;

/**
 * The persisted form of a PcrFragmentTable.
 */
public class PcrFragmentTableValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    /**
     * Elements are the API Fragment type, not FragmentValue.
     */
    public List<Fragment> fragments;
}
