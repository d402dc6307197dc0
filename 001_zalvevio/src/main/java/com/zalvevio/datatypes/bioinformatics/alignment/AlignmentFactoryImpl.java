/*
 * Creates Alignment objects by delegating each factory method to an AlignmentImpl constructor or
 * builder. It also exposes the single Resolvable that maps stored alignment values back to
 * AlignmentImpl instances.
 */
package com.zalvevio.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.data.persistence.Resolvable;

import java.util.Collection;

public class AlignmentFactoryImpl implements AlignmentFactory {
    @Override
    public AlignmentBuilder createBuilder() {
        return AlignmentImpl.createBuilder();
    }

	/**
	 * Only this overload names the new alignment, copying the sequence's name inside a no-undo
	 * block. The other overloads return the constructed AlignmentImpl unchanged.
	 */
	@Override
	public Alignment createAlignment(Sequence sequence) {
		Alignment alignment = new AlignmentImpl(sequence);
		
		alignment.startNoUndoBlock();
		alignment.setName(sequence.getName());
		alignment.endNoUndoBlock();
		
		return alignment;
	}
	
	@Override
	public Alignment createAlignment(Alphabet alphabet, String[] sequenceIds, String[] gappedString) {
		return new AlignmentImpl(alphabet, sequenceIds, gappedString);
	}

	@Override
	public Alignment createAlignment(Sequence[] sequence, int[] mapping, boolean[][] strands) {
		return new AlignmentImpl(sequence, mapping, strands);
	}
	
	@Override
	public Alignment createAlignment(Alignment[] alignment, int[] mapping, boolean[][] strands) {
		return new AlignmentImpl(alignment, mapping, strands);
	}

	/**
	 * Returns a list holding one AlignmentValueResolvable, which FactoryManagerImpl.getResolvables
	 * merges with the other factories' entries.
	 */
	public static Collection<Resolvable> getResolvables() {
		return CreateList.of(
		// Alignment
		new AlignmentValueResolvable()
		);
	}
}
