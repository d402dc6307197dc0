/*
 * Derives the body sections of an SCF file from one nucleotide sequence: four lanes of trace
 * samples stored as second differences, a 4-byte peak per base, per-lane error probabilities and
 * the base characters. Every getter reads the sequence afresh through TraceDataTools, so no state
 * is shared beyond the sequence itself. getSampleCount, getSampleSize and getBasesCount supply the
 * sizes ScfWriter uses to build the header.
 */
package com.zalvevio.api.base.tools.scfexport;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataReaderTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataTools;

public class ScfPayload {

	private NucleotideSequence seq;

	public ScfPayload(NucleotideSequence seq) {
		if (seq == null)
			throw new NullPointerException();
		this.seq = seq;
	}

	private static final int UBYTE_MAX_VALUE = 255;
	private static final int USHORT_MAX_VALUE = 65535;

	// the SCF format's lane order of the samples and the base probabilities
	private static final String LANES = "ACGT";

	// the stored text is XOR-masked with a repeating five-value key
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i=0; i<chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 113;
				break;
			case 1:
				key = 71;
				break;
			case 2:
				key = 79;
				break;
			case 3:
				key = 8;
				break;
			default:
				key = 112;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public byte[] getProbabilitiesData() {
		// Probabilities are laid out lane by lane: all A values for every base, then C, G and T,
		// each block basesCount long. Only the lane of each called base gets a value, and the
		// others stay zero.
		byte[] probs = new byte[LANES.length() * getBasesCount()];
		boolean exportQuality = TraceDataTools.hasQualityScores(seq);
		boolean exportAmbiguities = hasAmbiguities(seq);
		if (exportQuality) {
			// Quality scores together with ambiguous symbols yield null instead of an array;
			// ScfWriter.write rejects this case before asking for the data.
			if (exportQuality && exportAmbiguities) {
				return null;
			}
			int basesCount = getBasesCount();
			char[] bases = seq.getString().toCharArray();
			for (int i=0; i<basesCount; i++) {
				// With four bases, a G at index 2 maps to lane 2 and lands at probs[2*4 + 2] =
				// probs[10].
				int lane = LANES.indexOf(bases[i]);
				probs[lane * basesCount + i] = getEncodedProbability(i, seq);
			}
		}
		return probs;
	}

	private byte getEncodedProbability(int i, NucleotideSequence seq) {
		int encodedProbability = 0;
		if (TraceDataTools.hasQualityScores(seq)) {
			encodedProbability = TraceDataTools.getQualityScore(seq, i);
		}
		return encodeErrorProbability(TraceDataReaderTools.toProbability(encodedProbability));
	}

	private boolean hasAmbiguities(NucleotideSequence seq) {
		BulkByteIterator it = seq.getSymbolIterator();
		while (it.hasNext()) {
			int value = it.next();
			// Symbol values 0 to 3 count as plain bases, and anything higher counts as ambiguous.
			if (value>3) {
				return true;
			}
		}
		return false;
	}

	public int getSampleCount() {
		if (!TraceDataTools.hasTraceData(seq)) {
			return 0;
		} else {
			return TraceDataTools.getTraceData(seq).getNrOfSamples();
		}
	}

	public int getBasesCount() {
		// The count prefers trace data, then quality scores, then the raw sequence length.
		if (TraceDataTools.hasTraceData(seq)) {
			return TraceDataTools.getTraceData(seq).getNrOfBases();
		} else if (TraceDataTools.hasQualityScores(seq)) {
			return TraceDataTools.getQualityScores(seq).getNrOfBases();
		} else {
			return seq.getLength();
		}
	}

	public byte[] getSamplesData() {
		int[] lanes = new int[] { 0,1,2,3 };
		// The four lanes are packed one after another, each getSampleCount() long; without trace
		// data the count is 0 and the array is empty.
		int[] samples = new int[lanes.length * getSampleCount()];
		for (int i : lanes) {
			int offset = i * getSampleCount();
			int[] laneSamples = getLaneSamplesAsDeltaDeltas(i);
			for (int j=0; j<getSampleCount(); j++) {
				samples[offset + j] = laneSamples[j];
			}
		}
		// The width from getSampleSize picks the packing: 1 keeps the low bytes, 2 writes
		// big-endian shorts, 4 writes big-endian ints. A width of 0 (no trace data) falls to the
		// empty default.
		switch (getSampleSize()) {
		case 1:
			return ByteTools.castToBytes(samples);
		case 2:
			return ByteTools.getBytes(ByteTools.castToShorts(samples));
		case 4:
			return ByteTools.getBytes(samples);
		default:
			// sample size not yet supported
			return new byte[0];
		}
	}

	public int getSampleSize() {
		int sampleSize;
		if (!TraceDataTools.hasTraceData(seq)) {
			return 0;
		}
		int maxSample = TraceDataTools.getTraceData(seq).getMaxSample();
		// The width follows the largest raw sample: 200 gives 1 byte, 1000 gives 2 and 70000 gives
		// 4.
		if (maxSample < UBYTE_MAX_VALUE) {
			sampleSize = 1;
		} else if (maxSample < USHORT_MAX_VALUE) {
			sampleSize = 2;
		} else {
			sampleSize = 4;
		}
		return sampleSize;
	}

	private int[] getLaneSamplesAsDeltaDeltas(int lane) {
		// Differencing twice turns [5, 7, 6] into [5, 2, -1] and then into [5, -3, -3].
		return getDeltas(getDeltas(getLaneSamples(lane)));
	}

	private int[] getLaneSamples(int lane) {
		int[] samples = new int[getSampleCount()];
		for (int i=0; i<samples.length; i++) {
			samples[i] = getSample(i, lane);
		}
		return samples;
	}

	private int getSample(int sampleIndex, int lane) {
		return TraceDataTools.getTraceData(seq).getSample(sampleIndex, lane);
	}

	public byte[] getPeaksData() {
		int[] peaks = new int[getBasesCount()];
		for (int i=0; i<peaks.length; i++) {
			// Without trace data every peak is written as 0.
			peaks[i] = TraceDataTools.hasTraceData(seq) ? TraceDataTools.getTraceData(seq).getPeak(i) : 0;
		}
		return ByteTools.getBytes(peaks);
	}

	public byte[] getBasesData() {
		char[] bases = new char[0];
		if (TraceDataTools.hasTraceData(seq)) {
			bases = TraceDataTools.getTraceData(seq).getSequence().toCharArray();
		} else {
			bases = seq.getString().toCharArray();
		}
		byte[] data = new byte[bases.length];
		for (int i=0; i<bases.length; i++) {
			data[i] = (byte) bases[i];
		}
		return data;
	}

	public static byte encodeErrorProbability(double probability) {
		// invert this with: 10^(-x/10)
		final long encodedProbability = Math.round(-10*Math.log10(probability));
		return ByteTools.getBytes((int) Math.min(encodedProbability, 64L))[3];
	}

	public static int[] getDeltas(int[] values) {
		if (values.length == 0) {
			return new int[0];
		}
		int[] deltas = new int[values.length];
		// The first value is kept as it is, so the series can be rebuilt by summing from the
		// start.
		deltas[0] = values[0];
		for (int i=1; i<values.length; i++) {
			deltas[i] = values[i] - values[i-1];
		}
		return deltas;
	}
}
