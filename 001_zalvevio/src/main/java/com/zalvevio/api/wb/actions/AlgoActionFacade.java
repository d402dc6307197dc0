package com.zalvevio.api.wb.actions;

import com.zalvevio.api.base.algorithm.HistoryEntryEnricher;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceSource;

import java.util.List;

/**
 * Gives the workbench's algorithm actions to code that cannot name their classes.
 * The constants are the class keys under which the actions are registered with the action manager.
 */
public abstract class AlgoActionFacade {

	/**
	 * Each value must equal the class key the action is registered under. Renaming only one side
	 * breaks the lookup.
	 */
	public static final String ALIGNMENT = "AlignmentAction";

	public static final String ALIGNMENT_OF_KNOWN_INPUT = "AlignmentOfKnownInputAction";

	public static final String OPEN_READING_FRAMES_KEY = "OpenReadingFramesAction";

	public static final String TRANSLATE_TO_PROTEIN_KEY = "TranslateToProteinAction";

	public abstract AlgoAction getAlignmentAction();

	public abstract AlgoAction getAlignmentOfKnownInputAction(List<? extends SequenceSource> objects, HistoryEntryEnricher enricher);

	public abstract AlgoAction getOpenReadingFramesAction();

	public abstract AlgoAction getTranslateToProteinAction();
}
