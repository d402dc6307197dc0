package com.zalvevio.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;
import com.zalvevio.api.free.datatypes.CloneableAnnotation;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceData;
import com.zalvevio.api.free.datatypes.framework.permission.NotifyResiduesReplacedPermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.NotifySequenceReversedPermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.trace.TraceData2Value;
import com.zalvevio.data.bioinformatics.sequences.trace.TraceData3Value;

import java.io.ObjectStreamException;

import javax.swing.undo.CannotRedoException;

/**
 * Contains trace data for a sequence.
 * The samples are organized with the data for the bases of the sequence along one dimension,
 * and with the four nucleotide channels along the other dimension.
 *
 */
final class TraceDataImpl implements Replaceable, NotifyResiduesReplacedPermissionController,
        NotifySequenceReversedPermissionController, CloneableAnnotation, SizeEstimateable, TraceData {

    int samples;
    int minSample = Integer.MAX_VALUE;
    int maxSample = Integer.MIN_VALUE;
    int bases;
    StringBuffer sequence = new StringBuffer();
    String comments = "";

    int type = 0;
    String version = "";

    int[] peaks;
    short[][] data;

    /**
     * Order of the nucleotide channels in the data array.
     * The order between sequence basecalls is kept independently.
     */
    String dnaOrder = DNA_ORDER;

    /** The channel order of the data that the trace readers give, also the SCF order. */
    static final String DNA_ORDER = "ACGT";

    boolean isReverse = false;

    String toString = strings[1];

    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    // XORs every character with a key that repeats every five characters
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    /**
     * @deprecated Used for serialization. Do not call directly.
     */
    @Deprecated
    public TraceDataImpl(int type) {
	this.type = type;
    }

    @Override
    public int getEstimatedSizeInBytes() {
        int reference = SizeEstimateable.SizeUnit.REFERENCES.toBytes(1);
        int size = 100 + 7 * reference;
        size += peaks == null? 0 : SizeEstimateable.SizeUnit.INTS.toBytes(peaks.length);

        if (comments == null) {
            size += 0;
        } else {
            size += 30;
            size += reference;
            size += SizeEstimateable.SizeUnit.CHARS.toBytes(comments.length());
        }

        if (sequence == null) {
            size += 0;
        } else {
            size += 30;
            size += reference;
            size += SizeEstimateable.SizeUnit.CHARS.toBytes(sequence.length());
        }

        int dataLength= data == null ? 0 : data.length;
        if (dataLength == 0) {
            size += 0;
        } else {
            size += dataLength * (reference + SizeEstimateable.SizeUnit.SHORTS.toBytes(data[0].length));
        }
        return size;
    }

    public int getSample(int basePosition, int residueIndex) {
        return getData(basePosition, residueIndex) & 0xffff;
    }

    void setDnaOrder(String order) {
	dnaOrder = order;
    }

    void convertToDnaOrder(int basePosition, String aConversion) {
	aConversion = aConversion.toUpperCase();
	short[] s = new short[4];
	for (int i = 0; i < 4; i++) {
	    char n = aConversion.charAt(i);
	    s[i] = getData(basePosition, dnaOrder.indexOf(n));
	}
	setData(basePosition, s);
    }

    public void setValue(int basePosition, int residueIndex, int value) {
        setData(basePosition, residueIndex, (short) value);
    }

    /**
      * Retrieve the sample value at a given base position for a given character
      * @param basePosition the base position.
      * @param nucleotide the nucleotide.
      * @return The sample value.
      */
    public int getValue(int basePosition, char nucleotide) {
	nucleotide = Character.toUpperCase(nucleotide);
	return getData(basePosition, dnaOrder.indexOf(nucleotide)) & 0xffff;
    }

    public boolean isAbi() {
        return type == 2;
    }

    public boolean isScf() {
        return type == 3;
    }

    public boolean isPhd() {
        return type == 1;
    }

    @Override
    public String toString()  {
	return toString;
    }

    /**
      * Get the called sequence in this trace data object.
      *
      * @return The called sequence.
      */
    @Override
    public String getSequence() {
        return sequence.toString().toUpperCase();
    }

    /**
     * Get the number of bases in this trace data object.
     *
     * @return The number of bases.
     */
    @Override
    public int getNrOfBases() {
	return bases;
    }

    /**
     * Checks if samples where included with this trace data or not.
     *
     * @return True if samples are included.
     */
    @Override
    public boolean samplesAvailable() {
	return samples > 0;
    }

    public int getMaxSample() {
        return maxSample;
    }

    public int getMinSample() {
        return minSample;
    }

    /**
     * Get the number of samples.
     *
     * @return The number of samples.
     */
    public int getNrOfSamples() {
	return samples;
    }


    /**
     * Get the trace file version.
     *
     * @return The version String.
     */
    public String getVersion() {
	return version;
    }

    public String getComments() {
        return comments;
    }

    /**
      * Get information about the peak position corresponding to the base position specified.
      *
      * @param basePosition The position.
      */
    public int getPeak(int basePosition) {
	return peaks[basePosition];
    }

    /**
	* {@inheritDoc}
	*/
	public Permissions getDeniedPermissions(ClcObject context, Object hint) {
        return Permissions.union(Permissions.SEQUENCE_INSERT_DELETE_RESIDUES, Permissions.SEQUENCE_CHANGE_CIRCULARITY);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Permissions getNotifyPermissions(ClcObject context, Object hint) {
        return Permissions.SEQUENCE_INSERT_DELETE_RESIDUES;
    }

    /**
	* {@inheritDoc}
	*/
	public Permissions getWarnPermissions(ClcObject context, Object hint) {
        return Permissions.union(Permissions.SEQUENCE_INSERT_DELETE_RESIDUES,
                                 Permissions.SEQUENCE_CHANGE_RESIDUES);
    }

    /**
	* {@inheritDoc}
	*/
	public Permissions getReservedPermissions(ClcObject context, Object hint) {
        return Permissions.NO_PERMISSIONS;
    }

    /**
     * {@inheritDoc}
     */
     public String getReason() {
        return TraceDataImpl.strings[2];
     }


    /**
      * Replaces the bases between start and end with the given residues.
      * If the number of bases changes, the peaks of the new bases are
      * interpolated linearly between the two neighbours of the replaced bases.
      *
      * @param start start of the replaced region.
      * @param end end of the replaced region.
      */
    @Override
    public void notifyResiduesReplaced(ClcObject context, byte[] residues, int start, int end) {
        if (sequence.length() < end || peaks != null && peaks.length < end) {
    	System.err.println(strings[12]  + context);
    	new Throwable().printStackTrace(System.err);
    	return;
        }
        int size = residues.length - (end - start);
        if (isReverse()) {
            int seqLen = getNrOfBases();
            int oldStart = start;
            start = seqLen - end;
            end = seqLen - oldStart;
        }
        // record the old state for undo
        if (context != null) {
    	context.postEdit(new StateEdit(context, bases, sequence, peaks));
        }
        // insert the element
        char[] insert = AlphabetTools.getDnaAlphabet().getCharNames(residues);
        StringBuffer newSequence = new StringBuffer();
        newSequence.append(sequence.substring(0, start));
        newSequence.append(insert);
        newSequence.append(sequence.substring(end));
        sequence = newSequence;

        if (size == 0) { // if equal insertion and deletion
    	return;
        }
        int seqLen = getNrOfBases();
        if (peaks != null) {
    	int[] newPeaks = new int[seqLen + size];
    	// Copy the old data that is unaffected by the change
    	System.arraycopy(peaks, 0, newPeaks, 0, start);
    	System.arraycopy(peaks, end, newPeaks, end + size,
    		seqLen - end);
    	int peakStart = peaks.length == 1 ? peaks[0] :
    		start == 0 ? 2 * peaks[0] - peaks[1] : peaks[start - 1];
        int peakEnd = peaks.length == 1 ? peaks[0] :
            end == peaks.length ?
                2 * peaks[peaks.length - 1] - peaks[peaks.length - 2] : peaks[end];

        for (int i = 0; i < residues.length; i++) {
            newPeaks[i + start] = peakStart + ((i + 1) * (peakEnd - peakStart) / (residues.length + 1));
            if (newPeaks[i + start] < 0) newPeaks[i + start] = 0;
            else if (newPeaks[i + start] >= getNrOfSamples()) newPeaks[i + start] = getNrOfSamples()-1;
        }
    	peaks = newPeaks;
        }
        bases += size;
    }

    public boolean checkValidity(BasicSequence aSeq) {
        return checkValidity(aSeq, 0);
    }

    private boolean checkValidity(BasicSequence aSeq, int offset) {
	if (peaks != null) {
	    if (bases != peaks.length) {
	        System.err.println(strings[8] + (aSeq == null ? "" : strings[9] + aSeq.getName())
	        	+ strings[11] + strings[6] + (bases) + strings[5] + (peaks.length) + "");
	        new Throwable().printStackTrace(System.err);
	        return false;
	    }
	}
	if (sequence != null) {
	    if (bases != sequence.length()) {
	        System.err.println(strings[8] + (aSeq == null ? "" : strings[9] + aSeq.getName())
	        	+ strings[11] + strings[6] + (bases) + strings[10] +
	        	(sequence.length()) + "");
	        new Throwable().printStackTrace(System.err);
	        return false;
	    }
	}
	if (aSeq != null && bases + offset != aSeq.getLength()) {
	    System.err.println(strings[3] + aSeq.getName()
		    + strings[7] + strings[6] + (bases + offset) + strings[4] +
	        (aSeq.getLength()) + "");
	    new Throwable().printStackTrace(System.err);
	    return false;
	}
        return true;
    }

    /**
      * Toggles whether the trace data is reversed.
      */
    @Override
    public void notifySequenceReversed(ClcObject context) {
        isReverse = !isReverse;
    }
    /**
  	 * {@inheritDoc}
  	 */
  	@Override
  	public Object clone() {
        TraceDataImpl td = null;
        try {
            td = (TraceDataImpl) super.clone();
            if (peaks != null) {
                td.peaks = (int[]) peaks.clone();
            }
        } catch (CloneNotSupportedException e) {
        }
        return td;
    }

    /**
      * Return whether the trace data is reversed.
      *
      * @return True if the data is reversed.
      */
    public boolean isReverse() {
        return isReverse;
    }

    /**
     * @deprecated Used for serialization. Do not call directly.
     */
    @Deprecated
    public TraceDataImpl() {

    }

    // transposes per-base rows of four values into four channel rows
    static short[][] packData(short[][] data) {
        if (data == null || data.length == 0) {
            return data;
        }
        short[][] packdata = new short[4][(data.length)];
        for (int i = 0; i < data.length; i++) {
            if (data[i] == null || data[i].length != 4) continue;
            for (int j = 0; j < 4; j++) {
                packdata[j][i] = data[i][j];
            }
        }
        return packdata;
    }

    private short getData(int rowIndex, int columnIndex) {
        return data[columnIndex][rowIndex];
    }

    private void setData(int rowIndex, int columnIndex, short newValue) {
        data [columnIndex] [rowIndex] = newValue;
    }

    private void setData(int rowIndex, short[] newValue) {
        for (int i = 0; i < newValue.length; i++) {
            data[i][rowIndex] = newValue[i];
        }
    }

    /**
     * Replace the TraceDataImpl with a TraceData3Value for serialization.
     *
     * @return the TraceData3Value
     */
    @Override
    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        TraceData3Value trace = new TraceData3Value();
        trace.peaks = peaks;
        trace.data = data;
        trace.sequence = sequence.toString();
        trace.comments = comments;
        trace.minSample = minSample;
        trace.maxSample = maxSample;
        trace.type = type;
        trace.samples = samples;
        trace.isReverse = isReverse;

        return trace;
    }

    /**
     * @deprecated Used for serialization. Do not call directly.
     */
    @Deprecated
    public void restoreState(Object s) {
        if (s instanceof TraceData3Value) {
            TraceData3Value trace = (TraceData3Value) s;
            peaks = trace.peaks;
            data = trace.data;

            sequence = new StringBuffer(trace.sequence);
            comments = trace.comments;
            minSample = trace.minSample;
            maxSample = trace.maxSample;
            type = trace.type;
            samples = trace.samples;
            bases = trace.sequence.length();
            isReverse = trace.isReverse;
        } else {
            TraceData2Value trace = (TraceData2Value) s;
            peaks = trace.peaks;
            data = packData(trace.data);
            sequence = new StringBuffer(trace.sequence);
            comments = trace.comments;
            minSample = trace.minSample;
            maxSample = trace.maxSample;
            type = trace.type;
            samples = trace.samples;
            bases = trace.sequence.length();
            isReverse = trace.isReverse;
        }
    }

    private class StateEdit extends ClcUndoableEdit {
        private static final long serialVersionUID = 5875552264847524805L;
        private int savedBases;
        private int[] savedPeaks;
        private StringBuffer savedSequence;

        public StateEdit(ClcObject aContext, int aBases, StringBuffer aSequence, int[] aPeaks) {
            super(aContext);
            savedBases = aBases;
            savedSequence = aSequence;
            savedPeaks = aPeaks;
        }

        protected void performUndo() throws CannotRedoException {
            int[] tmpPeaks = TraceDataImpl.this.peaks; // buffer
            TraceDataImpl.this.peaks = savedPeaks;
            savedPeaks = tmpPeaks;
            int tmpBases = TraceDataImpl.this.bases; // buffer
            TraceDataImpl.this.bases = savedBases;
            savedBases = tmpBases;
            StringBuffer tmpSeq = TraceDataImpl.this.sequence; // buffer
            TraceDataImpl.this.sequence = savedSequence;
            savedSequence = tmpSeq;
        }

        protected void performRedo() throws CannotRedoException {
            performUndo();
        }
    }

}
