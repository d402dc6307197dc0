/*
 * Wraps a query sequence used by auto-annotation as a named reference with an assembly name, and
 * tells whether that sequence already carries ORF features. Serialization swaps the object for a
 * QuerySequenceValue filled by the parent class and reads it back the same way.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.data.bioinformatics.autoannotation.QuerySequenceValue;

import java.io.ObjectStreamException;
import java.util.Iterator;

public class QuerySequence extends AbstractReferenceToSequence {

	private static final long serialVersionUID = -8912143459479340528L;

	public QuerySequence(String name, Sequence seq, String assemblyName) {
		super(name, seq, assemblyName);
	}

	// Check if this Sequence is annotated with ORFs
	public boolean hasOrfAnnotations() throws PersistenceException {
		boolean disabled = AbstractReferenceToClcObject.disabled;
		Iterator<Feature> ps = getSeq().getFeatureIterator();
		while(ps.hasNext()) {
			Feature f = ps.next();
			if( FeatureTypes.ORF.equalsIgnoreCase(f.getType())) {
				return true;
			}
			if(disabled) break;
		}
		return false;
	}

	/**
	 * @deprecated
	 */
	public QuerySequence() {	}

	@Deprecated
	public void restoreState(Object value) throws ObjectStreamException {
		QuerySequenceValue v = (QuerySequenceValue) value;
		super.restoreState(v);
	}

	@Deprecated
	public Object writeReplace() throws ObjectStreamException {
		QuerySequenceValue v = new QuerySequenceValue();
		super.writeReplace(v);
		return v;
	}

}
