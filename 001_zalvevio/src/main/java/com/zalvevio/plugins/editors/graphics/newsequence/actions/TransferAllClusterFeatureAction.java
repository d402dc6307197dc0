/*
 * A feature action for sequence-cluster editors that copies every feature of the clicked feature's
 * type between the cluster's main sequence and its consensus. setContext decides the direction: it
 * stores whether the clicked sequence is the consensus, enables the action only when a consensus
 * exists and the clicked sequence is the main or consensus sequence, and sets the menu label.
 * execute then maps each source feature into shared alignment coordinates through a cluster
 * indexer, converts it onto the other sequence, and adds it there. All additions run inside one
 * undo-and-event block, and a history entry records the count when any feature was added.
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
import java.util.Iterator;

public class TransferAllClusterFeatureAction extends AbstractSequenceTypeFeatureAction {
	public TransferAllClusterFeatureAction() {
	}

	public void init(WorkbenchManager manager) {
		super.init(manager);
		manager.getActionManager().findActionGroup(SequenceClusterFeatureActionGroup.ID).addAction(this);
	}

	public void setContext(SequenceTypeEditor editor, Sequence sequence, FeatureInfo featureInfo) {
		super.setContext(editor, sequence, featureInfo);
		// The cast assumes the editor is a FreeSequenceClusterEditor, so the action is only usable
		// from cluster editors.
		cluster = ((FreeSequenceClusterEditor)editor).getCluster();
		boolean enable = false;
		boolean hasConsensus = cluster.getConsensus() != null;
		boolean isMainSequence = sequence == cluster.getMainSequence();
		boolean isConsensusSequence = hasConsensus && sequence == cluster.getConsensus().getSequence();
		// When the cluster has no consensus, both identity checks are moot and the action stays
		// disabled.
		enable = hasConsensus && (isMainSequence || isConsensusSequence);
		setEnabled(enable);
		// execute reads this flag and the cluster field, so setContext has to run before execute.
		isConsensus = isConsensusSequence;
		String sname;
		if (isConsensus) {
		    sname = decodedStrings[10];
		} else {
		    sname = decodedStrings[9];
		}
		String type = featureInfo.feature.getType();
		// The stored label also serves as the action's name, since getName reads this same value
		// back.
		putValue(decodedStrings[8], decodedStrings[13] + type + decodedStrings[11] + sname + decodedStrings[12]);
	}

	protected void execute(ActionEvent e) {
		String featureType = featureInfo.feature.getType();
		
		SequenceClusterIndexer clusterIndexer = new SequenceClusterIndexer(cluster, true);
		Sequence sourceSequence;
		if (isConsensus) {
		    sourceSequence = cluster.getConsensus().getSequence();
		} else {
		    sourceSequence = cluster.getMainSequence();
		}
		
		Sequence targetSequence;
		if (isConsensus) {
		    targetSequence = cluster.getMainSequence();
		} else {
		    targetSequence = cluster.getConsensus().getSequence();
		}
		
		// The source and destination indexers use opposite locators, so one cluster indexer maps
		// positions out of one sequence and into the other.
		DefaultBasicIndexer sourceIndexer = new DefaultBasicIndexer(clusterIndexer, isConsensus ? ClusterSpecialLocator.CONSENSUS : ClusterSpecialLocator.MAIN,0);
		BasicIndexer destIndexer = new DefaultBasicIndexer(clusterIndexer, isConsensus ? ClusterSpecialLocator.MAIN : ClusterSpecialLocator.CONSENSUS,0);
		String sname = isConsensus ? decodedStrings[1] : decodedStrings[2];
		// The destination's start and end, as the indexer reports them, are the span used in the
		// overlap test below.
		int destStart = destIndexer.getSequenceStart();
		int destEnd = destIndexer.getSequenceEnd();
		// Every feature added below falls inside this block, which is closed after the loop, so
		// the whole transfer is grouped under one undo step.
		cluster.startUndoAndEventBlock(decodedStrings[4] + sname + decodedStrings[5]);
		int transferCount = 0;
		for (Iterator iter = sourceSequence.getFeatureIterator(featureType); iter.hasNext();) {
		    Feature feature = (Feature)iter.next();
		    Region region = feature.getRegion();
		    Region alignedRegion = RegionTools.convertToAlignmentCoordinates(region, sourceIndexer);
		    int start = alignedRegion.getFirstPos().getMin();
		    int end = alignedRegion.getLastPos().getMax();
    	    // Only features overlapping the destination span are converted: with the span 10 to
    	    // 50, a feature aligned at 40 to 60 passes because 40 < 50 and 60 > 10, while one at
    	    // 55 to 70 is skipped.
    	    if (start < destEnd && end > destStart) {
    	        Region newRegion = RegionTools.convertFromAlignmentCoordinates(alignedRegion, destIndexer);
    	        int trimmedRegionSize = newRegion.getSize();
    	        // skip features that vanish in the target, unless they were empty to begin with
    	        if (trimmedRegionSize <= 0 && region.getSize() != 0) {
    	            continue;
    	        }
    	        // The new feature is built from the source feature through createObject and then
    	        // given the region converted onto the target sequence.
    	        Feature targetFeature = feature.createObject();
    	        targetFeature.setRegion(newRegion);
    	        targetSequence.addFeature(targetFeature);
    	        transferCount++;
    	    }
		}
		// A history entry is written only when at least one feature was added, and it records the
		// feature type and the number transferred.
		if (transferCount > 0) {
		    HistoryEntry historyEntry = new HistoryEntry(decodedStrings[6] + sname + decodedStrings[5], getManager());
		    historyEntry.addParameterEntry(decodedStrings[3], featureType);
		    historyEntry.setComment(decodedStrings[0] + transferCount);
		    targetSequence.addHistory(historyEntry);
		}
		cluster.endUndoAndEventBlock();
	}

	public double getVersion() {
		return 1.0D;
	}

	public String getClassKey() {
		return decodedStrings[14];
	}

	public String getName() {
		// Before setContext has set the label, or if it holds a non-String, this returns null.
		Object name = getValue(decodedStrings[8]);
		return name instanceof String ? (String)name : null;
	}

	public ClcIcon createIcon() {
		return EmptyIcon.getInstance();
	}

	public int getPreferredMenuLocation() {
		return 99;
	}

	private SequenceCluster cluster;

	/**
	 * True when the clicked sequence is the consensus, meaning features flow from the consensus to
	 * the main sequence, and false for the reverse.
	 */
	private boolean isConsensus;

	private static final long serialVersionUID = 297786777900990314L;

private static final String[] decodedStrings;
// decodes the XOR-encoded string table
static {
String encodedStrings [] = new String[] {"","","","","","","","","","","","","","",""};
decodedStrings = new String[encodedStrings.length];
char bytes[]; //current String as array of chars
int j; //offset inside string
int num; //1 while chars remain to be decoded
for(int i = 0; i < decodedStrings.length; i++)
{
bytes = encodedStrings[i].toCharArray();
j = 0;
num = bytes.length <= 0 ? 0 : 1;
do
{
if(num == 0)
break;
do
{
if(j >= bytes.length)
break;
switch(j % 5)
{
case 0:
bytes[j] ^= 0x4c;
break;

case 1:
bytes[j] ^= 0x11;
break;

case 2:
bytes[j] ^= 0x64;
break;

case 3:
bytes[j] ^= 0xe;
break;

default:
bytes[j] ^= 0x56;
break;
}
j++;
} while(false);
num = j >= bytes.length ? 0 : 1;
} while(true);
decodedStrings[i] = (new String(bytes)).intern();
}
}
}
