/*
 * Turns mouse events on a restriction-site view of one sequence into hover, click and selection
 * actions. Subclasses supply hit testing through hitAt and rangeAt, and the gates isTriggerEvent
 * and isExtendEvent. The press, drag and release handlers also require the editor to treat the
 * listener as its highlight source. A plain left press is held back and consumed, then forwarded
 * to the scroll pane's parent listener only if a drag follows, so clicks stay here while drags
 * still reach the scroll pane.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.cloning.RestrictionSite;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.editors.framework.MouseMode;
import com.zalvevio.plugins.editors.graphics.sequence.info.SiteHitFactory.CutSiteKey;
import com.zalvevio.plugins.editors.graphics.sequence.info.SiteHitFactory.DragHit;

import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.event.MouseInputAdapter;

public abstract class SiteMouseAdapter extends MouseInputAdapter {

    private final Sequence sequence;
    private final GraphicsEditor editor;
    private final SiteMouseListener listener;
    private final boolean toggleMode;
    /**
     * Non-null only between a plain single left press and the next drag or press.
     */
    private MouseEvent pressEvent = null;

    protected SiteMouseAdapter(Sequence sequence, GraphicsEditor editor, SiteMouseListener listener, boolean toggleMode) {
        this.sequence = sequence;
        this.editor = editor;
        this.listener = listener;
        this.toggleMode = toggleMode;
    }

    /**
     * Returns the cut site under the pointer, or null. A null result makes a move report
     * siteExited.
     */
    protected abstract CutSiteKey hitAt(MouseEvent event);

    protected abstract DragHit rangeAt(MouseEvent event);

    protected abstract boolean isTriggerEvent(MouseEvent event);

    protected abstract boolean isExtendEvent(MouseEvent event);

    @Override
    public void mouseMoved(MouseEvent event) {
        // Hovering needs only the trigger gate, not highlight-source status, so hover feedback
        // works in every mode.
        if (!isTriggerEvent(event)) {
            return;
        }
        CutSiteKey hit = hitAt(event);
        if (hit == null) {
            listener.siteExited(this);
        } else {
            listener.siteHovered(this, toSite(hit), event);
            event.consume();
        }
    }

    /**
     * Builds a new RestrictionSite on each call from the key's cutter and position on this
     * adapter's sequence.
     */
    private RestrictionSite toSite(CutSiteKey hit) {
        RestrictionSite site = new RestrictionSite(hit.cutter, hit.position, sequence);
        return site;
    }

    @Override
    public void mouseExited(MouseEvent event) {
        listener.siteExited(this);
    }

    @Override
    public void mousePressed(MouseEvent event) {
        if (!isTriggerEvent(event) || !editor.isHighlightSource(listener)) {
            return;
        }
        if (editor.getMouseMode() == MouseMode.PLATFORM_DEFAULT_MODE) {
            // A popup press over a site is reported at once and consumed. A popup press elsewhere
            // continues into the hold logic below.
            if (event.isPopupTrigger()) {
                CutSiteKey hit = hitAt(event);
                if (hit != null) {
                    listener.siteClicked(toSite(hit), event);
                    event.consume();
                    return;
                }
            }
            // The identical event object is not held or consumed a second time.
            if (event == pressEvent) {
                return;
            }
            pressEvent = null;
            // Only single, unshifted BUTTON1 presses are held. Other presses are left unconsumed
            // for other listeners.
            if (event.getButton() != MouseEvent.BUTTON1) {
                return;
            }
            if (event.getClickCount() != 1) {
                return;
            }
            if (event.isShiftDown()) {
                return;
            }
            // Held back so that a following drag can pass it on to the scroll pane
            pressEvent = event;
            event.consume();
        }
    }

    @Override
    public void mouseDragged(MouseEvent event) {
        if (!isTriggerEvent(event) || !editor.isHighlightSource(listener)) {
            return;
        }
        // A drag ends any hover. The held press is forwarded once, before the drag itself, so the
        // scroll pane sees a press followed by drags.
        listener.siteExited(this);
        if (pressEvent != null) {
            editor.getScrollPane().getParentListener().mousePressed(pressEvent);
            pressEvent = null;
        }
        super.mouseDragged(event);
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        if (!isTriggerEvent(event) || !editor.isHighlightSource(listener)) {
            return;
        }
        if (editor.getMouseMode() == MouseMode.PLATFORM_DEFAULT_MODE) {
            // This repeats the popup check on release, because AWT may report the popup trigger on
            // release rather than on press, depending on the platform.
            if (event.isPopupTrigger()) {
                CutSiteKey hit = hitAt(event);
                if (hit != null) {
                    onSiteRelease(hit, event);
                    event.consume();
                }
            }
        }
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        if (!isTriggerEvent(event)) {
            return;
        }
        // As highlight source, a left click on a site is handled and consumed. Otherwise only a
        // double click with the extend gesture acts, selecting the region that rangeAt reports.
        if (event.getButton() == MouseEvent.BUTTON1) {
            if (editor.getMouseMode() != MouseMode.SELECT_MODE && editor.getMouseMode() != MouseMode.PLATFORM_DEFAULT_MODE) {
                return;
            }
            if (editor.isHighlightSource(listener)) {
                CutSiteKey hit = hitAt(event);
                if (hit != null) {
                    onSiteClick(hit, event);
                    event.consume();
                }
                return;
            }

            if (event.getClickCount() == 2 && isExtendEvent(event)) {
                DragHit dragHit = rangeAt(event);
                selectRegion(SiteHitFactory.rangeRegion(sequence, false, dragHit), event);
                event.consume();
            }
        }
    }

    private void selectRegion(Region region, MouseEvent event) {
        if (region == null) {
            return;
        }
        // With Ctrl or Command held, the click toggles. If every interval of the region already
        // lies in the selection, the region is removed; otherwise it is added. For example, with a
        // selection of 10..50, a site region of 20..30 is removed from it, while 45..60 is added
        // because part of it falls outside.
        if (Platform.isControlOrCommandDown(event)) {
            Region selectRegion = sequence.getSelection().getRegion();
            if (selectRegion == null) {
                sequence.getSelection().setRegion(region);
                return;
            }
            boolean contained = true;
            for (Iterator<Interval> itr = region.getIntervalIterator(); itr.hasNext(); ) {
                Interval interval = itr.next();
                if (!selectRegion.contains(interval)) {
                    contained = false;
                    break;
                }
            }
            if (contained) {
                sequence.getSelection().setRegion(selectRegion.getDifference(region));
                return;
            }
            sequence.getSelection().addRegion(region);
            return;
        }
        // Without the modifier, the region replaces the whole selection.
        sequence.getSelection().setRegion(region);
    }

    public void onSiteClick(CutSiteKey hit, MouseEvent event) {
        if (!editor.isHighlightSource(listener)) {
            return;
        }
        if (editor.getMouseMode() != MouseMode.PLATFORM_DEFAULT_MODE) {
            return;
        }
        // In toggle mode, a single click passes the site to the editor's selection handling.
        // Because a double click also delivers a click with count 1 first, the site is updated
        // before its region is selected. Outside toggle mode, only double clicks act.
        if (toggleMode) {
            if (event.getClickCount() == 1) {
                editor.updateSelection(toSite(hit), event);
            }
            if (event.getClickCount() == 2) {
                selectRegion(SiteHitFactory.siteRegion(sequence, false, hit), event);
            }
        } else if (event.getClickCount() == 2) {
            selectRegion(SiteHitFactory.siteRegion(sequence, false, hit), event);
        }
    }

    /**
     * Repeats the highlight-source and mode checks, since it is public and may be called directly,
     * then reports the site as clicked.
     */
    public void onSiteRelease(CutSiteKey hit, MouseEvent event) {
        if (!editor.isHighlightSource(listener)) {
            return;
        }
        if (editor.getMouseMode() != MouseMode.PLATFORM_DEFAULT_MODE) {
            return;
        }
        listener.siteClicked(toSite(hit), event);
    }
}
