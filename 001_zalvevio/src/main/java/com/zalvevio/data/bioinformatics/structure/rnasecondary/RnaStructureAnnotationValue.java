/*
 * Holds a named annotation's values, format string and fixed bounds for Java serialization.
 */
package com.zalvevio.data.bioinformatics.structure.rnasecondary;

import java.io.Serializable;

/**
 * The persisted form of a RnaStructureAnnotation.
 */
public class RnaStructureAnnotationValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Double, so it can hold null.
     */
    public Double fixedMax;
    public Double fixedMin;
    public String name;
    public String valueFormat;
    public double[] values;
}
