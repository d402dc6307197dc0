/*
 * Declares a contract for a plane layout: it maps a RenderPosition or a residue number to Point2D
 * coordinates, builds a Shape for a range of positions, and maps a point back to a PositionInfo.
 * ShapeRenderSettings carries the options for getIntersectionShape, and
 * DEFAULT_SHAPE_RENDER_SETTINGS holds zeros and false. PositionInfo is the immutable result that
 * getPosition returns.
 */
package com.zalvevio.api.clc.editors.graphics.sequence.secondary;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

import java.awt.Shape;
import java.awt.geom.Point2D;

public interface PlanePositionProvider {

    /**
     * A single shared instance, with both extensions and the length at zero and use of render
     * position directions turned off.
     */
    public static final ShapeRenderSettings DEFAULT_SHAPE_RENDER_SETTINGS
            = new ShapeRenderSettings(0, 0, 0, false);

    /**
     * A mutable holder with public fields and no validation; the constructor copies each argument
     * into the field of the same name.
     */
    public static final class ShapeRenderSettings {

        public double generalShapeExtension;
        public double sequenceEndExtension;
        public int sequenceLength;
        public boolean useRenderPositionDirections;

        public ShapeRenderSettings(double generalShapeExtension, double sequenceEndExtension, int sequenceLength, boolean useRenderPositionDirections) {
            this.generalShapeExtension = generalShapeExtension;
            this.sequenceEndExtension = sequenceEndExtension;
            this.sequenceLength = sequenceLength;
            this.useRenderPositionDirections = useRenderPositionDirections;
        }

    }

    /**
     * An immutable value made of a position, a flag for lying between residues, and a distance,
     * all fixed at construction.
     */
    public final static class PositionInfo {
        private final int sequencePosition;
        private final boolean isBetweenResidues;
        private final double distance;
        /**
         * Both parts go through decode once, when the class is initialized.
         */
        private static final String[] TO_STRING_PARTS = { decode(""), decode("") };

        public PositionInfo(int sequencePosition, boolean isBetweenResidues, double distance) {
            this.sequencePosition = sequencePosition;
            this.isBetweenResidues = isBetweenResidues;
            this.distance = distance;
        }

        // Reverses the XOR scrambling of the stored text parts
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 102;
                        break;
                    case 1:
                        key = 52;
                        break;
                    case 2:
                        key = 12;
                        break;
                    case 3:
                        key = 23;
                        break;
                    default:
                        key = 110;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        public int getSequencePosition() {
            return sequencePosition;
        }

        public double getDistance() {
            return distance;
        }

        public boolean isBetweenResidues() {
            return isBetweenResidues;
        }



        /**
         * Puts TO_STRING_PARTS[1] before the position and TO_STRING_PARTS[0] between each pair of
         * following fields.
         */
        @Override
        public String toString() {
            return TO_STRING_PARTS[1] + sequencePosition + TO_STRING_PARTS[0] + isBetweenResidues
                    + TO_STRING_PARTS[0] + distance;
        }

    }

     public int getFirstPosition();

     public int getLastPosition();

     public int getFirstResidue();

     public int getLastResidue();

     public Point2D getPositionCoordinates(RenderPosition position, Point2D ref);

     public boolean isEmpty();

     public Point2D getResidueCoordinates(int residue, Point2D ref);

     /**
      * Callers that have no particular options can pass DEFAULT_SHAPE_RENDER_SETTINGS.
      */
     public Shape getIntersectionShape(int startPos, int endPos, ShapeRenderSettings shapeRenderSettings);

     /**
      * Works in the opposite direction to getPositionCoordinates and getResidueCoordinates, taking
      * plane coordinates and returning a PositionInfo.
      */
     public PositionInfo getPosition(double x, double y);

}
