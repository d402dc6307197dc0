/*
 * Holds a phylogenetic tree under one root node and keeps a flat array of its nodes, indexed by
 * depth-first ids and rebuilt lazily after structural changes. When ids are rebuilt, a permutation
 * from old to new positions is applied to array annotations and to the selection, then announced
 * to listeners. Nested counters for dragging, attended events and disabled undo decide whether
 * edits go straight to the undo stack or gather into one compound edit, and whether events fire at
 * once or wait in one compound event. Each start call must be paired with its end call so the
 * counters return to zero.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.tree;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.math.permutation.PermutationTools;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;
import com.zalvevio.api.free.datatypes.OldDirtySettableEdit;
import com.zalvevio.api.free.datatypes.bioinformatics.annotation.ArrayAnnotationData;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.tree.PhyloTreeValue;
import com.zalvevio.data.bioinformatics.tree.PhyloTreeWithNodesValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * <B>PhyloTree</B> consists of a tree graph structure consisting of <B>PhyloNode</B>'s.
 * A <B>PhyloListener</B> is notified when events in the phylogenetic tree occurs.
 * <B>PhyloTree</B> contains methods for firering events in order to notify listeners, e.g.
 * when dragging occurs.
 *
 */
public final class PhyloTree extends AbstractClcObject implements Replaceable {

	static final long serialVersionUID = 7160296782135285091L;
	private PhyloNode root = null;
	/**
	 * A value of -1 marks the ids and the nodes array as stale; validateIds rebuilds both on the
	 * next access.
	 */
	private transient int numberOfNodes = -1;
	private transient List<PhyloListener> listeners = new ArrayList<PhyloListener>();
	/**
	 * Indexed by node id in preorder, so the root sits at index 0.
	 */
	private transient PhyloNode[] nodes = new PhyloNode[0];
	private transient int draggingLevel = 0;
	private transient int attendEventLevel = 0;
	private transient int undoDisabledLevel = 0;
	/**
	 * Gathers edits while dragging or attending, and is posted only once both levels are back to
	 * zero.
	 */
	private transient SpecialCompoundEdit compoundEdit = null;
	/**
	 * Holds events fired while attending, so they can be released together when the outermost
	 * attended block ends.
	 */
	private transient PhyloCompoundEvent compoundEvent = null;
	/**
	 * Keeps the first non-null name given since the last compound edit was posted, and that name
	 * labels the compound edit.
	 */
	private transient String editName;
	private transient PhyloSelection selection;

	private static final String[] strings;
	private static final String[] setRootStrings;
	private static final String[] compoundEditStrings;

	/**
	 * The annotations are added with undo disabled so that constructing a tree records no edits,
	 * and the dirty flag is then cleared so a new tree starts clean.
	 */
	public PhyloTree() {
		startNoUndoBlock();
		addAnnotation(strings[0], new ArrayAnnotationData(this, 0));
		addAnnotation(strings[1], new ArrayAnnotationData(this, 0));
		endNoUndoBlock();
		setDirty(false);
	}

	public PhyloNode getRoot() {
		return this.root;
	}

	/**
	 * Sets the root node for the tree
	 *
	 * @param node Root tree node
	 */
	public void setRoot(PhyloNode node) {
		// setRootLocal runs first so the undo entry captures the previous root; node must be
		// non-null, since its parent and tree are set next.
		setRootLocal(node);
		setDirty(true);
		node.setParent(null);
		node.setTree(this);
		// This only marks the ids stale, and renumbering waits for the next getNode, getNodeCount
		// or validateIds call.
		invalidateIds();
	}

	private void setRootLocal(PhyloNode root) {
		postEdit(new SetRootUndo(this.root));
		this.root = root;
	}

	public void invalidateIds() {
		numberOfNodes = -1;
	}

