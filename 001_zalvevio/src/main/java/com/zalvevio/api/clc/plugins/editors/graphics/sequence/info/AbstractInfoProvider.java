package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Abstract class for the info providers. Baseclass for initialization that are common
 * to multiple instances of the info providers. Handles event listeners for the info
 * providers.
 */
public abstract class AbstractInfoProvider implements InfoProvider {

    private final WorkbenchManager manager;
	private boolean suppressEvents = false;
	/**
	 * List of registered listeners to this component
	 */
	private List<InfoListener> listeners;
    protected ParameterPanel infoPanel = null;

    
    public AbstractInfoProvider(WorkbenchManager manager) {
		this.manager = manager;
		listeners = new CopyOnWriteArrayList<InfoListener>();
    }

    public WorkbenchManager getManager() {
    	return manager;
    }

	public String getToolTipText() {
		return null;
	}

	public Component getComponent() {
		return infoPanel;
	}
	
	/*
	 * ===================================================================
	 * Configuration of the info providers.
	 * ===================================================================
	 */
	
	/**
	 * This does nothing. The need for state saving lies on the more
	 * high-level info-providers
	 */
	public void loadModel(State st) {
	}

	/**
	 * Returns an empty state. The need for state saving lies on the more
	 * high-level info-providers
	 */
	public State saveModel() {
		return new State();
	}
	
	/**
	 * Resets the settings of the info provider to factory values. Called
	 * while events are suppressed.
	 */
	protected abstract void setToFactoryInternal();

	/*
	 * ===================================================================
	 * Implementation of the listener mechanism of the info providers.
	 * ===================================================================
	 */

	public final void addInfoListener(InfoListener list) {
		listeners.add(list);
	}

	public final void removeInfoListener(InfoListener list) {
		listeners.remove(list);
	}

	protected void fireColorChange() {
		int stateFlag = AbstractInfoProvider.stateFlag;
    	if(stateFlag == 0) {
    		if(suppressEvents) return;
    	}
		for(InfoListener list : listeners) {
			list.colorsChanged();
			if(stateFlag != 0) break;
		}
	}

	public void fireGraphChange() {
		int stateFlag = AbstractInfoProvider.stateFlag;
    	if(stateFlag == 0) {
    		if(suppressEvents) return;
    	}
		for(InfoListener list : listeners) {
			list.graphChanged(true);
			if(stateFlag != 0) break;
		}
	}
	
	public void fireGraphChangeNotInvolvingUserState() {
		int stateFlag = AbstractInfoProvider.stateFlag;
		if(stateFlag == 0) {
			if(suppressEvents) return;
		}
		for(InfoListener list : listeners) {
			list.graphChanged(false);
			if(stateFlag != 0) break;
		}
	}
	
	protected void fireChangeStarting() {
		int stateFlag = AbstractInfoProvider.stateFlag;
		if(stateFlag == 0) {
			if(suppressEvents) return;
		}
		for(InfoListener list : listeners) {
			list.changeStarting();
			if(stateFlag != 0) break;
		}
	}
	
	protected void fireChangeEnding() {
		int stateFlag = AbstractInfoProvider.stateFlag;
		if(stateFlag == 0) {
			if(suppressEvents) return;
		}
		for(InfoListener list : listeners) {
			list.changeEnding();
			if(stateFlag != 0) break;
		}
	}
	
	
	/*
	 * ===================================================================
	 * Utility stuff.
	 * ===================================================================
	 */
    
    public static int stateFlag;
	
	private static final String graphLabel;

	public String getGraphLabel() {
		return graphLabel;
	}

	static {
		String tmp = "";
		char[] chars = tmp.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			char c0 = chars[i];
			char c1 = 0;
			switch (i % 5) {
				case 0: c1 = 32; break;
				case 1: c1 = 115; break;
				case 2: c1 = 92; break;
				case 3: c1 = 47; break;
				case 4: c1 = 83; break;
			}
			chars[i] = (char) (c0 ^ c1);
		}
		tmp = new String(chars);
		graphLabel = tmp.intern();
	}

	public final void setToFactory() {
		suppressEvents = true;
		setToFactoryInternal();
		suppressEvents = false;
		fireGraphChange();
		fireColorChange();
	}

	/**
	 * Tells whether the graph panel is shown by default. Subclasses may
	 * override this; the standard is not to show it.
	 *  
	 * @return true if the graph panel should be shown by default
	 */
	public boolean showGraphByDefault() {
		return false;
	}
}
