package com.zalvevio.api.free.datatypes.bioinformatics.graphlet;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation to be put on fields of graphlets if they should appear in the tool tip and
 * table view.
 * <p/>
 */
@Target( ElementType.FIELD )
@Retention( RetentionPolicy.RUNTIME )
@Documented
public @interface GraphletParameter {
    boolean required() default true;
}
