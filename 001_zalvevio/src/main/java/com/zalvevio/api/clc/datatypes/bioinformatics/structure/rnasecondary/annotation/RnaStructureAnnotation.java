package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.annotation;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.RnaStructureAnnotationValue;

import java.io.ObjectStreamException;

/**
 * Rna structure annotation.
 */
public final class RnaStructureAnnotation implements Replaceable {

    /**
     * Name of annotation.
     */
    private String name;

    /**
     * Value of the annotation associated for each residue.
     */
    private double[] values;

    /**
     * Format string used when showing annotations to the user.
     */
    private String valueFormat;

    /**
     * Smallest value of the annotation. The value is fixed. This means it is the same no matter which value is actually used for the lowest color.
     */
    private Double fixedMin;

    /**
     * Largest value of the annotation. The value is fixed. This means it is the same no matter which value is actually used for the largest color.
     */
    private Double fixedMax;

    /**
     * Create a new definition.
     * @param p_name          Name of annotation.
     * @param p_values        the value of the annotation for each residue. The array will not be cloned.
     * @param p_valueFormat   Format string used when showing annotations to the user.
     * @param p_fixedMin      Smallest value of the annotation. The value is fixed. This means it is the same no
     *                        matter which value is actually used for the lowest color.
     * @param p_fixedMax      Largest value of the annotation. The value is fixed. This means it is the same no
     *                        matter which value is actually used for the largest color.
     */
    public RnaStructureAnnotation(String p_name, double[] p_values, String p_valueFormat, Double p_fixedMin, Double p_fixedMax) {
        name = p_name;
        values = p_values;
        valueFormat = p_valueFormat;
        fixedMin = p_fixedMin;
        fixedMax = p_fixedMax;
    }

    /**
     * Get name of annotation.
     * @return  The name of the annotation.
     */
    public String getName() {
        return name;
    }

    /**
     * Get the value of the {@code position}th element.
     * @param position  position get value of
     * @return value at position {@code position}
     */
    public double getValue(int position) {
        return values[position];
    }

    /**
     * Get the array of values for the entire sequence. Note that this method clones its internal array, making it safe to modify the returned array.
     * @return the values. The array returned is a clone of the internal array, so modification of the returned array is safe.
     */
    public double[] getValues() {
        return values.clone();
    }

    /**
     * Get the format string used when showing annotations to the user.
     * @return  The format string.
     */
    public String getValueFormat() {
        return valueFormat;
    }

    /**
     * Smallest value of the annotation. The value is fixed. This means it is the same no matter which value is actually used for the lowest color.
     * @return  Smallest value or {@code null} if the smallest color should not have fixed value.
     */
    public Double getFixedMin() {
        return fixedMin;
    }

    /**
     * Largest value of the annotation. The value is fixed. This means it is the same no matter which value is actually used for the largest color.
     * @return  Largest value or {@code null} if the largest color should not have fixed value.
     */
    public Double getFixedMax() {
        return fixedMax;
    }

    @Override
    public String toString() {
        return name;
    }

    public RnaStructureAnnotation() {
    }

    public void restoreState(Object p_v) throws ObjectStreamException {
        RnaStructureAnnotationValue v = (RnaStructureAnnotationValue) p_v;
        fixedMax = v.fixedMax;
        fixedMin = v.fixedMin;
        name = v.name;
        valueFormat = v.valueFormat;
        values = v.values;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        RnaStructureAnnotationValue v = new RnaStructureAnnotationValue();
        v.fixedMax = fixedMax;
        v.fixedMin = fixedMin;
        v.name = name;
        v.valueFormat = valueFormat;
        v.values = values;
        return v;
    }
}
