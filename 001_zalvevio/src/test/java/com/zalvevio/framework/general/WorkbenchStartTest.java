package com.zalvevio.framework.general;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.free.workbench.MainFrame;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.workspace.ToolboxPanel;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Starts the workbench (under Xvfb in the build) with a fresh home folder and checks that
 * the main window shows its menus, the toolbox and the project tree.
 */
public class WorkbenchStartTest {

	@Test
	public void mainWindowShowsMenusToolboxAndProjectTree() throws Exception {
		File home = Files.createTempDirectory("workbench-home").toFile();
		System.setProperty("user.home", home.getPath());
		System.setProperty("zalvevio.product.home", home.getPath());

		new WorkbenchManagerImpl().launch();

		final List<Object> found = new ArrayList<Object>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				MainFrame frame = WorkbenchManager.getSharedInstance().getMainFrame();
				found.add(frame);
				found.add(Boolean.valueOf(frame.isShowing()));
				found.add(frame.getMenu());
				found.add(find(frame.getContentPane(), ToolboxPanel.class));
				JTree tree = find(frame.getContentPane(), JTree.class);
				found.add(tree);
				found.add(Integer.valueOf(tree == null ? 0 : tree.getRowCount()));
			}
		});
		assertNotNull("main window", found.get(0));
		assertTrue("main window shows", ((Boolean) found.get(1)).booleanValue());
		JMenuBar menus = (JMenuBar) found.get(2);
		assertTrue("menus", menus.getMenuCount() > 0);
		assertNotNull("toolbox", found.get(3));
		assertNotNull("project tree", found.get(4));
		assertTrue("project tree shows the data location", ((Integer) found.get(5)).intValue() > 0);
		assertTrue("data location", new File(home, "Workbench_Data").isDirectory());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				WorkbenchManager.getSharedInstance().getMainFrame().dispose();
			}
		});
	}

	private static <T> T find(Component component, Class<T> type) {
		if (type.isInstance(component)) {
			return type.cast(component);
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				T hit = find(child, type);
				if (hit != null) {
					return hit;
				}
			}
		}
		return null;
	}
}
