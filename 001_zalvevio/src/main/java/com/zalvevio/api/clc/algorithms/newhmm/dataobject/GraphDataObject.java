/*
 * Adapts a SequenceGraph for posterior estimation, using graph nodes as positions. Posterior rows,
 * edge counts and per-edge distributions are indexed by edge id instead. Callers reset with
 * clearPosterior and clearEdgeCount, then add values through addPosterior and addEdgeCount. After
 * that they read getLastResidueDistribution, which builds and caches one row per node from the
 * posteriors on the node's incoming edges, weighted by each edge's share of the edge counts.
 * clearLastResidueDistribution drops that cache so the rows are rebuilt from new counts.
 */
package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.algorithms.sequencegraphs.AbstractSequenceGraphEdge;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraph;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphEdgeBlue;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphEdgeRed;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphPath;

import java.util.List;

public class GraphDataObject extends AbstractPosteriorDataObject implements DistributionDataObject, LastResidueDataObject
{
    private SequenceGraph graph;

    private double[] edgeCounts = null;

    /**
     * Kept apart from the superclass table and sized by edge count, not node count; the posterior
     * methods below use this array.
     */
    private double[][] posterior = null;

    private double[][] lastResidueDistribution = null;

    public GraphDataObject(SequenceGraph graph)
    {
        this.graph = graph;
    }

    public void clearPosterior()
    {
        posterior = new double[graph.getEdgeCount()][getSymbolCount()];
    }

    public void addPosterior(int index, double[] a)
    {
        if (posterior != null) {
            // Adds across the full row width, so a needs at least getSymbolCount entries; calls
            // made before clearPosterior are ignored.
            for (int x = 0; x < posterior[index].length; x++)
                posterior[index][x] += a[x];
        }
    }

    public double[] getPosterior(int i)
    {
        return posterior[i];
    }

    public SequenceGraph getGraph()
    {
        return graph;
    }

    public int getSymbolCount()
    {
        return graph.getAlphaSize();
    }

    public int getLength()
    {
        return graph.getNodeCount();
    }

    public double[] getEdgeCounts()
    {
        return edgeCounts;
    }

    public double[] getMapArray(int pos)
    {
        SequenceGraphPath[] paths = graph.getIncomingCyclePaths(pos, 1);
        // With no paths it returns null. Otherwise each symbol sums path probability times that
        // symbol's probability on each blue edge of the path; one path of probability 0.5 whose
        // two blue edges give 0.2 and 0.4 yields 0.3.
        if (paths.length == 0)
            return null;
        double[] arr = new double[graph.getAlphaSize()];
        for (int j = 0; j < arr.length; j++) {
            for (int i = 0; i < paths.length; i++) {
                SequenceGraphEdgeBlue[] edges = paths[i].getBlueEdges();
                int[] ids = new int[edges.length];
                for (int k = 0; k < edges.length; k++) {
                    ids[k] = edges[k].getId();
                    arr[j] += paths[i].getProbability() * getDistribution(ids[k])[j];
                }
            }
        }
        return arr;
    }

    /**
     * Returns the distribution of the given edge (blue edge).
     */
    public double[] getDistribution(int i)
    {
        // An id that belongs to an edge other than a blue edge throws ClassCastException here.
        return ((SequenceGraphEdgeBlue) graph.getEdge(i)).getProbabilityVector();
    }

    public void clearEdgeCount()
    {
        // Must run before addEdgeCount, which writes into this array.
        edgeCounts = new double[graph.getEdgeCount()];
    }

    /**
     * Adds the number obtained in an sequence graph path to the edgecounts measure
     */
    public void addEdgeCount(double d, SequenceGraphPath path)
    {
        List<AbstractSequenceGraphEdge> edges = path.getEdges();
        // Every edge on the path, blue or red, gets the same weight d added at its id.
        for (int i = 0; i < edges.size(); i++)
            edgeCounts[((AbstractSequenceGraphEdge) edges.get(i)).getId()] += d;
    }

    public void clearLastResidueDistribution()
    {
        lastResidueDistribution = null;
    }

