/*
 * Stands for one unpaired nucleotide inside a multi loop. It adds cloning and persistence to the
 * shared unpaired-nucleotide base class. The copy constructor backs clone. writeReplace fills a
 * value of this class's own persisted type, and restoreState reads that same type back.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.data.bioinformatics.structure.rnasecondary.MultiLoopNucleotideRnaStructureElementValue;

/**
 * An unpaired nucleotide of a multi loop.
 */
public final class MultiLoopNucleotideRnaStructureElement extends AbstractUnpairedNucleotideRnaStructureElement {

	private static final long serialVersionUID = 3323934100785125590L;

	public MultiLoopNucleotideRnaStructureElement(int energy, int position) {
		super(energy, position);
	}

	private MultiLoopNucleotideRnaStructureElement(MultiLoopNucleotideRnaStructureElement model) {
		super(model);
	}

	@Deprecated
	public MultiLoopNucleotideRnaStructureElement() {
	}

	@Override
	public Object clone() {
		return new MultiLoopNucleotideRnaStructureElement(this);
	}

	@Override
	public String toString() {
		return "" + super.toString();
	}

	@Override
	@Deprecated
	public Object writeReplace() {
		MultiLoopNucleotideRnaStructureElementValue v = new MultiLoopNucleotideRnaStructureElementValue();
		super.writeReplace(v);
		return v;
	}

	@Deprecated
	public void restoreState(Object val) {
		// The cast accepts only this class's value type, so a value of any other type throws
		// ClassCastException.
		super.restoreState((MultiLoopNucleotideRnaStructureElementValue) val);
	}
}
