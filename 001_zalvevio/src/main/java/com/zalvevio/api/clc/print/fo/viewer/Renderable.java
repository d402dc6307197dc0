package com.zalvevio.api.clc.print.fo.viewer;

import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.FOUserAgent;

/**
 * Something that can be laid out and rendered by FOP with a given user agent, whose renderer
 * override receives the pages.
 */
public interface Renderable {

    /**
     * PreviewDialog calls this at most once per dialog; the pages then stay in the renderer.
     */
    void renderTo(FOUserAgent userAgent) throws FOPException;
}
