/*
 * Runnable that re-enables the panel held by a SearchFinishedListener, along with every JComponent
 * nested inside it.
 */
package com.zalvevio.search.api;

class EnableEditorTask implements Runnable {

		final SearchFinishedListener sfl;

		EnableEditorTask(SearchFinishedListener aSfl) {
			sfl = aSfl;
		}

		@Override
		public void run() {
			sfl.panel.setEnabledRecursive(sfl.panel, true);
		}
}
