package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet;

/**
 * Implementation of {@code AbstractAlphabetMatcher} for {@code Alphabet}s
 * that are backed by an in-memory {@code byte[]}.
 */
final class ByteArrayAlphabetMatcher extends AbstractAlphabetMatcher {
	private final byte[] sequence;

	ByteArrayAlphabetMatcher(
			AlphabetPattern pattern,
			byte[] sequence,
			boolean allowWrapping)
	{
		super(pattern, sequence.length, allowWrapping);
		this.sequence = sequence;
	}

	@Override
	protected void fillBuffer(int fromOffset, int to, int discarded) {
		this.buffer = sequence;
		this.offset = fromOffset;
		this.count = to - fromOffset;
	}
}
