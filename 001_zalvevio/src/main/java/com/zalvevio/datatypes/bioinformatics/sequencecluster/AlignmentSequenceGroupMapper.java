/*
 * Maps an alignment to a sequence group that holds either its two paired reads or its single read,
 * plus the read group looked up through the accessor's cluster. It builds no new group objects.
 * Instead it refills the accessor's shared PAIR or SINGLETON object and returns it. Each call
 * therefore overwrites what the previous call returned, so a caller must use or copy a group
 * before mapping the next alignment.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AlignmentFlag;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;

class AlignmentSequenceGroupMapper implements Mapper<MutableScatteredLocalAlignment, BasicSequenceAccessor.BasicSequenceGroup> {
	final LazySequenceClusterAccessor accessor;

    AlignmentSequenceGroupMapper(LazySequenceClusterAccessor accessor) {
		this.accessor = accessor;
	}

	@Override
	public BasicSequenceAccessor.BasicSequenceGroup getMappingOf(MutableScatteredLocalAlignment loc) {
		if (loc instanceof PairedEndLocalAlignment) {
			PairedEndLocalAlignment pe = (PairedEndLocalAlignment) loc;
			// The first segment of the pair always goes into element 0
			if (pe.getLeftLocalAlignment().getFlags().contains(AlignmentFlag.FIRST_SEGMENT)) {
                accessor.PAIR.elements[0] = pe.getLeftSequence();
                accessor.PAIR.elements[1] = pe.getRightSequence();
			} else {
                // Here the left side is not flagged as the first segment, so the order is swapped
                // and the first segment still lands at index 0.
                accessor.PAIR.elements[1] = pe.getLeftSequence();
                accessor.PAIR.elements[0] = pe.getRightSequence();
			}
			// A pair fills two elements, so the group holds two sequences.
			accessor.PAIR.sequenceCount = 2;
            accessor.PAIR.readGroup = accessor.cluster.getReadGroup(pe.getReadGroupIndex());
			return accessor.PAIR;
		} else {
            accessor.SINGLETON.sequenceCount = 1;
            accessor.SINGLETON.elements[0] = loc.getBasicSequence();
            accessor.SINGLETON.readGroup = accessor.cluster.getReadGroup(loc.getReadGroupIndex());
			return accessor.SINGLETON;
		}
	}
}
