/*
 * Runs a wizard that picks nucleotide sequences, then enzymes, then cut-site options, with a
 * gel-parameter step after that only when a subclass enables it. The constructor builds the steps
 * and chains them by overriding next(): sequence step to enzyme step to options step, then to
 * whatever getNextStep() returns. The sequence restrictor refuses RNA and warns about sequences
 * over maxSequenceLength. Query methods forward to the enzyme and options steps, so callers read
 * all choices from this model. Finishing is allowed on the options step when it is commitable and
 * "no match" is not chosen, or on the gel step.
 */
package com.zalvevio.plugins.actions.wizards.restrictionsites;

import com.zalvevio.api.base.util.iterator.MovableSequenceIterator;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.NucleotideSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.framework.history.ClcStack;
import com.zalvevio.api.free.gui.components.MultiSelectClassRestrictor;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.components.MultiSelectStep;
import com.zalvevio.api.free.gui.components.TypeRestrictor;
import com.zalvevio.api.free.gui.wizard.SelectObjectsWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

public class RestrictionSitesWizardModel extends SelectObjectsWizardModel
{
    private final MultiSelectStep sequenceStep;
    private final EnzymeSelectionStep enzymeStep;
    private final CutSiteOptionsStep optionsStep;
    /**
     * Built for every wizard, even when isGelStepIncluded() returns false, so cleanup() and
     * getRadioStep() can always use it.
     */
    private final GelParamStepModel radioStep=new GelParamStepModel(getManager());
    private final MultiSelectRestrictor sequenceRestrictor;
    
    /**
     * A sequence longer than this only triggers a warning; it is not refused for its length.
     */
    protected static final int maxSequenceLength = 100000;

    /**
     * 0 is the object-selection description, 1 the wizard description and 2 the label passed to
     * the restrictor.
     */
    private static final String[] texts = decode(new String[] { "", "", "" }, new int[] { 74, 123, 19, 16, 119 });

    /**
     * Pieces of the too-long warning, joined as 2, the sequence name, 0, the limit, 1.
     */
    private static final String[] restrictorTexts = decode(new String[] { "", "", "" }, new int[] { 19, 89, 18, 25, 78 });
    
    // Subclasses override this to include the gel step.
    protected boolean isGelStepIncluded()
    {
        // Called from this class's constructor, so a subclass override runs before the subclass's
        // own fields are set and should not depend on them.
        return false;
    }

    @Override
    public void cleanup()
    {
        // Each owned step is cleaned up, radioStep included even when it was never linked.
        super.cleanup();
        sequenceStep.cleanup();
        enzymeStep.cleanup();
        optionsStep.cleanup();
        radioStep.cleanup();
    }
    
    public String getDescription() 
    {
        return texts[1];
    }
    
    protected String getObjectSelectionDescription()
    {
        return texts[0];
    }

    public SequenceCutter[] getCutSites()
    {
        return enzymeStep.getCutters();
    }
    
    public boolean hasSingleCut()
    {
        return enzymeStep.isSingleCut();
    }
    
    public boolean hasDoubleCut()
    {
        return enzymeStep.isDoubleCut();
    }
    
    public boolean hasMultiCut()
    {
        return enzymeStep.isMultiCut();
    }
    
    public int getMaxEnzymeCount()
    {
        // Without a limit it returns Integer.MAX_VALUE, which no int count can exceed.
        if (!optionsStep.hasEnzymeLimit())
            return Integer.MAX_VALUE;
        else
            return optionsStep.getEnzymeLimit();
    }
    
    public int getCutSiteCount()
    {
        return optionsStep.getCutSiteCount();
    }
    
    public int getEnzymeCount()
    {
        return enzymeStep.getEnzymeCount();
    }

    public boolean hasExactMatch()
    {
        return optionsStep.hasExactMatch();
    }
    
    public boolean hasPartialMatch()
    {
        return optionsStep.hasPartialMatch();
    }
    
    public boolean hasAnyMatch()
    {
        return optionsStep.hasAnyMatch();
    }
    
    public boolean hasNoMatch()
    {
        return optionsStep.hasNoMatch();
    }

