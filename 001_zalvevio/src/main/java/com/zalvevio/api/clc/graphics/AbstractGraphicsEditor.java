/*
 * The base of editors that show a ClcCanvas of root drawing nodes inside a ClcScrollPane and that
 * serve as the drawing context for those nodes. The scroll pane is the editor's model view. On its
 * first resize to a nonzero size it applies the initial zoom (fit by default), and scaleSet then
 * stops later resizes from fitting again. The editor keeps state that the nodes read and change:
 * the highlighted object and its source, a selection set, the mouse mode and which source holds
 * it, a single tool-tip popup, and a pdf flag that is true while output is being painted.
 * Printing, SVG export and image export each run between prepareForGraphicsPrintOrExport and
 * cleanupAfterGraphicsPrintOrExport.
 */
package com.zalvevio.api.clc.graphics;

import com.zalvevio.api.base.math.misc.NumericTools;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.graphics.framework.ClcCanvas;
import com.zalvevio.api.clc.graphics.framework.ClcCanvasView;
import com.zalvevio.api.clc.graphics.framework.ClcScrollPane;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ViewBounds;
import com.zalvevio.api.clc.print.PrintDialog;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.clc.print.fo.GraphicsPrinter;
import com.zalvevio.api.clc.print.fo.viewer.PreviewDialog;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.AbstractEditor;
import com.zalvevio.api.free.editors.framework.MouseMode;
import com.zalvevio.api.free.editors.framework.ZoomType;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.free.framework.workspace.Workspace;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.Document;

/**
 * The base of the editors that show a drawing: it holds the canvas with the root nodes and the
 * scroll pane that shows it, zooms, and is the drawing context of the nodes (highlight, selection,
 * mouse mode, tool tips). It prints and exports the drawing as it is in the view or as a whole.
 */
public abstract class AbstractGraphicsEditor extends AbstractEditor implements GraphicsEditor {

