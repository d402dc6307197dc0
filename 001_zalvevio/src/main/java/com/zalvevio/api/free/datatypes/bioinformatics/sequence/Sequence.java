package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Keywords;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Reference;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Version;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.Iterator;
import java.util.List;

/**
 * Represents a sequence of elements from an {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet} optionally with feature and other annotation.
 *
 */
public interface Sequence extends ClcObject, BasicSequence, SequenceSource
{

    /**
     * Returns the result of copying the specified range of this {@link Sequence}.
     * <p>
     * The subsequence will be returned as an extraction. Hence, any features that covers a part not included in the range will be truncated. Further, the method will work
     * similarly when dealing with circular {@link Sequence}s. The
     * subsequence should be a linear sequence.
     *
     * @param region Indicates the range from which to include data. Buggy behavior is expected if the range is not inside this {@link Sequence} range.
     * @return A new {@link Sequence} containing the data in the range as well as any features that are overlapping, but not outside the range.
     * @throws IllegalArgumentException if the range is not completely contained inside this {@link Sequence}.
     */
    public abstract Sequence getSubsequence(Region region);

    /**
     * This function is run every time a {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature} is added to the {@link Sequence}.
     * <p>
     * This function should be used for updating views linked to the sequence.
     *
     */
    public abstract void addFeature(Feature feat, HistoryEntry he, String action);

    /**
     * Adds each of the given features to this sequence.
     *
     */
    public abstract void addFeatures(List<Feature> features, HistoryEntry he, String actionString);

    public abstract SequenceSelection getSelection();

    public abstract Sequence extractSelection();

    public abstract String getAccession();

    public abstract void setAccession(String acc);

    public abstract String getDbSource();

    public abstract void setDbSource(String s);

    public abstract String getGbDivision();

    public abstract void setGbDivision(String s);

    public abstract String getSegment();

    public abstract void setSegment(String s);

    public abstract String getModificationDate();

    public abstract void setModificationDate(String s);

    public abstract Keywords getKeywords();

    public abstract void setKeywords(Keywords kw);

    public abstract List<Reference> getReferences();

    public abstract void setReferences(List<Reference> r);

    public abstract String getComments();

    public abstract void setComments(String s);

    public abstract Version getVersion();

    public abstract void setVersion(Version vt);

    public abstract String getCommonName();

    public abstract void setCommonName(String name);

    public abstract String getLatinName();

    public abstract void setLatinName(String name);

    public abstract String getTaxonomy();

    public abstract void setTaxonomy(String tax);

    public abstract int getTaxonId();

    public abstract void setLinear(boolean b);

    /**
     * Returns a new Sequence containing the specified data and information.
     */
    public abstract Sequence createModified(BulkByteIterator data, Iterator<Feature> features);

    /**
     * Returns a new Sequence containing the same information as this Sequence, but having no data.
     */
    public abstract Sequence createHollowSequence();

}//end of Sequence Interface declaration
