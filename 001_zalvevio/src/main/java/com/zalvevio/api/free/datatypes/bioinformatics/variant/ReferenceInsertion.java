/*
 * Models an insertion at a single reference position, with start and end both set to that position
 * and no reference or alternative symbols. It joins the value-object serialization scheme used
 * across the variant types: writeReplace fills a ReferenceInsertionValue from the base fields, and
 * the resolvable's blank instance receives them back through restoreState.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.variant;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.variant.ReferenceInsertionValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;

/**
 * A sequence insertion relative to the reference sequence.
 */
public class ReferenceInsertion  extends  SequenceAlteration  implements ReferenceSequenceAlteration, Replaceable {


	public static final Resolvable resolvable = new Resolvable() {
			public Class<?> getValueObjectClass() {
				return ReferenceInsertionValue.class;
			}

			public Replaceable getReplaceable() {
				return new ReferenceInsertion();
			}};

	

public ReferenceInsertion(int position)
 {
	// Start and end are both the position; the super call must come first, so validation runs
	// after it.
	super( position, position );

	// validate returns an exception rather than throwing, which is why it is thrown here when
	// non-null.
	RuntimeException  exception  =  validate( position, position );

	if (exception != null)
	 {
		throw exception;
	 }
 }
 
 @Override
 public SequenceAlterationType getType() {
 	return SequenceAlterationType.REFERENCE_INSERTION;
 }





@Override
public byte[] getReferenceSymbols()
 {
	// A new zero-length array is returned on each call.
	return new byte[ 0 ];
 }





@Override
public byte[] getAlternativeSymbols()
 {
	return new byte[ 0 ];
 }





@Override
public String getAlterationString()
 {
	return alterationString;
 }






@Override
public boolean matches(SequenceAlteration sequenceAlteration)
 {
	boolean  isMatch;

	isMatch  =  (sequenceAlteration != null );

	if (isMatch)
	 {
		isMatch  =  (sequenceAlteration instanceof ReferenceInsertion );
	 }

	if (isMatch)
	 {
		// Only start is compared; the constructor sets end to the same value.
		isMatch  =  (sequenceAlteration.start == this.start );

		/**
		 * Note: ReferenceInsertion instances from different reference sequences
		 *  do match.  This is a bit counter-intuitive, maybe.
		 */
	 }

	return isMatch;
 }






private static final String alterationString;

// XOR-decoded alteration string
static
 {
	// Each character is XORed with five values in turn, the same cycle used by the decode helper
	// in MappingVariant.
	char[] chars = "".toCharArray();

	for (int i = 0;  i < chars.length;  ++i)
	 {
		int key;
		switch (i % 5)
		 {
			case 0: key = 22; break;
			case 1: key = 27; break;
			case 2: key = 43; break;
			case 3: key = 80; break;
			default: key = 13; break;
		 }
		chars[ i ] = (char) (chars[ i ] ^ key);
	 }

	alterationString  =  new String( chars ).intern();
 }


@Override
protected SequenceAlteration createObjectInner()
 {
	// The private constructor gives an empty instance that copyFields then fills with the
	// base-class state.
	SequenceAlteration sequenceAlteration  =  new ReferenceInsertion();
	super.copyFields( sequenceAlteration );
	return sequenceAlteration;
 }


private ReferenceInsertion() { } // for deserialization





@Override
public Object writeReplace()
 throws ObjectStreamException
 {
	ReferenceInsertionValue  sequenceAlterationValue;

	sequenceAlterationValue  =  new ReferenceInsertionValue();

	super.writeReplaceSequenceAlteration( sequenceAlterationValue );

	return sequenceAlterationValue;
 }





public void restoreState(Object object)
 throws ObjectStreamException
 {
	ReferenceInsertionValue sequenceAlterationValue;
	sequenceAlterationValue  =  (ReferenceInsertionValue) object;

	// All state lives in the base class, so restoring it is delegated entirely there.
	super.restoreStateSequenceAlteration( sequenceAlterationValue );
 }

}
