/*
 * Annotates the variants of one chromosome with their DNA change, their amino acid change and a
 * summary column saying whether an amino acid changes. annotateWithAminoAcidChanges walks the
 * variant track with a TrackOverlapIterator, which hands each variant over together with its
 * overlapping annotation features and nearby variants. It passes each variant to processVariant
 * and adds the returned copy to a builder wrapped in FilterOrphanReferenceVariants. For a lone
 * alteration, processVariant derives amino acid changes from that variant alone. When SNVs share
 * its linkage group, it rebuilds each affected codon with all of them applied. The annotation keys
 * and values are read from constants that the static block fills once at class load.
 */
package com.zalvevio.api.clc.algorithms.variation;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.translation.Translator;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.IteratorTrackItemWrapped;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackOverlapElement;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackOverlapIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FilterOrphanReferenceVariants;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.Snv;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.Variant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AminoAcidChangeTools {

    /**
     * Annotation key under which processVariant stores the user string built from the DNA changes.
     */
    public static final String DNA_CHANGE;
    /**
     * Annotation key under which processVariant stores the user string built from the amino acid
     * changes.
     */
    public static final String AMINO_ACID_CHANGE;
    /**
     * Passed as the first argument to every new TrackOverlapIterator. It is public and not final,
     * so a change affects every later annotation run.
     */
    public static int WINDOW_FLANK_SIZE = 2;
    /**
     * Entry 0 is the assertion message, entry 1 the key of the summary column, and entries 2 and 3
     * the values written when an amino acid changes or does not.
     */
    private static final String[] stringConstants;

    /**
     * Runs once at class load, so every constant is set before any static method can read it.
     */
    static
    {
        AMINO_ACID_CHANGE = decode("");
        DNA_CHANGE = decode("");
        String strings[] = new String[4];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        stringConstants = strings;
    }

    public AminoAcidChangeTools()
    {
    }

    // XOR-decodes an obfuscated string constant
    private static String decode(String encoded)
    {
        // Each character is XORed with one of five fixed keys, picked by index modulo 5; for
        // example, index 7 uses the third key because 7 % 5 is 2. Since XOR is its own inverse,
        // the same pass turns the result back into the input. Interning lets equal results share
        // one String instance.
        char chars[] = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
            case 0:
                key = 58;
                break;
            case 1:
                key = 22;
                break;
            case 2:
                key = 88;
                break;
            case 3:
                key = 30;
                break;
            default:
                key = 15;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Returns a new tracklet of annotated copies and never changes the input track. It throws
     * InterruptedException when the activity asks to stop between two variants.
     */
    public static VariantTracklet annotateWithAminoAcidChanges(VariantTracklet variants, SymbolSource reference, FeatureTracklet annotations, Translator translator, Activity activity)
        throws InterruptedException
    {
        boolean flag = AminoAcidChange.flag;
        Chromosome chromosome = variants.getChromosome();
        List tracks = new ArrayList();
        TrackCursor rootCursor = variants.getCursor();
        // The order matters: processVariant reads index 0 as the feature iterator and index 1 as
        // the variant iterator.
        tracks.add(annotations.getCursor());
        tracks.add(variants.getCursor());
        TrackOverlapIterator track_overlap_element = new TrackOverlapIterator(WINDOW_FLANK_SIZE, rootCursor, tracks);
        // Output goes through FilterOrphanReferenceVariants, so what finish returns is decided by
        // that wrapper and not just by the added variants.
        VariantTrackletBuilder trackletbuilder = new FilterOrphanReferenceVariants(FactoryManager.getInstance().getTrackFactory().createVariantTrackletBuilder(chromosome));
        while (track_overlap_element.hasNext())
        {
            TrackOverlapElement item = track_overlap_element.next();
            final TrackItem overlaps = item.getItem();
            // Progress is the variant start over the chromosome length; a variant at 250000 on a
            // 1000000 long chromosome reports 0.25.
            activity.checkStop();
            activity.setProgress((double)overlaps.getStart() / (double)chromosome.getLength());
            // With dropFlag false, processVariant skips its drop branch, so each variant yields an
            // annotated copy.
            final Variant annotated = processVariant(overlaps, reference, item.getOverlappingItems(), translator, false);
            if (flag)
            {
                return trackletbuilder.finish();
            }
            // the annotated variant must be a copy, never the original track item
            if (annotated == overlaps.get())
            {
                throw new AssertionError(stringConstants[0]);
            }
            if (annotated != null)
            {
                trackletbuilder.add(annotated);
            }
        }

        // The cursors are closed only once the loop has used up every element, and then progress
        // is set to 1.0.
        track_overlap_element.closeAllCursors();
        activity.setProgress(1.0D);
        return trackletbuilder.finish();
    }

    /**
     * Expects list to hold the feature iterator first and the variant iterator second, and it
     * drains both. It returns a copy of the variant. It returns null only when dropFlag is true
     * and the summary is not the "amino acid changes" value.
     */
    public static Variant processVariant(TrackItem<Variant> trackitem, SymbolSource symbolsource, List<Iterator<TrackItem<?>>> list, Translator translator, boolean dropFlag)
    {
        boolean flag = AminoAcidChange.flag;
        Iterator featureIterator = list.get(0);
        Iterator variantIterator = list.get(1);
        Variant variant = trackitem.get();
        // All annotations go on this copy so the track item stays unchanged; the caller asserts
        // this.
        variant = variant.createObject();
        List<Snv> snvs = new ArrayList<Snv>();
        // Only an SNV gathers linked neighbours; other alteration types keep snvs empty and take
        // the single-alteration path.
        boolean isSnv = (Object)variant.getSequenceAlteration() instanceof Snv;
        if (flag)
        {
            if (isSnv)
            {
                ((Variant)((TrackItem)variantIterator.next()).get()).getSequenceAlteration();
            }
        } else if (isSnv)
        {
            // collect the neighbouring SNVs of the same linkage group
            while (variantIterator.hasNext())
            {
                Variant neighbour = (Variant)((TrackItem)variantIterator.next()).get();
                // A neighbour counts only if it is an SNV and in the same linkage group; any other
                // variant in the window is ignored.
                if ((Object)neighbour.getSequenceAlteration() instanceof Snv
                    && ((Object)neighbour.getLinkageGroup()).equals(variant.getLinkageGroup()))
                {
                    snvs.add((Snv)(Object)neighbour.getSequenceAlteration());
                }
            }
        }
        // Three states: null means the variant overlaps no feature and the summary column stays
        // blank, TRUE means overlap without an amino acid change, and FALSE means at least one
        // change.
        Boolean noAminoAcidChange = null;
        List features = IteratorTools.getList(new IteratorTrackItemWrapped(featureIterator));
        // DNA changes are computed for every variant type, from the span of this variant and its
        // own alternative symbols only.
        List dnaChanges = PolymorphismTools.getDnaChanges(symbolsource, trackitem.getStart(), trackitem.getEnd(), features, new byte[][] { variant.getSequenceAlteration().getAlternativeSymbols() });
        variant.addAnnotation(DNA_CHANGE, DnaChange.toUserString(dnaChanges));
        List aminoAcidChanges = new ArrayList();
        boolean hasChange;
        if (flag)
        {
            hasChange = AminoAcidChange.hasChange(aminoAcidChanges);
        } else
        {
            // Empty when the variant is not an SNV or has no linked SNV in the window; then its
            // own alternative symbols are translated.
            if (snvs.isEmpty())
            {
                PolymorphismTools.collectAminoChanges(symbolsource, trackitem.getStart(), trackitem.getEnd(), features, new byte[][] { variant.getSequenceAlteration().getAlternativeSymbols() }, translator, aminoAcidChanges);
            } else
            {
                for (Iterator iterator = features.iterator(); iterator.hasNext();)
                {
                    Feature feature = (Feature)iterator.next();
                    // A null pair means no codon was found for the variant start in this feature's
                    // region, so the feature adds nothing.
                    Pair pair = PolymorphismTools.getCodonAndAminoOffset(feature.getRegion(), trackitem.getStart());
                    if (pair == null)
                    {
                        continue;
                    }
                    // The left of the pair is the codon region, and min to max is used as
                    // half-open. For a codon from 100 to 103, a 3-byte array is made and an SNV at
                    // 101 writes index 1.
                    int min = ((Region)pair.left()).getFirstPos().getMin();
                    int max = ((Region)pair.left()).getLastPos().getMax();
                    byte codon[] = new byte[max - min];
                    // Copies the reference bytes of the codon into the array; the loop relies on
                    // the iterator giving no more than max - min symbols.
                    BulkByteIterator symbolIterator = symbolsource.getSymbolIterator(min, max);
                    int index = 0;
                    while (symbolIterator.hasNext())
                    {
                        codon[index++] = symbolIterator.next();
                    }
                    // apply the linked SNVs that fall inside the codon
                    for (Snv snv : snvs)
                    {
                        if (snv.getStart() >= min && snv.getStart() < max)
                        {
                            codon[snv.getStart() - min] = snv.getAlternativeSymbol();
                        }
                    }
                    // The rebuilt codon goes in as the single alternative for span min to max,
                    // checked against this one feature only.
                    PolymorphismTools.collectAminoChanges(symbolsource, min, max, CreateList.of(feature), codon, translator, aminoAcidChanges);
                }
                // When the combined codons give no change, the list is emptied, so the annotation
                // string and the summary both treat it as no change.
                if (!AminoAcidChange.hasChange(aminoAcidChanges))
                {
                    aminoAcidChanges.clear();
                }
            }
            variant.addAnnotation(AMINO_ACID_CHANGE, AminoAcidChange.toUserString(aminoAcidChanges));
            // True when the variant span meets at least one feature, whether or not an amino acid
            // changed; this decides whether the summary is filled.
            hasChange = isOverlapping(new Region(trackitem.getStart(), trackitem.getEnd()), features);
        }
        if (!flag)
        {
            if (hasChange)
            {
                // An overlapping variant with an empty change list gets TRUE, meaning no amino
                // acid change.
                noAminoAcidChange = aminoAcidChanges.isEmpty();
            }
            String columnValue;
            if (noAminoAcidChange == null)
            {
                columnValue = "";
            } else if (noAminoAcidChange)
            {
                columnValue = stringConstants[3];
            } else
            {
                columnValue = stringConstants[2];
            }
            variant.addAnnotation(stringConstants[1], columnValue);
            // Drops variants whose summary is blank or "no change"; only variants known to change
            // an amino acid are kept.
            if (dropFlag && noAminoAcidChange != Boolean.FALSE)
            {
                return null;
            }
        }
        if (AbstractDrawingNode.flagToggle != 0)
        {
            AminoAcidChange.flag = !flag;
        }
        return variant;
    }

    /**
     * Returns true at the first feature whose region intersects the span from the region's first
     * minimum to its last maximum. An empty list gives false.
     */
    private static boolean isOverlapping(Region region, List<Feature> list)
    {
        boolean flag = AminoAcidChange.flag;
        int min = region.getFirstPos().getMin();
        int max = region.getLastPos().getMax();
        for (Feature feature : list)
        {
            boolean intersecting = feature.getRegion().isIntersecting(min, max);
            if (flag || intersecting)
            {
                return intersecting;
            }
        }

        return false;
    }
}
