package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.MoleculeValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The top node of a structure tree: it holds the subunits (chains) by chain id, and the active sites and
 * linkages that refer to residues of those subunits.
 */
public class Molecule extends StructureNode implements Replaceable {

	private static final long serialVersionUID = 1L;

	public Molecule() {
		// Type 5 is the molecule: no parent and no id. The maps are set here because this super
		// constructor leaves them unset.
		super(null, null, 5);
		children = new HashMap();
		childrenByType = initializeChildrenByType();
		nodesWithAppearance = new ArrayList();
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		MoleculeValue v = new MoleculeValue();
		v.type = type;
		v.id = id;
		v.description = description;
		v.app = app;
		// The id map itself is stored. childrenByType and nodesWithAppearance are not persisted;
		// restoreState rebuilds them.
		v.children = children;
		return v;
	}

	/**
	 * Restores the tree; the active sites and linkages, which keep only the ids of the residues they
	 * refer to, are linked to those residues again.
	 */
	public void restoreState(Object state) throws ObjectStreamException {
		MoleculeValue v = (MoleculeValue) state;
		type = v.type;
		id = v.id;
		description = v.description;
		app = (NodeAppearance) v.app;
		// A missing map becomes an empty one, so the steps below never meet null.
		children = v.children == null ? new HashMap() : v.children;
		nodesWithAppearance = new ArrayList();
		// Parents and the by-type index must be rebuilt before relinking. findResidue and
		// getChildRecursive read children and childrenByType.
		restoreState_setChildrensParents(children, this);
		restoreState_splitChildren();
		for (Iterator i = children.values().iterator(); i.hasNext();) {
			StructureNode node = (StructureNode) i.next();
			// Linkages are tested first, so they also get their from and to residues. Any other
			// PseudoParent only gets its referred nodes back.
			if (node instanceof AbstractLinkage) {
				relink((AbstractLinkage) node);
			} else if (node instanceof PseudoParent) {
				relink(node, ((PseudoParent) node).getChildIds());
			}
		}
	}

	private void relink(AbstractLinkage link) {
		NodeCollection from = findResidue(link.getFromChain(), link.getFromResId());
		NodeCollection to = findResidue(link.getToChain(), link.getToResId());
		// An end whose residue is not found is left as it was.
		if (from != null) {
			link.setFromRes(from);
		}
		if (to != null) {
			link.setToRes(to);
		}
		relink(link, link.getChildIds());
	}

	private void relink(StructureNode pseudoParent, ArrayList childIds) {
		if (childIds == null) {
			return;
		}
		for (Iterator i = childIds.iterator(); i.hasNext();) {
			// Each entry is {id, type}, the type an Integer, as PseudoParent describes.
			Object[] idAndType = (Object[]) i.next();
			// Searched from the molecule down, so a referred node may lie in any subunit. Ids that
			// are not found are skipped.
			StructureNode node = getChildRecursive(((Integer) idAndType[1]).intValue(), (String) idAndType[0]);
			if (node != null) {
				// putChild, not addChild, so the referred node keeps its real parent.
				pseudoParent.putChild(node);
				// The residue is told about the site too; addActiveSite ignores a site it already
				// has.
				if (pseudoParent instanceof ActiveSite && node instanceof NodeCollection) {
					((NodeCollection) node).addActiveSite((ActiveSite) pseudoParent);
				}
			}
		}
	}

	/** Finds the residue, or else the heterogen, with the given id in the given chain. */
	private NodeCollection findResidue(String chain, String resId) {
		StructureNode subunit = getChild(chain);
		if (subunit == null || resId == null) {
			return null;
		}
		// Type 3 is a residue and 0 a heterogen. A residue with that id wins over a heterogen.
		StructureNode node = subunit.getChildRecursive(3, resId);
		if (node == null) {
			node = subunit.getChildRecursive(0, resId);
		}
		// Whatever is found under those two types is taken to be a NodeCollection.
		return (NodeCollection) node;
	}

	@Override
	public String toString() {
		ArrayList s = new ArrayList();
		s.add("" + id);
		if (description != null) {
			s.add(description);
		}
		// Type 4 counts the subunits, e.g. "1ABC, description, 2".
		s.add(getChildren(4).size() + "");
		return commaSeparate(s);
	}

	@Override
	public String makeText(String indent, boolean recursive) {
		StringBuffer b = new StringBuffer();
		b.append(indent).append(toString()).append("\n");
		if (recursive) {
			// Children are listed by type from 0 to 9, each type sorted.
			for (int t = 0; t < TYPE_COUNT; t++) {
				for (Iterator i = getChildren(t).iterator(); i.hasNext();) {
					b.append(((StructureNode) i.next()).makeText(indent + "  ", recursive)).append("\n");
				}
			}
		}
		return b.toString();
	}

	/**
	 * Checks that the molecule holds subunits and that each child is correct.
	 */
	@Override
	public void verify() throws StructureException {
		// The node must be a molecule, the top of the tree, and hold at least one subunit.
		if (getType() != 5) {
			throw new StructureException("" + id + "");
		}
		if (parent != null) {
			throw new StructureException("" + id + "");
		}
		if (getChildren(4).isEmpty()) {
			throw new StructureException("" + id + "");
		}
		for (Iterator i = children.values().iterator(); i.hasNext();) {
			((StructureNode) i.next()).verify();
		}
	}
}
