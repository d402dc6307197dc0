/*
 * Builds one gel lane as a list of GelBand objects, along with a lane name, a set of enzyme names
 * and a marker flag. Bands come from several sources: restriction hits through addHits, which
 * sends linear and circular sequences down separate paths; restriction fragments; or marker
 * sequences, each placed by its length. The addHits methods return the smallest band size they
 * added, which a caller can pass to normalizeBands to call adjust on every band. For
 * serialization, writeReplace stores the name, bands and marker flag in a GelLaneValue, and
 * restoreState copies them back.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.gel;

import com.zalvevio.api.base.util.iterator.MovableSequenceIterator;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.CutterAndSites;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionFragment;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gel.GelLaneValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GelLane implements Replaceable {

	private static final long serialVersionUID = -1761448111788692805L;

	private String name = null;
	private List<GelBand> bands = new ArrayList<GelBand>();
	private Set<String> enzymes = new HashSet<String>();

	// Text fragments used by toString and getCorrectRegion, stored XOR-encoded
	private static final String[] TEXTS = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	// Reverses the XOR encoding of the stored text fragments
	private static String decode(String encoded) {
		// Each character is XORed with a key chosen by its index modulo 5, and the result is
		// interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 11;
					break;
				case 1:
					key = 63;
					break;
				case 2:
					key = 23;
					break;
				case 3:
					key = 101;
					break;
				default:
					key = 100;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public boolean isMarkerLane() {
		return isMarkerLane;
	}

	public void setMarkerLane(boolean isMarkerLane) {
		this.isMarkerLane = isMarkerLane;
	}

	private boolean isMarkerLane = false;

	/**
	 * A size below 1 is placed at 1; otherwise the place is the reciprocal of Gel.log10 of the
	 * size.
	 */
	public double dist(int dist) {
		if (dist < 1) {
			return 1;
		}
		return 1.0 / Gel.log10(dist);
	}

	public float calculateMaxBand(){	
		// Takes the smallest migration distance, capped at 1, so an empty lane returns 1.
		float maxBand = 1;
		Iterator<GelBand> bandIteratator = bands.iterator();
		while (bandIteratator.hasNext()) {
			GelBand gb = bandIteratator.next();
			maxBand = Math.min(maxBand, (float) gb.getMigrationDistance());
		}
		return maxBand;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int size(){
		return bands.size();
	}

	public void setEnzymes(List<String> enzymeNames) {
		// Adds to the current set rather than replacing it, so duplicate names collapse into one
		// entry.
		enzymes.addAll(enzymeNames);
	}

	public String[] getEnzymes(){
		// The array follows HashSet iteration order, not the order in which names were added.
		return enzymes.toArray(new String[0]);
	}

	public void addEnzyme(String enz) {
		enzymes.add(enz);
	}

	/**
	 * 
	 * @param list the cutters and their hit sites
	 * @param seqLen the length of the sequence
	 * @return the smallest band added to the gel
	 */
	public int addLinearHits(List<CutterAndSites> list,int seqLen){
		int smallestBand = Integer.MAX_VALUE;
		
		// With no cutters the whole sequence becomes one band of seqLen, and MAX_VALUE is returned
		// to show that no cut band was added.
		if(list == null){
			addBand(seqLen,0);
			return smallestBand;
		}

		if(list.isEmpty()){
			addBand(seqLen,0);
			return smallestBand;
		}

		List<Integer> plusCutList = new ArrayList<Integer>();
		List<Integer> minusCutList = new ArrayList<Integer>();
		
		for(CutterAndSites cutTemp : list){
			if(cutTemp.positions==null){
				continue;
			}

			for(int i = 0;i<cutTemp.positions.size();i++){
				RestrictionHit curRstHit = cutTemp.positions.get(i);
				
				// A hit on the positive strand adds each cutter offset to the hit position, and a
				// reverse-strand hit subtracts it, filling one list per strand.
				if(curRstHit.isOnPosStrand()){
					for(int j = 0;j<cutTemp.cutter.getCutsOnPlusStrand().length;j++){
						plusCutList.add(curRstHit.getPos() +cutTemp.cutter.getCutsOnPlusStrand()[j]);
					}
					for(int j = 0;j<cutTemp.cutter.getCutsOnMinusStrand().length;j++){
						minusCutList.add(curRstHit.getPos() +cutTemp.cutter.getCutsOnMinusStrand()[j]);
					}
				}else{
					for(int j = 0;j<cutTemp.cutter.getCutsOnPlusStrand().length;j++){
						plusCutList.add(curRstHit.getPos() -cutTemp.cutter.getCutsOnPlusStrand()[j]);
					}
					for(int j = 0;j<cutTemp.cutter.getCutsOnMinusStrand().length;j++){
						minusCutList.add(curRstHit.getPos() -cutTemp.cutter.getCutsOnMinusStrand()[j]);
					}
				} 
			}
		}

		// Sort the collected cut positions
		Collections.sort(plusCutList);
		// Both lists are sorted on their own and then paired by index, so the i-th smallest plus
		// cut goes with the i-th smallest minus cut.
		Collections.sort(minusCutList);

		int firstBandPos = 0;
		int firstBandSize = 0;
		if(!plusCutList.isEmpty() && !minusCutList.isEmpty()){
			for(int i = 0;i<plusCutList.size();i++){
				if(i==0){
					// Example: a hit at 100 with plus offset 1 and minus offset 5 gives plus=[101]
					// and minus=[105], so the first band is at 101 with overhang 4.
					int curBandPos  = Math.min(plusCutList.get(i),minusCutList.get(i));
					int curBandSize = Math.max(plusCutList.get(i),minusCutList.get(i)) - curBandPos;
					if(curBandPos>0){
						addBand(curBandPos,curBandSize);
						smallestBand = Math.min(smallestBand,curBandPos);
					}
				}else{
					// The gap between cut pair i-1 and cut pair i: with plus=[101,301] and
					// minus=[105,305], the size is 301-105=196 and the length is 305-101-196=8.
					int curBandPos = Math.min(plusCutList.get(i),minusCutList.get(i)) - Math.max(plusCutList.get(i-1),minusCutList.get(i-1));
					int curLength = Math.max(plusCutList.get(i),minusCutList.get(i)) - Math.min(plusCutList.get(i-1),minusCutList.get(i-1))  - curBandPos;
					if(curBandPos>1){
						addBand(curBandPos,curLength);
						smallestBand = Math.min(smallestBand,curBandPos);
					}
				}
			}
			//The last band
			firstBandPos = seqLen - Math.max(plusCutList.get(plusCutList.size()-1),minusCutList.get(plusCutList.size()-1)) ;
			firstBandSize = Math.max(plusCutList.get(plusCutList.size()-1),minusCutList.get(plusCutList.size()-1)) - Math.min(plusCutList.get(plusCutList.size()-1),minusCutList.get(plusCutList.size()-1));
			
			if(firstBandPos>1){
				addBand(firstBandPos,firstBandSize);
				smallestBand = Math.min(smallestBand,firstBandPos);
			}
		}

		return smallestBand;
	}

	public int addCircularHits(List<CutterAndSites> list, int seqLen) {
		int smallestBand = Integer.MAX_VALUE;
		if (list == null) {
			addBand(seqLen, 0);
			return smallestBand;
		}

		if (list.isEmpty()) {
			addBand(seqLen, 0);
			return smallestBand;
		}

		
		List<Integer> plusCutList = new ArrayList<Integer>();
		List<Integer> minusCutList = new ArrayList<Integer>();
		
		for (CutterAndSites cutTemp : list) {
			if (cutTemp.positions == null) {
				continue;
			}

			for(int i = 0;i<cutTemp.positions.size();i++){
				RestrictionHit curRstHit = cutTemp.positions.get(i);
				
				if(curRstHit.isOnPosStrand()){
					for(int j = 0;j<cutTemp.cutter.getCutsOnPlusStrand().length;j++){
						plusCutList.add(curRstHit.getPos() +cutTemp.cutter.getCutsOnPlusStrand()[j]);
					}
					for(int j = 0;j<cutTemp.cutter.getCutsOnMinusStrand().length;j++){
						minusCutList.add(curRstHit.getPos() +cutTemp.cutter.getCutsOnMinusStrand()[j]);
					}
				}else{
					for(int j = 0;j<cutTemp.cutter.getCutsOnPlusStrand().length;j++){
						plusCutList.add(curRstHit.getPos() -cutTemp.cutter.getCutsOnPlusStrand()[j]);
					}
					for(int j = 0;j<cutTemp.cutter.getCutsOnMinusStrand().length;j++){
						minusCutList.add(curRstHit.getPos() -cutTemp.cutter.getCutsOnMinusStrand()[j]);
					}
				} 
			}
		}
		
		// Sort the collected cut positions
		Collections.sort(plusCutList);
		Collections.sort(minusCutList);


		if(!plusCutList.isEmpty() && !minusCutList.isEmpty()){
			// The loop starts at 1 because the piece before the first cut joins the piece after
			// the last cut across the origin.
			for(int i = 1;i<plusCutList.size();i++){
				int curBandPos = Math.min(plusCutList.get(i),minusCutList.get(i)) - Math.max(plusCutList.get(i-1),minusCutList.get(i-1));
				int curLength = Math.max(plusCutList.get(i),minusCutList.get(i)) - Math.min(plusCutList.get(i-1),minusCutList.get(i-1))  - curBandPos;
				if(curBandPos>1){
					addBand(curBandPos,curLength);
					smallestBand = Math.min(smallestBand,curBandPos);
				}
			}
			//The first and last band
			int firstBandPos = Math.min(plusCutList.get(0), minusCutList.get(0));
			int firstBandSize = Math.max(plusCutList.get(0), minusCutList.get(0)) - firstBandPos;
			// Example: with seqLen 1000 and cuts 101/105, the wrapped band is 1000-105+101=996,
			// and its overhangs are summed, 4+4=8.
			firstBandPos = seqLen - Math.max(plusCutList.get(plusCutList.size()-1),minusCutList.get(plusCutList.size()-1)) + firstBandPos;
			firstBandSize = Math.max(plusCutList.get(plusCutList.size()-1),minusCutList.get(plusCutList.size()-1)) - Math.min(plusCutList.get(plusCutList.size()-1),minusCutList.get(plusCutList.size()-1)) + firstBandSize;
			if(firstBandPos>1){
				addBand(firstBandPos, firstBandSize);
				smallestBand = Math.min(smallestBand,firstBandPos);
			}
		}

		return smallestBand;
	}

	public int addHits(List<CutterAndSites> list, int seqLen,
			boolean isLinear) {
		if (isLinear) {
			return addLinearHits(list, seqLen);
		}
		return addCircularHits(list, seqLen);
	}

	@Override
	public String toString() {
		String retStr = "";
		retStr+=TEXTS[5]+name+"\n";
		retStr+=TEXTS[4]+bands.size()+"\n";

		Iterator<GelBand> bandIteratator = bands.iterator();
		while (bandIteratator.hasNext()) {
			retStr += bandIteratator.next() + "\n";
		}
		return retStr;
	}

	public void normalizeBands(int minBand) {
		double normalizer = 0;
		// A minBand of zero or less leaves the normalizer at 0; the MAX_VALUE that addHits returns
		// when there are no cuts is positive, so it is passed on.
		if (minBand > 0) {
			normalizer = Gel.log10(minBand);
		}

		Iterator<GelBand> bandIterator = bands.iterator();
		while (bandIterator.hasNext()) {
			GelBand geBand = bandIterator.next();
			geBand.adjust(normalizer);
		}
	}

	private double dist(Sequence seq, double markerlength) {
		// The band position is Gel.log10 of the marker length divided by Gel.log10 of the sequence
		// length.
		return Gel.log10(markerlength) / Gel.log10(seq.getLength());
	}

	public GelLane(SequenceList ml,
			double markerlength) {
		removeAllBands();

		name = TEXTS[0];
		MovableSequenceIterator seqs = ml.getSequenceIterator();
		while (seqs.hasNext()) {
			Sequence seq = seqs.next();
			// Zero-length sequences add no band.
			if (seq.getLength()==0){
				continue;
			}
			GelBand gBand = new GelBand(dist(seq, markerlength),
					seq.getLength(), 0);
			gBand.setName(seq.getName());
			addBand(gBand);
		}
	}

	public GelLane(List<Sequence> ml, double markerlength) {
		removeAllBands();

		name = TEXTS[0];
		for (int i = 0; i < ml.size(); i++) {
			Sequence curSeq = ml.get(i);
			if(curSeq.getLength() == 0)
				continue;
			GelBand gBand = new GelBand(dist(curSeq, markerlength),
					curSeq.getLength(), curSeq.getName());
			addBand(gBand);
		}
	}

	public GelLane(String name){
		this.name = name;
	}

	public GelLane(Sequence ml,
			double markerlength) {
		this();
		// Starts from an empty band list and names the lane after the marker sequence.
		removeAllBands();

		name = ml.getName();
		if (ml.getLength() > 0) {
			GelBand gBand = new GelBand(dist(ml, markerlength),
					ml.getLength(), 0);
			gBand.setName(ml.getName());
			addBand(gBand);
		}
	}


	public GelLane() {
	}

	public GelLane(List<RestrictionFragment> rFrags,
			String name, int seqLen ) {
		this.name = name;

		for (int i = 0; i < rFrags.size(); i++) {
			RestrictionFragment rFrag = rFrags.get(i);
			int curLength = rFrag.getRegionLength();
			// Only each fragment's right-end enzyme name goes into the lane's enzyme set.
			addEnzyme(rFrag.getRightEndEnzyme());
			int realPos1 = rFrag.getRegionStart();
			int realPos2 = rFrag.getRegionEnd();

			// A fragment whose start is past its end wraps the origin; with seqLen 1000, start 900
			// and end 50 the length is 100+50=150.
			if (realPos1>realPos2){
				curLength = (seqLen-rFrag.getRegionStart())+rFrag.getRegionEnd();
			}

			GelBand band = new GelBand(dist(curLength), seqLen, name);
			band.setLengthOfFragment(curLength);
			band.setRegionOfFragment(getCorrectRegion(rFrag.getRegionStart(),rFrag.getRegionEnd(),seqLen));
			band.setLeftCutter(rFrag.getLeftEndEnzyme());
			band.setRightCutter(rFrag.getRightEndEnzyme());
			// Bands are added directly here, so the zero-size check in addBand(int,int) does not
			// apply.
			bands.add(band);
		}
	}

	public String getCorrectRegion(int start, int end, int seqLen){
		// A wrapped region, or one whose end runs past seqLen, is shifted back into range; with
		// start 900, end 50 and seqLen 1000 the first branch returns TEXTS[2]+900+TEXTS[3]+50.
		if(start > end || end > seqLen){
			if (end > seqLen) end-=seqLen;
			if(start<=seqLen){
				return TEXTS[2]+start+TEXTS[3]+end+"";
			}
			// Reached only when start is also past seqLen; with start 1100, end 1200 and seqLen
			// 1000 the result is 100, TEXTS[1], 200.
			start-=seqLen;
			return start+TEXTS[1]+end;
		}

		if(start>seqLen||end>seqLen){
			if(start>seqLen){
				start-=seqLen;
			}
			if(end>seqLen){
				end-=seqLen;
			}
		}

		return start+TEXTS[1]+end;
	}

	public void addBand(GelBand gBand) {
		bands.add(gBand);
	}

	public void addBand(int nBand, int realBand) {
		// A zero size adds no band, so a zero-length sequence or a cut exactly at a sequence end
		// adds nothing.
		if (nBand == 0) {
			return;
		}
		GelBand gBand = new GelBand(dist(nBand), nBand, realBand);
		bands.add(gBand);
	}

	public void removeAllBands() {
		// Assigns a new list instead of clearing the old one, so a list already handed to a
		// GelLaneValue by writeReplace keeps its contents.
		bands = new ArrayList<GelBand>();
	}

	public void removeBand(GelBand gBand) {
		bands.remove(gBand);
	}

	public Iterator<GelBand> getBandIterator() {
		return bands.iterator();
	}


	public int bands() {
		return bands.size();
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		GelLaneValue ndv = new GelLaneValue();
		ndv.name = name;
		// The band list is shared with the value object, not copied, so later changes to this
		// lane's bands show in it until removeAllBands swaps the list.
		ndv.bands = bands;
		ndv.isMarkerLane = isMarkerLane;
		return ndv;
	}

	public void restoreState(Object obj) {
		// Throws ClassCastException for anything that is not a GelLaneValue; the enzyme set is not
		// restored because writeReplace does not store it.
		GelLaneValue ndv = (GelLaneValue) obj;
		name =  ndv.name;
		bands = (List<GelBand>) ndv.bands;
		isMarkerLane = ndv.isMarkerLane;

	}

}
