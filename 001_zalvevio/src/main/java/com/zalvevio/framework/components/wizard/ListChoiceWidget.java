/*
 * Binds a combo box to a key whose value is one item of a fixed list. The list is copied at
 * construction. The renderer takes names, and optionally tool tips, from mappers. The updating
 * flag keeps the selection made by updateWidget from being reported to the wizard state as a user
 * choice. updateParameters writes the selected item straight back into the key.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidgetContainer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * A combo box choosing one value of a key among a list of values.
 */
final class ListChoiceWidget<T> extends AbstractWizardWidget<T, Key<T>>
{
    private final List<T> values;
    private final JComboBox<T> comboBox;
    /**
     * True only while updateWidget runs; the action listener ignores events during that time.
     */
    boolean updating;

    public ListChoiceWidget(WizardState wizardState, Key<T> key, List<T> values, Mapper<T, String> nameMapper)
    {   this(wizardState, key, values, nameMapper, null);
    }

    /**
     * @param descriptionMapper   Gives the tool tip of each value, or null for the key's description.
     */
    public ListChoiceWidget(final WizardState wizardState, Key<T> key, List<T> values, final Mapper<T, String> nameMapper, final Mapper<T, String> descriptionMapper)
    {   super(wizardState, key);
        // The copy means later changes to the caller's list do not alter the options. The same
        // copy feeds both the combo model and the contains test in updateWidget.
        this.values = new ArrayList<T>(values);
        comboBox = new JComboBox<T>(new java.util.Vector<T>(this.values));
        comboBox.setName(key.getUniqueKey());
        comboBox.setToolTipText(StringTools.getTooltipText(key.getLongDescription()));
        comboBox.setRenderer(new DefaultListCellRenderer()
        {   private static final long serialVersionUID = 1L;

            @Override
            @SuppressWarnings("unchecked")
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {   String text = value == null ? "" : nameMapper.getMappingOf((T) value);
                Component c = super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
                // Without a description mapper the renderer sets no per-item tool tip, and the
                // combo box keeps the key's long description.
                if (descriptionMapper != null && value != null)
                    setToolTipText(StringTools.getTooltipText(descriptionMapper.getMappingOf((T) value)));
                return c;
            }
        });
        comboBox.addActionListener(new ActionListener()
        {   public void actionPerformed(ActionEvent e)
            {   if (!updating)
                    wizardState.widgetChanged(ListChoiceWidget.this);
            }
        });
    }

    @Override
    public void addTo(WizardWidgetContainer container)
    {   container.addLabeled(key.getShortDescription(), comboBox, WizardWidgetContainer.Modifier.NORMAL);
    }

    @Override
    public void updateWidget()
    {   updating = true;
        // try/finally resets updating even if key.get or a Swing call throws; without it, every
        // later user choice would be ignored.
        try
        {   T value = key.get();
            // A key value outside the list (null included, unless the list holds null) leaves the
            // current selection as it is rather than clearing it.
            if (values.contains(value))
                comboBox.setSelectedItem(value);
            comboBox.setEnabled(state.isEnabled());
        }
        finally
        {   updating = false;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void updateParameters(WizardErrorHandler errorHandler)
    {   key.put((T) comboBox.getSelectedItem());
    }
}
