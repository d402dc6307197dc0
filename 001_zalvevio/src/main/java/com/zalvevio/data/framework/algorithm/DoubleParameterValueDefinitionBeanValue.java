/*
 * Holds a double parameter's minimum and maximum for Java serialization as nullable boxed Doubles,
 * each paired with a boolean inclusive flag.
 */
package com.zalvevio.data.framework.algorithm;

import java.io.Serializable;

/**
 * The persisted form of a DoubleParameterValueDefinitionBean.
 */
public class DoubleParameterValueDefinitionBeanValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public Double minimumValue;
    public boolean minInclusive;
    public Double maximumValue;
    public boolean maxInclusive;
}
