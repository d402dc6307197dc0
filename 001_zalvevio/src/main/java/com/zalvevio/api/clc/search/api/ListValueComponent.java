/*
 * Combo-box search value listing the items of a ListDataModel; items are matched to values by
 * their toString text in both directions.
 */
package com.zalvevio.api.clc.search.api;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public class ListValueComponent<T> implements ValueComponent {

    private JComboBox jComboBox;

    public ListValueComponent(final ListDataModel<T> data) {
        // Take snapshot of state of list at this time.
        final DefaultComboBoxModel model = new DefaultComboBoxModel(data.getData().toArray());
        jComboBox = new JComboBox(model);
    }

    @Override
    public JComponent getComponent() {
        return jComboBox;
    }

    @Override
    public String getValue() {
        final Object o = jComboBox.getSelectedItem();
        // With nothing selected, the value is null.
        return o != null ? o.toString() : null;
    }

    @Override
    public void setValue(final String value) {
        if (value == null) {
            // Null selects the first item, or clears the selection when the list is empty.
            jComboBox.setSelectedIndex(jComboBox.getItemCount() > 0 ? 0 : -1);
            return;
        }
        ComboBoxModel model = jComboBox.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            final Object o = model.getElementAt(i);
            // The first item whose text equals the value is selected; with no match the selection
            // stays as it was.
            if (value.equals(o.toString())) {
                jComboBox.setSelectedIndex(i);
                return;
            }
        }
    }
}
