/*
 * Checks that a combo box widget built on an empty list has a selected item property whose value
 * is null.
 */
package com.zalvevio.api.clc.gui.binding;

import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.junit.Test;

public class ComboBoxSelectionWidgetTest {

    @Test
    public void emptyListGivesNoSelectedItem() {
        SelectionWidget<String> widget = ComboBoxSelectionWidget.createForList(
                WidgetId.of("id", "name"), String.class, Collections.<String>emptyList());
        assertNull(widget.getSelectedItemProperty().getValue());
    }
}
