package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A node of the tree that describes a three-dimensional structure.
 *
 * The type of a node is one of: 0 heterogen, 1 bond, 2 atom, 3 residue, 4 subunit, 5 molecule,
 * 6 active site, 7 disulfide bond, 8 cis peptide, 9 linkage. The children of a node are kept by id
 * and, split up, by type.
 */
public abstract class StructureNode implements Verifiable, Serializable {

	private static final long serialVersionUID = 1L;

	/** The number of node types. */
	static final int TYPE_COUNT = 10;

	public static int mode;

	public static int flag;

	public static int flowFlag;

	public static int guardCounter;

	protected StructureNode parent;

	/** The children by id. */
	protected HashMap children;

	/** The children by type, each a map by id. */
	protected HashMap[] childrenByType;

	protected int type;

	protected String id;

	protected String description;

	protected NodeAppearance app;

	protected ArrayList nodesWithAppearance;

	public StructureNode() {
	}

	public StructureNode(StructureNode parent, String id, int type) {
		this.parent = parent;
		this.id = id;
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public StructureNode getParent() {
		return parent;
	}

	public void setParent(StructureNode parent) {
		this.parent = parent;
	}

	/**
	 * @return the nearest node of the given type above this one, or null
	 */
	public StructureNode getParent(int type) {
		StructureNode node = parent;
		// The search starts at the parent, so this node never matches itself, even when its type
		// fits.
		while (node != null && node.getType() != type) {
			node = node.getParent();
		}
		return node;
	}

	/**
	 * @return the sequence number of the node, or -1 when it has none
	 */
	public int getSeqNum() {
		return -1;
	}

	/**
	 * Adds a child. A node that refers to other nodes (a {@link PseudoParent}) does not become their
	 * parent.
	 *
	 * @throws InvalidStructureTreeException if the child is missing or its id is taken by another node
	 */
	public void addChild(StructureNode child) throws InvalidStructureTreeException {
		// A node may not be its own child; the recursive searches would never end.
		if (child == null || child == this) {
			throw new InvalidStructureTreeException("" + id);
		}
		if (children == null) {
			children = new HashMap();
		}
		if (childrenByType == null) {
			childrenByType = initializeChildrenByType();
		}
		// Adding the same node again refiles it. A different node with that id fails, because
		// children is keyed by id alone, across all types.
		Object present = children.get(child.getId());
		if (present != null && present != child) {
			throw new InvalidStructureTreeException("" + id + "" + child.getId());
		}
		putChild(child);
		// A PseudoParent only refers to the child, which stays under its owner.
		if (!(this instanceof PseudoParent)) {
			child.setParent(this);
		}
	}

	/** Files the child by id and by type, leaving its parent as it is. */
	void putChild(StructureNode child) {
		if (children == null) {
			children = new HashMap();
		}
		if (childrenByType == null) {
			childrenByType = initializeChildrenByType();
		}
		children.put(child.getId(), child);
		// The type indexes the array, so it must lie from 0 to 9.
		childrenByType[child.getType()].put(child.getId(), child);
	}

	/**
	 * @return the child with the given id, or null
	 */
	public StructureNode getChild(String childId) {
		if (children == null) {
			return null;
		}
		return (StructureNode) children.get(childId);
	}

	/**
	 * @return the children of the given type, sorted
	 */
	public ArrayList getChildren(int childType) {
		ArrayList list = new ArrayList();
		if (childrenByType != null && childrenByType[childType] != null) {
			list.addAll(childrenByType[childType].values());
		}
		// A new list each call; changing it does not change the node.
		Collections.sort(list, new StructureNodeComparator());
		return list;
	}

	/**
	 * Searches the subtree for a node of the given type and id.
	 *
	 * @return the node, or null
	 */
	public StructureNode getChildRecursive(int childType, String childId) {
		// The direct children of the type are checked first, then the subtree depth-first. Between
		// equal ids the first found wins, in HashMap order.
		if (childrenByType != null && childrenByType[childType] != null) {
			StructureNode node = (StructureNode) childrenByType[childType].get(childId);
			if (node != null) {
				return node;
			}
		}
		// The nodes a PseudoParent refers to are searched under their owners, not through it.
		if (this instanceof PseudoParent) {
			return null;
		}
		// Only the current model is searched.
		for (Iterator i = childNodes(false).iterator(); i.hasNext();) {
			StructureNode node = ((StructureNode) i.next()).getChildRecursive(childType, childId);
			if (node != null) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Collects the nodes of the given type in the subtree below this node.
	 *
	 * @param allModels include the children of every model, not only of the current one
	 */
	public ArrayList getChildrenRecursive(int childType, boolean allModels) {
		ArrayList list = new ArrayList();
		collectRecursive(childType, allModels, list);
		Collections.sort(list, new StructureNodeComparator());
		return list;
	}

	private void collectRecursive(int childType, boolean allModels, ArrayList list) {
		for (Iterator i = childNodes(allModels).iterator(); i.hasNext();) {
			StructureNode node = (StructureNode) i.next();
			if (node.getType() == childType) {
				list.add(node);
			}
			// A PseudoParent is itself collected when its type fits, but its referred nodes are
			// not entered.
			if (!(node instanceof PseudoParent)) {
				node.collectRecursive(childType, allModels, list);
			}
		}
	}

	/**
	 * @return the direct children; a node that keeps children per model gives those of all models
	 *         when allModels is set
	 */
	protected Collection childNodes(boolean allModels) {
		if (children == null) {
			// An immutable empty list; callers only iterate it.
			return Collections.EMPTY_LIST;
		}
		return children.values();
	}

	/**
	 * Searches the subtree for the atom with the given number.
	 *
	 * @return the atom, or null
	 */
	public Atom getAtomRecursive(int number) {
		if (this instanceof PseudoParent) {
			return null;
		}
		for (Iterator i = childNodes(false).iterator(); i.hasNext();) {
			StructureNode node = (StructureNode) i.next();
			// Atoms are matched by number, not by id, and are not searched below.
			if (node instanceof Atom) {
				if (((Atom) node).getIdInt() == number) {
					return (Atom) node;
				}
			} else {
				Atom atom = node.getAtomRecursive(number);
				if (atom != null) {
					return atom;
				}
			}
		}
		return null;
	}

	protected HashMap[] initializeChildrenByType() {
		// Every type gets a map, so childrenByType[t] is never null once initialised.
		HashMap[] byType = new HashMap[TYPE_COUNT];
		for (int i = 0; i < TYPE_COUNT; i++) {
			byType[i] = new HashMap();
		}
		return byType;
	}

	/** Makes the given node the parent of each of the children. */
	protected void restoreState_setChildrensParents(HashMap nodes, StructureNode newParent) {
		if (nodes == null) {
			return;
		}
		for (Iterator i = nodes.values().iterator(); i.hasNext();) {
			((StructureNode) i.next()).setParent(newParent);
		}
	}

	/** Files the children by type again. */
	protected void restoreState_splitChildren() {
		// Rebuilt from scratch, because the by-type maps do not follow a replaced children map, as
		// after a restore or a model switch.
		childrenByType = initializeChildrenByType();
		if (children == null) {
			return;
		}
		for (Iterator i = children.values().iterator(); i.hasNext();) {
			StructureNode node = (StructureNode) i.next();
			childrenByType[node.getType()].put(node.getId(), node);
		}
	}

	/**
	 * @return the strings joined by ", "
	 */
	protected static String commaSeparate(ArrayList strings) {
		StringBuffer b = new StringBuffer();
		for (Iterator i = strings.iterator(); i.hasNext();) {
			// The separator goes only between items: a, b and c give "a, b, c"; an empty list
			// gives "".
			if (b.length() > 0) {
				b.append(", ");
			}
			b.append(i.next());
		}
		return b.toString();
	}

	/**
	 * @param indent the text put before each line
	 * @param recursive include the children
	 * @return a text describing the node
	 */
	public abstract String makeText(String indent, boolean recursive);
}
