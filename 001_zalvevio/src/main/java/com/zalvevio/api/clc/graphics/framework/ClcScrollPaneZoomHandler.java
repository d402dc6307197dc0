/*
 * Zooms the canvas on left-button gestures made without Alt or Ctrl/Command. A press records the
 * start point and the axis bounds under the mouse and starts auto-pan. A drag draws a white XOR
 * rectangle whose start corner is shifted by the distance auto-pan has moved. On release, a
 * rectangle under 10 pixels on both sides stretches the view by a fixed factor around its centre.
 * A larger rectangle fits the view to it, except in zoom-out mode, where it uses the fixed factor
 * around its centre. A press without any drag leaves the handler active, so the click that follows
 * stretches around the click point.
 */
package com.zalvevio.api.clc.graphics.framework;

import com.zalvevio.api.base.math.misc.NumericTools;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.graphics.components.RectangleNode;
import com.zalvevio.api.free.editors.framework.MouseMode;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class ClcScrollPaneZoomHandler extends MouseInputAdapter
	{
		final ClcScrollPane scrollPane;
		final ClcCanvas canvas;
		private boolean dragged = false;
		private boolean isActive = false;
		private int startX, startY;
		private ViewBounds boundsX = null, boundsY = null;
		private RectangleNode rectangleNode = null;
		
		ClcScrollPaneZoomHandler(ClcScrollPane scrollPane, ClcCanvas canvas)
		{
			this.scrollPane = scrollPane;
			this.canvas = canvas;
		}
		
		public void mousePressed(MouseEvent e)
		{
			isActive = (e.getButton() == MouseEvent.BUTTON1) & !e.isAltDown() & !Platform.isControlOrCommandDown(e);
			if (!isActive) return;

			dragged = false;
			startX = e.getX();
			startY = e.getY();
			boundsX = ClcScrollPane.horizontalBoundsAt(scrollPane, e);
			boundsY = ClcScrollPane.verticalBoundsAt(scrollPane, e);
			scrollPane.startAutoPan(e, this, -1D);
		}

		public void mouseDragged(MouseEvent e)
		{
			if (!isActive) return;
			
			if (e!=null)
			{
				if (!dragged)
				{
					rectangleNode = new RectangleNode(startX, e.getX(), startY, e.getY());
					rectangleNode.setXorColor(Color.WHITE);
					scrollPane.addOverlayNode(rectangleNode);
				}
				dragged = true;
				scrollPane.setAutoPanDistances(e);
				rectangleNode.setEndX(e.getX());
				rectangleNode.setEndY(e.getY());
			}
			// This also runs for a null event, keeping the start corner in step with auto-pan. For
			// example, 5 units moved at zoom 2 shift the corner 10 pixels.
			if (rectangleNode!=null)
			{
				double zoomFactor = canvas.getZoomFactor();
				rectangleNode.setStartX(startX - scrollPane.getAutoPanMovedX() * zoomFactor);
				rectangleNode.setStartY(startY - scrollPane.getAutoPanMovedY() * zoomFactor);
			}

			scrollPane.repaint(DrawingLayer.MOUSE_HOVER);
		}
		
		public void mouseReleased(MouseEvent e)
		{
			if (!isActive) return;
			scrollPane.stopAutoPan();
			// Without a drag the handler stays active, so the mouseClicked that follows the
			// release does the zoom.
			if (!dragged) return;

			// Clearing the flag makes a mouseClicked after this release do nothing.
			isActive = false;

			scrollPane.removeOverlayNode(rectangleNode);
			rectangleNode = null;
			int endX = e.getX();
			int endY = e.getY();
			double zoomFactor = canvas.getZoomFactor();
			// Moves the start point into the pane's current pixel frame, in the same way as the
			// overlay corner.
			startX = (int)(startX - scrollPane.getAutoPanMovedX() * zoomFactor);
			startY = (int)(startY - scrollPane.getAutoPanMovedY() * zoomFactor);
			int offserX = boundsX.scrollBar.getX();
			int offserY = boundsY.scrollBar.getY();
			// Pixels become canvas coordinates by subtracting the scroll bar's offset, dividing by
			// the zoom factor and adding the view position. For example, position 100, offset 20,
			// x 220 and zoom 2 give 200.
			double startBackX = boundsX.getPosition() + (startX - offserX) / zoomFactor;
			double startBackY = boundsY.getPosition() + (startY - offserY) / zoomFactor;
			double endBackX = boundsX.getPosition() + (endX - offserX) / zoomFactor;
			double endBackY = boundsY.getPosition() + (endY - offserY) / zoomFactor;
			
			// The larger side decides: a 6 by 8 pixel rectangle counts as a click and stretches by
			// the fixed factor around its centre.
			if (Math.max(Math.abs(endX - startX), Math.abs(endY - startY)) < 10)
			{
				double scale = getFactor(e);
				scrollPane.stretch(boundsX, boundsY, (startBackX + endBackX) / 2D, (startBackY + endBackY) / 2D, scale, scale, true);
				
				boundsX.lastMinLimit = boundsX.getMinLimit();
				boundsY.lastMinLimit = boundsY.getMinLimit();
			}
			else
			{
				if (ClcScrollPane.mouseModeOf(scrollPane) == MouseMode.ZOOM_OUT_MODE)
				{
					double scale = getFactor(e);
					scrollPane.stretch(boundsX, boundsY, (startBackX + endBackX) / 2D, (startBackY + endBackY) / 2D, scale, scale, true);
				}
				else
				{
					// Fits the view to the rectangle's corners in canvas coordinates.
					scrollPane.stretchTo(boundsX, boundsY, startBackX, startBackY, endBackX, endBackY);
				}
				
				boundsX.lastMinLimit = boundsX.getMinLimit();
				boundsY.lastMinLimit = boundsY.getMinLimit();
			}

			scrollPane.invalidateViews();
			scrollPane.revalidate();
			scrollPane.repaint();
			
			// send a "mouse moved" event
			scrollPane.processMouseMotionEvent(new MouseEvent(scrollPane, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, e.getX(), e.getY(), 0, false));
		}
		
		public void mouseClicked(MouseEvent e)
		{
			if (!isActive) return;

			// Uses the same pixel-to-canvas conversion as mouseReleased, taken at the click point.
			double startBackX = boundsX.getPosition() + (e.getX() - boundsX.scrollBar.getX()) / canvas.getZoomFactor();
			double startBackY = boundsY.getPosition() + (e.getY() - boundsY.scrollBar.getY()) / canvas.getZoomFactor();
			double scaleMD = getFactor(e);
			scrollPane.stretch(boundsX, boundsY, startBackX, startBackY, scaleMD, scaleMD, true);
			
			boundsX.lastMinLimit = boundsX.getMinLimit();
			boundsY.lastMinLimit = boundsY.getMinLimit();
			
			scrollPane.invalidateViews();
			scrollPane.revalidate();
			scrollPane.repaint();
			
			// send a "mouse moved" event
			scrollPane.processMouseMotionEvent(new MouseEvent(scrollPane, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, e.getX(), e.getY(), 0, false));
		}
		
		/**
		 * The factor is √2, inverted to about 0.707 in zoom-out mode. The event itself is not
		 * read.
		 */
		private double getFactor(MouseEvent e)
		{
			double scale = NumericTools.SQRT2;
			if (ClcScrollPane.mouseModeOf(scrollPane)==MouseMode.ZOOM_OUT_MODE) scale = 1 / scale;
			return scale;
		}
		
	}
