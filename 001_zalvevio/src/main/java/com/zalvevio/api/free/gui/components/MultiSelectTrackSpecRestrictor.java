/*
 * Adds a TrackSpec test on top of the class and genome checks of MultiSelectTrackRestrictor. A
 * candidate passes canAddObject only when all inherited checks pass and the spec is satisfied by
 * the track. persistenceStructureSelected lets a TypeTrackSpec also judge a structure that is a
 * ClcObjectHolder.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.spec.TrackSpec;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.spec.TypeTrackSpec;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectHolder;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;

/**
 * A MultiSelectTrackRestrictor that uses a TypeTrackSpec (or other TrackSpec implementation) to
 * determine whether a track can be added or not.
 *
 */
public class MultiSelectTrackSpecRestrictor extends MultiSelectTrackRestrictor {
    /**
     * Tested against each candidate track in canAddObject; consulted for structures only when it
     * is a TypeTrackSpec.
     */
    private TrackSpec spec;
    
    /**
     * Uses the spec's description as the display name and g as the fixed reference genome.
     */
    public MultiSelectTrackSpecRestrictor(TrackSpec spec, Genome g) {
        super(g, spec.getDescription(), EmptyIcon.getInstance());
        this.spec = spec;
    }
    
    public MultiSelectTrackSpecRestrictor(TrackSpec spec, Genome g, String name, ClcIcon icon, int validateModifiers) {
        super(name, icon, validateModifiers);
        this.spec = spec;
    }

    public MultiSelectTrackSpecRestrictor(TrackSpec spec, Genome g, ClcIcon icon, int validateModifiers) {
        super(spec.getDescription(), icon, validateModifiers);
        this.spec = spec;
    }
    
    public MultiSelectTrackSpecRestrictor(TrackSpec spec, Genome g, String name, ClcIcon icon) {
        super(name, icon);
        this.spec = spec;
    }

    /**
     * The inherited checks run first, so the spec only sees tracks already accepted by class and
     * genome.
     */
    @Override
    public boolean canAddObject(ClcObject[] objects, ClcObject object) {
        if (!super.canAddObject(objects, object)) {
            return false;
        }
        Track<?> t = (Track<?>) object;
        return spec.isSatisfied(t);
    }

    /**
     * For a TypeTrackSpec and a ClcObjectHolder structure the result is the spec's verdict on the
     * holder; any other spec or structure type passes once the parent accepts.
     */
    @Override
    public boolean persistenceStructureSelected(ClcObject[] objects, PersistenceStructure structure) {
        if (!super.persistenceStructureSelected(objects, structure)) {
            return false;
        }
        if (spec instanceof TypeTrackSpec) {
            // Get some additional information from the persistence structure
            if (structure instanceof ClcObjectHolder) {
                ClcObjectHolder holder = (ClcObjectHolder) structure;
                return ((TypeTrackSpec) spec).isSatisfied(holder);
            }
        }
        return true;
    }
}
