package com.zalvevio.data.bioinformatics.annotation;

import java.io.Serializable;
import java.util.Map;

/**
 * The persisted form of an ArrayAnnotation: the keyed annotations and the indexed array.
 */
public class ArrayAnnotationValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public Map<Object, Object> annotations;
    /**
     * The elements are untyped Objects; the reader must cast each one.
     */
    public Object[] array;
}
