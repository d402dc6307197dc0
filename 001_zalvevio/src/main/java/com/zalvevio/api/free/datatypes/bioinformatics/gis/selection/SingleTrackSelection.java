package com.zalvevio.api.free.datatypes.bioinformatics.gis.selection;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.event.TrackCenterSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.event.TrackSelectionChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.DefaultRegionSelection;

/**
 * Selection from a single track.
 * Holds the Track as its object.
 */
public class SingleTrackSelection extends DefaultRegionSelection<Track<?>> implements TrackSelection<Track<?>> {

    private Chromosome chromosome;

    /**
     * Constructor of SingleTrackSelection
     * 
     * @param sender     The Track which sends this selection. 
     *                   The track returned by getObject() gets this track
     * @param chromosome The Chromosome of the selection, not null.
     *                   The location of the selection is returned by the getLocation method
     */
    public SingleTrackSelection(Track<?> sender, Chromosome chromosome) {
        super(sender);
        if(chromosome==null)
            throw new IllegalArgumentException(strings[1]);
        this.chromosome = chromosome;
    }

    /**
     * Get the Chromosome of the selection.
     * 
     * @return the Chromosome of the selection.
     */
    @Override
    final public Chromosome getChromosome() {
        return chromosome;
    }

    /**
     * Set the Chromosome of the selection.
     * 
     * @param chromosome the new Chromosome, not null
     */
    @Override
     final public void setChromosome(Chromosome chromosome) {
        if(chromosome==null)
            throw new IllegalArgumentException(strings[1]);
        this.chromosome = chromosome;
    }

    /**
     * Get the Track from which the selection originates.
     *
     * @return The track holding the selection
     * 
     * @see #setTrack
     */
    @Override
    public Track<?> getTrack() {
        return getObject();
    }

    /**
     * Only accepts the track this selection already holds.
     * 
     * @param track a Track
     * 
     * @see #getTrack
     */
    @Override
    public void setTrack(Track<?> track) {
        if(getTrack()!=track)
            throw new IllegalArgumentException(strings[0]);
    }
    
    /**
     * Fire a TrackSelectionChangedEvent event on the track
     */
    @Override
    public void fireSelectionChanged() {
        getObject().fireEvent(new TrackSelectionChangedEvent(getObject()));
    }

    /**
     * Fire a TrackCenterSelectionEvent event on the track
     */
    @Override
    public void fireHighlightEvent() {
        getObject().fireEvent(new TrackCenterSelectionEvent(getObject()));
    }
    
    @Override
    protected int getLength(Track<?> object) {
        return chromosome.getLength();
    }
    
    private static final String[] strings  = decode(new String[]{ 
		"",
		"",
	});

    // Decodes the obfuscated message strings
    private static String[] decode(String[] strings) {
	int i = 0;
	while (i<strings.length) {
	    char[] buffer = strings[i].toCharArray();
	    int j = 0;
	    while (j < buffer.length) {
		int key;
		switch (j % 5) {
		    case 0: key = 49; break;
		    case 1: key = 114; break;
		    case 2: key = 17; break;
		    case 3: key = 119; break;
		    default: key = 84; break;
		}
		buffer[j] = (char)(buffer[j]^key);
		j++;
	    }
	    strings[i] = new String(buffer).intern();
	    i++;
	}
        return strings;
    }
}
