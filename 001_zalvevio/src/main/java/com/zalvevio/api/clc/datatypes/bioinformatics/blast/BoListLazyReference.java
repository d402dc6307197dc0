package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;

/**
 * Lazy reference to the list of {@link BlastOutput}s of a {@link BlastOutputList}.
 */
final class BoListLazyReference extends LazyReference<ClcObjectIoList<BlastOutput>> {
	private static final long serialVersionUID = 1L;

	/** Block size of the lazily stored list. */
	private static final int BLOCK_SIZE = 100;

	private final BlastOutputList blastOutputList;

	BoListLazyReference(BlastOutputList blastOutputList, String uniqueId) {
		super(blastOutputList, uniqueId);
		this.blastOutputList = blastOutputList;
	}

	@Override
	protected ClcObjectIoList<BlastOutput> createObject() {
		// The list is stored in blocks of BLOCK_SIZE outputs and is linked back to this reference
		// below.
		ClcObjectIoList<BlastOutput> list = new ClcObjectIoList<BlastOutput>(blastOutputList, null, BLOCK_SIZE);
		list.setLazyReferenceParent(this);
		return list;
	}

	/**
	 * @return the number of BLAST outputs in the list
	 */
	int getSizeList() throws PersistenceExceptionUnchecked {
		// checkOut may load the list, and a failure surfaces as the unchecked exception.
		return checkOut().size();
	}
}
