/*
 * Holds a sequencing trace: sample channels, base calls, per-base confidence and per-base peak
 * sample positions. It keeps calls, confidence and peaks aligned when residues are edited. Trace
 * readers go through toTraceDataPair, which fills a TraceDataValue and passes it to restoreState;
 * that step builds the TraceDataImpl and QualityScores objects callers actually receive.
 * writeReplace serializes the other way. Residue edits arrive through notifyResiduesReplaced,
 * which posts an undoable edit holding the prior state before swapping in new objects, while
 * notifySequenceReversed only flips the flag that mirrors trim and edit coordinates.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcPair;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;
import com.zalvevio.api.free.datatypes.CloneableAnnotation;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.qualityscores.QualityScores;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataReaderTools;
import com.zalvevio.api.free.datatypes.framework.permission.NotifyResiduesReplacedPermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.trace.TraceDataValue;

import java.io.ObjectStreamException;

import javax.swing.undo.CannotRedoException;

/**
 * Instances serve as converters and edit listeners: readers and deserialization fill them, and the
 * objects they build are what callers get.
 */
@SuppressWarnings("deprecation")
public final class OldTraceData implements Replaceable, NotifyResiduesReplacedPermissionController, CloneableAnnotation, SizeEstimateable {
	
	public static final String ANNOTATION_KEY = OldTraceData.class.getName();
	
	// data
	int samples;
	/**
	 * A value of -1 means trim has not found a region yet; trim overwrites both only when it finds
	 * a positive-scoring run.
	 */
	int trimStart = -1;
	int trimEnd  = -1;
	/**
	 * Sentinels, so the first real sample replaces each one at its first min or max comparison.
	 */
	int minSample = Integer.MAX_VALUE;
	int maxSample = Integer.MIN_VALUE;
	int bases;
	int	maxConfidence = Integer.MIN_VALUE;
	StringBuffer sequence = new StringBuffer();
	String comments = "";
	
	/**
	 * File type code read by isPhd (1), isAbi (2) and isScf (3); 0 matches none of them.
	 */
	int type = 0;
	
	boolean confidencePresent = false;
	//  short array  (nr samples x nr bases)
	short[][] data;
	// byte array  (length = sequence.length)
	byte[] confidence;
	// int array (length = sequence.length)
	int[] peaks;
	/**
	 * Order of base letters along the channel axis of data; getValue and toTraceDataPair look
	 * letters up in it.
	 */
	String dnaOrder = TraceDataImpl.DNA_ORDER;
	String version = "";
	
	boolean isReverse = false;
		
	/**
	 * stringTable is static, so it is filled when the class loads, before this instance field
	 * reads it.
	 */
	String toString = stringTable[0];

	/**
	 * Set only by restoreState.
	 */
	private TraceDataImpl nuTraceData;
	private QualityScores qualityScores;
	
	
	/**
	 * Creates trace data of the given file type.
	 */
	@Deprecated
	public OldTraceData(int type) {
		this.type = type;
	}
		
	/* (non-Javadoc)
	 * @see com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable#getEstimatedSizeInBytes()
	 */
	public int getEstimatedSizeInBytes() {
		// Counts two bytes per short and assumes every row is as long as row 0; 4 rows of 1000
		// give 8000. An empty outer array gives 0.
		if (data == null)
			return 0;
		int nBytes = data.length;
		if (data.length > 0)
			nBytes = 2*data.length*data[0].length;
		return nBytes;
	
	}

	public int getSample(int base, int pos) {
		// The mask reads the stored short as unsigned, so a stored -1 comes back as 65535.
		return data[base][pos] & 0xffff;
	}
	public void setValue(int base, int pos, int value) {
		// The narrowing cast keeps only the low 16 bits, so values above 65535 wrap.
		data[base][pos] = (short)value;
	}
	public int getValue(int pos, char base) {
		// Looks the letter up in dnaOrder after upper-casing it; a letter missing from dnaOrder
		// gives index -1 and an ArrayIndexOutOfBoundsException.
		int idx = dnaOrder.indexOf(Character.toUpperCase(base));
		return data[pos][idx];
	}
	public boolean isAbi() {
		return (type == 2);
	}
	public boolean isScf() {
		return (type == 3);
	}
	public boolean isPhd() {
		return (type == 1);
	}
	public String toString() {
		return toString;
	}
	public boolean confidencePresent() {
		return confidencePresent;
	}
	public String getSequence() {
		// Returns an uppercase copy; the buffer keeps its own case.
		return new String(sequence).toUpperCase();
	}
	public int getNrOfBases() {
		return bases;
	}
	
