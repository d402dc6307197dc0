/*
 * Restricts a multi-selection to tracks and, when a reference genome is known, to tracks whose
 * genome is compatible with it. canAddObject first applies the parent's class-based check. It then
 * asks getRequiredGenome for the reference genome. A genome fixed at construction wins; otherwise
 * the first already-selected object's genome is used, so each later addition is checked against
 * the first selection. Two static factories instead build plain MultiSelectClassRestrictor
 * instances for variant data. Those factories and the no-argument constructor read restrictorKeys,
 * which the static initializer fills when the class loads.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.algorithm.selection.SelectionAddConstraint;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MultiSelectTrackRestrictor extends MultiSelectClassRestrictor {
    /**
     * Optional fixed reference genome, set only by the Genome-taking constructors; while it is
     * null the first selected track supplies the reference.
     */
    private Genome genome;
    /**
     * Index 0 is passed to the MultiSelectClassRestrictor built by getVariantTracksRestrictor;
     * index 1 is the name used by the no-argument constructor.
     */
    private static final String[] restrictorKeys;
    
    static {
        String[] keys = new String[2];
        keys[0] = decode("");
        keys[1] = decode("");
        restrictorKeys = keys;
    }

    // Decodes an encoded string constant with a repeating five-value XOR pattern.
    private static String decode(String encoded) {
        char[] decoded = encoded.toCharArray();
        int i = 0;
        // The length test keeps the do-while from indexing an empty array.
        if (decoded.length > 0) do {
            int mask;
            // The mask is picked by position modulo 5, so position 7 gives 7 % 5 = 2 and is XORed
            // with 103; since XOR is its own inverse, applying the same pattern twice restores the
            // input.
            switch (i % 5) {
                case 0:
                    mask = 61;
                    break;
                case 1:
                    mask = 81;
                    break;
                case 2:
                    mask = 103;
                    break;
                case 3:
                    mask = 1;
                    break;
                default:
                    mask = 35;
                    break;
            }
            decoded[i] = (char) (decoded[i] ^ mask);
            i++;
        } while (i < decoded.length);
        // intern returns the pooled instance, so equal decoded keys share one String object.
        return new String(decoded).intern();
    }

    /**
     * Maps each accepted class to a set of strings: an empty set for VariantTrack and a set
     * holding only FeatureTypes.VARIATION for FeatureTrack. The SAME_GENOME constraint is then
     * applied through allowAddWhen.
     */
    public static MultiSelectClassRestrictor getVariantTracksRestrictor() {
        Map<Class<?>, Set<String>> classNamesMap = new HashMap<Class<?>, Set<String>>();
        classNamesMap.put(VariantTrack.class, Collections.<String>emptySet());
        classNamesMap.put(FeatureTrack.class, new LinkedHashSet<String>(Arrays.asList(new String[] {FeatureTypes.VARIATION })));
        return new MultiSelectClassRestrictor(classNamesMap, restrictorKeys[0]).allowAddWhen(SelectionAddConstraint.SAME_GENOME);
    }

    /**
     * Calls allowAddWhen again with SINGLE_ELEMENT on the restrictor from
     * getVariantTracksRestrictor.
     */
    public static MultiSelectClassRestrictor getSingleVariantTrackRestrictor() {
        return getVariantTracksRestrictor().allowAddWhen(SelectionAddConstraint.SINGLE_ELEMENT);
    }

    
    /**
     * Accepts any Track, is named by restrictorKeys[1], shows an EmptyIcon and has no fixed
     * genome.
     */
    public MultiSelectTrackRestrictor() {
        this(restrictorKeys[1], EmptyIcon.getInstance());
    }
    
    /**
     * Chains to the no-argument constructor before fixing the genome, so the name still comes from
     * restrictorKeys[1].
     */
    public MultiSelectTrackRestrictor(Genome g) {
        this();
        genome = g;
    }
    
    @SuppressWarnings("unchecked")
    public MultiSelectTrackRestrictor(Class<? extends Track<?>>[] classes, String name, ClcIcon icon) {
        super(classes, name, icon);
    }

    @SuppressWarnings("unchecked")
    public MultiSelectTrackRestrictor(Class<? extends Track<?>>[] classes, String name, ClcIcon icon, int validateModifiers) {
        super(classes, name, icon, validateModifiers);
    }
    
    /**
     * Hands the parent a single-entry class array holding Track, so the class check admits tracks.
     */
    public MultiSelectTrackRestrictor(String name, ClcIcon icon) {
        super(new Class[]{Track.class}, name, icon);
    }
    
    public MultiSelectTrackRestrictor(String name, ClcIcon icon, int validateModifiers) {
        super(new Class[]{Track.class}, name, icon, validateModifiers);
    }
    
    /**
     * Same Track-only class check as the two-argument constructor, plus a fixed genome, so the
     * first selected track does not set the reference.
     */
    public MultiSelectTrackRestrictor(Genome g, String name, ClcIcon icon) {
        super(new Class[]{Track.class}, name, icon);
        genome = g;
    }
    
    /**
     * Returns false as soon as the parent rejects o. With no reference genome (none fixed and
     * nothing selected yet) any accepted track passes; otherwise the track's genome must report
     * itself compatible with the reference. Example: with genome null and objects empty, the first
     * track passes; a second is then checked against the first one's genome.
     */
    @Override
    public boolean canAddObject(ClcObject[] objects, ClcObject o) {
        if (!super.canAddObject(objects, o)) {
            return false;
        }
        Genome g = getRequiredGenome(objects);
        if (g == null) {
            return true;
        }
        Track<?> track = (Track<?>) o;
        Genome trackGenome = track.getGenome();
        return trackGenome.isCompatible(g);
    }

    /**
     * Resolves in order: fixed genome, then the genome of objects[0] cast to Track, then null for
     * a null or empty array. Subclasses may override it to pick another reference.
     */
    protected Genome getRequiredGenome(ClcObject[] objects) {
        if (genome != null) {
            return genome;
        }
        if (objects == null) {
            return null;
        }
        // Guards the objects[0] access below; a zero-length array yields no reference.
        if (objects.length <= 0) {
            return null;
        }
        Track<?> t = (Track<?>) objects[0];
        return t.getGenome();
    }
}
