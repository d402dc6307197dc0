/*
 * Starts the workbench and checks that each sequence-type editor's four popup action groups are
 * filled and hold only that editor's actions. It also checks that actions run through those groups
 * change the data in a way the object's own undo manager takes back. The first test opens an
 * alignment, a sequence and a read mapping on the Swing event thread and collects their canvas,
 * name, feature and selection groups in a fixed order, so index i belongs to editor i / 4 and
 * group i % 4. The second test opens a sequence list and drives its name group through perform.
 * The helpers match actions by simple class name and walk the drawing-node tree recursively.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.AbstractSequenceTypeFeatureAction;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.SequenceTypeNameAction;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ConflictResolutionMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterTools;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchFixture;
import com.zalvevio.plugins.editors.graphics.alignment.FreeAlignmentEditor;
import com.zalvevio.plugins.editors.graphics.alignment.NameLabel;
import com.zalvevio.plugins.editors.graphics.newsequence.FreeSequenceEditor;
import com.zalvevio.plugins.editors.graphics.sequencecluster.FreeAssemblyEditor;
import com.zalvevio.plugins.editors.graphics.sequencelist.FreeSequenceListEditor;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Starts the workbench, which registers the action groups and actions of its plugin list, and
 * opens a sequence, an alignment and a read mapping in their editors: each editor's popup groups
 * hold the actions of that editor and none of another's. The read mapping view names each row,
 * a feature removed from its reference comes back with the view's undo, and a right-click inside a
 * selection on a read counts as in the selection and is the view's selection for Copy. A list view's name popup sorts the list by name and
 * makes a member circular, each undone by the list's undo.
 */
public class EditorActionGroupsTest {

