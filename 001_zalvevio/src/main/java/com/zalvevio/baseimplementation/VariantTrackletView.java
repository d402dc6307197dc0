package com.zalvevio.baseimplementation;

import com.zalvevio.api.free.datatypes.bioinformatics.variant.Variant;

import java.util.Iterator;
import java.util.List;

/**
 * A view into either the grouped or the origin view of a VariantTrackLet.
 */
public interface VariantTrackletView
{
    /**
     * getVariantGroups
     * 
     * @return an iterator over groups of variants
     */
    public Iterator<List<Variant>> getVariantGroups();

    /**
     * Name of the chromosome the view covers.
     */
    public String getName();

    /**
     * Length of the underlying tracklet.
     */
    public Integer getLength();

}
