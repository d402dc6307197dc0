/*
 * Declares an ordered, Genome-bound list of tracks that can be iterated and is itself a ClcObject.
 * Besides positional add, remove, move and indexOf, it declares name-based resolveTrack and
 * resolveAll with a hasUnresolvedTracks query, and paired calls to increase and decrease track
 * synchronization.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.selection.TrackSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;

import java.util.Collection;
import java.util.List;

public interface TrackList extends ClcObject, Iterable<Track<?>> {

	Genome getGenome();

	List<Track<?>> getTracks();

	boolean resolveTrack(String trackName);

	void resolveAll();

	int size();

	TrackSelection<TrackList> getSelection();

	boolean add( Track<?> track );

	boolean add( Track<?> track, int index );

	void addAll(Collection<? extends Track<?>> tracksToBeAdded );

	void addAll(Collection<? extends Track<?>> tracksToBeAdded, int index );

	boolean remove( Track<?> track );

	void move( int from, int to );

	int indexOf(Track<?> track);

	boolean hasUnresolvedTracks();

	void increaseTrackSynchronization();

	void decreaseTrackSynchronization();
}
