package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.AtomicRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.Colocatable;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.Colocation;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructure;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureElement;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.BasePairRnaStructureElementValue;

import java.util.List;

import javax.swing.Icon;

/**
 * {@link RnaStructureElement} for base pairs, which connect two nucleotides.
 */
public final class BasePairRnaStructureElement extends AbstractRnaStructureElement implements AtomicRnaStructureElement, Colocation {

    /**
     * Generated value.
     */
    private static final long serialVersionUID = 291717911196982308L;

    /**
     * The energy of the structure closed by this base pair.
     */
    private int energyOfStructureClosedByBasePair;

    /**
     * Helper for managing colocated elements. Will be initialized on construction.
     */
    private final transient ColocationSupport colocationSupport = new ColocationSupport(this);

    /**
     * The multi loop element this element is colocated with, if any. If there is no such element, it is {@code null}.
     */
    private transient MultiLoopMinimumRnaStructureElementDecorator openedMultiLoop;

    /**
     * The helix element this element is colocated with, if any. If there is no such element, it is
     * {@code null}.
     */
    private transient MultiLoopBasePairRnaStructureElement openedHelix;

    /**
     * Create a new instance. The element stems from the position {@code p_left} to {@code p_right}.
     * @param p_energyOfStructureClosedByBasePair The energy of the structure closed by the base pair.
     * @param p_left 							The position of one nucleotide of the pair.
     * @param p_right 							The position of the other nucleotide of the pair.
     */
    public BasePairRnaStructureElement(int p_energyOfStructureClosedByBasePair, int p_left, int p_right) {
        super(0, new int[] {p_left, p_right});
        energyOfStructureClosedByBasePair = p_energyOfStructureClosedByBasePair;
    }

    /**
     * Copy constructor.
     * @param p_element The other element.
     */
    private BasePairRnaStructureElement(BasePairRnaStructureElement p_element) {
        super(p_element);
        energyOfStructureClosedByBasePair = p_element.energyOfStructureClosedByBasePair;
    }

    @Override
    public Object clone() {
        return new BasePairRnaStructureElement(this);
    }

	/**
	 * Get the start position of this element. The position is zero based.
	 * 
	 * @return  The start position.
	 */
	public int getStartPosition() {
		return getPositions()[0];
	}

	/**
	 * Get the end position of this element. The position is zero based.
	 * 
	 * @return  The end position.
	 */
	public int getEndPosition() {
		return getPositions()[1];
	}

	/**
	 * Get the 5' position of this element, that is the smaller of the two positions. The position is zero based.
	 * 
	 * @return  The 5'-end position.
	 */
	public int getFirstPosition() {
		return Math.min(getPositions()[0], getPositions()[1]);
	}

	/**
	 * Get the 3' position of this element, that is the larger of the two positions. The position is zero based.
	 * 
	 * @return  The 3'-end position.
	 */
	public int getLastPosition() {
		return Math.max(getPositions()[0], getPositions()[1]);
	}

    @Override
    public Region getRegion() {
        return new Region(getFirstPosition(), getLastPosition() + 1);
    }

    /**
     * {@inheritDoc}
     * @param p_elementFirst        The array where the element is added at both positions of the pair.
     * @param p_elementSecond       The array where the element is added at the first position of the pair.
     * @param p_elementAny          The array where the element is added at both positions of the pair.
     */
    @Override
    public void addReferenceToStructureLists(RnaStructureElement[] p_elementFirst, RnaStructureElement[] p_elementSecond, RnaStructureElement[] p_elementAny) {
        setAtResiduePosition(p_elementFirst, getFirstPosition(), CollisionMode.FAIL);
        setAtResiduePosition(p_elementFirst, getLastPosition(), CollisionMode.FAIL);
        setAtResiduePosition(p_elementSecond, getFirstPosition(), CollisionMode.FAIL);
        p_elementAny[getFirstPosition()] = this;
        p_elementAny[getLastPosition()] = this;
    }

