/*
 * Holds one wizard step's state: a settings map of five Boolean entries, the next step, its view,
 * the workbench manager and an algorithm. loadModel fills the map from a caller's map or from
 * fixed defaults, and saveModel copies the same five keys back out, so the two must be kept in
 * step. Entering the step resets the algorithm, treated as a GelFactory, to step 0. All map keys,
 * the step ID, the description and the console messages are looked up by index in a string table
 * built once when the class loads.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.actions.framework.FactoryRestorable;
import com.zalvevio.api.free.algorithms.framework.Algorithm;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.HashMap;

@Deprecated
public class LegacyRestrictionSitesModel extends ClcWizardStepModel implements FactoryRestorable
{
    /**
     * Stays null until loadModel or setSettings runs; restoreDefaults and saveModel read it
     * directly, so one of those must come first.
     */
    private HashMap settings;
    private ClcWizardStepModel nextStep;
    private ClcWizardStepView view;
    private WorkbenchManager workbenchManager;
    private Algorithm algorithm;
    /**
     * Stored by the constructor and returned by getMode; nothing else in this class reads it.
     */
    private int mode;
    /**
     * Not set by the constructor, so it starts false until setCommitable is called.
     */
    private boolean commitable;
    /**
     * Indexed by position: entries 1 to 5 are the settings keys, and the others serve as the step
     * ID, the description and printed messages.
     */
    private static final String strings[];

    public LegacyRestrictionSitesModel(WorkbenchManager workbenchmanager, Algorithm algorithm1, ClcWizardStepModel clcwizardstepmodel, int i)
    {
        settings = null;
        nextStep = null;
        view = null;
        workbenchManager = null;
        algorithm = null;
        workbenchManager = workbenchmanager;
        nextStep = clcwizardstepmodel;
        algorithm = algorithm1;
        mode = i;
    }

    public WorkbenchManager getWorkbenchManager()
    {
        return workbenchManager;
    }

    public boolean isCommitable()
    {
        return commitable;
    }

    public void setCommitable(boolean flag)
    {
        commitable = flag;
    }

    public Algorithm getAlgorithm()
    {
        return algorithm;
    }

    public void setSettings(HashMap hashmap)
    {
        settings = hashmap;
    }

    public HashMap getSettings()
    {
        return settings;
    }

    public String getDescription()
    {
        return strings[10];
    }

    protected void stepEntered()
    {
        super.stepEntered();
        // Any exception from the cast or from setStep is printed and swallowed, so a missing
        // algorithm or one that is not a GelFactory does not stop the step from being entered.
        try
        {
            ((GelFactory)getAlgorithm()).setStep(0);
        }
        catch(Exception exception)
        {
            System.out.println(exception.getMessage());
            System.out.println();
            exception.printStackTrace();
        }
    }

    public String getUniqueStepID()
    {
        return strings[6];
    }

    public final void setView(ClcWizardStepView clcwizardstepview)
    {
        view = clcwizardstepview;
    }

    public ClcWizardStepView getView()
    {
        return view;
    }

    public void loadModel(HashMap hashmap)
    {
        // Only when the shared controlFlag is zero does this method build a new settings map.
        int flag = com.zalvevio.plugins.actions.RestrictionSitesStepView1.controlFlag;
        System.out.print(strings[8]);
        if(flag == 0)
        {
            settings = new HashMap();
            // Copies exactly five keys; a key absent from the given map is stored with a null
            // value rather than a default.
            if(hashmap != null)
            {
                System.out.println(strings[7]);
                settings.put(strings[5], hashmap.get(strings[5]));
                settings.put(strings[2], hashmap.get(strings[2]));
                settings.put(strings[3], hashmap.get(strings[3]));
                settings.put(strings[1], hashmap.get(strings[1]));
                settings.put(strings[4], hashmap.get(strings[4]));
                if(flag == 0)
                    return;
            }
        }
        // Reached when the given map is null, so a fresh step gets the fixed defaults.
        restoreDefaults();
    }

    /**
     * Overwrites the same five keys used by loadModel and saveModel: keys 2 and 3 become true,
     * keys 5, 1 and 4 become false.
     */
    private void restoreDefaults()
    {
        System.out.println(strings[0]);
        settings.put(strings[5], new Boolean(false));
        settings.put(strings[2], new Boolean(true));
        settings.put(strings[3], new Boolean(true));
        settings.put(strings[1], new Boolean(false));
        settings.put(strings[4], new Boolean(false));
    }

    public HashMap saveModel()
    {
        // Builds a new map holding only the five known keys, so the caller never gets the internal
        // settings map.
        HashMap hashmap = new HashMap();
        hashmap.put(strings[5], settings.get(strings[5]));
        hashmap.put(strings[2], settings.get(strings[2]));
        hashmap.put(strings[3], settings.get(strings[3]));
        hashmap.put(strings[1], settings.get(strings[1]));
        hashmap.put(strings[4], settings.get(strings[4]));
        System.out.println(strings[9]);
        return hashmap;
    }

    public int getMode()
    {
        return mode;
    }

    public ClcWizardStepModel next()
    {
        return nextStep;
    }

    public final void setNextStep(ClcWizardStepModel clcwizardstepmodel)
    {
        nextStep = clcwizardstepmodel;
    }

    public boolean isAvailable()
    {
        return true;
    }

    /**
     * Resets only the algorithm; the settings map and the view keep their current values.
     */
    public void restoreToFactory()
    {
        getAlgorithm().setToDefault();
    }

    // Strings are stored XOR-masked and decoded when the class loads
    static
    {
        String encoded[] = {
            "\034VLzWT'N'~r\001#\005Hj}D$",
            "\034VLzWT'N'~|\003L\032",
            "!q\034<\014y\b 6e\026m-F\r,",
            "RsJ=Rm\rh%",
            "ymg\023l;P,\005",
            "\034VL+UG7",
            "1vUk=K_=ykl&Sf&",
            ".po[|[B~q\031r[^/o=",
            "\034VL+KO-\031~lpUO&I",
            "\034VLzWT'N'~r\021|\025M",
            "UJm\034D4H:\bJY\033k{h#<F)"
        };
        String as[] = new String[11];
        // Decodes each of the eleven entries in order, so the table index of each string matches
        // its position in the encoded array.
        for(int i = 0; i < as.length; i++)
        {
            char ac[] = encoded[i].toCharArray();
            for(int j = 0; j < ac.length; j++)
            {
                int mask;
                // The mask repeats every five characters (115, 110, 82, 83, 82); for example the
                // character at position 7 has 7 % 5 = 2 and is XORed with 82.
                switch(j % 5)
                {
                case 0:
                    mask = 115;
                    break;
                case 1:
                    mask = 110;
                    break;
                case 2:
                    mask = 82;
                    break;
                case 3:
                    mask = 83;
                    break;
                default:
                    mask = 82;
                    break;
                }
                ac[j] = (char)(ac[j] ^ mask);
            }
            as[i] = (new String(ac)).intern();
        }
        strings = as;
    }
}
