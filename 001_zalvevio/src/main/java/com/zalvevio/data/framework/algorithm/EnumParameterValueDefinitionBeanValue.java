package com.zalvevio.data.framework.algorithm;

import java.io.Serializable;

/**
 * The persisted form of an EnumParameterValueDefinition.
 */
public class EnumParameterValueDefinitionBeanValue implements Serializable {

    /**
     * Changing this value makes previously stored enum definitions unreadable.
     */
    private static final long serialVersionUID = 1L;

    public String[] values;
}
