package com.zalvevio.api.clc.plugins.editors.graphics.gis.context;

import com.zalvevio.api.clc.graphics.DrawingContext;

/**
 * The context that track renderers use while the user interacts with them: highlighting,
 * selection, mouse modes, tool tips and status information. It is the editor's drawing context
 * as seen by the track renderers; {@link DelegatingActiveRenderingContext} forwards it.
 */
public interface ActiveRenderingContext extends DrawingContext {
}
