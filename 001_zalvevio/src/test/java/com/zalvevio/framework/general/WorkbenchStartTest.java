package com.zalvevio.framework.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zalvevio.framework.general.WorkbenchFixture.action;
import static com.zalvevio.framework.general.WorkbenchFixture.find;
import static com.zalvevio.framework.general.WorkbenchFixture.onEventThread;
import static com.zalvevio.framework.general.WorkbenchFixture.perform;
import static com.zalvevio.framework.general.WorkbenchFixture.poll;
import static com.zalvevio.framework.general.WorkbenchFixture.saveWhere;
import static com.zalvevio.framework.general.WorkbenchFixture.sequence;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.clc.persistence.filemodel.FileSystemPersistenceModel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.MainFrame;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.editor.WorkspaceEditor;
import com.zalvevio.framework.workspace.ToolboxPanel;
import com.zalvevio.plugins.actions.SaveAction;
import com.zalvevio.plugins.actions.viewactions.CloseTabAction;
import com.zalvevio.plugins.editors.graphics.newsequence.FreeSequenceEditor;
import com.zalvevio.plugins.persistencemodelnavigator.NavigatorNode;
import com.zalvevio.plugins.preferences.UndoPreference;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JMenuBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the workbench (under Xvfb in the build) with a fresh home folder and checks that
 * the main window shows its menus, the toolbox and the project tree, and that a sequence
 * saved in the data location is in the tree and opens in the sequence editor the way a
 * double-click opens it; after Save the view stays current, and Save asks where to save a
 * downloaded hit; the undo limit in force is the one the preference shows, also in a view
 * reopened at start.
 */
public class WorkbenchStartTest {

	/**
	 * Shared by all tests of the class; gene1 is stored before launch.
	 */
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
		// Reads on the event thread and asserts afterwards on the test thread, so a failure
		// reaches JUnit.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				MainFrame frame = WorkbenchManager.getSharedInstance().getMainFrame();
				found.add(frame);
				found.add(Boolean.valueOf(frame.isShowing()));
				found.add(frame.getMenu());
				found.add(find(frame.getContentPane(), ToolboxPanel.class));
				JTree tree = find(frame.getContentPane(), JTree.class);
				found.add(tree);
				// Stores 0 when there is no tree, so the row check fails with its message rather
				// than a NullPointerException.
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
		// The data location is the folder workbench_Data under the fresh user.home.
		assertTrue("data location", new File(System.getProperty("user.home"), "workbench_Data").isDirectory());

