package com.zalvevio.api.clc.algorithms.variation.conversion;

import com.zalvevio.api.clc.datatypes.bioinformatics.variant.LinkageGroupImpl;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.Deletion;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.Insertion;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.MappingVariant;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.SequenceAlteration;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.Snv;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.Variant;

import java.util.Arrays;

/**
 * Turns the variation annotations of a feature track into variants. A
 * variation feature gives its alternative residues in its "replace"
 * qualifier (empty for a deletion); the reference residues are not known to
 * the annotation and are given as the most ambiguous nucleotide. Features of
 * other types, and variations without a usable "replace" qualifier, are
 * skipped.
 */
class VariationInfoConversionCursor implements TrackCursor<Variant> {

  /** The qualifier holding the alternative residues of a variation. */
  static final String REPLACE_QUALIFIER = "replace";

  private static final Alphabet DNA = AlphabetTools.getDnaAlphabet();

  private final TrackCursor<Feature> featureCursor;
  final VariationInfoConversionTracklet variantTracklet;
  private TrackItem<Variant> nextItem;

  VariationInfoConversionCursor(final TrackCursor<Feature> featureCursor,
      final VariationInfoConversionTracklet variantTracklet) {
    this.featureCursor = featureCursor;
    this.variantTracklet = variantTracklet;
  }

  @Override
  public boolean hasNext() {
    // Features that give no variant are skipped until one does or the features run out. The item
    // is held until next(), so repeated calls do not use up features.
    while (nextItem == null && featureCursor.hasNext()) {
      final Variant variant = toVariant(featureCursor.next().get());
      if (variant != null) {
        nextItem = new VariantTrackItem(this, variant);
      }
    }
    return nextItem != null;
  }

  @Override
  public TrackItem<Variant> next() {
    // hasNext() fills nextItem. When the features run out, this throws NoSuchElementException.
    if (!hasNext()) {
      throw new java.util.NoSuchElementException();
    }
    final TrackItem<Variant> item = nextItem;
    // Cleared so the following hasNext() moves on to the next feature.
    nextItem = null;
    return item;
  }

  @Override
  public void close() {
    // Closing this cursor also closes the feature cursor it reads.
    featureCursor.close();
  }

  /**
   * @return the variant the feature describes, or null when it describes
   *         none
   */
  static Variant toVariant(final Feature feature) {
    // The type is compared without regard to case.
    if (feature == null || !FeatureTypes.VARIATION.equalsIgnoreCase(feature.getType())) {
      return null;
    }
    final Object replace = feature.getFirstAnnotation(REPLACE_QUALIFIER);
    if (replace == null) {
      return null;
    }
    // Quotes anywhere and white space at the ends are removed: "\"GA\"" gives GA. An empty result
    // stands for a deletion.
    final String alternative = replace.toString().trim().replace("\"", "");
    // The start is the lowest value of the region's first position; the length is the region's
    // size.
    final int start = feature.getRegion().getFirstPos().getMin();
    final int length = feature.getRegion().getSize();
    final SequenceAlteration alteration = toAlteration(start, length, alternative);
    if (alteration == null) {
      return null;
    }
    final Variant variant = new MappingVariant(alteration, LinkageGroupImpl.create());
    // A non-empty feature name is kept as a database cross-reference of the variant.
    if (feature.getName() != null && feature.getName().length() > 0) {
      variant.addDbXref(feature.getName());
    }
    return variant;
  }

  /**
   * @return the alteration of the reference residues from the start by the
   *         alternative residues, or null when the alternative is no
   *         nucleotide string or the alteration is not one of the kinds
   *         known (a single residue replaced, residues deleted, residues
   *         inserted)
   */
  static SequenceAlteration toAlteration(final int start, final int length, final String alternative) {
    // Every character is checked first, so getSymbolIndices meets only known symbols. A single
    // unknown character drops the whole feature; an empty string passes.
    for (int i = 0; i < alternative.length(); i++) {
      if (DNA.getSymbolIndex(Character.toUpperCase(alternative.charAt(i))) < 0) {
        return null;
      }
    }
    final byte[] alternativeSymbols = DNA.getSymbolIndices(alternative.toUpperCase());
    final byte[] referenceSymbols = new byte[length];
    // The reference residues are not known, so each is the most ambiguous nucleotide.
    Arrays.fill(referenceSymbols, DNA.getMostAmbiguousSymbolIndex());
    if (alternativeSymbols.length == 0) {
      // With nothing replaced and nothing inserted, there is no variant.
      return length > 0 ? new Deletion(start, length, referenceSymbols) : null;
    }
    // One residue replaced by one gives a single nucleotide variant.
    if (length == 1 && alternativeSymbols.length == 1) {
      return new Snv(start, referenceSymbols[0], alternativeSymbols[0]);
    }
    // More alternative residues than the region holds gives an insertion, e.g. a region of 1 with
    // "GA". Equal lengths above 1, or fewer non-empty residues, give no variant.
    if (alternativeSymbols.length > length) {
      return new Insertion(start, referenceSymbols, alternativeSymbols);
    }
    return null;
  }
}
