/*
 * Decides whether an object may be added to a BLAST input selection. Accepted types are sequences,
 * sequence lists and clusters. The candidate must match the first selected object in protein-ness.
 * Empty sequences and clusters lacking a main sequence are refused. Inputs over the residue limit
 * are accepted with a warning.
 */
package com.zalvevio.api.clc.algorithms.blast;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.gui.components.MultiSelectClassRestrictor;
import com.zalvevio.api.free.gui.components.TypeRestrictor;

import java.util.Iterator;

public class BlastDefaultMultiSelectClassRestrictor extends MultiSelectClassRestrictor
{
	private final int upperLimit;
	/**
	 * Index 0 is the restrictor's own text, 1 the size warning, 2 the missing-main-sequence
	 * refusal and 3 the empty-sequence refusal.
	 */
	private static final String[] messages = {
		unmask(""), 
		unmask(""), 
		unmask(""), 
		unmask("")
	};
	private final AlgoAction.WarningReceptor addingWarningReceptor;
	/**
	 * Residue count above which a warning is shown, without refusing the object.
	 */
	private static final int DEFAULT_UPPER_LIMIT = 5000000;

	
	public BlastDefaultMultiSelectClassRestrictor(AlgoAction.WarningReceptor warningReceptor)
	{
		this(warningReceptor, DEFAULT_UPPER_LIMIT);
	}
	
	public BlastDefaultMultiSelectClassRestrictor(AlgoAction.WarningReceptor warningReceptor, int upperLimit)
	{
		super(new Class[]{Sequence.class, SequenceList.class, SequenceCluster.class}, messages[0], TypeRestrictor.TEMP_RESTRICTORICON);
		this.addingWarningReceptor = warningReceptor;
		this.upperLimit = upperLimit;
	}

	public boolean canAddObject(ClcObject[] parents, ClcObject candidate)
	{
		// The candidate must be of the same kind (protein or not) as the first selected object
		if (parents!=null && parents.length>0)
		{
			if(isProtein(parents[0]) && !isProtein(candidate))
					return false;
			if(!isProtein(parents[0]) && isProtein(candidate))
					return false;
		}

		
		String message=null;
		
		if(candidate instanceof Sequence)
		{
			// A zero-length sequence is refused outright and the warning is shown at once.
			if (((Sequence)candidate).getLength()==0)
			{
				addingWarningReceptor.showAddingWarning(messages[3]);
				return false;
			}
			if(((Sequence)candidate).getLength() > upperLimit)
			{
				message = messages[1];
			}
		}
		else if((candidate instanceof BasicSequenceAccessible))
		{
			// Sums residue counts over all contained sequences and stops once the limit is passed.
			// With the default limit, lengths of 3,000,000 then 2,500,000 reach 5,500,000 after
			// the second and break.
			int size=0;
			for (Iterator iterator = ((BasicSequenceAccessible)candidate).getBasicSequenceAccessor().getBasicSequenceIterator(
				SequenceType.ALL); iterator.hasNext();)
			{
				BasicSequence basicSequence = (BasicSequence) iterator.next();
				size += basicSequence.getLength();
				if(size > upperLimit)
				{
					message = messages[1];
					break;
				}
			}
		}
		// Checked separately from the chain above, so a cluster that passed the size checks can
		// still be refused here.
		if  (candidate instanceof SequenceCluster)
		{
			if(((SequenceCluster)candidate).getMainSequence()==null)
			{
				addingWarningReceptor.showAddingWarning(messages[2]);
				return false;
			}
		}
		// The size warning is shown only if the superclass's type check also accepts the
		// candidate.
		final boolean canAddObject = super.canAddObject(parents, candidate);
		if(canAddObject && message!=null)
			addingWarningReceptor.showAddingWarning(message);
		return canAddObject;
	}

	/**
	 * For a cluster, protein-ness is taken from its main sequence.
	 */
	private static boolean isProtein(final ClcObject clcObject)
	{
		if(clcObject instanceof SequenceCluster)
		{
			SequenceCluster cluster = (SequenceCluster) clcObject;
			return SequenceTools.isProtein(cluster.getMainSequence());
		}
		else
			return SequenceTools.isProtein(clcObject);
	}

	/** Reverses the XOR masking of a stored string literal. */
	private static String unmask(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0: mask = 82; break;
				case 1: mask = 88; break;
				case 2: mask = 1; break;
				case 3: mask = 32; break;
				default: mask = 85; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
