/*
 * Holds an editable sequence whose residues sit in a LazySymbolContainer and whose features sit in
 * an EditableFeatureContainer reached through a FeatureLazyReference, alongside GenBank text
 * fields and a linear flag. The residue helpers funnel into replaceSymbols, which uses
 * applyReplace and moveRegion to shift, trim or drop features lying at or after the change, then
 * posts a ReplaceEdit, marks the object dirty and fires events. reverseComplement, the feature add
 * and remove methods and the field setters follow the same order: apply, post an edit, set dirty,
 * fire. Changes to the feature container are followed by featuresChanged, which checks the
 * container back in to its reference. The writeReplace and restoreState methods move the state to
 * and from stored value objects, and restoreStateClcObject sets a flag so that features added
 * during a restore post no undo edit.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceImplTool;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SingleBasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceFeatureChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceLinearEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceResiduesReplacedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Keywords;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Reference;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Source;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Version;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.data.bioinformatics.sequences.sequence.AbstractLeanSequenceValue;
import com.zalvevio.data.bioinformatics.sequences.sequence.AbstractSmartContainerSequenceValue;
import com.zalvevio.data.framework.CLCObjectImplValue;
import com.zalvevio.datatypes.bioinformatics.sequence.feature.EditableFeatureContainer;
import com.zalvevio.datatypes.bioinformatics.sequence.symbols.LazySymbolContainer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * A full sequence: its residues are held in a symbol container that keeps long sequences in
 * blocks, its features in a feature container behind a lazy reference (large feature sets are kept
 * apart from the sequence), together with the GenBank fields, the selection, the annotations and
 * the undoable edits. Positions run from 0; a range runs from its start (inclusive) to its end
 * (exclusive). Changes of the residues move the features after them along.
 */
abstract class AbstractSmartContainerSequence extends AbstractClcObject implements Sequence, LazyReferenceUser {

    private static final long serialVersionUID = 1L;

    /** The number of residues; kept equal to the length of the symbol container. */
    int length;

    /**
     * Replaced as a whole by initSymbols and by a restore; the residue edits and their undo change
     * it in place, after which length is read back from it.
     */
    private LazySymbolContainer symbolContainer = new LazySymbolContainer();

    /**
     * Starts with a fresh unique id; a restore swaps in a reference rebuilt from the stored ids.
     * The feature methods reach the container only through checkOut on this reference and hand it
     * back through featuresChanged.
     */
    private FeatureLazyReference featureReference = new FeatureLazyReference(this, LazyReference.getNewUniqueId());

    /**
     * Built on the first call of getSelection and not stored, so a restored sequence builds a new
     * one.
     */
    private transient SequenceSelection selection;

    /**
     * Set by setLazyReferenceParent and only returned by getLazyReferenceParent; being transient,
     * it is empty after deserialization until set again.
     */
    private transient LazyReference<?> lazyParent;

    /**
     * True from the start of a restore until its features are added: adding the stored features
     * is no edit that the user can undo.
     */
    private transient boolean restoring;

    /** True when the sequence stands in a container for a lean sequence (see {@link #isLean()}). */
    private boolean replacesLean;

    // GenBank fields

    protected String modificationDate;
    /**
     * Given a new list by setReferences, by copies and when stored, and handed out by
     * getReferences only as an unmodifiable view.
     */
    protected List<Reference> references;
    protected Version version;
    protected Keywords keywords;
    protected String comments;
    protected String accession;
    protected String dbSource;
    protected String gbDivision;
    protected String segment;
    /**
     * Written out as the organism of a Source that also carries the taxonomy, and read back from
     * that Source's organism; with no organism no Source is stored.
     */
    protected String organism;
    protected String latinName;
    protected String commonName;
    protected String taxonomy;
    /**
     * Linear by default; a circular sequence never counts as lean, and getSubsequence always makes
     * its part linear.
     */
    protected boolean isLinear = true;

    protected AbstractSmartContainerSequence() {
    }

    protected AbstractSmartContainerSequence(String name) {
        getObjectHolder().setName(name);
    }

    /**
     * A full sequence made from a basic one: its name, residues, copies of its features, and its
     * annotations.
     */
    protected AbstractSmartContainerSequence(BasicSequence seq) {
        getObjectHolder().setName(seq.getName());
        getObjectHolder().setSubType(seq.getAlphabetType());
        initSymbols(seq.getSymbols());
        for (Feature feature : seq.getFeatures()) {
            featureContainer().add(feature.createObject());
        }
        // featuresChanged checks the filled container back in to its reference once all features
        // are in.
        featuresChanged();
        // super.addAnnotation calls the AbstractClcObject version directly, so no override in a
        // subclass runs for these annotations.
        for (Map.Entry<Object, Object> entry : seq.getAnnotations().entrySet()) {
            super.addAnnotation(entry.getKey(), entry.getValue());
        }
        isLinear = seq.isLinear();
    }

    /**
     * A full sequence that takes the place of a lean one in the container.
     */
    protected AbstractSmartContainerSequence(BasicSequence seq, BasicSequenceContainer container) {
        this(seq);
        // isLean checks this flag first, so only a sequence made by this constructor, or restored
        // with the flag set, can be stored in lean form.
        replacesLean = true;
        setContainerObject(container);
    }

    /** Creates a copy of the sequence, with its residues and features when allReferences. */
    protected abstract AbstractSmartContainerSequence createObjectInner(boolean allReferences);

