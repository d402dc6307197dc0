/*
 * Base class for FeatureProvider implementations; it leaves getFeatures to subclasses and supplies
 * a shared strand filter for them.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModelIF;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.List;

public abstract class AbstractFeatureInfoSource implements FeatureProvider
{

    public static int stateFlag;

	@Override
	abstract public List<FeatureInfo> getFeatures(FeatureShowModelIF model, FeatureStrandMode strandMode, int minPos, int maxPos, double pixelsPerPosition);

	/**
	 * @return true if strand is contained in strandMode
	 */
	protected final boolean matchesStrand(Region.Strand strand, FeatureStrandMode strandMode)
	{
		// Delegates to the mode's strands collection, so a strand passes only if the mode lists
		// it. A null strandMode throws NullPointerException.
		return strandMode.strands.contains(strand);
	}
}
