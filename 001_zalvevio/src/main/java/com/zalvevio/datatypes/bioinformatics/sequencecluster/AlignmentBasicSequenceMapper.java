/*
 * Maps an alignment to its basic sequence for any caller that takes a Mapper. It returns whatever
 * the alignment itself reports and does no further work of its own.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;

class AlignmentBasicSequenceMapper implements Mapper<MutableScatteredLocalAlignment, BasicSequence> {
	final LazySequenceClusterAccessor accessor;

    AlignmentBasicSequenceMapper(LazySequenceClusterAccessor accessor) {
		this.accessor = accessor;
	}

	@Override
	public BasicSequence getMappingOf(MutableScatteredLocalAlignment loc) {
		return loc.getBasicSequence();
	}
}
