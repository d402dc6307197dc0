/*
 * Holds an entity id and its units as a typed list of AsymetricUnit objects; each one must be
 * serializable when the entity is written.
 */
package com.zalvevio.data.bioinformatics.structure;

import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old.AsymetricUnit;

import java.io.Serializable;
import java.util.List;

/**
 * The persisted form of an Entity.
 */
public class EntityValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public List<AsymetricUnit> units;
}
