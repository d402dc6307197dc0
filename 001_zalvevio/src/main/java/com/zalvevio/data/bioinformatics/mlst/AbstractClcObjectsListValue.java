package com.zalvevio.data.bioinformatics.mlst;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.framework.CLCObjectImplValue;

import java.util.List;

/**
 * The fields that the persisted forms of the subclasses of AbstractClcObjectsList share.
 */
public abstract class AbstractClcObjectsListValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    /**
     * Every ClcObject in the list is written inline and must be Serializable; generics are not
     * checked on read.
     */
    public List<ClcObject> list;
}
