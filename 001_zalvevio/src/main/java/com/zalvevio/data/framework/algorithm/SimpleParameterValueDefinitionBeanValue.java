package com.zalvevio.data.framework.algorithm;

import java.io.Serializable;

/**
 * The persisted form of a SimpleParameterValueDefinitionBean.
 */
public class SimpleParameterValueDefinitionBeanValue implements Serializable {

    /**
     * Changing this value makes previously stored definitions unreadable.
     */
    private static final long serialVersionUID = 1L;

    public String definition;
}
