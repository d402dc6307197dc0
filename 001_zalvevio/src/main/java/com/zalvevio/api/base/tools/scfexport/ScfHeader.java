/*
 * Holds the counts and offsets that describe an SCF file and serializes them into a fixed 128-byte
 * big-endian header. The clip, comment, code-set and private fields are always zero, and the
 * sample data is placed directly after the header.
 */
package com.zalvevio.api.base.tools.scfexport;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ScfHeader {

	public static final ByteOrder BYTE_ORDER = ByteOrder.BIG_ENDIAN;
	public static final int SIZE_IN_BYTES = 128;

	public static final byte[] MAGIC_NUMBER = new byte[] {
			                     (byte) '.',
			                     (byte) 's',
			                     (byte) 'c',
			                     (byte) 'f',
	};

	public final int samples;
	public final int samplesOffset;
	public final int bases;
	public final int basesLeftClip = 0;
	public final int basesRightClip = 0;
	public final int basesOffset;
	public final int commentsSize = 0;
	public final int commentsOffset = 0;

	public static final byte[] VERSION = new byte[] {
			                     (byte) '3',
			                     (byte) '.',
			                     (byte) '0',
			                     (byte) 'a',
	};

	public final int sampleSize;
	public final int codeSet = 0;
	public static final int privateSize = 0;
	public static final int privateOffset = 0;

	private static final byte[] SPARE = new byte[72];

	public ScfHeader(int samples, int sampleSize, int bases) {
		super();
		this.samples = samples;
		// Samples begin right after the header. With 100 samples of 2 bytes, basesOffset below
		// becomes 128 + 100*2*4 = 928.
		this.samplesOffset = SIZE_IN_BYTES;
		this.sampleSize = sampleSize;
		this.bases = bases;
		// four lanes of samples follow the header
		this.basesOffset = this.samplesOffset + (this.samples * this.sampleSize) * 4;
	}

	public byte[] getBytes() {
		final int sizeInBytes = SIZE_IN_BYTES;
		// The fields written below total exactly 128 bytes (4 magic, 8 ints, 4 version, 4 ints, 72
		// spare), so adding a field without shrinking SPARE overflows this buffer.
		ByteBuffer bb = ByteBuffer.allocate(sizeInBytes);
		bb.order(BYTE_ORDER);
		bb.put(MAGIC_NUMBER);
		bb.putInt(samples);
		bb.putInt(samplesOffset);
		bb.putInt(bases);
		bb.putInt(basesLeftClip);
		bb.putInt(basesRightClip);
		bb.putInt(basesOffset);
		bb.putInt(commentsSize);
		bb.putInt(commentsOffset);
		bb.put(VERSION);
		bb.putInt(sampleSize);
		bb.putInt(codeSet);
		bb.putInt(privateSize);
		bb.putInt(privateOffset);
		// The spare bytes pad the header out to its full fixed size.
		bb.put(SPARE);
		return bb.array();
	}

}
