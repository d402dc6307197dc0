/*
 * Models a single-base reference call: an alteration spanning one position, from start to start +
 * 1, whose alternative symbol is the same as its reference symbol. The public constructor checks
 * the span through the base class and then rejects negative symbols. Symbols are indices into the
 * shared DNA alphabet, which supplies the character names used in the text form. For
 * serialization, writeReplace turns the object into a ReferenceSnvValue. On the way back, the
 * resolvable supplies an empty instance, and restoreState then fills it.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.variant;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.variant.ReferenceSnvValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;

public class ReferenceSnv extends SequenceAlteration implements
		ReferenceSequenceAlteration, Replaceable {
	/**
	 * Index into the DNA alphabet; it is set only after validation succeeds.
	 */
	private byte referenceSymbol;

	public ReferenceSnv(int referenceStart, byte referenceSymbol) {
		// The end is derived as start + 1. If start is Integer.MAX_VALUE, the end overflows to
		// Integer.MIN_VALUE, so the base constructor's end-before-start check throws.
		super(referenceStart, referenceStart + 1);
		// This repeats the range check and adds the symbol check, so a negative symbol is the
		// error that reaches this point.
		RuntimeException e = validate(referenceStart, referenceSymbol);
        boolean flag = SequenceAlteration.flag;
        if (flag)
            return;
        if (e != null)
            throw e;
		this.referenceSymbol = referenceSymbol;
	}

	/**
	 * Reports validity without throwing. For example, (5, 2) gives true and (5, -1) gives false.
	 */
	public static boolean isValid(int referenceStart, byte referenceSymbol) {
		if (SequenceAlteration.flag)
			return (referenceStart & 1) != 0;
		return validate(referenceStart, referenceSymbol) == null;
	}

	/**
	 * Returns the error rather than throwing it, so the constructor and isValid share one rule
	 * set. The range error is checked first and takes precedence.
	 */
	private static RuntimeException validate(int referenceStart,
			byte referenceSymbol) {
		RuntimeException e1 =SequenceAlteration.validate(referenceStart, referenceStart + 1);
        boolean flag = SequenceAlteration.flag;
        if (flag)
            return e1;
        if (e1 != null) {
            return e1;
        }

		// Accepts values 0 to 127 of the byte range. Nothing here checks the value against the
		// alphabet's size.
		if (referenceSymbol < 0)
			return new IllegalArgumentException(strings[1]
					+ referenceSymbol + strings[2]);
		return null;
	}

	@Override
	public SequenceAlterationType getType() {
		return SequenceAlterationType.REFERENCE_SNV;
	}

	public byte getReferenceSymbol() {
		return referenceSymbol;
	}

	@Override
	public byte[] getReferenceSymbols() {
		// Returns a fresh one-element array, so callers can change it without touching the field.
		return new byte[] { referenceSymbol };
	}

	@Override
	public byte[] getAlternativeSymbols() {
		// Same as the reference, because this alteration keeps the reference base.
		return new byte[] { referenceSymbol };
	}

	@Override
	public String getAlterationString() {
		// Prints the symbol's character name twice, with the first table entry between them.
		return alphabet.getSymbol(referenceSymbol).getCharName() + strings[0] + alphabet.getSymbol(referenceSymbol).getCharName();
	}

	@Override
	public boolean matches(SequenceAlteration other) {
        boolean flag = SequenceAlteration.flag;
        if (!flag)
            if (other == null)
                return false;
        if (!flag)
            if (!(other instanceof ReferenceSnv))
                return false;
        ReferenceSnv casted = (ReferenceSnv) other;
        if (flag)
            return (casted.start & 1) != 0;
        // Equality uses only start and symbol; the end is not compared, since the public
        // constructor derives it from start.
        if (casted.start != start)
            return false;
        if (casted.referenceSymbol != referenceSymbol)
            return false;
        return true;
    }

	@Override
	protected SequenceAlteration createObjectInner() {
		// The private constructor skips validation; copyFields brings over start and end.
		ReferenceSnv result = new ReferenceSnv();
		copyFields(result);
		result.referenceSymbol = referenceSymbol;
		return result;
	}

	private ReferenceSnv() {
	}

	/**
	 * Pairs the value class with a blank instance for restoreState to fill.
	 */
	public static final Resolvable resolvable = new Resolvable() {
		public Class<?> getValueObjectClass() {
			return ReferenceSnvValue.class;
		}

		public Replaceable getReplaceable() {
			return new ReferenceSnv();
		}
	};

	@Override
	public Object writeReplace() throws ObjectStreamException {
		ReferenceSnvValue value = new ReferenceSnvValue();
		writeReplaceSequenceAlteration(value);
		value.referenceSymbol = referenceSymbol;
		return value;
	}

	public void restoreState(Object value) throws ObjectStreamException {
		// Throws ClassCastException if given any other value type.
		ReferenceSnvValue value2 = (ReferenceSnvValue) value;
		referenceSymbol = value2.referenceSymbol;
		restoreStateSequenceAlteration(value2);
	}

	private static final String strings[];
	// Strings are stored XOR-obfuscated with a five-value repeating key
	static {
		String[] encrypted = { "", "", "" };
		strings = new String[encrypted.length];
		for (int i = 0; i < encrypted.length; i++) {
			char[] chars = encrypted[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
				case 0:
					key = 39;
					break;
				case 1:
					key = 117;
					break;
				case 2:
					key = 113;
					break;
				case 3:
					key = 63;
					break;
				default:
					key = 123;
					break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			strings[i] = new String(chars).intern();
		}
	}
}
