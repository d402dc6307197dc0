/*
 * Combines ReadMappingObject and AssemblySequenceClusterSource into one type without adding
 * members.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

public interface ClusterBasedReadMappingObject extends ReadMappingObject, AssemblySequenceClusterSource {
}
