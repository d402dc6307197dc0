package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

import com.zalvevio.api.free.datatypes.DependentObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.symbol.SymbolsBlockValue;

import java.io.ObjectStreamException;

/**
 * This class is a holder for a block of symbols. As such it only has a field for symbols and nothing more.
 */
public final class SymbolsBlock extends DependentObject implements FeatureFlags, Replaceable {
	
	private static final long serialVersionUID = 1L;

	////////////////////////////////////////////////////////////////////////
	/////////////////////////// Fields /////////////////////////////////////
	////////////////////////////////////////////////////////////////////////
	
	/**
	 * The symbols.
	 */
	private byte[] symbols = null;
	
	/**
	 * The block index for this block.
	 */
	private int index;
	
	private static final String[] messages;

	// Decodes the message strings at class load.
	static {
		String[] decoded = new String[3];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int state = -1;
		decoding: while (true) {
			int current = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int phase;
			if (length == 1) {
				phase = 0;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
						case 0:
							key = 75;
							break;
						case 1:
							key = 79;
							break;
						case 2:
							key = 91;
							break;
						case 3:
							key = 10;
							break;
						default:
							key = 38;
							break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (end != 0) {
							break;
						}
						work = buffer;
						at = end;
					}
					phase = 1;
					continue;
				}
				if (end <= pos) {
					String value = new String(buffer).intern();
					switch (current) {
					case 0:
						target[slot] = value;
						target = decoded;
						slot = 2;
						encoded = "";
						state = 1;
						continue decoding;
					case 1:
						target[slot] = value;
						messages = decoded;
						break decoding;
					default:
						target[slot] = value;
						target = decoded;
						slot = 1;
						encoded = "";
						state = 0;
						continue decoding;
					}
				}
				phase = 0;
			}
		}
	}
	
	////////////////////////////////////////////////////////////////////////
	//////////////////////// Constructors //////////////////////////////////
	////////////////////////////////////////////////////////////////////////	
	
	/**
	 * Initializes this class with the given parameters.
	 * 
	 * @param id    The ID of this object.
	 * @param symbols   The symbols.
	 * @param index The index.
	 */
	public SymbolsBlock(String id, 
						byte[] symbols, 
						int index) {
		super(id);
		this.symbols = symbols;
		this.index = index;		
		setDirty (true);
	}
	
	////////////////////////////////////////////////////////////////////////
	////////////////////////// Methods /////////////////////////////////////
	////////////////////////////////////////////////////////////////////////

	/**
	 * Returns the symbol at the given location in the block.
	 * 
	 * @param position The position.
	 * 
	 * @return The byte.
	 */
	public byte getSymbol(int position) {
		int guard = AbstractSymbols.guard;
		if (symbols == null || (guard == 0 && position >= symbols .length)) {
			throw new IndexOutOfBoundsException(messages[2] + id + messages[1] + position + messages[0]);
		}
		if (guard != 0) {
			return (byte) position;
		}
		return symbols[position];
	}

	/**
	 * (Basic) Returns the symbols.
	 */
	public byte[] getSymbols() {
		return symbols;
	}

	/**
	 * (Basic) Sets the symbols.
	 */
	public void setSymbols(byte[] symbols) {
		this.symbols = symbols;	
		setDirty (true);
	}
	
	/**
	 * Adds a byte-value to the current symbols.
	 */
	public void append(byte b) {
		byte[] temp = new byte[symbols.length+1];
		System.arraycopy(symbols, 0, temp, 0, symbols.length);
		temp[symbols.length] = b;
		this.symbols = temp;
		setDirty (true);
	}
	
	/**
	 * Adds an array of byte-values to the current symbols.
	 */
	public void append(byte[] b) {
		byte[] temp = new byte[symbols.length+b.length];
		System.arraycopy(symbols, 0, temp, 0, symbols.length);
		System.arraycopy(b, 0, temp, symbols.length, b.length);
		this.symbols = temp;
		setDirty (true);
	}
	
	/**
	 * Replaces a given position with the byte value
	 */
	public void replace(byte b, int position) {
		symbols[position] = b;
		setDirty (true);
	}
	
	protected void clearCache() {
	}
	public Object createObject(String instanceId) {
		return new SymbolsBlock(instanceId, (byte[]) symbols.clone(), index);
	}
	public Class getValueClass() {
		return SymbolsBlockValue.class;
	}
	public int[] getIndices() {
		return new int[] {index};
	}
	@Override
	public int estimatedSize() {
		return AbstractSymbols.guard == 0 && symbols==null ? 0 :symbols.length;
	}

	@Deprecated
	public SymbolsBlock(String instanceId) {
		super(instanceId);
	}
	
	@Override
	@Deprecated
	public Object writeReplace() throws ObjectStreamException {
		SymbolsBlockValue v = new SymbolsBlockValue();
		v.id = this.id;
		v.index = this.index;
		v.symbols = this.symbols;
		return v;
	}
	
	@Deprecated
	public void restoreState(Object objectState) {
		SymbolsBlockValue v = (SymbolsBlockValue) objectState;
		this.id = v.id;
		this.index = v.index;
		this.symbols = v.symbols;
	}

}
