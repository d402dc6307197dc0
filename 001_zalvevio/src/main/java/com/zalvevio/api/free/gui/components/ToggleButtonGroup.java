/*
 * Keeps the number of selected buttons in a set of JToggleButtons between a minimum and a maximum.
 * The constructor checks that 0 <= min <= max <= buttons.size(), copies the set into a list and
 * attaches one shared ItemListener to every button. On each selection change the listener recounts
 * the selected buttons and, if the count has left the range, selects or deselects one other
 * button. The limits are applied only on such changes, so the selection at construction time is
 * not checked.
 */
package com.zalvevio.api.free.gui.components;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JToggleButton;

/**
 * This is a reusable group of JToggleButton. A ToggleButtonGroup has a min and max for the allowed number of
 * JToggleButton that are allowed to be selected.
 */
public final class ToggleButtonGroup {
    public ToggleButtonGroup(final Set buttons, final int min, final int max) {
        if (min < 0 || max > buttons.size() || max < min) {
            throw new IllegalArgumentException(invalidCountMessage);
        }

        minimumSelectedButtonCount = min;
        maximumSelectedButtonCount = max;
        // The list follows the set's iteration order, and that order decides which button
        // selectAnother and deselectAnother pick.
        this.buttons = new ArrayList(buttons);
        final ItemListener itemListener =
                new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent event) {
                        JToggleButton toggleButton = (JToggleButton) event.getSource();
                        // When this handler changes another button, the listener fires again and
                        // recounts with the updated selection.
                        int count = getSelectionCount();
                        if (count < minimumSelectedButtonCount) {
                            // With min 1 and max 1 over buttons A and B, deselecting A leaves 0
                            // selected, so B is selected. Selecting B while A is on gives 2
                            // selected, so A is deselected.
                            selectAnother(toggleButton);
                        } else if (count > maximumSelectedButtonCount) {
                            deselectAnother(toggleButton);
                        }
                    }

                    private void deselectAnother(JToggleButton toggleButton) {
                        for (JToggleButton button : (List<JToggleButton>) ToggleButtonGroup.this.buttons) {
                            // The source button is skipped so that the user's latest choice
                            // stands, and only the first other selected button in list order is
                            // turned off.
                            if (button == toggleButton || !button.isSelected()) continue;
                            button.setSelected(false);
                            return;
                        }
                    }

                    private void selectAnother(JToggleButton toggleButton) {
                        for (JToggleButton button : (List<JToggleButton>) ToggleButtonGroup.this.buttons) {
                            // The first other button in list order is selected, whether or not it
                            // was already selected.
                            if (button == toggleButton) continue;
                            button.setSelected(true);
                            return;
                        }
                    }
                };
        for (JToggleButton button : (List<JToggleButton>) this.buttons) {
            button.addItemListener(itemListener);
        }
    }

    /**
     * Reads each button's live state, so it sees changes made earlier while the same event is
     * being handled.
     */
    private int getSelectionCount() {
        int count = 0;
        for (JToggleButton button : (List<JToggleButton>) buttons) {
            if (!button.isSelected()) continue;
            ++count;
        }
        return count;
    }

    private final int minimumSelectedButtonCount;
    private final int maximumSelectedButtonCount;
    private List buttons;
    private static final String invalidCountMessage;

    // The message is stored XOR-obfuscated with a repeating five-value key.
    static {
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        invalidCountMessage = new String(chars).intern();
    }
}
