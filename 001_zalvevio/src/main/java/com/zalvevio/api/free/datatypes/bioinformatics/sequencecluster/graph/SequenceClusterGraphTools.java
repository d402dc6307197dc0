package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph;

import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GapTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;

/**
 * Offers methods and objects related to {@link com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster sequence clusters}
 * or {@link com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraph graph representations} of clusters.
 * 
 */
public final class SequenceClusterGraphTools {

    /**
     * Creates an instance.
     */
    private SequenceClusterGraphTools() {
        super();
    }
    
    /**
     * Creates a double data source from the given cluster and the given graph, using the 
     * cluster's global alignment and main sequence. If <code>ignoreGaps</code> is 
     * <code>true</code> then the returned source returns no values for alignment 
     * positions where the main sequence has a gap.
     * 
     * @param cluster a cluster object
     * @param graph defines the values provided by the double source
     * @param ignoreGaps pass <code>true</code> to skip the gap positions of the main sequence
     * @return a double source with values specified by the given graph
     */
    public static DoubleSource asDoubleSource( 
        final SequenceCluster cluster,
        final SequenceClusterGraph graph,
        boolean ignoreGaps
    ) {
        return asDoubleSource( cluster, cluster.getGlobalAlignment(), 
            cluster.getMainSequence(), graph, ignoreGaps );
    }
    
    /**
     * Creates a double data source from the given data and the given graph. If 
     * <code>ignoreGaps</code> is <code>true</code> then the returned source returns no values 
     * for alignment positions where the main sequence has a gap.
     * 
     * @param matchList the match list passed on to the graph
     * @param globalAlignment the global alignment used to map positions and find gaps
     * @param consensusGraphic the reference symbols passed on to the graph
     * @param graph defines the graph for which a double source is to be created
     * @param ignoreGaps pass <code>true</code> to skip the gap positions of the main sequence
     * @return a double source with values specified by the given graph
     */
    public static DoubleSource asDoubleSource( 
        final MatchList matchList, 
        final GlobalAlignment globalAlignment,
        final SymbolSource consensusGraphic, 
        final SequenceClusterGraph graph,
        final boolean ignoreGaps
    ) {
        return new DoubleSource() {
            final int[] gaps;
            {
                gaps = (ignoreGaps) ? globalAlignment.getGaps() : new int[0];
            }
            public int length() {
                return globalAlignment.getLength( true ) - this.gaps.length;
            }
            public double get( int index ) {
                int pos = index;
                if ( gaps.length != 0 ) pos = globalAlignment.getAlignmentPositionMain( true, index, true );
                return graph.getValue( pos, matchList, globalAlignment, consensusGraphic );
            }
            public void arrayCopy( int start, double[] values, int index, int length ) {
                int first, last;
                if ( gaps.length == 0 ) {
                    graph.fillValues( start, matchList, globalAlignment, consensusGraphic, values, index, length );
                } else {
                    first = globalAlignment.getAlignmentPositionMain( true, start, true );
                    last = globalAlignment.getAlignmentPositionMain( true, start + length, false );
                    if ( last - first == length ) {
                        graph.fillValues( first, matchList, globalAlignment, consensusGraphic, values, index, length );
                    } else {
                        // fetch the whole column range, then drop the values at gap positions
                        double[] temp = new double[ last - first ];
                        graph.fillValues( first, matchList, globalAlignment, 
                            consensusGraphic, temp, 0, temp.length );
                        temp = GapTools.removeDataAtGaps( gaps, first, temp );
                        System.arraycopy( temp, 0, values, index, length );
                    }
                }
            }
        };
    }
}
