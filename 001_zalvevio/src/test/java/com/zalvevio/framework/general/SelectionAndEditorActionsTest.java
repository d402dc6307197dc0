/*
 * Launches the full workbench over a fresh home directory, in which one sequence, gene1, is stored
 * before launch. The tests then drive the workbench through its actions and Swing components. Each
 * test opens sequences in views, presses or selects as a user would, and performs actions. It then
 * checks what becomes current, enabled, undone or written to disk. Every UI access goes through
 * onEventThread. Results that arrive later are awaited by loops that sleep between checks and give
 * up after a set count. Tests close the editors they open, and the main frame is disposed after
 * the last test.
 */
package com.zalvevio.framework.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.zalvevio.framework.general.WorkbenchFixture.action;
import static com.zalvevio.framework.general.WorkbenchFixture.find;
import static com.zalvevio.framework.general.WorkbenchFixture.onEventThread;
import static com.zalvevio.framework.general.WorkbenchFixture.perform;
import static com.zalvevio.framework.general.WorkbenchFixture.sequence;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.clc.search.actions.NcbiSearchAction;
import com.zalvevio.api.clc.search.actions.NcbiStructureSearchAction;
import com.zalvevio.api.clc.search.actions.SwissProtSearchAction;
import com.zalvevio.api.clc.search.ncbi.NcbiSearchObject;
import com.zalvevio.api.clc.search.ncbi.NcbiStructureSearchObject;
import com.zalvevio.api.clc.search.swissprot.SwissProtSearchObject;
import com.zalvevio.api.clc.persistence.filemodel.FileSystemPersistenceModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.actions.BackAction;
import com.zalvevio.plugins.actions.ForwardAction;
import com.zalvevio.plugins.actions.OpenAction;
import com.zalvevio.plugins.actions.OpenToolbarAction;
import com.zalvevio.plugins.actions.RedoAction;
import com.zalvevio.plugins.actions.SaveAction;
import com.zalvevio.plugins.actions.UndoAction;
import com.zalvevio.plugins.actions.export.ExportGraphicsAction;
import com.zalvevio.plugins.actions.viewactions.CloseTabAction;
import com.zalvevio.plugins.editors.SeqDbSearchResultEditor;
import com.zalvevio.plugins.editors.graphics.alignment.actions.OpenSequenceInNewViewAction;
import com.zalvevio.plugins.editors.graphics.newsequence.FreeSequenceEditor;
import com.zalvevio.plugins.editors.structural.SequenceAnnotationEditor;
import com.zalvevio.plugins.persistencemodelnavigator.NavigatorNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Started as the program starts (under Xvfb in the build): the menu actions follow the selection in
 * the project tree and the editor in front or pressed in, an edit in the sequence editor can be undone,
 * redone and saved, and a sequence stored in the project saves in place.
 */
public class SelectionAndEditorActionsTest {

	/**
	 * Holds the data directory of the fresh home. gene1 is stored there before launch, and the
	 * save tests read their results back from it.
	 */
	private static File data;

	@BeforeClass
	public static void start() throws Exception {
		data = WorkbenchFixture.freshHome();
		// Stores gene1 before launch, so the project tree can list it once the workbench starts.
		new FileSystemPersistenceModel(data).insertBefore(sequence("gene1", "a gene"), null, null);
		new WorkbenchManagerImpl().launch();
	}

	@AfterClass
	public static void stop() throws Exception {
		onEventThread(new Callable<Object>() {
			public Object call() {
				WorkbenchManager.getSharedInstance().getMainFrame().dispose();
				return null;
			}
		});
	}

	@Test
	public void selectingASequenceEnablesOpenAndTheEditorInFrontEnablesItsActions() throws Exception {
		Editor editor = selectAndOpen();
		assertTrue(editor.getObject() instanceof Sequence);
		// Besides being in front, the editor must be what the workspace reports as its current
		// objects container.
		assertSame("the editor in front is the current container", editor, onEventThread(new Callable<Object>() {
			public Object call() {
				return WorkbenchManager.getSharedInstance().getWorkspaceManager().getCurrentObjectsContainer();
			}
		}));
		assertTrue(enabled(CloseTabAction.class));
		assertTrue(enabled(ExportGraphicsAction.class));
	}

