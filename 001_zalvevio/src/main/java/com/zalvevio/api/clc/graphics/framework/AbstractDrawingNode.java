package com.zalvevio.api.clc.graphics.framework;

import java.awt.Graphics2D;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.MouseInputListener;

/**
 * A node of a drawing: it has an offset in its parent (a fixed part plus a part that grows with
 * the scale), an optional rotation, bounds in its own coordinates, children drawn on top of it and
 * mouse listeners that receive events in its own coordinates.
 */
public abstract class AbstractDrawingNode {

	public static int a_2;
	public static int branchFlag;
	public static int bypassCount;
	public static int bypassCounter;
	public static int checkCounter;
	public static int checkFlag;
	public static int controlCounter;
	public static int controlFlag;
	public static int counter;
	public static int drawCounter;
	public static int drawingCount;
	public static int drawingCounter;
	public static int drawingFlag;
	public static int drawingStateFlag;
	public static int flag;
	public static int flagCount;
	public static int flagCounter;
	public static int flagToggle;
	public static int flowCounter;
	public static int flowGuard;
	public static int flowState;
	public static int flowSwitch;
	public static int guardCount;
	public static int guardCounter;
	public static int guardValue;
	public static int legacyModeCount;
	public static int opaqueCounter;
	public static int passCount;
	public static int stateCounter;
	public static int stateFlag;
	public static int switchCounter;
	public static int synonymCount;
	public static int tickCount;
	public static int toggleCount;
	public static int toggleFlag;
	public static int traceCount;

	/** The scale of the drawing on the two axes (drawing units per unit of the scalable offsets). */
	public double scaleX = 1.0;
	public double scaleY = 1.0;

	private double offsetX;
	private double offsetY;
	private double scalableOffsetX;
	private double scalableOffsetY;
	private double angle;

	private double minX;
	private double maxX;
	private double minY;
	private double maxY;

	/**
	 * Both flags start out false, so the first bounds query or drawing lays the node out.
	 */
	private boolean shapesValid = false;
	private boolean boundsValid = false;

	private final List<ChildDrawingNode> children = new ArrayList<ChildDrawingNode>();
	private final List<MouseListener> mouseListeners = new ArrayList<MouseListener>();
	private final List<MouseInputListener> mouseInputListeners = new ArrayList<MouseInputListener>();
	private final List<MouseWheelListener> mouseWheelListeners = new ArrayList<MouseWheelListener>();
	private NodeMouseListener nodeMouseListener;

	protected AbstractDrawingNode() {
	}

	// ---------------------------------------------------------------- children

	public List<ChildDrawingNode> getChildren() {
		return Collections.unmodifiableList(children);
	}

	public void addChild(ChildDrawingNode child) {
		// A node has at most one parent, so adding it here first takes it from its old parent.
		if (child.getParent() != null) {
			child.getParent().removeChild(child);
		}
		children.add(child);
		child.setParent(this);
		// The child takes this node's scale, so its layout matches the drawing it joins.
		child.setScale(scaleX, scaleY);
		boundsChanged();
	}

	public void removeChild(ChildDrawingNode child) {
		if (children.remove(child)) {
			child.setParent(null);
			boundsChanged();
		}
	}

	public void removeAllChildren() {
		for (ChildDrawingNode child : children) {
			// The children are detached but not cleaned up, so they can be added elsewhere.
			child.setParent(null);
		}
		children.clear();
		boundsChanged();
	}

	/**
	 * Releases the children and listeners; the node is not used afterwards.
	 */
	public void cleanup() {
		// The loop runs over a copy, so it does not fail if a child's cleanup changes this list.
		for (ChildDrawingNode child : new ArrayList<ChildDrawingNode>(children)) {
			child.cleanup();
			child.setParent(null);
		}
		children.clear();
		mouseListeners.clear();
		mouseInputListeners.clear();
		mouseWheelListeners.clear();
	}

	// ---------------------------------------------------------------- position and scale

	public double getOffsetX() {
		return offsetX;
	}

	public double getOffsetY() {
		return offsetY;
	}

	public double getScalableOffsetX() {
		return scalableOffsetX;
	}

	public double getScalableOffsetY() {
		return scalableOffsetY;
	}

