/*
 * Provides an abstract workbench tabbed pane that paints a small close cross on each tab and
 * leaves the actual closing to subclasses through closeBoxHit. paintComponent rebuilds closeRects
 * on every paint, and the mouse listeners hit-test against that list to track which cross is
 * hovered (hot) and pressed (armed). While something is dragged over the pane, a drop-target
 * listener and a drag-source motion listener work out a split region from the pointer, draw a
 * translucent highlight, and on drop schedule a split of the editor area. A left double-click runs
 * an action looked up by name, and changing the selected tab updates the current editor and the
 * clipboard actions.
 */
package com.zalvevio.api.free.editors.framework;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.theme.ClcThemeColor;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceMotionListener;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.TransferHandler;

/**
 * Tabbed pane in the main workbench.
 * Contains one or more tabs with editors.
 */
public abstract class ClcTabbedPane extends JTabbedPane implements Cleanupable {
	private static final long serialVersionUID = -1023533109075635702L;
	private final WorkbenchManager manager;
	/**
	 * Close-box bounds in pane coordinates, one per tab in tab order; because it is refilled on
	 * each paint, list index equals tab index as of the latest paint.
	 */
	private final List<Rectangle> closeRects = new ArrayList<Rectangle>();
	/**
	 * strings is static, so it is filled during class initialisation, before this instance field
	 * reads strings[2].
	 */
	private final Logger logger = Logger.getLogger(strings[2]);
	
	private Object userObject;
	/**
	 * Region last computed from the drag pointer by drawArea; the drop handler reads it to decide
	 * whether and where to split, and it stays null until a drag has moved over the pane.
	 */
	private AreaSplitType splitType = null;
	// true when the tabbed pane is selected
	private boolean isSelected = false;
	boolean doSplit = false;
	private TransferHandler tHandler;
	private DropTargetAdapter dropTargetAdapter;
	
	/**
	 * Tab index whose close box got a left press while hot, or -1; a release only closes a tab
	 * when this still equals hotIconIndex.
	 */
	int armedIconIndex = -1;
	private int hotIconIndex = -1;
	/**
	 * True for 50 ms after a close-box release; while set, mouseClicked ignores every click.
	 */
	private boolean preventDoubleClick = false;
	/**
	 * Last press that did not land on a hot close box; set to null when a press arms a close box
	 * instead.
	 */
	MouseEvent mousePressForDrag = null;
	private DragSourceMotionListener motionListener = null;
	/**
	 * Split region last highlighted, so drawArea repaints only when the region changes; reset to
	 * null when the motion listener is removed.
	 */
	private AreaSplitType latestType = null;
	
