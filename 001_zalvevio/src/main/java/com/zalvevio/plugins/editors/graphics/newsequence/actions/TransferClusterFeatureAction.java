/*
 * Offers a menu action that copies a sequence feature between a cluster's main sequence and its
 * consensus. init adds the action to the cluster feature action group. Each time setContext gets
 * an editor, a sequence and a feature, it maps the feature's region through alignment coordinates
 * onto the other sequence. It builds a feature and enables the action only when the mapped region
 * overlaps that sequence. execute, which needs a prior setContext, adds the feature and a history
 * entry inside one undo and event block, and cleanup drops the held references.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.AbstractSequenceTypeFeatureAction;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultBasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.ClusterSpecialLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.SequenceClusterIndexer;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.graphics.sequencecluster.FreeSequenceClusterEditor;

import java.awt.event.ActionEvent;

public class TransferClusterFeatureAction extends AbstractSequenceTypeFeatureAction
{
    private static final long serialVersionUID = -5695219774648990160L;

    private SequenceCluster cluster;
    
    private Sequence sequence;
    
    private Feature feature;
    
    public TransferClusterFeatureAction()
    {

    }
    
    
    @Override
    public void init( final WorkbenchManager manager )
    {
        super.init( manager );
        
        // Runs after the base class is initialised with the same manager, and adds this instance
        // to the group found by SequenceClusterFeatureActionGroup.ID.
        manager.getActionManager().findActionGroup( SequenceClusterFeatureActionGroup.ID ).addAction( this );
    }
    
    
    @Override
    public void setContext( 
        final SequenceTypeEditor ed,
        final Sequence sequence,
        final FeatureInfo fi )
    {
        super.setContext( ed, sequence, fi );
        
        // The editor must be a FreeSequenceClusterEditor; any other editor makes this cast throw
        // ClassCastException.
        this.cluster = ((FreeSequenceClusterEditor)ed).getCluster();
        
        // isCons guards the later getConsensus().getSequence() calls, which would throw on a
        // cluster without a consensus.
        final boolean isCons = this.cluster.getConsensus() != null;
        
        final boolean isMain = sequence == this.cluster.getMainSequence();
        
        final boolean isCs = isCons && ( sequence == this.cluster.getConsensus().getSequence() );
        
        // The menu names the target, not the clicked sequence: the main sequence when the
        // consensus was clicked, otherwise the consensus.
        final String seqName = isCs ? MENU_TARGET_MAIN : MENU_TARGET_CONSENSUS;
        
        final String name = MENU_ITEM_PREFIX + seqName + MENU_ITEM_SUFFIX;
    
        this.putValue( NAME, name );
        
        // Cleared first so that a feature left from an earlier context cannot keep the action
        // enabled.
        this.sequence = null;
        this.feature = null;
        
        if ( isCons && ( isMain || isCs ) )
        {
            final SequenceClusterIndexer idx1 = new SequenceClusterIndexer( this.cluster, true );
            
            this.sequence = isCs ? this.cluster.getMainSequence() : this.cluster.getConsensus().getSequence();
            
            // idx2 locates the source sequence (the clicked one) and idx3 the target, both against
            // the same cluster indexer.
            final DefaultBasicIndexer idx2 = new DefaultBasicIndexer( idx1, isCs ? ClusterSpecialLocator.CONSENSUS : ClusterSpecialLocator.MAIN, 0 );
            final BasicIndexer idx3 = new DefaultBasicIndexer( idx1, ! isCs ? ClusterSpecialLocator.CONSENSUS : ClusterSpecialLocator.MAIN, 0 );
            
            Region r = fi.feature.getRegion();
            
            // Moves the region from source positions into shared alignment columns, so it can be
            // compared with the target's span.
            r = RegionTools.convertToAlignmentCoordinates( r, idx2 );
            
            final int min = r.getFirstPos().getMin();
            final int max = r.getLastPos().getMax();
            
            // Only transfer the feature if it overlaps the target sequence.
            
            final int minSeq = idx3.getSequenceStart();
            final int maxSeq = idx3.getSequenceEnd();
            
            // Strict overlap test. A feature covering columns 10 to 20 and a target starting at
            // column 20 give 20 < 20, which is false, so the ends only touch and nothing is
            // transferred.
            if ( minSeq < max && min < maxSeq )
            {
                // Maps the alignment region back into the target sequence's own positions before
                // it is set on the new feature.
                r = RegionTools.convertFromAlignmentCoordinates( r, idx3 );
                
                this.feature = fi.feature.createObject();
                this.feature.setRegion( r );
                
                this.sequence = isCs ? this.cluster.getMainSequence() : this.cluster.getConsensus().getSequence();
            }
        }
        
        // Enabled only when a consensus exists, the clicked sequence is the main sequence or the
        // consensus, and the regions overlap.
        this.setEnabled( this.feature != null );
    }
    
    
    @Override
    public void cleanup()
    {
        super.cleanup();
        
        // After cleanup, execute would throw NullPointerException until setContext runs again.
        this.cluster = null;
        this.sequence = null;
        this.feature = null;
    }
    
    
    protected void execute( final ActionEvent e )
    {
        // Compares by identity with the main sequence, so the target is named as main or consensus
        // to match the sequence setContext chose.
        final String seqName = this.sequence == this.cluster.getMainSequence() ?
            MAIN_STR : CONSENSUS_STR;
        
        // Adding the feature and its history entry inside one block lets a single undo revert
        // both; the block closes at endUndoAndEventBlock.
        this.cluster.startUndoAndEventBlock( UNDO_PREFIX + seqName + NAME_POST_FIX );
        
        this.sequence.addFeature( this.feature );
        
        final String histName = HISTORY_PREFIX + seqName + NAME_POST_FIX;
        
        // Records the transferred feature's name, type and region, with the region in its
        // user-facing text form.
        final HistoryEntry he = new HistoryEntry( histName, this.getManager() );
        he.addParameterEntry( PROP_NAME, this.feature.getName() );
        he.addParameterEntry( PROP_TYPE, this.feature.getType() );
        he.addParameterEntry( PROP_REGION, this.feature.getRegion().toUserString() );
        this.sequence.addHistory( he ); 
        
        this.cluster.endUndoAndEventBlock();
    }
    
    
    @Override
    public double getVersion()
    {
        return 1;
    }
    
    
    @Override
    public String getClassKey()
    {
        return CLASS_KEY;
    }
    
    
    @Override
    public ClcIcon createIcon()
    {
        return EmptyIcon.getInstance();
    }
    
    
    @Override
    public int getPreferredMenuLocation()
    {
        return 98;
    }
    
    
    @Override
    public String getName()
    {
        Object name = this.getValue( NAME );
        // Returns null when no String is stored under NAME, for example before setContext has set
        // the menu text.
        return name instanceof String ? (String) name : null;
    }
    
    
    /**
     * Fifteen constants are built once at class load, and the fields below take them by index.
     */
    private static final String[] strings = decode(
        "", "", "", "", "",
        "", "", "", "", "",
        "", "", "", "", "" );
    
    private static final String CLASS_KEY = strings[ 0 ];
    
    private static final String MAIN_STR = strings[ 1 ];
    
    private static final String PROP_NAME = strings[ 2 ];
    
    private static final String HISTORY_PREFIX = strings[ 3 ];
    
    private static final String UNDO_PREFIX = strings[ 4 ];
    
    private static final String CONSENSUS_STR = strings[ 5 ];
    
    private static final String NAME_POST_FIX = strings[ 6 ];
    
    private static final String PROP_REGION = strings[ 7 ];
    
    private static final String PROP_TYPE = strings[ 8 ];
    
    private static final String POPUP_MENU_NAME = strings[ 9 ];
    
    private static final String NAME = strings[ 10 ];
    
    private static final String MENU_ITEM_PREFIX = strings[ 11 ];
    
    private static final String MENU_TARGET_CONSENSUS = strings[ 12 ];
    
    private static final String MENU_ITEM_SUFFIX = strings[ 13 ];
    
    private static final String MENU_TARGET_MAIN = strings[ 14 ];

    // Decodes the XOR-obfuscated string constants.
    private static String[] decode( final String ... strings )
    {
        // Each character is XORed with a key chosen by its index modulo 5, repeating every five
        // characters, and each result is interned.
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
                        key = 91;
                        break;
                    case 1:
                        key = 49;
                        break;
                    case 2:
                        key = 83;
                        break;
                    case 3:
                        key = 126;
                        break;
                    default:
                        key = 85;
                        break;
                }
                c[ i ] = (char) ( c[ i ] ^ key );
            }
            ds[ d ] = new String( c ).intern();
        }
        return ds;
    }
}