    public double[][] getLastResidueDistribution() throws PersistenceException
    {
        // With no edge counts, every node gets a uniform vector, and the filled cache makes the
        // count-based build below skip.
        if (edgeCounts == null) {
            lastResidueDistribution = new double[graph.getNodeCount()][];
            for (int i = 0; i < graph.getNodeCount(); i++)
                lastResidueDistribution[i] = getFlatDistribution();
        }
        // Otherwise the cached rows are reused until clearLastResidueDistribution.
        if (lastResidueDistribution == null) {
            lastResidueDistribution = new double[graph.getNodeCount()][getSymbolCount()];
            addLastResidueCounts();
        }
        return lastResidueDistribution;
    }

    private void addLastResidueCounts() throws PersistenceException
    {
        double tot;
        for (int i = 0; i < graph.getNodeCount(); i++) {
            tot = 0;
            for (AbstractSequenceGraphEdge edge : graph.getNode(i).getIncomingEdges()) {
                // Only non-cycle edges add to the total. A cycle edge with count c instead sets
                // the row to its normalized vector scaled by c/(c+1), so a count of 3 gives 0.75.
                if (!edge.isCycle())
                    tot += edgeCounts[edge.getId()];
                else {
                    double n = edgeCounts[edge.getId()] / (edgeCounts[edge.getId()] + 1.0);
                    addVector(((SequenceGraphEdgeBlue) edge).getProbabilityVector(), i, n);
                }
            }
            // A node with no incoming edges, or whose non-cycle counts total zero, gets a uniform
            // vector.
            if ((graph.getNode(i).getIncomingEdges() == null) || (graph.getNode(i).getIncomingEdges().size() == 0)
                    || (tot == 0))
                lastResidueDistribution[i] = getFlatDistribution();
            else {
                // A blue edge adds its count over tot times its normalized posterior, and a red
                // edge adds the same weight times the previous node's finished row; counts 1 and 3
                // with tot 4 give weights 0.25 and 0.75.
                for (AbstractSequenceGraphEdge edge : graph.getNode(i).getIncomingEdges()) {
                    double[] arr = getPosteriorDistribution(edge.getId());
                    if (edge instanceof SequenceGraphEdgeBlue)
                        for (int j = 0; j < arr.length; j++)
                            lastResidueDistribution[i][j] += edgeCounts[edge.getId()] / tot * arr[j];
                    else if (edge instanceof SequenceGraphEdgeRed)
                        for (int j = 0; j < getSymbolCount(); j++)
                            lastResidueDistribution[i][j] += edgeCounts[edge.getId()] / tot * lastResidueDistribution[i - 1][j];
                }
            }
        }
    }

    private double[] getPosteriorDistribution(int i)
    {
        // Returns a uniform vector when the table is unset or the row sums to zero; other rows are
        // rescaled in place.
        if (posterior == null)
            return getFlatDistribution();
        double[] arr = getPosterior(i);
        if (arr != null) {
            double tot = 0;
            for (int j = 0; j < arr.length; j++)
                tot += arr[j];
            if (tot == 0)
                return getFlatDistribution();
            if (Math.abs(tot - 1) < 1e-5)
                return arr;
            else if (Math.abs(tot - 1) < 1e-5)
                return getFlatDistribution();
            for (int j = 0; j < arr.length; j++)
                arr[j] = arr[j] / tot;
            return arr;
        }
        else
            return getFlatDistribution();
    }

    public double[] normalize(double[] d)
    {
        double tot = 0;
        // Builds a new array and leaves d unchanged; an all-zero d yields a uniform vector.
        double[] arr = new double[d.length];
        for (int i = 0; i < d.length; i++)
            tot += d[i];
        if (tot == 0)
            return getFlatDistribution();
        for (int i = 0; i < d.length; i++)
            arr[i] = d[i] / tot;

        return arr;
    }

    public void addVector(double[] d, int pos, double n)
    {
        // Does nothing when there is no cache or when d's length differs from the row width.
        if (lastResidueDistribution == null)
            return;
        if (d.length != lastResidueDistribution[0].length)
            return;
        for (int i = 0; i < d.length; i++)
            lastResidueDistribution[pos][i] = n * normalize(d)[i];
    }
}
