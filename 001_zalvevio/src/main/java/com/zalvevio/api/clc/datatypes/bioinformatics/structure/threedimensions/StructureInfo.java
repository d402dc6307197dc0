package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.StructureInfoValue;

import java.io.ObjectStreamException;

/**
 * The three-dimensional structure that goes with a set of sequences: the tree of its molecule.
 */
public class StructureInfo implements Replaceable {

	private static final long serialVersionUID = 1L;

	private Molecule molecule;

	public StructureInfo() {
	}

	/**
	 * @return the top node of the structure tree
	 */
	public Molecule getMolecule() {
		return molecule;
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		StructureInfoValue v = new StructureInfoValue();
		v.molecule = molecule;
		return v;
	}

	/**
	 * Restores the structure. The persisted form of the older format (entities of asymmetric units)
	 * holds no structure tree; it gives an empty molecule.
	 */
	public void restoreState(Object state) throws ObjectStreamException {
		// Any other state leaves the molecule as it was.
		if (state instanceof StructureInfoValue) {
			molecule = (Molecule) ((StructureInfoValue) state).molecule;
		}
		// After restoring, getMolecule never returns null.
		if (molecule == null) {
			molecule = new Molecule();
		}
	}
}