    @Override
    protected AbstractSmartContainerSequence createObjectInner() {
        // A copy made through the base class always carries residues and features.
        return createObjectInner(true);
    }

    // Helpers of the subclasses

    /** Sets the residues from their characters in the sequence's alphabet; posts no edit. */
    protected final void initSymbols(CharSequence symbols) {
        // A null character sequence gives an empty sequence; the characters are turned into symbol
        // bytes of getAlphabet().
        initSymbols(AlphabetTools.convertToBytes(symbols == null ? "" : symbols, getAlphabet()));
    }

    /** Sets the residues; posts no edit. */
    protected final void initSymbols(byte[] symbols) {
        // A fresh container is filled, swapped in, and length is read back from it, so the two
        // agree afterwards; nothing is posted as an edit and no event fires.
        LazySymbolContainer container = new LazySymbolContainer();
        // Null and empty arrays leave the new container empty.
        if (symbols != null && symbols.length > 0) {
            container.replaceSymbols(0, 0, symbols, 0, symbols.length);
        }
        symbolContainer = container;
        length = container.getLength();
    }

    protected static String getIntern(String s) {
        // String.intern returns one shared instance for equal strings, so equal restored text
        // fields share storage.
        return s == null ? null : s.intern();
    }

    /**
     * The common name of an organism written as "Latin name (common name)"; null if it has none.
     */
    protected static String getCommonName(String organism) {
        // Takes the text between the first '(' and the last ')'. Example: "Mus musculus (house
        // mouse)" gives "house mouse"; "Mus musculus" and "X ( )" give null. A null organism
        // throws NullPointerException here.
        int open = organism.indexOf('(');
        int close = organism.lastIndexOf(')');
        if (open < 0 || close <= open) {
            return null;
        }
        String name = organism.substring(open + 1, close).trim();
        return name.isEmpty() ? null : name;
    }

    /**
     * The taxonomy (lineage) of the source; the latin name when the source gives none.
     */
    protected static String getTaxonomy(Source source, String latinName) {
        // A missing or blank scientific name falls back to latinName, which may itself be null.
        if (source != null) {
            String scientific = source.getScientific();
            if (scientific != null && scientific.trim().length() > 0) {
                return scientific.trim();
            }
        }
        return latinName;
    }

    /**
     * Copies the fields of this sequence into the copy; with allReferences also the residues and
     * the features.
     */
    protected void copySequenceFields(AbstractSmartContainerSequence copy, boolean allReferences) {
        // Value fields are shared with the copy; only the reference list gets a new list, so
        // adding to one list does not add to the other.
        copyFields(copy);
        copy.modificationDate = modificationDate;
        copy.references = references == null ? null : new ArrayList<Reference>(references);
        copy.version = version;
        copy.keywords = keywords;
        copy.comments = comments;
        copy.accession = accession;
        copy.dbSource = dbSource;
        copy.gbDivision = gbDivision;
        copy.segment = segment;
        copy.organism = organism;
        copy.latinName = latinName;
        copy.commonName = commonName;
        copy.taxonomy = taxonomy;
        copy.isLinear = isLinear;
        // Without allReferences the copy's residues and features are left untouched.
        if (allReferences) {
            copy.initSymbols(getSymbols());
            EditableFeatureContainer features = copy.featureContainer();
            // Each feature is added to the copy as its createObject result, then the copy's
            // container is checked back in.
            for (Iterator<Feature> it = featureContainer().getIterator(); it.hasNext();) {
                features.add(it.next().createObject());
            }
            copy.featuresChanged();
        }
    }

    /**
     * True when the sequence stands for a lean sequence in a container and holds nothing that a
     * lean sequence cannot hold: it is then stored as a lean sequence.
     */
    protected boolean isLean() {
        // All must hold: built to replace a lean sequence, placed in a container, linear, no
        // GenBank field set, description null or empty, and no custom attributes. For example
        // setAccession with a non-null value or setLinear(false) makes this false.
        return replacesLean && getContainerObject() != null && isLinear() && !hasFields()
                && (getDescription() == null || getDescription().isEmpty()) && !hasCustomAttributes();
    }

    private boolean hasFields() {
        // An empty reference list counts as unset, but any other non-null field counts, even an
        // empty string.
        return modificationDate != null || (references != null && !references.isEmpty()) || version != null
                || keywords != null || comments != null || accession != null || dbSource != null || gbDivision != null
                || segment != null || organism != null || latinName != null || commonName != null || taxonomy != null;
    }

    /** Fills the lean form: name, residues in the alphabet, features and annotations. */
    protected void writeReplaceLean(AbstractLeanSequenceValue value, Alphabet alphabet) {
        value.name = getName();
        byte[] symbols = getSymbols();
        // When the target alphabet differs, the bytes go through a string in this sequence's
        // alphabet and back into bytes of the target; the check is by reference, so an equal but
        // distinct alphabet object also takes this path.
        if (alphabet != getAlphabet()) {
            symbols = AlphabetTools.convertToBytes(AlphabetTools.convertToString(symbols, getAlphabet()), alphabet);
        }
        value.symbols = symbols;
        List<Feature> features = getFeatures();
        // Empty feature lists and annotation maps are stored as null, not as empty collections.
        value.features = features.isEmpty() ? null : new ArrayList<Object>(features);
        Map<Object, Object> annotations = getAnnotations();
        value.annotations = annotations.isEmpty() ? null : new LinkedHashMap<Object, Object>(annotations);
    }

