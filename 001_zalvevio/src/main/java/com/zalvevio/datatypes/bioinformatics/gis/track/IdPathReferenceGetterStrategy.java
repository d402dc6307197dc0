/*
 * Identifies a referenced object by its id path, which drives equality, hashing, fetching, and
 * saving to and loading from a persisted value.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.ReferenceGetterStrategy;
import com.zalvevio.data.bioinformatics.gis.track.AbstractClcObjectReferenceGetterStrategyValue;

import java.util.Arrays;

abstract class IdPathReferenceGetterStrategy implements ReferenceGetterStrategy {

	/**
	 * Null after the no-argument constructor until loadIdPath sets it; two strategies with null
	 * paths compare equal.
	 */
	private String[] idPath;
	
	
	protected IdPathReferenceGetterStrategy(ClcObject objectReference) {
		idPath = ClcObjectTools.getArrayIdPath(objectReference);
	}
	

	/* Package private constructor for subclasses */ 
	IdPathReferenceGetterStrategy() {

	}
	
	
	@Override
	public final boolean equals(Object otherObject) {
		if (otherObject == this)
			return true;
		
		if (!(otherObject instanceof IdPathReferenceGetterStrategy))
			return false;
		
		IdPathReferenceGetterStrategy otherRefGetter = (IdPathReferenceGetterStrategy)otherObject;
		
		return Arrays.equals(idPath, otherRefGetter.idPath);
	}
	
	
	@Override
	public final int hashCode() {
		return Arrays.hashCode(idPath);
	}
	
	
	protected final ClcObject fetchObject() throws PersistenceException {
		return ClcObjectTools.fetchDeep(idPath);
	}
	
	
	protected final void storeIdPath(AbstractClcObjectReferenceGetterStrategyValue value) {
		// The array reference itself is stored, so the value and this strategy share one array.
		value.idPath = idPath;
	}
	
	
	protected final void loadIdPath(AbstractClcObjectReferenceGetterStrategyValue value) {
		idPath = value.idPath;
	}
}