	/**
	 * Opens three editors, fills groups with four entries each, then runs the feature removal and
	 * the selection checks on the read-mapping editor found among them.
	 */
	@Test
	public void editorsFindTheirOwnGroups() throws Exception {
		// Comes first because WorkbenchManager.getSharedInstance below has to return a running
		// workbench whose editors and groups are registered.
		WorkbenchFixture.start();
		final Sequence sequence = WorkbenchFixture.sequence("s1", "");
		final ClcObject alignment = WorkbenchFixture.alignment("ACGT-ACGT", "ACGTTAC-T");
		// The reference and the two reads r1 and r2 are given as text rows; match 0 and match 1 of
		// the cluster are the reads checked at the name assertion.
		final AssemblySequenceCluster cluster = FactoryManager.getInstance().getSequenceClusterFactory().createSequenceCluster(
				"20\tfalse\tDNA\tref\tACGTACGTTTGACCAGTACG", new String[] { "S\tDNA\t1\t\t0,0,8M\tr1\tACGTACGT",
						"S\tDNA\t1\t\t6,0,8M\tr2\tGTTTGACC" });
		// The sort runs inside a no-undo block, so the single undo() near the end reaches the
		// feature removal and not this setup.
		cluster.startNoUndoBlock();
		cluster.sortMatchesAndInstallGlobalAlignmentAndConsensus(SequenceClusterTools.ALIGNMENT_START_COMPARATOR,
				ConflictResolutionMode.DEFAULT, true, NullActivity.INSTANCE);
		cluster.endNoUndoBlock();
		// The feature added to the reference is the one the removal action deletes and undo must
		// restore, which gives a feature count of 0 and then 1.
		final Feature gene = new Feature("g", new Region(2, 9), FeatureTypes.GENE);
		cluster.getMainSequence().addFeature(gene);
		// A list rather than a local variable, because the anonymous Runnable can't assign
		// captured variables and has to hand the editor out this way.
		final List<FreeAssemblyEditor> clusterEditor = new ArrayList<FreeAssemblyEditor>();
		final List<ActionGroup> groups = new ArrayList<ActionGroup>();
		// Paired by index with editors, and that order fixes the layout of groups: 0-3 are the
		// alignment's groups, 4-7 the sequence's and 8-11 the read mapping's.
		final ClcObject[] objects = { alignment, sequence, cluster };
		final Class<?>[] editors = { FreeAlignmentEditor.class, FreeSequenceEditor.class, FreeAssemblyEditor.class };
		// invokeAndWait blocks until run() ends on the event thread, so groups is complete before
		// the size check.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				WorkbenchManager manager = WorkbenchManager.getSharedInstance();
				for (int i = 0; i < objects.length; i++) {
					// The exact class comparison picks the wanted editor and skips any other
					// editor offered for the same object class.
					for (Editor sample : manager.getEditorManager().getSuitableEditors(new Class<?>[] { objects[i].getClass() })) {
						if (sample.getClass() == editors[i]) {
							// The cast expects every chosen editor to extend
							// AbstractSequenceTypeEditor; any other editor would throw
							// ClassCastException here.
							AbstractSequenceTypeEditor editor = (AbstractSequenceTypeEditor) manager.getWorkspaceManager()
									.getCurrentWorkspace().edit(new ClcObject[] { objects[i] }, sample);
							// The order canvas, name, feature, selection is what the later indices
							// rely on: for example groups.get(9) is 8 + 1, the read mapping's name
							// group.
							groups.add(editor.getCanvasActionGroup());
							groups.add(editor.getNameActionGroup());
							groups.add(editor.getFeatureActionGroup());
							groups.add(editor.getSelectionActionGroup());
							if (editor instanceof FreeAssemblyEditor) {
								clusterEditor.add((FreeAssemblyEditor) editor);
							}
						}
					}
				}
			}
		});
		// 12 is three editors times four groups; a lower count means an object's editor was not
		// among its suitable editors.
		assertTrue("three editors open", groups.size() == 12);
		for (ActionGroup group : groups) {
			assertNotNull(group);
			assertFalse("actions in " + group.getClassKey(), group.getContainedActionsDeep().isEmpty());
		}
		// By the index rule, 3, 2 and 1 are the alignment's selection, feature and name groups, 7
		// and 6 the sequence's selection and feature groups, and 9 and 10 the read mapping's name
		// and feature groups.
		assertTrue(holds(groups.get(3), "DeleteAlignmentSelectionAction"));
		assertTrue(holds(groups.get(2), "SelectAlignmentFeatureAction"));
		assertTrue(holds(groups.get(1), "RemoveAlignmentSequenceAction"));
		assertTrue(holds(groups.get(7), "DeleteSequenceSelectionAction"));
		assertTrue(holds(groups.get(6), "RemoveSequenceFeatureAction"));
		assertTrue(holds(groups.get(9), "OpenSequenceInNewViewAction"));
		assertTrue(holds(groups.get(10), "TransferClusterFeatureAction"));
		final Set<Object> named = new HashSet<Object>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Records the object behind every NameLabel in the read-mapping view, read on the
				// event thread like the rest of the view.
				collectNames(clusterEditor.get(0).getClusterView().getChildren(), named);
				// Group 10 is the read mapping's feature group; the removal action is given its
				// context by hand, which is the editor, the reference and a FeatureInfo for the
				// gene.
				for (ClcAction action : groups.get(10).getContainedActionsDeep()) {
					if (action.getClass().getSimpleName().equals("RemoveSequenceFeatureAction")) {
						((AbstractSequenceTypeFeatureAction) action).setContext(clusterEditor.get(0), cluster.getMainSequence(),
								new FeatureInfo(gene, gene.getRegion(), null, 0));
						action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
					}
				}
			}
		});
		// All three rows must carry a name label: the reference and both reads.
		assertTrue("the reference and each read are named", named.contains(cluster.getMainSequence())
				&& named.contains(cluster.getMatch(0).getSequence()) && named.contains(cluster.getMatch(1).getSequence()));
		assertTrue("feature removed", cluster.getMainSequence().getFeatures().isEmpty());
		// a selection on the read r2 (placed at column 6) is held in its own coordinates; the mouse gives mapping columns
		final AbstractSequenceTypeEditor mapping = clusterEditor.get(0);
		// Row 1 of the mapping's multi-indexer is the read whose selection is set next.
		final Sequence read = mapping.getMultiIndexer().getSequence(SequencePart.valueOf(1).locator());
		// The selection is set on the read itself, not through the view, to show that the view
		// still reports it as its own.
		read.getSelection().setRegion(new Region(2, 5));
		assertTrue("the read's selection is the view's, so Copy takes it", mapping.hasSelection());
		// Mouse columns 9..10 count as selected but 3..4 do not, although 3..4 lie numerically
		// inside 2..5; so the view shifts mapping columns by the read's placement before it
		// compares them with the read's own selection.
		assertTrue("r2".equals(read.getName()) && mapping.isInSelection(new MousePositionRange(null, SequencePart.valueOf(1), 9, 10)));
		assertFalse(mapping.isInSelection(new MousePositionRange(null, SequencePart.valueOf(1), 3, 4)));
		// The cluster's undo manager, not the editor's, is used, and the removal done through the
		// action has to be on it.
		cluster.getUndoManager().undo();
		assertTrue("the view's undo brings it back", cluster.getMainSequence().getFeatures().size() == 1);
		// Indices 4-7 are the sequence editor's groups; neither alignment-only nor
		// read-mapping-only actions may appear there.
		for (int i = 4; i < 8; i++) {
			assertFalse("no alignment action in " + groups.get(i).getClassKey(), holds(groups.get(i), "RemoveAllFeaturesFromAllSequencesAction"));
			assertFalse("no read mapping action in " + groups.get(i).getClassKey(), holds(groups.get(i), "TransferClusterFeatureAction"));
		}
		// Indices 0-3 are the alignment editor's groups; none of these three sequence-editor
		// actions may appear there.
		for (int i = 0; i < 4; i++) {
			assertFalse("no sequence action in " + groups.get(i).getClassKey(), holds(groups.get(i), "DeleteSequenceSelectionAction")
					|| holds(groups.get(i), "MakeSequenceCircularAction") || holds(groups.get(i), "RemoveAllSequenceFeaturesAction"));
		}
	}

	/**
	 * Circularity and sort order are both checked before and after the list's undo, all inside one
	 * event-thread block.
	 */
	@Test
	public void aListIsSortedAndAMemberMadeCircularWithTheListsUndo() throws Exception {
		WorkbenchFixture.start();
		// Three records in import order zeta, alpha, mid; that order is what the sort's undo must
		// bring back.
		final SequenceList list = (SequenceList) WorkbenchFixture.imported(">zeta\nACGTAC\n>alpha\nGGCCAA\n>mid\nTTAACC\n");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				AbstractSequenceTypeEditor editor = (AbstractSequenceTypeEditor) WorkbenchManager.getSharedInstance().getWorkspaceManager()
						.getCurrentWorkspace().edit(new ClcObject[] { list }, new FreeSequenceListEditor());
				// Index 1 is alpha; its linear flag goes from true to false and back to true with
				// one undo.
				perform(editor, list.getSequence(1), "MakeSequenceCircularAction");
				assertFalse("circular", list.getSequence(1).isLinear());
				list.getUndoManager().undo();
				assertTrue("the list's undo takes it back", list.getSequence(1).isLinear());
				// The sort is run with sequence 0 as context and reorders the whole list; "alpha
				// mid zeta" is the sorted order of the three names.
				perform(editor, list.getSequence(0), "SortSequenceListByNameAction");
				assertEquals("alpha mid zeta", names(list));
				list.getUndoManager().undo();
				assertEquals("zeta alpha mid", names(list));
			}
		});
	}

	/**
	 * Runs the first name-group action with the given simple class name after setting its editor
	 * and sequence context; if none matches, the AssertionError fails the test instead of letting
	 * it pass with nothing done.
	 */
	private static void perform(AbstractSequenceTypeEditor editor, Sequence sequence, String actionClass) {
		for (ClcAction action : editor.getNameActionGroup().getContainedActionsDeep()) {
			if (action.getClass().getSimpleName().equals(actionClass)) {
				((SequenceTypeNameAction) action).setContext(editor, sequence);
				action.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, null));
				return;
			}
		}
		throw new AssertionError("not in the name group: " + actionClass);
	}

	/**
	 * Reads exactly positions 0 to 2, so it fits only the three-member list above.
	 */
	private static String names(SequenceList list) {
		return list.getSequence(0).getName() + " " + list.getSequence(1).getName() + " " + list.getSequence(2).getName();
	}

	/**
	 * Depth-first over the whole node tree; the HashSet keeps one entry for an object named by
	 * several labels.
	 */
	private static void collectNames(List<ChildDrawingNode> nodes, Set<Object> named) {
		for (ChildDrawingNode node : nodes) {
			if (node instanceof NameLabel) {
				named.add(((NameLabel) node).getNamedObject());
			}
			collectNames(node.getChildren(), named);
		}
	}

	/**
	 * Matches by simple name only, so the package of the action class does not matter, and the
	 * search stops at the first hit.
	 */
	private static boolean holds(ActionGroup group, String actionClass) {
		for (ClcAction action : group.getContainedActionsDeep()) {
			if (action.getClass().getSimpleName().equals(actionClass)) {
				return true;
			}
		}
		return false;
	}
}
