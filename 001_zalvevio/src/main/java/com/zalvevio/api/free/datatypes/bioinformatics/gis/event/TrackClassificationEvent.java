package com.zalvevio.api.free.datatypes.bioinformatics.gis.event;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.framework.listener.AbstractObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/** 
 * Event fired when the classification from a given track has changed.
 */
public class TrackClassificationEvent extends AbstractObjectEvent {

  public TrackClassificationEvent(Track<?> t) {
    super(t);
  }

  public Track<?> getTrack(){
    return (Track<?>) getObject();
  }
  
	/**
	 * Check same class and object interface methods.
	 */
	@Override
	public boolean join(ObjectEvent newEvent) {
		return this.getClass() == newEvent.getClass()  &&  (this.getObject() == newEvent.getObject());
	}
  
}
