/*
 * Represents a genome track of Feature items that also keeps the set of feature types it holds.
 * Tracks are copied through createObjectInner. They are persisted by swapping in a
 * FeatureTrackValue in writeReplace, which restoreState reads back into an empty instance from the
 * static resolvable. When exactly one feature type is given, it becomes the object holder's sub
 * type, which getIcon checks for the variation type.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrackTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.FeatureTrackValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.Set;

import javax.swing.Icon;

public class FeatureTrackImpl extends AbstractTrack<Feature> implements FeatureTrack, Replaceable {

    private static final long serialVersionUID = 1L;

    /** Icon name used for variation tracks. */
    private static final String VARIATION_ICON_NAME = decode("");

    private static final String CLASS_KEY = decode("");

    /**
     * Held by reference, not copied; it stays null until setFeatureTypes or restoreState assigns
     * it.
     */
    private Set<String> featureTypes;

    /** Decodes a string stored in encoded form in this class. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // XORs each character with one of five keys picked by its index modulo 5, so the keys
        // repeat every five characters; the result is interned.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    FeatureTrackImpl(Genome genome) {
        super(genome);
    }

    /** A single feature type also becomes the sub type of the object holder. */
    void setFeatureTypes(Set<String> featureTypes) {
        // For example {A} sets sub type A, while null, an empty set or {A, B} leaves the current
        // sub type unchanged.
        this.featureTypes = featureTypes;
        if (featureTypes != null) {
            if (featureTypes.size() == 1) {
                getObjectHolder().setSubType(featureTypes.iterator().next());
            }
        }
    }

    @Override
    public FeatureTrackTableModel getTableModel() {
        return new FeatureTrackTableModelImpl(this);
    }

    @Override
    public Set<String> getFeatureTypes() {
        // Returns a read-only view backed by the stored set, so later changes to that set show
        // through; the field must be non-null here.
        return Collections.unmodifiableSet(featureTypes);
    }

    @Override
    public FeatureTracklet getTracklet(Chromosome c) {
        return (FeatureTracklet) getTrackletFor(c);
    }

    /**
     * Creates a new track with the fields and feature types of this track.
     */
    @Override
    protected Track<Feature> createObjectInner(Activity activity) throws InterruptedException {
        // Built through the private constructor with no genome argument, so the base state comes
        // only through copyFields.
        FeatureTrackImpl obj = new FeatureTrackImpl();
        super.copyFields(obj);
        // Calling setFeatureTypes rather than assigning the field also gives the copy the
        // single-type sub type; both tracks then share one set instance.
        obj.setFeatureTypes(featureTypes);
        return obj;
    }

    public String getClassKey() {
        return CLASS_KEY;
    }

    /////////////////////////////////////////////////////////////////////
    ///////////// Persistent interface /////////////////////////////////
    /////////////////////////////////////////////////////////////////////

    public static final Resolvable resolvable = new Resolvable() {

        @Override
        public Replaceable getReplaceable() {
            // Returns an empty track from the private constructor, with no genome argument, for
            // restoreState to fill from a FeatureTrackValue.
            return new FeatureTrackImpl();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return FeatureTrackValue.class;
        }
    };

    private FeatureTrackImpl() { // used by the resolvable
    }

    public void restoreState(Object state) throws ObjectStreamException {
        FeatureTrackValue sv = (FeatureTrackValue) state;
        super.restoreStateAbstractTrack(sv);
        // Assigns the field directly, so the single-type sub type rule of setFeatureTypes is not
        // reapplied here.
        this.featureTypes = sv.featureTypes;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        FeatureTrackValue sv = new FeatureTrackValue();
        super.writeReplaceAbstractTrack(sv);
        // Stored by reference after the base class has filled its part of the value object.
        sv.featureTypes = this.featureTypes;
        return sv;
    }

    @Override
    public Icon getIcon() {
        // Within this class only setFeatureTypes sets the sub type, so a track built with the
        // variation type alone gets the variation icon; otherwise the base class icon is used.
        if (FeatureTypes.VARIATION.equals(getObjectHolder().getSubType())) {
            return IconLoader.loadIcon(VARIATION_ICON_NAME);
        } else {
            return super.getIcon();
        }
    }
}
