/*
 * Gives the defaults for match tracks: a granularity threshold, a height range, and the session
 * view models created for a new track. The static block must build lookupKeys before the
 * singleton, because the constructor reads the keys to form the entry's widget id.
 */
package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.clc.gui.binding.WidgetId;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.registry.AbstractTrackViewModelRegistryEntry;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.registry.TrackSessionViewModelRegistry;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.font.FontModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.graph.StatsGraphColorModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.height.AbstractHeightModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.height.HeightModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.MatchColorModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.MatchStackModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;

import java.util.ArrayList;
import java.util.List;

public class MatchTrackViewModelEntry extends AbstractTrackViewModelRegistryEntry {
  private static final String[] lookupKeys;
  public static final MatchTrackViewModelEntry INSTANCE;

  static {
    // Order matters: INSTANCE is created only after the keys exist.
    lookupKeys = new String[] { decode(""), decode(""), decode("") };
    INSTANCE = new MatchTrackViewModelEntry();
  }

  private MatchTrackViewModelEntry() {
    // The widget id takes the keys in index order 0, 2, 1.
    super(WidgetId.of(lookupKeys[0], lookupKeys[2], lookupKeys[1]));
  }

  @Override
  public Granularity getDefaultGranularityThreshold(TrackType<?> trackType) {
    // Compares by identity with the match track type singleton; any other track type gets the
    // superclass default.
    return trackType == MatchTrackType.INSTANCE ? Granularity.HUNDRED : super.getDefaultGranularityThreshold(trackType);
  }

  @Override
  public HeightModel getDefaultHeightModel(TrackType<?> trackType) {
    // A new height model per call: minimum 60, default 180, and no upper bound.
    return new AbstractHeightModel() {
      @Override
      public double getMinHeight() {
        return 60.0D;
      }

      @Override
      public double getMaxHeight() {
        return Double.POSITIVE_INFINITY;
      }

      @Override
      public double getHeight() {
        return 180.0D;
      }
    };
  }

  @Override
  public List<TrackSessionViewModel> createDefaultViewModels(TrackType<?> trackType, TrackSessionViewModelRegistry viewModelRegistry) {
    // Raw list holding four models in fixed order: stats graph color, match color, match stack,
    // then font, each created by the given registry.
    List defaultViewModels = new ArrayList();
    defaultViewModels.add(viewModelRegistry.createDefaultViewModel(trackType, StatsGraphColorModel.class));
    defaultViewModels.add(viewModelRegistry.createDefaultViewModel(trackType, MatchColorModel.class));
    defaultViewModels.add(viewModelRegistry.createDefaultViewModel(trackType, MatchStackModel.class));
    defaultViewModels.add(viewModelRegistry.createDefaultViewModel(trackType, FontModel.class));
    return defaultViewModels;
  }

  // Strings are kept XOR-encoded and decoded when the class loads.
  private static String decode(String encoded) {
    // Same five-key cycle with keys 31, 124, 92, 57 and 121; position 6 gives 6 % 5 = 1 and key
    // 124, and the result is interned.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
      case 0:
        key = 31;
        break;
      case 1:
        key = 124;
        break;
      case 2:
        key = 92;
        break;
      case 3:
        key = 57;
        break;
      default:
        key = 121;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