	public ClcTabbedPane(final WorkbenchManager manager) {
		super();
		this.manager = manager;
		if (Platform.getCurrentPlatform() == Platform.LINUX) {
			setRequestFocusEnabled(false);
		}
		
		tHandler = new ClcTabbedPaneTransferHandler(this, manager);
		setTransferHandler(tHandler);
		
		addMouseMotionListener(new MouseMotionAdapter() {

			@Override
			public void mouseDragged(MouseEvent e) {
				updateHotCloseIcon(e);
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				updateHotCloseIcon(e);
			}
		});
		addMouseListener(new MouseAdapter() {

			// Computed once per listener and looked up in the action manager on every qualifying
			// double click.
			private final String actionName = decodeActionName("");

			// decodes the name of the action triggered by a double click on a tab
			private String decodeActionName(String s) {
				// Each character is XORed with one of five keys, chosen by its position modulo 5,
				// and the result is interned.
				char[] cs = s.toCharArray();
				for (int j = 0; j < cs.length; j++) {
					int key;
					switch (j % 5) {
					case 0: key = 35; break;
					case 1: key = 23; break;
					case 2: key = 15; break;
					case 3: key = 88; break;
					default: key = 50; break;
					}
					cs[j] = (char)(cs[j] ^ key);
				}
				return new String(cs).intern();
			}

			@Override
            public void mouseClicked(MouseEvent e) {
				// Guards in order: skip during the post-close pause, skip clicks on a close box,
				// then accept only a double click with button 1 (the left button).
				if (preventDoubleClick) {
					return;
				}
				if (hotIconIndex != -1) {
					return;
				}
				if (e.getClickCount() != 2) {
					return;
				}
				if (e.getButton() != 1) {
					return;
				}
				ClcAction action = manager.getActionManager().getAction(actionName);
				// An action name that the manager does not know is ignored silently.
				if (action != null) {
					action.actionPerformed(new ActionEvent(ClcTabbedPane.this, 0, ""));
				}
            }

			@Override
			public void mouseEntered(MouseEvent e) {
				updateHotCloseIcon(e);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				updateHotCloseIcon(e);
			}

			@Override
			public void mousePressed(MouseEvent e) {
				// A left press on a hot close box arms it rather than being remembered as a
				// possible drag start.
				if (hotIconIndex >= 0 && e.getButton() == 1) {
					armedIconIndex = hotIconIndex;
					mousePressForDrag = null;
					return;
				}
				mousePressForDrag = e;
			}

			@Override
			public void mouseReleased(final MouseEvent e) {
				// Moving off the armed box before releasing cancels the close: press on box 2 and
				// release over box 3, and hot 3 differs from armed 2, so nothing closes.
				if (armedIconIndex < 0 || armedIconIndex != hotIconIndex) {
					updateHotCloseIcon(e);
					armedIconIndex = -1;
					return;
				}
				if (e.isPopupTrigger()) {
					// popup trigger is not a click on the close box
					updateHotCloseIcon(e);
					armedIconIndex = -1;
					return;
				}
				// Counted before closeBoxHit, since the subclass may remove the tab; the pause
				// timer is started only if more than one tab existed.
				int originalTabCount = getTabCount();
				closeBoxHit(e);
				hotIconIndex = -1;
				if (originalTabCount > 1) {
					// prevent double clicks for a short while after the close box was hit
					Timer t = new Timer(50, new ActionListener() {
						
						@Override
						public void actionPerformed(ActionEvent event) {
							// Once the tabs have shifted, recomputes the hot box from the release
							// position and lets clicks through again.
							updateHotCloseIcon(e);
							preventDoubleClick = false;
						}
					});
					preventDoubleClick = true;
					t.setRepeats(false);
					t.start();
				} 

				armedIconIndex = -1;
			}
		});
		
		try {
			dropTargetAdapter = new DropTargetAdapter() {
				
				private int dragFromIndex = -1;

				@Override
				public void dragEnter(DropTargetDragEvent e) {
					super.dragEnter(e);
					dragFromIndex = indexAtLocation(e.getLocation().x, e.getLocation().y);
					// Highlight tracking starts only when no close box is armed.
					if (armedIconIndex < 0) {
						addMotionListener();
					}
				}

				@Override
				public void dragExit(DropTargetEvent e) {
					super.dragExit(e);
					removeMotionListener();
				}
	
				@Override
				public void drop(DropTargetDropEvent e) {
					removeMotionListener();
					// When doSplit is false, a drop only removes the motion listener.
					if (ClcTabbedPane.this.doSplit) {
						Point p = e.getLocation();
						ClcTabbedPane tabbedPane = ClcTabbedPane.this;
						EditorArea componentArea = (EditorArea)tabbedPane.getUserObject();
						if (componentArea.getEditorList().size() == 0) {
							// dropping on an empty EditorArea: use its parent area and tabs instead
							componentArea = componentArea.getParentArea();
							if (componentArea == null) {
								return;
							}
							tabbedPane = componentArea.getTabs();
						}
						
						// The y range of the selected tab marks the tab strip; for example, with
						// the tab at y 0 and height 25, a drop at y 100 gives afterTabs, and a
						// split needs a non-TABAREA region and more than one editor.
						Rectangle tabRect = tabbedPane.getBoundsAt(tabbedPane.getSelectedIndex());
						int minY = (int)tabRect.getY(); // top
						int maxY = minY + (int)tabRect.getHeight(); // bottom
						boolean beforeTabs = (p.y < minY); // true if drop before the top of the tabRect - top split
						boolean afterTabs = !beforeTabs && (p.y > maxY); // true if drop after the bottom of the tabRect - bottom split
						if ((splitType != AreaSplitType.TABAREA) && (beforeTabs || afterTabs)) {
							int editors = componentArea.getEditorList().size();
							if (editors > 1) {
								// dropped outside the tabs: split the area
								final EditorArea targetArea = componentArea;
								// The split runs on the event queue after the drop handling has
								// returned.
								SwingUtilities.invokeLater(new Runnable(){
									public void run() {
										targetArea.splitArea(splitType, true);
									}});
								
							}
						}
					}
				}
				
			};
			// Registers on the drop target that the component has after setTransferHandler; a
			// TooManyListenersException is logged and shown in an error dialog.
			this.getDropTarget().addDropTargetListener(dropTargetAdapter);
		} catch (TooManyListenersException e) {
			String message = strings[3];
			logger.log(Level.SEVERE, message, e);
			ClcMessages.showError((JFrame) null, strings[1], message, e, null);
		}
	}