	/**
	 * Sets the fixed part of the offset in the parent.
	 */
	public void setOffset(double x, double y) {
		offsetX = x;
		offsetY = y;
		parentBoundsChanged();
	}

	/**
	 * Sets the part of the offset in the parent that is multiplied by the scale.
	 */
	public void setScalableOffset(double x, double y) {
		scalableOffsetX = x;
		scalableOffsetY = y;
		parentBoundsChanged();
	}

	/**
	 * @return the offset in the parent at the present scale: the fixed part plus the scalable
	 *         part times the scale.
	 */
	public double getFullOffsetX() {
		// An offset of 5, a scalable offset of 2 and a scale of 10 give 25.
		return offsetX + scalableOffsetX * scaleX;
	}

	public double getFullOffsetY() {
		return offsetY + scalableOffsetY * scaleY;
	}

	/**
	 * @return the x offset of this node in the coordinates of its root (rotations are ignored).
	 */
	public double getGlobalFullOffsetX() {
		double x = 0.0;
		for (AbstractDrawingNode node = this; node != null; node = node.getParentNode()) {
			x += node.getFullOffsetX();
		}
		return x;
	}


	/**
	 * @return the rotation of the node in its parent, in radians.
	 */
	public double getAngle() {
		return angle;
	}

	public void setAngle(double angle) {
		this.angle = angle;
		parentBoundsChanged();
	}

	public double getScaleX() {
		return scaleX;
	}

	public double getScaleY() {
		return scaleY;
	}

	/**
	 * Sets the scale of this node and all its children; the shapes are laid out again before the
	 * next drawing.
	 */
	public void setScale(double scaleX, double scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		// The scale passes down the whole subtree, so setScale on a root rescales the whole
		// drawing.
		for (ChildDrawingNode child : children) {
			child.setScale(scaleX, scaleY);
		}
		invalidateShapes(true, true);
	}

	// ---------------------------------------------------------------- bounds and layout

	public double getMinX() {
		// Every bound read lays the node out first if needed.
		validateShapes();
		return minX;
	}

	public double getMaxX() {
		validateShapes();
		return maxX;
	}

	public double getMinY() {
		validateShapes();
		return minY;
	}

	public double getMaxY() {
		validateShapes();
		return maxY;
	}

	public double getWidth() {
		return getMaxX() - getMinX();
	}

	public double getHeight() {
		return getMaxY() - getMinY();
	}

	/**
	 * @return the bounds of the node in the coordinates of its parent.
	 */
	public Rectangle2D getBounds() {
		double x = getFullOffsetX();
		double y = getFullOffsetY();
		return new Rectangle2D.Double(x + getMinX(), y + getMinY(), getMaxX() - getMinX(), getMaxY() - getMinY());
	}

	/**
	 * Sets the bounds of the node in its own coordinates.
	 */
	protected void setSize(double minX, double maxX, double minY, double maxY) {
		// The change test uses the values as passed; min and max are then swapped where needed, so
		// either order is accepted.
		boolean changed = this.minX != minX || this.maxX != maxX || this.minY != minY || this.maxY != maxY;
		this.minX = Math.min(minX, maxX);
		this.maxX = Math.max(minX, maxX);
		this.minY = Math.min(minY, maxY);
		this.maxY = Math.max(minY, maxY);
		// Only a real change marks the parent. Laying out again with the same bounds sends nothing
		// upward.
		if (changed) {
			parentBoundsChanged();
		}
	}

	/**
	 * Computes the bounds of the node when the shapes are validated. By default the bounds are
	 * those that enclose all children; a node without children keeps the bounds it was given.
	 */
	protected void setSize() {
		if (children.isEmpty()) {
			return;
		}
		Rectangle2D union = null;
		for (ChildDrawingNode child : children) {
			// A child's bounds are in this node's coordinates, its offset included, so the union
			// is too. A child's rotation is not counted.
			Rectangle2D r = child.getBounds();
			if (union == null) {
				union = r;
			} else {
				union = union.createUnion(r);
			}
		}
		setSize(union.getMinX(), union.getMaxX(), union.getMinY(), union.getMaxY());
	}

