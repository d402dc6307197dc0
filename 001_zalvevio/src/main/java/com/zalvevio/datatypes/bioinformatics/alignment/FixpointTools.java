/*
 * Creates, finds and pairs alignment fixpoints, which are features of type ALIGNMENT_FIXPOINT.
 * collectFeaturePositions turns each fixpoint of a sequence into two keyed positions, its first
 * and last. collectAlignmentPositions merges those keys across the rows of an alignment through an
 * AlignmentSequenceIndexer. matchFixpoints pairs keys found in both inputs into AlignmentSpan
 * objects, sorts them and drops each span that starts before the previous kept one ends. The
 * findFixpoints methods therefore return ordered, non-crossing spans, or null when no key is
 * shared.
 */
package com.zalvevio.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FixpointTools
{
//
//*******************************************************************************
//
//
// This class contains helper methods to handle alignment fixpoints
//
//*******************************************************************************
//



	public static boolean containsFixpoint (BasicSequence seq)
	{
		// Stops at the first fixpoint; a sequence with no features gives false.
		Iterator fit;
		
		fit = seq.getFeatureIterator();
		while (fit.hasNext()) {
			if (isFixpoint ((Feature)fit.next())) return true;
		}
		
		return false;
	}
	
	
	
	public static boolean isFixpoint (Feature feature)
	{
		return feature.getType().equals (FeatureTypes.ALIGNMENT_FIXPOINT);
	}
	
	
	
	public static void addFixpoint (Sequence seq, int startX, int endX)
	{
		addFixpoint (seq, STRINGS[4], startX, endX);
	}
	
	
	
	public static void addFixpoint (Sequence seq, String name, int startX, int endX)
	{
		Feature feature;
		Region region;
		HistoryEntry hentry;
	
		region = new Region (startX, endX);
		feature = new Feature (name, region);
		feature.setType (FeatureTypes.ALIGNMENT_FIXPOINT);
		hentry = createHistoryEntry (feature.getRegion());
		// The feature is added together with a history entry recording its region.
		seq.addFeature (feature, hentry, STRINGS[3]);
	}
	
		
			
	public static HistoryEntry createHistoryEntry (Region region)
	{
		HistoryEntry hentry;
	
		// The entry carries one parameter whose value is the region in user-readable form.
		hentry = new HistoryEntry (STRINGS[0]);
		hentry.addParameterEntry (STRINGS[1], region.toUserString());
		return hentry;
	}
	
	
	
	public static List<AlignmentSpan> findFixpoints (Sequence seq1, Sequence seq2)
	{
		return matchFixpoints (collectFeaturePositions (seq1), collectFeaturePositions (seq2));
	}
	
	
	
	public static List<AlignmentSpan> findFixpoints (Alignment al1, Alignment al2)
	{
		return matchFixpoints (collectAlignmentPositions (al1), collectAlignmentPositions (al2));
	}



	/**
	 * Pairs entries by equal FeatureKey, taking X coordinates from the first map and Y coordinates
	 * from the second, and ignores keys found in only one map. It returns null rather than an
	 * empty list when no key is shared.
	 */
	private static List<AlignmentSpan> matchFixpoints (Map<FeatureKey, DoubleInt> fixpoints1, Map<FeatureKey, DoubleInt> fixpoints2)
	{
		Iterator keyset;
		FeatureKey fkr;
		DoubleInt dint1, dint2;
		List<AlignmentSpan> spanlist;
		int lastEndX, lastEndY, startX, startY, endX, endY;
		
		spanlist = new ArrayList();
			
		keyset = fixpoints1.keySet().iterator();
		while (keyset.hasNext()) {
			fkr = (FeatureKey)keyset.next();
			dint1 = fixpoints1.get (fkr);
			dint2 = fixpoints2.get (fkr);
			if (dint2 != null) spanlist.add (new AlignmentSpan (dint1.n1, dint1.n2, dint2.n1, dint2.n2));
		}
		
		if (spanlist.size() == 0) return null;
		
		Collections.sort (spanlist);
		
		// A span is kept only if it starts at or after the last kept end on both axes. After
		// keeping (10..12, 20..22), a span starting at X 11 or Y 21 is removed with a message on
		// standard error, and later spans are still checked against 12 and 22.
		lastEndX = lastEndY = 0;
		
		keyset = spanlist.iterator();
		while (keyset.hasNext()) {
			AlignmentSpan span = (AlignmentSpan)keyset.next();
			
			startX = span.startX;
			endX = span.endX;
			startY = span.startY;
			endY = span.endY;
			
			if (startX < lastEndX || startY < lastEndY) {
				System.err.println (STRINGS[2]);
				// Removing through the iterator lets the walk continue over the same list.
				keyset.remove();
			}
			else {			
				lastEndX = endX;
				lastEndY = endY;
			}
		}
		
		return spanlist;
		
	}
	
	
	
	/**
	 * Converts each row's fixpoint positions through an indexer for that row, then narrows the
	 * entries of keys shared by rows: n1 keeps the largest start seen and n2 the smallest end.
	 * Entries left with n2 below n1 are removed before returning.
	 */
	public static Map<FeatureKey, DoubleInt> collectAlignmentPositions (Alignment al)
	{
		Sequence seq;
		Iterator keyset;
		Map<FeatureKey, DoubleInt> fixpoints, seqmap;
		FeatureKey fkr;
		AlignmentSequenceIndexer indexer;
		DoubleInt dint1, dint2;
		int startX, endX, count;
	
		fixpoints = new HashMap ();
		
		for (count = 0; count < al.getSequenceCount(); count++) {
			indexer = new AlignmentSequenceIndexer (al, count);
			seq = al.getSequence (count);
			seqmap = collectFeaturePositions (seq);
			keyset = seqmap.keySet().iterator();

			while (keyset.hasNext()) {
				fkr = (FeatureKey)keyset.next();
				dint1 = (DoubleInt)seqmap.get (fkr);
				dint2 = (DoubleInt)fixpoints.get (fkr);
				startX = RegionTools.convertLastPosition (dint1.n1, indexer);
				endX = RegionTools.convertFirstPosition (dint1.n1, indexer);
				
				// The first row with a key stores a new DoubleInt; later rows narrow that stored
				// object in place.
				if (dint2 == null) {
					fixpoints.put (fkr, new DoubleInt (startX, endX));
				}
				else {
					if (dint2.n1 < startX) dint2.n1 = startX;
					if (dint2.n2 > endX) dint2.n2 = endX;
				}
			}		
		}
		
		removeInvalidEntries (fixpoints);
		return fixpoints;
	}
	
	
	
	/**
	 * Numbers fixpoints per name in feature-iterator order, and each feature adds two keys. For
	 * two features named A spanning 5..9 and 20..30, the keys are (A,0)=5, (A,1)=9, (A,2)=20 and
	 * (A,3)=30, each held as a DoubleInt with equal n1 and n2.
	 */
	public static Map<FeatureKey, DoubleInt> collectFeaturePositions (Sequence seq)
	{
		Iterator fit;
		Feature feature;
		Region region;
		Map<FeatureKey, DoubleInt> fixpoints;
		Map<String, Integer> countmap;
		Integer Icount;
		FeatureKey fkr;
		String featureName;
		int count, pos;

		fixpoints = new HashMap ();
		countmap = new HashMap();
		
		fit = seq.getFeatureIterator();
		while (fit.hasNext()) {
			feature = (Feature)fit.next();
			if (!isFixpoint (feature)) continue;
			featureName = feature.getName();
			
			Icount = (Integer)countmap.get (featureName);
			if (Icount != null) count = Icount.intValue();
			else count = 0;
			
			region = feature.getRegion();
			pos = region.getFirstPos().getMin();
			fkr = new FeatureKey (featureName, count++);
			fixpoints.put (fkr, new DoubleInt (pos, pos));
			pos = region.getLastPos().getMax();
			fkr = new FeatureKey (featureName, count++);
			fixpoints.put (fkr, new DoubleInt (pos, pos));
			countmap.put (featureName, new Integer (count));
		}

		return fixpoints;		
	}
	

	
	/**
	 * Removing through the key set iterator deletes the whole map entry.
	 */
	private static void removeInvalidEntries (Map<FeatureKey, DoubleInt> map)
	{
		for (Iterator it = map.keySet().iterator(); it.hasNext();) {
			DoubleInt dint = (DoubleInt)map.get (it.next());
			if (dint.n2 < dint.n1) it.remove();
		}
	}
	

				
	public static boolean hasSharedFixpoints (List<? extends ClcObject> seqs)
	{
		Iterator it;
					
		// Returns early when no regular sequence has the fixpoint feature type at all, before any
		// sequence is checked one by one.
		if (!SequenceTools.getFeatureTypes (SequenceType.REGULAR, new Object [] {seqs}).contains (FeatureTypes.ALIGNMENT_FIXPOINT)) return false;
		int count = 0;
		it = SequenceTools.getBasicSequenceIterable (SequenceType.REGULAR, new Object [] {seqs}).iterator();
		while (it.hasNext()) {						
				if (containsFixpoint ((BasicSequence)it.next())) {
					count++;
					// Two sequences with fixpoints are enough, so the scan stops at the second;
					// zero or one gives false.
					if (count == 2) return true;
				}
		} 
		return false;
	}
	
	
	
	public static boolean hasSharedFixpoints (ClcObject [] seqs)
	{
		return hasSharedFixpoints (Arrays.asList (seqs));
	}
	

	
	/**
	 * Key for one end of a fixpoint: a feature name plus its per-name index. Because equals and
	 * hashCode use only these two fields, keys built separately for different sequences match in
	 * the maps. The fields must not change while a key is in a map.
	 */
	public static final class FeatureKey
	{
		public String name;
		public int index;
		
		public FeatureKey (String name, int index)
		{
			this.name = name;
			this.index = index;
		}
			
		
		@Override
		public boolean equals (Object other)
		{
			FeatureKey field2;
	
			// instanceof is false for null, so null compares unequal.
			if (other instanceof FeatureKey) field2 = (FeatureKey)other;
			else return false;
	
			if (!field2.name.equals (name)) return false;
			if (field2.index != index) return false;
			return true;
		}
		
		
		@Override
		public int hashCode()
		{
			return name.hashCode() + index;
		}
	}

		
	// The string constants are stored encoded and decoded when the class is loaded
	private static final String [] STRINGS = {decode (""),
	decode (""),
	decode (""),
	decode (""),
	decode ("")};
	
	
	
	/**
	 * XORs each character with one of five keys, picked by index modulo 5, and interns the result
	 * so that equal strings share one instance.
	 */
	private static String decode (String encoded)
	{
		char[] chars;
		int key;
		
		chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 5) {
				case 0: key = 81; break;
				case 1: key = 115; break;
				case 2: key = 45; break;
				case 3: key = 42; break;
				default: key = 82; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String (chars).intern();
	}
	
	
}
