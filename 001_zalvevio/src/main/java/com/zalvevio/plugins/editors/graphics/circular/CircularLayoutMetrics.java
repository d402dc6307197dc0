/*
 * Holds fixed sizes for the circular view and works out the room needed inside and outside the
 * track from the editor's feature layout model. getInnerMargin and getOuterMargin each start from
 * a base of 30, then add getFeatureMargin and a label height picked by the feature name mode. With
 * a null editor they return the base alone. Every constant goes through toPixels, which returns
 * its argument as given.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureNameMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeaturePositionMode;

/**
 * The default positions and dimensions for the circular representation.
 */
public final class CircularLayoutMetrics {

    private CircularLayoutMetrics() {
    }

    public static final double defaultMargin = CircularLayoutMetrics.toPixels(30);
    public static final double defaultSpacing = CircularLayoutMetrics.toPixels(30);
    /** The room left around the drawing, left and right. */
    public static final double horizontalMargin = defaultMargin;
    /** The room left around the drawing, above and below. */
    public static final double verticalMargin = defaultMargin;
    public static final double trackRadius = CircularLayoutMetrics.toPixels(100);

    public static final double featureHeight = CircularLayoutMetrics.toPixels(15);
    public static final double featureGap = CircularLayoutMetrics.toPixels(5);
    public static final double labelHeight = CircularLayoutMetrics.toPixels(15);
    
    //axis
    public static final double tickWidth = CircularLayoutMetrics.toPixels(1.5);
    public static final double axisRadius = CircularLayoutMetrics.toPixels(17);
    public static final double tickSpacing = CircularLayoutMetrics.toPixels(8);
    public static final double tickLength = CircularLayoutMetrics.toPixels(3);
    public static final double markerSize = CircularLayoutMetrics.toPixels(8);
    public static final double ticksGap = CircularLayoutMetrics.toPixels(50);
    public static final double stackedLabelHeight = CircularLayoutMetrics.toPixels(25);
    public static final double radialLabelHeight = CircularLayoutMetrics.toPixels(15);
    /**
     * Since d is returned unchanged, each constant equals its literal value; for example,
     * trackRadius is 100.
     */
    private static double toPixels(final double d) {
    	return d; //XXX: must multiply by paper-to-pixel-factor
    }
    
    /**
     * Example: with features hidden and RADIAL names, the result is 30 + 7.5 + 15 = 52.5.
     */
    public static double getInnerMargin(final SequenceTypeEditor editor) {
        double margin = defaultMargin;
        if (editor == null) return margin;
        margin+=getFeatureMargin(editor.getFeatureLayoutModel());
        margin+=getFeatureLabelHeight(editor.getFeatureLayoutModel());
        return margin;
    }
    
    /**
     * Adds the same feature margin as the inner side, but only RADIAL names add height here; the
     * stacked modes add nothing outside.
     */
    public static double getOuterMargin(final SequenceTypeEditor editor) {
        double margin = defaultSpacing;
        if (editor == null) return margin;
        margin+=getFeatureMargin(editor.getFeatureLayoutModel());
        margin+=getRadialLabelHeight(editor.getFeatureLayoutModel());
        return margin;
    }
    
    /**
     * Always counts half a feature height (7.5). When features are shown, it adds 1.5 times the
     * spread offset plus the 5 gap, then 15 for label room. Example: offset 2 with a later
     * position mode gives 7.5 + 3 + 5 + 15 = 30.5. The model must be non-null.
     */
    public static double getFeatureMargin(FeatureLayoutModel model) {
        boolean showFeatures = model.showFeatures();
        double margin = featureHeight / 2;
        if (!showFeatures) return margin;
        margin+=tickWidth * model.getFeatureSpread().getOffset() + featureGap; //the featureGap
        // Only modes that compare greater than ON_SEQUENCE get label room; ON_SEQUENCE itself adds
        // none.
        if (FeaturePositionMode.ON_SEQUENCE.compareTo(model.getFeaturePositionMode())<0)
            margin+=labelHeight;
        return margin;
    }
    
    /**
     * RADIAL gives 15, both stacked modes give 25, and any other mode, such as none, gives 0.
     */
    public static double getFeatureLabelHeight(FeatureLayoutModel model) {
        if (model.getFeatureNameMode()==FeatureNameMode.RADIAL){
            return radialLabelHeight;
        }
        if (model.getFeatureNameMode()==FeatureNameMode.STACKED){
            return stackedLabelHeight;
        }
        if (model.getFeatureNameMode()==FeatureNameMode.STACKED_SEQUENCE_ORDER){
            return stackedLabelHeight;
        }
        return 0;
    }
    
    public static double getRadialLabelHeight(FeatureLayoutModel model) {
        if (model.getFeatureNameMode()==FeatureNameMode.RADIAL){
            return radialLabelHeight;
        }
        return 0;
    }

}
