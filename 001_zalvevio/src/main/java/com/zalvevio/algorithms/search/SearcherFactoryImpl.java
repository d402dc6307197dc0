/*
 * Builds new searchers, returning a fresh, unconfigured instance on each call. Callers must hand
 * each one its sequence, alignment, list or cluster before searching. The only state instances
 * share is the static AbstractSearcher.guard.
 */
package com.zalvevio.algorithms.search;

import com.zalvevio.api.clc.algorithms.search.AlignmentSearcher;
import com.zalvevio.api.clc.algorithms.search.SearcherFactory;
import com.zalvevio.api.clc.algorithms.search.SequenceClusterSearcher;
import com.zalvevio.api.clc.algorithms.search.SequenceListSearcher;
import com.zalvevio.api.clc.algorithms.search.SequenceSearcher;

public class SearcherFactoryImpl extends SearcherFactory
{
    public static final int UNOBFUSCATED = 0;

    @Override
    public SequenceSearcher getSimpleSequenceSearcher()
    {
        // The same class AbstractSearcher uses internally as its per-sequence engine.
        return new SequenceSearcherImpl();
    }

    @Override
    public AlignmentSearcher getSimpleAlignmentSearcher()
    {
        return new AlignmentSearcherImpl();
    }

    @Override
    public SequenceListSearcher getSimpleSequenceListSearcher()
    {
        return new SequenceListSearcherImpl();
    }

    @Override
    public SequenceClusterSearcher getSimpleSequenceClusterSearcher()
    {
        return new SequenceClusterSearcherImpl();
    }
}
