/*
 * Adapts an Editor to the SidePanelContext interface by routing every request through the
 * WorkbenchManager taken from that editor at construction. The frame, help broker and side panel
 * window come straight from the manager. The dock state is read from and written to the preference
 * plugin registered under SidePanelDockPreference.ID, and changes are announced through the
 * preference manager. Named settings live in a State that the editor manager looks up by the
 * editor's class key.
 */
package com.zalvevio.api.free.editors.framework.sidepanel;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.preferences.DetachableTitlePanelDockPreference;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.help.HelpBroker;
import javax.swing.JFrame;

public final class WorkbenchSidePanelContext implements SidePanelContext {

	/**
	 * Assigned only in the static block at the end of the class.
	 */
	public static final String SIDEPANEL_DOCK;
	private final WorkbenchManager manager;

	private final Editor editor;

	public WorkbenchSidePanelContext(Editor editor){
		this.editor = editor;
		// The manager is fetched once here, so later calls keep using it even if the editor's
		// manager changes.
		this.manager = editor.getManager();

	}

	/*
	 * (non-Javadoc)
	 * @see com.zalvevio.api.free.editors.framework.sidepanel.SidePanelContext#getSidePanelWindow()
	 */
	@Override
	public SidePanelWindow getSidePanelWindow() {
		return this.manager.getEditorManager().getSidePanelWindow();
	}

	@Override
	public boolean getSidePanelDockedPreference() {
		// The cast throws ClassCastException if the plugin under this ID is not a
		// DetachableTitlePanelDockPreference.
		return ((DetachableTitlePanelDockPreference)this.manager.getPreferenceManager().getPluginById(SidePanelDockPreference.ID)).isDocked();
	}

	@Override
	public void setSidePanelDockedPreference(boolean dock) {
		DetachableTitlePanelDockPreference prefs = ((DetachableTitlePanelDockPreference)this.manager.getPreferenceManager().getPluginById(SidePanelDockPreference.ID));
		// When SidePanelModel.skipChecks is set, the stored value is neither compared nor changed,
		// but subscribers are still notified.
		if(!SidePanelModel.skipChecks){
			// Nothing to store or announce when the preference is unchanged
			if(dock == prefs.isDocked()){
				return;
			}
			prefs.setDocked(dock);
		}
		// The notification names only the dock preference ID, so subscribers can tell which
		// preference changed.
		this.manager.getPreferenceManager().notifyAllSubscribers(CreateList.of(SidePanelDockPreference.ID));
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalvevio.api.free.editors.framework.sidepanel.SidePanelContext#getFrame()
	 */
	@Override
	public JFrame getFrame() {
		return this.manager.getMainFrame();
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalvevio.api.free.editors.framework.sidepanel.SidePanelContext#getHelpBroker()
	 */
	@Override
	public HelpBroker getHelpBroker() {
		return this.manager.getHelpBroker();
	}

	@Override
	public State getAllSettings() {
		// Settings are keyed by the editor's class key rather than by the editor instance.
		State allStorage = this.manager.getEditorManager().getSettingsMapForEditorType(this.editor.getClassKey());
		return allStorage;
	}

	@Override
	public void removeSettings(String name) {
		State allStorage = this.manager.getEditorManager().getSettingsMapForEditorType(this.editor.getClassKey());
		// Removal goes through the map view of the State, while updateSettings uses put on the
		// State itself.
		allStorage.asMap().remove(name);
	}

	@Override
	public void updateSettings(String name, State settings) {
		State allStorage = this.manager.getEditorManager().getSettingsMapForEditorType(this.editor.getClassKey());
		allStorage.put(name, settings);
	}

	@Override
	public String getDefaultSettingsName() {
		return this.manager.getEditorManager().getDefaultSettingForEditor(this.editor.getClassKey());
	}

	@Override
	public void clearDefaultSettingsName() {
		this.manager.getEditorManager().removeSettingsForEditor(this.editor.getClassKey());
	}

	@Override
	public void setDefaultSettingsName(String name) {
		this.manager.getEditorManager().setDefaultSettingForEditor(this.editor.getClassKey(), name);
	}

	@Override
	public WorkbenchManager getManager() {
	    return this.manager;
    }

	static {
		// Builds the constant by XORing each character with one of five keys chosen by index mod
		// 5, so indices 0 and 5 both use 31, then interns the result.
		char[] value = "".toCharArray();
		for(int i = 0; i < value.length; i++){
			switch(i % 5){
			case 0:
				value[i] = (char)(value[i] ^ 31);
				break;
			case 1:
				value[i] = (char)(value[i] ^ 38);
				break;
			case 2:
				value[i] = (char)(value[i] ^ 120);
				break;
			case 3:
				value[i] = (char)(value[i] ^ 73);
				break;
			default:
				value[i] = (char)(value[i] ^ 37);
				break;
			}
		}
		SIDEPANEL_DOCK = new String(value).intern();
	}

}