    /**
     * Add a colocated element.
     * @param p_element The colocatable element to add.
     */
    @Override
    public void addColocatedElement(Colocatable p_element) {
        colocationSupport.addColocatedElement(p_element);
        if (p_element instanceof MultiLoopMinimumRnaStructureElementDecorator) {
            openedMultiLoop = (MultiLoopMinimumRnaStructureElementDecorator) p_element;
        }
        if (p_element instanceof MultiLoopBasePairRnaStructureElement) {
            openedHelix = (MultiLoopBasePairRnaStructureElement) p_element;
        }
    }

    @Override
    public List<Colocatable> getColocatedElements() {
        return colocationSupport.getColocatedElements();
    }

    /**
     * Get the opened multi loop element.
     * @return The multi loop element colocated with this element, otherwise {@code null}.
     */
    public MultiLoopMinimumRnaStructureElementDecorator getOpenedMultiLoop() {
        return openedMultiLoop;
    }

    /**
     * Get the opened helix element.
     * @return The helix element colocated with this element, otherwise {@code null}.
     */
    public MultiLoopBasePairRnaStructureElement getOpenedHelix() {
        return openedHelix;
    }

    /**
     * Get the energy of the structural element closed by this base pair.
     * @return The energy of the structural element closed by the nucleotides.
     */
    public int getEnergyOfEnclosedStructure() {
        return energyOfStructureClosedByBasePair;
    }

    @Override
    public String getDescription() {
        return labels[0];
    }

    @Override
    public String getEnergyContributionDescription(Sequence p_sequence) {
        StringBuilder energyDescription = new StringBuilder().append(getSymbolPairString(p_sequence, getFirstPosition(), getLastPosition(), labels[6]));
        energyDescription.append(labels[5]).append(getPositions()[0] + 1).append(labels[1]).append(getPositions()[1] + 1).append("");
        energyDescription.append(Platform.getLineSeparator()).append(Double.isNaN(getProbability()) ? "" : labels[4] + getFormattedProbability() + Platform.getLineSeparator());
        energyDescription.append(colocationSupport.hasColocatedElements() ? colocationSupport.getEnergyContributionDescription(p_sequence) + Platform.getLineSeparator() : "");
        return energyDescription.append(labels[3]).append(RnaStructure.formatEnergy(energyOfStructureClosedByBasePair)).toString();
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append(labels[2]).append(super.toString());
        b.append(labels[1]).append(energyOfStructureClosedByBasePair);
        b.append(labels[1]).append(colocationSupport.toString()).append("");
        return b.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
			return true;
		}
        if (!(obj instanceof BasePairRnaStructureElement)) {
			return false;
		}
        BasePairRnaStructureElement other = (BasePairRnaStructureElement) obj;
        return getFirstPosition() == other.getFirstPosition() && getLastPosition() == other.getLastPosition();
    }

    @Override
    public int hashCode() {
        int hash = 31;
        hash = 19 * hash + getFirstPosition();
        hash = 19 * hash + getLastPosition();
        return hash;
    }

	@Override
	public Icon getIcon() {
		return null;
	}

    private static final String[] labels;

    // The labels are stored XOR-encoded and decoded once when the class is loaded.
    static {
        String[] encoded = {"", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            if (chars.length > 0) do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 112;
                        break;
                    case 1:
                        key = 106;
                        break;
                    case 2:
                        key = 73;
                        break;
                    case 3:
                        key = 112;
                        break;
                    default:
                        key = 57;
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
    public BasePairRnaStructureElement() {
    }

    @Override
    @Deprecated
    public Object writeReplace() {
    	BasePairRnaStructureElementValue v = new BasePairRnaStructureElementValue();
    	super.writeReplace(v);
        v.energyOfStructureClosedByBasePair = energyOfStructureClosedByBasePair;
        return v;
    }

    @Deprecated
    public void restoreState(Object p_v) {
    	BasePairRnaStructureElementValue v = (BasePairRnaStructureElementValue) p_v;
    	super.restoreState(v);
        energyOfStructureClosedByBasePair = v.energyOfStructureClosedByBasePair;
    }
}
