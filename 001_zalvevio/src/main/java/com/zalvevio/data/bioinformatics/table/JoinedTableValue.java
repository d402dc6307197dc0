package com.zalvevio.data.bioinformatics.table;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.framework.CLCObjectImplValue;

import java.util.List;

/**
 * The persisted form of a JoinedTable: the names and the joined objects.
 */
public class JoinedTableValue extends CLCObjectImplValue {

    /**
     * Changing this value makes previously stored joined tables of this form unreadable.
     */
    private static final long serialVersionUID = 1L;

    public List<String> names;
    public List<ClcObject> children;
}
