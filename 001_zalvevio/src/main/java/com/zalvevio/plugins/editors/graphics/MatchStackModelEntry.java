/*
 * Registers default match stack settings and builds a panel of three check boxes bound to boolean
 * properties of the stack model. The static block builds the lookup keys and widget ids once,
 * passing each string through toXorChars and then fromXorChars. Each option's widget id starts
 * with the same lookup key as the property its check box is bound to.
 */
package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.clc.gui.binding.Binder;
import com.zalvevio.api.clc.gui.binding.BindingManager;
import com.zalvevio.api.clc.gui.binding.CheckBoxSelectionWidget;
import com.zalvevio.api.clc.gui.binding.PanelWidget;
import com.zalvevio.api.clc.gui.binding.Properties;
import com.zalvevio.api.clc.gui.binding.SelectionWidget;
import com.zalvevio.api.clc.gui.binding.Widget;
import com.zalvevio.api.clc.gui.binding.WidgetId;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.registry.AbstractTrackSessionViewModelRegistryEntry;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.MatchStackModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;

public class MatchStackModelEntry extends AbstractTrackSessionViewModelRegistryEntry<MatchStackModel> {
  /**
   * Used in reverse order: key 2 drives the first option and key 0 the third.
   */
  private static final String[] lookupKeys;
  public static final MatchStackModelEntry INSTANCE;
  private static final WidgetId panelId;
  private static final WidgetId firstOptionId;
  private static final WidgetId secondOptionId;
  private static final WidgetId thirdOptionId;

  static {
    // lookupKeys must be filled before the option ids below read it; INSTANCE can be made in
    // between because the constructor reads none of these fields.
    lookupKeys = new String[] { fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")) };
    INSTANCE = new MatchStackModelEntry();
    panelId = WidgetId.of(fromXorChars(toXorChars("")), fromXorChars(toXorChars("")));
    firstOptionId = WidgetId.of(lookupKeys[2], fromXorChars(toXorChars("")), fromXorChars(toXorChars("")));
    secondOptionId = WidgetId.of(lookupKeys[1], fromXorChars(toXorChars("")), fromXorChars(toXorChars("")));
    thirdOptionId = WidgetId.of(lookupKeys[0], fromXorChars(toXorChars("")), fromXorChars(toXorChars("")));
  }

  private MatchStackModelEntry() {
  }

  @Override
  public MatchStackModel createDefaultViewModel(TrackType<?> trackType) {
    // New default settings per call, with the row limit taken from the MEDIUM enum value.
    return new MatchStackSettings(true, MatchStackModel.StackRowLimitEnum.MEDIUM.getRows(), true, true, false, true, false, 1);
  }

  @Override
  public Widget createBoundWidget(TrackType<?> trackType, MatchStackModel viewModel, BindingManager bindingManager) {
    Properties properties = viewModel.getProperties();
    PanelWidget.PanelWidgetBuilder panelBuilder = PanelWidget.build(panelId);
    SelectionWidget firstOption = CheckBoxSelectionWidget.create(firstOptionId);
    // Links the check box's selection to the model's boolean property for the same key, with the
    // binding tracked by bindingManager.
    Binder.bind(firstOption.getSelectedItemProperty(), properties.getProperty(lookupKeys[2], Boolean.class), bindingManager);
    panelBuilder.add(firstOption);
    SelectionWidget secondOption = CheckBoxSelectionWidget.create(secondOptionId);
    Binder.bind(secondOption.getSelectedItemProperty(), properties.getProperty(lookupKeys[1], Boolean.class), bindingManager);
    panelBuilder.add(secondOption);
    SelectionWidget thirdOption = CheckBoxSelectionWidget.create(thirdOptionId);
    Binder.bind(thirdOption.getSelectedItemProperty(), properties.getProperty(lookupKeys[0], Boolean.class), bindingManager);
    panelBuilder.add(thirdOption);
    // The panel holds the three check boxes in the order they were added.
    Widget widget = panelBuilder.done();
    return widget;
  }

  // Strings are kept XOR-encoded and decoded when the class loads.
  private static char[] toXorChars(String encoded) {
    // Only a one-character input is altered here: its char gets 0x1c, and fromXorChars then
    // applies 93 (0x5D) at position 0, a net XOR of 0x41; empty or longer input passes through
    // unchanged.
    char[] chars = encoded.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x1c;
    }
    return chars;
  }

  private static String fromXorChars(char[] chars) {
    // The key cycles by position mod 5, so position 7 gives 7 % 5 = 2 and key 107; because XOR
    // undoes itself, the same keys reverse an encoding.
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
      case 0:
        key = 93;
        break;
      case 1:
        key = 86;
        break;
      case 2:
        key = 107;
        break;
      case 3:
        key = 125;
        break;
      default:
        key = 28;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interning returns the pooled instance, so equal decoded strings share one object.
    return new String(chars).intern();
  }
}
