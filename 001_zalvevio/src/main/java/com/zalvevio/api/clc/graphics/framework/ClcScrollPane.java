package com.zalvevio.api.clc.graphics.framework;

import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.clc.graphics.framework.print.PageCollection;
import com.zalvevio.api.clc.graphics.framework.print.PageView;
import com.zalvevio.api.clc.graphics.framework.print.PrintParameters;
import com.zalvevio.api.free.editors.framework.MouseMode;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

/**
 * Shows a ClcCanvas in a grid of views: the columns are the horizontal bands (ViewBounds) and
 * the rows the vertical ones, each band with its own scroll bar. The pane turns mouse events into
 * canvas coordinates for the drawing, and pans and zooms as the mouse mode says.
 */
public class ClcScrollPane extends JComponent {

	private static final long serialVersionUID = 1L;

	/** Pixels scrolled per step of a scroll bar or the mouse wheel. */
	private static final double STEP_PIXELS = 20.0;
	/** The part of the distance outside the view that auto-pan moves per tick. */
	private static final double AUTO_PAN_SPEED = 0.2;

	private final ClcCanvas canvas;
	private final List<ViewBounds> horizontalBounds = new ArrayList<ViewBounds>();
	private final List<ViewBounds> verticalBounds = new ArrayList<ViewBounds>();
	private final List<ClcCanvasView> views = new ArrayList<ClcCanvasView>();
	/**
	 * Never added to the canvas: it is drawn by paint over the views, in pane pixels, with no zoom
	 * or scrolling.
	 */
	private final RootDrawingNode overlay = new RootDrawingNode();

	private boolean reserveSpaceForHorizontalScrollBars = false;
	private boolean reserveSpaceForVerticalScrollBars = false;
	private MouseMode mouseMode = MouseMode.getCurrentPanMode();

	private final MouseInputListener panHandler;
	private final MouseInputListener exportHandler;
	private final MouseInputListener zoomHandler;
	/**
	 * Chosen on the press and kept for the drags and the release, so a mode change in mid-gesture
	 * does not split it. Cleared by the router after each release.
	 */
	private MouseInputListener activeHandler = null;
	private final MouseInputListener parentListener;

	// auto-pan state
	private final Timer autoPanTimer;
	private MouseInputListener autoPanListener;
	private ViewBounds autoPanBoundsX;
	private ViewBounds autoPanBoundsY;
	private double autoPanFactor;
	/**
	 * Signed pixels outside the auto-panned view: negative left or above, positive right or below,
	 * 0 inside.
	 */
	private double autoPanDistanceX;
	private double autoPanDistanceY;
	/**
	 * Canvas units the bands have really moved since startAutoPan.
	 */
	private double autoPanMovedX;
	private double autoPanMovedY;

