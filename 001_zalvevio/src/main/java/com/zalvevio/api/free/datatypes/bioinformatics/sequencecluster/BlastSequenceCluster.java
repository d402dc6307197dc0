/*
 * Marks a sequence cluster type that adds no members to those of SequenceCluster.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

public interface BlastSequenceCluster extends SequenceCluster {
}