	/**
	 * Marks the shapes (the layout at the present scale) and/or the bounds as needing to be
	 * computed again; it happens before the next drawing or bounds query.
	 */
	protected void invalidateShapes(boolean shapes, boolean bounds) {
		if (shapes) {
			shapesValid = false;
		}
		if (shapes || bounds) {
			// boundsChanged stops at the first node already marked, so the parent is marked as
			// well in case this node was marked and its parent was not.
			boundsChanged();
			parentBoundsChanged();
		}
	}

	/**
	 * Lays out the children and computes the bounds of the node if they were invalidated.
	 */
	protected void validateShapes() {
		if (shapesValid && boundsValid) {
			return;
		}
		// The children are validated first, because the default setSize builds this node's bounds
		// from theirs.
		shapesValid = true;
		boundsValid = true;
		for (ChildDrawingNode child : children) {
			child.validateShapes();
		}
		setSize();
	}

	/**
	 * Lays the node out again at the present scale.
	 */
	public void doLayout() {
		invalidateShapes(true, true);
		validateShapes();
	}

	private void parentBoundsChanged() {
		AbstractDrawingNode parent = getParentNode();
		if (parent != null) {
			parent.boundsChanged();
		}
	}

	/**
	 * Marks the bounds of this node and its ancestors as needing to be computed again, after a
	 * child was added, removed, moved or resized. The shapes stay as they are.
	 */
	private void boundsChanged() {
		// The walk stops at the first node already marked, which keeps repeated changes cheap.
		for (AbstractDrawingNode node = this; node != null && node.boundsValid; node = node.getParentNode()) {
			node.boundsValid = false;
		}
	}

	/**
	 * @return whether (x, y), in the coordinates of the node, lies within its bounds.
	 */
	protected boolean isInside(double x, double y) {
		// All four edges count as inside.
		return getMinX() <= x && x <= getMaxX() && getMinY() <= y && y <= getMaxY();
	}

	/**
	 * @return the node this node is drawn in, or null for a root or a node not yet added.
	 */
	abstract AbstractDrawingNode getParentNode();

	/**
	 * @return the root of the drawing this node belongs to, or null.
	 */
	public RootDrawingNode getRootNode() {
		AbstractDrawingNode node = this;
		while (node.getParentNode() != null) {
			node = node.getParentNode();
		}
		// A tree whose top is not a RootDrawingNode gives null, so repaint and revalidate do
		// nothing for it.
		return node instanceof RootDrawingNode ? (RootDrawingNode) node : null;
	}

	/**
	 * Asks the canvas showing this node to paint again.
	 */
	public void repaint() {
		RootDrawingNode root = getRootNode();
		if (root != null) {
			root.repaintCanvas();
		}
	}

	/**
	 * Lays the drawing out again and repaints it.
	 */
	public void revalidate() {
		invalidateShapes(true, true);
		RootDrawingNode root = getRootNode();
		if (root != null) {
			root.revalidateCanvas();
		}
	}

	// ---------------------------------------------------------------- drawing

