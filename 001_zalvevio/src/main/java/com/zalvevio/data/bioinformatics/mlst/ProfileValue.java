package com.zalvevio.data.bioinformatics.mlst;

import java.io.Serializable;
import java.util.Map;

/**
 * The persisted form of a Profile.
 */
public class ProfileValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String[] denotation;
    /**
     * Nothing here checks the lengths of these String[] values against denotation.
     */
    public Map<Integer, String[]> profiles;
}
