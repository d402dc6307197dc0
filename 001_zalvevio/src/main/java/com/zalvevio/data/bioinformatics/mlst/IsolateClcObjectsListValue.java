package com.zalvevio.data.bioinformatics.mlst;

/**
 * The persisted form of an IsolateClcObjectsList.
 */
public class IsolateClcObjectsListValue extends AbstractClcObjectsListValue {

    private static final long serialVersionUID = 1L;
}
