package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

class AssemblySequenceClusterFacadeImplClosure
	implements Mapper<ScatteredLocalAlignment, ScatteredLocalAlignment>
{

	@Override
	public ScatteredLocalAlignment getMappingOf(ScatteredLocalAlignment a)
	{
		return facade.clusterFactory.createLocalAlignment(a);
	}

	final AssemblySequenceClusterFacadeImpl facade;

	AssemblySequenceClusterFacadeImplClosure(AssemblySequenceClusterFacadeImpl facade)
	{
		this.facade = facade;
	}
}
