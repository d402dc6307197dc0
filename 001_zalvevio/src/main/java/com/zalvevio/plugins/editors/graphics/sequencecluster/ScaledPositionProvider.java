/*
 * Maps positions on a coarser scale onto an inner position provider, where each outer position
 * covers scale inner positions, shifted by offset. Forward mapping is offset + position*scale, and
 * reverse mapping is (inner - offset)/scale with integer division. The constructor wraps the given
 * provider in a RangedPositionProvider whose start and end are the inner ones multiplied by scale,
 * and every call goes through that wrapper. Scale must be non-zero, since the reverse mappings
 * divide by it.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SpacingMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

/**
 * Wrap a PositionProvider and scales the calculated coordinates by a factor.
 *
 */
public class ScaledPositionProvider implements PositionProvider {

    private PositionProvider inner;

    private int scale, offset;

    /**
     * Create a new scaled position provider
     * @param inner The inner position provider
     * @param scale The scaling factor
     * @param offset The offset added to scaled positions
     */
    public ScaledPositionProvider(PositionProvider inner, int scale, int offset) {
        // Only the scale is applied here, not the offset. For example, inner start 10 with scale 3
        // and offset 2 gives a ranged start of 30, which getStartPosition maps back to (30-2)/3 =
        // 9.
        RenderPosition start = new RenderPosition(inner.getStartPosition().position*scale, inner.getStartPosition().direction);
        RenderPosition end = new RenderPosition(inner.getEndPosition().position*scale, inner.getEndPosition().direction);
        this.inner = new RangedPositionProvider(inner, start, end);
        this.scale = scale;
        this.offset = offset;
    }

    @Override
    public double getCoordinate(int position, double dpi) {
        // For example, offset 2, scale 3 and position 4 map to inner position 14.
        return inner.getCoordinate(offset + position*scale, dpi);
    }

    @Override
    public double getCoordinate(int position, RenderPosition.RenderPositionDirection direction, double dpi) {
        return inner.getCoordinate(offset + position*scale, direction, dpi);
    }

    @Override
    public double getStartCoordinate(double dpi) {
        return inner.getStartCoordinate(dpi);
    }

    @Override
    public double getEndCoordinate(double dpi) {
        return inner.getEndCoordinate(dpi);
    }

    @Override
    public double getPositionWidth(double dpi) {
        // One outer position is drawn as wide as scale inner positions.
        return inner.getPositionWidth(dpi)*scale;
    }

    @Override
    public int getPosition(double x, double dpi) {
        // Integer division truncates, so the inner positions 14, 15 and 16 all map back to 4 when
        // offset is 2 and scale is 3.
        return (inner.getPosition(x, dpi)-offset)/scale;
    }

    @Override
    public int getResiduePosition(double x, double dpi) {
        return (inner.getResiduePosition(x, dpi)-offset)/scale;
    }

    @Override
    public double getCenterCoordinate(int position, double dpi) {
        // Adding (scale-1)/2 targets the middle inner position of the block, or the lower middle
        // for even scales. With offset 2 and scale 3, position 4 centres on 15, and with scale 4
        // the shift is also 1.
        int p = offset + position*scale + (scale-1)/2;
        return inner.getCenterCoordinate(p, dpi);
    }

    @Override
    public RenderPosition getStartPosition() {
        RenderPosition p = inner.getStartPosition();
        // Reverses the mapping with truncating division, as getPosition does.
        return new RenderPosition((p.position-offset)/scale, p.direction);
    }

    @Override
    public RenderPosition getEndPosition() {
        RenderPosition p = inner.getEndPosition();
        return new RenderPosition((p.position-offset)/scale, p.direction);
    }

    @Override
    public SpacingMode getSpacingMode() {
        SpacingMode mode = inner.getSpacingMode();
        return mode;
    }

    public void updateZoom(double dpi) {
    }

}
