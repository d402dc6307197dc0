/*
 * Serves a protein sequence that lives in a smart container, reporting the protein alphabet, an
 * icon, size text and type keys, all drawn from a static string table. createObjectInner builds
 * copies through the superclass field copier. Serialization works in both directions: writeReplace
 * emits either a lean value or a smart-container value depending on isLean. restoreState accepts
 * one of three value types, fills the inherited fields from it, and rejects anything else.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Keywords;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Source;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Version;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.ProteinCompositeSequenceValue;
import com.zalvevio.data.bioinformatics.sequences.sequence.ProteinLeanSequenceValue3;
import com.zalvevio.data.bioinformatics.sequences.sequence.ProteinSequenceValue;
import com.zalvevio.data.bioinformatics.sequences.sequence.ProteinSmartContainerSequenceValue;

import java.io.ObjectStreamException;

import javax.swing.Icon;

/**
 * Final and package-private, so code outside the package can only create instances through the
 * public no-argument constructor.
 */
final class ProteinSmartContainerSequence extends
        AbstractSmartContainerSequence implements ProteinSequence, Replaceable {
    private static final long serialVersionUID = -347620711740686977L;

    ProteinSmartContainerSequence(final String name, final CharSequence symbols) {
        super(name);
        initSymbols(symbols);
    }

    ProteinSmartContainerSequence(final String name, final byte[] symbols) {
        super(name);
        initSymbols(symbols);
    }

    ProteinSmartContainerSequence(BasicSequence seq) {
        super(seq);
    }

    ProteinSmartContainerSequence(BasicSequence seq, BasicSequenceContainer container) {
        super(seq, container);
    }

    @Override
    public Icon getIcon() {
        return IconLoader.loadIcon(strings[5]);
    }

    @Override
    public String getAlphabetType() {
        return AlphabetTools.PROTEINTYPE;
    }

    @Override
    public Alphabet getAlphabet() {
        return AlphabetTools.getProteinAlphabet();
    }

    @Override
    public final String getSizeDescription() {
        // The format pattern at index 4 receives the inherited length, boxed as an Integer.
        return String.format(strings[4], Integer.valueOf(length));
    }

    public String getTypeName() {
        return strings[1];
    }

    @Override
    public String getClassKey() {
        return strings[0];
    }

    @Override
    public boolean isLinear() {
        // Protein sequences always report linear, and setLinear below ignores its argument, so
        // topology cannot be changed through this type.
        return true;
    }

    @Override
    public void setLinear(boolean isLinear) {
    }

    @Override
    protected ProteinSmartContainerSequence createObjectInner(boolean allReferences) {
        // The copy starts from the current name and an empty symbol string, and copySequenceFields
        // then fills in everything else from this sequence.
        ProteinSmartContainerSequence sequence = new ProteinSmartContainerSequence(getObjectHolder().getName(), "");
        // Copying and marking dirty sit between startNoUndoBlock and endNoUndoBlock, which must
        // stay paired around these calls.
        sequence.startNoUndoBlock();
        super.copySequenceFields(sequence, allReferences);
        sequence.setDirty(true);
        sequence.endNoUndoBlock();
        return sequence;
    }

    public ProteinSmartContainerSequence() {
    }

    public void restoreState(Object content) throws ObjectStreamException {
        // The first two branches fill the same annotation fields, and they differ only in how
        // symbols, features and length are handled.
        if (content instanceof ProteinSequenceValue) {
            ProteinSequenceValue data = (ProteinSequenceValue) content;
            super.restoreStateClcObject(data);
            modificationDate = data.modificationDate;
            references = data.references;
            version = (Version) data.version;
            keywords = (Keywords) data.keywords;
            comments = getIntern(data.comments);
            accession = getIntern(data.accession);
            dbSource = getIntern(data.dbSource);
            gbDivision = getIntern(data.gbDivision);
            // The organism comes from the Source when one is present. The latin name is the
            // trimmed text before the first match of the regex at index 3, and the common name is
            // derived from the full organism string. Both stay null when there is no organism.
            String organism = (data.source != null) ? ((Source) data.source).getOrganism() : null;
            this.organism = organism;
            String latinName = (this.organism == null) ? null : this.organism.split(strings[3])[0].trim();
            this.latinName = latinName;
            commonName = (this.organism == null) ? null : getCommonName(this.organism);
            // Taxonomy uses the source together with the latin name computed just above, so it
            // must come after that step and may receive a null latin name.
            taxonomy = getTaxonomy((Source) data.source, latinName);
            isLinear = data.isLinear;
            // Plain sequence values carry their symbols and features, which are loaded here after
            // the annotations.
            initSymbols(data.symbols);
            addFeatures(data.features);
        } else if (content instanceof ProteinCompositeSequenceValue) {
            ProteinCompositeSequenceValue data = (ProteinCompositeSequenceValue) content;
            super.restoreStateClcObject(data);
            modificationDate = data.modificationDate;
            references = data.references;
            version = (Version) data.version;
            keywords = (Keywords) data.keywords;
            comments = getIntern(data.comments);
            accession = getIntern(data.accession);
            dbSource = getIntern(data.dbSource);
            gbDivision = getIntern(data.gbDivision);
            String organism = (data.source != null) ? ((Source) data.source).getOrganism() : null;
            this.organism = organism;
            String latinName = (this.organism == null) ? null : this.organism.split(strings[3])[0].trim();
            this.latinName = latinName;
            commonName = (this.organism == null) ? null : getCommonName(this.organism);
            taxonomy = getTaxonomy((Source) data.source, latinName);
            isLinear = data.isLinear;
            // Composite values have no symbols loaded in this branch, so length is reset to zero
            // instead of calling initSymbols, and no features are added.
            length = 0;
        } else if (content instanceof ProteinSmartContainerSequenceValue) {
            // Smart-container values are restored entirely by the superclass; this is the form
            // that the non-lean path of writeReplace produces.
            super.restoreStateSmartContainer((ProteinSmartContainerSequenceValue) content);
        } else {
            // Any other type fails here, including null, because instanceof is false for null.
            throw new IllegalStateException(strings[2]);
        }
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        // Lean sequences are written as a ProteinLeanSequenceValue3, with the protein alphabet
        // passed to the superclass writer.
        if (isLean()) {
            ProteinLeanSequenceValue3 outputStream = new ProteinLeanSequenceValue3();
            super.writeReplaceLean(outputStream, AlphabetTools.getProteinAlphabet());
            return outputStream;
        } else {
            ProteinSmartContainerSequenceValue outputStream = new ProteinSmartContainerSequenceValue();
            super.writeReplaceSmartContainer(outputStream);
            return outputStream;
        }

    }

    /**
     * Holds text filled once by the static block below. By use, index 0 is the class key, 1 the
     * type name, 2 the restore error, 3 the organism split regex, 4 the size format and 5 the icon
     * name.
     */
    private static final String[] strings = new String[6];

    static {
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
    }

    // XORs each character with a five-step repeating key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        // The guard keeps the do-while from reading index 0 of a zero-length array.
        if (chars.length > 0) do {
            int key;
            // The key depends on the position modulo 5, so positions 0, 5 and 10 all use the same
            // key.
            switch (index % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // The result is interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }


}
