/*
 * Holds which of several options a wizard step has chosen, defaulting to index 1, and pairs it
 * with a view built in the constructor. The view hands its radio buttons to readSelection, and
 * loadModel and saveModel carry the index through a map under the key texts[0]. restoreToFactory
 * returns the index to 1. Entering the step, or loading a non-null map, redraws the view;
 * loadModel then queues a model-changed notice on the Swing event thread. The step ends the
 * wizard, and createDefaultObject yields a new Gel with one history entry.
 */
package com.zalvevio.plugins.actions.wizards.restrictionsites;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.Gel;
import com.zalvevio.api.free.actions.framework.FactoryRestorable;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.HashMap;

import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class GelParamStepModel extends ClcWizardStepModel implements FactoryRestorable
{
    /**
     * Chosen option index; 1 is the value used at construction, on a null load and on factory
     * reset, so the second option starts selected.
     */
    private int selectedIndex=1;
    private GelParamStepView view;

    /**
     * Fixed strings by role: 0 is the saved-map key, 1 the step ID, 2 the history text of a new
     * gel, 3 the help topic and 4 the description.
     */
    private static final String[] texts = decode(new String[] { "", "", "", "", "" }, new int[] { 109, 49, 53, 55, 117 });
    
    public boolean isCommitable()
    {
        return true;
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }
    
    protected void stepEntered()
    {
        super.stepEntered();
        // Redraws the view from the current selectedIndex each time the step is shown, so changes
        // made while it was hidden appear.
        view.updateUI();
    }
    
    public GelParamStepModel(WorkbenchManager manager)
    {
        super();
        // The view receives this model, and getView hands out this same instance every time.
        view = new GelParamStepView(this,manager);
    }

    public void loadModel(HashMap model)
    {
        // A null map resets to the default without redrawing the view.
        if (model==null)
            selectedIndex=1;
        else
        {
            Object so = model.get(texts[0]);
            // A missing key leaves the current index as it was; a stored value that is not an
            // Integer makes the cast throw ClassCastException.
            if (so!=null)
                selectedIndex = ((Integer)so).intValue();
            view.updateUI();
        }
        // The change notice is run later on the event dispatch thread, not inside this call, and
        // it is sent on both the null and the non-null path.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                fireModelChanged();
            }
        });
    }

    public HashMap saveModel()
    {
        HashMap map = new HashMap();
        // Saved as an Integer under the same key that loadModel reads, so saving and then loading
        // gives back the same index.
        map.put(texts[0],new Integer(selectedIndex));
        return map;
    }

    public void readSelection(JRadioButton[] radioButtons)
    {
        // The last selected button wins, and if none is selected the index stays unchanged; for
        // buttons off, on, off the index becomes 1.
        for (int i = 0; i < radioButtons.length; i++)
        {
            if (radioButtons[i].isSelected())
                selectedIndex = i;
        }
    }

    /**
     * The four predicates test indices 0 to 3; any other index makes all of them false.
     */
    public boolean isFirstOptionSelected()
    {
        return selectedIndex==0;
    }

    public boolean isSecondOptionSelected()
    {
        return selectedIndex==1;
    }

    public boolean isThirdOptionSelected()
    {
        return selectedIndex==2;
    }

    public boolean isFourthOptionSelected()
    {
        return selectedIndex==3;
    }

    public String getDescription()
    {
        return texts[4];
    }

    public String getUniqueStepID()
    {
        return texts[1];
    }

    public ClcWizardStepView getView()
    {
        return view;
    }

    protected String getHelpTopic()
    {
        return texts[3];
    }

    public ClcWizardStepModel next()
    {
        // Returning null marks this as the final step.
        return null;
    }

    protected ClcObject createDefaultObject() throws PersistenceException
    {
        Gel gel = new Gel();
        gel.addHistory(new HistoryEntry(texts[2]));
        return gel;
    }

    public boolean isValid()
    {
        return true;
    }

    public void restoreToFactory()
    {
        selectedIndex = 1;
    }

    // Texts are kept XOR-masked with a repeating five-value key.
    private static String[] decode(String[] masked, int[] key)
    {
        // Each char is XORed with key[j % 5], so position 7 uses key[2]; the key needs at least
        // five entries, and applying the same key twice returns the input.
        String[] result = new String[masked.length];
        for (int i = 0; i < masked.length; i++)
        {
            char[] chars = masked[i].toCharArray();
            for (int j = 0; j < chars.length; j++)
                chars[j] = (char) (chars[j] ^ key[j % 5]);
            result[i] = new String(chars).intern();
        }
        return result;
    }
}
