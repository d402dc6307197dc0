/*
 * Holds the first step and description given to a wizard built on ClcWizardModel, and decides when
 * that wizard may finish. isFinishable checks the current step's unique ID against a constant that
 * decode builds at class load, and checks the step's commit state. cancel runs the base cancel
 * first and then clears the commit flag of a CloningInsertStepModel step, so isFinishable then
 * returns false for that step.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.framework.history.ClcStack;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * Wizard model with a given first step and description.
 */
public class ClusterFeatureWizardModel extends ClcWizardModel
{
    private ClcWizardStepModel firstStep = null;
    private String description = null;

    public ClusterFeatureWizardModel( final WorkbenchManager wm,
        final ClcWizardStepModel step,
        final String description,
        final String title)
    {
        super( wm, title);
        this.firstStep = step;
        this.description = description;
    }

    /**
     * Leaves firstStep and description null, so getFirstStep and getDescription return null for
     * wizards built this way.
     */
    public ClusterFeatureWizardModel( final WorkbenchManager wm, final String title)
    {
        super( wm, title);
    }


    public String getDescription()
    {
        return this.description;
    }

    protected ClcWizardStepModel getFirstStep()
    {
        return this.firstStep;
    }

    public boolean isFinishable( final ClcStack stack )
    {
        // Both conditions must hold: the current step's ID must differ from stepId, and the step
        // must report itself commitable; getCurrentStep must not return null, or the call throws.
        return ! getCurrentStep().getUniqueStepID().equals(  stepId  ) && getCurrentStep().isCommitable();
    }

    @Override
    public void cancel()
    {
        super.cancel();

        // Checked after super.cancel, so the flag is cleared on whichever step is current once the
        // base cancel has run.
        if ( getCurrentStep() instanceof CloningInsertStepModel )
        {
            ((CloningInsertStepModel)getCurrentStep()).setCommitable( false );
        }
    }
    
    protected Interval getStartInterval() throws PersistenceException
    {
        return null;
    }
    
    protected Interval getEndInterval() throws PersistenceException
    {
        return null;
    }
    
    private static final String stepId =   decode( "" )[ 0 ];
    
    // Decodes the XOR-obfuscated string constants.
    private static String[] decode( final String ... strings )
    {
        // Each character is XORed with a key chosen by its index modulo 5, so the five keys repeat
        // along the string; each result is interned so equal values share one instance.
        final String[] ds = new String[ strings.length ];
        for ( int d = 0; d < strings.length; d++ )
        {
            final char[] c = strings[ d ].toCharArray();
            for ( int i = 0; i < c.length; i++ )
            {
                final int key;
                switch ( i % 5 )
                {
                    case 0:
                        key = 5;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 63;
                        break;
                    case 3:
                        key = 25;
                        break;
                    default:
                        key = 91;
                        break;
                }
                c[ i ] = (char) ( c[ i ] ^ key );
            }
            ds[ d ] = new String( c ).intern();
        }
        return ds;
    }
}
