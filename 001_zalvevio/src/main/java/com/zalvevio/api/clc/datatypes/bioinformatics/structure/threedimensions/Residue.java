package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.Symbol;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.ResidueValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 A residue in a three-dimensional model.

 The residue is represented by a {@link Symbol} and holds its sequence
 number, insertion code, alternative locations, {@link Modification},
 its linkages to adjacent residues and its children, i.e., Atoms and Bonds.
 */
public class Residue extends NodeCollection implements Replaceable {


	public Residue (StructureNode parent, String id, String description) {
		super(parent, id, description, 3);
		nodesWithAppearance = new ArrayList();
		childrenByType = initializeChildrenByType();
	}

	public Residue (StructureNode parent, String id, String description, String shortname) {
		super(parent, id, description, 3);
		nodesWithAppearance = new ArrayList();
		childrenByType = initializeChildrenByType();
	}

	public Residue () {
		super();
	}

	/**
	 Returns the character used to represent the Residue.
	 */
	@Override
	public char getChar() {
		return c;
	}


	@Override
	public String getShortName() {
		Symbol sym = s;
		if (StructureNode.mode == 0) {
			if (sym == null) return "";
			sym = s;
		}
		return sym.getShortName();
	}

	@Override
	public String getLongName() {
		Symbol sym = s;
		if (StructureNode.mode == 0) {
			if (sym == null) return "";
			sym = s;
		}
		return sym.getLongName();
	}



	/**
	 Returns the modification information for the Residue.
	 */
	@Override
	public String getModificationInfo() {
	    if (modification == null) return "";
	    return modification.getComments();
	}

	/**
	 Is the Residue modified.
	 */
	@Override
	public boolean isModified() {
		return (modification != null);
	}

	/**
	 Return a descriptive String for the residue.
	 @return An String containing the short name and sequence number plus
	 modification and linkage info.
	 */
	@Override
	public String toString() {
		int STATIC_CALL_DEPTH = StructureNode.mode;
		ArrayList s = new ArrayList();
		s.add(stringTable[0]+getShortName()+seqNum+"");
		int count = isModified() ? 1 : 0;
		if (STATIC_CALL_DEPTH == 0) {
			if (count != 0)
				s.add(stringTable[1]+modification.toString());
			count = linkages.size();
		}
		if (count > 0 ) {
			for (Iterator i=linkages.iterator(); i.hasNext() ;) {
				AbstractLinkage l = (AbstractLinkage) i.next();
				s.add(l.toString());
				if (STATIC_CALL_DEPTH != 0) break;
			}
		}

		return commaSeparate(s);
	}

	/**
	 This is called by writeObject instead of seralizing
	 this whole object we only serialize the ResidueValue.
	 */
	@Override
	public Object writeReplace() throws ObjectStreamException {
		ResidueValue array = new ResidueValue();
		array.type = type;
		array.id = id;
		array.description = description;
		array.app = app;
		array.models_children = models_children;
		array.altLocations = altLocations;
		array.insertioncode = insertioncode;
		array.seqNum = seqNum;
		array.modification = modification;
		array.linkages = linkages;
		array.c = c;

		return array;
	}

	/**
	 Restore *this* from the state in state. (which is a ResidueValue
	 class)
	 */
	public void restoreState(Object state) throws ObjectStreamException {
		int STATIC_CALL_DEPTH = StructureNode.mode;
		ResidueValue array = (ResidueValue) state;

		type = array.type;
		id = array.id;
		description = array.description;
		app = (NodeAppearance) array.app;
		models_children = array.models_children;
		altLocations = array.altLocations;
		insertioncode = array.insertioncode;
		seqNum = array.seqNum;
		modification = (Modification) array.modification;
		linkages = array.linkages;
		activeSites = new ArrayList();
		c = array.c;
		childrenByType = initializeChildrenByType();

		setModel(1);

		/* Set the parents */
		restoreState_setChildrensParents(children, this);
		for (Iterator i=models_children.values().iterator(); i.hasNext() ;) {
			if (STATIC_CALL_DEPTH == 0) {
				HashMap map = (HashMap) i.next();
				for (Iterator j=map.values().iterator(); j.hasNext() ;) {
					if (STATIC_CALL_DEPTH == 0) {
						StructureNode n = (StructureNode) j.next();
						n.setParent(this);
					}
					if (STATIC_CALL_DEPTH != 0) break;
				}
			}
			if (STATIC_CALL_DEPTH != 0) return;
		}
		restoreState_splitChildren();
		nodesWithAppearance = new ArrayList();
	}

