package com.zalvevio.api.base.io;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

/**
	 Provides a default implementation of the SequenceConsumer interface.
 */
public abstract class AbstractSequenceConsumer implements SequenceConsumer {

	/**
		 The alphabet this SequenceConsumer is using.
	 */
    private Alphabet alphabet;
    /**
     * The number of sequences consumed so far.
     */
    private int count;
    /**
     * Whether the SequenceConsumer is currently consuming a new sequence or not.
     */
    private boolean consumingSequence = false;
    /**
     * The builder collecting the new sequence.
     */
    private SequenceBuilder builder = 
    		FactoryManager.getInstance().getSequenceFactory().createBuilder();
	/**
	 * Whether the consumer is considered completely finished or not.
	 */
	private boolean finished = false;
	
	/**
	 * Consumes the supplied sequence.
	 * 
	 * @param sequence the sequence to consume
	 */
	protected abstract void consumeInner(BasicSequence sequence);
	
	/**
	 * Consumes the sequence in the supplied builder. Note that typically only the builder is
	 * consumed and not finished.
	 * 
	 * @param builder the builder containing the new sequence
	 */
	protected abstract void consumeInner(SequenceBuilder builder);
	
	/**
		 Returns the currently used alphabet or null if none has been set.

		 @return the current alphabet
	 */
    protected final Alphabet getAlphabet() {
        return alphabet;
    }

    /**
     * Finishes the current sequence if there is one and all internal resources are deallocated.
     * 
	 * @return the number of sequences consumed
	 */
	protected final int finish() {
        // A sequence that was started but never handed over whole is flushed through the builder
        // here, so it is counted just like a completed one.
        if (consumingSequence) {
            consumeInner(builder);
            count++;
        }
        // The builder is dropped, so any later builder call would fail; the finished flag makes
        // the guarded methods throw IllegalStateException before they reach it.
        this.builder = null;
        consumingSequence = false;
        finished = true;
		return count;
	}

	public int consumedSequenceCount() {
    	return count;
    }

    public final boolean isConsumingSequence() {
        return consumingSequence;
    }

	public final void consume(BasicSequence sequence) {
		if (finished) {
			throw new IllegalStateException();
		}
        // A whole sequence arriving while one is being built first flushes the partial one, so
        // both are counted, in arrival order.
        if (consumingSequence) {
			consumeInner(builder);
            count++;
        }
        consumeInner(sequence);
        count++;
        // A whole sequence is consumed at once, so afterwards no builder sequence is open and the
        // per-sequence consume methods throw until startConsumingSequence is called.
        consumingSequence = false;
    }

	public final void setAlphabet(Alphabet alphabet) {
    	// The alphabet may only change between sequences, never while one is being built.
    	if (finished || consumingSequence) {
			throw new IllegalStateException();
		}
    	this.alphabet = alphabet;
    	builder.setAlphabet(alphabet);
    }

	public final void startConsumingSequence() {
		if (finished) {
			throw new IllegalStateException();
		}
        // Starting a new sequence implicitly completes the previous one; the same builder instance
        // is reused for the next sequence.
        if (consumingSequence) {
			consumeInner(builder);
            count++;
        }
        consumingSequence = true;
    }

	public final void startConsumingSequence(Alphabet alphabet) {
        // The finished check happens in startConsumingSequence, so a finished consumer throws
        // before the alphabet is touched; unlike setAlphabet this is allowed while consuming.
        startConsumingSequence();
        this.alphabet = alphabet;
        builder.setAlphabet(alphabet);
    }

	public final void consumeName(String name) {
    	if (finished || !consumingSequence) {
			throw new IllegalStateException();
		}
    	builder.setName(name);
    }

	public final void consumeDescription(String description) {
    	if (finished || !consumingSequence) {
			throw new IllegalStateException();
		}
    	builder.setDescription(description);
    }

	public final void consumeSymbols(byte[] data, int offset, int length) {
    	if (finished || !consumingSequence) {
			throw new IllegalStateException();
		}
		builder.addSequenceData(data,offset,length);
    }

	public final int consumeSymbols(String symbols) {
    	if (finished || !consumingSequence) {
			throw new IllegalStateException();
		}
		return builder.addSequenceData(symbols);
	}

	public final void consumeFeature(Feature feature) {
    	if (finished || !consumingSequence) {
			throw new IllegalStateException();
		}
    	builder.addFeature(feature);
    }

	/* (non-Javadoc)
	 * @see com.zalvevio.api.base.io.SequenceConsumer#consumeAnnotation(java.lang.Object, java.lang.Object)
	 */
	public final void consumeAnnotation(Object key, Object value) {
    	if (finished || !consumingSequence) {
			throw new IllegalStateException();
		}
		builder.addAnnotation(key, value);		
	}

	/* (non-Javadoc)
	 * @see com.zalvevio.api.base.io.SequenceConsumer#consumeLinearity(boolean)
	 */
	public void consumeLinearity(boolean isLinear) {
    	if (finished || !consumingSequence) {
			throw new IllegalStateException();
		}
		builder.setLinearity(isLinear);		
	}
    
}
