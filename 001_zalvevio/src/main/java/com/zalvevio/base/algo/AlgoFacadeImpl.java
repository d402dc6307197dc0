/*
 * Supplies the three algorithms behind AlgoFacade. Each call builds a new instance bound to the
 * given ApplicationContext, so this facade hands out no shared algorithm object and keeps no state
 * between calls.
 */
package com.zalvevio.base.algo;

import com.zalvevio.api.base.algo.AlgoFacade;
import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.base.algo.alignment.AlignmentAlgo;

public class AlgoFacadeImpl extends AlgoFacade {
	public static int UNOBFUSCATED;

	@Override
	public Algo getAlignmentAlgo(ApplicationContext context) {    
		// Each getter exposes its concrete algorithm only through the Algo type.
		Algo algo = new AlignmentAlgo(context);    
		return algo;
	}

	@Override
	public Algo getOpenReadingFramesAlgo(ApplicationContext context) {    
		Algo algo = new OpenReadingFramesAlgo(context);    
		return algo;
	}

	@Override
	public Algo getTranslateToProteinAlgo(ApplicationContext context) {    
		Algo algo = new TranslateToProteinAlgo(context);    
		return algo;
	}
}
