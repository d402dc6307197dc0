package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * Maps each alignment to its full sequence.
 */
class LazySequenceClusterClosure0x3 implements Mapper<MutableScatteredLocalAlignment, Sequence> {
	final LazySequenceClusterAccessor accessor;

    LazySequenceClusterClosure0x3(LazySequenceClusterAccessor accessor) {
		this.accessor = accessor;
	}

	@Override
	public Sequence getMappingOf(MutableScatteredLocalAlignment loc) {
		return loc.getSequence();
	}
}
