/*
 * Holds an RNA secondary structure's state for Java serialization, keeping its elements and
 * annotations as the API types themselves rather than as value objects, so those types must be
 * serializable too.
 */
package com.zalvevio.data.bioinformatics.structure.rnasecondary;

import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.annotation.RnaStructureAnnotation;

import java.awt.geom.AffineTransform;
import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The persisted form of a RnaStructure.
 */
public class RnaStructureValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public Date timeStamp;
    public int serialNumber;
    public int[] basePairs;
    public List<RnaStructureElement> energyContributions;
    public double probability;
    /**
     * Each key maps to an array of AffineTransform, which java.awt.geom makes Serializable.
     */
    public Map<String,AffineTransform[]> layoutInfoMap;
    public List<RnaStructureAnnotation> annotations;
}
