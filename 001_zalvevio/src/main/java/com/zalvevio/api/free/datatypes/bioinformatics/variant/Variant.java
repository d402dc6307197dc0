/*
 * Sets the contract for a variant: an annotatable item tied to a sequence alteration and a linkage
 * group, with settable zygosity, database cross-reference strings, annotation keys and copying.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.variant;

import com.zalvevio.api.free.datatypes.bioinformatics.Annotatable;

import java.util.Set;

public interface Variant extends Annotatable {
	public SequenceAlteration getSequenceAlteration();

	public LinkageGroup getLinkageGroup();

	public Zygosity getZygosity();
	public void setZygosity( Zygosity zygosity );

	public boolean addDbXref( String reference );
	public boolean removeDbXref( String reference );
	public Set<String> getDbXrefs();

	public Set<Object> getAnnotationKeys();

	public Variant createObject();
}