	/**
	 * Hit-tests against the rectangles from the last paint and synchronously repaints the newly
	 * hot tab and the previously hot one; the getTabCount checks skip indexes of tabs that no
	 * longer exist.
	 */
	private void updateHotCloseIcon(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		int newHotIndex = -1;
		int index = 0;
		for (Rectangle r : closeRects) {
			if (r.contains(x, y)) {
				newHotIndex = index;
				break;
			}
			index++;
		}
		if (newHotIndex == hotIconIndex) {
			// nothing to change
			return;
		}
		int oldHotIndex = hotIconIndex;
		hotIconIndex = newHotIndex;
		if (newHotIndex >= 0 && newHotIndex < getTabCount()) {
			paintImmediately(getBoundsAt(newHotIndex));
		}
		if (oldHotIndex < 0) {
			return;
		}
		if (oldHotIndex < getTabCount()) {
			paintImmediately(getBoundsAt(oldHotIndex));
		}
	}

	//sets the tabbedPane to be or not to be dropable
	public final void setDropable(boolean drop) {
		// Re-enabling restores the handler and re-adds the shared adapter; adding it a second time
		// throws TooManyListenersException, whose stack trace is printed.
		if (drop) { 
			setTransferHandler(tHandler);
			
			try {
				this.getDropTarget().addDropTargetListener(dropTargetAdapter);
			} catch (TooManyListenersException e) {
				e.printStackTrace();
			}
		} else {
			this.getDropTarget().removeDropTargetListener(dropTargetAdapter);
			setTransferHandler(null);
		}
	}
	