    /**
     * Fills the stored form of the sequence: the GenBank fields (the organism as the source, with
     * the taxonomy as its scientific name), the residues, and the reference to the features, with
     * the feature container itself when it is not kept apart from the sequence.
     */
    protected void writeReplaceSmartContainer(AbstractSmartContainerSequenceValue value) {
        writeReplaceClcObject(value);
        value.modificationDate = modificationDate;
        value.references = references == null ? null : new ArrayList<Reference>(references);
        value.version = version;
        value.keywords = keywords;
        // Only organism and taxonomy travel in the Source; latinName, commonName and taxonomy are
        // also stored as fields of their own.
        value.source = organism == null ? null : new Source(organism, taxonomy);
        value.comments = comments;
        value.accession = accession;
        value.dbSource = dbSource;
        value.gbDivision = gbDivision;
        value.isLinear = isLinear;
        value.segment = segment;
        value.latinName = latinName;
        value.commonName = commonName;
        value.taxonomy = taxonomy;
        value.length = length;
        // The symbol container object itself is stored, not its bytes.
        value.symbols = symbolContainer;
        value.features_objId = featureReference.getId();
        value.features_uniqueId = featureReference.getUniqueId();
        // The feature container is written into the stored form only when it is not kept apart;
        // otherwise only the two ids identify it.
        if (!featureReference.isLazy()) {
            value.features_isEager = true;
            value.features_eager = featureReference.checkOut();
        }
        value.replacesLean = replacesLean;
    }

    /** Takes the sequence back from its stored form (see {@link #writeReplaceSmartContainer}). */
    @SuppressWarnings("unchecked")
    protected void restoreStateSmartContainer(AbstractSmartContainerSequenceValue value) {
        // The overridden restoreStateClcObject below sets restoring; endRestore at the end clears
        // it, so later feature additions post undo edits again.
        restoreStateClcObject(value);
        modificationDate = value.modificationDate;
        references = value.references;
        version = (Version) value.version;
        keywords = (Keywords) value.keywords;
        // Text fields go through getIntern; modificationDate and the name and taxonomy fields are
        // taken as stored.
        comments = getIntern(value.comments);
        accession = getIntern(value.accession);
        dbSource = getIntern(value.dbSource);
        gbDivision = getIntern(value.gbDivision);
        isLinear = value.isLinear;
        segment = getIntern(value.segment);
        organism = (value.source != null) ? ((Source) value.source).getOrganism() : null;
        latinName = value.latinName;
        commonName = value.commonName;
        taxonomy = value.taxonomy;
        // A stored value with no symbols gives an empty container.
        symbolContainer = value.symbols == null ? new LazySymbolContainer() : (LazySymbolContainer) value.symbols;
        length = value.length;
        // the blocks kept apart from the sequence load through it (as setAsParentOnLazyChildren does)
        for (LazyReference<?> child : symbolContainer.getLazyChildren()) {
            child.setUser(this);
        }
        // The reference is rebuilt from the stored ids, and with the stored container when it was
        // written eagerly.
        featureReference = new FeatureLazyReference(this, value.features_uniqueId, value.features_objId,
                value.features_isEager, (EditableFeatureContainer) value.features_eager);
        // A stored container that is itself a lazy reference user gets the new reference as its
        // parent.
        if (value.features_eager instanceof LazyReferenceUser) {
            ((LazyReferenceUser) value.features_eager).setLazyReferenceParent(featureReference);
        }
        replacesLean = value.replacesLean;
        endRestore();
    }

    @Override
    protected void restoreStateClcObject(CLCObjectImplValue value) {
        super.restoreStateClcObject(value);
        // Set after the base restore; the next addFeatures call or endRestore clears it, and until
        // then added features post no undo edit.
        restoring = true;
    }

    /** Ends a restore that adds no features. */
    protected final void endRestore() {
        restoring = false;
    }

    // Symbols

    public int getLength() {
        return length;
    }

    public boolean isLinear() {
        return isLinear;
    }

    public void setLinear(boolean linear) {
        // Setting the current value does nothing: no edit, no dirty flag and no event.
        if (linear == isLinear) {
            return;
        }
        final boolean old = isLinear;
        isLinear = linear;
        // The edit calls setLinear with the old or the new value, so undo and redo also mark dirty
        // and fire SequenceLinearEvent.
        postFieldEdit(new Consumer<Object>() {
            public void accept(Object value) {
                setLinear((Boolean) value);
            }
        }, old, linear);
        setDirty(true);
        fireEvent(new SequenceLinearEvent(this));
    }

    public byte getSymbolIndexAt(int pos) {
        // Reads through a one-byte buffer; positions outside 0 to length are left to the
        // container's fillSymbols.
        byte[] one = new byte[1];
        symbolContainer.fillSymbols(pos, pos + 1, one, 0);
        return one[0];
    }

    public byte getResidueIndexAt(int pos) {
        // Maps the stored symbol byte to its residue index in getAlphabet().
        return getAlphabet().getResidueIndex(getSymbolIndexAt(pos));
    }

    public byte[] getSymbols() {
        return getSymbols(0, length);
    }

    public byte[] getSymbols(int start, int stop) {
        // With length 10: 0-10 and 10-10 pass, while 3-2 and 5-11 throw.
        if (start < 0 || stop > length || stop < start) {
            throw new IndexOutOfBoundsException(start + "-" + stop + "" + length);
        }
        byte[] result = new byte[stop - start];
        symbolContainer.fillSymbols(start, stop, result, 0);
        return result;
    }

    public byte[] getSymbols(Region region) {
        return BasicSequenceImplTool.getSymbols(this, region);
    }

