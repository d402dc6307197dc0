/*
 * Draws double chevrons at the ends of a circular sequence's row, and draws nothing for linear
 * sequences. The left pair appears only when the drawn range starts at the provider's start
 * position, and the right pair only when it ends at the provider's end position. Both drawing
 * methods rebuild the one shared path field, so each resets it first.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

public class EndMarkerNode extends SequentialChildNode {

    private static final Stroke arrowStroke = new BasicStroke(0.5f);
    private final GeneralPath path = new GeneralPath();
    private Sequence sequence;

    public EndMarkerNode(PositionProvider positionprovider, PositionProvider positionprovider1, Sequence sequence1) {
        super(positionprovider, positionprovider1);
        sequence = sequence1;
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D graphics2d, boolean flag, DrawingLayer drawinglayer, int i, int j, double d) {
        boolean flag1 = sequence.isLinear();
        if (flag1) {
            return DrawingResult.NORMAL;
        }
        if (i == getCurrentPositionProvider().getStartPosition().position) {
            drawLeftArrow(graphics2d, d);
        }
        if (j == getCurrentPositionProvider().getEndPosition().position) {
            drawRightArrow(graphics2d, d);
        }
        return DrawingResult.NORMAL;
    }

    private void drawLeftArrow(Graphics2D graphics2d, double d) {
        path.reset();
        // Every point is shifted by -d, which places the chevrons between about 0.53 and 4.25
        // units left of that shifted origin, pointing left.
        float f = (float) (-d);
        path.moveTo(-0.53125F + f, 4F);
        path.lineTo(-2.65625F + f, 0.0F);
        path.lineTo(-0.53125F + f, -4F);
        path.moveTo(-2.125F + f, 4F);
        path.lineTo(-4.25F + f, 0.0F);
        path.lineTo(-2.125F + f, -4F);
        graphics2d.setStroke(arrowStroke);
        graphics2d.draw(path);
    }

    private void drawRightArrow(Graphics2D graphics2d, double d) {
        path.reset();
        // The offset is taken from the row's end coordinate at the current scale, so the mirrored
        // chevrons sit just right of the row's last residue.
        float f = (float) (d - currentPositionProvider.getEndCoordinate(scaleX));
        path.moveTo(0.53125F - f, 4F);
        path.lineTo(2.65625F - f, 0.0F);
        path.lineTo(0.53125F - f, -4F);
        path.moveTo(2.125F - f, 4F);
        path.lineTo(4.25F - f, 0.0F);
        path.lineTo(2.125F - f, -4F);
        graphics2d.setStroke(arrowStroke);
        graphics2d.draw(path);
    }
}