	/**
	 * Finds the highest-scoring run of bases with a maximum-subarray scan. Each base scores
	 * certainty minus toProbability of its confidence, and the running sum restarts whenever it
	 * goes negative. Example: certainty 0.05 with per-base probabilities 0.01, 0.01, 0.5 gives
	 * sums 0.04, 0.08, then a negative, so the run is bases 0 to 1.
	 */
	public void trim(double certainty) {
		boolean start = true;
		int s = 0, e = 0, t, st = 0;
		double max = 0.0;
		double prob = 0.0;
		if (confidencePresent) {
			for (int i = 0; i < confidence.length; i++) {
				prob += certainty - TraceDataReaderTools.toProbability(confidence[i]);
				// st records where the current run began; it moves only on the first base after a
				// reset.
				if (start)
					st = i;
				start = false;
				if (prob < 0) {
					prob = 0.0;
					start = true;
				}
				if (prob > max) {
					max = prob;
					s = st;
					e = i;
				}
			}
			// Without confidence, or with no positive run, trimStart and trimEnd keep their
			// earlier values.
			if (max > 0) {
				// For a reversed trace the run is mirrored: with 10 bases, s = 0 and e = 1 become
				// s = 9 and e = 10.
				if (isReverse()) {
					t = e;
					e = getNrOfBases() - s;
					s = getNrOfBases() - t;
				}
				trimStart = s;
				trimEnd = e;
			}
		}
	}
	
	/**
	 * trims with the default certainty: 0.05
	 *
	 */
	public void trim() {
		trim(0.05);
	}
	/**
	 * utility method for passing in maxError in terms of Phred quality values 
	 * @param maxError maxError in Phred scale
	 */
	public void trim(int maxError) {
		// Converts the Phred value with the same toProbability used per base, then uses the result
		// as the certainty.
		trim(TraceDataReaderTools.toProbability(maxError));
	}
		
	public boolean samplesAvailable() {
		return (samples > 0);
	}
	public int getMaxConfidence() {
		return maxConfidence;
	}
	public int getMaxSample() {
		return maxSample;
	}
	public int getMinSample() {
		return minSample;
	}
	public int getNrOfSamples() {
		return samples;
	}
	public int getTrimStart() {
		return trimStart;
	}
	public int getTrimEnd() {
		return trimEnd;
	}
	public String getVersion() {
		return version;
	}
	public String getComments() {
		return comments;
	}
	public byte getConfidence(int position) {
		return confidence[position];
	}
	public int getPeak(int position) {
		return peaks[position];
	}
	
	//
	// replaceable
	//
	
	/* (non-Javadoc)
	 * @see com.zalvevio.data.Replaceable#getDeniedPermissions(com.zalvevio.api.free.datatypes.ClcObject, java.lang.Object)
	 */
	public Permissions getDeniedPermissions(ClcObject owner, Object source) {
		// Denies residue insertion or deletion and circularity changes. Notify covers insertion or
		// deletion only, and warn covers insertion or deletion plus residue changes.
		return Permissions.union(Permissions.SEQUENCE_INSERT_DELETE_RESIDUES, 
		                         Permissions.SEQUENCE_CHANGE_CIRCULARITY);
	}

	/* (non-Javadoc)
	 * @see com.zalvevio.data.Replaceable#getNotifyPermissions(com.zalvevio.api.free.datatypes.ClcObject, java.lang.Object)
	 */
	@Override
	public Permissions getNotifyPermissions(ClcObject owner, Object source) {
		return Permissions.SEQUENCE_INSERT_DELETE_RESIDUES;
	}

