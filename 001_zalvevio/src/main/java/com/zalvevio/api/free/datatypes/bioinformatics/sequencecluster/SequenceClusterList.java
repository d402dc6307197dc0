/*
 * A cluster-based read mapping that can also be shown as a table and can yield consensus
 * sequences. Its elements may be clusters or bare sequences.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.algo.consensussequenceextraction.ConsensusSequenceExtractable;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.Tabular;
import com.zalvevio.api.free.datatypes.TypedClcTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

public interface SequenceClusterList extends ClusterBasedReadMappingObject, Tabular, ConsensusSequenceExtractable {

    int size();

    /**
     * A Sequence maps to itself. Any other element is cast to SequenceCluster, so an element of
     * another ClcObject type throws ClassCastException.
     */
    static final Mapper<ClcObject,Sequence> TO_MAIN_SEQUENCE=new Mapper<ClcObject,Sequence>() {
        public Sequence getMappingOf(ClcObject element) {
            if (element instanceof Sequence) return (Sequence) element;
            return ((SequenceCluster) element).getMainSequence();
        }
    };

    TypedClcTableModel getTableModel();
}
