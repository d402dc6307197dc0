/*
 * Supplies the object this lazy reference hands out for a MultiContigTable: a list of clusters
 * owned by that table, stored in blocks of 50, which is pointed back at this reference as its
 * parent before it is returned.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;

/**
 * Lazy reference to the list of contigs of a {@link MultiContigTable}.
 */
@Deprecated
final class McListLazyReference extends LazyReference<ClcObjectIoList<AssemblySequenceCluster>> {

	private static final long serialVersionUID = 1L;

	/** Block size of the lazily stored list. */
	private static final int BLOCK_SIZE = 50;

	private final MultiContigTable table;

	McListLazyReference(MultiContigTable table, String uniqueId) {
		super(table, uniqueId);
		this.table = table;
	}

	@Override
	protected ClcObjectIoList<AssemblySequenceCluster> createObject() {
		ClcObjectIoList<AssemblySequenceCluster> list = new ClcObjectIoList<AssemblySequenceCluster>(table, null, BLOCK_SIZE);
		list.setLazyReferenceParent(this);
		return list;
	}
}