	/* (non-Javadoc)
	 * @see com.zalvevio.data.Replaceable#getWarnPermissions(com.zalvevio.api.free.datatypes.ClcObject, java.lang.Object)
	 */
	public Permissions getWarnPermissions(ClcObject owner, Object source) {
		return Permissions.union(Permissions.SEQUENCE_INSERT_DELETE_RESIDUES, 
		                         Permissions.SEQUENCE_CHANGE_RESIDUES);
	}

	/* (non-Javadoc)
	 * @see com.zalvevio.data.Replaceable#getReservedPermissions(com.zalvevio.api.free.datatypes.ClcObject, java.lang.Object)
	 */
	public Permissions getReservedPermissions(ClcObject owner, Object source) {
		return Permissions.NO_PERMISSIONS;
	}

	/* (non-Javadoc)
	 * @see com.zalvevio.data.Replaceable#getReason()
	 */
	public String getReason() {
		return stringTable[2];
	}
	
	/* (non-Javadoc)
	 * @see com.zalvevio.data.Replaceable#notifyResiduesReplaced(com.zalvevio.api.free.datatypes.ClcObject, byte[], int, int)
	 */
	public void notifyResiduesReplaced(ClcObject owner, byte[] newResidues, int start, int end) {		
		// Maps the range onto the stored orientation: with 10 bases, start 2 and end 4 become 6
		// and 8.
		if (isReverse()) {
			int t = start;
			start = getNrOfBases() - end;
			end = getNrOfBases() - t;
		}
		
		// The edit must be posted before any field changes. It keeps references to the current
		// sequence, confidence and peaks, and the code below installs new objects rather than
		// mutating those, so the edit keeps the prior state.
		owner.postEdit(new TraceDataUndoableEdit(owner, bases, sequence, confidence, peaks));
		
		char[] residues = new char[newResidues.length];
		Alphabet a = AlphabetTools.getDnaAlphabet();
		// Residue indices become characters through the DNA alphabet, whatever alphabet the owner
		// uses.
		for (int i = 0; i < newResidues.length; i++) {
			residues[i] = a.getSymbol(newResidues[i]).getCharName();
		}
		
		// replace sequence
		StringBuffer buff = new StringBuffer();
		// Splices into a new buffer, so the buffer the undo edit captured stays unchanged.
		buff.append(sequence.substring(0, start));
		buff.append(residues);
		buff.append(sequence.substring(end));
		sequence = buff;
		
		// s is the change in length. Equal-length replacements change only the sequence text and
		// keep the existing confidence and peaks.
		int s = newResidues.length - (end - start);
		if (s == 0)
			return;
		// This local shadows the field, which is updated only at the very end.
		int bases = getNrOfBases();
		
		//
		// update confidence and peaks
		//
		
		// confidence
		if (confidence != null) {
			// Only the kept prefix and suffix are copied; confidence for the new residues stays at
			// zero.
			byte[] newConfidence = new byte[bases + s];
			System.arraycopy(confidence, 0, 			newConfidence, 	          0, 			       start);
			System.arraycopy(confidence, end, 			newConfidence, 	  end + s, bases - end);
			confidence = newConfidence;
		}
		
		// peaks
		if (peaks != null) {
			int[] newPeaks = new int[bases + s];
			System.arraycopy(peaks, 		0, 			newPeaks, 	   		  	 0, 		start);
			System.arraycopy(peaks,     end, 			newPeaks, 	         end + s, bases - end);
			
			// filler
			int prefStart = peaks.length == 1 ? peaks[0] : (start == 0 ? 2 * peaks[0]
			                                                            - peaks[1] : peaks[start - 1]);
			int prefEnd   = peaks.length == 1 ? peaks[0] : (end   == peaks.length ? 2 * peaks[peaks.length - 1]
			                                                                      - peaks[peaks.length - 2] : peaks[end]); 
			for (int i = 0; i < newResidues.length; i++) {
				// Example: peaks 10,20,30,40, replacing base 1 with two residues, gives prefStart
				// 10 and prefEnd 30. The new peaks are 10 + 20/3 = 16 and 10 + 40/3 = 23, each
				// then clamped to 0..samples-1.
				newPeaks[i + start] = prefStart + ((i + 1) * (prefEnd - prefStart)) / (newResidues.length + 1);
				if (newPeaks[i + start] < 0) {
					newPeaks[i + start] = 0;
				}
				if (newPeaks[i + start] >= getNrOfSamples()) {
					newPeaks[i + start] = getNrOfSamples() - 1;
				}
			}
			peaks = newPeaks;
		}
		
		// update bases
		this.bases += s;
	}

