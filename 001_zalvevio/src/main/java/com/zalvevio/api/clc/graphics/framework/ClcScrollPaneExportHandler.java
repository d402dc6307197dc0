/*
 * Lets the user drag a rectangle over the scroll pane with the left button and copies the pixels
 * inside it to the system clipboard as an image. A press arms the handler and registers a pan-mode
 * listener. Drags create and stretch a white XOR rectangle overlay, and the release renders the
 * pane into an offscreen image cut to that rectangle. If the mode leaves export-graphics mode
 * during the gesture, the overlay is removed and the handler disarmed. deactivate tears down the
 * overlay and the listener; it runs at the start of every press and before each export.
 */
package com.zalvevio.api.clc.graphics.framework;

import com.zalvevio.api.clc.graphics.components.RectangleNode;
import com.zalvevio.api.free.editors.framework.MouseMode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.event.MouseInputAdapter;

class ClcScrollPaneExportHandler extends MouseInputAdapter
	{
		final ClcScrollPane scrollPane;
		boolean dragged = false;
		boolean isActive = false;
		
		/* package */ RectangleNode rectangleNode = null;
		private int startX, startY;
		private MouseMode.PanModeListener panModeListener = null;
		
		ClcScrollPaneExportHandler(ClcScrollPane scrollPane)
		{
			this.scrollPane = scrollPane;
		}
		
		public void mousePressed(MouseEvent e)
		{
			deactivate();
			// Only button 1 arms the handler, and deactivate has already cleared whatever an
			// earlier gesture left behind.
			isActive = e.getButton() == MouseEvent.BUTTON1;
			if (!isActive) return;
			
			panModeListener = new MouseMode.PanModeListener()
			{
				public void panModeChanged(MouseMode mode)
				{
					if (!isActive) return;
					// The listener reacts only when the mode changes away from export-graphics
					// mode. It stays registered until the next deactivate.
					if (mode != MouseMode.EXPORT_GRAPHICS_MODE)
					{
						if (dragged)
						{
							scrollPane.removeOverlayNode(rectangleNode);
							rectangleNode = null;
							dragged = false;
						}
						isActive = false;
						scrollPane.repaint(DrawingLayer.MOUSE_HOVER);
						return;
					}
				}
			};
			MouseMode.addPanModeListener(panModeListener);
			dragged = false;
			startX = e.getX();
			startY = e.getY();
			
		}
		
		public void mouseDragged(MouseEvent e)
		{
			if (!isActive) return;
			
			// The overlay is created on the first drag event, so a plain click adds nothing to the
			// pane.
			if (!dragged)
			{
				rectangleNode = new RectangleNode(startX, e.getX(), startY, e.getY());
				rectangleNode.setXorColor(Color.WHITE);
				scrollPane.addOverlayNode(rectangleNode);
			}
			dragged = true;
			int w = scrollPane.getWidth();
			int h = scrollPane.getHeight();
			// The moving corner is clamped to the pane, so a drag to x = -30 on a 400-pixel-wide
			// pane draws the edge at 0.
			rectangleNode.setEndX(Math.max(0, Math.min(w, e.getX())));
			rectangleNode.setEndY(Math.max(0, Math.min(h, e.getY())));
			
			scrollPane.repaint(DrawingLayer.MOUSE_HOVER);
		}
		
		public void mouseReleased(MouseEvent e)
		{
			if (!isActive) return;
			// A press with no drag exports nothing.
			if (!dragged) return;
			
			// Removing the overlay before painting keeps the rectangle out of the captured image.
			deactivate();
			
			int w = scrollPane.getWidth();
			int h = scrollPane.getHeight();
			// Uses the same clamping as mouseDragged, so the image matches the rectangle last
			// shown.
			int endX = Math.max(0, Math.min(w, e.getX()));
			int endY = Math.max(0, Math.min(h, e.getY()));
			int imageWidth = Math.abs(endX - startX);
			int imageHeight = Math.abs(endY - startY);
			// A zero width or height, such as a purely horizontal drag, produces no image.
			if (imageWidth == 0 || imageHeight == 0)
			{
				scrollPane.repaint(DrawingLayer.MOUSE_HOVER);
				return;
			}
			final Image image = scrollPane.createImage(imageWidth, imageHeight);
			
			Graphics2D g = (Graphics2D) image.getGraphics();
			g.setBackground(Color.WHITE);
			g.clearRect(0, 0, imageWidth, imageHeight);
			g.clipRect(0, 0, imageWidth, imageHeight);
			// Shifting by the rectangle's top-left corner puts that corner at the image origin.
			// For example, start (50,40) and end (10,90) give a 40 by 50 image painted from pane
			// point (10,40).
			g.translate(-Math.min(startX, endX), -Math.min(startY, endY));
			scrollPane.paint(g);
			g.dispose();
			
			// Holding the image in a reference lets lostOwnership drop it once another owner takes
			// the clipboard.
			final AtomicReference imageReference = new AtomicReference(image);
			Transferable contents = new Transferable()
			{
				public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
				{
					if (DataFlavor.imageFlavor.equals(flavor)) return imageReference.get();
					throw new UnsupportedFlavorException(flavor);
				}
				
				public DataFlavor[] getTransferDataFlavors()
				{
					return new DataFlavor[]{DataFlavor.imageFlavor};
				}
				
				public boolean isDataFlavorSupported(DataFlavor flavor)
				{
					return DataFlavor.imageFlavor.equals(flavor);
				}
			};
			ClipboardOwner clipboardOwner = new ClipboardOwner()
			{
				public void lostOwnership(Clipboard clipboard, Transferable contents)
				{
					// Release the memory
					imageReference.set(null);
				}
			};
			
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, clipboardOwner);
			scrollPane.repaint(DrawingLayer.MOUSE_HOVER);
			
			// send a "mouse moved" event
			scrollPane.processMouseMotionEvent(new MouseEvent(scrollPane, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, e.getX(), e.getY(), 0, false));
		}
		
		/**
		 * Returns the handler to idle by removing any overlay and pan-mode listener and clearing
		 * both flags. Calling it again has no further effect.
		 */
		private void deactivate()
		{
			if (rectangleNode!=null)
			{
				scrollPane.removeOverlayNode(rectangleNode);
				rectangleNode = null;
			}
			if (panModeListener!=null)
			{
				MouseMode.removePanModeListener(panModeListener);
				panModeListener = null;
			}
			isActive = false;
			dragged = false;
		}
		

	}
