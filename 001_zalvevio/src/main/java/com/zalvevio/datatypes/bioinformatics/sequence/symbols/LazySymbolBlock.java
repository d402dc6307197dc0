package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.symbol.LazySymbolBlockValue;

import java.io.ObjectStreamException;

public class LazySymbolBlock implements Replaceable, SizeEstimateable {
	
	/**
	 * This class is a holder for a block of symbols. 
	 * As such it only has a field for symbols and nothing more.
	 */
	
	private byte[] bytes;
	
	public LazySymbolBlock(byte[] symbols) {
		super();
		bytes = symbols;
	}

	public byte[] getBytes() {
		return bytes;
	}
	
	@Override
	public int getEstimatedSizeInBytes() {
		return 24 + SizeEstimateable.SizeUnit.REFERENCES.toBytes(1) + bytes.length;
	}
	
	//
	// Replaceable
	//
	
	public LazySymbolBlock() {
		super();
	}
	
	public void restoreState(Object o) throws ObjectStreamException {
		final LazySymbolBlockValue v = (LazySymbolBlockValue) o;
		this.bytes = SymbolBytesCodec.decode(v.bytes);
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		final LazySymbolBlockValue v = new LazySymbolBlockValue();
		v.bytes = SymbolBytesCodec.encode(this.bytes);
		return v;
	}

}
