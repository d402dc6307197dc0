/*
 * Supplies one shared AlignmentAlgoFacade, picked once at class initialisation, for building
 * alignment Algo objects, aligning SequenceSource lists directly and checking alignment input
 * objects. The static block rebuilds an array of strings, position by position with a key chosen
 * by index modulo five. It then loads the class named by the first entry reflectively. If loading
 * fails with one of the three checked reflection exceptions, a default AlignmentAlgoFacadeImpl is
 * returned.
 */
package com.zalvevio.api.base.algo.alignment;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.HistoryEntryEnricher;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

import com.zalvevio.base.algo.alignment.AlignmentAlgoFacadeImpl;

import java.util.List;

public abstract class AlignmentAlgoFacade {

	private static final String[] names;
	private static final AlignmentAlgoFacade instance;

	static {
		// The implementation class name and the error message are stored XOR-encoded with a rolling five-value key
		String[] encoded = {"", ""};
		// Decoded results go into a separate array, so names is assigned only once every entry is
		// rebuilt.
		String[] s = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				// The key repeats every five characters; for example, characters at indexes 0, 5
				// and 10 share the first key.
				switch (i % 5) {
				case 0:
					key = 126;
					break;
				case 1:
					key = 106;
					break;
				case 2:
					key = 35;
					break;
				case 3:
					key = 121;
					break;
				default:
					key = 108;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			s[n] = new String(chars).intern();
		}
		names = s;
		// instance has to be created after names is set, since createInstance reads names[0].
		instance = createInstance();
	}

	private static AlignmentAlgoFacade createInstance() {
		try {
            // Only the three caught checked exceptions lead to the fallback; a failed cast or a
            // runtime exception from the constructor escapes the static block as an initialisation
            // error.
            return (AlignmentAlgoFacade) Class.forName(names[0]).newInstance();
        }
        catch (InstantiationException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when one of the catch blocks above has run, after its stack trace is
        // printed.
        return new AlignmentAlgoFacadeImpl();
	}
	
	public static final AlignmentAlgoFacade getInstance() {
		return instance;
    }
	
	public abstract Algo createAlignmentAlgo(ApplicationContext context);
	
	public abstract Algo createAlignmentAlgo(ApplicationContext context, HistoryEntryEnricher historyEntryEnricher);
	
	/**
	 * Varargs form that takes only sequences, with no parameters or activity.
	 */
	public abstract Alignment align(SequenceSource... sequenceList) throws AlgoException, InterruptedException;
	
	/**
	 * This form also takes explicit alignment parameters and an Activity, and like the varargs
	 * form it may throw InterruptedException.
	 */
	public abstract Alignment align(List<SequenceSource> sequenceList, AlignmentParameters alignmentParameters, Activity activity) throws AlgoException, InterruptedException;
	
	public abstract boolean validateCompleteInput(ClcObject[] inputObjects);
	
	public abstract String validateAddingInput(ClcObject[] inputObjects, ClcObject sequence);
	
	public abstract boolean containsFixpoints(ClcObject[] inputObjects);
	
}