	public void validateIds() {
		if (numberOfNodes != -1) {
			return;
		}

		// The previous array is kept so each old position can be mapped to its new id.
		PhyloNode[] oldNodes = nodes;

		numberOfNodes = 0;
		// For a null root setAllIds returns 0, which leaves an empty array.
		numberOfNodes = setAllIds(root, 0);

		nodes = new PhyloNode[numberOfNodes];

		validateDown(root);

		// Maps each old node position to its new id, or -1 if the node is gone
		int[] conversion = new int[oldNodes.length];

		// The identity check catches removed nodes, which keep their old id. Example: old array
		// [A,B,C] with B removed renumbers A to 0 and C to 1, giving the conversion [0,-1,1].
		for (int i = 0; i < oldNodes.length; i++) {
			int id = oldNodes[i].getId();
			if (id != -1 && nodes[id] == oldNodes[i]) {
				conversion[i] = id;
			} else {
				conversion[i] = -1;
			}
		}

		Permutation permutation = PermutationTools.getPermutation(conversion,
				numberOfNodes);
		Iterator valueIterator = getAnnotationValueIterator();

		while (valueIterator.hasNext()) {
			Object value = valueIterator.next();
			if (value instanceof ArrayAnnotationData) {
				ArrayAnnotationData annoData = (ArrayAnnotationData) value;
				annoData.permute(permutation);
			}
		}

		if (selection != null) {
			selection.rearrangeNodes(permutation);
		}

		// This goes through firePhyloEvent, so inside an attended block the event is batched
		// rather than delivered.
		firePhyloEvent(new PhyloChangedEvent(permutation));
	}

	/**
	 * Numbers the subtree in preorder starting at id and returns the next free id. Example: a root
	 * with two leaf children gets 0, the children get 1 and 2, and 3 is returned, which is the
	 * node count when called on the root with 0.
	 */
	private int setAllIds(PhyloNode node, int id) {
		if (node == null) {
			return 0;
		}
		node.setId(id);
		id++;
		for (Iterator i = node.getChildIterator(); i.hasNext();) {
			PhyloNode child = (PhyloNode) i.next();
			id = setAllIds(child, id);
		}
		return id;
	}

	private void validateDown(PhyloNode node) {
		if (node == null) {
			return;
		}
		// Relies on ids set by setAllIds; the loop has an empty body and recurses into each child
		// from its update clause.
		nodes[node.getId()] = node;
		for (Iterator i = node.getChildIterator(); i.hasNext(); validateDown((PhyloNode) i
				.next()))
			;
	}

	/**
	 * Get Node at the specified index
	 *
	 * @param i The index to get the node at
	 *
	 * @return <b>PhyloNode</b> at the specified index
	 */
	public PhyloNode getNode(int i) {
		// i must lie between 0 and the node count minus one, or the array access throws.
		validateIds();
		return nodes[i];
	}

	/**
	 * Get the number of nodes in the tree
	 *
	 * @return Number of nodes
	 */
	public int getNodeCount() {
		validateIds();
		return numberOfNodes;
	}

	/**
	 * Add a phyloListener
	 *
	 * @param phyloListener The listener to add
	 */
	public void addListener(PhyloListener phyloListener) {
		// The listener is also registered with the selection, which creates the selection if it
		// does not exist yet.
		listeners.add(phyloListener);
		getSelection().addListener(phyloListener);
	}

	/**
	 * Remove a phyloListener
	 *
	 * @param phyloListener The listener to remove
	 */
	public void removeListener(PhyloListener phyloListener) {
		listeners.remove(phyloListener);
		getSelection().removeListener(phyloListener);
	}

	private boolean isUndoDisabled() {
		return undoDisabledLevel > 0;
	}

	public void undoDisabledStart() {
		undoDisabledLevel++;
	}

	public void undoDisabledEnd() {
		undoDisabledLevel--;
	}

	public boolean isDragging() {
		return draggingLevel > 0;
	}

	/**
	 * Only the outermost start fires the drag-started event, because the level is raised after the
	 * check.
	 */
	public void draggingStart(String s) {
		startUndoAndEventBlock(s);
		setEditNameIfApplicable(s);
		if (!isDragging()) {
			firePhyloEvent(new PhyloDragStartedEvent());
		}
		draggingLevel++;
	}

