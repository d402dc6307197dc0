/*
 * Presents a nucleotide sequence as a linear, doubled copy of itself: the original, of length L,
 * followed by its first L-1 symbols again. A stretch that crosses the original's end, such as
 * positions L-2 to L+1, can then be read as one run. Apart from the wrapped sequence the helper
 * keeps no state. Most members forward straight to the original, while length, per-position
 * lookups and the symbol iterators map each view position p to original position p % L. Features
 * added through the helper are filtered and circularized by adjustToWrapped before they reach the
 * original, and single-interval subsequences are cut from the doubled view. Three inner iterators
 * walk the view forwards, backwards or over an interval, and each jumps the wrapped iterator back
 * when it passes the original's end.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceListener;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.base.util.NoRemovalIterator;
import com.zalvevio.api.base.util.iterator.AbstractBulkByteIterator;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.free.datatypes.AttributeInfo;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListener;
import com.zalvevio.api.free.datatypes.ClcObjectLockOwner;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Keywords;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Reference;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Version;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.datatypes.framework.history.History;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 * Each view position p, with 0 <= p < 2L-1, reads original position p % L; for L = 4 the view is
 * s0 s1 s2 s3 s0 s1 s2.
 */
public class CircularSequenceHelper implements NucleotideSequence {
    /**
     * The wrapped sequence and the helper's only instance state; every read is computed from it on
     * demand, so edits made through getOrgSequence or any other reference appear in the view at
     * once.
     */
    private NucleotideSequence orgSequence;
    /**
     * Two constants built once by the static block: the first is the first argument of the
     * sequence created in getSubsequence, the second is what getTypeName returns.
     */
    private static final String[] strings;

