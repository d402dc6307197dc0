/*
 * Abstract callback that receives the key, element index and new value of each annotation change.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.annotation;

public abstract class AnnotationListener
{
    public abstract void annotationChanged(Object key, int index, Object value);
}
