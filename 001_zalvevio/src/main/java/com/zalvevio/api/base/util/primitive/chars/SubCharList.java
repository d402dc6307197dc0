/*
 * Window onto another AbstractCharList beginning at start. Each index is shifted by start and
 * passed to the inner list. removeRange and addRange also adjust this window's own size, so its
 * end moves with edits.
 */
package com.zalvevio.api.base.util.primitive.chars;

final class SubCharList extends AbstractCharList implements CharList {

	private final AbstractCharList inner;
	private final int start;
	private int size;

	public SubCharList(AbstractCharList inner, int start, int end) {
		this.inner = inner;
		this.start = start;
		this.size = end - start;
	}

	@Override
	protected void removeRange(int i, int nbr) {
		inner.removeRange(start + i, nbr);
		size -= nbr;
	}

	@Override
	protected void addRange(int i, int nbr) {
		inner.addRange(start + i, nbr);
		size += nbr;
	}

	@Override
	protected char fastGet(int i) {
		return inner.fastGet(start + i);
	}

	@Override
	protected void fastSet(int i, char b) {
		inner.fastSet(start + i, b);
	}

	@Override
	public int size() {
		return size;
	}
}
