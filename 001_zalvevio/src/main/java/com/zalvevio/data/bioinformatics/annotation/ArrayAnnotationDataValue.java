package com.zalvevio.data.bioinformatics.annotation;

import com.zalvevio.api.free.datatypes.bioinformatics.annotation.ArrayAnnotation;

import java.io.Serializable;
import java.util.Map;

/**
 * The persisted form of an ArrayAnnotationData: the number of elements, the array annotations
 * by key and the undo flag.
 */
public class ArrayAnnotationDataValue implements Serializable {

    /**
     * Changing this number, or the type of a field, breaks reading data already written in this
     * form.
     */
    private static final long serialVersionUID = 1L;

    public int size;
    public Map<Object, ArrayAnnotation> arrayAnnotations;
    public boolean isUndoing;
}
