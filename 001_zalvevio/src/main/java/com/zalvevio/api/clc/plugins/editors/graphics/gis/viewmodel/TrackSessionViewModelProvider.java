package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;

/**
 * Gives the renderer of a track session the view models that control its rendering.
 */
public interface TrackSessionViewModelProvider {

    /**
     * @param clazz the type of view model wanted
     * @param session the session being rendered
     * @return the view model of the given type for the session, or null if there is none
     */
    <T extends TrackSessionViewModel> T getTrackSessionViewModel(Class<T> clazz, TrackSession<?> session);
}
