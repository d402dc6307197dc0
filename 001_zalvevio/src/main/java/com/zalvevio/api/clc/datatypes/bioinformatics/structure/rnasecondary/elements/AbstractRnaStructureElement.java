package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.Colocatable;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.Colocation;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructure;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureElement;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.AbstractRnaStructureElementValue;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Base class of the atomic RNA structure elements: an energy contribution, the sequence positions
 * that define the element and its probability.
 */
public abstract class AbstractRnaStructureElement implements RnaStructureElement, Replaceable, Serializable {
	private static final long serialVersionUID = 7346204470938213265L;

	/**
	 * What to do when an element is registered at an entry of a position list that already holds one.
	 */
	public enum CollisionMode {
		/** Throw an {@link IllegalStateException}. */
		FAIL,
		/** Keep the element already there. */
		IGNORE,
		/** Colocate with the element there if it is a {@link Colocation}, else throw. */
		COLOCATE_OR_FAIL,
		/** Colocate with the element there if it is a {@link Colocation}, else replace it. */
		COLOCATE_OR_OVERWRITE
	}

	private int energy;
	private int[] positions;
	/**
	 * NaN stands for an unknown probability; test it with Double.isNaN, as NaN equals nothing.
	 */
	private double probability = Double.NaN;

	public AbstractRnaStructureElement(int energy, int[] positions) {
		this(energy, positions, Double.NaN);
	}

	public AbstractRnaStructureElement(int energy, int[] positions, double probability) {
		this.energy = energy;
		// Cloned so the caller's array can change without changing the element. The copy
		// constructor clones again, so copies never share it.
		this.positions = positions.clone();
		this.probability = probability;
	}

	/**
	 * Copy constructor.
	 */
	protected AbstractRnaStructureElement(AbstractRnaStructureElement element) {
		this(element.energy, element.positions, element.probability);
	}

	/**
	 * Constructor for use by the save/load mechanism only.
	 */
	@Deprecated
	protected AbstractRnaStructureElement() {
	}

	/**
	 * @return the positions defining the element; the array is the element's own, do not change it
	 */
	protected final int[] getPositions() {
		return positions;
	}

	public int getEnergyContribution() {
		return energy;
	}

	public double getProbability() {
		return probability;
	}

	public String getFeatureType() {
		return null;
	}

	/**
	 * @return the index of the entry between the residues position - 1 and position in the position
	 *         lists of a structure
	 */
	public static int getIndexFromPosition(int position) {
		// Position 3 gives 6, the entry before residue 3; the residue itself is at 7.
		return position * 2;
	}

	/**
	 * @return the probability of the element formatted for display
	 */
	protected final String getFormattedProbability() {
		return RnaStructure.formatProbability(getProbability());
	}

	/**
	 * @return the residue at the position of the sequence, or the fallback when there is no sequence
	 *         or no such position
	 */
	protected static String getSymbolString(Sequence sequence, int position, String fallback) {
		// A null sequence or a position outside 0 to length - 1 gives the fallback; pair strings
		// use "?".
		if (sequence == null || position < 0 || position >= sequence.getLength()) {
			return fallback;
		}
		return String.valueOf(sequence.getString().charAt(position));
	}

	/**
	 * @return the residues at the two positions of a pair, joined by the separator
	 */
	protected static String getSymbolPairString(Sequence sequence, int first, int second, String separator) {
		return getSymbolString(sequence, first, "?") + separator + getSymbolString(sequence, second, "?");
	}

	/**
	 * Registers this element at the entry of the residue at the position (index 2 * position + 1).
	 */
	protected final void setAtResiduePosition(RnaStructureElement[] list, int position, CollisionMode mode) {
		setAtIndex(list, position * 2 + 1, mode);
	}

	/**
	 * Registers this element at the entry between the residues position - 1 and position (index
	 * 2 * position).
	 */
	protected final void setAtPosition(RnaStructureElement[] list, int position, CollisionMode mode) {
		setAtIndex(list, getIndexFromPosition(position), mode);
	}

	/**
	 * Registers this element at the entries of the residues from first up to last - 1 and of the
	 * positions between them, from the one before first up to the one before last.
	 */
	protected final void setAtAllPositions(RnaStructureElement[] list, int first, int last, CollisionMode mode) {
		// With first 2 and last 4 this covers indices 4 to 8: the gaps before residues 2, 3 and 4
		// and residues 2 and 3.
		for (int index = first * 2; index <= last * 2; index++) {
			setAtIndex(list, index, mode);
		}
	}

	private void setAtIndex(RnaStructureElement[] list, int index, CollisionMode mode) {
		RnaStructureElement present = list[index];
		// Registering the same element again succeeds in every mode, so registration may be
		// repeated.
		if (present == null || present == this) {
			list[index] = this;
			return;
		}
		// FAIL reaches the default and throws. Colocating needs both the element there to be a
		// Colocation and this to be a Colocatable. Otherwise COLOCATE_OR_OVERWRITE replaces and
		// COLOCATE_OR_FAIL throws.
		switch (mode) {
			case IGNORE:
				return;
			case COLOCATE_OR_FAIL:
			case COLOCATE_OR_OVERWRITE:
				if (present instanceof Colocation && this instanceof Colocatable) {
					((Colocation) present).addColocatedElement((Colocatable) this);
					return;
				}
				if (mode == CollisionMode.COLOCATE_OR_OVERWRITE) {
					list[index] = this;
					return;
				}
				break;
			default:
				break;
		}
		throw new IllegalStateException("" + this + "" + present + "" + index);
	}

	/**
	 * Fills the fields of the persisted form that all elements have.
	 */
	protected void writeReplace(AbstractRnaStructureElementValue value) {
		value.energy = energy;
		// The array goes to the persisted form as it is, not cloned as in the constructor;
		// restoreState takes it back the same way.
		value.positions = positions;
		value.probability = probability;
	}

	/**
	 * Takes the fields that all elements have back from the persisted form.
	 */
	protected void restoreState(AbstractRnaStructureElementValue value) {
		energy = value.energy;
		positions = value.positions;
		probability = value.probability;
	}

	/**
	 * Each subclass builds its own value and fills the common fields through writeReplace(value).
	 */
	@Deprecated
	public abstract Object writeReplace();

	@Override
	public String toString() {
		// Positions {3, 10} with energy -120 give "[3, 10]-120".
		return "" + Arrays.toString(positions) + "" + energy;
	}
}