    public int fillSymbols(int index, byte[] buffer) {
        // n is clipped to what is left after index: with length 10, index 8 and a 5-byte buffer
        // fill 2 bytes, index 10 fills none, and index 11 gives n = -1 and throws.
        int n = Math.min(buffer.length, length - index);
        if (index < 0 || n < 0) {
            throw new IndexOutOfBoundsException(index + "" + length);
        }
        symbolContainer.fillSymbols(index, index + n, buffer, 0);
        return n;
    }

    public BulkByteIterator getSymbolIterator() {
        return symbolContainer.getSymbolIterator();
    }

    public BulkByteIterator getSymbolIterator(int start, int stop) {
        return symbolContainer.getSymbolIterator(start, stop);
    }

    public BulkByteIterator getResidueIterator() {
        // Residue iterators convert through the alphabet current at the time of the call.
        return symbolContainer.getResidueIterator(getAlphabet());
    }

    public BulkByteIterator getResidueIterator(int start, int stop) {
        return symbolContainer.getResidueIterator(getAlphabet(), start, stop);
    }

    public BulkByteIterator getReverseSymbolIterator() {
        return symbolContainer.getReverseSymbolIterator();
    }

    public String getString() {
        return AlphabetTools.convertToString(getSymbols(), getAlphabet());
    }

    public void appendSymbol(byte symbol) {
        // The append, insert, delete and replace helpers all reduce to replaceSymbols on a range,
        // so they share its bounds check, feature moves, undo edit and events.
        replaceSymbols(new byte[] { symbol }, length, length);
    }

    public void appendSymbols(byte[] symbols) {
        replaceSymbols(symbols, length, length);
    }

    public void insertSymbols(byte[] symbols, int startPos) {
        replaceSymbols(symbols, startPos, startPos);
    }

    public void deleteSymbols(int start, int stop) {
        // An empty array over start to stop deletes those residues: deleting 3 to 5 in a length 10
        // sequence gives length 8.
        replaceSymbols(new byte[0], start, stop);
    }

    public void replaceSymbol(byte symbol, int pos) {
        replaceSymbols(new byte[] { symbol }, pos, pos + 1);
    }

    public void removeAllSymbols() {
        replaceSymbols(new byte[0], 0, length);
    }

    /**
     * Replaces the residues from start to stop by the symbols; the features after the change
     * move along, those inside it shrink or go.
     */
    public void replaceSymbols(byte[] symbols, int start, int stop) {
        if (start < 0 || stop > length || stop < start) {
            throw new IndexOutOfBoundsException(start + "-" + stop + "" + length);
        }
        // The old residues are read before the change so the undo edit can put them back.
        byte[] old = getSymbols(start, stop);
        List<Feature> removed = new ArrayList<Feature>();
        List<Feature> added = new ArrayList<Feature>();
        applyReplace(start, stop, symbols, removed, added);
        if (shouldUndo()) {
            // The new symbols are cloned so later changes to the caller's array do not alter what
            // redo writes.
            postEdit(new ReplaceEdit(start, old, symbols.clone(), removed, added));
        }
        setDirty(true);
        // The event carries the old range and the new end: replacing 4 to 6 with three symbols
        // reports 4, 6 and 7.
        fireEvent(new SequenceResiduesReplacedEvent(this, start, stop, start + symbols.length));
        // A feature event follows only when at least one feature was moved, shrunk or dropped.
        if (!removed.isEmpty() || !added.isEmpty()) {
            fireEvent(new SequenceFeatureChangedEvent(this));
        }
    }

    // Replaces the symbols and moves the features; gives the features taken out and put in
    private void applyReplace(int start, int stop, byte[] symbols, List<Feature> removed, List<Feature> added) {
        // length is read back from the container rather than computed, keeping the two equal.
        symbolContainer.replaceSymbols(start, stop, symbols, 0, symbols.length);
        length = symbolContainer.getLength();
        int delta = symbols.length - (stop - start);
        // When as many symbols come in as go out, no position moves, so all features are left as
        // they are, even those inside the replaced range.
        if (delta == 0) {
            return;
        }
        EditableFeatureContainer container = featureContainer();
        List<Feature> affected = new ArrayList<Feature>();
        // Only features reaching from start onward can change; they are collected into a list
        // first because the loop below deletes from and adds to the container.
        for (Iterator<Feature> it = container.getIterator((Set<String>) null, start, Integer.MAX_VALUE, 0); it.hasNext();) {
            affected.add(it.next());
        }
        for (Feature feature : affected) {
            Region region = moveRegion(feature.getRegion(), start, stop, symbols.length);
            // moveRegion returns the same object when nothing changes, so this identity check
            // skips features the change does not touch, such as one ending exactly at start.
            if (region == feature.getRegion()) {
                continue;
            }
            // A changed feature is replaced by a new one with the new region, or only removed when
            // moveRegion gives null; both lists feed the undo edit.
            container.deleteFeature(feature);
            removed.add(feature);
            if (region != null) {
                Feature moved = feature.getFeatureWithRegion(region);
                container.add(moved);
                added.add(moved);
            }
        }
        // The container is checked back in once, after all moves.
        featuresChanged();
    }

