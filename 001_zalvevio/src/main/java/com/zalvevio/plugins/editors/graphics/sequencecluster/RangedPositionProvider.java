/*
 * Presents a PositionProvider over a narrower range. The start and end RenderPositions are fixed
 * at construction, and their coordinates are computed by the wrapped provider from each position
 * and direction. Every other query is passed straight through, including coordinates, widths, the
 * lookup from coordinate to position, and the spacing mode. Because the inner provider does all
 * the coordinate math, the range edges stay in step with its scale.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SpacingMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

/**
 * Wraps a PositionProvider and gives it another range: the start and end positions (and their
 * coordinates) are the given ones; all other coordinates come from the wrapped provider.
 */
public class RangedPositionProvider implements PositionProvider {

    /**
     * Does every calculation; this class only picks which positions mark the ends.
     */
    private final PositionProvider inner;
    private final RenderPosition start;
    private final RenderPosition end;

    public RangedPositionProvider(PositionProvider inner, RenderPosition start, RenderPosition end) {
        this.inner = inner;
        this.start = start;
        this.end = end;
    }

    @Override
    public double getCenterCoordinate(int position, double scale) {
        return inner.getCenterCoordinate(position, scale);
    }

    @Override
    public double getCoordinate(int position, double scale) {
        return inner.getCoordinate(position, scale);
    }

    @Override
    public double getCoordinate(int position, RenderPosition.RenderPositionDirection direction, double scale) {
        return inner.getCoordinate(position, direction, scale);
    }

    @Override
    public double getPositionWidth(double scale) {
        return inner.getPositionWidth(scale);
    }

    @Override
    public double getStartCoordinate(double scale) {
        // Uses the directional overload, so a start that lies between two positions gets the inner
        // provider's coordinate for that side.
        return inner.getCoordinate(start.position, start.direction, scale);
    }

    @Override
    public double getEndCoordinate(double scale) {
        return inner.getCoordinate(end.position, end.direction, scale);
    }

    @Override
    public int getPosition(double coordinate, double scale) {
        // The lookup is not clamped to the range, so a coordinate outside start and end still maps
        // to whatever position the inner provider gives.
        return inner.getPosition(coordinate, scale);
    }

    @Override
    public int getResiduePosition(double coordinate, double scale) {
        return inner.getResiduePosition(coordinate, scale);
    }

    @Override
    public RenderPosition getStartPosition() {
        // Returns the very instance passed to the constructor.
        return start;
    }

    @Override
    public RenderPosition getEndPosition() {
        return end;
    }

    @Override
    public SpacingMode getSpacingMode() {
        return inner.getSpacingMode();
    }
}
