/*
 * Holds one secondary structure element of a chain and persists it by copying all six fields into
 * a SecondaryStructureValue and back.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.SecondaryStructureValue;

import java.io.ObjectStreamException;

/**
 * A secondary structure element (helix, sheet or turn) of a chain, from its first to its last residue.
 */
public class SecondaryStructure implements Replaceable {

	private static final long serialVersionUID = 1L;

	/**
	 * The codes kept in type; MISMATCHED is 0, so an element whose type was never set reads as
	 * mismatched.
	 */
	public static final int MISMATCHED = 0, HELIX = 1, SHEET = 2, TURN = 3;

	private int type;

	private String chain;

	private int startPosition;

	private int endPosition;

	private String startRes;

	private String endRes;

	public SecondaryStructure() {
	}

	/**
	 * restoreState reads these same six fields back, so a field added here must be added there
	 * too.
	 */
	@Override
	public Object writeReplace() throws ObjectStreamException {
		SecondaryStructureValue v = new SecondaryStructureValue();
		v.type = type;
		v.chain = chain;
		v.startPosition = startPosition;
		v.endPosition = endPosition;
		v.startRes = startRes;
		v.endRes = endRes;
		return v;
	}

	public void restoreState(Object state) throws ObjectStreamException {
		// Any state other than a SecondaryStructureValue fails this cast with a
		// ClassCastException.
		SecondaryStructureValue v = (SecondaryStructureValue) state;
		type = v.type;
		chain = v.chain;
		startPosition = v.startPosition;
		endPosition = v.endPosition;
		startRes = v.startRes;
		endRes = v.endRes;
	}
}
