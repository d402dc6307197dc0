/*
 * Draws the horizontal discrete axis of a scree plot, with tick labels rotated by 45 degrees.
 * drawAxis clears the volatile children and puts the axis line and all tick marks into one path.
 * It collects rotated labels and, optionally, full-height grid lines. It then sizes the axis from
 * the largest vertical extent of a rotated label and places the title below that extent.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.graphics.components.PathNode;
import com.zalvevio.api.clc.graphics.components.StringNode;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;

import java.util.LinkedList;
import java.util.List;

public class ScreePlotAxisNode extends DiscreteAxisNode {

	public ScreePlotAxisNode(Plot model, DefaultPlotSidePanelModel sidePanelModel, boolean withGrid, AbstractPlotEditor editor,
			AxisRange axisRange) {
		super(model, sidePanelModel, withGrid, editor, axisRange);
	}

	@Override
	protected void drawAxis() {
		volatileChildrenContainer.removeAllChildren();
		List<StringNode> labels = new LinkedList<StringNode>();

		ChildDrawingNode ticks = new ChildDrawingNode();

		PathNode line = new PathNode();

		// Tick type 1 negates the tick length so the marks point to the other side of the line.
		// Because the label offset and the height use max(tickLength, 0), such ticks add no space.
		double tickLength = 10;
		if (model.getTickType() == 1) {
			tickLength *= -1;
		}

		// y starts at 1.0. When the horizontal axis sits at zero, y is reduced by axisZeroPos.
		double y = 1.0;
		if (!DefaultPlotSidePanelModel.useFallback && model.isHorAxisAtZero()) {
			y = y - axisZeroPos;
		}

		titleNode.setScalableOffset(0.5, y);

		line.moveTo(0.0, y);
		line.lineTo(1.0, y);
		line.setCanScale(false);

		double maxOffset = 0;
		for (int i = 0; i < axisLayout.getTickCount(); i++) {
			double pos = axisLayout.getPosition(i);
			String tickLabel = axisLayout.getString(i);

			// Tick marks share the path with the axis line. Since that path does not scale, they
			// are given in scaled coordinates through scaleX and scaleY.
			line.moveTo(scaleX * pos, y * scaleY);
			line.lineTo(scaleX * pos, y * scaleY + tickLength);

			StringNode labelNode = new StringNode(tickLabel, 0.0, 0.0, getEditor().getTextLayoutModel(), getEditor());
			labelNode.setScalableOffset(pos, y);
			labelNode.setOffset(-0.5 * labelNode.getHeight() / 2.0, Math.max(tickLength, 0.0) + 2.0);
			labelNode.setRotationAngle(45.0);
			double rotAngle = Math.PI / 4.0;
			// A label of width w and height h, rotated by 45 degrees, spans w·sin + h·cos
			// vertically. For example, w 40 and h 10 give about 35.4, and the largest value over
			// all ticks is kept.
			maxOffset = Math.max(maxOffset, labelNode.getWidth() * Math.sin(rotAngle) + labelNode.getHeight() * Math.cos(rotAngle));		
			labels.add(labelNode);
			// With the flag set only the first tick is drawn, without tick lines
			if (DefaultPlotSidePanelModel.useFallback) {
				break;
			}
			if (model.getTickLines() == 1) {
				PathNode tickLine = addTickLine(ticks);
				tickLine.moveTo(pos, 1.0);
				tickLine.lineTo(pos, 0.0);			
			}		
		}
		// Height is a margin of 5, plus the largest label extent, plus any outward tick length.
		// For example, 35.4 with ticks of length 10 gives 50.4.
		height = 5 + maxOffset + Math.max(tickLength, 0.0);
		titleNode.setOffset(0.0, height);
		
		
		volatileChildrenContainer.addChild(ticks);

		volatileChildrenContainer.addChild(line);

		for (StringNode label : labels) {
			volatileChildrenContainer.addChild(label);		
			if (DefaultPlotSidePanelModel.useFallback) {
				break;
			}
		}
	}
}
