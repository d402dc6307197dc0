package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidget;
import com.zalvevio.api.clc.gui.wizard.WizardWidgetContainer;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JLabel;

/**
 * Shows a text, computed from the source each time the parameters it depends on change.
 */
final class LabelWidget implements WizardWidget
{
    /**
     * Enabled state and text parameters are read again on every updateWidget call.
     */
    private final WizardState state;
    private final Source<String> text;
    private final Set<String> parameterKeys;
    private final JLabel label;

    /**
     * @param state     The state that receives the operation.
     * @param name      The name of the label component.
     * @param text      The source of the shown text.
     * @param keys      The parameters that the text depends on.
     */
    public LabelWidget(WizardState state, String name, Source<String> text, Set<Key<?>> keys)
    {   this.state = state;
        this.text = text;
        // Keys are kept by their unique key string, in order; two keys with the same unique key
        // count once.
        Set<String> uniqueKeys = new LinkedHashSet<String>();
        for (Key<?> key : keys)
            uniqueKeys.add(key.getUniqueKey());
        this.parameterKeys = uniqueKeys;
        // The text is read once here, so the label has content before the first update.
        this.label = new JLabel(text.get());
        this.label.setName(name);
    }

    @Override
    public void addTo(WizardWidgetContainer container)
    {   container.add(label, WizardWidgetContainer.Modifier.NORMAL);
    }

    @Override
    public void updateWidget()
    {   label.setText(text.get());
        // A conditional state greys the label out while its condition fails.
        label.setEnabled(state.isEnabled());
    }

    @Override
    public void updateParameters(WizardErrorHandler errorHandler)
    {   // a label sets no parameters
    }

    @Override
    public Set<String> getParameterKeys()
    {   return parameterKeys;
    }
}
