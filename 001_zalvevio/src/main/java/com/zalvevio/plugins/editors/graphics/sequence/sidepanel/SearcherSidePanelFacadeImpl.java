/*
 * Supplies the search side-panel view. getSearchView wraps the given search model and alphabet in
 * a new SearchSidePanel on each call, and the facade itself holds no state.
 */
package com.zalvevio.plugins.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SearchModel;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SearcherSidePanelFacade;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

public class SearcherSidePanelFacadeImpl extends SearcherSidePanelFacade
{
        public static final int UNOBFUSCATED = 0;
	public SearcherSidePanelFacadeImpl()
	{	}

	public SidePanelView getSearchView(SearchModel model, Alphabet a)
	{ return new SearchSidePanel(model, a); }
}
