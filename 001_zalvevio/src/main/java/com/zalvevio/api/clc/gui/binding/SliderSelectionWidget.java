/*
 * Keeps a Swing slider and the widget's selected-item property in sync. createMinMax builds a
 * horizontal integer slider with labels at both ends and wraps it with identity mappers. The
 * constructor registers the slider, copies the slider's current value into the property, then
 * listens to both sides so that a change on one is copied to the other. Values pass through
 * value2Item and item2Value on the way.
 */
package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.base.util.Mapper;

import java.util.Dictionary;
import java.util.Hashtable;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;

/**
 * A selection widget presenting a slider.
 * @param <T> the item type
 */
public class SliderSelectionWidget<T>
    extends AbstractSelectionWidget<T>
{
    // Encoded label texts, decoded once at class initialization
    private static final String[] LABELS = {
        decode(""),
        decode("")
    };

    /**
     * Each character is XORed with one of five keys chosen by its index mod 5, so applying the
     * method twice gives back the input.
     */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Create a new widget that presents the min and max values on
     * either end of the slider.
     * @param id the id of the widget
     * @param min the minimum value
     * @param max the maximum value
     * @return the created widget
     */
    public static SelectionWidget<Integer> createMinMax(WidgetId id,
                                                        int min,
                                                        int max)
    {
        // Value starts at min with extent 0, so the initial selection is the minimum; e.g. min 1,
        // max 10 gives value 1.
        DefaultBoundedRangeModel model = new DefaultBoundedRangeModel(min, 0, min, max);
        JSlider sl = new JSlider(model);
        sl.setName(id.id);
        sl.setToolTipText(id.description);

        sl.setOrientation(JSlider.HORIZONTAL);
        // A spacing of max-min puts major ticks only at the two ends, e.g. 0..100 gives ticks at 0
        // and 100.
        sl.setMajorTickSpacing(max-min);
        sl.setSnapToTicks(false);
        sl.setPaintLabels(true);
        // Label keys are slider values, so the labels sit at min and max; if min equals max the
        // second put replaces the first label.
        Dictionary<Integer, JLabel> dict = new Hashtable<Integer, JLabel>();
        dict.put(min, new JLabel(LABELS[0]));
        dict.put(max, new JLabel(LABELS[1]));
        sl.setLabelTable(dict);
        sl.setPaintTicks(false);
        
        // The slider value is itself the item, so the same identity mapper serves both directions.
        Mapper<Integer, Integer> iden = new Mapper<Integer, Integer>()
        {
            public Integer getMappingOf(Integer t)
            {
                return t;
            }
        };
        return new SliderSelectionWidget<Integer>(id, Integer.class, sl, iden, iden);
    }

    private final JSlider slider;
    private final Mapper<Integer, T> value2Item;
    private final Mapper<T, Integer> item2Value;

    private SliderSelectionWidget(WidgetId id,
                                  Class<T> type,
                                  JSlider slider,
                                  Mapper<Integer, T> value2Item,
                                  Mapper<T, Integer> item2Value)
    {
        super(id, type);
        this.slider = slider;
        registerComponent(slider);
        this.value2Item = value2Item;
        this.item2Value = item2Value;
        Binding b = new Binding()
            {
                // Guards against re-entry: setting the other side inside the handler can fire
                // stateChanged again, and without the flag the two sides would echo each change
                // back and forth.
                private boolean suppressEvents = false;
                
                public void stateChanged(ChangeEvent e)
                {
                    if(suppressEvents)
                    {
                        return;
                    }
                    suppressEvents = true;
                    // A change from the property is pushed into the slider; any other source, the
                    // slider itself, pushes its mapped value into the property.
                    if(e.getSource()==selectedItemProperty)
                    {
                        setSelectedItem(selectedItemProperty.getValue());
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
        // Seeded before the listeners are attached, so this first write triggers no round trip
        // through the binding.
        selectedItemProperty.setValue(getSelectedItem());
        slider.addChangeListener(b);
        selectedItemProperty.addChangeListener(b);
    }

    final T getSelectedItem()
    {
        // Reads the raw int position and converts it to an item through value2Item.
        return value2Item.getMappingOf(slider.getValue());
    }

    final void setSelectedItem(T t)
    {
        slider.setValue(item2Value.getMappingOf(t));
    }
    
    /**
     * @return the slider
     */
    @Override
    public JComponent getComponent()
    {
        return slider;
    }
}