	@Test
	public void anEditIsUndoneRedoneAndSaved() throws Exception {
		final Sequence sequence = (Sequence) selectAndOpen().getObject();
		onEventThread(new Callable<Object>() {
			public Object call() {
				// deleteSymbols(2, 5) removes positions 2 to 4: ATGGCCTGGTAAGCATTAGGC loses GGC
				// and becomes ATCTGGTAAGCATTAGGC, going from 21 to 18 residues.
				sequence.deleteSymbols(2, 5);
				return null;
			}
		});
		assertEquals("ATCTGGTAAGCATTAGGC", sequence.getString());
		assertTrue("an edit enables Undo", enabled(UndoAction.class));
		assertTrue("and Save", enabled(SaveAction.class));

		perform(UndoAction.class);
		assertEquals("ATGGCCTGGTAAGCATTAGGC", sequence.getString());
		assertTrue(enabled(RedoAction.class));
		// The deletion was the only edit, so once it is undone nothing is left to undo.
		assertFalse(enabled(UndoAction.class));
		perform(RedoAction.class);
		assertEquals("ATCTGGTAAGCATTAGGC", sequence.getString());

		perform(SaveAction.class);
		// The dirty flag is checked every 250 ms, at most 40 times (10 seconds), before the
		// assertion decides.
		for (int wait = 0; wait < 40 && sequence.isDirty(); wait++) {
			Thread.sleep(250);
		}
		assertFalse("saved", sequence.isDirty());
		// A new model over the same directory reads the stored object back, so the check covers
		// the disk and not only the open object. Its first listed object is taken as the edited
		// sequence.
		Sequence back = (Sequence) new FileSystemPersistenceModel(data).list().next();
		assertEquals("the data location holds the edit", "ATCTGGTAAGCATTAGGC", back.getString());
	}

	@Test
	public void aPressInAViewMakesItCurrentAndARenameInTheAnnotationTableIsUndoneInOneStep() throws Exception {
		final Sequence sequence = sequence("gene3", "");
		// The sequence gets one gene feature, which the annotation table later shows as row 0.
		final Feature feature = new Feature("old", new Region(2, 9), FeatureTypes.GENE);
		sequence.addFeature(feature);
		final Editor[] views = onEventThread(new Callable<Editor[]>() {
			public Editor[] call() {
				ClcObject[] objects = { sequence };
				return new Editor[] { WorkbenchManager.getSharedInstance().getWorkspaceManager().getCurrentWorkspace().edit(objects, new FreeSequenceEditor()),
						WorkbenchManager.getSharedInstance().getWorkspaceManager().getCurrentWorkspace().edit(objects, new SequenceAnnotationEditor()) };
			}
		});
		// The table is looked up before the presses, so the second press goes straight to the
		// annotation view's table.
		final JTable table = find(views[1].getComponent(), JTable.class);
		// Each press must make the view pressed in the current editor: first the graphical view,
		// then the view holding the table.
		press(views[0].getComponent());
		assertSame("the view pressed in is the current editor", views[0], currentEditor());
		press(table);
		assertSame(views[1], currentEditor());
		assertSame("and the current container", views[1], onEventThread(new Callable<Object>() {
			public Object call() {
				return WorkbenchManager.getSharedInstance().getWorkspaceManager().getCurrentObjectsContainer();
			}
		}));
		onEventThread(new Callable<Object>() {
			public Object call() {
				// Starts an edit of cell 0, 0, types new and stops the edit, which commits the
				// name through the table.
				table.editCellAt(0, 0);
				((JTextField) table.getEditorComponent()).setText("new");
				return Boolean.valueOf(table.getCellEditor().stopCellEditing());
			}
		});
		assertEquals("new", sequence.getFeatures().get(0).getName());
		perform(UndoAction.class);
		// After one Undo the feature count is still 1 and the name is back to old, so the rename
		// was recorded as a single step.
		assertEquals("one Undo takes back the rename", 1, sequence.getFeatures().size());
		assertEquals("old", sequence.getFeatures().get(0).getName());
		close(sequence);
	}

