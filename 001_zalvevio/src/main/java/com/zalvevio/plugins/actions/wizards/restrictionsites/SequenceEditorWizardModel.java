/*
 * Wraps one caller-supplied step as a wizard, together with a sequence type editor and a
 * description string. isFinishable picks its rule by matching the description against three fixed
 * texts. The first requires the step ID texts[3] and a commitable step. The second, for a
 * RestrictionSitesStepModel step, requires that no save is requested and that the step is
 * commitable; any other step type counts as finishable. The third refuses
 * RestrictionSitesStepModel steps and otherwise asks whether the step is commitable, and any other
 * description just asks whether it is commitable.
 */
package com.zalvevio.plugins.actions.wizards.restrictionsites;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.framework.history.ClcStack;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.actions.RestrictionSitesStepModel;

public class SequenceEditorWizardModel extends ClcWizardModel
{
    /**
     * Returned by getFirstStep; it stays null when the two-argument constructor is used.
     */
    private ClcWizardStepModel radioStep = null;
    private String description = null;
    private SequenceTypeEditor stEditor = null;

    private static final String[] texts = decode(new String[] { "", "", "", "" }, new int[] { 55, 1, 43, 20, 64 });
    
    public SequenceTypeEditor getTypeEditor(){
    	return stEditor;
    }
    
    public boolean isFinishable(ClcStack stack)
    {
        // The first matching description decides; a single & evaluates both sides.
        if(description.equals(texts[2]))
        return getCurrentStep().getUniqueStepID().equals(texts[3]) & getCurrentStep().isCommitable();
        
        // A step that is not a RestrictionSitesStepModel is finishable whatever its commitable
        // state.
        if(description.equals(texts[0]))
        return RestrictionSitesStepModel.class.isAssignableFrom(getCurrentStep().getClass()) ? !((RestrictionSitesStepModel)getCurrentStep()).isSaveRequested() & getCurrentStep().isCommitable() : true;
        
        // The reverse case: a RestrictionSitesStepModel step can never finish here.
        if(description.equals(texts[1]))
        return RestrictionSitesStepModel.class.isAssignableFrom(getCurrentStep().getClass()) ? false :  getCurrentStep().isCommitable();
        
        return getCurrentStep().isCommitable();
    }

    public String getDescription()
    {
        return description;
    }

    public SequenceEditorWizardModel(WorkbenchManager manager, SequenceTypeEditor editor, ClcWizardStepModel step, String description, String askToOverwrite)
    {
        super(manager, askToOverwrite);
        radioStep = step;
        this.description = description;
        stEditor = editor;
    }

    protected ClcWizardStepModel getFirstStep()
    {
        return radioStep;
    }

    /**
     * Leaves radioStep, description and stEditor at null.
     */
    public SequenceEditorWizardModel(WorkbenchManager manager, String askToOverwrite)
    {
        super(manager, askToOverwrite);
    }

    // Texts are kept XOR-masked with a repeating five-value key.
    private static String[] decode(String[] masked, int[] key)
    {
        // Each char is XORed with key[j % 5], so position 6 uses key[1]; results are interned.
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