    /**
     * The region after the residues from start to stop were replaced by added residues; the same
     * region if it does not change, null if nothing of it is left.
     */
    static Region moveRegion(Region region, int start, int stop, int added) {
        // Example: replacing 4 to 6 with five residues gives delta 3. Interval 1-4 ends at start
        // and stays; 6-9 lies after and moves to 9-12; 3-8 spans the change and maps to 3-11; 5-6
        // inside maps to 5-9. Deleting 4 to 6 instead turns 4-6 into 4-4, which is dropped.
        int delta = added - (stop - start);
        boolean changed = false;
        List<Interval> parts = new ArrayList<Interval>();
        for (Interval interval : region) {
            int a = interval.getFirstPos().getMin();
            int b = interval.getLastPos().getMax();
            // Before the change means ending at or before start; the one exception is an empty
            // interval at exactly an insertion point, which moves like those after it.
            if (b <= start && !(start == stop && b == start && a == start)) {
                parts.add(interval); // before the change
                continue;
            }
            changed = true;
            // An interval starting at or after stop keeps its length; both ends shift by delta
            // through getMovedPosition.
            if (a >= stop && (a > start || start == stop)) {
                // after the change: moves along
                parts.add(interval.getInterval(interval.getFirstPos().getMovedPosition(delta),
                        interval.getLastPos().getMovedPosition(delta), interval.getStrand()));
                continue;
            }
            // An overlapping interval has each end mapped on its own and becomes a simple
            // interval; one that shrinks to nothing is dropped.
            int newA = mapPosition(a, start, stop, added, true);
            int newB = mapPosition(b, start, stop, added, false);
            if (newA < newB) {
                parts.add(Interval.createSimple(newA, newB, interval.getStrand()));
            }
        }
        // Returning the same object lets applyReplace tell by identity that the feature needs no
        // change.
        if (!changed) {
            return region;
        }
        return parts.isEmpty() ? null : new Region(parts);
    }

    // A position after the change; an insertion at a start moves it, at an end leaves it
    private static int mapPosition(int p, int start, int stop, int added, boolean isStart) {
        // Insertion of two residues at 4: a start at 4 moves to 6 while an end at 4 stays at 4, so
        // a feature ending at the insertion point does not grow and one starting there moves
        // along.
        int delta = added - (stop - start);
        if (start == stop) {
            return (isStart ? p >= start : p > start) ? p + delta : p;
        }
        // Replacing 4 to 6 with one residue: 4 stays, 7 becomes 6, and 5 inside the range is
        // clamped to 4 + min(1, 1) = 5.
        if (p <= start) {
            return p;
        }
        if (p >= stop) {
            return p + delta;
        }
        return start + Math.min(added, p - start);
    }

    public void reverseComplement() {
        // Residues and features change first; then the edit is posted, dirty is set and both
        // events fire for the whole length.
        applyReverseComplement();
        if (shouldUndo()) {
            postEdit(new ReverseComplementEdit());
        }
        setDirty(true);
        fireEvent(new SequenceResiduesReplacedEvent(this, 0, length, length));
        fireEvent(new SequenceFeatureChangedEvent(this));
    }

    private void applyReverseComplement() {
        // Works on a full copy of the residues and writes it back over the whole range, so length
        // stays the same.
        byte[] symbols = getSymbols();
        AlphabetTools.reverseComplement(symbols, getAlphabet());
        symbolContainer.replaceSymbols(0, length, symbols, 0, symbols.length);
        List<Feature> features = getFeatures();
        EditableFeatureContainer container = featureContainer();
        // Every feature is taken out before its region changes and is added back after, so the
        // container receives each one with its new region.
        for (Feature feature : features) {
            container.deleteFeature(feature);
        }
        for (Feature feature : features) {
            List<Interval> parts = new ArrayList<Interval>();
            for (Interval interval : feature.getRegion()) {
                // Each interval is mirrored, given the opposite strand and put at the front, which
                // reverses their order; with length 10, 2-5 on plus becomes 5-8 on minus.
                parts.add(0, Interval.createSimple(length - interval.getLastPos().getMax(),
                        length - interval.getFirstPos().getMin(), interval.getStrand().getOpposite()));
            }
            // The same feature object gets the new region and goes back into the container.
            feature.setRegion(new Region(parts));
            container.add(feature);
        }
        featuresChanged();
    }

    // Features

    // The feature container, created on first use
    private EditableFeatureContainer featureContainer() {
        return featureReference.checkOut();
    }

    // Hands the changed container back, so that a large one is kept apart from the sequence
    private void featuresChanged() {
        featureReference.checkIn(featureReference.checkOut());
    }

    public void addFeature(Feature feature) {
        addFeatures(Collections.singletonList(feature));
    }

    public void addFeatures(List<Feature> features) {
        // The restore flag is read and cleared before anything else, so only the first call after
        // a restore skips the undo edit, even if that call adds nothing.
        boolean restored = restoring;
        restoring = false;
        if (features == null || features.isEmpty()) {
            return;
        }
        // The list is copied so the undo edit does not change if the caller later changes its own
        // list.
        List<Feature> added = new ArrayList<Feature>(features);
        changeFeatures(Collections.<Feature>emptyList(), added);
        if (shouldUndo() && !restored) {
            postEdit(new FeatureEdit(Collections.<Feature>emptyList(), added));
        }
        setDirty(true);
        fireEvent(new SequenceFeatureChangedEvent(this));
    }

    public void addFeature(Feature feat, HistoryEntry he, String action) {
        addFeatures(Collections.singletonList(feat), he, action);
    }

    public void addFeatures(List<Feature> features, HistoryEntry he, String actionString) {
        // The feature edit and the history entry go into one undo block, which the finally clause
        // closes even when adding fails.
        startUndoBlock(actionString);
        try {
            addFeatures(features);
            if (he != null) {
                addHistory(he);
            }
        } finally {
            endUndoBlock();
        }
    }