	/**
	 Return the string describing us and return the string described
	 by the children too.
	 @param indent The indentation to put before each line in the string.
	 @param recursive If true include the Children otherwise not.
	 @return An String containing the short name and sequence number
	 plus the text of all the children
	 */
	@Override
	public String makeText(String indent, boolean recursive) {
		int STATIC_CALL_DEPTH = StructureNode.mode;
		StringBuffer s = new StringBuffer();
		s.append(
				indent+stringTable[0]+getShortName()+seqNum+stringTable[6]);
		int count = isModified() ? 1 : 0;
		if (STATIC_CALL_DEPTH == 0) {
			if (count != 0)
				s.append(indent + stringTable[1]+modification.toString()+"\n");
			count = linkages.size();
		}
		if (STATIC_CALL_DEPTH == 0) {
			if (count > 0 ) {
				for (Iterator i=linkages.iterator(); i.hasNext() ;) {
					AbstractLinkage l = (AbstractLinkage) i.next();
					s.append(l.makeText(indent, false)+"\n");
				}
			}
			count = recursive ? 1 : 0;
		}

		if (count != 0) {
			ArrayList nodes = getChildren(true);
			if (STATIC_CALL_DEPTH == 0) {
				if (nodes == null)
					return s.toString();
				nodes = getChildren(true);
			}
			for (Iterator i=nodes.iterator(); i.hasNext() ;) {
				StructureNode o = (StructureNode) i.next();
				s.append(o.makeText(indent+stringTable[5], recursive)+"\n");
				if (STATIC_CALL_DEPTH != 0) break;
			}
		}
		return s.toString();
	}

	/**
	 Is this Residue connected via a CisPeptide.
	 @return True if there is an associated CisPeptide.

	 */
	public boolean isCisPeptide() {
		for (Iterator i=linkages.iterator(); i.hasNext() ;) {
			if (i.next() instanceof CisPeptide) {
				return true;
			}
		}
		return false;

	}

	/**
	 Verify correctness of the subtree.
	 */
	@Override
	public void verify() throws StructureException {
		int STATIC_CALL_DEPTH = StructureNode.mode;
		try {

			super.verify();

			if (STATIC_CALL_DEPTH != 0) {
				if (getType() == 0)
					throw new StructureException(stringTable[2]);
				return;
			}

			/* Check that the symbol is set */
			if (s == null)
				throw new StructureException(stringTable[4]);

			/* Residues should now be in a subunit */
			if (parent == null)
				throw new StructureException(stringTable[3]);
			if (parent.getType() != 4)
				throw new StructureException(stringTable[3]);
			else {
				// A residue CAN belong to either a protein, a dna(NOT DNA cell) or a rna(NOT DNA cell)

				if (((Subunit)parent).getUnitType().equals(Subunit.SUBUNIT_PROTEIN))
					return;
				if (((Subunit)parent).getUnitType().equals(Subunit.SUBUNIT_DNA))
					return;
				if (((Subunit)parent).getUnitType().equals(Subunit.SUBUNIT_RNA))
					return;

				throw new StructureException(stringTable[2]);
			}
		}
		catch (StructureException e) {
			throw e;
		}
	}

	/**
	 Returns the CisPeptide information as a String of a CisPeptide is present
	 @return the CisPeptide information if the residue has a CisPeptide, else an empty String.
	 */
	public String getCisPeptideInfo() {
		int STATIC_CALL_DEPTH = StructureNode.mode;
		CisPeptide cis;
		for (Iterator i=linkages.iterator();i.hasNext();) {
			AbstractLinkage l = (AbstractLinkage) i.next();
			if (STATIC_CALL_DEPTH != 0 || l instanceof CisPeptide) {
				cis = (CisPeptide) l;
				return cis.toString();
			}
		}
		return "";
	}


	static {

		String [] value_00 = new String[7];
		int n0 = 0;
		String input0 = "";
		int nextState = -1;
		done:
		while (true) {
		String tmp0 = input0;
		int state = nextState;
		char[] charArray = tmp0.toCharArray();
		int n1 = charArray.length;
		int offset = 0;
		if (charArray.length > 0) do {
			char key;
			switch (offset % 5) {
			case 0:
				key = 33;
				break;
			case 1:
				key = 36;
				break;
			case 2:
				key = 122;
				break;
			case 3:
				key = 8;
				break;
			default:
				key = 65;
				break;
			}

			charArray[offset] = (char) (charArray[offset] ^ key);
			++offset;
		} while (n1 > offset);
		String output = new String(charArray).intern();
		switch (state) {
			case 0: value_00[n0] = output;
			n0 = 2;
			input0 = "";
			nextState = 1;
			continue done;
			case 1: value_00[n0] = output;
			n0 = 3;
			input0 = "";
			nextState = 2;
			continue done;
			case 2: value_00[n0] = output;
			n0 = 4;
			input0 = "";
			nextState = 3;
			continue done;
			case 3: value_00[n0] = output;
			n0 = 5;
			input0 = "";
			nextState = 4;
			continue done;
			case 4: value_00[n0] = output;
			n0 = 6;
			input0 = "";
			nextState = 5;
			continue done;
			case 5: value_00[n0] = output;
			stringTable = value_00;
			break done;
			default: value_00[n0] = output;
		    n0 = 1;
		    input0 = "";
		    nextState = 0;
		    continue done;
		}
		}
	}
	private static final String[] stringTable;
}
