/*
 * Holds read-mapping statistics for one variant on top of the sequence alteration, zygosity and
 * linkage group kept by AbstractVariant, and any statistic may be null to mean not available.
 * Serialization goes through writeReplace, which copies the base fields and these seven fields
 * into a MappingVariantValue; the resolvable supplies a blank instance from the private
 * constructor, and its restoreState copies the fields back. When no frequency has been set,
 * getFrequency derives a percentage from count and coverage. main is a memory probe that prints
 * the size estimate and then measures heap growth over many instances.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.variant;

import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.variant.MappingVariantValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;

/**
 * A variant from the mapping of reads to a reference sequence.
 *
 */
public final class MappingVariant extends AbstractVariant implements Replaceable, SizeEstimateable {



/**
 * Numerator of the frequency that getFrequency derives when no explicit frequency is set; null
 * means not available.
 */
private Integer
		count;

/**
 * Denominator of the derived frequency; a null or zero value makes the derived frequency null.
 */
private Integer
		coverage;

/**
 * Explicit percentage; when non-null it takes precedence over the value derived from count and
 * coverage.
 */
private Double
		frequency;

private Double
		probability;

private Integer
		forwardCount;

private Integer
		reverseCount;

/**
 * setAverageQuality stores null in place of NaN, so null is the only not-available marker the
 * setter leaves here.
 */
private Double
		averageQuality;


/**
 * Pairs the value-object class used by writeReplace with a factory for a blank instance that
 * restoreState can then fill.
 */
public static final Resolvable
		resolvable
		=
		new Resolvable()
		 {
			public Class<?> getValueObjectClass()
			 {
				return MappingVariantValue.class;
			 }


			public Replaceable getReplaceable()
			 {
				return new MappingVariant();
			 }
		 };


public MappingVariant(SequenceAlteration sequenceAlteration, LinkageGroup linkageGroup)
 {
	super( sequenceAlteration, linkageGroup );
 }


public MappingVariant(SequenceAlteration sequenceAlteration, Zygosity zygosity,
		LinkageGroup linkageGroup)
 {
	super( sequenceAlteration, linkageGroup );
	// The base constructor takes only the alteration and linkage group, so zygosity is applied
	// afterwards through the setter.
	setZygosity( zygosity );
 }


/**
 * Set to null if not available
 */
public void setCount(Integer count)
 {
	this.count = count;
 }


public Integer getCount()
 {
	return this.count;
 }


/**
 * Set to null if not available
 */
public void setCoverage(Integer coverage)
 {
	this.coverage = coverage;
 }


public Integer getCoverage()
 {
	return this.coverage;
 }


/**
 * The frequency in percent [0,100]
 */
public void setFrequency(Double frequency)
 {
	this.frequency = frequency;
 }


/**
 * Values: {@code null} <em>or</em> {@code 0.0 <= frequency <= 100.0}
 */
public Double getFrequency()
 {
	// An explicit frequency is returned unchanged, without checking it against count and coverage.
	if (frequency != null)
	 {
		return this.frequency;
	 }

	if (count == null)
	 {
		return null;
	 }

	if (coverage == null)
	 {
		return null;
	 }

	// Guards against division by zero; with zero coverage the frequency is reported as not
	// available.
	if (coverage != 0)
	 {
		// The 100.0 literal makes the arithmetic double before the division, so count 5 and
		// coverage 20 give 25.0 and not an integer quotient of 0.
		return 100.0 * count / coverage;
	 }

	return null;
 }




public void setProbability(Double probability)
 {
	this.probability = probability;
 }


/**
 * The probability value
 */
public Double getProbability()
 {
	return this.probability;
 }




public void setForwardCount(Integer forwardCount)
 {
	this.forwardCount = forwardCount;
 }


/**
 * The number of supporting forward reads
 */
public Integer getForwardCount()
 {
	return this.forwardCount;
 }




public void setReverseCount(Integer reverseCount)
 {
	this.reverseCount = reverseCount;
 }


/**
 * The number of supporting reverse reads
 */
public Integer getReverseCount()
 {
	return this.reverseCount;
 }




/**
 * Set to {@code null} <em>or</em> {@link Double#NaN} if not available
 */
public void setAverageQuality(Double averageQuality)
 {
	// The null check comes first because unboxing a null Double for isNaN would throw a
	// NullPointerException.
	if (averageQuality != null  &&  Double.isNaN( averageQuality ))
	 {
		this.averageQuality = null;
	 }
	else
	 {
		this.averageQuality = averageQuality;
	 }
 }


/**
 * The average quality for the supporting reads <br>
 * Values: {@code null} (for not available)
 */
public Double getAverageQuality()
 {
	return this.averageQuality;
 }





@Override
protected Variant createObjectInner()
 {
	// Starts from the private constructor so every statistic is null until copied; the boxed
	// Integer and Double values are immutable, so sharing the references is enough.
	MappingVariant mappingVariant  =  new MappingVariant();
	super.copyFields( mappingVariant );

	mappingVariant.count = this.count;
	mappingVariant.coverage = this.coverage;
	mappingVariant.frequency = this.frequency;
	mappingVariant.averageQuality = this.averageQuality;
	mappingVariant.probability = this.probability;
	mappingVariant.forwardCount = this.forwardCount;
	mappingVariant.reverseCount = this.reverseCount;

	return mappingVariant;
 }




/**
 * Leaves every field null; the resolvable and createObjectInner both fill it afterwards.
 */
private MappingVariant() { } // for deserialization





@Override
public Object writeReplace()  throws ObjectStreamException
 {
	MappingVariantValue  value  =  new MappingVariantValue();
	// Base-class fields are written into the value object first, then this class's seven
	// statistics.
	super.writeReplaceAbstractVariant( value );

	value.count = this.count;
	value.coverage = this.coverage;
	value.frequency = this.frequency;
	value.probability = this.probability;
	value.forwardCount = this.forwardCount;
	value.reverseCount = this.reverseCount;
	value.averageQuality = this.averageQuality;

	return value;
 }




public void restoreState(Object object)  throws ObjectStreamException
 {
	// The cast fails with a ClassCastException if anything other than a MappingVariantValue is
	// passed.
	MappingVariantValue  value  =  (MappingVariantValue) object;

	this.count = value.count;
	this.coverage = value.coverage;
	this.frequency = value.frequency;
	this.probability = value.probability;
	this.forwardCount = value.forwardCount;
	this.reverseCount = value.reverseCount;
	this.averageQuality = value.averageQuality;

	super.restoreStateAbstractVariant( value );
 }






@Override
public String toString()
 {
	// Each field is preceded by a label from the static strings table; nulls print as the text
	// null.
	return strings[ 15 ] + count
			+ strings[ 17 ] + coverage
			+ strings[ 9 ] + frequency
			+ strings[ 12 ] + probability
			+ strings[ 8 ] + forwardCount
			+ strings[ 11 ] + reverseCount
			+ strings[ 10 ] + averageQuality
			+ strings[ 13 ] + getSequenceAlteration()
			+ strings[ 14 ] + getZygosity()
			+ strings[ 16 ] + getLinkageGroup() + "";
 }






@Override
public int getEstimatedSizeInBytes()
 {
	int  n;

	// Builds on the base-class estimate and adds a fixed 40 plus one reference size for each of
	// the seven boxed fields.
	n  =  super.getEstimatedSizeInBytes();

	n  =  n
			+ 40
			;

	n  =  n
			+ 7 * SizeUnit.REFERENCES.toBytes( 1 )
			;
	return n;
 }






public static void main(String[] args)
 throws Exception
 {
	final int k  =  1000;
	final int annotations  =  100;
	final int xrefs  =  100;

	// Holds all instances so none can be collected before the second memory reading.
	MappingVariant[] mappingVariants  =  new MappingVariant[ k ];

	// Simple mapping variant
	SequenceAlteration sequenceAlteration;
	sequenceAlteration =
		new Insertion(0, new byte[2], new byte[10]);

	MappingVariant mappingVariant;
	mappingVariant =  new MappingVariant( sequenceAlteration, Zygosity.Homozygous,
			new LinkageGroup()
			 {
				String id = decode( "", 38, 70, 15, 6, 22 );

				@Override
				public String getId()
				 {
					return this.id;
				 }

				@Override
				public LinkageGroup createObject()
				 {
					return null;
				 }
			 });

	for (int annotation = 0;  annotation < annotations;  ++annotation)
	 {
		String name;
		name  =  strings[ 4 ];

		String value;
		value  =  (new StringBuilder()).append( strings[ 3 ] ).append( annotation ).append( strings[ 0 ] ).append( 10 ).toString();

		mappingVariant.addAnnotation( name, value );
	 }

	for (int dbXref = 0;  dbXref < xrefs;  ++dbXref)
	 {
		String dbXref1;
		dbXref1  =  (new StringBuilder()).append( strings[ 5 ] ).append( dbXref ).append( strings[ 0 ] ).append( 10 ).toString();

		mappingVariant.addDbXref( dbXref1 );
	 }

	// Prints the estimate for the single variant carrying 100 annotations and 100 cross
	// references.
	System.out.println( ""
			+ strings[ 2 ]
			+ mappingVariant.getEstimatedSizeInBytes()
			);


	Runtime  runtime  =  Runtime.getRuntime();

	runGC( runtime );

	// Baseline taken after repeated collection so the later difference reflects the k new
	// instances.
	long memPrev = usedMemory( runtime );


	for (int i = 0;  i < mappingVariants.length;  ++i)
	 {
		mappingVariants[ i ]  =  new MappingVariant( new Insertion(0, new byte[2], new byte[10]), Zygosity.Homozygous,
				new LinkageGroup()
				 {
					String id = decode( "", 92, 54, 51, 100, 80 );

					@Override
					public String getId()
					 {
						return this.id;
					 }

					@Override
					public LinkageGroup createObject()
					 {
						return null;
					 }
				 });

		// annotations and cross references go to the first variant
		for (int annotation = 0;  annotation < annotations;  ++annotation)
		 {
			String name;
			name  =  strings[ 4 ];

			String value;
			value  =  (new StringBuilder()).append( strings[ 3 ] ).append( annotation ).append( strings[ 0 ] ).append( i ).toString();

			mappingVariant.addAnnotation( name, value );
		 }

		for (int dbXref = 0;  dbXref < xrefs;  ++dbXref)
		 {
			String dbXref1;
			dbXref1  =  (new StringBuilder()).append( strings[ 5 ] ).append( dbXref ).append( strings[ 0 ] ).append( i ).toString();

			mappingVariant.addDbXref( dbXref1 );
		 }
	 }


	runGC( runtime );

	long memNow  = usedMemory( runtime );

	// Integer division averages the heap growth over the k instances, dropping any remainder.
	System.out.println( ""
			+ strings[ 1 ]
			+ ((memNow - memPrev)/k)
			);

	System.out.println( ""
			+ strings[ 7 ]
			+ mappingVariants.length
			+ strings[ 6 ]
			);
 }





private static void runGC(Runtime runtime)
 throws Exception
 {
	// Four rounds of the settling loop, each of which runs until usage stops falling.
	for (int i = 0;  i < 4;  ++i)
	 {
		_runGC( runtime );
	 }
 }



private static void _runGC(Runtime runtime)
 throws Exception
 {
	long u = usedMemory( runtime );

	// u is set to Long.MAX_VALUE so the loop condition holds on the first pass.
	long u1 = u;  u = Long.MAX_VALUE;

	// Stops once a collection no longer lowers used memory, or after 500 rounds: for readings 900,
	// 700, 700, the third pass sees 700 not below 700 and exits.
	for (int i = 0;  u1 < u  &&  i < 500;  ++i)
	 {
		runtime.runFinalization();
		runtime.gc();
		Thread.yield();

		u = u1; u1 = usedMemory( runtime );
	 }
 }



private static long usedMemory(Runtime runtime)
 {
	// Heap currently allocated minus its free part, which is the memory in use.
	return runtime.totalMemory() - runtime.freeMemory();
 }




/**
 * XORs each character with the five given values in turn.
 */
private static String decode(String encoded, int k0, int k1, int k2, int k3, int k4)
 {
	// Works character by character, cycling through the five values so character 5 reuses k0,
	// character 6 reuses k1, and so on.
	char[] chars = encoded.toCharArray();

	for (int i = 0;  i < chars.length;  ++i)
	 {
		int key;
		switch (i % 5)
		 {
			case 0: key = k0; break;
			case 1: key = k1; break;
			case 2: key = k2; break;
			case 3: key = k3; break;
			default: key = k4; break;
		 }
		chars[ i ] = (char) (chars[ i ] ^ key);
	 }

	// Interning returns the canonical pooled instance of the result.
	return new String( chars ).intern();
 }




private static final String[] strings = new String[ 18 ];

static
 {
	String[] encoded = {
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", ""
	};

	for (int i = 0;  i < encoded.length;  ++i)
	 {
		// Fills the shared label table once at class load, using the same five values for every
		// entry.
		strings[ i ]  =  decode( encoded[ i ], 23, 58, 18, 73, 113 );
	 }
 }
}
