/*
 * Shows one combined tooltip for the points under the mouse across a list of PointNodes, and
 * removes it when no point is hit or when the mouse leaves.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.graphics.DrawingContext;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

public class MultiplePointOverlayNode extends ChildDrawingNode {

	public MultiplePointOverlayNode(final List<PointNode> nodes, final DrawingContext drawingContext) {
		addMouseInputListener(new MouseInputAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				// Events are expected to be ClcMouseEvents, whose double coordinates are passed to
				// each node's hit test.
				ClcMouseEvent mouseEvent = (ClcMouseEvent) e;
				double x = mouseEvent.getDoubleX();
				double y = mouseEvent.getDoubleY(); 
				StringBuffer tooltips = new StringBuffer();
				for (PointNode pointNode : nodes) {
					List<Integer> indices = pointNode.getMultipleIndices(x, y);
					// Each non-negative index adds one tooltip line, ended with the platform line
					// separator.
					if (indices != null && !indices.isEmpty())
						for (int i : indices)
							if (i > -1)
								tooltips.append(pointNode.getToolTip(i)).append(Platform.getLineSeparator());
				}
				
				// The tooltip sits 10 pixels right of and 25 pixels above the cursor; the listener
				// itself is the key for both setToolTip and removeToolTip, so both calls refer to
				// the same tooltip.
				if (tooltips.length() > 0)
					drawingContext.setToolTip(this, e.getX() + 10, e.getY() - 25, tooltips.toString());
				else
					drawingContext.removeToolTip(this);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				drawingContext.removeToolTip(this);
			}
		});
	}

}
