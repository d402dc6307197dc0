/*
 * Base for alglets whose input and output channels are fixed at construction and found by exact
 * type and class key. calculate gives Nothing to each input that lacks a provider, then passes
 * control to the subclass's calculateInner. Helpers let subclasses look up channels by
 * ChannelDescription, test whether an output has handlers, and manage child activities.
 */
package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.process.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Base implementation of an {@link Alglet} with a fixed set of input and output channels. */
public abstract class AbstractAlglet implements Alglet{
	protected AbstractAlglet(List<? extends InputChannel<?>> inputChannels, List<? extends OutputChannel<?>> outputChannels){
		// Copying into a new list before wrapping means later changes to the caller's list do not
		// reach this alglet, and callers of the getters cannot modify it.
		this.inputChannels = Collections.unmodifiableList(new ArrayList<InputChannel<?>>(inputChannels));
		this.outputChannels = Collections.unmodifiableList(new ArrayList<OutputChannel<?>>(outputChannels));
	}

	private final List<InputChannel<?>> inputChannels;
	private final List<OutputChannel<?>> outputChannels;

	/** {@inheritDoc} */
	@Override
	public final List<InputChannel<?>> getInputChannels(){
		return inputChannels;
	}

	/** {@inheritDoc} */
	@Override
	public final List<OutputChannel<?>> getOutputChannels(){
		return outputChannels;
	}
	
	/** {@inheritDoc} */
	@Override
	@SuppressWarnings("unchecked")
	public final <T> InputChannel<T> getInputChannel(Class<T> clazz, String classKey){
		for(InputChannel<?> channel:inputChannels){
			// The type must be the identical Class object, so a channel of a subtype or supertype
			// does not match. With duplicate entries the first in list order wins, and no match
			// ends in IllegalArgumentException.
			if(channel.getType()==clazz && channel.getClassKey().equals(classKey))
				return (InputChannel<T>) channel;
		}
		throw new IllegalArgumentException(msgs[1]+clazz+msgs[0]+classKey);
	}

	/** {@inheritDoc} */
	@Override
	@SuppressWarnings("unchecked")
	public final <T> OutputChannel<T> getOutputChannel(Class<T> clazz, String classKey){
		for(OutputChannel<?> channel:outputChannels){
			if(channel.getType()==clazz && channel.getClassKey().equals(classKey))
				return (OutputChannel<T>) channel;
		}
		throw new IllegalArgumentException(msgs[2]+clazz+msgs[0]+classKey);
	}

	/** {@inheritDoc} */
	@Override
	public final void calculate(AlgoParameters parameters, TemporaryObjectManager tom, ActivityProvider activityProvider) throws AlgoException, InterruptedException {
		//Inputs without a provider receive nothing:
		for(InputChannel<?> channel:inputChannels){
			try{
				// Filling these first lets calculateInner rely on every input being set, as
				// Alglet.calculate requires.
				if(!channel.hasProvider())
					InputChannels.putNothing(channel);
			}catch(ChannelException e){
				throw e;
			}
		}

		//Call inner algorithm:
		try{
			calculateInner(parameters, tom, activityProvider);
		}catch(ChannelException e){
			e.rethrow();
		}
	}

	/** Performs the actual calculation once all unprovided inputs have been filled. */
	protected abstract void calculateInner(AlgoParameters parameters, TemporaryObjectManager tom, ActivityProvider activityProvider) throws AlgoException, InterruptedException;

	//Convenience
	/**
	 * Helper method - convenience.
	 */
	protected final <T> OutputChannel<T> getOutputChannel(ChannelDescription<T> cd){
		return getOutputChannel(cd.type, cd.classKey);
	}
	/**
	 * Helper method - convenience.
	 */
	protected final <T> InputChannel<T> getInputChannel(ChannelDescription<T> cd){
		return getInputChannel(cd.type, cd.classKey);
	}
	/**
	 * Helper method - convenience.
	 */
	protected final boolean isOutputWanted(ChannelDescription<?> channelDescription){
		// Throws IllegalArgumentException, like the lookups, when no such channel exists, rather
		// than returning false.
		OutputChannel<?> oc=getOutputChannel(channelDescription.type, channelDescription.classKey);
		return oc.hasHandlers();
	}
	/**
	 * Helper method - convenience.
	 * @throws InterruptedException
	 */
	protected final Activity startActivity(String activityDescription, Activity parent, double numberOfSteps) throws InterruptedException {
		// Checking first lets a stop request end the call before any child activity is created.
		parent.checkStop();
		Activity a=parent.getChildActivity(numberOfSteps);
		a.setCurrentActivity(activityDescription);
		return a;
	}
	/**
	 * Helper method - convenience.
	 * @throws InterruptedException
	 */
	protected final void setProgress(Activity data, int current, int max) throws InterruptedException {
		data.checkStop();
		// For example, current 3 and max 12 report 0.25. A max of 0 gives NaN or infinity, not an
		// exception, because the division is in double.
		data.setProgress((double)current/max);
	}
	/**
	 * Helper method - convenience.
	 */
	protected final void endActivity(Activity activity) {
		activity.setProgress(1.0);
	}
	
	/** Decoded messages for this class. */
	private static final String[] msgs;
	static{
		// Index 1 starts input-lookup errors, index 2 starts output-lookup errors, and index 0
		// separates the class from the key.
		String[] m = new String[3];
		m[0]=decode("");
		m[1]=decode("");
		m[2]=decode("");
		msgs=m;
	}

	/** XORs each character with a repeating five-value key. */
	private static String decode(String s){
		char[] ca=s.toCharArray();
		for(int k=0;k<ca.length;k++)
			ca[k]=(char)(ca[k]^((k%5)==4?20:(k%5)==3?84:(k%5)==2?31:(k%5)==1?89:25));
		return new String(ca).intern();
	}
}
