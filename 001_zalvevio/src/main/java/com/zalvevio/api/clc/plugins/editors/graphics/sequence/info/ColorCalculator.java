package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.editors.graphics.components.ColorGradientModel;

import java.awt.Color;

/**
 * Turns the values of a {@link PositionalEvaluator} into colours: a value is placed relative to
 * the evaluator's limits (0 at the minimum, 1 at the maximum) and looked up in a colour model.
 *
 * @param <T> the type of object evaluated
 */
public class ColorCalculator<T> {

    private final PositionalEvaluator<T> evaluator;
    private final ColorGradientModel bgColorModel;
    private final ColorGradientModel fgColorModel;

    public ColorCalculator(PositionalEvaluator<T> evaluator, ColorGradientModel bgColorModel, ColorGradientModel fgColorModel) {
        this.evaluator = evaluator;
        this.bgColorModel = bgColorModel;
        this.fgColorModel = fgColorModel;
    }

    /**
     * @return the value at the position relative to the limits, or NaN where there is no value
     */
    public float getRelativeValue(T object, int position, int size) {
        return relative(object, evaluator.getValue(object, position, size));
    }

    /**
     * @return the value at the position relative to the limits, never NaN unless the limits are
     */
    public float getRelativeValueNoNan(T object, int position, int size) {
        return relative(object, evaluator.getValueNoNan(object, position, size));
    }

    /**
     * @return the background colour of the position, or null where there is no value
     */
    public Color getBgColor(T object, int position, int size) {
        return color(bgColorModel, getRelativeValue(object, position, size));
    }

    /**
     * @return the foreground colour of the position, or null where there is no value
     */
    public Color getFgColor(T object, int position, int size) {
        return color(fgColorModel, getRelativeValue(object, position, size));
    }

    private float relative(T object, float value) {
        // A NaN value stays NaN, so color() gives no colour for it.
        if(Float.isNaN(value))
            return Float.NaN;
        float min = evaluator.getMinimumLimit(object);
        float max = evaluator.getMaximumLimit(object);
        // Equal limits would divide by zero. Instead a value below them gives 0, and any other
        // value gives 1.
        if(max == min)
            return value < min ? 0f : 1f;
        // The result is not clamped. With min 0 and max 10, a value of 2.5 gives 0.25 and a value
        // of 15 gives 1.5.
        return (value - min) / (max - min);
    }

    private static Color color(ColorGradientModel model, float relativeValue) {
        // A null model or a NaN value gives a null colour.
        if(model == null || Float.isNaN(relativeValue))
            return null;
        return model.getColor(relativeValue);
    }
}