    // Decodes the XOR-encoded string constants.
    static {
        String[] encoded = {"", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 110;
                        break;
                    case 1:
                        key = 97;
                        break;
                    case 2:
                        key = 6;
                        break;
                    case 3:
                        key = 59;
                        break;
                    default:
                        key = 113;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
    }

    /**
     * The cast makes a non-nucleotide argument fail here with ClassCastException; null is stored
     * as given and fails only when a member is first called.
     */
    public CircularSequenceHelper(Sequence seq) {
        this.orgSequence = (NucleotideSequence) seq;
    }

    /**
     * Forwards unchanged, as do most members below; those that take or return positions work in
     * the original's coordinates 0 to L-1, not in the doubled view's.
     */
    @Override
    public BasicSequenceAccessor getBasicSequenceAccessor() {
        return this.orgSequence.getBasicSequenceAccessor();
    }

    @Override
    public Sequence createModified(BulkByteIterator sequenceSymbols, Iterator<Feature> features) {
        // Builds the modified sequence on the original and wraps the result in a new helper, so
        // the caller again gets a doubled view; the result must itself be a NucleotideSequence or
        // the constructor's cast throws.
        return new CircularSequenceHelper(this.orgSequence.createModified(sequenceSymbols, features));
    }

    @Override
    public void reverseComplement() {
        // Changes the original in place; because nothing is cached here, the doubled view shows
        // the new strand immediately.
        this.orgSequence.reverseComplement();
    }

    @Override
    public String getNucleotideType() {
        return this.orgSequence.getNucleotideType();
    }

    @Override
    public boolean sameContentsAs(Object obj) {
        // Compares the original, not the doubled view, against obj.
        return this.orgSequence.sameContentsAs(obj);
    }

    public NucleotideSequence getOrgSequence() {
        // Returns the wrapped instance itself, whose length is L and whose own linear flag is
        // independent of this helper's isLinear.
        return this.orgSequence;
    }

    @Override
    public int getSaveCount() {
        return this.orgSequence.getSaveCount();
    }

    @Override
    public void incrementSaveCount() {
        this.orgSequence.incrementSaveCount();
    }

    @Override
    public void insertAttributeInfo(AttributeInfo attributeInfo) {
        this.orgSequence.insertAttributeInfo(attributeInfo);
    }

    @Override
    public AttributeInfo getAttributeInfo(String key) {
        return this.orgSequence.getAttributeInfo(key);
    }

    @Override
    public boolean hasCustomAttributes() {
        return this.orgSequence.hasCustomAttributes();
    }

    @Override
    public AttributeInfo[] getAttributeInfo() {
        return this.orgSequence.getAttributeInfo();
    }

    @Override
    public void removeAttributeInfo(String attributeInfoId, boolean forceRemove) {
        this.orgSequence.removeAttributeInfo(attributeInfoId, forceRemove);
    }

    // Drops features that start after the original sequence, are longer than it
    // or end before its start; the remaining ones get circularized regions.
    public List<Feature> adjustToWrapped(List<Feature> features) {
        // Each kept entry is the object returned by feature.createObject(), and only that object
        // has its region replaced; setRegion is never called on the input features. An empty input
        // gives an empty result.
        List<Feature> newFeatures = new ArrayList<>();
        Iterator<Feature> iterator = features.iterator();

        while (iterator.hasNext()) {
            Feature feature = iterator.next();
            Feature newFeature = feature.createObject();
            Region region = newFeature.getRegion();
            // Read from the original rather than from getLength, so the tests below compare
            // against L, not 2L-1.
            int seqLength = this.orgSequence.getLength();
            // Example with L = 100: a feature whose first position has min 120 is skipped, while
            // one running from 95 to 105 passes this test.
            if (region.getFirstPos().getMin() > seqLength) {
                continue;
            }

            // For 95 to 105 the span is 10 and fits within 100, while 10 to 130 gives 120 and is
            // dropped for covering more than L positions.
            int span = region.getLastPos().getMax() - region.getFirstPos().getMin();
            if (span > seqLength) {
                continue;
            }

            // Drops features ending at or before position 0, i.e. with a last-position max of 0 or
            // less.
            if (region.getLastPos().getMax() <= 0) {
                continue;
            }

            // Only features passing all three tests reach getCircularized with L, and the returned
            // region replaces the copy's region before it is collected.
            Region newRegion = RegionTools.getCircularized(region, seqLength);
            newFeature.setRegion(newRegion);
            newFeatures.add(newFeature);
        }

        return newFeatures;
    }

    @Override
    public void addFeature(Feature feature, HistoryEntry historyEntry, String taskName) {
        // Both addFeature overloads send the single feature through adjustToWrapped and on to the
        // original's addFeatures, so a rejected feature is passed on as an empty list instead of
        // raising an error here.
        this.orgSequence.addFeatures(this.adjustToWrapped(CreateList.of(feature)), historyEntry, taskName);
    }

    @Override
    public void addFeature(Feature feature) {
        this.orgSequence.addFeatures(this.adjustToWrapped(CreateList.of(feature)));
    }

    @Override
    public void addFeatures(List<Feature> features, HistoryEntry historyEntry, String taskName) {
        // Filtering happens before the original sees the list; the history entry and task name
        // pass through unchanged.
        this.orgSequence.addFeatures(this.adjustToWrapped(features), historyEntry, taskName);
    }

    @Override
    public void addFeatures(List<Feature> features) {
        this.orgSequence.addFeatures(this.adjustToWrapped(features));
    }

    @Override
    public boolean isLinear() {
        // Returns true whatever the original's flag says; setLinear below changes only the
        // original, so this helper and getOrgSequence().isLinear() can report different values.
        return true;
    }

    @Override
    public boolean acceptsChildHistories() {
        return this.orgSequence.acceptsChildHistories();
    }

    @Override
    public void addAnnotation(Object key, Object value) {
        this.orgSequence.addAnnotation(key, value);
    }

    @Override
    public void addTransientAnnotation(Object key, Object value) {
        this.orgSequence.addTransientAnnotation(key, value);
    }

    @Override
    public void setAnnotationData(Map<Object, Object> annotationMap) {
        this.orgSequence.setAnnotationData(annotationMap);
    }

    @Override
    public void addClcObjectListener(ClcObjectListener listener) {
        this.orgSequence.addClcObjectListener(listener);
    }

    @Override
    public void addHistory(HistoryEntry historyEntry) {
        this.orgSequence.addHistory(historyEntry);
    }

    @Override
    public void addListener(ObjectListener objectListener) {
        this.orgSequence.addListener(objectListener);
    }

    @Override
    public void addListener(PersistenceListener listener) {
        this.orgSequence.addListener(listener);
    }

    @Override
    public void addPermissionController(PermissionController permissionController) {
        this.orgSequence.addPermissionController(permissionController);
    }

    @Override
    public void appendSymbol(byte sym) {
        // Symbol edits go to the original; since the view's length is derived, appending one
        // symbol raises getLength by two, from 2L-1 to 2L+1.
        this.orgSequence.appendSymbol(sym);
    }

    @Override
    public void appendSymbols(byte[] symbols) {
        this.orgSequence.appendSymbols(symbols);
    }

    @Override
    public void clearHistory() {
        this.orgSequence.clearHistory();
    }

    @Override
    public Sequence createHollowSequence() {
        // Result comes straight from the original and is not wrapped in a new helper, unlike
        // createModified.
        return this.orgSequence.createHollowSequence();
    }

    @Override
    public ClcObject createObject() {
        return this.orgSequence.createObject();
    }

    @Override
    public void decreaseUsage() {
        this.orgSequence.decreaseUsage();
    }

    @Override
    public void deleteSymbols(int start, int stop) {
        // start and stop are handed over untranslated, so they are original positions; positions
        // in the repeated half of the view are not folded by p % L here.
        this.orgSequence.deleteSymbols(start, stop);
    }

    @Override
    public void endEventBlock() {
        this.orgSequence.endEventBlock();
    }

    @Override
    public void endNoChildHistoriesBlock() {
        this.orgSequence.endNoChildHistoriesBlock();
    }

    @Override
    public void endNoUndoBlock() {
        this.orgSequence.endNoUndoBlock();
    }

    @Override
    public void endUndoAndEventBlock() {
        this.orgSequence.endUndoAndEventBlock();
    }

    @Override
    public void endUndoBlock() {
        this.orgSequence.endUndoBlock();
    }

    @Override
    public Sequence extractSelection() {
        // Works on the original and returns its result as is, without a helper around it.
        return this.orgSequence.extractSelection();
    }

    @Override
    public void fireEvent(ObjectEvent event) {
        this.orgSequence.fireEvent(event);
    }

    @Override
    public String getAccession() {
        return this.orgSequence.getAccession();
    }

    @Override
    public Alphabet getAlphabet() {
        return this.orgSequence.getAlphabet();
    }

    @Override
    public String getAlphabetType() {
        return this.orgSequence.getAlphabetType();
    }

    @Override
    public boolean hasAnnotation(Object key) {
        return this.orgSequence.hasAnnotation(key);
    }

    @Override
    public boolean hasTransientAnnotation(Object key) {
        return this.orgSequence.hasTransientAnnotation(key);
    }

    @Override
    public Object getAnnotation(Object key) {
        return this.orgSequence.getAnnotation(key);
    }

    @Override
    public Object getTransientAnnotation(Object key) {
        return this.orgSequence.getTransientAnnotation(key);
    }

    @Override
    public Map<Object, Object> getAnnotations() {
        return this.orgSequence.getAnnotations();
    }

    @Override
    public NoRemovalIterator<Object> getAnnotationKeyIterator() {
        return this.orgSequence.getAnnotationKeyIterator();
    }

    @Override
    public NoRemovalIterator<Object> getAnnotationValueIterator() {
        return this.orgSequence.getAnnotationValueIterator();
    }

    @Override
    public String getClassKey() {
        return this.orgSequence.getClassKey();
    }

    @Override
    public String getComments() {
        return this.orgSequence.getComments();
    }

    @Override
    public List<ClcObject> getContainedObjects() {
        return this.orgSequence.getContainedObjects();
    }

    @Override
    public ClcObject getContainedObjectById(String id) {
        return this.orgSequence.getContainedObjectById(id);
    }

    @Override
    public ClcObject getContainerObject() {
        return this.orgSequence.getContainerObject();
    }

    @Override
    public long getCreationVersion() {
        return this.orgSequence.getCreationVersion();
    }

    @Override
    public String getDbSource() {
        return this.orgSequence.getDbSource();
    }

    @Override
    public String getDescription() {
        return this.orgSequence.getDescription();
    }

    @Override
    public String getSizeDescription() {
        return this.orgSequence.getSizeDescription();
    }

    @Override
    public Iterator<Feature> getFeatureIterator() {
        // Returns the features stored on the original with their stored regions; nothing reverses
        // the circularizing done by adjustToWrapped.
        return this.orgSequence.getFeatureIterator();
    }

    @Override
    public List<Feature> getFeatures() {
        return this.orgSequence.getFeatures();
    }

    @Override
    public Iterator<Feature> getFeatureIterator(Set<String> feTypes, int start, int stop) {
        // start and stop reach the original untranslated, so a range past L-1 in the view is not
        // folded back here.
        return this.orgSequence.getFeatureIterator(feTypes, start, stop);
    }

    @Override
    public Iterator<Feature> getFeatureIterator(String feType, int start, int stop) {
        return this.orgSequence.getFeatureIterator(feType, start, stop);
    }

    @Override
    public int getFeatureCount() {
        return this.orgSequence.getFeatureCount();
    }

    @Override
    public int getFeatureCount(String feType) {
        return this.orgSequence.getFeatureCount(feType);
    }

    @Override
    public int getFeatureCount(String feType, int start, int stop) {
        return this.orgSequence.getFeatureCount(feType, start, stop);
    }

    @Override
    public int getFeatureCount(Set<String> feTypes, int start, int stop) {
        return this.orgSequence.getFeatureCount(feTypes, start, stop);
    }

    @Override
    public Iterator<Feature> getFeatureIterator(int start, int stop, int scopeFilter) {
        return this.orgSequence.getFeatureIterator(start, stop, scopeFilter);
    }

    @Override
    public Iterator<Feature> getFeatureIterator(Set<String> feTypes, int start, int stop, int scopeFilter) {
        return this.orgSequence.getFeatureIterator(feTypes, start, stop, scopeFilter);
    }

    @Override
    public Iterator<Feature> getFeatureIterator(String feType) {
        return this.orgSequence.getFeatureIterator(feType);
    }

    @Override
    public Set<String> getFeatureTypes() {
        return this.orgSequence.getFeatureTypes();
    }

    @Override
    public String getGbDivision() {
        return this.orgSequence.getGbDivision();
    }

    @Override
    public History getHistory() {
        return this.orgSequence.getHistory();
    }

    @Override
    public Icon getIcon() {
        return this.orgSequence.getIcon();
    }

    @Override
    public String getId() {
        return this.orgSequence.getId();
    }

    @Override
    public Keywords getKeywords() {
        return this.orgSequence.getKeywords();
    }

    @Override
    public String getModificationDate() {
        return this.orgSequence.getModificationDate();
    }

    @Override
    public String getName() {
        return this.orgSequence.getName();
    }

    @Override
    public boolean isAnonymous() {
        return this.orgSequence.isAnonymous();
    }

    @Override
    public ClcObject getObject() {
        return this.orgSequence.getObject();
    }

    @Override
    public ClcObjectHolder getObjectHolder() {
        return this.orgSequence.getObjectHolder();
    }

    @Override
    public ClcObjectLockOwner getOwner() {
        return this.orgSequence.getOwner();
    }

    @Override
    public PersistenceContainer getParent() {
        return this.orgSequence.getParent();
    }

    @Override
    public List<PermissionController> getPermissionControllers() {
        return this.orgSequence.getPermissionControllers();
    }

    @Override
    public PersistenceModel getPersistenceModel() {
        return this.orgSequence.getPersistenceModel();
    }

    @Override
    public List<Reference> getReferences() {
        return this.orgSequence.getReferences();
    }

    @Override
    public String getSegment() {
        return this.orgSequence.getSegment();
    }

    @Override
    public SequenceSelection getSelection() {
        return this.orgSequence.getSelection();
    }

    @Override
    public String getString() {
        // Unlike the neighbouring getters, hands the helper itself to BasicSequenceImplTool rather
        // than the original.
        return BasicSequenceImplTool.getString(this);
    }

    @Override
    public Sequence getSubsequence(Region region) {
        // Regions with several intervals go to the original untouched, in its own coordinates.
        if (!region.isSingleInterval()) {
            return this.orgSequence.getSubsequence(region);
        } else {
            // Symbols come from this.getSymbols over the region's min to max, so a single interval
            // may run into the repeated half; with L = 100, min 95 and max 105 cross the
            // original's end. The bytes are turned into text with the alphabet for the current
            // alphabet type.
            Sequence subset = FactoryManager.getInstance().getSequenceFactory().createSequence(strings[0], AlphabetTools.convertToString(this.getSymbols(region.getFirstPos().getMin(), region.getLastPos().getMax()), AlphabetTools.getAlphabet(this.getAlphabetType())), this.getAlphabetType());
            // The features added next fall inside this no-undo block, which is closed before any
            // reverse complement is taken.
            subset.startNoUndoBlock();
            // getFeatureIterator forwards to the original with the same min and max and scope
            // filter 0, so features are looked up in original coordinates even when the symbols
            // came from the repeated half.
            Iterator its = this.getFeatureIterator(region.getFirstPos().getMin(), region.getLastPos().getMax(), 0);

            while (its.hasNext()) {
                // Each feature is passed to addFeature as the object returned by createObject,
                // with no shift by the region's min applied here.
                subset.addFeature(((Feature) its.next()).createObject());
            }

            // A subsequence covering the whole original sequence is circular again
            if (region.getSize() == this.orgSequence.getLength()) {
                // With L = 100, a region of size 100 yields a circular subset and one of size 99 a
                // linear subset.
                subset.setLinear(false);
            } else {
                subset.setLinear(true);
            }

            subset.endNoUndoBlock();
            // For minus-strand regions the caller gets the reverse complement built by
            // SequenceTools from the finished subset, not the subset itself.
            if (region.getStrand() == Region.STRAND_MINUS) {
                return SequenceTools.getReverseComplement(subset);
            }

            return subset;
        }
    }

    @Override
    public int getTaxonId() {
        return this.orgSequence.getTaxonId();
    }

    @Override
    public Class<?> getType() {
        return this.orgSequence.getType();
    }

    @Override
    public UndoManager getUndoManager() {
        return this.orgSequence.getUndoManager();
    }

    @Override
    public UndoableEditSupport getUndoSupport() {
        return this.orgSequence.getUndoSupport();
    }

    @Override
    public int getUsage() {
        return this.orgSequence.getUsage();
    }

    @Override
    public int getRootUsage() {
        return this.orgSequence.getRootUsage();
    }

    @Override
    public Version getVersion() {
        return this.orgSequence.getVersion();
    }

    @Override
    public void increaseUsage() {
        this.orgSequence.increaseUsage();
    }

    /**
     * startPos is an original position, not a view position.
     */
    @Override
    public void insertSymbols(byte[] symbols, int startPos) {
        this.orgSequence.insertSymbols(symbols, startPos);
    }

    @Override
    public boolean isDirty() {
        return this.orgSequence.isDirty();
    }

    @Override
    public boolean isInEventBlock() {
        return this.orgSequence.isInEventBlock();
    }

    @Override
    public void postEdit(UndoableEdit undoableEdit) {
        this.orgSequence.postEdit(undoableEdit);
    }

    @Override
    public void removeAllClcObjectListeners() {
        this.orgSequence.removeAllClcObjectListeners();
    }

    @Override
    public ClcObjectListener[] getClcObjectListeners() {
        return this.orgSequence.getClcObjectListeners();
    }

    @Override
    public boolean removeAllFeatures() {
        return this.orgSequence.removeAllFeatures();
    }

    @Override
    public void removeAllListeners() {
        this.orgSequence.removeAllListeners();
    }

    @Override
    public ObjectListener[] getListeners() {
        return this.orgSequence.getListeners();
    }

    @Override
    public void removeAllSymbols() {
        this.orgSequence.removeAllSymbols();
    }

    @Override
    public void removeAnnotation(Object key) {
        this.orgSequence.removeAnnotation(key);
    }

    @Override
    public void removeTransientAnnotation(Object key) {
        this.orgSequence.removeTransientAnnotation(key);
    }

    @Override
    public void removeClcObjectListener(ClcObjectListener listener) {
        this.orgSequence.removeClcObjectListener(listener);
    }

    @Override
    public boolean removeFeature(Feature feature) {
        return this.orgSequence.removeFeature(feature);
    }

    @Override
    public boolean removeFeatures(List<Feature> features) {
        return this.orgSequence.removeFeatures(features);
    }

    @Override
    public List<Feature> removeFeatureType(String feType) {
        return this.orgSequence.removeFeatureType(feType);
    }

    @Override
    public void removeListener(ObjectListener objectListener) {
        this.orgSequence.removeListener(objectListener);
    }

    @Override
    public void removeListener(PersistenceListener listener) {
        this.orgSequence.removeListener(listener);
    }

    @Override
    public boolean removePermissionController(PermissionController permissionController) {
        return this.orgSequence.removePermissionController(permissionController);
    }

    @Override
    public void replaceSymbol(byte nucleotide, int pos) {
        this.orgSequence.replaceSymbol(nucleotide, pos);
    }

    @Override
    public void replaceSymbols(byte[] symbols, int start, int stop) {
        this.orgSequence.replaceSymbols(symbols, start, stop);
    }

    @Override
    public boolean requestLock(ClcObjectLockOwner lockOwner) {
        return this.orgSequence.requestLock(lockOwner);
    }

    /**
     * Persists the original; the helper has no state of its own to save.
     */
    @Override
    public boolean save() throws PersistenceException {
        return this.orgSequence.save();
    }

    @Override
    public boolean save(Activity activity) throws PersistenceException {
        return this.orgSequence.save(activity);
    }

    @Override
    public void setAccession(String newAccession) {
        this.orgSequence.setAccession(newAccession);
    }

    @Override
    public void setComments(String comments) {
        this.orgSequence.setComments(comments);
    }

    @Override
    public void setContainerObject(ClcObject containerObject) {
        this.orgSequence.setContainerObject(containerObject);
    }

    @Override
    public void setCreationVersion(long creationVersion) {
        this.orgSequence.setCreationVersion(creationVersion);
    }

    @Override
    public void setDbSource(String newDbSource) {
        this.orgSequence.setDbSource(newDbSource);
    }

    @Override
    public void setDescription(String newDescription) {
        this.orgSequence.setDescription(newDescription);
    }

    @Override
    public void setDirty(boolean value) {
        this.orgSequence.setDirty(value);
    }

    @Override
    public void setGbDivision(String name) {
        this.orgSequence.setGbDivision(name);
    }

    @Override
    public void setId(String newId) {
        this.orgSequence.setId(newId);
    }

    @Override
    public void setKeywords(Keywords keywords) {
        this.orgSequence.setKeywords(keywords);
    }

    @Override
    public void setLinear(boolean isLinear) {
        // Changes only the original's flag; isLinear here keeps returning true.
        this.orgSequence.setLinear(isLinear);
    }

    @Override
    public void setModificationDate(String newModificationDate) {
        this.orgSequence.setModificationDate(newModificationDate);
    }

    @Override
    public void setName(String newName) {
        this.orgSequence.setName(newName);
    }

    @Override
    public void setObjectHolder(ClcObjectHolder objectHolder) {
        this.orgSequence.setObjectHolder(objectHolder);
    }

    @Override
    public void setParent(PersistenceContainer container) {
        this.orgSequence.setParent(container);
    }

    @Override
    public void setReferences(List<Reference> newReferences) {
        this.orgSequence.setReferences(newReferences);
    }

    @Override
    public void setSegment(String segment) {
        this.orgSequence.setSegment(segment);
    }

    @Override
    public void setUndoLimit(int limit) {
        this.orgSequence.setUndoLimit(limit);
    }

    @Override
    public void setVersion(Version version) {
        this.orgSequence.setVersion(version);
    }

    @Override
    public boolean shouldUndo() {
        return this.orgSequence.shouldUndo();
    }

    @Override
    public void startEventBlock() {
        this.orgSequence.startEventBlock();
    }

    @Override
    public void startNoChildHistoriesBlock() {
        this.orgSequence.startNoChildHistoriesBlock();
    }

    @Override
    public void startNoUndoBlock() {
        // Undo and event blocks are the original's own, so a block started through the helper is
        // the same block seen through getOrgSequence.
        this.orgSequence.startNoUndoBlock();
    }

    @Override
    public void startUndoAndEventBlock(String editName) {
        this.orgSequence.startUndoAndEventBlock(editName);
    }

    @Override
    public void startUndoBlock(String editName) {
        this.orgSequence.startUndoBlock(editName);
    }

    @Override
    public boolean unlock() {
        return this.orgSequence.unlock();
    }

    // The original sequence followed by itself without its last symbol.
    @Override
    public int getLength() {
        // Example: L = 5 gives 9 positions, 0 to 8, where 5 to 8 repeat original 0 to 3; an empty
        // original gives -1.
        return 2 * this.orgSequence.getLength() - 1;
    }

    @Override
    public byte getResidueIndexAt(int pos) {
        // Folds with pos % L, so position 7 with L = 5 reads original position 2; a negative pos
        // stays negative after %, and L = 0 throws ArithmeticException.
        return this.orgSequence.getResidueIndexAt(pos % this.orgSequence.getLength());
    }

    @Override
    public BulkByteIterator getResidueIterator() {
        // Forward iteration delivers 2L-1 residues, restarting the original's iterator at 0 once
        // it has produced L of them.
        return new CircularSequenceHelper.CircularBulkByteIterator(this.orgSequence, this.orgSequence.getResidueIterator());
    }

    @Override
    public BulkByteIterator getReverseSymbolIterator() {
        // The reverse walk starts at view position 2L-2 and counts down to 0.
        return new CircularSequenceHelper.CircularReverseBulkByteIterator(this.orgSequence, this.orgSequence.getReverseSymbolIterator());
    }

    @Override
    public byte getSymbolIndexAt(int pos) {
        return this.orgSequence.getSymbolIndexAt(pos % this.orgSequence.getLength());
    }

    @Override
    public BulkByteIterator getSymbolIterator() {
        return new CircularSequenceHelper.CircularBulkByteIterator(this.orgSequence, this.orgSequence.getSymbolIterator());
    }

    @Override
    public BulkByteIterator getSymbolIterator(int start, int stop) {
        // Delivers view positions from start up to but not including stop; the wrapped iterator is
        // placed at start % L in the constructor.
        return new CircularSequenceHelper.CircularBulkByteIntervalIterator(this.orgSequence, this.orgSequence.getSymbolIterator(), start, stop);
    }

    @Override
    public BulkByteIterator getResidueIterator(int start, int stop) {
        return new CircularSequenceHelper.CircularBulkByteIntervalIterator(this.orgSequence, this.orgSequence.getResidueIterator(), start, stop);
    }

    @Override
    public byte[] getSymbols() {
        // These four hand the helper, not the original, to BasicSequenceImplTool, together with
        // any start, stop or region given.
        return BasicSequenceImplTool.getSymbols(this);
    }

    @Override
    public byte[] getSymbols(int start, int stop) {
        return BasicSequenceImplTool.getSymbols(this, start, stop);
    }

    @Override
    public byte[] getSymbols(Region region) {
        return BasicSequenceImplTool.getSymbols(this, region);
    }

    @Override
    public int fillSymbols(int index, byte[] buffer) {
        return BasicSequenceImplTool.fillSymbols(this, index, buffer);
    }

    @Override
    public String getCommonName() {
        return this.orgSequence.getCommonName();
    }

    @Override
    public String getLatinName() {
        return this.orgSequence.getLatinName();
    }

    @Override
    public String getTaxonomy() {
        return this.orgSequence.getTaxonomy();
    }

    @Override
    public void setCommonName(String getCommonName) {
        this.orgSequence.setCommonName(getCommonName);
    }

    @Override
    public void setLatinName(String latinName) {
        this.orgSequence.setLatinName(latinName);
    }

    @Override
    public void setTaxonomy(String taxon) {
        this.orgSequence.setTaxonomy(taxon);
    }

    @Override
    public void synchronizeSaveCount(ClcObjectHolder otherHolder) {
        this.orgSequence.synchronizeSaveCount(otherHolder);
    }

    @Override
    public void collectAnnotationKeys(Set<Object> allKeys) {
        this.orgSequence.collectAnnotationKeys(allKeys);
    }

    @Override
    public void collectFeatureTypes(Set<String> featureTypes) {
        this.orgSequence.collectFeatureTypes(featureTypes);
    }

    @Override
    public Iterator<Feature> getSortedIterator(String sortKey) {
        return this.orgSequence.getSortedIterator(sortKey);
    }

    @Override
    public String getTypeName() {
        // Returns the helper's second constant rather than forwarding to the original.
        return strings[1];
    }

    /**
     * Walks the doubled view from position 2L-2 down to 0 over a reverse iterator of the original.
     * For L = 4 it delivers s2 s1 s0 and then s3 s2 s1 s0.
     */
    private class CircularReverseBulkByteIterator extends AbstractBulkByteIterator {
        /**
         * The original, used only for L in the position arithmetic.
         */
        private Sequence sequence;
        private MovableByteIterator iterator;
        /**
         * View position of the element the next call returns; it drops below 0 once the walk is
         * done.
         */
        private int nextPosToDeliver;
        private static final String text;

        // Decodes the XOR-encoded message prefix.
        static {
            char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 111;
                        break;
                    case 1:
                        key = 124;
                        break;
                    case 2:
                        key = 119;
                        break;
                    case 3:
                        key = 78;
                        break;
                    default:
                        key = 124;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            text = new String(chars).intern();
        }

        public CircularReverseBulkByteIterator(Sequence rc, MovableByteIterator iterator) {
            this.sequence = rc;
            this.iterator = iterator;
            // Discards one element first: the view's last position 2L-2 folds to L-2, one before
            // the symbol L-1 that a reverse iterator of the original yields first. With L = 4, s3
            // is skipped and the walk opens with s2.
            this.iterator.next();
            this.nextPosToDeliver = 2 * rc.getLength() - 2;
        }

        @Override
        public void moveTo(int position) {
            // Moves the wrapped iterator to the folded position but records the unfolded one;
            // moving to 5 with L = 4 places the wrapped iterator at 1 while getPosition reports 5.
            this.iterator.moveTo(position % this.sequence.getLength());
            this.nextPosToDeliver = position;
        }

        @Override
        public int getPosition() {
            return this.nextPosToDeliver;
        }

        @Override
        public boolean hasNext() {
            return this.nextPosToDeliver >= 0;
        }

        @Override
        public byte next() {
            if (this.nextPosToDeliver < 0) {
                // Thrown once the walk has passed position 0; the message ends with the current
                // position.
                throw new NoSuchElementException(text + this.nextPosToDeliver);
            }

            // Wrap back to the end of the original sequence
            if (this.nextPosToDeliver == this.sequence.getLength() - 1) {
                // Reached once the repeated positions 2L-2 down to L are used up; with L = 4 the
                // counter is then 3, and repositioning at 3 lets the next read give s3, the symbol
                // skipped in the constructor.
                this.iterator.moveTo(this.sequence.getLength() - 1);
            }

            // Decremented before the read, so getPosition already names the following element when
            // next returns.
            --this.nextPosToDeliver;
            return this.iterator.next();
        }
    }

    /**
     * Walks view positions 0 to 2L-2 forwards: the original once in full, then again from 0 to
     * L-2. With L = 4 it delivers s0 s1 s2 s3 s0 s1 s2.
     */
    private class CircularBulkByteIterator extends AbstractBulkByteIterator {
        private Sequence sequence;
        private BulkByteIterator iterator;
        /**
         * View position of the element the next call returns; it can exceed L-1 while the wrapped
         * iterator stays inside the original.
         */
        private int nextPosToDeliver = 0;
        private static final String text;

        // Decodes the XOR-encoded message prefix.
        static {
            char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 91;
                        break;
                    case 1:
                        key = 105;
                        break;
                    case 2:
                        key = 98;
                        break;
                    case 3:
                        key = 101;
                        break;
                    default:
                        key = 34;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            text = new String(chars).intern();
        }

        public CircularBulkByteIterator(Sequence sequence, BulkByteIterator iterator) {
            this.sequence = sequence;
            this.iterator = iterator;
        }

        @Override
        public void moveTo(int position) {
            // A target at or above L is folded at once, so the counter never equals L afterwards
            // and next does not restart; the folded position already puts the wrapped iterator in
            // place.
            this.iterator.moveTo(position % this.sequence.getLength());
            this.nextPosToDeliver = position;
        }

        @Override
        public int getPosition() {
            return this.nextPosToDeliver;
        }

        @Override
        public boolean hasNext() {
            // The bound is recomputed from the original on each call, so it follows any change to
            // L between calls.
            return this.nextPosToDeliver < 2 * this.sequence.getLength() - 1;
        }

        @Override
        public byte next() {
            if (this.nextPosToDeliver >= 2 * this.sequence.getLength() - 1) {
                // Thrown after all 2L-1 positions have been delivered; the message ends with the
                // current position.
                throw new NoSuchElementException(text + this.nextPosToDeliver);
            }

            // Wrap around to the start of the original sequence
            if (this.nextPosToDeliver == this.sequence.getLength()) {
                // With L = 4, after s0 to s3 the counter reaches 4, the wrapped iterator restarts
                // at 0, and the remaining three reads give s0 s1 s2.
                this.iterator.moveTo(0);
            }

            // Incremented before the read, so getPosition already names the following element when
            // next returns.
            ++this.nextPosToDeliver;
            return this.iterator.next();
        }
    }

    /**
     * Walks view positions from start up to end, exclusive, folding each into the original. With L
     * = 5, start 3 and end 7 it gives s3 s4, restarts at 0 on reaching 5, then gives s0 s1, four
     * symbols in all.
     */
    private class CircularBulkByteIntervalIterator extends AbstractBulkByteIterator {
        private Sequence sequence;
        private BulkByteIterator iterator;
        private int nextPosToDeliver = 0;
        /**
         * Bounds are fixed at construction; next stops before end, but moveTo accepts end itself,
         * which leaves hasNext false.
         */
        private int start;
        private int end;
        private static final String[] strings;

        // Decodes the XOR-encoded message parts.
        static {
            String[] encoded = {"", "", "", ""};
            strings = new String[encoded.length];
            for (int n = 0; n < encoded.length; n++) {
                char[] chars = encoded[n].toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    int key;
                    switch (i % 5) {
                        case 0:
                            key = 53;
                            break;
                        case 1:
                            key = 4;
                            break;
                        case 2:
                            key = 37;
                            break;
                        case 3:
                            key = 43;
                            break;
                        default:
                            key = 125;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ key);
                }
                strings[n] = new String(chars).intern();
            }
        }

        public CircularBulkByteIntervalIterator(Sequence seq, BulkByteIterator iterator, int start, int end) {
            this.sequence = seq;
            this.iterator = iterator;
            this.start = start;
            this.end = end;
            this.nextPosToDeliver = start;
            // Positioned before any call, so the first next already reads original position start
            // % L.
            iterator.moveTo(start % seq.getLength());
        }

        @Override
        public void moveTo(int position) {
            // Positions outside start to end, both ends inclusive here, are rejected with
            // IllegalArgumentException whose message carries the position and both bounds.
            if (position < this.start || position > this.end) {
                throw new IllegalArgumentException(strings[2] + position + strings[0] + this.start + strings[1] + this.end + "");
            }

            this.iterator.moveTo(position % this.sequence.getLength());
            this.nextPosToDeliver = position;
        }

        @Override
        public int getPosition() {
            return this.nextPosToDeliver;
        }

        @Override
        public boolean hasNext() {
            // end is exclusive: with start 3 and end 7 the last read is view position 6.
            return this.nextPosToDeliver < this.end;
        }

        @Override
        public byte next() {
            if (this.nextPosToDeliver >= this.end) {
                // Thrown at or past end; the message ends with the current position.
                throw new NoSuchElementException(strings[3] + this.nextPosToDeliver);
            }

            // Wrap around to the start of the original sequence
            if (this.nextPosToDeliver == this.sequence.getLength()) {
                // The restart happens only when the counter hits exactly L; if start is already
                // above L, say 6 with L = 5, the constructor's fold to 1 is the only
                // repositioning.
                this.iterator.moveTo(0);
            }

            // Incremented before the read, keeping getPosition one ahead of the element just
            // returned.
            ++this.nextPosToDeliver;
            return this.iterator.next();
        }
    }
}
