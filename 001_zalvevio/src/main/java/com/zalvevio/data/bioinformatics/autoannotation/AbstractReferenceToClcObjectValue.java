package com.zalvevio.data.bioinformatics.autoannotation;

import java.io.Serializable;

/**
 * The fields that the persisted forms of the subclasses of AbstractReferenceToClcObject share.
 */
public abstract class AbstractReferenceToClcObjectValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String assemblyName;
    public boolean autoRemove;
    /**
     * Typed Object, so any value compiles; a non-serializable one fails only at writing.
     */
    public Object refObject;
}
