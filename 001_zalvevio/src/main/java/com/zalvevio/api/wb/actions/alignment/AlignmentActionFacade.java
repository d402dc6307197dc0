/*
 * Supplies one shared alignment-action facade. Its concrete class is loaded by its fully qualified
 * name through reflection, so this code compiles without it. getInstance creates the object on the
 * first call and returns that same object afterwards.
 */
package com.zalvevio.api.wb.actions.alignment;

import com.zalvevio.api.base.algorithm.HistoryEntryEnricher;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceSource;

import java.util.List;

/**
 * Gives the alignment actions; the implementation lives in the workbench and is loaded by name.
 */
public abstract class AlignmentActionFacade {

	private static final String IMPLEMENTATION = "com.zalvevio.wb.actions.alignment.AlignmentActionFacadeImpl";

	private static AlignmentActionFacade instance;

	public static synchronized AlignmentActionFacade getInstance() {
		if (instance == null) {
			try {
				// This needs an accessible no-argument constructor. A missing class or
				// constructor, or a failing constructor, ends in an AssertionError.
				instance = (AlignmentActionFacade) Class.forName(IMPLEMENTATION).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		return instance;
	}

	public abstract AlgoAction getAlignmentAction();

	public abstract AlgoAction getAlignmentOfKnownInputAction(List<? extends SequenceSource> sequences, HistoryEntryEnricher enricher);
}
