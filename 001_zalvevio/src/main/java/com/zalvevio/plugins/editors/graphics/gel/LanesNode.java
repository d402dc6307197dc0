package com.zalvevio.plugins.editors.graphics.gel;

import com.zalvevio.api.clc.datatypes.bioinformatics.gel.Gel;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.GelLane;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.Gelable;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one node per lane of the gel, side by side one lane width (the editor's scale) apart,
 * and draws the markers that the user entered as lines across all lanes.
 */
public class LanesNode extends ChildDrawingNode {

    private GelEditor editor;
    private final List<LaneBandNode> laneNodes = new ArrayList<LaneBandNode>();

    public LanesNode(GelEditor editor) {
        this.editor = editor;
        List<GelLane> lanes = editor.getGel().getLanes();
        float scale = editor.getScale();
        for (int i = 0; i < lanes.size(); i++) {
            GelLane lane = lanes.get(i);
            LaneBandNode node = lane.isMarkerLane() ? new LadderNode(editor, lane) : new LaneBandNode(editor, lane);
            // Lane i is centred in its slot of one scale width; for example, with a scale of 40,
            // lane 2 sits at x = 100.
            node.setOffset(i * scale + scale / 2, 0);
            laneNodes.add(node);
            addChild(node);
        }
    }

    /**
     * The room the lane names need above the lanes: the most negative y of any rotated name.
     */
    public double getNeededWidth() {
        // Starting from 0 with min means names at positive y are ignored, and the result is always
        // 5 below the lowest name or -5 at most; names at -60 and -45 give -65.
        double needed = 0;
        for (LaneBandNode node : laneNodes) {
            needed = Math.min(needed, node.getLabelWidth());
        }
        return needed - 5;
    }

    /**
     * Position of a band of the given length, relative to the shortest band of the gel, in the
     * same normalized terms as the band migration distances (0 at the top, 1 for the shortest).
     */
    static double markerDistance(int markerLength, int minBandLength) {
        // A length of 1 or less would give a log of zero or below, so such bands are placed at 1,
        // the level of the shortest band.
        if (markerLength <= 1 || minBandLength <= 1) {
            return 1;
        }
        // Longer markers lie higher, and markers shorter than the shortest band are clamped to 1;
        // with base-10 logs, a shortest band of 100 and a marker of 1000 give 2/3.
        return Math.min(1, Gel.log10(minBandLength) / Gel.log10(markerLength));
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean highQuality, DrawingLayer layer, double minX, double maxX,
            double minY, double maxY) {
        // After cleanup the editor is null, and no markers are drawn.
        if (editor == null || !editor.getLaneModel().isShowMarkers()) {
            return DrawingResult.NORMAL;
        }
        Gelable gel = editor.getGel();
        // Markers are scaled from the normalized distance down to this bottom line: a distance of
        // 0.5, a lane spacing of 100 and a lower of 295 put the line at y = 147.5.
        double lower = 100 * getScaleY() - getOffsetY() - 5;
        double width = laneNodes.size() * editor.getScale();
        g.setFont(editor.getTextLayoutModel().getFont());
        g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 4f, 4f }, 0f));
        for (Integer marker : gel.getUserMarkers()) {
            double y = markerDistance(marker.intValue(), gel.getMinBandLength()) * (editor.getLaneSpacing() / 100f) * lower;
            g.setColor(Color.GRAY);
            g.draw(new Line2D.Double(0, y, width, y));
            g.setColor(Color.BLACK);
            // The length is written 3 to the right of the last lane, with its baseline 5 below the
            // dashed line.
            g.drawString(marker.toString(), (float) (width + 3), (float) y + 5);
        }
        return DrawingResult.NORMAL;
    }

    @Override
    public void cleanup() {
        super.cleanup();
        laneNodes.clear();
        editor = null;
    }
}
