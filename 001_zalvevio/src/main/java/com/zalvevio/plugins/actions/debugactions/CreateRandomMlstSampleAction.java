/*
 * A debug action that builds a test sample of mutated allele sequences from an MLST scheme.
 * appliesTo offers it only when exactly one class is given and that class is MlstScheme or a
 * subtype; execute then takes the first current object as that scheme. For each allele list in the
 * scheme, it creates ten sequence objects from randomly chosen entries, applies two random symbol
 * replacements to each, and collects them in one builder. The finished list is named after the
 * scheme plus a suffix from lookupStrings and is opened for editing in the current workspace.
 */
package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.datatypes.bioinformatics.mlst.MlstScheme;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilder;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.util.Random;

public class CreateRandomMlstSampleAction extends ClcAction
{

    private static final long serialVersionUID = 8513914812527691938L;

    @Override
    public void init( WorkbenchManager workbenchManager )
    {
        super.init( workbenchManager );
        StaticActionGroupDefinitions.DEBUG_TOP_GROUP.addAction( this );
    }

    @Override
    public double getVersion()
    {
        return 0;
    }

    @Override
    public String getClassKey()
    {
        return lookupStrings[0];
    }

    @Override
    public boolean appliesTo( Class< ? >[] clazz )
    {
        // A null array, an empty array or a selection of several types all return false.
        return ( clazz != null )
            && ( clazz.length == 1 )
            && ( MlstScheme.class.isAssignableFrom( clazz[0] ) );
    }

    @Override
    public String getName()
    {
        return lookupStrings[1];
    }

    @Override
    public int getPreferredMenuLocation()
    {
        return 20;
    }

    @Override
    public boolean isInMenu()
    {
        return true;
    }

    public boolean isInToolBar()
    {
        return false;
    }


    protected void execute( ActionEvent arg0 ) throws Exception
    {
        SequenceListBuilder newSequences = FactoryManager.getInstance().getSequenceListFactory().createBuilder();
        
        // The cast relies on the current selection being the single MlstScheme that appliesTo
        // accepted.
        MlstScheme mlst = (MlstScheme) manager.getWorkspaceManager().getCurrentObjectsContainer().getCurrentObjects()[0];
        
        Random random = new Random();
        
        
        
        for( SequenceList sequenceList: mlst.getAlleles().values() )
        {
            // Random.nextInt throws IllegalArgumentException for a bound of zero, so an empty
            // allele list aborts the whole action.
            int listSize = sequenceList.size();
            
            for( int i = 0; i < 10; i++ )
            {
                // Indices are drawn independently, so the same allele can be picked more than
                // once; with 7 allele lists the result holds 70 sequences.
                Sequence sequence = (Sequence) sequenceList.getSequence( random.nextInt( listSize ) ).createObject();
                sequence.startNoUndoBlock();
                try
                {
                    for( int j = 0; j < 2; j++ )
                    {
                        // The new symbol is a value from 0 to 3 at a random position; the two
                        // replacements may hit the same position or repeat the existing symbol, so
                        // a copy differs from its source by zero to two symbols.
                        sequence.replaceSymbol( (byte) random.nextInt( 4 ), random.nextInt( sequence.getLength() ) );
                    }
                }
                catch( Exception e )
                {
                    throw e;
                }
                sequence.endNoUndoBlock();
                
                newSequences.addSequence( sequence );
            }
        }
        
        SequenceList newSequenceList = newSequences.finish();
        newSequenceList.startNoUndoBlock();
        newSequenceList.setName( mlst.getName() + lookupStrings[2] );  
        newSequenceList.endNoUndoBlock();
        
        manager.getWorkspaceManager().getCurrentWorkspace().edit( new ClcObject[] { newSequenceList }  );
    }

    private static final String[] lookupStrings;

    // The strings are stored XOR-encoded with a repeating five-value key
    static
    {
        String[] encoded = { "", "", "" };
        int[] key = { 10, 87, 51, 84, 87 };
        lookupStrings = new String[encoded.length];
        for( int i = 0; i < encoded.length; i++ )
        {
            char[] chars = encoded[i].toCharArray();
            for( int j = 0; j < chars.length; j++ )
            {
                chars[j] = (char) ( chars[j] ^ key[j % key.length] );
            }
            lookupStrings[i] = new String( chars ).intern();
        }
    }
}
