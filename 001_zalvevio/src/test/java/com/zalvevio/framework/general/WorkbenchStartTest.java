package com.zalvevio.framework.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zalvevio.framework.general.WorkbenchFixture.find;
import static com.zalvevio.framework.general.WorkbenchFixture.sequence;

import com.zalvevio.api.clc.persistence.filemodel.FileSystemPersistenceModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.MainFrame;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.editor.WorkspaceEditor;
import com.zalvevio.framework.workspace.ToolboxPanel;
import com.zalvevio.plugins.editors.graphics.newsequence.FreeSequenceEditor;
import com.zalvevio.plugins.persistencemodelnavigator.NavigatorNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Starts the workbench (under Xvfb in the build) with a fresh home folder and checks that
 * the main window shows its menus, the toolbox and the project tree, and that a sequence
 * saved in the data location is in the tree and opens in the sequence editor the way a
 * double-click opens it.
 */
public class WorkbenchStartTest {

	@Test
	public void mainWindowShowsMenusToolboxAndProjectTree() throws Exception {
		File data = WorkbenchFixture.freshHome();
		Sequence sequence = sequence("gene1", "a gene");
		new FileSystemPersistenceModel(data).insertBefore(sequence, null, null);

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
		assertTrue("data location", new File(System.getProperty("user.home"), "workbench_Data").isDirectory());

		// open the sequence as a double-click in the project tree does: select it, launch the current objects
		final Object[] opened = new Object[2];
		for (int wait = 0; wait < 60 && !(opened[1] instanceof FreeSequenceEditor); wait++) {
			Thread.sleep(500);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					Workspace workspace = WorkbenchManager.getSharedInstance().getWorkspaceManager().getCurrentWorkspace();
					if (opened[0] == null) {
						JTree tree = find(WorkbenchManager.getSharedInstance().getMainFrame().getContentPane(), JTree.class);
						for (int row = 0; row < tree.getRowCount(); row++) {
							tree.expandRow(row);
							Object node = tree.getPathForRow(row).getLastPathComponent();
							if (node instanceof NavigatorNode && ((NavigatorNode) node).getStructure() instanceof Sequence) {
								opened[0] = ((NavigatorNode) node).getStructure();
								tree.setSelectionPath(tree.getPathForRow(row));
								for (Navigator navigator : workspace.getNavigators()) {
									if (SwingUtilities.isDescendingFrom(tree, navigator.getComponent())) {
										navigator.launchCurrentObjects();
									}
								}
								break;
							}
						}
					}
					opened[1] = workspace.getCurrentEditorArea() == null ? null : workspace.getCurrentEditorArea().getCurrentEditor();
				}
			});
		}
		assertNotNull("the project tree shows the saved sequence", opened[0]);
		assertTrue("the sequence editor opens, not " + opened[1], opened[1] instanceof FreeSequenceEditor);
		Editor editor = (Editor) opened[1];
		assertEquals(sequence.getId(), ((Sequence) editor.getObject()).getId());
		assertEquals("ATGGCCTGGTAAGCATTAGGC", ((Sequence) editor.getObject()).getString());
		assertTrue("the sequence editor shows", editor.getComponent().isShowing());
		// the editor area's state, as stored at exit, reopens the editor in the area of the next start
		final List<Editor> reopened = new ArrayList<Editor>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				WorkbenchManager manager = WorkbenchManager.getSharedInstance();
				Workspace workspace = manager.getWorkspaceManager().getCurrentWorkspace();
				WorkspaceEditor area = new WorkspaceEditor(manager, null, workspace);
				area.setUserState(workspace.getWorkspaceView().getEditorArea().getUserState());
				reopened.addAll(area.getEditorList());
			}
		});
		assertEquals(1, reopened.size());
		assertTrue(reopened.get(0) instanceof FreeSequenceEditor);
		assertEquals(sequence.getId(), reopened.get(0).getObject().getId());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				WorkbenchManager.getSharedInstance().getMainFrame().dispose();
			}
		});
	}
}
