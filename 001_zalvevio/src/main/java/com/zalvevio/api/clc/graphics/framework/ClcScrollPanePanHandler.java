/*
 * Pans the canvas view while the left button is dragged with no Ctrl/Command, Shift or Alt held. A
 * press records the mouse point and the horizontal and vertical view positions under it, then
 * starts auto-pan. Each drag sets each axis from its start position plus the mouse offset
 * converted to canvas units, plus what auto-pan has moved. Release stops auto-pan, ends the
 * simplified drawing begun on press, and sends a synthetic mouse-moved event.
 */
package com.zalvevio.api.clc.graphics.framework;

import com.zalvevio.api.base.tools.Platform;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class ClcScrollPanePanHandler extends MouseInputAdapter
	{
		final ClcScrollPane scrollPane;
		final ClcCanvas canvas;
		private int startX, startY;
		private double startTransX, startTransY;
		private boolean isActive = false;
		private ViewBounds boundsX = null, boundsY = null;
		
		ClcScrollPanePanHandler(ClcScrollPane scrollPane, ClcCanvas canvas)
		{
			this.scrollPane = scrollPane;
			this.canvas = canvas;
		}
		
		public void mousePressed(MouseEvent e)
		{
			isActive = (e.getButton() == MouseEvent.BUTTON1) & !Platform.isControlOrCommandDown(e) & !e.isShiftDown() & !e.isAltDown();
			if (!isActive) return;
			
			canvas.simpleDrawStart();
			startX = e.getX();
			startY = e.getY();
			boundsX = ClcScrollPane.horizontalBoundsAt(scrollPane, e);
			boundsY = ClcScrollPane.verticalBoundsAt(scrollPane, e);
			startTransX = boundsX.getPosition();
			startTransY = boundsY.getPosition();
			scrollPane.startAutoPan(e, this, 1D);
		}
		
		public void mouseDragged(MouseEvent e)
		{
			if (!isActive) return;
			
			// With a null event only the repaint runs.
			if (e!=null)
			{
				scrollPane.setAutoPanDistances(e);
				double zoomFactor = canvas.getZoomFactor();
				// The offset is inverted so the content follows the mouse: dragging 40 pixels
				// right at zoom 2 sets the position 20 units left of the start. An axis that
				// auto-pan is currently moving is left to auto-pan.
				if (!scrollPane.isAutoPanMovingX()) boundsX.setPosition(startTransX + (startX - e.getX()) / zoomFactor + scrollPane.getAutoPanMovedX());
				if (!scrollPane.isAutoPanMovingY()) boundsY.setPosition(startTransY + (startY - e.getY()) / zoomFactor + scrollPane.getAutoPanMovedY());
			}
			scrollPane.repaint();
		}
		
		public void mouseReleased(MouseEvent e)
		{
			if (!isActive) return;
			scrollPane.stopAutoPan();
			canvas.simpleDrawEnd();
			scrollPane.repaint();
			
			// send a "mouse moved" event
			scrollPane.processMouseMotionEvent(new MouseEvent(scrollPane, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, e.getX(), e.getY(), 0, false));
		}
		
	}
