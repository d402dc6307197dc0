package com.zalvevio.api.base.tools.scfexport;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class ScfWriter {

	public class CannotExportSequenceException extends Exception {
		private static final long serialVersionUID = -5049077821514427681L;
	}
	
	private final NucleotideSequence seq;
	
	/**
	 * Constructs a ScfWriter.
	 * @param seq the sequence to export
	 */
	public ScfWriter(NucleotideSequence seq) {
		this.seq = seq;
	}

	/**
	 * Write the sequence as an SCF file to an OutputStream.
	 * @param os the OutputStream to write the exported SCF file to
	 * @throws IOException if writing to the stream fails
	 * @throws CannotExportSequenceException if the sequence has both quality scores and ambiguous bases
	 */
	public void write(OutputStream os) throws IOException, CannotExportSequenceException {
		if (!canExport(seq)) {
			throw new CannotExportSequenceException();
		}
		ScfPayload payload = new ScfPayload(seq);
		ScfHeader header = new ScfHeader(payload.getSampleCount(), payload.getSampleSize(), payload.getBasesCount());
		os.write(header.getBytes());
		os.write(payload.getSamplesData());
		os.write(payload.getPeaksData());
		os.write(payload.getProbabilitiesData());
		os.write(payload.getBasesData());
		byte[] alignments = new byte[3 * payload.getBasesCount()];
		Arrays.fill(alignments, (byte) 0);
		os.write(alignments);
	}

	/**
	 * Gets the sequence data as an SCF.
	 * @return the SCF data
	 * @throws IOException if writing the data fails
	 * @throws CannotExportSequenceException if the sequence has both quality scores and ambiguous bases
	 */
	public byte[] getBytes() throws IOException, CannotExportSequenceException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		write(baos);
		return baos.toByteArray();
	}

	public static boolean canExport(NucleotideSequence seq) {
		final boolean hasQualityScoresWithoutAmbiguities = !(TraceDataTools.hasQualityScores(seq) && hasAmbiguities(seq));
		return hasQualityScoresWithoutAmbiguities;
	}

	private static boolean hasAmbiguities(NucleotideSequence seq) {
		BulkByteIterator it = seq.getSymbolIterator();
		while (it.hasNext()) {
			int value = it.next();
			if (value>3) {
				return true;
			}
		}
		return false;
	}

}
