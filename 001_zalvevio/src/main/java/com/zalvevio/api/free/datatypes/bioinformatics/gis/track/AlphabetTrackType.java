package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;

/**
 * A {@link TrackType} that uses an alphabet to represent its symbols.
 */
public final class AlphabetTrackType extends AbstractTrackType<SymbolSource> implements com.zalvevio.data.Replaceable {
    private static final String NAME_SUFFIX = decode("");
    private static final String ERROR_PREFIX = decode("");

    public static final Resolvable resolvable = new Resolvable() {
        public Replaceable getReplaceable() { return new AlphabetTrackType(); }
        public Class<?> getValueObjectClass() {
            return com.zalvevio.data.bioinformatics.gis.track.AlphabetTrackTypeValue.class;
        }
    };
    public static final AlphabetTrackType DNA_TRACK_TYPE = new AlphabetTrackType(AlphabetTools.getDnaAlphabet());
    public static final AlphabetTrackType RNA_TRACK_TYPE = new AlphabetTrackType(AlphabetTools.getRnaAlphabet());
    public static final AlphabetTrackType PROTEIN_TRACK_TYPE = new AlphabetTrackType(AlphabetTools.getProteinAlphabet());
    
    private Alphabet alphabet;

    // Decodes a string stored XOR-ed with a five-value key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private AlphabetTrackType(Alphabet alphabet) {
        super(alphabet.toString() + NAME_SUFFIX);
        this.alphabet = alphabet;
    }

    /**
     * Gets the AlphabetTrackType corresponding to the alphabet a points to.
     * @param a the alphabet whose track type to find
     * @return an AlphabetTrackType instance for the given alphabet
     * @throws IllegalArgumentException if the alphabet is neither the DNA nor the RNA alphabet
     */
    public static AlphabetTrackType of(Alphabet a) {
        if (a == DNA_TRACK_TYPE.alphabet)
            return DNA_TRACK_TYPE;
        else if (a == RNA_TRACK_TYPE.alphabet)
            return RNA_TRACK_TYPE;
        else
            throw new IllegalArgumentException(ERROR_PREFIX + a);
    }

    public Class<SymbolTrack> getTrackInterface() {
        return SymbolTrack.class;
    }

    public boolean typeChecks(SymbolSource symbolSource) {
        return symbolSource.getAlphabet() == alphabet;
    }

    /**
     * Returns the alphabet used by this AlphabetTrackType.
     * @return an alphabet.
     */
    public Alphabet getAlphabet() {
        return this.alphabet;
    }

    public boolean equals(Object rhs) {
        return (rhs == this ||
                (rhs instanceof AlphabetTrackType &&
                 alphabet == ((AlphabetTrackType)rhs).alphabet));
    }

    public int hashCode() {
        return alphabet.hashCode();
    }

    private AlphabetTrackType() {}

    /**
     * Restores state to this object from value for deserialization.
     *
     * @param value the value object created in <code>writeReplace()</code>.
     */
    public void restoreState(Object value) throws ObjectStreamException {
        com.zalvevio.data.bioinformatics.gis.track.AlphabetTrackTypeValue avalue =
                (com.zalvevio.data.bioinformatics.gis.track.AlphabetTrackTypeValue)value;
        this.restoreStateAbstractTrackValue(avalue);
        this.alphabet = AlphabetTools.getAlphabet((String) avalue.alphabet);
    }

    /**
     * Returns a data transfer object suitable for replacing this object. For serialization to XML or
     * binary, this replacing value object is written instead.
     *
     * @return the value object
     */
    public Object writeReplace() throws ObjectStreamException {
        com.zalvevio.data.bioinformatics.gis.track.AlphabetTrackTypeValue result =
              new com.zalvevio.data.bioinformatics.gis.track.AlphabetTrackTypeValue();
        writeReplaceAbstractTrackType(result);
        result.alphabet = this.alphabet.getType();
        return result;
    }
}