	/* (non-Javadoc)
	 * @see com.zalvevio.data.Replaceable#notifySequenceReversed(com.zalvevio.api.free.datatypes.ClcObject)
	 */
	public void notifySequenceReversed(ClcObject owner) {
		// Only flips the flag; the arrays keep their stored orientation, and trim and
		// notifyResiduesReplaced mirror coordinates instead.
		isReverse = ! isReverse;
	}
	
	/* (non-Javadoc)
	 * @see com.zalvevio.api.free.datatypes.CloneableAnnotation#clone()
	 */
	@Override
	public Object clone() {
		OldTraceData clonedObject = null;
		try{
			// Shallow copy. Peaks and confidence then get their own arrays, while data and
			// sequence stay shared with the original.
			clonedObject = (OldTraceData)super.clone();
		}catch(CloneNotSupportedException e){
		}
		if(peaks != null)
			clonedObject.peaks = (int[])peaks.clone();
		if(confidence != null)
			clonedObject.confidence = (byte[])confidence.clone();

		return clonedObject;
	}

	public boolean isReverse() {
		return isReverse;
	}
	
	@Deprecated
	public OldTraceData() {
		;
	}
	
	/**
	 * Builds the trace data and quality scores that the trace file readers return, from the
	 * values read: channels holds the four traces by base letter ("ACGT"), peaks the sample index
	 * of each base call, confidence the quality of each base call (or null).
	 */
	static ClcPair toTraceDataPair(int type, String bases, short[][] channels, int[] peaks, byte[] confidence,
			String comments) {
		TraceDataValue v = new TraceDataValue();
		v.type = type;
		v.sequence = bases;
		v.peaks = peaks;
		v.comments = comments == null ? "" : comments;
		v.trimStart = -1;
		v.trimEnd = -1;
		if (channels != null) {
			// A fresh instance supplies the default dnaOrder. Each column c is taken from channels
			// at the position of dnaOrder's c-th letter in "ACGT"; if the order began with G,
			// column 0 would come from channels[2].
			String order = new OldTraceData().dnaOrder.toUpperCase();
			// Every channel is assumed to be as long as channels[0], and data is laid out as
			// [sample][channel].
			int count = channels[0].length;
			v.data = new short[count][4];
			for (int c = 0; c < 4; c++) {
				short[] channel = channels["ACGT".indexOf(order.charAt(c))];
				for (int i = 0; i < count; i++) {
					v.data[i][c] = channel[i];
					// Min and max are taken over unsigned values.
					v.minSample = Math.min(v.minSample, channel[i] & 0xffff);
					v.maxSample = Math.max(v.maxSample, channel[i] & 0xffff);
				}
			}
			v.samples = count;
		}
		// Confidence that lacks exactly one value per base is dropped, leaving confidencePresent
		// false.
		if (confidence != null && confidence.length == bases.length()) {
			v.confidence = confidence;
			v.confidencePresent = true;
			for (byte q : confidence) {
				v.maxConfidence = Math.max(v.maxConfidence, q);
			}
		}
		OldTraceData old = new OldTraceData();
		old.restoreState(v);
		// A missing QualityScores is replaced by new QualityScores(null), so the pair always has a
		// second element.
		return new ClcPair(old.getNuTraceDataObject(), old.getQualityScoresObject() == null
				? new QualityScores(null) : old.getQualityScoresObject());
	}

	public TraceDataImpl getNuTraceDataObject() {
		return nuTraceData;
	}
	
