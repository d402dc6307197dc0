package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.ClcUrlBean;
import com.zalvevio.api.base.algorithm.parameter.keys.ClcObjectKey;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidgetContainer;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.components.PersistenceMultiStructureBrowser;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A widget that is used to select items in a workbench browser.
 */

final class ClcObjectBrowser extends AbstractWizardWidget<ClcUrlBean, ClcObjectKey>
{


    private PersistenceMultiStructureBrowser browser;

    private final WorkbenchManager workbenchManager;

    private final static String
              labels = decode("");

    /**
     * @param wizardState   The state that is updated by events.
     * @param theKey    The key for the variable to be edited.
     * @param workbenchManager   The workbench manager that supplies the objects visible in the browser.
     * @param selector   Restricts the selection in the browser. Must not be null.
     */

    public ClcObjectBrowser(final WizardState wizardState, ClcObjectKey theKey, WorkbenchManager workbenchManager, final MultiSelectRestrictor selector)
    {
        super(wizardState, theKey);
        this.workbenchManager = workbenchManager;

        if (!AbstractWizardWidget.debugFlag)
        {
            if (selector == null)
                throw new IllegalArgumentException(labels);

            browser = new PersistenceMultiStructureBrowser(workbenchManager)
            {
                private static final long serialVersionUID = 1L;

                protected MultiSelectRestrictor getMultiSelector()
                {
                    return selector;
                }

                public void objectsSelected(PersistenceStructure[] structures) {}
            };
            browser.addChangeListener(new ChangeListener()
            {   public void stateChanged(ChangeEvent e)
                {   wizardState.widgetChanged(ClcObjectBrowser.this);
                }
            });
            browser.setName(theKey.getUniqueKey());
            browser.setToolTipText(StringTools.getTooltipText(theKey.getLongDescription()));
        }
    }

    /**
     * Reverses the character masking of an encoded text.
     */
    private static String decode(String encoded)
    {   char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {   int mask;
            switch (i % 5)
            {   case 0:
                    mask = 64;
                    break;
                case 1:
                    mask = 3;
                    break;
                case 2:
                    mask = 91;
                    break;
                case 3:
                    mask = 99;
                    break;
                default:
                    mask = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Adds the widget controlled by this object to the provided wizard container.
     *
     * @param wizardContent       the container to which the widget should be added.
     */

    @Override
    public void addTo(WizardWidgetContainer wizardContent)
    {   wizardContent.add(browser, WizardWidgetContainer.Modifier.HORZ_EXPAND);
    }


    /**
     * Updates the widget, given that the parameters has changed.
     */

    @Override
    public void updateWidget()
    {
        browser.setSelectedObjects((ClcObject[]) key.getClcObjects(workbenchManager).toArray(new ClcObject[0]));
        browser.setEnabled(state.isEnabled());
    }

    /**
     * Sets the parameters from the selection in the browser.
     *
     * @param errorMessages   The error handler of the wizard.
     */

    @Override
    public void updateParameters(WizardErrorHandler errorMessages)
    {
        key.putClcObjects(browser.getSelectedObjectsAsList());
    }

}
