/*
 * Holds one TrackRenderingToolkit for the whole process, chosen once when the class is loaded,
 * which provides the view model, session renderer and session view model registries.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.registry;

import com.zalvevio.plugins.editors.graphics.MatchTrackRenderingToolkit;

public abstract class TrackRenderingToolkit {
    private static TrackRenderingToolkit instance =null;

    static {
        // The implementation is loaded by name and created by reflection. If the class cannot be
        // found, MatchTrackRenderingToolkit is used; if instantiation or access fails, instance
        // stays null.
        try {
            instance = (TrackRenderingToolkit) Class.forName("".intern()).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            instance = new MatchTrackRenderingToolkit();
        }
    }

    public static TrackRenderingToolkit getInstance() {
        return instance;
    }

    public abstract TrackViewModelRegistry getViewModelRegistry();
    public abstract TrackSessionRendererRegistry getSessionRendererRegistry();
    public abstract TrackSessionViewModelRegistry getSessionViewModelRegistry();

}
