package com.zalvevio.api.clc.plugins.editors.graphics.gis.registry;

public abstract class TrackRenderingToolkit {
    private static TrackRenderingToolkit instance =null;

    static {
        try {
            instance = (TrackRenderingToolkit) Class.forName("".intern()).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static TrackRenderingToolkit getInstance() {
        return instance;
    }

    public abstract TrackViewModelRegistry getViewModelRegistry();
    public abstract TrackSessionRendererRegistry getSessionRendererRegistry();
    public abstract TrackSessionViewModelRegistry getSessionViewModelRegistry();

}
