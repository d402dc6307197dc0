package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;

import java.text.NumberFormat;

/**
 * Defines a graph for a sequence cluster. The graph is used to visualize 
 * a certain property (a value per column position) over a sequence cluster.
 * 
 */
public interface SequenceClusterGraph {
    
    /**
     * Returns a general name of the graph that could be displayed in the panel showing the graph.
     * 
     * @return a general name of this graph
     */
    public String getGraphName();
    
    /**
     * Creates and returns a number formatter for formatting floating point values.
     * 
     * @return a number formatter for formatting floating point values
     */
    public NumberFormat createValueFormatter();
    
    /**
     * Returns the fixed minimum value of this graph or <code>null</code>
     * if the graph does not have a fixed minimum value.
     * 
     * @return the fixed minimum value of this graph or <code>null</code>
     *  if this graph does not define a fixed minimum value
     */
    public Double getMinIfFixed();
    
    /**
     * Returns the fixed maximum value of this graph or <code>null</code>
     * if the graph does not have a fixed maximum value.
     * 
     * @return the fixed maximum value of this graph or <code>null</code>
     *  if this graph does not define a fixed maximum value
     */
    public Double getMaxIfFixed();
    
    /**
     * Returns the value to be displayed at the given column position
     * in this graph.
     * 
     * @param columnIndex column index
     * @param matchList the match list associated with the current consensus
     * @param globalAlignment the global alignment associated with the current consensus
     * @param consensusGraphic the symbols of the reference sequence
     * @return the value for the given column
     */
    public double getValue( 
        int columnIndex,
        MatchList matchList, 
        GlobalAlignment globalAlignment, 
        SymbolSource consensusGraphic
    );
    
    /**
     * Fills the given array with the values for consecutive columns starting 
     * at the given column position.
     * 
     * @param columnStart the starting column index
     * @param matchList the match list for the current consensus
     * @param globalAlignment the global alignment for the current consensus
     * @param consensusGraphics the symbols of the reference sequence
     * @param values an array to be filled with <code>len</code> values by this method
     * @param start the start index for the first value to be written in <code>values</code>
     * @param len number of values to be written
     */
    public void fillValues( 
        int columnStart,
        MatchList matchList, 
        GlobalAlignment globalAlignment, 
        SymbolSource consensusGraphics, 
        double[] values, 
        int start, 
        int len
    );
}