	public void draggingEnd() {
		// The level is lowered first, so the outermost end sees zero, posts the gathered edit and
		// fires the drag-finished event before the block opened in draggingStart is closed.
		draggingLevel--;
		postCompoundEditIfApplicable();
		if (!isDragging()) {
			firePhyloEvent(new PhyloDragFinishedEvent());
		}
		endUndoAndEventBlock();
	}

	/**
	 * Posting waits until neither dragging nor attending; super.postEdit bypasses this class's
	 * override, which would otherwise gather the compound edit into itself.
	 */
	private void postCompoundEditIfApplicable() {
		if (isDragging()) {
			return;
		}
		if (isAttending()) {
			return;
		}
		if (compoundEdit != null) {
			compoundEdit.end();
			super.postEdit(compoundEdit);
			compoundEdit = null;
		}
		editName = null;
	}

	private boolean isAttending() {
		return attendEventLevel > 0;
	}

	public void attendEventStart(String s) {
		setEditNameIfApplicable(s);
		attendEventLevel++;
	}

	public void attendEventEnd() {
		// Ids are validated while the level is still 1, so the change event from validateIds joins
		// the compound event instead of being fired on its own.
		if (attendEventLevel == 1) {
			validateIds();
		}
		attendEventLevel--;
		postCompoundEditIfApplicable();
		if (isAttending()) {
			return;
		}
		if (compoundEvent == null) {
			return;
		}
		// Batched events are delivered with newEvent set to true.
		firePhyloEvent(compoundEvent, true);
		compoundEvent = null;
	}

	/**
	 * The first name wins, so nested blocks keep the outer block's name.
	 */
	private void setEditNameIfApplicable(String s) {
		if (editName != null) {
			return;
		} else {
			editName = s;
			return;
		}
	}

	@Override
	public void postEdit(UndoableEdit undoableEdit) {
		// While undo is disabled, edits are dropped entirely rather than deferred.
		if (isUndoDisabled()) {
			return;
		}
		if (!isAttending() && !isDragging()) {
			super.postEdit(undoableEdit);
			return;
		}
		// While attending or dragging, edits are collected into one compound edit
		if (compoundEdit == null) {
			compoundEdit = new SpecialCompoundEdit(editName);
		}
		compoundEdit.addEdit(undoableEdit);
	}

	/**
	 * Fire a change event with the specified phyloEvent
	 *
	 * @param event The event to fire
	 *
	 */
	public void firePhyloEvent(PhyloEvent event) {
		firePhyloEvent(event, false);
	}

	/**
	 * newEvent is passed through to listeners; the public overload passes false, and events
	 * unpacked from a batch pass true.
	 */
	private void firePhyloEvent(PhyloEvent event, boolean newEvent) {
		if (isAttending()) {
			if (compoundEvent == null) {
				compoundEvent = new PhyloCompoundEvent();
			}
			compoundEvent.addEvent(event);
			return;
		}

		// A compound event is unpacked and each child is fired in turn, followed by a single
		// PhyloChangeFinishedEvent when any child was a PhyloChangedEvent.
		if (event instanceof PhyloCompoundEvent) {
			boolean changed = false;
			for (Iterator iterator = ((PhyloCompoundEvent) event).getEventList().iterator(); iterator
					.hasNext();) {
				PhyloEvent eventToFire = (PhyloEvent) iterator.next();
				firePhyloEvent(eventToFire, true);
				if (eventToFire instanceof PhyloChangedEvent) {
					changed = true;
				}
			}
			if (changed) {
				firePhyloEvent(new PhyloChangeFinishedEvent());
			}
			return;
		}

		for (PhyloListener listener : listeners) {
			listener.eventOccurred(event, newEvent);
		}
	}

	/**
	 * Get the phyloSelection for the tree
	 *
	 * @return The PhyloSelection
	 */
	public PhyloSelection getSelection() {
		// The selection is transient, so it is created on demand, including after deserialization.
		if (selection == null) {
			selection = new PhyloSelection(this);
		}
		return selection;
	}

