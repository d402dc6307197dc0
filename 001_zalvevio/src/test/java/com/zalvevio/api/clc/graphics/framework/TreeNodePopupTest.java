/*
 * Opens a parsed four-leaf tree in the tree editor on the event thread and sends right-button
 * presses across the root drawing node on a grid. Each press goes to the node's mouse listener, as
 * the canvas would pass it. The first press the listener consumes stops the search, and the test
 * then looks for a showing popup menu holding a SetRootHereAction item.
 */
package com.zalvevio.api.clc.graphics.framework;

import static org.junit.Assert.assertTrue;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.datatypes.bioinformatics.PhyloTreeParser;
import com.zalvevio.framework.general.WorkbenchFixture;
import com.zalvevio.plugins.editors.graphics.tree.TreeEditor;
import com.zalvevio.plugins.editors.graphics.tree.actions.SetRootHereAction;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.Test;

/**
 * A right-click on a node of a tree in the tree editor, passed down the drawing as the canvas passes it, reaches the
 * tree's drawing and shows the node menu.
 */
public class TreeNodePopupTest {

	@Test
	public void rightClickOnANodeShowsTheNodeMenu() throws Exception {
		// The workbench has to be running before the workspace can open an editor.
		WorkbenchFixture.start();
		// Newick text with two cherries, (a,b) and (c,d); the first parsed tree is used.
		final PhyloTree tree = new PhyloTreeParser().parse("((a:0.1,b:0.2):0.3,(c:0.1,d:0.1):0.2);").get(0);
		// Editor creation, event delivery and the popup check all run on the event thread, and
		// only the Boolean result comes back.
		Boolean shown = WorkbenchFixture.onEventThread(new Callable<Boolean>() {
			public Boolean call() {
				TreeEditor editor = (TreeEditor) WorkbenchManager.getSharedInstance().getWorkspaceManager().getCurrentWorkspace()
						.edit(new ClcObject[] { tree }, new TreeEditor());
				// The canvas's first child is the root drawing node whose bounds and offsets drive
				// the search.
				RootDrawingNode root = editor.getCanvas().getChildren().get(0);
				// a right-click at every few units over the drawing, until one is near enough a node
				for (double y = root.getMinY(); y <= root.getMaxY(); y += 3) {
					// Steps of 3 units along both axes, from each minimum to its maximum, until a
					// press lands near enough a node.
					for (double x = root.getMinX(); x <= root.getMaxX(); x += 3) {
						MouseEvent press = new MouseEvent(editor.getScrollPane(), MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK,
								(int) x, (int) y, 1, true, MouseEvent.BUTTON3);
						// The AWT event carries the grid point as whole numbers, while the
						// framework event gets the point moved by the root's full offset, as the
						// canvas would pass it down.
						ClcMouseEvent event = new ClcMouseEvent(press, x + root.getFullOffsetX(), y + root.getFullOffsetY());
						root.getNodeMouseListener().mousePressed(event);
						// A consumed press means the node listener took the click; the menu is
						// checked at once instead of going on.
						if (event.isConsumed()) {
							return holdsSetRootHere();
						}
					}
				}
				// No press anywhere on the grid was consumed, so no node menu was opened.
				return false;
			}
		});
		assertTrue(shown);
	}

	/**
	 * Looks through every window for a showing JPopupMenu with a menu item bound to a
	 * SetRootHereAction, which stands as proof that it is the node menu.
	 */
	private static boolean holdsSetRootHere() {
		for (Window window : Window.getWindows()) {
			JPopupMenu popup = WorkbenchFixture.find(window, JPopupMenu.class);
			if (popup != null && popup.isShowing()) {
				for (Component item : popup.getComponents()) {
					if (item instanceof JMenuItem && ((JMenuItem) item).getAction() instanceof SetRootHereAction) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