	/**
	 * Used to ask if the coordinates is over one of the little close
	 * tabs (the cross on the right side of the tab).
	 * 
	 * @param x
	 * @param y
	 * @return true if the coordinate is over one of the little close buttons.
	 */
	public boolean isCoordinatesInCloseRect(int x, int y) {
		for (Rectangle r : closeRects) {
			if (r.contains(x, y)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Inheriting classes must implement closeBoxHit() as to 
	 * tell what is supposed to happen when the small button
	 * in each tab is pressed.
	 * 
	 * @param e
	 */
	protected abstract void closeBoxHit(MouseEvent e);
	
	@Override
	public final void setTitleAt(int index, String title) {
		// Every title gets the class's first string constant appended, so getTitleAt returns more
		// than the caller passed.
		super.setTitleAt(index, title + strings[0]);  
	}
	
	@Override
	protected final void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		int tabcount = getTabCount();
		// draw the close tab icon after painting the supercomponent (the JTabbedPane).
		
		Graphics2D g2d = (Graphics2D)g.create();
		// Emptied before the loop so that only the current tabs' boxes remain.
		closeRects.clear();
		
		// ensure that lines are drawn using anti aliasing
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		for (int i = 0 ; i < tabcount; i++) {
			
			// the supplied rectangle is the size of the whole tab area.
			Rectangle tabRect = getBoundsAt(i);
			int icWidth = tabRect.width;
			// The 12x12 box sits 19 pixels left of the tab's right edge and is centred vertically:
			// a tab at x 100, width 120, height 24 gives the box at x 201, 6 pixels below the tab
			// top.
			int icXRight = icWidth + tabRect.x - 19;
			int icYTop = tabRect.y;
			int icHeight = tabRect.height;
			int closeRectDim = 12;
			int icYCenter = (icHeight - closeRectDim) / 2;
			
			// 0,0 is the top left corner of the tabbed pane
			Rectangle crossRect = new Rectangle(icXRight, icYTop + icYCenter, closeRectDim, closeRectDim);
			closeRects.add(crossRect);
			// Hot and armed gives a dark red disc, hot alone a lighter red disc, each with a white
			// cross; otherwise only a grey cross chosen to show on the tab background.
			if (hotIconIndex == i) {
				if (hotIconIndex == armedIconIndex) {
					g2d.setColor(new Color(70, 0, 0));
				} else {
					g2d.setColor(new Color(200, 70, 70));
				}
				g2d.fillOval(icXRight, icYTop + icYCenter, closeRectDim, closeRectDim);
				g2d.setColor(Color.WHITE);
			} else {
				g2d.setColor(ColorTools.getGrayVisibleOn(getBackgroundAt(i)));
			}
			
			g2d.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
			// Two diagonals from offset 2 to 9 inside the box form the cross.
			g2d.drawLine(icXRight + 2, icYTop + icYCenter + 2, icXRight + 9, icYTop + icYCenter + 9);
			g2d.drawLine(icXRight + 9, icYTop + icYCenter + 2, icXRight + 2, icYTop + icYCenter + 9);
		}
		g2d.dispose();
	}
	
	/**
	 * Created lazily and registered with the default DragSource, which reports pointer positions
	 * in screen coordinates.
	 */
	private void addMotionListener() {
		if (motionListener == null) {
			motionListener = new DragSourceMotionListener(){

				@Override
				public void dragMouseMoved(DragSourceDragEvent dsde) {
					drawArea(dsde.getX(), dsde.getY());
				}};
		}
		DragSource.getDefaultDragSource().addDragSourceMotionListener(motionListener);
	}
	
	private void removeMotionListener() {
		DragSource.getDefaultDragSource().removeDragSourceMotionListener(motionListener);
		// The repaint clears the highlight drawn by drawBox, and resetting latestType makes the
		// next drag redraw it.
		repaint();
		latestType = null;
	}
	
	/**
	 * Converts screen coordinates to pane coordinates, repaints the pane synchronously and then
	 * draws the box over it; any exception, such as getLocationOnScreen failing when the pane is
	 * not showing, ends the update without a highlight.
	 */
	private void drawArea(int x, int y) {
		try {
			Point loc = getLocationOnScreen();
			x -= loc.x;
			y -= loc.y;
			splitType = getSplitType(new Point(x, y));
			if(splitType != latestType){
			
				latestType = splitType;
				int w = getWidth();
				int h = getHeight();
				paintImmediately(this.getBounds());
				// The boxes below the strip span a fifth of the pane: with w 500, h 400 and the
				// strip ending at 30, TOPSPLIT covers y 30 to 110 and LEFTSPLIT covers x 0 to 100.
				Rectangle tabRect = getBoundsAt(getSelectedIndex());
				if(splitType == AreaSplitType.TABAREA) {
					drawBox(0, 0, w, (int)tabRect.getHeight() + (int)tabRect.getY());
				}
				if(splitType == AreaSplitType.TOPSPLIT) {
					drawBox(0, (int)tabRect.getHeight() + (int)tabRect.getY(), w, h / 5 + (int)tabRect.getHeight() + (int)tabRect.getY());
				}
				if(splitType == AreaSplitType.LEFTSPLIT) {
					drawBox(0, (int)tabRect.getHeight() + (int)tabRect.getY(), w / 5, h);
				}
				if(splitType == AreaSplitType.RIGHTSPLIT) {
					drawBox(w * 4 / 5, (int)tabRect.getHeight() + (int)tabRect.getY(), w, h);
				}
				if(splitType == AreaSplitType.BOTTOMSPLIT) {
					drawBox(0, h  * 4 / 5, w, h);
				}
			}
		} catch (Exception e) {
			// intentionally empty
		}
		
	}
	/**
	 * Keeps the RGB of the theme colour and replaces only its alpha.
	 */
	private Color createTranslucentColor(Color oldColor, float alpha){
		float r = oldColor.getRed()/255f;
		float g = oldColor.getGreen()/255f;
		float b = oldColor.getBlue()/255f;
		return new Color(r, g, b, alpha);
	}
	private void drawBox(int x1, int y1, int x2, int y2) {
		int height = y2 - y1;
		int width = x2 - x1;
		// Draws through getGraphics instead of paintComponent, so the box lasts only until the
		// next repaint.
		Graphics2D graphics = (Graphics2D)this.getGraphics();
		
		Paint paint = createTranslucentColor(ClcThemeColor.getThemeColor(), .3f);
		graphics.setPaint(paint);
		
		graphics.fillRect(x1, y1, width, height);
	}

	
	/**
	 * The tab strip is checked first; below it, the pane's two diagonals y = x*h/w and y = h -
	 * x*h/w cut it into four triangles, using integer division. With w 400 and h 200, the point
	 * (200, 50) is under both lines and so is TOPSPLIT, while (350, 120) gives 175 and 25, which
	 * is RIGHTSPLIT.
	 */
	private AreaSplitType getSplitType(Point p) {
		int w = (int)this.getBounds().getWidth();
		int h = (int)this.getBounds().getHeight();
		Rectangle tabRect = getBoundsAt(getSelectedIndex());
		if (p.y <= (int)tabRect.getY() + (int)tabRect.getHeight() && p.y >= 0) {
			return AreaSplitType.TABAREA;
		}
		
		if (p.y < p.x * h / w && p.y < h - p.x * h / w) {
			// the point is in the 'top' area
			return AreaSplitType.TOPSPLIT;
		}
		if (p.y < p.x * h / w) {
			return AreaSplitType.RIGHTSPLIT;
		} 

		if (p.y < h - p.x * h / w) {
			return AreaSplitType.LEFTSPLIT;
		}
		return AreaSplitType.BOTTOMSPLIT;
	}

	public final void setUserObject(Object userObject) {
        this.userObject = userObject;
    }

	public final Object getUserObject() {
		return userObject;
	}

	/**
	 * Repaints the pane and refreshes the clipboard actions, which may depend on which pane is
	 * selected.
	 */
	public final void setSelected(boolean b) {
		isSelected = b;
		repaint();
		manager.getActionManager().updateClipBoardActions();
	}

	public final boolean isSelected() {
		return isSelected;
	}
	
	@Override
	public void cleanup() {
		Runnable runner = new Runnable() {

			public void run() {
				// Deferred to the event thread through invokeLater, so the listener is removed
				// only after the events already queued.
				getDropTarget().removeDropTargetListener(dropTargetAdapter);
				
			}
		};
		SwingUtilities.invokeLater(runner);
	
	}
	
	@Override
	public final void setSelectedIndex(int index) {
		super.setSelectedIndex(index);
		// The user object must be an EditorArea; the editor for the newly selected tab becomes the
		// current editor.
		EditorArea area = (EditorArea)getUserObject();
		manager.getEditorManager().setCurrentEditor(area.getEditorForTab(index));
		manager.getActionManager().updateClipBoardActions();
	}
	
	/**
	 * Four constants: the title suffix, the error dialog title, the logger name and the error
	 * message, in that order.
	 */
	private static final String[] strings = {
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString("")
	};

	// decodes the string constants of this class
	private static String decodeString(String s) {
		// Same XOR scheme as decodeActionName, but with different keys.
		char[] cs = s.toCharArray();
		for (int j = 0; j < cs.length; j++) {
			int key;
			switch (j % 5) {
			case 0: key = 36; break;
			case 1: key = 32; break;
			case 2: key = 10; break;
			case 3: key = 84; break;
			default: key = 76; break;
			}
			cs[j] = (char)(cs[j] ^ key);
		}
		return new String(cs).intern();
	}
}
