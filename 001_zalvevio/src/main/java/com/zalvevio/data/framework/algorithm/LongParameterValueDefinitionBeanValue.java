/*
 * Holds a long parameter's minimum and maximum for Java serialization as boxed Longs, so either
 * may be null.
 */
package com.zalvevio.data.framework.algorithm;

import java.io.Serializable;

/**
 * The persisted form of a LongParameterValueDefinitionBean.
 */
public class LongParameterValueDefinitionBeanValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public Long minimumValue;
    public Long maximumValue;
}
