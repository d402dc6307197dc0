package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;

/**
 * Implementation of {@code AbstractAlphabetMatcher} for {@code Alphabet}s
 * that are read through a {@code BulkByteIterator}.
 */
final class SequenceAlphabetMatcher extends AbstractAlphabetMatcher {
	// Default buffer size of 1 MiB.
	private static final int BUFFER_SIZE = 1048576;
	private final BulkByteIterator byteIterator;
	private byte[] sequenceBuffer;
	// Offset within the sequence where buffered values start.
	private int sequenceOffset;
	// Number of bytes read into the buffer.
	private int sequenceCount;

	SequenceAlphabetMatcher(
			AlphabetPattern pattern,
			BulkByteIterator byteIterator,
			int sequenceLength,
			boolean allowWrapping)
	{
		super(pattern, sequenceLength, allowWrapping);
		this.byteIterator = byteIterator;
		this.sequenceBuffer = new byte[
		                Math.min(sequenceLength, Math.max(BUFFER_SIZE, pattern.length()))];
	}

	@Override
	protected void fillBuffer(int from, int to, int patternLength) {
		if (sequenceBuffer.length < patternLength) {
			sequenceBuffer = new byte[patternLength];
			sequenceOffset = 0;
			sequenceCount = 0;
		}
		this.buffer = sequenceBuffer;
		if (from < sequenceOffset || from + patternLength > sequenceOffset + sequenceCount) {
			byteIterator.moveTo(from);
			this.offset = 0;
			this.count = byteIterator.fill(buffer, this.offset, Math.min(to - from, buffer.length));
			sequenceOffset = from;
			sequenceCount = this.count;
		} else {
			this.offset = from - sequenceOffset;
			this.count = Math.min(to - from, sequenceCount - (from - sequenceOffset));
		}
	}

}
