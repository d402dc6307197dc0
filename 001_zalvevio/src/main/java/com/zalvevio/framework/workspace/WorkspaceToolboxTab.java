/*
 * Toolbox tab that supplies a title from a static string table, a fixed settings key and a
 * ToolBoxActionTree built for the workbench manager. createToolboxActionTree delegates to
 * newToolBoxActionTree, so a subclass that overrides newToolBoxActionTree changes the tree used.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.clc.framework.action.tree.AbstractActionToolboxTab;
import com.zalvevio.api.clc.framework.action.tree.ActionTree;
import com.zalvevio.api.clc.framework.action.tree.ToolBoxActionTree;
import com.zalvevio.api.free.workbench.WorkbenchManager;

public class WorkspaceToolboxTab extends AbstractActionToolboxTab {
	
	public WorkspaceToolboxTab(WorkbenchManager wm) {
		super(wm);
	}

	public String getTabTitle() {
		// The title is the first of the two table entries.
		return strings[0];
	}

	public String getTabSettingsKey() {		
		return "workspace_toolbox_tab";
	}
	
	public ToolBoxActionTree newToolBoxActionTree(WorkbenchManager wm) {

		return new ToolBoxActionTree(wm);
	}
	
	public ActionTree createToolboxActionTree(WorkbenchManager wm) {
		return newToolBoxActionTree(wm);
	}

	private static final String[] strings;

	static {
		// Fills a two-entry table. Each entry XORs a literal's characters with a five-value key
		// chosen by position modulo 5, then interns the result.
		String[] t = new String[2];
		int _t = 0;
		int _tc = -1;

		String s = "";
		char[] _tca;
		for (_tca = s.toCharArray(); _tca.length > _t;) {
			char c = _tca[_t];
			switch (_t % 5) {
			case 0 : 
				_tc = 24;
				break;
			case 1 : 
				_tc = 109;
				break;
			case 2 : 
				_tc = 123;
				break;
			case 3 : 
				_tc = 123;
				break;
			default :
				_tc = 112;
			}
			c ^= _tc;
			_tca[_t++] = c;
		}

		String target = new String(_tca).intern();
		// Because step is -1, the outer switch takes default, which shares its body with case 0.
		// The inner switch likewise reaches t[1] with step 0.
		int step = -1;
		switch (step) {
		case 0 :
		default :
			t[0] = target;
			s = "";
			_t = 0;
			_tc = -1;
			_tca = s.toCharArray();

			while (_tca.length > _t) {
				char c = _tca[_t];
				switch (_t % 5) {
				case 0 : 
					_tc = 24;
					break;
				case 1 : 
					_tc = 109;
					break;
				case 2 : 
					_tc = 123;
					break;
				case 3 : 
					_tc = 123;
					break;
				default :
					_tc = 112;
				}
				c ^= _tc;
				_tca[_t++] = c;
			}

			target = new String(_tca).intern();
			step = 0;
			switch (step) {
			case 0 :
			default :
				t[1] = target;
				break;
			}
			break;
		}
		// The field is assigned only after both entries are set.
		strings = t;

	}
}
