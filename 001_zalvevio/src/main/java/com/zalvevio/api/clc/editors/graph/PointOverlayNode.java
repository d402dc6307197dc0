/*
 * Joins the hit tests of several PointNodes into one tooltip. On each mouse move it asks every
 * node for its nearest index via getIndex, appends that node's tooltip text plus a line separator,
 * and shows the result 10 pixels right of and 25 above the cursor; with no hits, or when the mouse
 * leaves, the tooltip is removed.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.graphics.DrawingContext;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

public class PointOverlayNode extends ChildDrawingNode {
    public PointOverlayNode(final List<PointNode> nodes, final DrawingContext drawingContext) {

        addMouseInputListener(new MouseInputAdapter() {

            @Override
            public void mouseMoved(MouseEvent e) {
                boolean b = DefaultPlotSidePanelModel.enabled;
                ClcMouseEvent cme = (ClcMouseEvent) e;
                double mouseX = cme.getDoubleX();
                double mouseY = cme.getDoubleY();
                StringBuffer sb = new StringBuffer();
                boolean stopped = false;
                int firstClosest = -1;
                for (PointNode pn : nodes) {
                    int closest = pn.getIndex(mouseX, mouseY);
                    if (b) {
                        // with the flag set only the first node's index is checked
                        firstClosest = closest;
                        stopped = true;
                        break;
                    }
                    // Nodes without a hit add nothing; a null tooltip from getToolTip is appended
                    // by StringBuffer as the text "null".
                    if (closest > -1) {
                        sb.append(pn.getToolTip(closest)).append(Platform.getLineSeparator());
                    }
                }
                // With the flag off, any appended text gives a positive length and shows the
                // tooltip.
                int result = stopped ? firstClosest : sb.length();
                if (result > 0) {
                    drawingContext.setToolTip(this, e.getX() + 10, e.getY() - 25, sb.toString());
                    if (!b) {
                        return;
                    }
                }
                drawingContext.removeToolTip(this);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                drawingContext.removeToolTip(this);
            }

        });
    }
}
