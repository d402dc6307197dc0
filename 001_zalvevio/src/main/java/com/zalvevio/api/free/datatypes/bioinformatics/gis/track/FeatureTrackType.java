/*
 * Describes which feature types a feature track may hold, by a name plus a set of type strings.
 * Shared constants cover common tracks, of builds a type from any set, and typeChecks decides
 * whether a Feature fits, using a cached single type when the set has exactly one member. Equality
 * rests on name and set, and writeReplace and restoreState move both through a
 * FeatureTrackTypeValue for storage.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.FeatureTrackTypeValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A type to represent FeatureTracks.
 */
public final class FeatureTrackType extends AbstractTrackType<Feature>
	implements Replaceable
{


	/**
	 * The FeatureTrackType for variation track
	 */
	public static FeatureTrackType VARIATION;

	/**
	 * The FeatureTrackType for gene track
	 */
	public static FeatureTrackType GENE;
	/**
	 * The FeatureTrackType for the cds track
	 */
	public static FeatureTrackType CDS;
	/**
	 * The FeatureTrackType for the messengerRNA track
	 */
	public static FeatureTrackType MRNA;
	/**
	 * The FeatureTrackType for the Single Nucleotide Polymorphism track
	 */
	public static FeatureTrackType SNP;
	/**
	 * The FeatureTrackType for the DIP track
	 */
	public static FeatureTrackType DIP;
	/**
	 * The FeatureTrackType for the Structural Variant track
	 */
	public static FeatureTrackType STRUCTURAL_VARIATION;
	/**
	 * The FeatureTrackType for generic track
	 */
	public static FeatureTrackType ANY;

	/**
	 * Gives a blank instance from the private no-arg constructor; restoreState must then fill
	 * featureTypes before the object is used, since typeChecks, equals and hashCode read it.
	 */
	public static final Resolvable resolvable = new Resolvable()
	{

		public Class<?> getValueObjectClass()
		{
			return FeatureTrackTypeValue.class;
		}

		public Replaceable getReplaceable()
		{
			return new FeatureTrackType();
		}
	};



	/**
	 * Empty means any feature type fits; the set is kept as given, not copied.
	 */
	private Set<String> featureTypes;

	static
	{
		FeatureTrackType.VARIATION = new FeatureTrackType(FeatureTypes.VARIATION, FeatureTypes.VARIATION);

		FeatureTrackType.GENE = new FeatureTrackType(FeatureTypes.GENE, FeatureTypes.GENE);
		FeatureTrackType.CDS = new FeatureTrackType(FeatureTypes.CDS, FeatureTypes.CDS);
		FeatureTrackType.MRNA = new FeatureTrackType(FeatureTypes.MRNA, FeatureTypes.MRNA);
		FeatureTrackType.SNP = new FeatureTrackType(FeatureTypes.SNP, FeatureTypes.SNP);
		FeatureTrackType.DIP = new FeatureTrackType(FeatureTypes.DIP, FeatureTypes.DIP);
		// One type name covers six structural variant kinds, so typeChecks falls back to a set
		// lookup here.
		FeatureTrackType.STRUCTURAL_VARIATION = new FeatureTrackType(FeatureTypes.STRUCTURAL_VARIATION,
				new HashSet<String>(Arrays.asList(new String[]{FeatureTypes.INVERSION, FeatureTypes.INSERTION, FeatureTypes.DELETION, FeatureTypes.TRANSLOCATION, FeatureTypes.INTERCHRSV, FeatureTypes.DUPLICATION})));
		// Empty set, so typeChecks accepts every feature.
		FeatureTrackType.ANY = new FeatureTrackType("");

	}


	/**
	 * Null and empty both map to ANY. One type gives a new object equal to, but not the same
	 * object as, a matching constant such as SNP, since both hold that string as name and only
	 * member; more types get a name from StringTools.concatenateSortedWithSeparator and keep the
	 * caller's set.
	 */
	public static FeatureTrackType of(Set<String> types)
	{
		if(types == null)
		{
			return ANY;
		}
		else if(types.size() == 0)
		{
			return ANY;
		}
		else if(types.size() == 1)
		{
			String type = types.iterator().next();
			return new FeatureTrackType(type, type);
		}
		else
		{
			return new FeatureTrackType(StringTools.concatenateSortedWithSeparator(
				"", types), types);
		}
	}


	private FeatureTrackType(String name)
	{
		this(name, Collections.<String>emptySet());
	}

	private FeatureTrackType(String name, String featureType)
	{
		this(name, Collections.singleton(featureType));
	}

	private FeatureTrackType(String name, Set<String> featureTypes)
	{
		super(name);
		this.featureTypes = featureTypes;
		initSingleton();
	}

	/**
	 * Transient because it is derived: initSingleton rebuilds it after construction and after
	 * restoreState.
	 */
	private transient String featureType;

	private void initSingleton()
	{
		featureType = featureTypes.size() == 1 ? (String) featureTypes.iterator().next() : null;
	}


	public Class<FeatureTrack> getTrackInterface()
	{
		return FeatureTrack.class;
	}

	public Set<String> getFeatureTypes()
	{
		return featureTypes;
	}


	public String getDescription()
	{
		return getName() + "";
	}

	/**
	 * For a set {a, b}, a feature of type b passes through contains; with one type the cached
	 * string is compared directly.
	 */
	public boolean typeChecks(Feature feat)
	{
		if(featureType != null)
		{
			return featureType.equals(feat.getType());
		}
		else
		{
			return featureTypes.isEmpty() || featureTypes.contains(feat.getType());
		}
	}


	public boolean equals(Object o)
	{
		if(o == this)
		{
			return true;
		}
		if(!(o instanceof FeatureTrackType))
		{
			return false;
		}
		FeatureTrackType ftt = (FeatureTrackType) o;
		return getName().equals(ftt.getName()) && featureTypes.equals(ftt.featureTypes);
	}

	public int hashCode()
	{
		// Mixes name and feature set, the same two fields equals compares, so equal types hash
		// alike.
		int hash = 19;
		hash = 31 * hash + getName().hashCode();
		hash = hash * 31 + featureTypes.hashCode();
		return hash;
	}

	/**
	 * Used when restoring from a value object
	 */
	private FeatureTrackType()
	{

	}

	/**
	 * Order matters: featureTypes must be set before initSingleton, which reads its size.
	 */
	public void restoreState(Object value) throws ObjectStreamException
	{
		FeatureTrackTypeValue ftt = (FeatureTrackTypeValue) value;
		super.restoreStateAbstractTrackValue(ftt);
		featureTypes = ftt.featureTypes;
		initSingleton();
	}

	public Object writeReplace() throws ObjectStreamException
	{
		FeatureTrackTypeValue val = new FeatureTrackTypeValue();
		super.writeReplaceAbstractTrackType(val);
		val.featureTypes = featureTypes;
		return val;
	}
}
