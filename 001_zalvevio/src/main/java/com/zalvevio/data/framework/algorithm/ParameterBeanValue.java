/*
 * Holds a parameter's text, mandatory flag and value definition for Java serialization; the values
 * list is raw and the type is stored as a Class object.
 */
package com.zalvevio.data.framework.algorithm;

import java.io.Serializable;
import java.util.List;

/**
 * The persisted form of a ParameterBean.
 */
public class ParameterBeanValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String option;
    public String shortDescription;
    public String longDescription;
    public Object valueDefinition;
    public boolean mandatory;
    public List values;
    public Class type;
}