	public QualityScores getQualityScoresObject() {
		return qualityScores;
	}
	
	//
	// methods needed for converting this implementation 
	// to and from TraceDataValue.
	//

	@Override
	@Deprecated
	public Object writeReplace() throws ObjectStreamException {
		// Serialization writes this TraceDataValue in place of the object; the arrays go by
		// reference, not as copies.
		TraceDataValue v = new TraceDataValue();

		v.confidence = confidence;
		v.peaks = peaks;
		v.data = data;
		v.sequence = new String(sequence);
		v.comments = comments;
		v.trimStart = trimStart;
		v.trimEnd = trimEnd;
		v.minSample = minSample;
		v.maxSample = maxSample;
		v.type = type;
		v.maxConfidence = maxConfidence;
		v.confidencePresent = confidencePresent;
		v.samples = samples;
		v.isReverse = isReverse;

		return v;
	}

	@Deprecated
	public void restoreState(Object state) {
		// Fills nuTraceData and qualityScores from the value rather than this object's own trace
		// fields; the base count comes from the sequence length.
		TraceDataValue v = (TraceDataValue)state;
		
		nuTraceData = new TraceDataImpl();
		nuTraceData.peaks = v.peaks;
		nuTraceData.data = TraceDataImpl.packData(v.data);
		nuTraceData.sequence = new StringBuffer(v.sequence);
		nuTraceData.comments = v.comments;
		nuTraceData.minSample = v.minSample;
		nuTraceData.maxSample = v.maxSample;
		nuTraceData.type = v.type;
		nuTraceData.samples = v.samples;
		nuTraceData.bases = v.sequence.length();
		nuTraceData.isReverse = v.isReverse;

		// Quality scores are built only when confidence exists with one value per base; otherwise
		// qualityScores stays unset.
		if (v.confidence == null)
			return;

		if (v.confidence.length != v.sequence.length())
			return;
		
		qualityScores = new QualityScores();
		qualityScores.setConfidence(v.confidence);
		qualityScores.setIsReverse(v.isReverse);
	}
	
    private static final String[] stringTable = decode(new String[] {		
		"",
		"",
		""
    });
    
    @SuppressWarnings("unused")
	private static String[] decode(String[] data) {
        String [] out = new String[data.length];
        for (int t=0;t<data.length;t++) {
            char[] region = data[t].toCharArray();

            for (int i=0;i<region.length;i++) {
                int xor;
                switch (i%5) {
                    case 0: xor = 0x19; break;
                    case 1: xor = 0x33; break;
                    case 2: xor = 0x1b; break;
                    case 3: xor = 0x17; break;
                    case 4: xor = 0x15; break;
                    default: xor = 0;break;
                }
                region[i]^=xor;
            }
            out[t] = (new String(region)).intern();
        }
        return out;
    }

	/**
	 * Holds the references captured before an edit. Undo swaps them with the live fields, so a
	 * second swap restores the edited state, which is why redo simply calls performUndo.
	 */
	private class TraceDataUndoableEdit extends ClcUndoableEdit {
	    private static final long  serialVersionUID    = -952729346990579038L;
	    
		private int undoBases;
		private StringBuffer undoSequence;
		private byte[] undoConfidence;
		private int[] undoPeaks;

		public TraceDataUndoableEdit(ClcObject owner, int bases, StringBuffer sequence, byte[] confidence, int[] peaks) {
			super(owner);
			undoBases = bases;
			undoSequence = sequence;
			undoConfidence = confidence;
			undoPeaks = peaks;
		}

		protected void performUndo() throws CannotRedoException {
			byte[] t = confidence;
			confidence = undoConfidence;
			undoConfidence = t;
			
			int[] temp = peaks;
			peaks = undoPeaks;
			undoPeaks = temp;
			
			int b = bases;
			bases = undoBases;
			undoBases = b;
			
			StringBuffer tempS = sequence;
			sequence = undoSequence;
			undoSequence = tempS;
		}

		protected void performRedo() throws CannotRedoException {
			performUndo();
		}
	}
}
