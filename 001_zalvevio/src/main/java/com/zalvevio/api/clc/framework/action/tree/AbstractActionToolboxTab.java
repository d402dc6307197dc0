/*
 * Supplies a toolbox tab whose content is an action tree built by the subclass's
 * createToolboxActionTree and placed in a scroll pane. The host must call getTabCompnent before
 * delayedInit, because delayedInit fills the panel that getTabCompnent creates. The tree is built
 * on first use, whether that is layout or a user-state call, and that one instance is reused
 * afterwards.
 */
package com.zalvevio.api.clc.framework.action.tree;

import com.zalvevio.api.clc.framework.workspace.toolbox.ClcToolboxTab;
import com.zalvevio.api.clc.framework.workspace.toolbox.RepaintableView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.BorderLayout;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public abstract class AbstractActionToolboxTab implements ClcToolboxTab {

	private JPanel calcPanel;
	private ActionTree actionTree;
	private WorkbenchManager manager;

	private static final String scrollConstraint = decode("");

	/**
	 * Only keeps the manager; no tree exists until getActionTree is first called.
	 */
	public AbstractActionToolboxTab(WorkbenchManager manager) {
		super();
		this.manager = manager;
	}

	/**
	 * Decodes a string constant that is stored in XOR-scrambled form.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 121;
					break;
				case 1:
					key = 12;
					break;
				case 2:
					key = 21;
					break;
				case 3:
					key = 33;
					break;
				default:
					key = 106;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public Serializable getUserState() {
		return getActionTree().getUserState();
	}

	@Override
	public void setUserState(Serializable obj) {
		getActionTree().setUserState(obj);
	}

	@Override
	public void cleanup() {
	}

	@Override
	public void delayedInit(RepaintableView rootView) {
		// Throws NullPointerException if getTabCompnent has not run yet, since calcPanel is
		// assigned only there.
		calcPanel.setLayout(new BorderLayout());
		calcPanel.add(new JScrollPane(getActionTree()));
	}

	private ActionTree getActionTree() {
		// Created once, so user-state calls and layout all act on the same tree instance.
		if (actionTree == null) {
			actionTree = createToolboxActionTree(manager);
		}
		return actionTree;
	}

	public abstract ActionTree createToolboxActionTree(WorkbenchManager manager);


	@Override
	public JComponent getTabCompnent() {
		// Each call replaces calcPanel with a new empty panel, so a later delayedInit fills only
		// the most recent one.
		calcPanel = new JPanel();
		return calcPanel;
	}
}
