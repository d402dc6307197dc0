/*
 * Carries a GeneralClcTabular's own fields out through writeReplace and back in through
 * restoreState.
 */
package com.zalvevio.api.free.datatypes;

import com.zalvevio.data.framework.CLCObjectImplValue;

import java.io.Serializable;
import java.util.List;

/**
 * The persisted form of a {@link GeneralClcTabular}.
 */
public class GeneralClcTabularValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    public String headerText;

    /**
     * writeReplace puts the table's arrays here without copying them, and restoreState takes them
     * back the same way.
     */
    public String[] columnNames;

    public boolean[] defaultColumns;

    /**
     * writeReplace stores a copy of the Row list; restoreState casts it back to List<Row>.
     */
    public List<? extends Serializable> rows;

}
