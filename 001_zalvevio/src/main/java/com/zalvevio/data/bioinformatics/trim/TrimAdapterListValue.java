package com.zalvevio.data.bioinformatics.trim;

import com.zalvevio.api.free.datatypes.bioinformatics.trim.TrimAdapter;
import com.zalvevio.data.framework.CLCObjectImplValue;

import java.util.List;

/**
 * The persisted form of a TrimAdapterList: the adapters.
 */
public class TrimAdapterListValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    /**
     * The name linkers is part of the stored format, so it must stay.
     */
    public List<TrimAdapter> linkers;
}
