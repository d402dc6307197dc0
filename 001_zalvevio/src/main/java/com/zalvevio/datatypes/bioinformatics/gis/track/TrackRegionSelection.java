/*
 * A region selection on a track list that also holds the current chromosome and an optional
 * selected track. The chromosome is required at all times and supplies the length used by the
 * inherited region logic. Setting the track fires a selection-changed event on the track list,
 * while setting the chromosome fires none.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackList;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.event.TrackListCenterSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.event.TrackListSelectionChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.selection.TrackSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.DefaultRegionSelection;

public class TrackRegionSelection extends DefaultRegionSelection<TrackList> implements TrackSelection<TrackList> {
    
    // Members ----------------
    
    private Chromosome chromosome;
	/**
	 * May be null; it changes only through setTrack and clear.
	 */
	private Track<?> track;
        
    
	/**
	 * Built in the static initializer, which the language runs before any constructor can use it.
	 */
	private static final String chromosomeNullMessage;
	
	
    public TrackRegionSelection(TrackList trackList, Chromosome chromosome) {
    	super(trackList);
    	
    	// Null is rejected here and in setChromosome because getLength dereferences the
    	// chromosome.
    	if (chromosome == null)
    		throw new IllegalArgumentException(chromosomeNullMessage);

    	this.chromosome = chromosome;
    }
    
    
    @Override
    public Chromosome getChromosome() {
    	return chromosome;
    }
    
    
    @Override
    public void setChromosome(Chromosome chromosome) {
    	if (chromosome == null)
    		throw new IllegalArgumentException(chromosomeNullMessage);
    	
    	this.chromosome = chromosome;
    }
    
    
    public Track<?> getTrack() {
        return track;
    }
    
    
    public void setTrack(Track<?> track) {
        this.track = track;
        
        fireSelectionChanged();
    }
       

    public void fireSelectionChanged() {
    	getObject().fireEvent(new TrackListSelectionChangedEvent(getObject()));
    }
    
    
    @Override
    public void fireHighlightEvent() {
        getObject().fireEvent(new TrackListCenterSelectionEvent(getObject()));
    }
    
    
	@Override
	protected int getLength(TrackList trackList) {
		// The length comes from the chromosome, not from the track list passed in.
		return chromosome.getLength();
	}


	@Override
	public void clear() {
		// The track is dropped before the inherited clear runs.
		track = null;
		super.clear();
	}
    
    // Static members ----------------------------------------------------------------
	
	/*
	 * Decodes the obfuscated message by XOR-ing each character with a repeating five-value key.
	 */
	static {
		// Each character is XORed with a key chosen by its index modulo 5, and the result is
		// interned.
		final char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 117;
				break;
			case 1:
				key = 110;
				break;
			case 2:
				key = 114;
				break;
			case 3:
				key = 40;
				break;
			default:
				key = 41;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		chromosomeNullMessage = new String(chars).intern();
	}
}
