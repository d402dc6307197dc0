package com.zalvevio.data.bioinformatics.variant;

/**
 * The persisted form of a MappingVariant: the common variant state and the read statistics.
 */
public class MappingVariantValue extends AbstractVariantValue {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so each statistic can be stored as null instead of a number.
     */
    public Integer count;
    public Integer coverage;
    public Double frequency;
    public Double probability;
    public Integer forwardCount;
    public Integer reverseCount;
    public Double averageQuality;
}
