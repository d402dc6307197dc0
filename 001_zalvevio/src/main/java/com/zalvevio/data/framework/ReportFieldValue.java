package com.zalvevio.data.framework;

import java.io.Serializable;

/**
 * The persisted form of a report field.
 */
public class ReportFieldValue implements Serializable {

    /**
     * Has no fields, so a stored report field carries no data.
     */
    private static final long serialVersionUID = 1L;
}
