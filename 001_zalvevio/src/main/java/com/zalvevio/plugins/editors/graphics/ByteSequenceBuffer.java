/*
 * Builds a list of bytes in which gaps are stored as null entries, while recording the list
 * positions of indexed bytes and of gaps so callers can find them without scanning. Head and tail
 * byte arrays start empty and are replaced whole through their setters. The getters return the
 * internal lists and arrays themselves, so changes made by a caller show up here.
 */
package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.util.ArrayList;
import java.util.List;

public class ByteSequenceBuffer {
	private final List<Byte> bytes;
	private final List<Integer> byteIndices;
	private final List<Integer> nullIndices;
	private byte[] headBytes;
	private byte[] tailBytes;

	public ByteSequenceBuffer() {
		boolean inverted = AlignmentRecord.inverted;
		headBytes = new byte[0];
		tailBytes = new byte[0];
		bytes = new ArrayList<Byte>();
		byteIndices = new ArrayList<Integer>();
		nullIndices = new ArrayList<Integer>();
		if (inverted) {
			int count = AbstractDrawingNode.toggleCount;
			count++;
			AbstractDrawingNode.toggleCount = count;
		}
	}

	public byte[] getHeadBytes() {
		return headBytes;
	}

	public void setHeadBytes(byte[] headBytes) {
		this.headBytes = headBytes;
	}

	public byte[] getTailBytes() {
		return tailBytes;
	}

	public void setTailBytes(byte[] tailBytes) {
		this.tailBytes = tailBytes;
	}

	/**
	 * Adds a byte without recording its position, so it appears in getBytes but in neither index
	 * list.
	 */
	public void appendByte(Byte b) {
		bytes.add(b);
	}

	public void appendIndexedByte(Byte b) {
		bytes.add(b);
		// The index is read after the add, so it is the new element's position: with three entries
		// already present, 3 is recorded.
		byteIndices.add(bytes.size() - 1);
	}

	public void appendGap() {
		// A gap is a null element, and its position is recorded in nullIndices the same way.
		bytes.add(null);
		nullIndices.add(bytes.size() - 1);
	}

	public List<Byte> getBytes() {
		return bytes;
	}

	public List<Integer> getByteIndices() {
		return byteIndices;
	}

	public List<Integer> getNullIndices() {
		return nullIndices;
	}
}
