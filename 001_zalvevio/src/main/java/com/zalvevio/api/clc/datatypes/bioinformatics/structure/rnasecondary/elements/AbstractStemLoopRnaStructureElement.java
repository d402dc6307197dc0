package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.AtomicRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.UnpairedNucleotideProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract {@link RnaStructureElement} for stem and loop structures.
 *
 */
public abstract class AbstractStemLoopRnaStructureElement extends AbstractRnaStructureElement implements AtomicRnaStructureElement, UnpairedNucleotideProvider {

    /**
     * Generated value.
     */
    private static final long serialVersionUID = -4777191749270127037L;

    /**
     * Create a new instance.
     * @param p_energy       The energy of the structure.
     * @param p_interval     The intervals where the elements is found.
     */
    public AbstractStemLoopRnaStructureElement(int p_energy, int[] p_interval) {
    	this(p_energy, p_interval, Double.NaN);
    }

    /**
     * Create a new instance.
     * @param p_energy       The energy of the structure.
     * @param p_interval     The intervals where the elements is found.
     * @param p_probability  The probability that this structure is the correct one. If probability is not available, use {@link Double#NaN}.
     */
    public AbstractStemLoopRnaStructureElement(int p_energy, int[] p_interval, double p_probability) {
        super(p_energy, p_interval, p_probability);
    }

    /**
     * Copy constructor.
     * @param p_element The other element.
     */
    protected AbstractStemLoopRnaStructureElement(AbstractStemLoopRnaStructureElement p_element) {
        super(p_element);
    }

	@Override
	public abstract Object clone();

	@Override
	public final List<RnaStructureElement> createUnpairedNucleotideElements() {
		List<RnaStructureElement> list = new ArrayList<RnaStructureElement>();
		Region region = getRegion();
		for (int n = 0; n < region.numIntervals(); n++) {
			Interval interval = region.getIntervalAt(n);
			int startPos = interval.getFirstPos().getMin();
			int endPos = interval.getLastPos().getMax();
			for (int i = startPos; i < endPos; i++) {
				list.add(new NonstructuralNucleotideRnaStructureElement(i));
			}
		}
		return list;
	}

    @Deprecated
    public AbstractStemLoopRnaStructureElement() {
    }
}