	@Override
	public String toString() {
		return PhyloTools.getNewickString(this);
	}

	private void readObject(ObjectInputStream ois) throws IOException,
			ClassNotFoundException {
		ois.defaultReadObject();
		// Transient fields are not read back, so the parent links, the listener list, the ids and
		// the node array are rebuilt from root.
		recalculateStateFromOldPersistedForm();
	}

	private void recalculateStateFromOldPersistedForm() {
		root.setTree(this);
		root.setParents(null);
		listeners = new ArrayList<PhyloListener>();
		numberOfNodes = setAllIds(root, 0);
		nodes = new PhyloNode[numberOfNodes];
		validateDown(root);
	}

	@Override
	public String getClassKey() {
		return strings[2];
	}

	@Override
	protected ClcObject createObjectInner() {
		PhyloTree result = new PhyloTree();
		super.copyFields(result);
		// The root is copied deeply into the new tree; the copy reuses the current count and fills
		// its array with validateDown, which places each copied node at its id.
		result.root = new PhyloNode(root, result, null);
		result.numberOfNodes = numberOfNodes;
		result.nodes = new PhyloNode[numberOfNodes];
		result.validateDown(result.root);
		return result;
	}

	@Override
	@Deprecated
	public Object writeReplace() throws ObjectStreamException {
		// Flattens the tree into per-index arrays of names, branch lengths and parent indices;
		// index 0 is the root, so its parent entry stays 0.
		PhyloTreeWithNodesValue result = new PhyloTreeWithNodesValue();
		super.writeReplaceClcObject(result);
		result.seqNames = new String[nodes.length];
		result.branchLengths = new double[nodes.length];
		result.parentNodeIndex = new int[nodes.length];
		for (int i = 0; i < nodes.length; i++) {
			result.seqNames[i] = nodes[i].getSeqName();
			result.branchLengths[i] = nodes[i].getBranchLength();
			if (i > 0)
				result.parentNodeIndex[i] = nodes[i].getParent().getId();
		}
		return result;
	}

	@Deprecated
	public void restoreState(Object value) {
		if (value instanceof PhyloTreeValue) {
			PhyloTreeValue v2 = (PhyloTreeValue) value;
			super.restoreStateClcObject(v2);
			// The nested legacy form is converted from its old node type, then relinked and
			// renumbered like a deserialized tree.
			root = new PhyloNode((OldPhyloNode) v2.root);
			root.setTree(this);
			root.setParents(null);
			numberOfNodes = setAllIds(root, 0);
			nodes = new PhyloNode[numberOfNodes];
			validateDown(root);
		} else if (value instanceof PhyloTreeWithNodesValue) {
			PhyloTreeWithNodesValue v2 = (PhyloTreeWithNodesValue) value;
			super.restoreStateClcObject(v2);
			numberOfNodes = v2.seqNames.length;
			nodes = new PhyloNode[numberOfNodes];

			// Each parent index must be lower than the child's index, as preorder numbering gives.
			// For i = 0, nodes[0] is still null, so the root is built with a null parent.
			for (int i = 0; i < nodes.length; i++) {
				nodes[i] = new PhyloNode(this, i, v2.seqNames[i],
						v2.branchLengths[i], nodes[v2.parentNodeIndex[i]]);
			}

			root = nodes[0];
		}
		listeners = new ArrayList<PhyloListener>();
	}

	/**
	 * Undo swaps the current root with the stored one, so the edit keeps the other root for the
	 * next swap.
	 */
	private class SetRootUndo extends ClcUndoableEdit {
		private static final long serialVersionUID = -8146893286740626261L;
		private PhyloNode oldRoot;

		public SetRootUndo(PhyloNode oldRoot) {
			super(PhyloTree.this);
			this.oldRoot = oldRoot;
		}

		@Override
		public String getUndoPresentationName() {
			return setRootStrings[0];
		}

