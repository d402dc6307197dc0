/*
 * Holds an integer parameter's minimum and maximum for Java serialization as boxed Integers, so
 * either may be null.
 */
package com.zalvevio.data.framework.algorithm;

import java.io.Serializable;

/**
 * The persisted form of an IntegerParameterValueDefinitionBean.
 */
public class IntegerParameterValueDefinitionBeanValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public Integer minimumValue;
    public Integer maximumValue;
}
