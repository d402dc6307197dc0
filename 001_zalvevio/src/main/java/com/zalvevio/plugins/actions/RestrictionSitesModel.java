/*
 * Holds one wizard step's settings, eight entries of which six are Boolean and two Integer, and
 * turns them into four flags and a cut range. loadModel fills the map from a caller's map or from
 * defaults; applySettings resolves the settings into the model's own fields and BitSet, and
 * saveModel resolves them the same way and, when mode is 0, pushes the result into the algorithm,
 * which is treated as a GelFactory. Both resolvers give key 7 (an explicit start and end) priority
 * over key 4 (range 1 to Integer.MAX_VALUE), which in turn wins over the four individual flags.
 * Branching in several methods also depends on the shared static controlFlag of
 * RestrictionSitesStepView1.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.actions.framework.FactoryRestorable;
import com.zalvevio.api.free.algorithms.framework.Algorithm;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.BitSet;
import java.util.HashMap;

public class RestrictionSitesModel extends ClcWizardStepModel implements FactoryRestorable
{
    private HashMap settings;
    private ClcWizardStepModel nextStep;
    private ClcWizardStepView view;
    private WorkbenchManager workbenchManager;
    private Algorithm algorithm;
    private int mode;
    private boolean commitable;
    /**
     * This field and the next three are written only by applySettings and start false.
     */
    private boolean firstFlag;
    private boolean secondFlag;
    private boolean thirdFlag;
    private boolean fourthFlag;
    /**
     * Stays -1, as does cutEnd, whenever the resolved settings use the individual flags instead of
     * a range.
     */
    private int cutStart;
    private int cutEnd;
    /**
     * Holds four bits mirroring the four flag fields in order, bit 0 for firstFlag through bit 3
     * for fourthFlag.
     */
    private BitSet flags;
    /**
     * Indexed by position: keys 0 to 7 name the settings, 8 is the description and 9 the step ID.
     */
    private static final String strings[];

    public RestrictionSitesModel(WorkbenchManager workbenchmanager, Algorithm algorithm1, ClcWizardStepModel clcwizardstepmodel, int i)
    {
        settings = null;
        nextStep = null;
        view = null;
        workbenchManager = null;
        algorithm = null;
        commitable = false;
        firstFlag = false;
        secondFlag = false;
        thirdFlag = false;
        fourthFlag = false;
        cutStart = -1;
        cutEnd = -1;
        flags = null;
        workbenchManager = workbenchmanager;
        nextStep = clcwizardstepmodel;
        algorithm = algorithm1;
        mode = i;
        // Created here so applySettings can always set its bits without a null check.
        flags = new BitSet(4);
    }

    public void setCommitable(boolean flag)
    {
        commitable = flag;
    }

    public boolean isCommitable()
    {
        return commitable;
    }

    public WorkbenchManager getWorkbenchManager()
    {
        return workbenchManager;
    }

    protected void stepEntered()
    {
        super.stepEntered();
        GelFactory gelfactory = (GelFactory)getAlgorithm();
        int flag = com.zalvevio.plugins.actions.RestrictionSitesStepView1.controlFlag;
        // With controlFlag at zero and no algorithm set, the reset is skipped; otherwise the
        // algorithm must be a GelFactory or the cast throws ClassCastException.
        if(flag == 0 && gelfactory == null)
            return;
        ((GelFactory)getAlgorithm()).setStep(0);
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

    public String getUniqueStepID()
    {
        return strings[9];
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
        int flag = com.zalvevio.plugins.actions.RestrictionSitesStepView1.controlFlag;
        if(flag == 0)
        {
            settings = new HashMap();
            // Copies all eight keys; a key absent from the given map is stored as null, and
            // saveModel or applySettings then throw NullPointerException when unboxing it.
            if(hashmap != null)
            {
                settings.put(strings[2], hashmap.get(strings[2]));
                settings.put(strings[0], hashmap.get(strings[0]));
                settings.put(strings[1], hashmap.get(strings[1]));
                settings.put(strings[3], hashmap.get(strings[3]));
                settings.put(strings[7], hashmap.get(strings[7]));
                settings.put(strings[4], hashmap.get(strings[4]));
                settings.put(strings[6], hashmap.get(strings[6]));
                settings.put(strings[5], hashmap.get(strings[5]));
                if(flag == 0)
                    return;
            }
        }
        // Reached when the given map is null, so a new step starts from the defaults.
        restoreDefaults();
    }

    /**
     * Defaults give first flag (key 2) false, second (key 0) and third (key 1) true, fourth (key
     * 3) false, both range switches (keys 7 and 4) off, and start 1 and end 2 (keys 6 and 5).
     */
    private void restoreDefaults()
    {
        settings.put(strings[2], new Boolean(false));
        settings.put(strings[0], new Boolean(true));
        settings.put(strings[1], new Boolean(true));
        settings.put(strings[3], new Boolean(false));
        settings.put(strings[7], new Boolean(false));
        settings.put(strings[4], new Boolean(false));
        settings.put(strings[6], new Integer(1));
        settings.put(strings[5], new Integer(2));
    }

    public HashMap saveModel()
    {
        int flag = com.zalvevio.plugins.actions.RestrictionSitesStepView1.controlFlag;
        // The returned map is new and holds only the eight known keys, separate from the internal
        // settings.
        HashMap hashmap = new HashMap();
        hashmap.put(strings[2], settings.get(strings[2]));
        hashmap.put(strings[0], settings.get(strings[0]));
        hashmap.put(strings[1], settings.get(strings[1]));
        hashmap.put(strings[3], settings.get(strings[3]));
        hashmap.put(strings[7], settings.get(strings[7]));
        hashmap.put(strings[4], settings.get(strings[4]));
        hashmap.put(strings[6], settings.get(strings[6]));
        hashmap.put(strings[5], settings.get(strings[5]));
        boolean flag1 = false;
        boolean flag2 = false;
        boolean flag3 = false;
        boolean flag4 = false;
        int i = -1;
        int j = -1;
        // Key 7 must hold a Boolean; it decides whether the explicit start and end are used.
        boolean flag5 = ((Boolean)settings.get(strings[7])).booleanValue();
        // An explicit range wins; otherwise the unbounded range; otherwise the individual flags apply
        resolved:
        {
            if(flag == 0)
            {
                if(flag5)
                {
                    // Example: key 7 true with start 10 and end 500 gives cut range 10 to 500, and
                    // all four flags stay false.
                    i = ((Integer)settings.get(strings[6])).intValue();
                    j = ((Integer)settings.get(strings[5])).intValue();
                    if(flag == 0)
                        break resolved;
                }
                flag5 = ((Boolean)settings.get(strings[4])).booleanValue();
            }
            if(flag == 0)
            {
                if(flag5)
                {
                    i = 1;
                    // The unbounded choice uses 1 as start and Integer.MAX_VALUE as end, again
                    // leaving all four flags false.
                    j = 2147483647;
                    if(flag == 0)
                        break resolved;
                }
                // Only reached when neither range switch is on; with the defaults this yields
                // false, true, true, false and leaves the range at -1 to -1.
                flag1 = ((Boolean)settings.get(strings[2])).booleanValue();
                flag2 = ((Boolean)settings.get(strings[0])).booleanValue();
                flag3 = ((Boolean)settings.get(strings[1])).booleanValue();
                flag5 = ((Boolean)settings.get(strings[3])).booleanValue();
            }
            flag4 = flag5;
        }
        if(flag == 0)
        {
            // When mode is not 0, the resolved values are computed but the algorithm is left
            // unchanged.
            if(mode != 0)
                return hashmap;
            ((GelFactory)getAlgorithm()).setFirstFlag(flag1);
            ((GelFactory)getAlgorithm()).setSecondFlag(flag2);
            ((GelFactory)getAlgorithm()).setThirdFlag(flag3);
            ((GelFactory)getAlgorithm()).setFourthFlag(flag4);
            ((GelFactory)getAlgorithm()).setCutStart(i);
            ((GelFactory)getAlgorithm()).setCutEnd(j);
        }
        ((GelFactory)getAlgorithm()).setFlags(flag1, flag2, flag3, flag4);
        return hashmap;
    }

    protected void applySettings()
    {
        int flag = com.zalvevio.plugins.actions.RestrictionSitesStepView1.controlFlag;
        boolean flag1 = false;
        boolean flag2 = false;
        boolean flag3 = false;
        boolean flag4 = false;
        int i = -1;
        int j = -1;
        // Resolves the settings with the same precedence as saveModel, but stores the result in
        // this model instead of the algorithm.
        boolean flag5 = ((Boolean)settings.get(strings[7])).booleanValue();
        resolved:
        {
            if(flag == 0)
            {
                if(flag5)
                {
                    i = ((Integer)settings.get(strings[6])).intValue();
                    j = ((Integer)settings.get(strings[5])).intValue();
                    if(flag == 0)
                        break resolved;
                }
                flag5 = ((Boolean)settings.get(strings[4])).booleanValue();
            }
            if(flag == 0)
            {
                if(flag5)
                {
                    i = 1;
                    j = 2147483647;
                    if(flag == 0)
                        break resolved;
                }
                flag1 = ((Boolean)settings.get(strings[2])).booleanValue();
                flag2 = ((Boolean)settings.get(strings[0])).booleanValue();
                flag3 = ((Boolean)settings.get(strings[1])).booleanValue();
                flag5 = ((Boolean)settings.get(strings[3])).booleanValue();
            }
            flag4 = flag5;
        }
        // The four fields and the BitSet are written from the same locals, so getters and getFlags
        // always agree after this call.
        firstFlag = flag1;
        secondFlag = flag2;
        thirdFlag = flag3;
        fourthFlag = flag4;
        cutStart = i;
        cutEnd = j;
        flags.set(0, flag1);
        flags.set(1, flag2);
        flags.set(2, flag3);
        flags.set(3, flag4);
    }

    public boolean isFirstFlag()
    {
        return firstFlag;
    }

    public boolean isSecondFlag()
    {
        return secondFlag;
    }

    public boolean isThirdFlag()
    {
        return thirdFlag;
    }

    public boolean isFourthFlag()
    {
        return fourthFlag;
    }

    public int getCutStart()
    {
        return cutStart;
    }

    public int getCutEnd()
    {
        return cutEnd;
    }

    /**
     * Returns the field itself, so changes a caller makes to the BitSet are seen by this model.
     */
    public BitSet getFlags()
    {
        return flags;
    }

    public int getMode()
    {
        return mode;
    }

    public String getDescription()
    {
        return strings[8];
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

    public void restoreToFactory()
    {
        // Requires the settings map to exist, since restoreDefaults writes into it.
        restoreDefaults();
        ((RestrictionSitesStepView2)view).resetUI();
        // Listeners are notified only after both the settings and the view have been reset.
        fireModelChanged();
    }

    // Strings are stored XOR-masked and decoded when the class loads
    static
    {
        String encoded[] = {
            "9\026'q/!,\005}#*7\030,,\013%5<!",
            "5\b=).q=%\023//\u001B\"'<#",
            "2\030\"mnmMk~W\"S@Y^k\023#4P\0(4\024",
            "!\0\006\032\b~cb*\021Wx*K\037*T\031z",
            "Jn=ztk^*m9IFY?^+9?Fj:",
            "\035/:y <9aq=o(\028\005wp,(:U1*\0341:",
            "$uWe \r@gH)1V+);HtGOn",
            "\f~X56Lb$0_oRw~!\032{]K\036>Z",
            "FKK}H}\\4WTmB:xU\005\n|C%Aob}? \0O",
            "P\004|Fh+(.]%%p#\034,n\036="
        };
        String as[] = new String[10];
        // Decodes the ten entries in order, so each string keeps the index used throughout the
        // class.
        for(int i = 0; i < as.length; i++)
        {
            char ac[] = encoded[i].toCharArray();
            for(int j = 0; j < ac.length; j++)
            {
                int mask;
                // The mask repeats every five characters (6, 17, 33, 9, 29); for example position
                // 8 has 8 % 5 = 3 and is XORed with 9.
                switch(j % 5)
                {
                case 0:
                    mask = 6;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 33;
                    break;
                case 3:
                    mask = 9;
                    break;
                default:
                    mask = 29;
                    break;
                }
                ac[j] = (char)(ac[j] ^ mask);
            }
            as[i] = (new String(ac)).intern();
        }
        strings = as;
    }
}
