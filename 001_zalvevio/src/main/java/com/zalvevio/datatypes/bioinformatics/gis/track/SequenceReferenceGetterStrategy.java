/*
 * Resolves a Sequence from a stored id path through IdPathReferenceGetterStrategy. get fetches the
 * object and turns any PersistenceException into a TrackDataAccessException. writeReplace stores
 * the id path in a SequenceReferenceGetterStrategyValue, and restoreState loads it back.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.SequenceReferenceGetterStrategyValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;

public class SequenceReferenceGetterStrategy extends IdPathReferenceGetterStrategy implements Replaceable {

	static final Resolvable resolvable = new Resolvable() {
		@Override
		public Replaceable getReplaceable() {
			return new SequenceReferenceGetterStrategy();
		}

		@Override
		public Class<?> getValueObjectClass() {
			return SequenceReferenceGetterStrategyValue.class;
		}
	};

	private SequenceReferenceGetterStrategy() {
	}

	@Override
	public SymbolSource get() {
		try {
			// The fetched object is cast to Sequence, so an object of another type fails with
			// ClassCastException rather than the data-access exception.
			return (Sequence) super.fetchObject();
		} catch (final PersistenceException pe) {
			throw TrackDataAccessException.notFoundInPersistence(pe);
		}
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		SequenceReferenceGetterStrategyValue sv = new SequenceReferenceGetterStrategyValue();
		super.storeIdPath(sv);
		return sv;
	}

	/**
	 * Expects the SequenceReferenceGetterStrategyValue type that writeReplace produces and loads
	 * its id path into the inherited fields.
	 */
	public void restoreState(Object state) throws ObjectStreamException {
		super.loadIdPath((SequenceReferenceGetterStrategyValue) state);
	}
}
