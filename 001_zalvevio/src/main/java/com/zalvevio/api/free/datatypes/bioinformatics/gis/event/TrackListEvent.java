package com.zalvevio.api.free.datatypes.bioinformatics.gis.event;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackList;
import com.zalvevio.api.free.datatypes.framework.listener.AbstractObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/**
 * Event fired when a {@link TrackList} needs to be repainted because of structural changes
 * or changes to the visual representation of the list (e.g. strand changed).
 */
public class TrackListEvent extends AbstractObjectEvent {

  /**
   * Create a new track event.
   *
   * @param tl The track that needs to be repainted
   */
  public TrackListEvent(TrackList tl) {
    super(tl);
  }

  /**
   * Get the {@link TrackList} holding this event.
   *
   * @return the {@link TrackList} that needs to be repainted
   */
  public TrackList getTrackList(){
    return (TrackList) getObject();
  }
  
	/**
	 * Check same class and object interface methods.
	 */
	@Override
	public boolean join(ObjectEvent newEvent) {
		return this.getClass() == newEvent.getClass()  &&  (this.getObject() == newEvent.getObject());
	}
}
