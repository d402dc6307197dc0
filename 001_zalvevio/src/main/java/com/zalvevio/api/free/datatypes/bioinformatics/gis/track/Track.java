package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.selection.TrackSelection;

import java.util.Map;

/**
 * A track: data of one kind (features, graphs, read mappings, ...) laid out along the chromosomes
 * of a genome, one tracklet per chromosome.
 *
 * @param <I> the type of the items on the track
 */
public interface Track<I> extends ClcObject {

    /**
     * Returns the genome whose chromosomes the track covers.
     */
    public Genome getGenome();

    /**
     * Returns the type of the track.
     */
    public TrackType<I> getTrackType();

    /**
     * Returns the tracklet of the track for the given chromosome.
     */
    public Tracklet<I> getTracklet(Chromosome chromosome);

    /**
     * Returns the classifications (key to value) of the track, unmodifiable.
     */
    public Map<String, String> getClassifications();

    /**
     * Sets a classification of the track and returns the former value of the key, or null.
     */
    public String putClassification(String key, String value);

    /**
     * Stores a custom value on the track under the given key.
     */
    public void setTrackProperty(String key, Object value);

    /**
     * Returns the value stored under the key when it has the expected type, else the default value.
     */
    public <T> T getTrackProperty(String key, Class<T> expectedClass, T defaultValue);

    /**
     * Returns the selection on the track.
     */
    public TrackSelection<?> getSelection();
}
