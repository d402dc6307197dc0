/*
 * Gathers the pattern-match regions of every hit the info provider reports for the clicked site's
 * enzyme in the site's sequence, and makes their union that sequence's selection. It needs both
 * the site and the provider from setContext, and it returns without a change whenever either is
 * missing or no hits are found.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.plugins.editors.graphics.cloning.RestrictionSite;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Selects the recognition sites of all the sites where the enzyme of the clicked site cuts its
 * sequence.
 */
public class SelectCutterSitesAction extends AbstractSequenceCutterAction {

    private static final long serialVersionUID = -1544916290812355460L;

    protected void execute(ActionEvent event) {
        if (site == null || infoProvider == null) {
            return;
        }
        // A negative index means the provider has no entry for this enzyme, so there are no cuts
        // to look up.
        int index = infoProvider.getCutterIndex(site.cutter);
        if (index < 0) {
            return;
        }
        // getCuts gives one list per enzyme, indexed like getCutterIndex; the list for this enzyme
        // may be null or empty.
        List<RestrictionHit> hits = infoProvider.getCuts(site.sequence)[index];
        if (hits == null || hits.isEmpty()) {
            return;
        }
        List<Interval> intervals = new ArrayList<Interval>();
        for (RestrictionHit hit : hits) {
            // Each hit is wrapped as a site of the same enzyme and sequence so that it yields its
            // own region, whose intervals are collected in hit order.
            Region region = new RestrictionSite(site.cutter, hit, site.sequence).getPatternMatchRegion();
            for (Iterator<Interval> i = region.iterator(); i.hasNext();) {
                intervals.add(i.next());
            }
        }
        // The new region replaces the whole selection of the sequence.
        site.sequence.getSelection().setRegion(new Region(intervals));
    }

    public String getName() {
        return site == null ? "" : site.cutter.getName();
    }

    public int getPreferredMenuLocation() {
        return 2;
    }

    public double getVersion() {
        return 1.0;
    }

    public String getClassKey() {
        return "select_cutter_sites_action";
    }
}
