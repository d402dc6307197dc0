package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.base.util.Mapper;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

/**
 * A select widget presenting a spinner
 * @param <T> the widget type
 */
public class SpinnerSelectionWidget<T>
    extends AbstractSelectionWidget<T>
{
    private final JSpinner spinner;

    /**
     * Create a new widget selecting between a range of integers using
     * a spinner control. The initial value is the minimum value.
     * @param id the id
     * @param min the minimum value (inclusive)
     * @param max the maximum value (inclusive)
     * @param step the step, the smallest iteration, usually 1
     * @return the created widget
     */
    public static SelectionWidget<Integer> createFor(WidgetId id,
                                                     int min, 
                                                     int max,
                                                     int step)
    {
        
        SpinnerNumberModel snm = new SpinnerNumberModel(min, min, max, step);
        JSpinner js = new JSpinner(snm);
        js.setName(id.id);
        js.setToolTipText(id.description);
        JSpinner.DefaultEditor e = (JSpinner.DefaultEditor)js.getEditor();
        e.getTextField().setEditable(false);
        
        Mapper<Integer, Integer> iden = new Mapper<Integer, Integer>()
        {
            public Integer getMappingOf(Integer t)
            {
                return t;
            }
        };
        return new SpinnerSelectionWidget<Integer>(id, Integer.class, js, iden, iden);
    }

    private SpinnerSelectionWidget(WidgetId id,
                                   Class<T> type,
                                   JSpinner slider,
                                   Mapper<Integer, T> value2Item,
                                   Mapper<T, Integer> item2Value)
    {
        super(id, type);
        this.spinner = slider;
        registerComponent(slider);
        Binding b = new Binding()
            {
                private boolean suppressEvents = false;
                
                public void stateChanged(ChangeEvent e)
                {
                    if(suppressEvents)
                    {
                        return;
                    }
                    suppressEvents = true;
                    if(e.getSource()==selectedItemProperty)
                    {
                        spinner.setValue(selectedItemProperty.getValue());
                    }
                    else
                    {
                        selectedItemProperty.setValue(getSelectedItem());
                    }
                    suppressEvents = false;
                }

                public void unbind()
                {
                    throw new UnsupportedOperationException();
                }
            };
        selectedItemProperty.setValue(getSelectedItem());
        slider.addChangeListener(b);
        selectedItemProperty.addChangeListener(b);
    }

    @SuppressWarnings("unchecked")
    final T getSelectedItem()
    {
        return (T)spinner.getValue();
    }

    @Override
    public JComponent getComponent()
    {
        return spinner;
    }
}