	@Test
	public void openInNewViewOfAnOpenSequenceShowsASecondViewInASplitBelow() throws Exception {
		final Sequence sequence = sequence("gene7", "");
		final Editor view = onEventThread(new Callable<Editor>() {
			public Editor call() {
				// Opened without naming an editor, so the default view is used. The cast below
				// requires that view to be a SequenceTypeEditor.
				Editor open = WorkbenchManager.getSharedInstance().getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { sequence });
				OpenSequenceInNewViewAction action = (OpenSequenceInNewViewAction) action(OpenSequenceInNewViewAction.class);
				action.setContext((SequenceTypeEditor) open, sequence);
				// Runs the action directly on the event thread, with a new menu item as the event
				// source.
				action.actionPerformed(new ActionEvent(new JMenuItem(), ActionEvent.ACTION_PERFORMED, ""));
				return open;
			}
		});
		EditorArea root = WorkbenchManager.getSharedInstance().getWorkspaceManager().getCurrentWorkspace().getWorkspaceView().getEditorArea();
		Editor[] views = root.getEditorsForObject(sequence).toArray(new Editor[0]);
		assertEquals("a second view", 2, views.length);
		// The ternary picks whichever of the two views is not the original, since the order from
		// getEditorsForObject is not relied on. That view's area must be the second area of the
		// split that holds the original view.
		assertEquals("in the split below", root.getAreaForEditor(view).getParentArea().getArea2(), root.getAreaForEditor(views[0] == view ? views[1] : views[0]));
		close(sequence);
	}

	@Test
	public void backAndForwardStepThroughTheEditorsBroughtToTheFront() throws Exception {
		final Sequence first = sequence("gene5", ""), second = sequence("gene6", "");
		final Editor[] views = onEventThread(new Callable<Editor[]>() {
			public Editor[] call() {
				return new Editor[] { WorkbenchManager.getSharedInstance().getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { first }, new FreeSequenceEditor()),
						WorkbenchManager.getSharedInstance().getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { second }, new FreeSequenceEditor()) };
			}
		});
		// Pressing first, then second, brings the views to the front in that order, leaving the
		// second in front.
		press(views[0].getComponent());
		press(views[1].getComponent());
		// Back returns to the first view. Forward then leads to the second, and with no later step
		// it becomes disabled.
		perform(BackAction.class);
		assertSame(views[0], currentEditor());
		assertTrue("the step back is no new step", enabled(ForwardAction.class));
		perform(ForwardAction.class);
		assertSame(views[1], currentEditor());
		assertFalse("nothing left to go forward to", enabled(ForwardAction.class));
		close(first);
		close(second);
	}

	@Test
	public void aSequenceStoredInTheProjectIsCleanAndSavesInPlace() throws Exception {
		// as FASTA and EMBL import read it: the one sequence of a list
		final Sequence sequence = sequence("gene4", "");
		onEventThread(new Callable<Object>() {
			public Object call() throws Exception {
				// Inserts the sequence into the structure behind the tree's top row, which the
				// cast requires to be a PersistenceContainer.
				JTree tree = find(WorkbenchManager.getSharedInstance().getMainFrame().getContentPane(), JTree.class);
				((PersistenceContainer) ((NavigatorNode) tree.getPathForRow(0).getLastPathComponent()).getStructure()).insertBefore(sequence, null, null);
				return null;
			}
		});
		// Storing the sequence must leave it clean. The deletion below makes it dirty again, so
		// Save has something to act on.
		assertFalse("clean once stored", sequence.isDirty());
		Editor editor = onEventThread(new Callable<Editor>() {
			public Editor call() {
				// Makes the same deletion as the other save test, so gene4 is expected to read
				// ATCTGGTAAGCATTAGGC on disk.
				sequence.deleteSymbols(2, 5);
				return WorkbenchManager.getSharedInstance().getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { sequence }, new FreeSequenceEditor());
			}
		});
		// The press makes the new view current, since Save is performed right after.
		press(editor.getComponent());
		perform(SaveAction.class);
		for (int wait = 0; wait < 40 && sequence.isDirty(); wait++) {
			Thread.sleep(250);
		}
		assertFalse("saved", sequence.isDirty());
		// Scans all stored objects for gene4. Reaching the end without finding it fails with "not
		// stored".
		for (java.util.Iterator<?> it = new FileSystemPersistenceModel(data).list(); it.hasNext();) {
			Object back = it.next();
			if (back instanceof Sequence && "gene4".equals(((Sequence) back).getName())) {
				assertEquals("the data location holds the edit", "ATCTGGTAAGCATTAGGC", ((Sequence) back).getString());
				close(sequence);
				return;
			}
		}
		throw new AssertionError("not stored");
	}

	@Test
	public void eachSearchOfTheSearchMenuOpensANewSearchOfItsKindInTheSearchEditor() throws Exception {
		// Each row pairs a search action with the exact class that the object of its new search
		// must have.
		Class<?>[][] searches = { { NcbiSearchAction.class, NcbiSearchObject.class },
				{ NcbiStructureSearchAction.class, NcbiStructureSearchObject.class },
				{ SwissProtSearchAction.class, SwissProtSearchObject.class } };
		for (Class<?>[] search : searches) {
			@SuppressWarnings("unchecked")
			Class<? extends ClcAction> type = (Class<? extends ClcAction>) search[0];
			// The instance that action returns must be among the actions of the search menu's top
			// group.
			assertTrue(StaticActionGroupDefinitions.SEARCH_TOP_GROUP.getContainedActions().contains(action(type)));
			perform(type);
			Editor editor = null;
			// The current editor is polled every 250 ms, up to 20 times (5 seconds), until it is a
			// SeqDbSearchResultEditor.
			for (int wait = 0; wait < 20 && !(editor instanceof SeqDbSearchResultEditor); wait++) {
				Thread.sleep(250);
				editor = currentEditor();
			}
			assertTrue("the search editor opens, not " + editor, editor instanceof SeqDbSearchResultEditor);
			assertSame(search[1], editor.getObject().getClass());
			// Closing the search before the next row keeps it from being taken as the next
			// action's result in the poll.
			close(editor.getObject());
		}
	}

	private static Editor currentEditor() throws Exception {
		return onEventThread(new Callable<Editor>() {
			public Editor call() {
				return WorkbenchManager.getSharedInstance().getEditorManager().getCurrentEditor();
			}
		});
	}

	private static void close(final ClcObject object) throws Exception {
		onEventThread(new Callable<Object>() {
			public Object call() {
				// Closes every editor open on the object, so later tests start without its views.
				WorkbenchManager.getSharedInstance().getWorkspaceManager().closeEditorsForObject(object);
				return null;
			}
		});
	}

	/** A mouse press on the component, as the event queue hands it out. */
	private static void press(final Component component) throws Exception {
		onEventThread(new Callable<Object>() {
			public Object call() {
				// The press has no modifiers, lies at 1, 1, has a click count of 1 and is no popup
				// trigger. It goes straight to the component's dispatchEvent.
				component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false));
				return null;
			}
		});
	}

	/** Selects the sequence in the project tree and opens it as File > Open does; returns the editor in front. */
	private static Editor selectAndOpen() throws Exception {
		// as a user clicks the sequence in the project tree (again, while the tree is still being filled)
		for (int wait = 0; wait == 0 || wait < 60 && !enabled(OpenToolbarAction.class); wait++) {
			// Each pass reselects gene1 on the event thread, then sleeps 250 ms. The enclosing
			// loop runs at least once and repeats up to 60 times, until the toolbar Open is
			// enabled.
			onEventThread(new Callable<Object>() {
				public Object call() {
					JTree tree = find(WorkbenchManager.getSharedInstance().getMainFrame().getContentPane(), JTree.class);
					// Clearing first lets the selection change again even when gene1 was already
					// selected.
					tree.clearSelection();
					for (int row = 0; row < tree.getRowCount(); row++) {
						// Expanding each row during the walk makes getRowCount grow, so the
						// children of expanded nodes are visited in the same pass.
						tree.expandRow(row);
						Object node = tree.getPathForRow(row).getLastPathComponent();
						if (node instanceof NavigatorNode && ((NavigatorNode) node).getStructure() instanceof Sequence
								&& "gene1".equals(((Sequence) ((NavigatorNode) node).getStructure()).getName())) {
							tree.setSelectionPath(tree.getPathForRow(row));
						}
					}
					return null;
				}
			});
			Thread.sleep(250);
		}
		assertTrue("a selected sequence enables Open", enabled(OpenAction.class));
		assertTrue("and the toolbar Open", enabled(OpenToolbarAction.class));
		perform(OpenAction.class);
		Editor editor = null;
		// Waits up to 60 half-second steps for gene1's editor to be in front. After that it
		// returns the last current editor, which can be null or another object's editor.
		for (int wait = 0; wait < 60 && (editor == null || !"gene1".equals(editor.getObject().getName())); wait++) {
			Thread.sleep(500);
			editor = currentEditor();
		}
		return editor;
	}

	/**
	 * Reads the enabled state of the action instance that action returns, on the event thread.
	 */
	private static boolean enabled(final Class<? extends ClcAction> type) throws Exception {
		return onEventThread(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(action(type).isEnabled());
			}
		}).booleanValue();
	}
}