    /**
     * Deletes before adding; undo and redo call it with the two lists swapped.
     */
    private void changeFeatures(List<Feature> removed, List<Feature> added) {
        EditableFeatureContainer container = featureContainer();
        for (Feature feature : removed) {
            container.deleteFeature(feature);
        }
        for (Feature feature : added) {
            container.add(feature);
        }
        featuresChanged();
    }

    /**
     * Only features the container actually deleted are recorded; when none were, no edit is
     * posted, dirty is not set, no event fires and false is returned.
     */
    private boolean removeFeatureList(List<Feature> features) {
        EditableFeatureContainer container = featureContainer();
        List<Feature> removed = new ArrayList<Feature>();
        for (Feature feature : features) {
            if (container.deleteFeature(feature)) {
                removed.add(feature);
            }
        }
        if (removed.isEmpty()) {
            return false;
        }
        featuresChanged();
        if (shouldUndo()) {
            postEdit(new FeatureEdit(removed, Collections.<Feature>emptyList()));
        }
        setDirty(true);
        fireEvent(new SequenceFeatureChangedEvent(this));
        return true;
    }

    public boolean removeFeature(Feature feature) {
        return removeFeatureList(Collections.singletonList(feature));
    }

    public boolean removeFeatures(List<Feature> features) {
        return removeFeatureList(features);
    }

    public boolean removeAllFeatures() {
        // getFeatures gives a separate list, so deleting while walking it does not walk the
        // container itself.
        return removeFeatureList(getFeatures());
    }

    public List<Feature> removeFeatureType(String type) {
        List<Feature> features = new ArrayList<Feature>();
        // Features of the type are gathered before removing, and the whole gathered list is
        // returned.
        for (Iterator<Feature> it = featureContainer().getIterator(type); it.hasNext();) {
            features.add(it.next());
        }
        removeFeatureList(features);
        return features;
    }

    public List<Feature> getFeatures() {
        // A new list on each call; later feature changes do not alter its membership.
        List<Feature> result = new ArrayList<Feature>();
        for (Iterator<Feature> it = featureContainer().getIterator(); it.hasNext();) {
            result.add(it.next());
        }
        return result;
    }

    public Iterator<Feature> getFeatureIterator() {
        return featureContainer().getIterator();
    }

    public Iterator<Feature> getFeatureIterator(String type) {
        return featureContainer().getIterator(type);
    }

    public Iterator<Feature> getFeatureIterator(String type, int start, int stop) {
        return featureContainer().getIterator(type, start, stop, 0);
    }

    public Iterator<Feature> getFeatureIterator(Set<String> types, int start, int stop) {
        return featureContainer().getIterator(types, start, stop, 0);
    }

    public Iterator<Feature> getFeatureIterator(int start, int stop, int scopeFilter) {
        return featureContainer().getIterator((Set<String>) null, start, stop, scopeFilter);
    }

    public Iterator<Feature> getFeatureIterator(Set<String> types, int start, int stop, int scopeFilter) {
        return featureContainer().getIterator(types, start, stop, scopeFilter);
    }

    public Iterator<Feature> getSortedIterator(String type) {
        return featureContainer().getSortedIterator(type);
    }

    public int getFeatureCount() {
        return featureContainer().getFeatureCount();
    }

    public int getFeatureCount(String type) {
        return featureContainer().getFeatureCount(type);
    }

    public int getFeatureCount(String type, int from, int to) {
        return featureContainer().getFeatureCount(type, from, to);
    }

    public int getFeatureCount(Set<String> types, int from, int to) {
        return featureContainer().getFeatureCount(types, from, to);
    }

    public Set<String> getFeatureTypes() {
        // Copied into a new set so the caller can change it without touching the container's set.
        return new LinkedHashSet<String>(featureContainer().getFeatureTypes());
    }

    public void collectFeatureTypes(Set<String> featureTypes) {
        featureTypes.addAll(featureContainer().getFeatureTypes());
    }

    // Copies and parts

    public Sequence getSubsequence(Region region) {
        // Residues are read from the region on the plus strand; a minus-strand part is reverse
        // complemented only after its features are added, so they flip with the residues.
        Region plus = region.getRegionOnStrand(Region.STRAND_PLUS);
        AbstractSmartContainerSequence sub = createObjectInner(false);
        sub.startNoUndoBlock();
        sub.initSymbols(BasicSequenceImplTool.getSymbols(this, plus));
        // Features are taken only for a single-interval region, and only those lying wholly inside
        // it, shifted by -from: for 10 to 20, a feature at 12-15 becomes 2-5, and one at 18-25 is
        // left out.
        if (region.isSingleInterval()) {
            int from = region.getFirstPos().getMin();
            int to = region.getLastPos().getMax();
            List<Feature> features = new ArrayList<Feature>();
            for (Iterator<Feature> it = getFeatureIterator(from, to, 0); it.hasNext();) {
                Feature feature = it.next();
                Region r = feature.getRegion();
                if (r.getFirstPos().getMin() >= from && r.getLastPos().getMax() <= to) {
                    features.add(feature.getShiftedFeature(-from));
                }
            }
            sub.addFeatures(features);
        }
        sub.setLinear(true);
        // Continuing the example on the minus strand: 2-5 in the length 10 part becomes 5-8.
        if (region.getStrand() == Region.STRAND_MINUS) {
            sub.reverseComplement();
        }
        sub.endNoUndoBlock();
        return sub;
    }

