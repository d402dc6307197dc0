/*
 * Maps a scattered local alignment to the alignment that the facade's cluster factory creates from
 * it, so code that takes a generic Mapper can convert alignments through the facade.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

class LocalAlignmentCopyMapper
	implements Mapper<ScatteredLocalAlignment, ScatteredLocalAlignment>
{

	@Override
	public ScatteredLocalAlignment getMappingOf(ScatteredLocalAlignment a)
	{
		return facade.clusterFactory.createLocalAlignment(a);
	}

	final AssemblySequenceClusterFacadeImpl facade;

	LocalAlignmentCopyMapper(AssemblySequenceClusterFacadeImpl facade)
	{
		this.facade = facade;
	}
}
