package com.zalvevio.data.framework.algorithm;

import java.io.Serializable;

/**
 * The persisted form of a BooleanParameterValueDefinition.
 */
public class BooleanParameterValueDefinitionBeanValue implements Serializable {

    /**
     * Has no fields; only the class is written to the stream.
     */
    private static final long serialVersionUID = 1L;
}
