package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.plugins.editors.graphics.sequence.PositionPair;

import java.awt.Cursor;

/**
 * Objects of a sequence view that the mouse can highlight and drag to change them.
 */
public final class FeatureRegistry {

    /**
     * Holds nested types only and is never instantiated.
     */
    private FeatureRegistry() {
    }

    /**
     * A highlightable object of a row: where it lies (the height in the view and the positions it
     * spans) and the cursor shown while the mouse is over it.
     */
    public abstract static class ChangeGuard {
        /**
         * All three values are fixed at construction. A different position or cursor needs a new
         * guard.
         */
        private final double y;
        private final PositionPair positionPair;
        private final Cursor cursor;

        protected ChangeGuard(double y, PositionPair positionPair, Cursor cursor) {
            this.y = y;
            this.positionPair = positionPair;
            this.cursor = cursor;
        }

        public double getY() {
            return y;
        }

        public PositionPair getPositionPair() {
            return positionPair;
        }

        public Cursor getCursor() {
            return cursor;
        }

        /** @return the text shown about the object, e.g. in the status bar */
        public abstract String getDescription();

        /** @return the short label of the object, or null */
        public abstract String getLabel();
    }
}
