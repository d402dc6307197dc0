package com.zalvevio.framework.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zalvevio.framework.general.WorkbenchFixture.action;
import static com.zalvevio.framework.general.WorkbenchFixture.find;
import static com.zalvevio.framework.general.WorkbenchFixture.onEventThread;
import static com.zalvevio.framework.general.WorkbenchFixture.perform;
import static com.zalvevio.framework.general.WorkbenchFixture.sequence;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.clc.persistence.filemodel.FileSystemPersistenceModel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.MainFrame;
import com.zalvevio.api.free.wizard.stat.Wizard;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.editor.WorkspaceEditor;
import com.zalvevio.framework.workspace.ToolboxPanel;
import com.zalvevio.plugins.actions.SaveAction;
import com.zalvevio.plugins.actions.viewactions.CloseTabAction;
import com.zalvevio.plugins.editors.graphics.newsequence.FreeSequenceEditor;
import com.zalvevio.plugins.persistencemodelnavigator.NavigatorNode;
import com.zalvevio.plugins.workflow.actions.NewWorkflowAction;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Starts the workbench (under Xvfb in the build) with a fresh home folder and checks that
 * the main window shows its menus, the toolbox and the project tree, and that a sequence
 * saved in the data location is in the tree and opens in the sequence editor the way a
 * double-click opens it; after Save the view stays current, and closing the main window asks
 * where to save an object in no folder and ends the program once it is saved.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorkbenchStartTest {

	private static File data;
	private static Sequence sequence;

	@BeforeClass
	public static void start() throws Exception {
		data = WorkbenchFixture.freshHome();
		sequence = sequence("gene1", "a gene");
		new FileSystemPersistenceModel(data).insertBefore(sequence, null, null);
		new WorkbenchManagerImpl().launch();
	}

	@Test
	public void mainWindowShowsMenusToolboxAndProjectTree() throws Exception {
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
	}

	/** Runs last: it ends the program. */
	@Test
	public void saveKeepsTheViewCurrentAndClosingAsksWhereToSaveANewWorkflow() throws Exception {
		final WorkbenchManager manager = WorkbenchManager.getSharedInstance();
		final Sequence sequence = sequence("gene2", "");
		final Editor editor = onEventThread(new Callable<Editor>() {
			public Editor call() throws Exception {
				JTree tree = find(manager.getMainFrame().getContentPane(), JTree.class);
				((PersistenceContainer) ((NavigatorNode) tree.getPathForRow(0).getLastPathComponent()).getStructure()).insertBefore(sequence, null, null);
				sequence.deleteSymbols(2, 5);
				return manager.getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { sequence }, new FreeSequenceEditor());
			}
		});
		perform(SaveAction.class);
		// the project tree lists the saved sequence anew: the view stays the current container, and Close tab on
		for (int wait = 0; wait < 12 && (sequence.isDirty() || current(manager) == editor); wait++) {
			Thread.sleep(250);
		}
		assertFalse("saved", sequence.isDirty());
		assertTrue("the view stays current", current(manager) == editor && action(CloseTabAction.class).isEnabled());

		// closing the main window with a new workflow unsaved: Yes, then where to save it; the program ends when it is saved
		perform(NewWorkflowAction.class);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				manager.exitWorkbench(false);
			}
		});
		Object answered = null;
		for (int wait = 0; wait < 40 && !(answered instanceof Wizard); wait++) {
			Thread.sleep(250);
			answered = onEventThread(new Callable<Object>() {
				public Object call() {
					for (Window window : Window.getWindows()) {
						JOptionPane ask = window.isShowing() ? find(window, JOptionPane.class) : null;
						Wizard where = window.isShowing() ? find(window, Wizard.class) : null;
						JTree tree = where == null ? null : find(where, JTree.class);
						if (ask != null) {
							ask.setValue(Integer.valueOf(JOptionPane.YES_OPTION));
						} else if (tree != null && tree.getRowCount() > 0) {
							tree.setSelectionRow(0);
							where.getFinishButton().doClick();
							return where;
						}
					}
					return null;
				}
			});
		}
		assertTrue("asks where to save it", answered instanceof Wizard);
		for (int wait = 0; wait < 40 && manager.getMainFrame().isDisplayable(); wait++) {
			Thread.sleep(250);
		}
		assertFalse("the program ends", manager.getMainFrame().isDisplayable());
		for (Iterator<?> stored = new FileSystemPersistenceModel(data).list(); stored.hasNext();) {
			if (stored.next() instanceof Workflow) {
				return;
			}
		}
		throw new AssertionError("the workflow is not in the data location");
	}

	private static Object current(final WorkbenchManager manager) throws Exception {
		return onEventThread(new Callable<Object>() {
			public Object call() {
				return manager.getWorkspaceManager().getCurrentObjectsContainer();
			}
		});
	}
}
