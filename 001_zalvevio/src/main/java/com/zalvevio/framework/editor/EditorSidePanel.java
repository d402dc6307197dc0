/*
 * An undecorated side window that shows the current editor's preference panel, with a grip icon in
 * the corner for resizing it. It follows the editor manager's current-editor events and preference
 * changes, and each of them rebuilds the content through refresh and updateContent. When the dock
 * preference reports docked, the window is emptied and hidden. Moving or resizing the window snaps
 * it to the screen edges and to the main frame's edges when they are within 14 pixels. The helper
 * snap methods work on the shared targetX/targetY fields, so the order in which setLocation calls
 * them decides which snap wins.
 */
package com.zalvevio.framework.editor;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorListenerAdapter;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelWindow;
import com.zalvevio.api.free.framework.preferences.DetachableTitlePanelDockPreference;
import com.zalvevio.api.free.framework.preferences.PreferenceSubscriber;
import com.zalvevio.api.free.util.ScreenUtil;
import com.zalvevio.api.free.workbench.MainFrame;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class EditorSidePanel extends SidePanelWindow {

	private static final long serialVersionUID = 2154261173930731628L;
	private JLabel resizeHandle;
	private JPanel gripPanel;
	/**
	 * The press point inside the resize handle; drag deltas are measured from it.
	 */
	private int dragOffsetX;
	private int dragOffsetY;
	private JPanel contentPanel;
	private EditorListenerAdapter editorListener;
	private Editor currentEditor;
	private WorkbenchManager workbenchManager;
	/**
	 * Set during updateContent; the window is made visible only if this is still true when content
	 * is in place.
	 */
	private boolean updatingContent;
	/**
	 * Working location that setLocation seeds and each snap helper may overwrite before it is
	 * applied.
	 */
	private int targetX;
	private int targetY;
	/**
	 * Four entries: 0 and 1 are BorderLayout constraints for the content, 2 is the dock preference
	 * id and 3 is the grip icon path.
	 */
	private static final String[] strings;

	// Decodes the string table (each char is XORed with a rotating five-value key).
	static {
		String[] arrstring = new String[4];
		int n = 0;
		String string = "";
		int n2 = -1;
		block22 : while (true) {
			char[] arrc = string.toCharArray();
			for (int n3 = 0; n3 < arrc.length; ++n3) {
				int n4;
				switch (n3 % 5) {
				case 0:
					n4 = 29;
					break;
				case 1:
					n4 = 50;
					break;
				case 2:
					n4 = 91;
					break;
				case 3:
					n4 = 10;
					break;
				default:
					n4 = 33;
					break;
				}
				arrc[n3] = (char)(arrc[n3] ^ n4);
			}
			String string2 = new String(arrc).intern();
			// n2 steps through -1, 0, 1 and 2, so the loop runs four times and fills indexes 0, 1,
			// 2 and 3 in turn before the break.
			switch (n2) {
			case 0: {
				arrstring[n] = string2;
				string = "";
				n = 2;
				n2 = 1;
				continue block22;
			}
			case 1: {
				arrstring[n] = string2;
				string = "";
				n = 3;
				n2 = 2;
				continue block22;
			}
			case 2: {
				arrstring[n] = string2;
				break block22;
			}
			default: {
				arrstring[n] = string2;
				string = "";
				n = 1;
				n2 = 0;
				continue block22;
			}
			}
		}
		strings = arrstring;
	}

	public EditorSidePanel(Frame frame, final WorkbenchManager workbenchManager) {
		super(frame);
		setUndecorated(true);
		setFocusable(false);
		this.workbenchManager = workbenchManager;
		this.contentPanel = new JPanel();
		this.contentPanel.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
		this.contentPanel.setLayout(new BorderLayout());
		this.getContentPane().setLayout(new GridBagLayout());
		// Anchor 18 is NORTHWEST and fill 1 is BOTH; with both weights at 1.0 the bordered content
		// panel fills the whole window.
		this.getContentPane().add(this.contentPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 18, 1, new Insets(0, 0, 0, 0), 0, 0));
		this.editorListener = new EditorListenerAdapter(){

			@Override
			public void currentEditor(Editor editor) {
				if (!EditorFlags.flag) {
					// A repeated notice for the editor already shown is ignored, so the window is
					// not rebuilt for nothing.
					if (editor == EditorSidePanel.this.currentEditor) {
						return;
					}
					EditorSidePanel.this.currentEditor = editor;
				}
				EditorSidePanel.this.refresh(workbenchManager, false);
			}
		}
		;
		// Registration waits for a later event-dispatch turn instead of running inside the
		// constructor.
		SwingUtilities.invokeLater(new Runnable(){

			@Override
			public void run() {
				workbenchManager.getEditorManager().addEditorListener(editorListener);
			}
		});
		final PreferenceSubscriber prefListner = new PreferenceSubscriber(strings[2]){

			@Override
			public void preferencesApplied() {
				EditorSidePanel.this.refresh(workbenchManager, false);
			}
		};
		SwingUtilities.invokeLater(new Runnable(){

			@Override
			public void run() {
				// Nested invokeLater runs this two turns later, after the editor listener queued
				// above has been added, so the first refresh happens with both listeners in place.
				SwingUtilities.invokeLater(new Runnable(){

					@Override
					public void run() {
						workbenchManager.getPreferenceManager().addPreferenceSubscriber(prefListner);
						EditorSidePanel.this.refresh(workbenchManager, false);
					}
				});
			}
		});
		this.gripPanel = new JPanel();
		this.gripPanel.setLayout(new GridBagLayout());
		JLabel label1 = new JLabel();
		// An empty label with weight 1.0 and horizontal fill takes the spare width, which pushes
		// the handle to the right end of the grip row.
		this.gripPanel.add(label1, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 17, 2, new Insets(0, 0, 0, 0), 0, 0));
		this.resizeHandle = new JLabel(IconLoader.loadIcon(strings[3]));
		this.gripPanel.add(this.resizeHandle, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
		this.resizeHandle.addMouseMotionListener(new MouseMotionAdapter(){

			// Resizes the window while dragging, snapping to the main frame and screen edges.
			@Override
			public void mouseDragged(MouseEvent mouseEvent) {
				boolean bl = EditorFlags.flag;
				// The new size is the current size plus the distance dragged from the press point;
				// for example, pressed at (5,5) and dragged to (25,10) adds 20 to the width and 5
				// to the height.
				int n = mouseEvent.getX() - EditorSidePanel.this.dragOffsetX;
				int n2 = mouseEvent.getY() - EditorSidePanel.this.dragOffsetY;
				int n3 = EditorSidePanel.this.getHeight() + n2;
				int n4 = EditorSidePanel.this.getWidth() + n;
				// n5 is -1 when the new bottom edge is within 14 px of the main frame's bottom
				// edge, and the height is then stretched to line up with it.
				int n5 = Math.abs(n3 + (int)EditorSidePanel.this.getLocation().getY() - ((int)workbenchManager.getMainFrame().getLocation().getY() + workbenchManager.getMainFrame().getHeight())) < 14 ? -1 : (Math.abs(n3 + (int)EditorSidePanel.this.getLocation().getY() - ((int)workbenchManager.getMainFrame().getLocation().getY() + workbenchManager.getMainFrame().getHeight())) == 14 ? 0 : 1);
				if (!bl) {
					if (n5 < 0) {
						n3 = workbenchManager.getMainFrame().getY() + workbenchManager.getMainFrame().getHeight() - (int)EditorSidePanel.this.getLocation().getY();
					}
					// Next, a right edge within 14 px of the screen width snaps the width so the
					// window ends at the screen edge.
					n5 = Math.abs(n4 + (int)EditorSidePanel.this.getLocation().getX() - (int)ScreenUtil.screenSize.getWidth()) < 14 ? -1 : (Math.abs(n4 + (int)EditorSidePanel.this.getLocation().getX() - (int)ScreenUtil.screenSize.getWidth()) == 14 ? 0 : 1);
				}
				if (!bl) {
					if (n5 < 0) {
						n4 = (int)ScreenUtil.screenSize.getWidth() - (int)EditorSidePanel.this.getLocation().getX();
					}
					// A right edge within 14 px of the main frame's left edge snaps to 2 px short
					// of it, leaving a small gap between the windows.
					n5 = Math.abs(n4 + (int)EditorSidePanel.this.getLocation().getX() - (int)workbenchManager.getMainFrame().getLocation().getX()) < 14 ? -1 : (Math.abs(n4 + (int)EditorSidePanel.this.getLocation().getX() - (int)workbenchManager.getMainFrame().getLocation().getX()) == 14 ? 0 : 1);
				}
				if (!bl) {
					if (n5 < 0) {
						n4 = (int)workbenchManager.getMainFrame().getLocation().getX() - (int)EditorSidePanel.this.getLocation().getX() - 2;
					}
					n5 = n4;
				}
				// The width and height are each held to at least 100 px, so a drag cannot collapse
				// the window.
				if (!bl) {
					if (n5 < 100) {
						n4 = 100;
					}
					n5 = n3;
				}
				if (n5 < 100) {
					n3 = 100;
				}
				// validate lays the content out again at the new size during the drag.
				EditorSidePanel.this.setSize(n4, n3);
				EditorSidePanel.this.validate();
			}
		});
		this.resizeHandle.addMouseListener(new MouseAdapter(){

			@Override
			public void mousePressed(MouseEvent mouseEvent) {
				EditorSidePanel.this.dragOffsetX = mouseEvent.getX();
				EditorSidePanel.this.dragOffsetY = mouseEvent.getY();
			}

			@Override
			public void mouseReleased(MouseEvent mouseEvent) {
			}
		});
		this.addMouseListener(new MouseAdapter(){

			@Override
			public void mouseExited(MouseEvent mouseEvent) {
			}
		});
		if (EditorFlags.flag) {
			int n = AbstractDrawingNode.counter;
			AbstractDrawingNode.counter = n + 1;
		}
	}

	// Snaps the requested location to the screen edges and to the main frame's edges.
	@Override
	public void setLocation(int n, int n2) {
		if (!EditorFlags.flag && (this.workbenchManager != null)) {
			this.targetX = n;
			this.targetY = n2;
			this.snapVertical();
			this.snapToLeftEdge();
			this.snapToRightEdge();
			this.snapToMainFrameRight();
			this.snapToMainFrameTop();
			this.snapToMainFrameBottom();
			this.snapToMainFrameLeft();
		}
		super.setLocation(this.targetX, this.targetY);
	}

	private void snapVertical() {
		boolean bl = EditorFlags.flag;
		// On Mac a top edge within 35 px of y=0 is placed at 21; on other platforms a top edge
		// within 14 px goes to 0, for example y=-10 becomes 0.
		if (Platform.getCurrentPlatform() == Platform.MAC) {
			int n = Math.abs(this.targetY);
			if (!bl && n < 35) {
				this.targetY = 21;
				return;
			}
			if (bl) {
				if (n < 35) {
					this.targetY = 0;
				}
				return;
			}
		}
		if (bl || Math.abs(this.targetY) < 14) {
			this.targetY = 0;
		}
	}

	private void snapToLeftEdge() {
		if (EditorFlags.flag || Math.abs(this.targetX) < 14) {
			this.targetX = 0;
		}
	}

	private void snapToRightEdge() {
		// For example, with a screen 1920 wide, a width of 300 and x=1610, the right edge is 1910,
		// which is 10 px off, so x becomes 1620.
		if (EditorFlags.flag || Math.abs(this.targetX + this.getWidth() - (int)ScreenUtil.screenSize.getWidth()) < 14) {
			this.targetX = (int)ScreenUtil.screenSize.getWidth() - this.getWidth();
		}
	}

	private void snapToMainFrameRight() {
		MainFrame mainFrame = this.workbenchManager.getMainFrame();
		if (!EditorFlags.flag && mainFrame == null) return;
		// The main frame's right edge; a left edge near it is placed 2 px to its right.
		int n = (int)mainFrame.getLocation().getX() + mainFrame.getWidth();
		if (Math.abs(n - this.targetX) < 14) {
			this.targetX = n + 2;
		}
	}

	private void snapToMainFrameLeft() {
		MainFrame mainFrame = this.workbenchManager.getMainFrame();
		if (!EditorFlags.flag && mainFrame == null) return;
		// The x at which this window's right edge would touch the main frame's left edge; a nearby
		// x is moved 2 px further left.
		int n = (int)mainFrame.getLocation().getX() - this.getWidth();
		if (Math.abs(n - this.targetX) < 14) {
			this.targetX = n - 2;
		}
	}

	private void snapToMainFrameTop() {
		MainFrame mainFrame = this.workbenchManager.getMainFrame();
		if (!EditorFlags.flag && mainFrame == null) return;
		int n = (int)mainFrame.getLocation().getY();
		if (Math.abs(n - this.targetY) < 14) {
			this.targetY = n;
		}
	}

	private void snapToMainFrameBottom() {
		MainFrame mainFrame = this.workbenchManager.getMainFrame();
		if (!EditorFlags.flag && mainFrame == null) return;
		int n = (int)mainFrame.getLocation().getY() + mainFrame.getHeight();
		// Compares bottom edges, so the bottoms line up rather than the top meeting the frame's
		// bottom.
		if (Math.abs(n - this.targetY - this.getHeight()) < 14) {
			this.targetY = n - this.getHeight();
		}
	}

	private void refresh(WorkbenchManager workbenchManager, boolean bl) {
		boolean bl2 = EditorFlags.flag;
		// The dock preference is looked up each time, so a change that has been applied takes
		// effect on the next refresh.
		DetachableTitlePanelDockPreference detachableTitlePanelDockPreference = (DetachableTitlePanelDockPreference)workbenchManager.getPreferenceManager().getPluginById(strings[2]);
		if (detachableTitlePanelDockPreference.isDocked() && !bl2) {
			this.contentPanel.removeAll();
			this.setVisible(false);
			if (!bl2) return;
		}
		// bl is passed through to updateContent, where true makes the window re-pack to its
		// preferred size.
		this.updateContent(workbenchManager.getEditorManager().getCurrentEditor(), bl);
	}

	private void updateContent(Editor editor, boolean bl) {
		boolean bl2 = EditorFlags.flag;
		// The location is saved before the content is swapped and restored afterwards through the
		// overridden setLocation, so snapping is applied again.
		Point point = this.getLocation();
		this.updatingContent = true;
		if (bl2) {
			this.updatingContent = false;
		} else if (editor != null) {
			JPanel jPanel = editor.getPreferencePanel();
			this.contentPanel.removeAll();
			if (jPanel != null) {
				this.contentPanel.add(jPanel, strings[0]);
				this.contentPanel.add(this.gripPanel, strings[1]);
			} else {
				this.updatingContent = false;
			}
		} else {
			this.contentPanel.removeAll();
			this.updatingContent = false;
		}
		if (!bl2 && bl) {
			this.pack();
			// After a pack the height is capped at 800 px, and the width keeps its packed value.
			if (this.getHeight() > 800) {
				this.setSize(this.getWidth(), 800);
			}
		}
		this.setLocation(point);
		// The window shows only when there is an editor and it supplied a preference panel;
		// otherwise it is hidden with its content removed.
		this.setVisible(editor != null && this.updatingContent);
		// The main frame is brought forward again after the side window may have been shown.
		this.workbenchManager.getMainFrame().toFront();
		this.repaint();
	}

}
