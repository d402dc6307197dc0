/*
 * Callbacks that start assembly searches: inconsistency search either way, and search for low
 * coverage.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel;

public interface AssemblySearchListener
{
	public void inconsistencySearchForward();
	public void inconsistencySearchBackward();
	public void lowCoverageSearch(int maxCoverage, Runnable cancelable);
}