	/**
	 * Draws the node and its children. The graphics and the visible area are in the coordinates
	 * of the parent.
	 *
	 * @return REVALIDATED when a node changed its layout while drawing, so the drawing must be done
	 *         again.
	 */
	public DrawingResult draw(Graphics2D g, boolean highQuality, DrawingLayer layer, double visibleMinX, double visibleMaxX,
			double visibleMinY, double visibleMaxY) {
		// The node is laid out first, so a node changed since the last drawing is drawn with fresh
		// shapes and bounds.
		validateShapes();
		double ox = getFullOffsetX();
		double oy = getFullOffsetY();
		AffineTransform saved = g.getTransform();
		g.translate(ox, oy);
		// The visible area is moved into this node's coordinates: visible x from 0 to 100 with an
		// offset of 30 becomes -30 to 70.
		double vMinX = visibleMinX - ox;
		double vMaxX = visibleMaxX - ox;
		double vMinY = visibleMinY - oy;
		double vMaxY = visibleMaxY - oy;
		if (angle != 0.0) {
			// The graphics turn by -angle, so the visible area is turned by +angle to bring it
			// into the node's coordinates.
			g.rotate(-angle);
			// the visible area turns with the node: use the rectangle enclosing the rotated area
			Rectangle2D visible = AffineTransform.getRotateInstance(angle)
					.createTransformedShape(new Rectangle2D.Double(vMinX, vMinY, vMaxX - vMinX, vMaxY - vMinY)).getBounds2D();
			vMinX = visible.getMinX();
			vMaxX = visible.getMaxX();
			vMinY = visible.getMinY();
			vMaxY = visible.getMaxY();
		}
		// Each child starts from this node's transform, so a child that leaves the graphics
		// changed does not move the next one.
		AffineTransform local = g.getTransform();
		try {
			DrawingResult result = internalDraw(g, highQuality, layer, vMinX, vMaxX, vMinY, vMaxY);
			// Drawing stops at once on REVALIDATED. drawingDone is then not called, and the caller
			// draws again.
			if (result == DrawingResult.REVALIDATED) {
				return result;
			}
			// The loop runs over a copy, so a child added or removed while drawing does not break
			// it.
			for (ChildDrawingNode child : new ArrayList<ChildDrawingNode>(children)) {
				g.setTransform(local);
				if (child.draw(g, highQuality, layer, vMinX, vMaxX, vMinY, vMaxY) == DrawingResult.REVALIDATED) {
					return DrawingResult.REVALIDATED;
				}
			}
			drawingDone();
			return DrawingResult.NORMAL;
		} finally {
			// The caller's transform is restored on every way out, including exceptions.
			g.setTransform(saved);
		}
	}

	/**
	 * Draws the node and its children with the given transform as the parent's, without limiting
	 * the area drawn; used to stamp a node that is not part of a drawing.
	 */
	public DrawingResult draw(Graphics2D g, boolean highQuality, DrawingLayer layer, AffineTransform parentTransform) {
		AffineTransform saved = g.getTransform();
		g.setTransform(parentTransform);
		try {
			// Infinite limits make every visibility test pass, so nothing is left out.
			return draw(g, highQuality, layer, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY,
					Double.POSITIVE_INFINITY);
		} finally {
			g.setTransform(saved);
		}
	}

	/**
	 * Draws the node itself; the children are drawn afterwards on top. The graphics are
	 * translated to the node's origin and the visible area is given in the node's coordinates.
	 */
	protected DrawingResult internalDraw(Graphics2D g, boolean highQuality, DrawingLayer layer, double minX, double maxX,
			double minY, double maxY) {
		return DrawingResult.NORMAL;
	}

	/**
	 * Called when the node and its children have been drawn.
	 */
	protected void drawingDone() {
	}

	// ---------------------------------------------------------------- mouse

	public void addMouseListener(MouseListener listener) {
		mouseListeners.add(listener);
	}

	public void removeMouseListener(MouseListener listener) {
		mouseListeners.remove(listener);
	}

	public void addMouseInputListener(MouseInputListener listener) {
		mouseInputListeners.add(listener);
	}

	public void removeMouseInputListener(MouseInputListener listener) {
		mouseInputListeners.remove(listener);
	}

	public void addMouseWheelListener(MouseWheelListener listener) {
		mouseWheelListeners.add(listener);
	}


	/**
	 * @return the listener that takes events in the parent's coordinates, turns them into this
	 *         node's coordinates and passes them to the children and to this node's listeners.
	 */
	AbstractGraphicsMouseListener getNodeMouseListener() {
		// The listener is created on first use and kept, so the same one is returned every time.
		if (nodeMouseListener == null) {
			nodeMouseListener = new NodeMouseListener(this, children, mouseListeners, mouseInputListeners, mouseWheelListeners);
		}
		return nodeMouseListener;
	}

	public void dumpBounds(int level) {
		StringBuilder spacer = new StringBuilder();
		for (int i = 0; i < level; i++) {
			spacer.append("  ");
		}
		String name = getClass().getName();
		// The fields are read without laying out first, so the printed bounds are those last
		// computed.
		System.out.println(spacer + name.substring(name.lastIndexOf('.') + 1) + "" + getFullOffsetX() + ", "
				+ getFullOffsetY() + "" + minX + ", " + maxX + "] x [" + minY + ", " + maxY + "]");
		for (ChildDrawingNode child : children) {
			child.dumpBounds(level + 1);
		}
	}
}
