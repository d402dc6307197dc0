/*
 * Supplies the workbench with a free algorithm factory backed by a plugin factory, which is
 * created on first request and then reused.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.free.algorithms.FreeAlgorithmFactory;
import com.zalvevio.api.free.workbench.AlgorithmFactory;
import com.zalvevio.plugins.algorithms.PluginAlgorithmFactory;

public class AlgorithmFactoryImpl extends AlgorithmFactory {
	public final static int UNOBFUSCATED = 0;
	private PluginAlgorithmFactory cachedFactory;

        @Override
	public FreeAlgorithmFactory getFreeAlgorithmFactory() {
		// The first call creates the instance, and every later call returns that same object.
		if (null == cachedFactory)
			cachedFactory = new PluginAlgorithmFactory();
		return cachedFactory;
	}
}