    public SequenceSelection getSelection() {
        if (selection == null) {
            selection = new SequenceSelection(this);
        }
        return selection;
    }

    /**
     * The selected part as a sequence of its own; null when nothing is selected.
     */
    public Sequence extractSelection() {
        Region region = getSelection().getRegion();
        return region == null ? null : getSubsequence(region);
    }

    public Sequence createModified(BulkByteIterator data, Iterator<Feature> features) {
        AbstractSmartContainerSequence copy = createObjectInner(false);
        copy.startNoUndoBlock();
        ByteArrayOutputStream symbols = new ByteArrayOutputStream();
        // Reads the iterator in 65536-byte chunks, writing only the n bytes each fill reports.
        byte[] buffer = new byte[1 << 16];
        while (data.hasNext()) {
            int n = data.fill(buffer);
            symbols.write(buffer, 0, n);
        }
        copy.initSymbols(symbols.toByteArray());
        // The given features are added as they are, not through createObject.
        List<Feature> list = new ArrayList<Feature>();
        while (features.hasNext()) {
            list.add(features.next());
        }
        copy.addFeatures(list);
        copy.endNoUndoBlock();
        return copy;
    }

    /** A copy with the fields of the sequence but no residues and no features. */
    public Sequence createHollowSequence() {
        return createObjectInner(false);
    }

    public BasicSequenceAccessor getBasicSequenceAccessor() {
        return new SingleBasicSequenceAccessor(this);
    }

    @Override
    protected boolean sameContentsAsInner(AbstractClcObject object) {
        if (!super.sameContentsAsInner(object)) {
            return false;
        }
        AbstractSmartContainerSequence other = (AbstractSmartContainerSequence) object;
        // The full residue arrays of both sequences are built for this comparison; features are
        // compared last, through BasicSequenceImplTool.
        return length == other.length && isLinear == other.isLinear
                && getAlphabetType().equals(other.getAlphabetType())
                && java.util.Arrays.equals(getSymbols(), other.getSymbols())
                && same(accession, other.accession) && same(comments, other.comments)
                && same(dbSource, other.dbSource) && same(gbDivision, other.gbDivision)
                && same(segment, other.segment) && same(modificationDate, other.modificationDate)
                && same(latinName, other.latinName) && same(commonName, other.commonName)
                && same(taxonomy, other.taxonomy) && same(version, other.version)
                && same(keywords, other.keywords) && same(references, other.references)
                && BasicSequenceImplTool.haveSameFeatures(this, other);
    }

    private static boolean same(Object a, Object b) {
        // Null-safe equality: two nulls match, null and a value do not.
        return a == null ? b == null : a.equals(b);
    }

    // Lazy references

    public LazyReference<?> getLazyReferenceParent() {
        return lazyParent;
    }

    public void setLazyReferenceParent(LazyReference<?> parent) {
        lazyParent = parent;
    }

    public List<LazyReference<?>> getLazyChildren() {
        List<LazyReference<?>> children = new ArrayList<LazyReference<?>>();
        // The feature reference counts as a child only while its container is kept apart; the
        // symbol container adds its own block references.
        if (featureReference.isLazy()) {
            children.add(featureReference);
        }
        children.addAll(symbolContainer.getLazyChildren());
        return children;
    }

    // GenBank fields

    // Posts an edit that sets a field back to its old value, and again to its new one
    private void postFieldEdit(final Consumer<Object> setter, final Object oldValue, final Object newValue) {
        // When shouldUndo is false nothing is posted; the caller has already changed the field
        // either way.
        if (!shouldUndo()) {
            return;
        }
        postEdit(new ClcUndoableEdit(this) {
            private static final long serialVersionUID = 1L;

            protected void performUndo() throws CannotUndoException {
                setter.accept(oldValue);
            }

            protected void performRedo() throws CannotRedoException {
                setter.accept(newValue);
            }
        });
    }

    // Sets a field through the setter, with an edit, and tells the listeners
    private <T> void changeField(T oldValue, T newValue, final Consumer<T> assign) {
        // Equal values, compared null-safe with equals, make the call do nothing: no edit, no
        // dirty flag, no event.
        if (same(oldValue, newValue)) {
            return;
        }
        // The field is assigned before the edit is posted; the edit's setter assigns, marks dirty
        // and fires, so undo and redo act like a set.
        assign.accept(newValue);
        postFieldEdit(new Consumer<Object>() {
            @SuppressWarnings("unchecked")
            public void accept(Object value) {
                assign.accept((T) value);
                setDirty(true);
                fireFieldsChanged();
            }
        }, oldValue, newValue);
        setDirty(true);
        fireFieldsChanged();
    }

    public String getAccession() {
        return accession;
    }

    public void setAccession(String acc) {
        changeField(accession, acc, v -> accession = v);
    }

    public String getDbSource() {
        return dbSource;
    }

    public void setDbSource(String s) {
        changeField(dbSource, s, v -> dbSource = v);
    }

    public String getGbDivision() {
        return gbDivision;
    }

    public void setGbDivision(String s) {
        changeField(gbDivision, s, v -> gbDivision = v);
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String s) {
        changeField(segment, s, v -> segment = v);
    }

    public String getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(String s) {
        changeField(modificationDate, s, v -> modificationDate = v);
    }

    public Keywords getKeywords() {
        return keywords;
    }

    public void setKeywords(Keywords kw) {
        changeField(keywords, kw, v -> keywords = v);
    }

