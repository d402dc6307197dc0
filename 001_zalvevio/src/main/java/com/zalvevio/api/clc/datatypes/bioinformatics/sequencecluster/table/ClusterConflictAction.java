package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

/**
 * An action of the conflict table of a cluster, told which conflict it acts on before it is shown.
 */
public interface ClusterConflictAction {

	/**
	 * @param consensus the sequence holding the conflict
	 * @param annotated true if the conflict has an annotation on the consensus already
	 * @param conflictAnnotation the annotation of the conflict, or the one to be added
	 */
	void setContext(Sequence consensus, boolean annotated, Feature conflictAnnotation);
}
