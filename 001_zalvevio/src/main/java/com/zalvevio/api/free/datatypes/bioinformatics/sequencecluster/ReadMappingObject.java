/*
 * A ClcObject that supports consensus sequence extraction and can be viewed as a ReadMapping.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.algo.consensussequenceextraction.ConsensusSequenceExtractable;
import com.zalvevio.api.free.datatypes.ClcObject;

public interface ReadMappingObject extends ClcObject, ConsensusSequenceExtractable {
    ReadMapping asReadMapping();

}
