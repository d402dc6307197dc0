package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.AtomicRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.Colocatable;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.Colocation;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureElement;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import javax.swing.Icon;

/**
 * Common class for RnaStructureElement structure elements used to represent some structures of non paired nucleotides:
 * [UNPAIREDNUCLEOTIDE] Unpaired nucleotide
 *
 */
public abstract class AbstractUnpairedNucleotideRnaStructureElement extends AbstractRnaStructureElement implements AtomicRnaStructureElement, Colocatable {

	/**
     * Generated value.
     */
	private static final long serialVersionUID = -8685326736513102689L;

    /**
     * Create a new instance.
     * @param p_energy   The energy of the nucleotide.
     * @param p_position The position.
     */
    public AbstractUnpairedNucleotideRnaStructureElement(int p_energy, int p_position) {
    	this(p_energy, p_position, Double.NaN);
    }

    /**
     * Create a new instance.
     * @param p_energy   		The energy of the nucleotide.
     * @param p_position 		The position.
     * @param p_probability  	The probability that this structure is the correct one. If probability is not available, use {@link Double#NaN}.
     */
    public AbstractUnpairedNucleotideRnaStructureElement(int p_energy, int p_position, double p_probability) {
        super(p_energy, new int[]{p_position}, p_probability);
    }


	/**
	 * Copy constructor.
	 * @param p_element The other element.
	 */
	protected AbstractUnpairedNucleotideRnaStructureElement(AbstractUnpairedNucleotideRnaStructureElement p_element) {
		super(p_element);
	}

	@Override
	public abstract Object clone();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Icon getIcon() {
		return null;
	}


    @Override
    public final void addReferenceToStructureLists(RnaStructureElement[] p_elementFirst, RnaStructureElement[] p_elementSecond, RnaStructureElement[] p_elementAny) {
		if (!Double.isNaN(getProbability())) {
	    	setAtResiduePosition(p_elementFirst, getPosition(), CollisionMode.COLOCATE_OR_OVERWRITE); // Another element may already be registered at this position, for instance a BasePairRnaStructureElement.
	    	p_elementAny[getPosition()] = this;
		}
	}

    	@Override
    	public final String getDescription() {
            return labels[4];
    	}

    	
	@Override
	public final String getEnergyContributionForColocation(Colocation p_colocation, Sequence p_sequence) {
		if (Double.isNaN(getProbability())) {
			return null;
		}
		if (p_colocation.getRegion().getSize() == 1) {
			/*
			 * When the colocation covers a single nucleotide, the nucleotide is always the only nucleotide shown.
			 * Therefore only the probability is returned, without the position of the nucleotide.
			 */
			return getProbabilityDescription();
		}
		else {
			return getDescriptionPrefix(p_sequence) + labels[5] + getFormattedProbability();
		}
	}

	@Override
	public final String getEnergyContributionDescription(Sequence p_sequence) {
		return getDescriptionPrefix(p_sequence) + (Double.isNaN(getProbability()) ? "" : Platform.getLineSeparator() + getProbabilityDescription());
	}


	private String getDescriptionPrefix(Sequence p_sequence) {
		return labels[1] + getSymbolString(p_sequence, getPosition(), labels[0]) + labels[2] + (getPosition() + 1);
	}

	private String getProbabilityDescription() {
		return labels[3] + getFormattedProbability();
	}


	@Override
	public final Region getRegion() {
		return new Region(getPosition(), getPosition() + 1);
	}

	public final int getPosition() {
		return getPositions()[0];
	}

	private static final String[] labels;

	// The labels are stored XOR-encoded and decoded once when the class is loaded.
	static {
		String[] encoded = {"", "", "", "", "", ""};
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int i = 0;
			if (chars.length > 0) do {
				int key;
				switch (i % 5) {
					case 0:
						key = 12;
						break;
					case 1:
						key = 78;
						break;
					case 2:
						key = 29;
						break;
					case 3:
						key = 126;
						break;
					default:
						key = 90;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			} while (i < chars.length);
			decoded[n] = new String(chars).intern();
		}
		labels = decoded;
	}

    @Deprecated
    public AbstractUnpairedNucleotideRnaStructureElement() {
    }
}
