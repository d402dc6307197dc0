/*
 * Builds DNA, RNA and protein sequence objects from text, raw symbol bytes, other sequences or
 * symbol sources, and converts, copies, reverse-complements and slices existing ones. Most
 * creation methods compare the alphabet type string case-insensitively against the AlphabetTools
 * constants and throw IllegalArgumentException for anything else. The createBasicSequence
 * overloads pick between lean sequences and full smart-container sequences by comparing input
 * length with FeatureBlockSettings.threshold, delegating long input to createSequence. Text input
 * goes through toSymbolBytes, which strips symbols outside the alphabet. Most methods also read
 * the shared static alternateFlow flag, which swaps the type dispatch for fixed fallback branches.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.data.persistence.Resolvable;

import java.util.Collection;

/**
 * Holds no instance state, so its results depend only on the arguments, the static alternateFlow
 * flag and FeatureBlockSettings.threshold.
 */
public final class DefaultSequenceFactory implements SequenceFactory
{
    // Switch that sends several methods down alternative code paths
    public static boolean alternateFlow;
    public static boolean guard;
    /**
     * Built once during class initialization by decode; index 0 prefixes unknown-type messages,
     * index 1 is accepted as an extra protein type name by createSequence, and indexes 2 to 6 are
     * the messages of the other exceptions below.
     */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * XORs each character with one of five keys, chosen by its position modulo 5. For example, the
     * character at index 7 uses 7 % 5 = 2, so key 105. XOR is its own inverse, so decoding a
     * result again restores the input. Interning makes equal results share one String instance.
     */
    private static String decode(final String value)
    {
        final char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0: {
                    key = 90;
                    break;
                }
                case 1: {
                    key = 81;
                    break;
                }
                case 2: {
                    key = 105;
                    break;
                }
                case 3: {
                    key = 19;
                    break;
                }
                default: {
                    key = 127;
                    break;
                }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Returns a newly built list of 16 resolver objects, one for each sequence class variant
     * below. Within each variant the resolvers come in DNA, RNA, protein order, or nucleotide then
     * protein.
     */
    public static Collection<Resolvable> getResolvers()
    {
        return CreateList.<Resolvable>with(new DnaSequenceValueResolver()).and(new RnaSequenceValueResolver()).and(new ProteinSequenceValueResolver()).and(new NucleotideCompositeSequenceValueResolver()).and(new ProteinCompositeSequenceValueResolver()).and(new NucleotideSmartContainerSequenceValueResolver()).and(new ProteinSmartContainerSequenceValueResolver()).and(new DnaLeanSequenceValueResolver()).and(new RnaLeanSequenceValueResolver()).and(new ProteinLeanSequenceValueResolver()).and(new DnaLeanSequenceValue2Resolver()).and(new RnaLeanSequenceValue2Resolver()).and(new ProteinLeanSequenceValue2Resolver()).and(new DnaLeanSequenceValue3Resolver()).and(new RnaLeanSequenceValue3Resolver()).and(new ProteinLeanSequenceValue3Resolver()).done();
    }
    
    @Override
    public SequenceBuilder createBuilder()
    {
        // The builder receives this factory, so sequences it finishes are created through the same
        // dispatch rules.
        return new SequenceBuilderImpl(this);
    }
    
    /**
     * Text is converted through the getSymbolIndices path of toSymbolBytes before the type is
     * checked, so characters outside the alphabet are already dropped when the container is built.
     */
    @Override
    public Sequence createSequence(final String s, final CharSequence charSequence, final String s2)
    {
        final boolean flag = DefaultSequenceFactory.alternateFlow;
        final byte[] symbolBytes = this.toSymbolBytes(charSequence, false, AlphabetTools.getAlphabet(s2));
        boolean matches = s2.equalsIgnoreCase(AlphabetTools.DNATYPE);
        if (!flag) {
            if (matches) {
                // Passing the constant rather than s2 means a caller's "dna" in any casing is
                // stored under the canonical type name.
                return new NucleotideSmartContainerSequence(s, symbolBytes, AlphabetTools.DNATYPE);
            }
            matches = s2.equalsIgnoreCase(AlphabetTools.RNATYPE);
            if (matches) {
                return new NucleotideSmartContainerSequence(s, symbolBytes, AlphabetTools.RNATYPE);
            }
            matches = s2.equalsIgnoreCase(AlphabetTools.PROTEINTYPE) || s2.equalsIgnoreCase(DefaultSequenceFactory.STRINGS[1]);
        }
        if (!matches) {
            // The message is STRINGS[0] followed by the rejected type, so the caller sees which
            // type string failed.
            throw new IllegalArgumentException(DefaultSequenceFactory.STRINGS[0] + s2);
        }
        return new ProteinSmartContainerSequence(s, symbolBytes);
    }
    
    /**
     * Same dispatch as the text overload, but the caller's byte array is handed to the constructor
     * directly with no conversion, filtering or clone.
     */
    @Override
    public Sequence createSequence(final String s, final byte[] array, final String s2)
    {
        final boolean flag = DefaultSequenceFactory.alternateFlow;
        boolean matches = s2.equalsIgnoreCase(AlphabetTools.DNATYPE);
        if (!flag) {
            if (matches) {
                return new NucleotideSmartContainerSequence(s, array, AlphabetTools.DNATYPE);
            }
            matches = s2.equalsIgnoreCase(AlphabetTools.RNATYPE);
            if (matches) {
                return new NucleotideSmartContainerSequence(s, array, AlphabetTools.RNATYPE);
            }
            matches = s2.equalsIgnoreCase(AlphabetTools.PROTEINTYPE) || s2.equalsIgnoreCase(DefaultSequenceFactory.STRINGS[1]);
        }
        if (!matches) {
            throw new IllegalArgumentException(DefaultSequenceFactory.STRINGS[0] + s2);
        }
        return new ProteinSmartContainerSequence(s, array);
    }
    
    /**
     * Returns a lean sequence for short input and a full sequence otherwise. If the threshold were
     * 1000, a 1000-byte array would go to createSequence, and a 999-byte DNA array would become a
     * DnaLeanSequence. Unlike createSequence, the STRINGS[1] protein alias is not accepted on the
     * lean path.
     */
    @Override
    public BasicSequence createBasicSequence(final String s, final byte[] array, final String s2)
    {
        final boolean flag = DefaultSequenceFactory.alternateFlow;
        if (flag) {
            // With alternateFlow set, any non-zero threshold yields a protein lean sequence over
            // the uncloned array, whatever s2 says.
            if (FeatureBlockSettings.threshold != 0) {
                return new ProteinLeanSequence(s, array);
            }
            throw new IllegalArgumentException(DefaultSequenceFactory.STRINGS[0] + s2);
        }
        // long sequences get a full sequence object instead of a lean one
        if (FeatureBlockSettings.threshold <= array.length) {
            return this.createSequence(s, array, s2);
        }
        // The lean sequence gets its own copy, so later writes to the caller's array do not reach
        // it.
        final byte[] clone = array.clone();
        if (s2.equalsIgnoreCase(AlphabetTools.DNATYPE)) {
            return new DnaLeanSequence(s, clone);
        }
        if (s2.equalsIgnoreCase(AlphabetTools.RNATYPE)) {
            return new RnaLeanSequence(s, clone);
        }
        if (s2.equalsIgnoreCase(AlphabetTools.PROTEINTYPE)) {
            return new ProteinLeanSequence(s, clone);
        }
        throw new IllegalArgumentException(DefaultSequenceFactory.STRINGS[0] + s2);
    }
    
    /**
     * The threshold is compared with the raw character count before filtering, so characters that
     * toSymbolBytes later drops still count toward choosing a full sequence.
     */
    @Override
    public BasicSequence createBasicSequence(final String s, final CharSequence charSequence, final String s2)
    {
        final boolean flag = DefaultSequenceFactory.alternateFlow;
        if (flag) {
            if (FeatureBlockSettings.threshold != 0) {
                final byte[] array = this.toSymbolBytes(charSequence, false, AlphabetTools.getAlphabet(s2));
                return new ProteinLeanSequence(s, array);
            }
            throw new IllegalArgumentException(DefaultSequenceFactory.STRINGS[0] + s2);
        }
        // long sequences get a full sequence object instead of a lean one
        if (FeatureBlockSettings.threshold <= charSequence.length()) {
            return this.createSequence(s, charSequence, s2);
        }
        // DNA and RNA text goes through AlphabetTools.convertToBytes (flag true), while protein
        // text uses alphabet.getSymbolIndices.
        if (s2.equalsIgnoreCase(AlphabetTools.DNATYPE)) {
            return new DnaLeanSequence(s, this.toSymbolBytes(charSequence, true, AlphabetTools.getAlphabet(s2)));
        }
        if (s2.equalsIgnoreCase(AlphabetTools.RNATYPE)) {
            return new RnaLeanSequence(s, this.toSymbolBytes(charSequence, true, AlphabetTools.getAlphabet(s2)));
        }
        if (s2.equalsIgnoreCase(AlphabetTools.PROTEINTYPE)) {
            final byte[] array2 = this.toSymbolBytes(charSequence, false, AlphabetTools.getAlphabet(s2));
            return new ProteinLeanSequence(s, array2);
        }
        throw new IllegalArgumentException(DefaultSequenceFactory.STRINGS[0] + s2);
    }
    
    // Converts the characters to symbol indices and drops those not in the alphabet (negative indices)
    private byte[] toSymbolBytes(final CharSequence charSequence, final boolean b, final Alphabet alphabet)
    {
        final boolean flag = DefaultSequenceFactory.alternateFlow;
        byte[] array;
        // The flag selects AlphabetTools.convertToBytes for nucleotide callers; alternateFlow
        // replaces that result with getSymbolIndices.
        if (b) {
            array = AlphabetTools.convertToBytes(charSequence, alphabet);
            if (flag) {
                array = alphabet.getSymbolIndices(charSequence);
            }
        }
        else {
            array = alphabet.getSymbolIndices(charSequence);
        }
        // The first pass counts negative indices in n, the ones that are not part of the alphabet.
        int n = 0;
        int value;
        for (int n2 = 0; ; n2++) {
            if (n2 >= array.length) {
                value = n;
                break;
            }
            value = array[n2];
            if (flag) {
                break;
            }
            if (value < 0) {
                ++n;
            }
        }
        if (!flag) {
            // With no negative index, the converted array is returned as is, without a copy.
            if (value <= 0) {
                return array;
            }
            // The kept length is the total minus the dropped count. For example, [0, -1, 2, -1, 3]
            // gives 5 - 2 = 3.
            value = array.length - n;
        }
        final byte[] array2 = new byte[value];
        int n4 = 0;
        for (int n5 = 0; n5 < array.length; n5++) {
            if (flag) {
                return array;
            }
            // Non-negative indices are copied in their original order, so the example above
            // becomes [0, 2, 3].
            if (array[n5] >= 0) {
                array2[n4++] = array[n5];
            }
        }
        return array2;
    }
    
    /**
     * A full Sequence is copied through createObject. Any other input is wrapped: a
     * ProteinLeanSequence in a protein container, and every other type in a nucleotide container.
     */
    @Override
    public Sequence createSequence(final BasicSequence basicSequence)
    {
        boolean b = basicSequence instanceof Sequence;
        if (!DefaultSequenceFactory.alternateFlow) {
            if (b) {
                return (Sequence)((Sequence)basicSequence).createObject();
            }
            b = (basicSequence instanceof ProteinLeanSequence);
        }
        if (b) {
            return new ProteinSmartContainerSequence(basicSequence);
        }
        return new NucleotideSmartContainerSequence(basicSequence);
    }
    
    /**
     * A BasicSequence is delegated to the overload above. Any other source is copied symbol by
     * symbol into a builder that carries its alphabet and linearity.
     */
    public Sequence createSequence(final SymbolSource symbolSource)
    {
        final boolean flag = DefaultSequenceFactory.alternateFlow;
        if (symbolSource instanceof BasicSequence) {
            return this.createSequence((BasicSequence)symbolSource);
        }
        final SequenceBuilder builder = this.createBuilder();
        builder.setAlphabet(symbolSource.getAlphabet());
        builder.setLinearity(symbolSource.isLinear());
        final int length = symbolSource.getLength();
        // The buffer holds at most 1,000,000 bytes and is reused. A length of 2,500,000 is copied
        // in chunks of 1,000,000, 1,000,000 and 500,000, and only the first n bytes of the last
        // fill are added. A zero-length source skips the loop and yields an empty sequence.
        final byte[] array = new byte[Math.min(1000000, length)];
        final BulkByteIterator symbolIterator = symbolSource.getSymbolIterator();
        int i = 0;
        while (i < length) {
            final int n = Math.min(array.length, length - i);
            symbolIterator.fill(array);
            if (flag) {
                break;
            }
            builder.addSequenceData(array, 0, n);
            i += n;
        }
        final Sequence finish = builder.finish();
        // setName is bracketed by startNoUndoBlock and endNoUndoBlock, and the end call must
        // follow the start.
        finish.startNoUndoBlock();
        finish.setName(symbolSource.getName());
        finish.endNoUndoBlock();
        return finish;
    }
    
    /**
     * Only lean input is accepted: a full Sequence is rejected first, and then a null container. A
     * ProteinLeanSequence gets a protein container, and everything else a nucleotide container,
     * both tied to the given container.
     */
    @Override
    public Sequence createSequenceReplacement(final BasicSequence basicSequence, final BasicSequenceContainer basicSequenceContainer)
    {
        if (basicSequence instanceof Sequence) {
            throw new IllegalArgumentException(DefaultSequenceFactory.STRINGS[5]);
        }
        if (basicSequenceContainer == null) {
            throw new NullPointerException(DefaultSequenceFactory.STRINGS[4]);
        }
        if (basicSequence instanceof ProteinLeanSequence) {
            return new ProteinSmartContainerSequence(basicSequence, basicSequenceContainer);
        }
        return new NucleotideSmartContainerSequence(basicSequence, basicSequenceContainer);
    }
    
    /**
     * Full sequences are copied through createObject. Any other input is cast to LeanSequence, so
     * a BasicSequence of another class throws ClassCastException.
     */
    @Override
    public BasicSequence createBasicSequence(final BasicSequence basicSequence)
    {
        if (!DefaultSequenceFactory.alternateFlow && basicSequence instanceof Sequence) {
            return (Sequence)((Sequence)basicSequence).createObject();
        }
        return ((LeanSequence)basicSequence).createObject();
    }
    
    /**
     * Converts between DNA and RNA. Unlike the other methods, the types are compared with
     * case-sensitive equals. A matching type yields a plain copy.
     */
    public BasicSequence createBasicSequence(final BasicSequence basicSequence, final String s)
    {
        final boolean flag = DefaultSequenceFactory.alternateFlow;
        boolean matches = basicSequence.getAlphabetType().equals(s);
        if (!flag) {
            if (matches) {
                return this.createBasicSequence(basicSequence);
            }
            final boolean toDna = AlphabetTools.DNATYPE.equals(s);
            final boolean toRna = !toDna && AlphabetTools.RNATYPE.equals(s);
            final boolean toProtein = !toDna && !toRna && AlphabetTools.PROTEINTYPE.equals(s);
            if (!toDna && !toRna && !toProtein) {
                // The message is STRINGS[2] followed by the requested type.
                throw new IllegalArgumentException(DefaultSequenceFactory.STRINGS[2] + s);
            }
            // only conversion between DNA and RNA is possible
            if (toProtein || AlphabetTools.PROTEINTYPE.equals(basicSequence.getAlphabetType())) {
                throw new IllegalArgumentException(DefaultSequenceFactory.STRINGS[3]);
            }
            // A full sequence keeps its symbol bytes; only the subtype on its object holder is
            // relabelled to the target type.
            if (basicSequence instanceof Sequence) {
                final Sequence sequence = (Sequence)((Sequence)basicSequence).createObject();
                sequence.getObjectHolder().setSubType(s);
                return sequence;
            }
            matches = toDna;
        }
        // Lean input is assumed to be of the opposite type. For example, a DnaLeanSequence with
        // RNATYPE as the target has toDna false, so toRna is called.
        if (matches) {
            return ((RnaLeanSequence)basicSequence).toDna();
        }
        return ((DnaLeanSequence)basicSequence).toRna();
    }
    
    /**
     * Alphabets that are not complementable are rejected with STRINGS[6]. Full sequences go to
     * SequenceTools.getReverseComplement, and lean ones use their own createReverseComplement.
     */
    @Override
    public BasicSequence createReverseComplement(final BasicSequence basicSequence)
    {
        final boolean flag = DefaultSequenceFactory.alternateFlow;
        boolean b = basicSequence.getAlphabet().isComplementable();
        if (!flag) {
            if (!b) {
                throw new IllegalArgumentException(DefaultSequenceFactory.STRINGS[6]);
            }
            b = basicSequence instanceof Sequence;
        }
        if (b) {
            return SequenceTools.getReverseComplement((Sequence)basicSequence);
        }
        return ((LeanSequence)basicSequence).createReverseComplement();
    }
    
    /**
     * For a full sequence, the two ints are wrapped in a Region; a lean sequence receives them
     * unchanged.
     */
    public BasicSequence createSubSequence(final BasicSequence basicSequence, final int n, final int n2)
    {
        if (!DefaultSequenceFactory.alternateFlow && basicSequence instanceof Sequence) {
            return ((Sequence)basicSequence).getSubsequence(new Region(n, n2));
        }
        return ((LeanSequence)basicSequence).createSubsequence(n, n2);
    }
    
    /**
     * Same split as the int overload, passing the Region straight through in both branches.
     */
    @Override
    public BasicSequence createSubSequence(final BasicSequence basicSequence, final Region region)
    {
        if (!DefaultSequenceFactory.alternateFlow && basicSequence instanceof Sequence) {
            return ((Sequence)basicSequence).getSubsequence(region);
        }
        return ((LeanSequence)basicSequence).createSubsequence(region);
    }
}
