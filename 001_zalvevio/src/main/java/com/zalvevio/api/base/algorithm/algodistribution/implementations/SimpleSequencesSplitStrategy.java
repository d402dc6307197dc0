/*
 * Splits nucleotide sequence input into a fixed number of contiguous shares, one per split index.
 * getSplitParameterList makes one parameter set per index. applyInputDistributionStrategy then
 * reads those settings, counts every sequence across the provider, and copies only that index's
 * share into one new sequence list. The input is walked twice, once to count and once to copy, so
 * both passes must see the same objects in the same order.
 */
package com.zalvevio.api.base.algorithm.algodistribution.implementations;

import com.zalvevio.api.base.algorithm.KnownEndIteratorProvider;
import com.zalvevio.api.base.algorithm.algodistribution.SplitJoinStrategy;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.interpreters.SimpleSequencesSplitParameters;
import com.zalvevio.api.base.algorithm.parameter.interpreters.SplitJoinParameters;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.NucleotideSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceClusterSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SimpleSequencesSplitStrategy implements SplitJoinStrategy
{
	//Each split gets its share of the input sequences, collected into a single sequence list.

	private static final String joinCommandId = "";

	@Override
	public String getJoinCommandID() {
		return joinCommandId;
	}

	@Override
	public AlgoParameters getJoinParameters() {
		return new AlgoParameters();
	}

	@Override
	public List<AlgoParameters> getSplitParameterList(AlgoParameters parameters) {
		// When splitting is off this returns null rather than an empty list.
		SimpleSequencesSplitParameters p = new SimpleSequencesSplitParameters(parameters);
		if(p.doSplit()) {
			List<AlgoParameters> list = new ArrayList<AlgoParameters>();
			int count = p.getSplitCount();
			for(int i = 0; i < count;i++) {
				// Each split starts from a fresh default parameter set, so settings in the input
				// other than the split count are not carried over; a count of 3 yields indices 0,
				// 1 and 2.
				SimpleSequencesSplitParameters res = new SimpleSequencesSplitParameters(new AlgoParameters());
				res.setToDefault();
				res.setSplitCount(count);
				res.setSplitIndex(i);
				res.setDoSplit(true);
				list.add(res.getAlgoParameters());
			}
			return list;
		}
		
		return null;
	}

	@Override
	public KnownEndIteratorProvider<? extends ClcObject> applyInputDistributionStrategy(final KnownEndIteratorProvider<? extends ClcObject> provider, AlgoParameters parameters)
	{
		final SimpleSequencesSplitParameters param = new SimpleSequencesSplitParameters(parameters);
		int total = sequenceCounter(provider);
		// The share is built here, before the provider is returned, so all copying happens at call
		// time rather than during iteration.
		final NucleotideSequenceList result = createSequenceList(provider, param, total);
		
		return new KnownEndIteratorProvider<NucleotideSequenceList>(1)
		{
			@Override
			protected Iterator<NucleotideSequenceList> getNewIterator()
			{
				// Each iterator made here hands out the one prebuilt list; after the first next,
				// hasNext is false.
				return new Iterator<NucleotideSequenceList>()
				{
					private boolean finished = false;

					@Override
					public boolean hasNext()
					{
						return !finished;
					}

					@Override
					public NucleotideSequenceList next()
					{
						finished = true;
						return result;
					}

					@Override
					public void remove()
					{
					}
				};
			}
		};
	}
	
	/**
	 * Counts a sequence list by its size and a single nucleotide sequence as one; other objects
	 * add nothing, and a null iterator gives zero.
	 */
	private int sequenceCounter(KnownEndIteratorProvider<? extends ClcObject> msaIt) {
		int total = 0;
    	Iterator<? extends ClcObject> realIt = msaIt.iterator();
        if (realIt != null) {           
            while(realIt.hasNext()) {
            	ClcObject o = realIt.next();
                boolean seqList = o instanceof NucleotideSequenceList;
                if (seqList) {
                    NucleotideSequenceList s = (NucleotideSequenceList)o;
                    total += s.size();
                } else {
                	boolean seq = o instanceof NucleotideSequence;
                	if(seq) {
                		total++;
                	}
                }
            }
        }
        return total;		
	}
	
	private NucleotideSequenceList createSequenceList (KnownEndIteratorProvider<? extends ClcObject> msaIt, SimpleSequencesSplitParameters param, int total) {
		int addCount = 0;
		int curCount = 0;
		int addedCount = 0;
		
		int count = param.getSplitCount();
		int index = param.getSplitIndex();
		// The last split takes everything from its start to the end. With 10 sequences and 3
		// splits, the starts are 0, 3 and 6, so splits 0 and 1 take 3 each and split 2 takes 4.
		if((index+1) == count) {
			int startIndex = (total*index)/count;
			addCount = total - startIndex;
		} else {
			// up to where the next split starts
			addCount = (total*(index+1))/count - (total*index)/count;
		}
		// The start rounds down, so consecutive splits meet exactly, with no gap or overlap.
		int startIndex = (total*index)/count;
		SequenceListBuilder slb = FactoryManager.getInstance().getSequenceListFactory().createBuilder();

    	Iterator<? extends ClcObject> realIt = msaIt.iterator();
        if (realIt != null) {           
            while(realIt.hasNext()) {
            	ClcObject o = (ClcObject)realIt.next();
                boolean seqList = o instanceof NucleotideSequenceList;
                if (seqList) {
                    NucleotideSequenceList s = (NucleotideSequenceList)o;
                    for (Iterator<BasicSequence> iter = s.asIoListofBasicSequences().iterator(); iter.hasNext();) {
                    	BasicSequence bs = iter.next();
                    	// curCount advances for every sequence, taken or not, so it stays aligned
                    	// with the positions counted by sequenceCounter; once addCount items are
                    	// taken, the rest are skipped.
                    	if(curCount >= startIndex && addCount > addedCount) {
                    		slb.addSequence(FactoryManager.getInstance().getSequenceFactory().createSequence(bs));
                    		addedCount++;
                    	}
                    	curCount++;
                    }
                } else {
                	boolean seq = o instanceof NucleotideSequence;
                	if(seq) {
                    	if(curCount >= startIndex && addCount > addedCount) {
                    		// Lone sequences are copied with createBasicSequence, while list
                    		// members above use createSequence.
                    		slb.addSequence(FactoryManager.getInstance().getSequenceFactory().createBasicSequence((BasicSequence)o));
                    		addedCount++;
                    	}
                    	curCount++;
                	}
                }
            }
        }		
				
		return (NucleotideSequenceList)slb.finish();
	}

	@Override
	public SplitJoinParameters createNewDefaultParametersInterpreter()
	{
		SimpleSequencesSplitParameters p = new SimpleSequencesSplitParameters(new AlgoParameters());
		p.setToDefault();
		return p;
	}

	@Override
	public SplitJoinParameters createNewParameterInterpreter(
			AlgoParameters params)
	{
		return new SimpleSequencesSplitParameters(params);
	}

	@Override
	public List<Class<?>> getJoinTypes()
	{
		// A new list with a single entry is built on each call.
		List<Class<?>> classes = new ArrayList<Class<?>>();
		classes.add(AssemblySequenceClusterSource.class);
		return classes;
	}


}
