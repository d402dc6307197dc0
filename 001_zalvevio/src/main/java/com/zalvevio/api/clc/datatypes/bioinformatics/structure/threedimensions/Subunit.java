package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.SubunitValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A chain of a molecule: a protein, DNA or RNA chain of residues, with the heterogens and bonds that
 * belong to it, and the sequence of the chain.
 */
public class Subunit extends StructureNode implements Replaceable {

	private static final long serialVersionUID = 1L;

	public static final String SUBUNIT_PROTEIN = "PROTEIN";

	public static final String SUBUNIT_DNA = "DNA";

	public static final String SUBUNIT_RNA = "RNA";

	private String unitType;

	private Sequence sequence;

	public Subunit() {
	}

	/**
	 * @return one of {@link #SUBUNIT_PROTEIN}, {@link #SUBUNIT_DNA} and {@link #SUBUNIT_RNA}
	 */
	public String getUnitType() {
		return unitType;
	}

	/**
	 * @return the sequence of the chain, or null when the structure gives none
	 */
	public Sequence getSequence() {
		return sequence;
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		SubunitValue v = new SubunitValue();
		v.type = type;
		v.id = id;
		v.description = description;
		v.app = app;
		// The child map is handed over as it is, not copied, so the value and this node share it.
		v.children = children;
		v.unitType = unitType;
		v.sequence = sequence;
		return v;
	}

	public void restoreState(Object state) throws ObjectStreamException {
		SubunitValue v = (SubunitValue) state;
		type = v.type;
		id = v.id;
		description = v.description;
		app = (NodeAppearance) v.app;
		// A missing child map comes back as an empty one, so the two calls below and later
		// iteration always get a map.
		children = v.children == null ? new HashMap() : v.children;
		unitType = v.unitType;
		sequence = (Sequence) v.sequence;
		nodesWithAppearance = new ArrayList();
		// This needs the children assigned above; each restored child is given this subunit as its
		// parent.
		restoreState_setChildrensParents(children, this);
		restoreState_splitChildren();
	}

	@Override
	public String toString() {
		ArrayList s = new ArrayList();
		s.add("" + id);
		if (unitType != null) {
			s.add(unitType);
		}
		// The last field counts only the children of kind 3, not all children.
		s.add(getChildren(3).size() + "");
		return commaSeparate(s);
	}

	@Override
	public String makeText(String indent, boolean recursive) {
		StringBuffer b = new StringBuffer();
		b.append(indent).append(toString()).append("\n");
		if (recursive) {
			// Children are listed grouped by kind, in order from 0 to TYPE_COUNT - 1, each two
			// spaces deeper than this line.
			for (int t = 0; t < TYPE_COUNT; t++) {
				for (Iterator i = getChildren(t).iterator(); i.hasNext();) {
					b.append(((StructureNode) i.next()).makeText(indent + "  ", recursive)).append("\n");
				}
			}
		}
		return b.toString();
	}

	/**
	 * Checks that the subunit lies in a molecule, has a known kind and correct children.
	 */
	@Override
	public void verify() throws StructureException {
		// A subunit must be of node type 4 and hang directly under a node of type 5; a subunit
		// without a parent never verifies.
		if (getType() != 4) {
			throw new StructureException("" + id + "");
		}
		if (parent == null || parent.getType() != 5) {
			throw new StructureException("" + id + "");
		}
		// A null unit type fails here too, since equals on the constants returns false for null.
		if (!SUBUNIT_PROTEIN.equals(unitType) && !SUBUNIT_DNA.equals(unitType) && !SUBUNIT_RNA.equals(unitType)) {
			throw new StructureException("" + id + "" + unitType);
		}
		// The first child that fails stops the check, and its exception goes to the caller.
		if (children != null) {
			for (Iterator i = children.values().iterator(); i.hasNext();) {
				((StructureNode) i.next()).verify();
			}
		}
	}
}
