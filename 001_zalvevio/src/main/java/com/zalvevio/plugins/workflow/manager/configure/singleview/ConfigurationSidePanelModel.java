/*
 * Side panel model identified by its own title, with its initial expanded state taken from the
 * constructor flag.
 */
package com.zalvevio.plugins.workflow.manager.configure.singleview;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

public final class ConfigurationSidePanelModel extends SidePanelModel {

	protected void loadModel(State state) {
	}

	protected State saveModel() {
		return null;
	}

	public String getId() {
		// The title also serves as the panel's id, so two panels with the same title share an id.
		return getTitle();
	}

    public ConfigurationSidePanelModel(String title, boolean enabled) {
    	super(title);
        setExpanded(enabled);
    }

}