		@Override
		public String getRedoPresentationName() {
			return setRootStrings[1];
		}

		@Override
		protected void performUndo() {
			PhyloNode tmp = getRoot();
			// Disabling undo stops setRootLocal from posting a new SetRootUndo while this one is
			// being undone.
			undoDisabledStart();
			setRootLocal(oldRoot);
			undoDisabledEnd();
			oldRoot = tmp;
		}

		@Override
		protected void performRedo() {
			undo();
		}

		@Override
		protected Permissions getPermissionsForRedo() {
			return Permissions.TREE_CHANGE_TOPOLOGY;
		}

		@Override
		protected Permissions getPermissionsForUndo() {
			return Permissions.TREE_CHANGE_TOPOLOGY;
		}

	}

	/**
	 * Remembers the dirty flag at creation so undo and redo can restore it.
	 */
	public class SpecialCompoundEdit extends CompoundEdit implements
			OldDirtySettableEdit {

		private static final long serialVersionUID = -4409016519578559109L;
		private String name;
		private boolean oldDirty;

		public SpecialCompoundEdit(String name) {
			this.name = name;
			this.oldDirty = isDirty();
		}

		@Override
		public void setOldDirty(boolean oldDirty) {
			this.oldDirty = oldDirty;
		}

		@Override
		public String getUndoPresentationName() {
			return compoundEditStrings[1] + name;
		}

		@Override
		public String getRedoPresentationName() {
			return compoundEditStrings[0] + name;
		}

		/**
		 * Tries to merge the given edit into each of the contained edits in turn.
		 * If none of them absorbs it, the edit is added to this compound edit.
		 *
		 * @param anEdit The edit to add
		 *
		 * @return Flag specifying if we added the edit
		 */
		@Override
		public boolean addEdit(UndoableEdit anEdit) {

		    // The first contained edit that absorbs the new edit takes it, and only otherwise is
		    // it appended.
		    for(UndoableEdit edit : edits)
			{
				if(edit.addEdit(anEdit))
				{
					return true;
				}
			}
			return super.addEdit(anEdit);
		}

		@Override
		public void undo() {
			// Undoing inside an attended block batches every event from the contained edits and
			// validates ids once. Example: created while clean, the edits make the tree dirty;
			// undo then restores false and stores true, and a later redo from clean sets the tree
			// dirty and stores false.
			boolean wasDirty = isDirty();
			attendEventStart(null);
			super.undo();
			attendEventEnd();
			if (!wasDirty) {
				setDirty(true);
			} else {
				setDirty(oldDirty);
			}
			oldDirty = wasDirty;
		}

		@Override
		public void redo() {
			// Mirrors undo: a clean tree becomes dirty, otherwise the stored flag is restored, and
			// the flag from before the redo is kept for the next undo.
			boolean wasDirty = isDirty();
			attendEventStart(null);
			super.redo();
			attendEventEnd();
			if (!wasDirty) {
				setDirty(true);
			} else {
				setDirty(oldDirty);
			}
			oldDirty = wasDirty;
		}

	}

	/**
	 * Each character is XORed with the key character at the same position, with the key repeating,
	 * and the result is interned.
	 */
	private static String decode(String encoded, char[] key) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}

	static {
		// Fills the three string tables used for the annotation keys, the class key and the undo
		// presentation names.
		char[] treeKey = { 64, 47, 29, 115, 67 };
		String as[] = new String[3];
		as[0] = decode("", treeKey);
		as[1] = decode("", treeKey);
		as[2] = decode("", treeKey);
		strings = as;

		char[] setRootKey = { 44, 95, 7, 120, 44 };
		setRootStrings = new String[2];
		setRootStrings[0] = decode("", setRootKey);
		setRootStrings[1] = decode("", setRootKey);

		char[] compoundEditKey = { 1, 51, 122, 107, 83 };
		compoundEditStrings = new String[2];
		compoundEditStrings[0] = decode("", compoundEditKey);
		compoundEditStrings[1] = decode("", compoundEditKey);
	}
}
