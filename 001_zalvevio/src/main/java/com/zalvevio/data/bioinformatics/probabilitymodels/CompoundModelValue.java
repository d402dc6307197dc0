/*
 * Holds the component models as an Object array, plus an allNull flag and a name, with no
 * behavior.
 */
package com.zalvevio.data.bioinformatics.probabilitymodels;

import java.io.Serializable;

/**
 * The persisted form of a CompoundModel.
 */
public class CompoundModelValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public Object[] models;
    public boolean allNull;
    public String name;
}
