/*
 * Supplies algorithm actions to callers that go through AlgoActionFacade. Alignment actions are
 * delegated to the AlignmentActionFacade singleton. Open-reading-frames and translate actions are
 * looked up by key in the workbench action manager when one existed at construction. Without it, a
 * new OpenReadingFramesAction instance is returned.
 */
package com.zalvevio.wb.actions;

import com.zalvevio.api.base.algorithm.HistoryEntryEnricher;
import com.zalvevio.api.free.actions.framework.ActionManager;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceSource;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.wb.actions.AlgoActionFacade;
import com.zalvevio.api.wb.actions.alignment.AlignmentActionFacade;
import com.zalvevio.wb.actions.orf.OpenReadingFramesAction;

import java.util.List;

public class AlgoActionFacadeImpl extends AlgoActionFacade
{


	private final ActionManager am;
	public static int UNOBFUSCATED = 0;

	public AlgoActionFacadeImpl()
	{
		// The action manager is captured once here; a workbench created after this facade is
		// constructed is not seen by it.
		WorkbenchManager ws = WorkbenchManager.getSharedInstance();
		if (ws != null)
		{
			am = ws.getActionManager();
		}
		else
		{
			am = null;
		}
	}

	public AlgoAction getAlignmentAction()
	{
		return AlignmentActionFacade.getInstance().getAlignmentAction();
	}

	public AlgoAction getAlignmentOfKnownInputAction(final List<? extends SequenceSource> objects, final HistoryEntryEnricher enricher)
	{
		return AlignmentActionFacade.getInstance().getAlignmentOfKnownInputAction(objects, enricher);
	}

	public AlgoAction getOpenReadingFramesAction()
	{
		if (am == null)
		{
			return new OpenReadingFramesAction();
		}
		// The registered action is cast to AlgoAction, so an action registered under this key that
		// is not an AlgoAction raises ClassCastException.
		return (AlgoAction) am.getAction(OPEN_READING_FRAMES_KEY);
	}

	public AlgoAction getTranslateToProteinAction()
	{
		if (am == null)
		{
			return new OpenReadingFramesAction();
		}
		return (AlgoAction) am.getAction(TRANSLATE_TO_PROTEIN_KEY);
	}

}