    public RestrictionSitesWizardModel(final WorkbenchManager manager, String name)
    {
        super(manager, name);
        // The restrictor must exist before sequenceStep, which takes it as a constructor argument.
        // Each next() reads its target field only when called.
        optionsStep = new CutSiteOptionsStep()
        {
            public ClcWizardStepModel next()
            {
                return getNextStep();
            }
        };
        
        /*
         * The gel step is only linked in after the options step when a
         * subclass enables it through isGelStepIncluded().
         */
        if (isGelStepIncluded())
            optionsStep.setGelStep(radioStep);
        else
            optionsStep.setGelStep(null);
        
        // The enzyme step always leads to the options step.
        enzymeStep = new EnzymeSelectionStep()
        {
            public ClcWizardStepModel next()
            {
                return optionsStep;
            }
        };
        // Accepts objects of the two listed classes, subject to the extra checks below.
        sequenceRestrictor = new MultiSelectClassRestrictor(
                new Class[]
                        { NucleotideSequence.class, NucleotideSequenceList.class }, 
                texts[2], TypeRestrictor.TEMP_RESTRICTORICON)
        {
            public boolean canAddObject(ClcObject[] selected, ClcObject object)
            {
                // A single sequence is warned about if too long and refused if its type is RNA.
                if (object instanceof NucleotideSequence)
                {
                    warnIfTooLong((NucleotideSequence) object);
                    
                    if (((NucleotideSequence) object).getNucleotideType().equals(AlphabetTools.RNATYPE))
                        return false;
                    
                }
                if (object instanceof NucleotideSequenceList)
                {
                    // Members are checked in order, and the first RNA member refuses the whole
                    // list, so long members after it get no warning.
                    MovableSequenceIterator ms = ((SequenceList) object).getSequenceIterator();
                    while (ms.hasNext())
                    {
                        NucleotideSequence ns = (NucleotideSequence) ms.next();
                        warnIfTooLong(ns);
                        if (ns.getNucleotideType().equals(AlphabetTools.RNATYPE))
                            return false;
                    }                
                }
                // Objects that pass these checks still go through the superclass test.
                return(super.canAddObject(selected,object));
            }

            public boolean verifySelection(ClcObject[] array)
            {
                // At least one object must be selected; an empty selection fails.
                return !(array.length < 1);
            }
            
            private void warnIfTooLong(NucleotideSequence seq)
            {
                // Only strictly longer sequences warn: a length of 100000 passes silently and
                // 100001 warns.
                if (seq.getLength()>maxSequenceLength)
                {
                    sequenceStep.showAddingWarning(
                            restrictorTexts[2]+
                            seq.getName()+restrictorTexts[0]+
                            maxSequenceLength+
                            restrictorTexts[1]);
                }
            }
        };
        // First step of the wizard; it leads to the enzyme step.
        sequenceStep = new MultiSelectStep(getManager(), sequenceRestrictor, getObjectSelectionDescription())
        {
            public ClcWizardStepModel next()
            {
                return enzymeStep;
            }
        };
    }
    
    protected ClcWizardStepModel getFirstStep()
    {
        return sequenceStep;
    }

    public ClcObject[] getSelectedObjects()
    {
        return sequenceStep.getSelectedObjectsRecursive();
    }
    
    public boolean isFinishable(ClcStack stack)
    {
        // the second condition is here since the gelwizard
        // does not need to have the list in order 
        // to be commitable.
        return getCurrentStep() == optionsStep && optionsStep.isCommitable() && !optionsStep.hasNoMatch() || getCurrentStep() == radioStep;
    }

    public MultiSelectRestrictor getRestrictor()
    {
        return sequenceRestrictor;
    }
    
    /**
     * @return the GelParamStepModel of this wizard.
     */
    public GelParamStepModel getRadioStep()
    {
        return radioStep;
    }

    // Texts are kept XOR-masked with a repeating five-value key.
    private static String[] decode(String[] masked, int[] key)
    {
        // Each char is XORed with key[j % 5], so position 5 reuses key[0]; results are interned.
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
