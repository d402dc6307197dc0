/*
 * A full nucleotide sequence whose DNA or RNA kind is the sub type held by its object holder; the
 * alphabet, icon and stored form are all chosen from that sub type. Restoring accepts older DNA,
 * RNA and composite values as well as the smart container value, and storing writes either a lean
 * DNA or RNA value or the smart container value, depending on isLean.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Keywords;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Source;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Version;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.AbstractSequenceValue;
import com.zalvevio.data.bioinformatics.sequences.sequence.DNASequenceValue;
import com.zalvevio.data.bioinformatics.sequences.sequence.DnaLeanSequenceValue3;
import com.zalvevio.data.bioinformatics.sequences.sequence.NucleotideCompositeSequenceValue;
import com.zalvevio.data.bioinformatics.sequences.sequence.NucleotideSmartContainerSequenceValue;
import com.zalvevio.data.bioinformatics.sequences.sequence.RNASequenceValue;
import com.zalvevio.data.bioinformatics.sequences.sequence.RnaLeanSequenceValue3;

import java.io.ObjectStreamException;
import java.util.List;

import javax.swing.Icon;

/**
 * A full DNA or RNA sequence. Which of the two it is is the sub type of the object
 * ({@link AlphabetTools#DNATYPE} or {@link AlphabetTools#RNATYPE}); the residues stay the same
 * symbols when it changes.
 */
final class NucleotideSmartContainerSequence extends AbstractSmartContainerSequence implements NucleotideSequence, Replaceable {
    private static final long serialVersionUID = 1L;

    NucleotideSmartContainerSequence(final String name, final byte[] symbols, final String type) {
        super(name);
        // The type passed in becomes the sub type that getAlphabetType reads.
        getObjectHolder().setSubType(type);
        initSymbols(symbols);
    }

    NucleotideSmartContainerSequence(BasicSequence seq) {
        super(seq);
    }

    NucleotideSmartContainerSequence(BasicSequence seq, BasicSequenceContainer container) {
        super(seq, container);
    }

    public NucleotideSmartContainerSequence() {
    }

    @Override
    public Icon getIcon() {
        return IconLoader.loadIcon(AlphabetTools.RNATYPE.equals(getAlphabetType()) ? "rna" : "dna");
    }

    @Override
    public String getAlphabetType() {
        String type = getObjectHolder().getSubType();
        // The check ignores case, so "rna" or "Rna" maps to RNATYPE, while any other sub type,
        // including null, is treated as DNA.
        return AlphabetTools.RNATYPE.equalsIgnoreCase(type) ? AlphabetTools.RNATYPE : AlphabetTools.DNATYPE;
    }

    public String getNucleotideType() {
        return getAlphabetType();
    }

    @Override
    public Alphabet getAlphabet() {
        return AlphabetTools.getAlphabet(getAlphabetType());
    }

    @Override
    public String getSizeDescription() {
        return length + (isLinear() ? "" : "");
    }

    @Override
    public String getTypeName() {
        return AlphabetTools.RNATYPE.equals(getAlphabetType()) ? "" : "";
    }

    @Override
    public String getClassKey() {
        return "nucleotide_sequence";
    }

    @Override
    protected NucleotideSmartContainerSequence createObjectInner(boolean allReferences) {
        // The copy starts with no symbols and the same type, and copySequenceFields fills in the
        // rest; the copy is flagged dirty before endNoUndoBlock, which pairs with the
        // startNoUndoBlock call.
        NucleotideSmartContainerSequence sequence = new NucleotideSmartContainerSequence(getObjectHolder().getName(), new byte[0], getAlphabetType());
        sequence.startNoUndoBlock();
        super.copySequenceFields(sequence, allReferences);
        sequence.setDirty(true);
        sequence.endNoUndoBlock();
        return sequence;
    }

    public void restoreState(Object content) throws ObjectStreamException {
        // DNA and RNA values set their fields and the default type, then symbols and features. A
        // composite value has only fields, so length is set to 0 before endRestore. The smart
        // container value is handled by the base class.
        if (content instanceof DNASequenceValue) {
            DNASequenceValue data = (DNASequenceValue) content;
            restoreSequenceFields(data, AlphabetTools.DNATYPE);
            initSymbols(data.symbols);
            addFeatureList(data.features);
        } else if (content instanceof RNASequenceValue) {
            RNASequenceValue data = (RNASequenceValue) content;
            restoreSequenceFields(data, AlphabetTools.RNATYPE);
            initSymbols(data.symbols);
            addFeatureList(data.features);
        } else if (content instanceof NucleotideCompositeSequenceValue) {
            restoreSequenceFields((NucleotideCompositeSequenceValue) content, AlphabetTools.DNATYPE);
            length = 0;
            endRestore();
        } else if (content instanceof NucleotideSmartContainerSequenceValue) {
            super.restoreStateSmartContainer((NucleotideSmartContainerSequenceValue) content);
        } else {
            // Any other content is rejected, and the message holds the content's text.
            throw new IllegalStateException("" + content);
        }
    }

    @SuppressWarnings("unchecked")
    private void addFeatureList(List<?> features) {
        // Uses a raw cast so that a list of unknown element type can be passed to addFeatures.
        addFeatures((List) features);
    }

    // The fields that the older stored forms hold; the type where the value gives none
    private void restoreSequenceFields(AbstractSequenceValue data, String type) {
        super.restoreStateClcObject(data);
        // The given type is used only when the stored value has no sub type, so an older value is
        // restored as the DNA or RNA kind its class stands for.
        if (data.subType == null) {
            getObjectHolder().setSubType(type);
        }
        modificationDate = data.modificationDate;
        references = data.references;
        version = (Version) data.version;
        keywords = (Keywords) data.keywords;
        comments = getIntern(data.comments);
        accession = getIntern(data.accession);
        dbSource = getIntern(data.dbSource);
        gbDivision = getIntern(data.gbDivision);
        organism = (data.source != null) ? ((Source) data.source).getOrganism() : null;
        // The Latin name is the organism text before the first "(" with spaces trimmed, so "Homo
        // sapiens (human)" gives "Homo sapiens"; a text without "(" is kept whole.
        latinName = (organism == null) ? null : organism.split("\\(")[0].trim();
        commonName = (organism == null) ? null : getCommonName(organism);
        taxonomy = getTaxonomy((Source) data.source, latinName);
        isLinear = data.isLinear;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        // A lean sequence is stored in the newest lean value form for its alphabet type, and any
        // other sequence is stored as a smart container value.
        if (isLean()) {
            if (AlphabetTools.RNATYPE.equals(getAlphabetType())) {
                RnaLeanSequenceValue3 value = new RnaLeanSequenceValue3();
                super.writeReplaceLean(value, AlphabetTools.getRnaAlphabet());
                return value;
            }
            DnaLeanSequenceValue3 value = new DnaLeanSequenceValue3();
            super.writeReplaceLean(value, AlphabetTools.getDnaAlphabet());
            return value;
        }
        NucleotideSmartContainerSequenceValue value = new NucleotideSmartContainerSequenceValue();
        super.writeReplaceSmartContainer(value);
        return value;
    }
}