    public List<Reference> getReferences() {
        // An unset list reads as an empty list, a set one as a read-only view.
        return references == null ? Collections.<Reference>emptyList() : Collections.unmodifiableList(references);
    }

    public void setReferences(List<Reference> r) {
        // The list is copied before comparing, so a list equal to the current one changes nothing,
        // and later changes to the caller's list do not reach the sequence.
        changeField(references, r == null ? null : new ArrayList<Reference>(r), v -> references = v);
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String s) {
        changeField(comments, s, v -> comments = v);
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version vt) {
        changeField(version, vt, v -> version = v);
    }

    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String name) {
        changeField(commonName, name, v -> commonName = v);
    }

    public String getLatinName() {
        return latinName;
    }

    public void setLatinName(String name) {
        changeField(latinName, name, v -> latinName = v);
    }

    public String getTaxonomy() {
        return taxonomy;
    }

    public void setTaxonomy(String tax) {
        changeField(taxonomy, tax, v -> taxonomy = v);
    }

    /**
     * The taxon id that the source feature gives in its "taxon:" database reference; -1 if none.
     */
    public int getTaxonId() {
        // Walks the source features and their db_xref values; the first value of the form
        // "taxon:123" that parses gives 123, and values that do not parse are passed over.
        for (Iterator<Feature> it = getFeatureIterator(FeatureTypes.SOURCE); it.hasNext();) {
            Object[] refs = it.next().getAnnotation("db_xref");
            if (refs == null) {
                continue;
            }
            for (Object ref : refs) {
                String text = String.valueOf(ref).trim();
                if (text.startsWith("taxon:")) {
                    try {
                        // substring(6) drops the six characters of "taxon:"; spaces around the
                        // number are trimmed.
                        return Integer.parseInt(text.substring(6).trim());
                    } catch (NumberFormatException e) {
                        // not a number: look further
                    }
                }
            }
        }
        return -1;
    }

    // Edits

    /** The replacement of residues, with the features that it moved. */
    private final class ReplaceEdit extends ClcUndoableEdit {
        private static final long serialVersionUID = 1L;
        private final int start;
        private final byte[] oldSymbols;
        private final byte[] newSymbols;
        private List<Feature> removed;
        private List<Feature> added;

        ReplaceEdit(int start, byte[] oldSymbols, byte[] newSymbols, List<Feature> removed, List<Feature> added) {
            super(AbstractSmartContainerSequence.this);
            this.start = start;
            this.oldSymbols = oldSymbols;
            this.newSymbols = newSymbols;
            this.removed = removed;
            this.added = added;
        }

        protected void performUndo() throws CannotUndoException {
            // Undo writes oldSymbols over the range the new symbols occupy, then deletes the added
            // features and re-adds the removed ones; replacing 4 to 6 with three symbols is undone
            // by replacing 4 to 7 with the two old ones.
            symbolContainer.replaceSymbols(start, start + newSymbols.length, oldSymbols, 0, oldSymbols.length);
            length = symbolContainer.getLength();
            changeFeatures(added, removed);
            // The events mirror the forward change with old and new ends swapped.
            fireEvent(new SequenceResiduesReplacedEvent(AbstractSmartContainerSequence.this, start,
                    start + newSymbols.length, start + oldSymbols.length));
            fireEvent(new SequenceFeatureChangedEvent(AbstractSmartContainerSequence.this));
        }

        protected void performRedo() throws CannotRedoException {
            // Redo writes the new symbols over the old range and replays the feature lists,
            // without calling moveRegion again.
            symbolContainer.replaceSymbols(start, start + oldSymbols.length, newSymbols, 0, newSymbols.length);
            length = symbolContainer.getLength();
            changeFeatures(removed, added);
            fireEvent(new SequenceResiduesReplacedEvent(AbstractSmartContainerSequence.this, start,
                    start + oldSymbols.length, start + newSymbols.length));
            fireEvent(new SequenceFeatureChangedEvent(AbstractSmartContainerSequence.this));
        }
    }

    /** Features taken out and put in. */
    private final class FeatureEdit extends ClcUndoableEdit {
        private static final long serialVersionUID = 1L;
        private final List<Feature> removed;
        private final List<Feature> added;

        FeatureEdit(List<Feature> removed, List<Feature> added) {
            super(AbstractSmartContainerSequence.this);
            this.removed = removed;
            this.added = added;
        }

        protected void performUndo() throws CannotUndoException {
            // Undo deletes what was added and re-adds what was removed; redo does the opposite.
            changeFeatures(added, removed);
            fireEvent(new SequenceFeatureChangedEvent(AbstractSmartContainerSequence.this));
        }

        protected void performRedo() throws CannotRedoException {
            changeFeatures(removed, added);
            fireEvent(new SequenceFeatureChangedEvent(AbstractSmartContainerSequence.this));
        }
    }

    /** A reverse complement: doing it again undoes it. */
    private final class ReverseComplementEdit extends ClcUndoableEdit {
        private static final long serialVersionUID = 1L;

        ReverseComplementEdit() {
            super(AbstractSmartContainerSequence.this);
        }

        protected void performUndo() throws CannotUndoException {
            applyReverseComplement();
            // The events cover the whole length, the same as for the forward change.
            fireEvent(new SequenceResiduesReplacedEvent(AbstractSmartContainerSequence.this, 0, length, length));
            fireEvent(new SequenceFeatureChangedEvent(AbstractSmartContainerSequence.this));
        }

        protected void performRedo() throws CannotRedoException {
            performUndo();
        }
    }
}