	/** The cursors of the drag and zoom mouse modes. */
	public static final Cursor grabCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
	public static final Cursor zoomInCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	public static final Cursor zoomOutCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);

	private static final String KEY_ZOOM = "zoomFactor";
	private static final String KEY_POSITION_X = "positionX";
	private static final String KEY_POSITION_Y = "positionY";

	/** Whether the scale was set (by the user or a stored state), so that it is not fitted again. */
	public boolean scaleSet = false;

	private final ClcCanvas canvas = new ClcCanvas();
	private final ClcScrollPane scrollPane = new ClcScrollPane(canvas);

	/**
	 * highlighted and highlightSource change together in highlightObject; the source is null
	 * whenever the object is null.
	 */
	private Object highlighted = null;
	private Object highlightSource = null;
	private final List<HighlightListener> highlightListeners = new CopyOnWriteArrayList<HighlightListener>();

	private final Set<Object> selection = new LinkedHashSet<Object>();
	private final List<SelectionListener> selectionListeners = new CopyOnWriteArrayList<SelectionListener>();
	/**
	 * A counter rather than a flag, so that nested suspend and resume pairs work: the view follows
	 * the selection again only after every suspend has been resumed.
	 */
	private int followSelectionSuspended = 0;

	/**
	 * Null means that no node holds a mode and that the editor follows the workbench pan mode.
	 */
	private Object mouseModeSource = null;
	private MouseMode mouseMode = MouseMode.getCurrentPanMode();

	private Popup toolTip = null;
	private Object toolTipSource = null;

	/**
	 * True only while paintOutput runs; nodes can read it through isPdf to tell output painting
	 * from screen painting.
	 */
	private boolean pdf = false;
	private CanvasListener canvasListener = null;

	/** Follows the pan mode chosen in the workbench while no source holds another mode. */
	private final MouseMode.PanModeListener panModeListener = new MouseMode.PanModeListener() {
		public void panModeChanged(MouseMode mode) {
			if (mouseModeSource == null) {
				applyMouseMode(mode);
			}
		}
	};

	protected AbstractGraphicsEditor() {
		scrollPane.setBackground(Color.WHITE);
		scrollPane.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// Resizes to zero size before layout are ignored, because fitting needs the real
				// view size. After the first fit, scaleSet keeps further resizes from changing the
				// user's zoom until setEditorStateToDefault clears it.
				if (!scaleSet && scrollPane.getWidth() > 0 && scrollPane.getHeight() > 0) {
					doZoom(getInitialZoom());
					scaleSet = true;
				}
			}
		});
		// The listener is removed in cleanupInner, so a closed editor no longer follows the pan
		// mode.
		MouseMode.addPanModeListener(panModeListener);
	}

	// ---------------------------------------------------------------- set up

	@Override
	protected void initEditorInstance(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
		super.initEditorInstance(manager, objects, workspace);
		// Runs after the base initialisation, so subclasses can build their drawing on what that
		// set up.
		initGraphicsEditorInstance(manager, objects, workspace);
	}

	/**
	 * Called when the editor is opened on the objects; subclasses build their drawing here.
	 */
	protected void initGraphicsEditorInstance(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
	}

	@Override
	protected JComponent createModelView() {
		return scrollPane;
	}

	/**
	 * Takes the drawing off the canvas and stops what the view has going on; subclasses clean
	 * their nodes up themselves.
	 */
	@Override
	protected void cleanupInner() {
		super.cleanupInner();
		MouseMode.removePanModeListener(panModeListener);
		// Passing the current source removes the tool tip no matter which source set it.
		removeToolTip(toolTipSource);
		scrollPane.stopAutoPan();
		highlightListeners.clear();
		selectionListeners.clear();
		selection.clear();
		canvas.removeAllChildren();
	}

	public ClcCanvas getCanvas() {
		return canvas;
	}

	public ClcScrollPane getScrollPane() {
		return scrollPane;
	}

	public void repaint() {
		scrollPane.repaint();
	}

	public void repaint(DrawingLayer layer) {
		// Swing components are updated on the event dispatch thread; a call from any other thread
		// is queued through a LayerRepainter.
		if (SwingUtilities.isEventDispatchThread()) {
			scrollPane.repaint(layer);
		} else {
			SwingUtilities.invokeLater(new LayerRepainter(this, layer));
		}
	}

	@Override
	public void revalidate() {
		// The canvas bounds are updated first, so the views and scroll bars that follow use the
		// new extent.
		canvas.updateBounds();
		scrollPane.invalidateViews();
		scrollPane.revalidate();
		scrollPane.repaint();
	}

	public void setCursor(Cursor cursor) {
		scrollPane.setCursor(cursor);
	}

	// ---------------------------------------------------------------- zoom

	/**
	 * @return the zoom applied when the editor is first shown.
	 */
	protected ZoomType getInitialZoom() {
		return ZoomType.ZOOM_FIT;
	}

	public boolean canZoom(ZoomType type) {
		return true;
	}

	public boolean canDoMode(MouseMode mode) {
		return true;
	}

	/**
	 * Zooms in or out by the square root of 2 around the middle of the main view, fits the
	 * drawing to the view, or zooms to the greatest scale.
	 */
	public void doZoom(ZoomType type) {
		List<ViewBounds> horizontal = scrollPane.getHorizontalViewBounds();
		List<ViewBounds> vertical = scrollPane.getVerticalViewBounds();
		// Before any view exists there is no centre to zoom around, so nothing happens and
		// scaleSet is left unchanged.
		if (horizontal.isEmpty() || vertical.isEmpty()) {
			return;
		}
		// The middle view is index n / 2: with 3 views that is index 1, and with 2 views also
		// index 1.
		ViewBounds hb = horizontal.get(horizontal.size() / 2);
		ViewBounds vb = vertical.get(vertical.size() / 2);
		double zoom = canvas.getZoomFactor();
		// The centre in canvas units is the position plus half the scroll bar's length divided by
		// the zoom. For example, position 100, width 400 and zoom 2 give 100 + 400 / 2 / 2 = 200.
		double cx = hb.getPosition() + hb.scrollBar.getWidth() / zoom / 2.0;
		double cy = vb.getPosition() + vb.scrollBar.getHeight() / zoom / 2.0;
		if (type == ZoomType.ZOOM_IN) {
			// Each step scales by √2, so two zoom-ins double the scale, and a zoom-out undoes a
			// zoom-in.
			scrollPane.stretch(hb, vb, cx, cy, NumericTools.SQRT2, NumericTools.SQRT2, true);
		} else if (type == ZoomType.ZOOM_OUT) {
			scrollPane.stretch(hb, vb, cx, cy, 1.0 / NumericTools.SQRT2, 1.0 / NumericTools.SQRT2, true);
		} else if (type == ZoomType.ZOOM_FIT) {
			setScales(true);
		} else if (type == ZoomType.ZOOM_MAX) {
			// Example: a max x scale of 10, current scales 2 (x) and 4 (y), and an infinite max y
			// scale give y = 4 × 10 / 2 = 20.
			for (RootDrawingNode root : canvas.getChildren()) {
				// with no limit on y, y keeps its ratio to x
				root.setScale(root.getMaxScaleX(), Double.isInfinite(root.getMaxScaleY()) ? root.getScaleY() * root.getMaxScaleX() / root.getScaleX() : root.getMaxScaleY());
			}
		}
		// scaleSet becomes true for every type, including a fit in which setScales found nothing
		// to scale.
		scaleSet = true;
		revalidate();
	}

	/**
	 * Fits the drawing to the view.
	 */
	protected void setScales() {
		setScales(true);
	}

	/**
	 * Scales the roots so that the drawing fits the views; with minimumScaling the fitted scale
	 * also becomes the least scale the user can zoom out to.
	 */
	protected void setScales(boolean minimumScaling) {
		canvas.updateBounds();
		double zoom = canvas.getZoomFactor();
		// The drawing's size is in canvas units; the view's size is divided by the zoom so that
		// both use the same units.
		double width = canvas.maxX - canvas.minX;
		double height = canvas.maxY - canvas.minY;
		double viewWidth = scrollPane.getViewWidth() / zoom;
		double viewHeight = scrollPane.getViewHeight() / zoom;
		// An empty drawing or a view that is not shown would lead to a division by zero or a
		// non-positive scale, so nothing is changed.
		if (width <= 0.0 || height <= 0.0 || viewWidth <= 0.0 || viewHeight <= 0.0) {
			return;
		}
		// Example: a view 800 wide on a drawing 400 wide gives fx = 2, and a view 300 high on a
		// drawing 600 high gives fy = 0.5.
		double fx = viewWidth / width;
		double fy = viewHeight / height;
		for (RootDrawingNode root : canvas.getChildren()) {
			double rfx = fx;
			double rfy = fy;
			if (!root.isAcceptsStretching()) {
				// A root that does not accept stretching takes the smaller factor on both axes and
				// so keeps its aspect ratio; in the example above, both become 0.5.
				rfx = rfy = Math.min(fx, fy);
			}
			double sx = root.getScaleX() * rfx;
			double sy = root.getScaleY() * rfy;
			// The least scale becomes the smaller of the fitted scale and the current scale, so
			// zooming out can reach the fit and the least scale is never above the current scale.
			if (minimumScaling) {
				root.setMinScaleX(Math.min(sx, root.getScaleX()));
				root.setMinScaleY(Math.min(sy, root.getScaleY()));
			}
			root.setScale(sx, sy);
		}
		revalidate();
	}

	/**
	 * Resets the view: the drawing is fitted again the next time it is shown.
	 */
	protected void setEditorStateToDefault() {
		scaleSet = false;
		// If the pane has a size, the view is fitted now; otherwise the first resize fits it,
		// because scaleSet is false.
		if (scrollPane.getWidth() > 0 && scrollPane.getHeight() > 0) {
			doZoom(getInitialZoom());
		}
	}

	// ---------------------------------------------------------------- state

	public State getState() {
		State state = new State();
		// The zoom is always saved; the position of the middle views only when views exist.
		state.put(KEY_ZOOM, canvas.getZoomFactor());
		List<ViewBounds> horizontal = scrollPane.getHorizontalViewBounds();
		List<ViewBounds> vertical = scrollPane.getVerticalViewBounds();
		if (!horizontal.isEmpty() && !vertical.isEmpty()) {
			state.put(KEY_POSITION_X, horizontal.get(horizontal.size() / 2).getPosition());
			state.put(KEY_POSITION_Y, vertical.get(vertical.size() / 2).getPosition());
		}
		return state;
	}

	public void setState(State state) {
		Double zoom = (Double) state.get(KEY_ZOOM, Double.class);
		if (zoom != null) {
			scrollPane.setZoomFactor(zoom);
		}
		final Double x = (Double) state.get(KEY_POSITION_X, Double.class);
		final Double y = (Double) state.get(KEY_POSITION_Y, Double.class);
		if (x != null && y != null) {
			// The position is set in a later pass of the event dispatch thread, after the events
			// already queued, and only if views exist by then.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					List<ViewBounds> horizontal = scrollPane.getHorizontalViewBounds();
					List<ViewBounds> vertical = scrollPane.getVerticalViewBounds();
					if (!horizontal.isEmpty() && !vertical.isEmpty()) {
						horizontal.get(horizontal.size() / 2).setPosition(x);
						vertical.get(vertical.size() / 2).setPosition(y);
					}
				}
			});
		}
	}

	protected State getEditorState() {
		return getState();
	}

	protected void setEditorState(State state) {
		setState(state);
	}

	// ---------------------------------------------------------------- highlight

	public Object getHighlightedObject() {
		return highlighted;
	}

	public boolean isHighlightSource(Object source) {
		return highlightSource == source;
	}

	public boolean highlightObject(Object source, Object object) {
		// The same object from the same source is no change: no listener is called, nothing is
		// repainted, and the result is false. The source is compared too, so another node
		// highlighting the same object still notifies.
		if (object == highlighted && source == highlightSource) {
			return false;
		}
		Object old = highlighted;
		highlighted = object;
		// Clearing the highlight also clears the source, so isHighlightSource is false for every
		// non-null source afterwards.
		highlightSource = object == null ? null : source;
		for (HighlightListener listener : highlightListeners) {
			listener.objectHighLighted(this, old, object);
		}
		// Only the hover layer is repainted for a change of highlight.
		repaint(DrawingLayer.MOUSE_HOVER);
		return true;
	}

	public void addHighlightListener(HighlightListener listener) {
		highlightListeners.add(listener);
	}

	public void removeHighlightListener(HighlightListener listener) {
		highlightListeners.remove(listener);
	}

	// ---------------------------------------------------------------- mouse mode

	public void setMouseMode(Object source, MouseMode mode) {
		// A null mode releases the mode only when the caller holds it, so one node cannot end
		// another node's mode.
		if (mode == null) {
			if (source == mouseModeSource) {
				mouseModeSource = null;
				applyMouseMode(MouseMode.getCurrentPanMode());
			}
			return;
		}
		// A non-null mode replaces the mode of whichever source held it before; the last caller
		// wins.
		mouseModeSource = source;
		applyMouseMode(mode);
	}

	private void applyMouseMode(MouseMode mode) {
		mouseMode = mode;
		scrollPane.setMouseMode(mode);
		if (mode == MouseMode.DRAG_MODE || mode == MouseMode.GRAB_MODE) {
			setCursor(grabCursor);
		} else if (mode == MouseMode.ZOOM_IN_MODE) {
			setCursor(zoomInCursor);
		} else if (mode == MouseMode.ZOOM_OUT_MODE) {
			setCursor(zoomOutCursor);
		} else if (mode == MouseMode.DRAG_UP_DOWN_MODE) {
			setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
		} else if (mode == MouseMode.DRAG_LEFT_RIGHT_MODE || mode == MouseMode.DRAG_LEFT_RIGHT_MODE2) {
			setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
		} else if (mode == MouseMode.HYPERLINK_MODE) {
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		} else {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/** @return whether the mode is the source's; while no node has set one, the editor's own pan mode is in force. */
	public boolean isMouseModeSource(Object source) {
		// When no source holds a mode, the editor itself counts as the source.
		return (mouseModeSource == null ? this : mouseModeSource) == source;
	}

	public MouseMode getMouseMode() {
		return mouseMode;
	}

	public MouseInputListener decorateWithAutoPan(final MouseInputListener listener) {
		return new MouseInputListener() {
			public void mousePressed(MouseEvent e) {
				listener.mousePressed(e);
				// Auto-pan starts after the wrapped listener has handled the press.
				scrollPane.startAutoPan(e, listener, -1.0);
			}

			public void mouseDragged(MouseEvent e) {
				// A null event skips the pan-distance update but is still passed to the wrapped
				// listener.
				if (e != null) {
					scrollPane.setAutoPanDistances(e);
				}
				listener.mouseDragged(e);
			}

			public void mouseReleased(MouseEvent e) {
				// Auto-pan stops before the wrapped listener sees the release.
				scrollPane.stopAutoPan();
				listener.mouseReleased(e);
			}

			public void mouseClicked(MouseEvent e) {
				listener.mouseClicked(e);
			}

			public void mouseEntered(MouseEvent e) {
				listener.mouseEntered(e);
			}

			public void mouseExited(MouseEvent e) {
				listener.mouseExited(e);
			}

			public void mouseMoved(MouseEvent e) {
				listener.mouseMoved(e);
			}
		};
	}

	public void cancelActivities(Set<DrawingContext.MouseActivity> activities) {
		if (activities.contains(DrawingContext.MouseActivity.PAN) || activities.contains(DrawingContext.MouseActivity.DRAG)) {
			scrollPane.stopAutoPan();
		}
		// A cancelled drag releases the mode by passing the holder's own source, which satisfies
		// the ownership check in setMouseMode.
		if (activities.contains(DrawingContext.MouseActivity.DRAG) && mouseModeSource != null) {
			setMouseMode(mouseModeSource, null);
		}
		if (activities.contains(DrawingContext.MouseActivity.HOVER)) {
			highlightObject(null, null);
			removeToolTip(toolTipSource);
		}
	}

	// ---------------------------------------------------------------- tool tips and status

	public void setToolTip(Object source, double x, double y, String html) {
		setToolTip(source, x, y, html, false);
	}

	public void setToolTip(Object source, double x, double y, String html, boolean replaceBody) {
		// There is only one tool tip at a time: the current one is removed whoever set it. A null
		// html only removes it, and nothing is shown while the pane is off screen.
		removeToolTip(toolTipSource);
		if (html == null || !scrollPane.isShowing()) {
			return;
		}
		JToolTip tip = scrollPane.createToolTip();
		// Unless replaceBody is set, the text is wrapped in html and body tags; with replaceBody
		// the caller supplies the whole document.
		tip.setTipText(replaceBody ? html : "<html><body>" + html + "</body></html>");
		Point point = new Point((int) x, (int) y);
		SwingUtilities.convertPointToScreen(point, scrollPane);
		// The popup appears 12 pixels right of and below the point, after the point is converted
		// to screen coordinates.
		toolTip = PopupFactory.getSharedInstance().getPopup(scrollPane, tip, point.x + 12, point.y + 12);
		toolTipSource = source;
		toolTip.show();
	}

	public void removeToolTip(Object source) {
		// Only the source that set the tool tip removes it; other sources are ignored.
		if (toolTip != null && source == toolTipSource) {
			toolTip.hide();
			toolTip = null;
			toolTipSource = null;
		}
	}

	public void setStatusInformation(Object source, String text) {
		if (getManager() != null && getManager().getMainFrame() != null) {
			getManager().getMainFrame().postInformation(text, source);
		}
	}

	public void clearStatusInformation(Object source) {
		if (getManager() != null && getManager().getMainFrame() != null) {
			getManager().getMainFrame().clearPostedInformation(source);
		}
	}

	// ---------------------------------------------------------------- selection

	public void suspendFollowSelection() {
		// Each suspend must be paired with a resume. A resume at zero is ignored, so the counter
		// never goes negative.
		followSelectionSuspended++;
	}

	public void resumeFollowSelection() {
		if (followSelectionSuspended > 0) {
			followSelectionSuspended--;
		}
	}

	/** @return whether the view scrolls to follow the selection now (it is not suspended). */
	public boolean shouldFollowSelection() {
		return followSelectionSuspended == 0;
	}

	public DrawingContext getRootContext() {
		return this;
	}

	/**
	 * Called when the user double-clicks an object in the drawing; subclasses open or show it.
	 */
	public void objectActivated(Object object) {
	}

	public void showPopupFor(Object object, MouseEvent event) {
		// Opening the menu on an unselected object makes that object the whole selection; on an
		// already selected object the current selection is kept.
		if (object != null && !isSelected(object)) {
			clearSelection();
			setSelected(true, object);
		}
		CanvasListener listener = getCanvasListener();
		if (listener != null) {
			listener.popup(event);
		}
	}

	public <T> List<T> getSelectedObjects(Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (Object o : selection) {
			if (type.isInstance(o)) {
				result.add(type.cast(o));
			}
		}
		return result;
	}

	/**
	 * Selects the selector alone, or with control (command) toggles it and with shift adds it.
	 */
	public void updateSelection(Object selector, MouseEvent event) {
		// Control or meta toggles, and toggling wins when shift is also held. A null event selects
		// the object alone.
		boolean toggle = event != null && (event.isControlDown() || event.isMetaDown());
		boolean add = event != null && event.isShiftDown();
		if (toggle) {
			setSelected(!isSelected(selector), selector);
		} else if (add) {
			setSelected(true, selector);
		} else {
			// The set is cleared without notifying listeners, and the add that follows notifies
			// them once, even if the selector was already the only selected object, because add
			// returns true after the clear.
			selection.clear();
			setSelected(true, selector);
		}
	}

	public void setSelected(boolean selected, Object... objects) {
		boolean changed = false;
		for (Object o : objects) {
			// add and remove report whether the set changed, so duplicates and objects that are
			// not in the set don't count; listeners are notified at most once per call.
			changed |= selected ? selection.add(o) : selection.remove(o);
		}
		if (changed) {
			fireSelectionChanged();
		}
	}

	public void clearSelection() {
		if (!selection.isEmpty()) {
			selection.clear();
			fireSelectionChanged();
		}
	}

	public boolean isSelected(Object object) {
		return selection.contains(object);
	}

	public void addSelectionListener(SelectionListener listener) {
		selectionListeners.add(listener);
	}

	public void removeSelectionListener(SelectionListener listener) {
		selectionListeners.remove(listener);
	}

	private void fireSelectionChanged() {
		for (SelectionListener listener : selectionListeners) {
			listener.selectionChanged(this);
		}
		// After the listeners, the whole view is repainted.
		repaint();
	}

	// ---------------------------------------------------------------- context menu

	/**
	 * @return the listener that shows the editor's context menu.
	 */
	public CanvasListener getCanvasListener() {
		// The listener is created on first use, and the same instance is returned afterwards.
		if (canvasListener == null) {
			canvasListener = new CanvasListener() {
				public void popup(MouseEvent e) {
					// With no context group, or with the pane off screen, no menu is shown.
					if (getContextGroup() == null || !scrollPane.isShowing()) {
						return;
					}
					JPopupMenu popup = getContextGroup().getPopup();
					popup.show(scrollPane, e.getX(), e.getY());
				}
			};
		}
		return canvasListener;
	}

	// ---------------------------------------------------------------- printing and export

	public boolean isPdf() {
		return pdf;
	}

	public void doPrint() {
		// The dialog offers two settings, the current view and the whole canvas.
		new PrintDialog(getManager().getMainFrame(), new PrintSetting[] { PrintSetting.VIEW, PrintSetting.CANVAS }, getManager(), getName(),
				getClcHelpId(), 1) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void confirmPressed() {
				super.confirmPressed();
				final PrintSetting setting = getSelectedSetting();
				// false marks printing rather than export.
				prepareForGraphicsPrintOrExport(setting, false);
				// The pages are painted from the editor while the job prints, so the editor is
				// set back only when the job is done.
				new GraphicsPrinter(getManager(), setting, getObject()).print(new Runnable() {
					public void run() {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								// The completion callback hands the cleanup to the event dispatch
								// thread.
								cleanupAfterGraphicsPrintOrExport(setting);
							}
						});
					}
				});
			}

			@Override
			public void previewPressed() {
				super.previewPressed();
				final PrintSetting setting = getSelectedSetting();
				prepareForGraphicsPrintOrExport(setting, false);
				// The preview paints its pages from the editor until it is closed.
				PreviewDialog dialog = new GraphicsPrinter(getManager(), setting, getObject()).renderPreview();
				dialog.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosed(WindowEvent e) {
						cleanupAfterGraphicsPrintOrExport(setting);
					}
				});
				dialog.setVisible(true);
			}
		}.setVisible(true);
	}

	/**
	 * Called before the drawing is printed or exported with the setting; the layout is brought up
	 * to date.
	 */
	protected void prepareForGraphicsPrintOrExport(PrintSetting printSetting, boolean forExport) {
		// The bounds are updated so that getOutputSize and the page limits use the current layout.
		canvas.updateBounds();
	}

	/**
	 * Called after the drawing was printed or exported with the setting; undoes what
	 * {@link #prepareForGraphicsPrintOrExport(PrintSetting, boolean)} did. The layout is brought
	 * back up to date once the subclasses have set their views back for the screen.
	 */
	protected void cleanupAfterGraphicsPrintOrExport(PrintSetting printSetting) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				revalidate();
			}
		});
	}

	public Rectangle getOutputSize(PrintSetting ps) {
		canvas.updateBounds();
		// VIEW gives the viewport size in pixels; any other setting gives the drawing's extent
		// rounded up, for example minX 10 and maxX 250.5 give a width of 241.
		if (ps == PrintSetting.VIEW) {
			return new Rectangle(0, 0, scrollPane.getViewPortWidth(), scrollPane.getViewPortHeight());
		}
		return new Rectangle(0, 0, (int) Math.ceil(canvas.maxX - canvas.minX), (int) Math.ceil(canvas.maxY - canvas.minY));
	}

	public int getBufferCount() {
		return 1;
	}

	/**
	 * A single page spans the whole canvas width times dpiFactor; pageIndex does not change the
	 * result.
	 */
	public double[] getPageLimitsX(double dpiFactor, int pageIndex) {
		Rectangle size = getOutputSize(PrintSetting.CANVAS);
		return new double[] { 0.0, size.getWidth() * dpiFactor };
	}

	public double[] getPageLimitsY(double dpiFactor, int pageIndex) {
		Rectangle size = getOutputSize(PrintSetting.CANVAS);
		return new double[] { 0.0, size.getHeight() * dpiFactor };
	}

	public boolean enableSVG() {
		return true;
	}

	public SVGGraphics2D createSVG(boolean hasTransparentBackground, PrintSetting ps, Activity activity) {
		// true marks export; the cleanup in finally runs even if painting throws.
		prepareForGraphicsPrintOrExport(ps, true);
		try {
			// Creates an SVG document in the standard SVG namespace, which Batik's SVGGraphics2D
			// draws into.
			Document document = GenericDOMImplementation.getDOMImplementation().createDocument("http://www.w3.org/2000/svg", "svg", null);
			SVGGraphics2D svg = new SVGGraphics2D(document);
			Rectangle size = getOutputSize(ps);
			svg.setSVGCanvasSize(size.getSize());
			paintOutput(svg, ps, size, hasTransparentBackground);
			return svg;
		} finally {
			cleanupAfterGraphicsPrintOrExport(ps);
		}
	}

	public BufferedImage getImage(PrintSetting ps, double dpiFactor, Activity activity) {
		prepareForGraphicsPrintOrExport(ps, true);
		try {
			Rectangle size = getOutputSize(ps);
			// Example: a size of 241 × 100 at dpiFactor 2.0 gives 482 × 200 pixels. Each side is
			// at least 1, because BufferedImage rejects a size of 0, so an empty drawing still
			// produces an image.
			int width = Math.max(1, (int) Math.ceil(size.width * dpiFactor));
			int height = Math.max(1, (int) Math.ceil(size.height * dpiFactor));
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = image.createGraphics();
			try {
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				// Scaling the graphics lets paintOutput work in unscaled units.
				g.scale(dpiFactor, dpiFactor);
				paintOutput(g, ps, size, false);
			} finally {
				g.dispose();
			}
			return image;
		} finally {
			cleanupAfterGraphicsPrintOrExport(ps);
		}
	}

	/**
	 * Paints what the setting exports: the views as they are on the screen, or the whole canvas
	 * at zoom 1 from its top left corner.
	 */
	private void paintOutput(Graphics2D g, PrintSetting ps, Rectangle size, boolean transparent) {
		boolean wasPdf = pdf;
		// pdf is on while painting and is set back to its earlier value in finally.
		pdf = true;
		try {
			if (!transparent) {
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, size.width, size.height);
			}
			if (ps == PrintSetting.VIEW) {
				// The top-left corner of all views becomes the output origin: views at x 0 and 300
				// with y 20 are drawn at x 0 and 300 with y 0.
				int x0 = Integer.MAX_VALUE;
				int y0 = Integer.MAX_VALUE;
				for (ClcCanvasView view : scrollPane.getViews()) {
					x0 = Math.min(x0, view.getX());
					y0 = Math.min(y0, view.getY());
				}
				for (ClcCanvasView view : scrollPane.getViews()) {
					// Views with no width or height are skipped.
					if (view.getWidth() <= 0 || view.getHeight() <= 0) {
						continue;
					}
					Graphics2D vg = (Graphics2D) g.create();
					try {
						vg.translate(view.getX() - x0, view.getY() - y0);
						vg.clipRect(0, 0, view.getWidth(), view.getHeight());
						// Each view paints only the MAIN layer, starting from its own scroll
						// positions.
						canvas.paintRegion(vg, view.getHorizontalBounds().getPosition(), view.getVerticalBounds().getPosition(),
								view.getWidth(), view.getHeight(), DrawingLayer.MAIN);
					} finally {
						vg.dispose();
					}
				}
			} else {
				Graphics2D cg = (Graphics2D) g.create();
				try {
					// The whole canvas is shifted so that (minX, minY) lands at the origin; the
					// clip is one pixel larger than the size to cover rounding.
					cg.translate(-canvas.minX, -canvas.minY);
					cg.clip(new Rectangle((int) Math.floor(canvas.minX), (int) Math.floor(canvas.minY), size.width + 1, size.height + 1));
					canvas.paint(cg);
				} finally {
					cg.dispose();
				}
			}
		} finally {
			pdf = wasPdf;
		}
	}
}
