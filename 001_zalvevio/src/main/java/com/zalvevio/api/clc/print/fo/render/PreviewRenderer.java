package com.zalvevio.api.clc.print.fo.render;

import com.zalvevio.api.clc.print.fo.viewer.Renderable;

import java.awt.geom.Rectangle2D;

import org.apache.fop.apps.FOPException;
import org.apache.fop.render.awt.AWTRenderer;

/**
 * The renderer behind a print preview: FOP lays the pages out into it, the preview dialog and the
 * printer job take the page images and page formats from it.
 */
public class PreviewRenderer extends AWTRenderer {

    private Renderable previewRenderable;

    public PreviewRenderer() {
        super(true);
        // FOP's own preview window stays hidden; PreviewDialog shows the pages.
        setPreviewDialogDisplayed(false);
    }

    /**
     * What renders into this renderer when the preview is (re)built.
     */
    public void setRenderable(Renderable renderable) {
        this.previewRenderable = renderable;
    }

    public Renderable getPreviewRenderable() {
        return previewRenderable;
    }

    /**
     * The index of the laid out page shown as the given page of the preview.
     */
    public int getPageIndex(int index) {
        // Preview page n is laid-out page n. PreviewDialog and getPageSize both go through here.
        return index;
    }

    /**
     * Forgets the pages laid out so far, before the document is laid out again.
     */
    public void clearTransformedPages() {
        // Called before each layout so the new pages do not add to the old ones.
        clearViewportList();
    }

    /**
     * The size of the page in millipoints.
     */
    public Rectangle2D getPageSize(int pageIndex) throws FOPException {
        // A millipoint is 1/1000 pt; an A4 page is about 595276 wide.
        return getPageViewport(getPageIndex(pageIndex)).getViewArea();
    }
}
