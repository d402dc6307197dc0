/*
 * Supplies the default match color model through one shared registry entry. createDefaultViewModel
 * builds an anonymous model per call. Its read color comes from the static
 * BaseTrackRenderer.renderFlag, the scheme returned by the private readColorScheme method, and the
 * read type. Its symbol colors come from a per-model table built by buildSymbolColors and indexed
 * by the DNA alphabet's synonym for each symbol byte. No settings widget is offered for this
 * model.
 */
package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.clc.gui.binding.BindingManager;
import com.zalvevio.api.clc.gui.binding.Widget;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.registry.AbstractTrackSessionViewModelRegistryEntry;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.AbstractMatchColorModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.MatchColorModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

import java.awt.Color;
import java.util.Arrays;

public class MatchColorModelEntry extends AbstractTrackSessionViewModelRegistryEntry<MatchColorModel> {

  /**
   * Single shared instance; the private constructor keeps it the only one.
   */
  public static final MatchColorModelEntry INSTANCE = new MatchColorModelEntry();
  /**
   * Shared by every model this entry creates: sizeFull sets the symbol table length and getSynonym
   * turns a symbol byte into a table index.
   */
  private static final Alphabet dnaAlphabet = AlphabetTools.getDnaAlphabet();

  private MatchColorModelEntry() {
  }

  @Override
  public MatchColorModel createDefaultViewModel(TrackType<?> trackType) {
    return new AbstractMatchColorModel() {
      // Each created model gets its own array, filled by the enclosing entry's buildSymbolColors.
      private final Color[] symbolColors = buildSymbolColors();
      private Color greenColor = new Color(0, 255, 0);
      // Transparent variants use alpha 128 of 255, roughly half opacity.
      private Color greenTransparentColor = new Color(0, 255, 0, 128);
      private Color redColor = new Color(255, 0, 0);
      private Color redTransparentColor = new Color(255, 0, 0, 128);
      private Color blueColor = new Color(0, 0, 255);
      private Color blueTransparentColor = new Color(0, 0, 255, 128);
      private Color yellowColor = new Color(255, 255, 0);
      private Color yellowTransparentColor = new Color(255, 255, 0, 128);
      private Color grayColor = new Color(100, 100, 100);
      private Color grayTransparentColor = new Color(100, 100, 100, 128);

      @Override
      public Color getReadColor(MatchColorModel.ReadTypeEnum readType) {
        // The flag is read once per call; zero selects the branch keyed on both scheme and read
        // type.
        int renderFlag = BaseTrackRenderer.renderFlag;
        // readColorScheme returns COLOR_FULL here, so with the flag at zero a REVERSE read gets
        // opaque red and a PAIRED read opaque blue.
        MatchColorModel.ReadRenderingColorSchemeEnum readColorScheme = this.readColorScheme();
        if (renderFlag == 0) {
          if (readColorScheme == MatchColorModel.ReadRenderingColorSchemeEnum.COLOR_FULL) {
            switch(readType) {
            case FORWARD:
              return this.greenColor;
            case REVERSE:
              return this.redColor;
            case AMBIGUOUS:
              return this.yellowColor;
            case PAIRED:
              return this.blueColor;
            default:
              // A read type outside the four named cases gets half-transparent gray.
              return this.grayTransparentColor;
            }
          } else if (readColorScheme == MatchColorModel.ReadRenderingColorSchemeEnum.GRAY_FULL) {
            // GRAY_FULL ignores the read type.
            return this.grayColor;
          } else if (readColorScheme == MatchColorModel.ReadRenderingColorSchemeEnum.COLOR_TRANSPARENT) {
            switch(readType) {
            case FORWARD:
              return this.greenTransparentColor;
            case REVERSE:
              return this.redTransparentColor;
            case AMBIGUOUS:
              return this.yellowTransparentColor;
            case PAIRED:
              return this.blueTransparentColor;
            default:
              return this.grayTransparentColor;
            }
          } else {
            // Any scheme other than the three tested above falls back to half-transparent gray.
            return this.grayTransparentColor;
          }
        }

        // With the renderer flag set, the color scheme alone picks the color.
        switch(readColorScheme) {
        case COLOR_FULL:
          return this.greenColor;
        case COLOR_TRANSPARENT:
          return this.redColor;
        case GRAY_FULL:
          return this.yellowColor;
        case GRAY_TRANSPARENT:
          return this.blueColor;
        // Only schemes outside the four listed reach here; then the read type picks a
        // half-transparent color, and an unlisted read type gets opaque gray.
        default:
          switch(readType) {
          case FORWARD:
            return this.greenTransparentColor;
          case REVERSE:
            return this.redTransparentColor;
          case AMBIGUOUS:
            return this.yellowTransparentColor;
          case PAIRED:
            return this.blueTransparentColor;
          default:
            return this.grayColor;
          }
        }
      }

      @Override
      public Color getSymbolColor(Byte synonym) {
        // getSynonym maps the byte to a table index; an index at or beyond sizeFull would throw
        // ArrayIndexOutOfBoundsException.
        return this.symbolColors[dnaAlphabet.getSynonym(synonym)];
      }

      @Override
      public Color getSemiTransparentSymbolColor(Byte synonym) {
        // The more transparent color is derived from the same table entry on every call, not
        // cached.
        return ColorTools.getMoreTransparent(this.symbolColors[dnaAlphabet.getSynonym(synonym)]);
      }

      private MatchColorModel.ReadRenderingColorSchemeEnum readColorScheme() {
        return MatchColorModel.ReadRenderingColorSchemeEnum.COLOR_FULL;
      }
    };
  }

  /**
   * Every slot starts gray, then indexes 0 to 3 become red, blue, yellow and green; the alphabet
   * must have at least four full symbols or these writes throw.
   */
  private Color[] buildSymbolColors() {
    Color[] colors = new Color[dnaAlphabet.sizeFull()];
    Arrays.fill(colors, Color.GRAY);
    colors[0] = new Color(255, 0, 0);
    colors[1] = new Color(0, 0, 255);
    colors[2] = new Color(255, 255, 0);
    colors[3] = new Color(0, 255, 0);
    return colors;
  }

  @Override
  public Widget createBoundWidget(TrackType<?> trackType, MatchColorModel viewModel, BindingManager bindingManager) {
    // Returns null, so no bound settings widget exists for the color model.
    return null;
  }
}
