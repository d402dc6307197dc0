/*
 * Shows a scrollable list whose options come from a source and lets the user select values for a
 * key. updateWidget rebuilds the model from the source on every call, then selects those values of
 * key.getAll that are still among the options. The updating flag hides these programmatic changes
 * from the wizard state. User selections are reported once they settle. updateParameters stores
 * all selected values and checks their number against the key's multiplicity.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidgetContainer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A list to pick values of a key from; the options are read from a source each time the widget is updated.
 */
final class ListSelectorWidget<T> extends AbstractWizardWidget<T, Key<T>>
{
    private final Source<Collection<T>> options;
    private final DefaultListModel<T> model = new DefaultListModel<T>();
    private final JList<T> list = new JList<T>(model);
    private final JScrollPane scrollPane = new JScrollPane(list);
    /**
     * Set while updateWidget rebuilds the list. Clearing the model and setting indices fire
     * selection events that must not count as user edits.
     */
    boolean updating;

    public ListSelectorWidget(final WizardState wizardState, Key<T> key, Source<Collection<T>> options, final Mapper<T, String> shortNameFunc)
    {   super(wizardState, key);
        this.options = options;
        list.setName(key.getUniqueKey());
        list.setToolTipText(StringTools.getTooltipText(key.getLongDescription()));
        // An n2 of exactly 1 allows a single selection; any other value allows several intervals.
        list.setSelectionMode(key.getMultiplicity().n2 == 1 ? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.setVisibleRowCount(6);
        list.setCellRenderer(new DefaultListCellRenderer()
        {   private static final long serialVersionUID = 1L;

            @Override
            @SuppressWarnings("unchecked")
            public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {   return super.getListCellRendererComponent(l, shortNameFunc.getMappingOf((T) value), index, isSelected, cellHasFocus);
            }
        });
        list.addListSelectionListener(new ListSelectionListener()
        {   public void valueChanged(ListSelectionEvent e)
            {   if (!updating && !e.getValueIsAdjusting())
                    wizardState.widgetChanged(ListSelectorWidget.this);
            }
        });
    }

    @Override
    public void addTo(WizardWidgetContainer container)
    {   container.addLabeled(key.getShortDescription(), scrollPane, WizardWidgetContainer.Modifier.BOTH_EXPAND);
    }

    @Override
    public void updateWidget()
    {   updating = true;
        try
        {   model.clear();
            // A null collection from the source leaves the list empty.
            Collection<T> current = options.get();
            if (current != null)
                for (T t : current)
                    model.addElement(t);
            List<T> selected = key.getAll();
            List<Integer> indices = new ArrayList<Integer>();
            // Selected values missing from the new options are left unselected. For example, a key
            // holding [a, c] with options [a, b] selects index 0 only. Such values stay in the key
            // until updateParameters writes the shown selection back.
            for (T t : selected)
            {   int index = model.indexOf(t);
                if (index >= 0)
                    indices.add(index);
            }
            // setSelectedIndices takes a primitive array, so the boxed indices are copied one by
            // one. An empty array clears the selection.
            int[] array = new int[indices.size()];
            for (int i = 0; i < array.length; i++)
                array[i] = indices.get(i);
            list.setSelectedIndices(array);
            list.setEnabled(state.isEnabled());
        }
        finally
        {   updating = false;
        }
    }

    @Override
    public void updateParameters(WizardErrorHandler errorHandler)
    {   key.putAll(list.getSelectedValuesList());
        checkMultiplicity(errorHandler, list);
    }
}