		// open the sequence as a double-click in the project tree does: select it, launch the current objects
		final Object[] listed = new Object[1];
		Editor editor = poll(new Callable<Editor>() {
			public Editor call() {
				Workspace workspace = WorkbenchManager.getSharedInstance().getWorkspaceManager().getCurrentWorkspace();
				// Selects and launches only once; later rounds only check the current editor.
				if (listed[0] == null) {
					JTree tree = find(WorkbenchManager.getSharedInstance().getMainFrame().getContentPane(), JTree.class);
					for (int row = 0; row < tree.getRowCount(); row++) {
						tree.expandRow(row);
						Object node = tree.getPathForRow(row).getLastPathComponent();
						// Matched by id, because the tree's node holds the stored object, not this
						// one.
						if (node instanceof NavigatorNode && sequence.getId().equals(((NavigatorNode) node).getStructure().getId())) {
							listed[0] = ((NavigatorNode) node).getStructure();
							tree.setSelectionPath(tree.getPathForRow(row));
							for (Navigator navigator : workspace.getNavigators()) {
								// Launches through the navigator whose component contains this
								// tree.
								if (SwingUtilities.isDescendingFrom(tree, navigator.getComponent())) {
									navigator.launchCurrentObjects();
								}
							}
							break;
						}
					}
				}
				Editor current = workspace.getCurrentEditorArea() == null ? null : workspace.getCurrentEditorArea().getCurrentEditor();
				return current instanceof FreeSequenceEditor && sequence.getId().equals(current.getObject().getId()) ? current : null;
			}
		});
		assertNotNull("the project tree shows the saved sequence", listed[0]);
		assertNotNull("the sequence editor opens", editor);
		assertEquals("ATGGCCTGGTAAGCATTAGGC", ((Sequence) editor.getObject()).getString());
		assertTrue("the sequence editor shows", editor.getComponent().isShowing());
		// the editor area's state, as stored at exit, reopens the editor in the area of the next start, where
		// its object comes from the store with an undo limit of its own and gets the program's
		editor.getObject().setUndoLimit(WorkbenchManager.getSharedInstance().getUndoLimit() - 1);
		final List<Editor> reopened = new ArrayList<Editor>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				WorkbenchManager manager = WorkbenchManager.getSharedInstance();
				Workspace workspace = manager.getWorkspaceManager().getCurrentWorkspace();
				// A new editor area restored from the current area's user state stands in for the
				// area at the next start.
				WorkspaceEditor area = new WorkspaceEditor(manager, null, workspace);
				area.setUserState(workspace.getWorkspaceView().getEditorArea().getUserState());
				reopened.addAll(area.getEditorList());
			}
		});
		for (Editor back : reopened) {
			if (back instanceof FreeSequenceEditor && sequence.getId().equals(back.getObject().getId())) {
				assertEquals(WorkbenchManager.getSharedInstance().getUndoLimit(), back.getObject().getUndoManager().getLimit());
				return;
			}
		}
		throw new AssertionError("not reopened: " + reopened);
	}

	@Test
	public void saveKeepsTheViewCurrent() throws Exception {
		final WorkbenchManager manager = WorkbenchManager.getSharedInstance();
		final Sequence sequence = sequence("gene2", "");
		final JTree tree = onEventThread(new Callable<JTree>() {
			public JTree call() throws Exception {
				JTree tree = find(manager.getMainFrame().getContentPane(), JTree.class);
				((PersistenceContainer) root(tree).getStructure()).insertBefore(sequence, null, null);
				tree.expandRow(0);
				return tree;
			}
		});
		// the project tree lists the sequence and a row of it is selected; then the sequence is edited in its view
		assertTrue("listed", poll(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(root(tree).findChild(sequence.getId()) != null);
			}
		}));
		final Object[] listed = new Object[1];
		final Editor editor = onEventThread(new Callable<Editor>() {
			public Editor call() throws Exception {
				// Row 1 is the first child under the expanded root.
				tree.setSelectionRow(1);
				sequence.deleteSymbols(2, 5);
				// Kept so the check after Save can tell by identity that the tree listed the
				// children anew.
				listed[0] = root(tree).getChildren();
				return manager.getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { sequence }, new FreeSequenceEditor());
			}
		});
		perform(SaveAction.class);
		// the project tree lists the saved sequence anew: the view stays the current container, and Close tab on
		assertTrue("saved and listed anew", poll(new Callable<Boolean>() {
			public Boolean call() {
				// != compares identity: a different children list means the tree was re-listed.
				return Boolean.valueOf(!sequence.isDirty() && root(tree).getChildren() != listed[0]);
			}
		}));
		assertTrue("the view stays current", current(manager) == editor && action(CloseTabAction.class).isEnabled());
	}

	/** File > Save of a downloaded hit (a sequence in no folder, in the list the FASTA import leaves around it) asks where and saves it there. */
	@Test
	public void saveAsksWhereToSaveADownloadedHit() throws Exception {
		// Imported from FASTA, the hit is in no folder, so Save has to ask where to put it.
		final Sequence hit = (Sequence) WorkbenchFixture.imported(">hit1 a kinase\nATGGCCAAGCTT\n");
		onEventThread(new Callable<Editor>() {
			public Editor call() throws Exception {
				return WorkbenchManager.getSharedInstance().getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { hit }, new FreeSequenceEditor());
			}
		});
		perform(SaveAction.class);
		assertNotNull("asks where to save it", saveWhere());
		assertTrue("saved", poll(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(!hit.isDirty());
			}
		}));
		for (Iterator<?> stored = new FileSystemPersistenceModel(data).list(); stored.hasNext();) {
			Object back = stored.next();
			if (back instanceof Sequence && "hit1".equals(((Sequence) back).getName())) {
				assertEquals("ATGGCCAAGCTT", ((Sequence) back).getString());
				return;
			}
		}
		throw new AssertionError("the hit is not in the data location");
	}

	/** On a fresh home a sequence opened in its view undoes as many edits as Edit > Preferences shows, before any OK. */
	@Test
	public void theUndoLimitInForceIsTheOneThePreferenceShows() throws Exception {
		final WorkbenchManager manager = WorkbenchManager.getSharedInstance();
		final Sequence sequence = sequence("gene3", "");
		onEventThread(new Callable<Editor>() {
			public Editor call() throws Exception {
				return manager.getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { sequence }, new FreeSequenceEditor());
			}
		});
		// Read from the preference set as it stands, without pressing OK in the dialog.
		UndoPreference undo = (UndoPreference) manager.getPreferenceManager().getPreferenceSet(UndoPreference.class);
		assertEquals(undo.getUndoLimit(), sequence.getUndoManager().getLimit());
	}

	private static NavigatorNode root(JTree tree) {
		// Takes row 0 of the tree to be its root node.
		return (NavigatorNode) tree.getPathForRow(0).getLastPathComponent();
	}

	private static Object current(final WorkbenchManager manager) throws Exception {
		return onEventThread(new Callable<Object>() {
			public Object call() {
				return manager.getWorkspaceManager().getCurrentObjectsContainer();
			}
		});
	}
}