	public ClcScrollPane(ClcCanvas canvas) {
		this.canvas = canvas;
		setLayout(new ClcScrollPaneLayout());
		setOpaque(true);
		setFocusable(true);
		panHandler = new ClcScrollPanePanHandler(this, canvas);
		exportHandler = new ClcScrollPaneExportHandler(this);
		zoomHandler = new ClcScrollPaneZoomHandler(this, canvas);
		parentListener = new MouseInputAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				activeHandler = modeHandler();
				if (activeHandler != null) {
					activeHandler.mousePressed(e);
				}
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if (activeHandler != null) {
					activeHandler.mouseDragged(e);
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (activeHandler != null) {
					activeHandler.mouseReleased(e);
				}
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				// The current mode, not activeHandler: the router clears activeHandler on release,
				// and AWT delivers the click after the release.
				MouseInputListener handler = modeHandler();
				if (handler != null) {
					handler.mouseClicked(e);
				}
			}
		};
		// A tick every 40 ms, 25 per second. Each tick moves by a part of the distance, so panning
		// speeds up the further out the mouse is.
		autoPanTimer = new Timer(40, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				autoPanStep();
			}
		});
		MouseInputAdapter router = new MouseInputAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				requestFocusInWindow();
				ClcMouseEvent ce = toCanvasEvent(e);
				ClcScrollPane.this.canvas.getMouseListener().mousePressed(ce);
				// The drawing gets the press first. Only a press no node or canvas listener
				// consumes starts a pan, zoom or export.
				if (!ce.isConsumed()) {
					parentListener.mousePressed(e);
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				ClcScrollPane.this.canvas.getMouseListener().mouseReleased(toCanvasEvent(e));
				// Both always get the release. The canvas listener acts only if it took the press,
				// and the parent only if a handler was active.
				parentListener.mouseReleased(e);
				activeHandler = null;
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				ClcMouseEvent ce = toCanvasEvent(e);
				ClcScrollPane.this.canvas.getMouseListener().mouseClicked(ce);
				if (!ce.isConsumed()) {
					parentListener.mouseClicked(e);
				}
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				ClcScrollPane.this.canvas.getMouseListener().mouseDragged(toCanvasEvent(e));
				parentListener.mouseDragged(e);
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				ClcScrollPane.this.canvas.getMouseListener().mouseMoved(toCanvasEvent(e));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				ClcScrollPane.this.canvas.getMouseListener().mouseExited(toCanvasEvent(e));
			}
		};
		addMouseListener(router);
		addMouseMotionListener(router);
		addMouseWheelListener(new MouseWheelListener() {
			public void mouseWheelMoved(MouseWheelEvent e) {
				ClcMouseWheelEvent ce = toCanvasWheelEvent(e);
				ClcScrollPane.this.canvas.getMouseListener().mouseWheelMoved(ce);
				// Scrolls only when the drawing did not consume the wheel. Three steps per notch:
				// at zoom 2 one notch moves 3 × 20 / 2 = 30 canvas units.
				if (!ce.isConsumed() && !verticalBounds.isEmpty()) {
					ViewBounds vb = verticalBoundsAt(ClcScrollPane.this, e);
					vb.setPosition(vb.getPosition() + e.getWheelRotation() * getStepAmount() * 3);
					repaint();
				}
			}
		});
		List<ViewBounds> h = new ArrayList<ViewBounds>();
		// One band each way with no limit on position.
		h.add(new ViewBounds(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 1.0));
		List<ViewBounds> v = new ArrayList<ViewBounds>();
		v.add(new ViewBounds(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 1.0));
		setLimits(h, v);
	}

	public ClcCanvas getCanvas() {
		return canvas;
	}

	// ---------------------------------------------------------------- bands and views

	/**
	 * Sets the bands of the pane: one column of views per horizontal band and one row per
	 * vertical band.
	 */
	public void setLimits(List<ViewBounds> horizontal, List<ViewBounds> vertical) {
		// The old scroll bars and views are taken off the pane first. The views are built anew, so
		// views obtained before this call are no longer shown.
		for (ViewBounds vb : horizontalBounds) {
			remove(vb.scrollBar);
		}
		for (ViewBounds vb : verticalBounds) {
			remove(vb.scrollBar);
		}
		for (ClcCanvasView view : views) {
			remove(view);
		}
		horizontalBounds.clear();
		verticalBounds.clear();
		views.clear();
		horizontalBounds.addAll(horizontal);
		verticalBounds.addAll(vertical);
		for (int i = 0; i < horizontalBounds.size(); i++) {
			ViewBounds vb = horizontalBounds.get(i);
			vb.attach(this, true, i);
			add(vb.scrollBar);
		}
		for (int i = 0; i < verticalBounds.size(); i++) {
			ViewBounds vb = verticalBounds.get(i);
			vb.attach(this, false, i);
			add(vb.scrollBar);
		}
		// Views are added row by row: the view of row r and column c is at index r × columns + c.
		for (ViewBounds row : verticalBounds) {
			for (ViewBounds column : horizontalBounds) {
				ClcCanvasView view = new ClcCanvasView(canvas, column, row);
				view.setBackground(getBackground());
				views.add(view);
				add(view);
			}
		}
		revalidate();
		repaint();
	}

	/** @return the views, row by row. */
	public List<ClcCanvasView> getViews() {
		return Collections.unmodifiableList(views);
	}

	/**
	 * @return the main view: the one of the middle horizontal and vertical bands.
	 */
	public ClcCanvasView getViewport() {
		// The middle band, rounding down: 3 × 3 bands give column 1, row 1, index 4. Needs at
		// least one band each way, or get throws.
		int column = horizontalBounds.size() / 2;
		int row = verticalBounds.size() / 2;
		return views.get(row * horizontalBounds.size() + column);
	}

	public List<ViewBounds> getHorizontalViewBounds() {
		return Collections.unmodifiableList(horizontalBounds);
	}

	public List<ViewBounds> getVerticalViewBounds() {
		return Collections.unmodifiableList(verticalBounds);
	}

	public List<ViewBounds> getBoundsListY() {
		return getVerticalViewBounds();
	}

	public boolean isReserveSpaceForHorizontalScrollBars() {
		return reserveSpaceForHorizontalScrollBars;
	}

	public void setReserveSpaceForHorizontalScrollBars(boolean reserve) {
		this.reserveSpaceForHorizontalScrollBars = reserve;
		revalidate();
	}

	public boolean isReserveSpaceForVerticalScrollBars() {
		return reserveSpaceForVerticalScrollBars;
	}

	public void setReserveSpaceForVerticalScrollBars(boolean reserve) {
		this.reserveSpaceForVerticalScrollBars = reserve;
		revalidate();
	}

	/** @return the canvas units scrolled per step. */
	public double getStepAmount() {
		// 20 px at zoom 2 is 10 canvas units.
		return STEP_PIXELS / canvas.getZoomFactor();
	}

	public void setZoomFactor(double zoomFactor) {
		canvas.setZoomFactor(zoomFactor);
		invalidateViews();
		revalidate();
		repaint();
	}

	/** @return the width in pixels of all views together. */
	public int getViewPortWidth() {
		int width = 0;
		for (ViewBounds vb : horizontalBounds) {
			// A band's scroll bar stands for its column: its x and width are used as the view's,
			// here and in the coordinate maths.
			width += vb.scrollBar.getWidth();
		}
		return width;
	}

	/** @return the height in pixels of all views together. */
	public int getViewPortHeight() {
		int height = 0;
		for (ViewBounds vb : verticalBounds) {
			height += vb.scrollBar.getHeight();
		}
		return height;
	}

	/**
	 * @return the width in pixels that the views can take: the pane without its border and the
	 *         vertical scroll bars.
	 */
	public int getViewWidth() {
		int width = getWidth() - getInsets().left - getInsets().right;
		for (ViewBounds vb : verticalBounds) {
			// Only one scroll bar width is taken off, from the first visible vertical bar.
			if (vb.scrollBar.isVisible()) {
				width -= vb.scrollBar.getPreferredSize().width;
				break;
			}
		}
		return Math.max(0, width);
	}

	/**
	 * @return the height in pixels that the views can take: the pane without its border and the
	 *         horizontal scroll bars.
	 */
	public int getViewHeight() {
		int height = getHeight() - getInsets().top - getInsets().bottom;
		for (ViewBounds hb : horizontalBounds) {
			if (hb.scrollBar.isVisible()) {
				height -= hb.scrollBar.getPreferredSize().height;
				break;
			}
		}
		return Math.max(0, height);
	}

	/** Makes the views draw the canvas again, after its layout changed. */
	public void invalidateViews() {
		canvas.updateBounds();
		for (ClcCanvasView view : views) {
			view.repaint();
		}
	}

	// ---------------------------------------------------------------- painting

	public void repaint(DrawingLayer layer) {
		repaint();
	}

	/** Adds a node that is drawn over the views, in pane pixels. */
	public void addOverlayNode(ChildDrawingNode node) {
		overlay.addChild(node);
		repaint();
	}

	public void removeOverlayNode(ChildDrawingNode node) {
		// A null node is ignored, but the pane is still repainted.
		if (node != null) {
			overlay.removeChild(node);
		}
		repaint();
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		// Drawn after super.paint so it lies over the views. Skipped when empty, to save making a
		// graphics copy.
		if (!overlay.getChildren().isEmpty()) {
			Graphics2D g2 = (Graphics2D) g.create();
			try {
				overlay.draw(g2, true, DrawingLayer.MOUSE_HOVER, 0, getWidth(), 0, getHeight());
			} finally {
				g2.dispose();
			}
		}
	}

	@Override
	public void processMouseMotionEvent(MouseEvent e) {
		super.processMouseMotionEvent(e);
	}

	// ---------------------------------------------------------------- mouse

	public MouseMode getMouseMode() {
		return mouseMode;
	}

	public void setMouseMode(MouseMode mouseMode) {
		// Null falls back to the current pan mode, so mouseMode is never null.
		this.mouseMode = mouseMode == null ? MouseMode.getCurrentPanMode() : mouseMode;
	}

	/**
	 * @return the listener that pans or zooms as the mouse mode says; a node that handles a press
	 *         itself can pass it on to start a pan.
	 */
	public MouseInputListener getParentListener() {
		return parentListener;
	}

	private MouseInputListener modeHandler() {
		if (mouseMode == MouseMode.PAN_MODE) {
			return panHandler;
		}
		if (mouseMode == MouseMode.ZOOM_IN_MODE || mouseMode == MouseMode.ZOOM_OUT_MODE || mouseMode == MouseMode.ZOOM_SELECTION_MODE) {
			return zoomHandler;
		}
		if (mouseMode == MouseMode.EXPORT_GRAPHICS_MODE) {
			return exportHandler;
		}
		// Other modes get no pan, zoom or export; only the drawing sees the mouse.
		return null;
	}

	/**
	 * Takes the last band whose scroll bar starts at or before the pixel, so the bands must be in
	 * screen order. Pixels before every band go to the first band. The list must not be empty.
	 */
	private static ViewBounds boundsAt(List<ViewBounds> list, int pixel, boolean horizontal) {
		ViewBounds best = list.get(0);
		for (ViewBounds vb : list) {
			int start = horizontal ? vb.scrollBar.getX() : vb.scrollBar.getY();
			if (pixel >= start) {
				best = vb;
			}
		}
		return best;
	}

	/** @return the horizontal band of the column the event is in. */
	static ViewBounds horizontalBoundsAt(ClcScrollPane pane, MouseEvent e) {
		return boundsAt(pane.horizontalBounds, e.getX(), true);
	}

	/** @return the vertical band of the row the event is in. */
	static ViewBounds verticalBoundsAt(ClcScrollPane pane, MouseEvent e) {
		return boundsAt(pane.verticalBounds, e.getY(), false);
	}

	/** @return the mouse mode of the pane. */
	static MouseMode mouseModeOf(ClcScrollPane pane) {
		return pane.mouseMode;
	}

	private double toCanvasX(MouseEvent e) {
		ViewBounds hb = horizontalBoundsAt(this, e);
		// Band at position 100 with its bar at x 50, event at x 90, zoom 2: 100 + 40 / 2 = 120.
		return hb.getPosition() + (e.getX() - hb.scrollBar.getX()) / canvas.getZoomFactor();
	}

	private double toCanvasY(MouseEvent e) {
		ViewBounds vb = verticalBoundsAt(this, e);
		return vb.getPosition() + (e.getY() - vb.scrollBar.getY()) / canvas.getZoomFactor();
	}

	private ClcMouseEvent toCanvasEvent(MouseEvent e) {
		return new ClcMouseEvent(e, toCanvasX(e), toCanvasY(e));
	}

	private ClcMouseWheelEvent toCanvasWheelEvent(MouseWheelEvent e) {
		return new ClcMouseWheelEvent(e, toCanvasX(e), toCanvasY(e));
	}

	// ---------------------------------------------------------------- auto-pan

	/**
	 * Starts panning the bands under the event while the mouse is dragged outside the views. The
	 * listener gets mouseDragged(null) after each step; the factor is 1 when the content follows
	 * the mouse (panning) and -1 when the view moves towards it (selecting).
	 */
	public void startAutoPan(MouseEvent e, MouseInputListener listener, double factor) {
		autoPanListener = listener;
		autoPanBoundsX = horizontalBoundsAt(this, e);
		autoPanBoundsY = verticalBoundsAt(this, e);
		autoPanFactor = factor;
		autoPanDistanceX = 0.0;
		autoPanDistanceY = 0.0;
		autoPanMovedX = 0.0;
		autoPanMovedY = 0.0;
		autoPanTimer.start();
	}

	/**
	 * Sets how far the mouse is outside the views of the auto-panned bands.
	 */
	public void setAutoPanDistances(MouseEvent e) {
		// Does nothing before the first startAutoPan.
		if (autoPanBoundsX == null) {
			return;
		}
		int left = autoPanBoundsX.scrollBar.getX();
		int right = left + autoPanBoundsX.scrollBar.getWidth();
		int top = autoPanBoundsY.scrollBar.getY();
		int bottom = top + autoPanBoundsY.scrollBar.getHeight();
		// Left edge 50, mouse at 30: −20. Right edge 250, mouse at 260: 10. Between them: 0.
		autoPanDistanceX = e.getX() < left ? e.getX() - left : e.getX() > right ? e.getX() - right : 0;
		autoPanDistanceY = e.getY() < top ? e.getY() - top : e.getY() > bottom ? e.getY() - bottom : 0;
	}

	public void stopAutoPan() {
		autoPanTimer.stop();
		autoPanDistanceX = 0.0;
		autoPanDistanceY = 0.0;
		autoPanListener = null;
	}

	/** @return the canvas units auto-pan has moved the horizontal band since it started. */
	public double getAutoPanMovedX() {
		return autoPanMovedX;
	}

	public double getAutoPanMovedY() {
		return autoPanMovedY;
	}

	public boolean isAutoPanMovingX() {
		return autoPanDistanceX != 0.0;
	}

	public boolean isAutoPanMovingY() {
		return autoPanDistanceY != 0.0;
	}

	private void autoPanStep() {
		// The timer keeps running while the mouse is back inside the views; ticks then do nothing.
		if (autoPanListener == null || (autoPanDistanceX == 0.0 && autoPanDistanceY == 0.0)) {
			return;
		}
		double zoom = canvas.getZoomFactor();
		if (autoPanDistanceX != 0.0) {
			double before = autoPanBoundsX.getPosition();
			// 30 px right of the view, factor 1, zoom 2: the position drops by 30 × 0.2 / 2 = 3
			// units. Factor −1 raises it by 3.
			autoPanBoundsX.setPosition(before - autoPanFactor * autoPanDistanceX * AUTO_PAN_SPEED / zoom);
			// Measured from the position the band reports after setPosition, so any limit the band
			// applies is counted.
			autoPanMovedX += autoPanBoundsX.getPosition() - before;
		}
		if (autoPanDistanceY != 0.0) {
			double before = autoPanBoundsY.getPosition();
			autoPanBoundsY.setPosition(before - autoPanFactor * autoPanDistanceY * AUTO_PAN_SPEED / zoom);
			autoPanMovedY += autoPanBoundsY.getPosition() - before;
		}
		// Listeners of auto-pan must accept a null event.
		autoPanListener.mouseDragged(null);
	}

	// ---------------------------------------------------------------- zoom

	/**
	 * Scales the drawing by the factors (on the axes the stretch mode allows) and, when keepPoint
	 * is set, scrolls so that the canvas point (x, y) stays where it is on the screen.
	 */
	public void stretch(ViewBounds boundsX, ViewBounds boundsY, double x, double y, double factorX, double factorY, boolean keepPoint) {
		// The stretch mode keeps one axis at factor 1: STRETCH_X leaves y alone, STRETCH_Y leaves
		// x alone.
		double fx = canvas.getStretchMode() == ClcCanvas.STRETCH_Y ? 1.0 : factorX;
		double fy = canvas.getStretchMode() == ClcCanvas.STRETCH_X ? 1.0 : factorY;
		// How far, in canvas units, the point lies from the band's start. This must stay the same
		// after stretching.
		double screenX = x - boundsX.getPosition();
		double screenY = y - boundsY.getPosition();
		double newX = x;
		double newY = y;
		boolean first = true;
		for (RootDrawingNode root : new ArrayList<RootDrawingNode>(canvas.getChildren())) {
			double oldScaleX = root.getScaleX();
			double oldScaleY = root.getScaleY();
			root.stretchStart(boundsX, boundsY, x, y, x, y, false);
			root.setScale(oldScaleX * fx, oldScaleY * fy);
			root.stretchEnd(boundsX, boundsY, x, y, x, y);
			// The point's new place is worked out from the first root only. Root offset 10, x 30,
			// scale 1 → 2: newX = 10 + 20 × 2 = 50.
			if (first) {
				double ox = root.getFullOffsetX();
				double oy = root.getFullOffsetY();
				// An old scale of 0 uses a ratio of 1, so there is no division by zero.
				newX = ox + (x - ox) * (oldScaleX == 0.0 ? 1.0 : root.getScaleX() / oldScaleX);
				newY = oy + (y - oy) * (oldScaleY == 0.0 ? 1.0 : root.getScaleY() / oldScaleY);
				first = false;
			}
		}
		// Extent and layout are updated before the bands are scrolled, so the new positions are
		// set against the stretched drawing.
		canvas.updateBounds();
		doLayout();
		if (keepPoint) {
			// Puts the point back at the same distance from the band's start: newX − screenX.
			boundsX.setPosition(newX - screenX);
			boundsY.setPosition(newY - screenY);
		}
	}

	/**
	 * Scales the drawing so that the canvas rectangle from (x0, y0) to (x1, y1) fills the views
	 * of the bands, and scrolls to it.
	 */
	public void stretchTo(ViewBounds boundsX, ViewBounds boundsY, double x0, double y0, double x1, double y1) {
		double zoom = canvas.getZoomFactor();
		double width = Math.abs(x1 - x0);
		double height = Math.abs(y1 - y0);
		// A rectangle with no width or height is ignored, so the factors never divide by zero.
		if (width <= 0.0 || height <= 0.0) {
			return;
		}
		// View 400 px at zoom 2 holds 200 units. A rectangle 50 wide gives factor 4.
		double fx = boundsX.scrollBar.getWidth() / zoom / width;
		double fy = boundsY.scrollBar.getHeight() / zoom / height;
		double left = Math.min(x0, x1);
		double top = Math.min(y0, y1);
		double newX = left;
		double newY = top;
		boolean first = true;
		for (RootDrawingNode root : new ArrayList<RootDrawingNode>(canvas.getChildren())) {
			double rfx = canvas.getStretchMode() == ClcCanvas.STRETCH_Y ? 1.0 : fx;
			double rfy = canvas.getStretchMode() == ClcCanvas.STRETCH_X ? 1.0 : fy;
			if (!root.isAcceptsStretching()) {
				// A root that does not accept stretching gets the smaller factor on both axes, so
				// it keeps its proportions and still fits.
				rfx = rfy = Math.min(rfx, rfy);
			}
			double oldScaleX = root.getScaleX();
			double oldScaleY = root.getScaleY();
			root.stretchStart(boundsX, boundsY, x0, y0, x1, y1, false);
			root.setScale(oldScaleX * rfx, oldScaleY * rfy);
			root.stretchEnd(boundsX, boundsY, x0, y0, x1, y1);
			if (first) {
				double ox = root.getFullOffsetX();
				double oy = root.getFullOffsetY();
				newX = ox + (left - ox) * (oldScaleX == 0.0 ? 1.0 : root.getScaleX() / oldScaleX);
				newY = oy + (top - oy) * (oldScaleY == 0.0 ? 1.0 : root.getScaleY() / oldScaleY);
				first = false;
			}
		}
		canvas.updateBounds();
		doLayout();
		// Scrolls so the rectangle's top left corner meets the view's top left corner.
		boundsX.setPosition(newX);
		boundsY.setPosition(newY);
	}

	// ---------------------------------------------------------------- printing

	/**
	 * @return one page that shows what the views show now, scaled down to fit the page.
	 */
	public PageCollection createViewPage(PrintParameters parameters) {
		List<ViewBounds> columns = new ArrayList<ViewBounds>();
		for (ViewBounds vb : horizontalBounds) {
			// Bands whose scroll bar has no width or height show nothing and are left out of the
			// page.
			if (vb.scrollBar.getWidth() > 0) {
				columns.add(vb);
			}
		}
		List<ViewBounds> rows = new ArrayList<ViewBounds>();
		for (ViewBounds vb : verticalBounds) {
			if (vb.scrollBar.getHeight() > 0) {
				rows.add(vb);
			}
		}
		PageCollection pages = new PageCollection();
		if (columns.isEmpty() || rows.isEmpty()) {
			return pages;
		}
		double zoom = canvas.getZoomFactor();
		Rectangle2D[][] rectangles = new Rectangle2D[columns.size()][rows.size()];
		double width = 0.0;
		double height = 0.0;
		for (int i = 0; i < columns.size(); i++) {
			for (int j = 0; j < rows.size(); j++) {
				ViewBounds column = columns.get(i);
				ViewBounds row = rows.get(j);
				// Indexed [column][row]. Each cell is the canvas area its view shows at the
				// present zoom.
				rectangles[i][j] = new Rectangle2D.Double(column.getPosition(), row.getPosition(), column.scrollBar.getWidth() / zoom,
						row.scrollBar.getHeight() / zoom);
			}
			width += rectangles[i][0].getWidth();
		}
		for (int j = 0; j < rows.size(); j++) {
			height += rectangles[0][j].getHeight();
		}
		// The page scale never exceeds the zoom: the page is at most as large as on screen, and
		// smaller when it would not fit.
		double scale = zoom;
		if (width > 0.0) {
			scale = Math.min(scale, parameters.getPageWidth() / width);
		}
		if (height > 0.0) {
			scale = Math.min(scale, parameters.getPageHeight() / height);
		}
		pages.addPage(new PageView(rectangles, scale));
		return pages;
	}

	/**
	 * @return the whole canvas split into pages; with pages to fit on, the scale is lowered so
	 *         that the drawing fits that many pages across and down.
	 */
	public PageCollection createFullCanvasPaging(PrintParameters parameters, AbstractGraphicsEditor editor) {
		canvas.updateBounds();
		double width = canvas.maxX - canvas.minX;
		double height = canvas.maxY - canvas.minY;
		double scale = parameters.getScale();
		// Drawing 1000 units wide, page 500 wide, fit to 1 page across: scale ≤ 0.5.
		if (parameters.getFitPagesX() > 0 && width > 0.0) {
			scale = Math.min(scale, parameters.getFitPagesX() * parameters.getPageWidth() / width);
		}
		if (parameters.getFitPagesY() > 0 && height > 0.0) {
			scale = Math.min(scale, parameters.getFitPagesY() * parameters.getPageHeight() / height);
		}
		double pageWidth = parameters.getPageWidth() / scale;
		double pageHeight = parameters.getPageHeight() / scale;
		// The epsilon keeps rounding error from adding a page: 2.0000000001 pages gives 2, not 3.
		// At least one page each way, even for an empty canvas.
		int across = Math.max(1, (int) Math.ceil(width / pageWidth - 1e-9));
		int down = Math.max(1, (int) Math.ceil(height / pageHeight - 1e-9));
		PageCollection pages = new PageCollection();
		// Pages are added row by row, left to right.
		for (int j = 0; j < down; j++) {
			for (int i = 0; i < across; i++) {
				double x = canvas.minX + i * pageWidth;
				double y = canvas.minY + j * pageHeight;
				// The last page in a row or column is cut to the extent; Math.max keeps the size
				// from going negative.
				double w = Math.min(pageWidth, canvas.maxX - x);
				double h = Math.min(pageHeight, canvas.maxY - y);
				pages.addPage(new PageView(new Rectangle2D[][] { { new Rectangle2D.Double(x, y, Math.max(w, 0.0), Math.max(h, 0.0)) } }, scale));
			}
		}
		return pages;
	}

	/**
	 * Draws a page: its rectangles of the canvas side by side, at the page's scale.
	 */
	public void paintGraphics(Graphics2D g, PageView page) {
		double scale = page.getScale();
		double x = 0.0;
		for (int i = 0; i < page.getHorizontalRectangleCount(); i++) {
			double y = 0.0;
			for (int j = 0; j < page.getVerticalRectangleCount(); j++) {
				Rectangle2D r = page.getRectangle(i, j);
				Graphics2D g2 = (Graphics2D) g.create();
				try {
					g2.translate(x, y);
					// Clip before scaling, so the clip is in page units and cells do not draw over
					// each other.
					g2.clip(new Rectangle2D.Double(0, 0, r.getWidth() * scale, r.getHeight() * scale));
					g2.scale(scale, scale);
					// Scale, then translate, so canvas point (r.x, r.y) lands on the cell's top
					// left corner.
					g2.translate(-r.getX(), -r.getY());
					canvas.drawRoots(g2, true, DrawingLayer.MAIN, r.getMinX(), r.getMaxX(), r.getMinY(), r.getMaxY());
				} finally {
					g2.dispose();
				}
				y += r.getHeight() * scale;
			}
			// Column widths come from the first row: all cells of a column share their band's
			// width.
			x += page.getRectangle(i, 0).getWidth() * scale;
		}
	}
}
