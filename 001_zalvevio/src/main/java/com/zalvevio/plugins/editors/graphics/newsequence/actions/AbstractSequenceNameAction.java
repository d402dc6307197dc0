/*
 * Base for actions run on a sequence name. setContext stores the NameEditor and Sequence, which
 * subclasses read as protected fields, and cleanup nulls both so the action keeps no reference
 * after use. The inMenu flag starts true, and isInMenu reports it until setInMenu changes it.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.NameEditor;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.gui.icon.ClcIcon;

abstract public class AbstractSequenceNameAction extends DefaultClcAction implements SequenceContextAction {

	private static final long serialVersionUID = 5002535735249219154L;

	protected NameEditor nameEditor;

	protected Sequence sequence;

	private boolean inMenu = true;

	public ClcIcon createIcon() {
		return null;
	}

	@Override
	public void setContext(NameEditor nameEditor, Sequence sequence) {
		this.nameEditor = nameEditor;
		this.sequence = sequence;
	}

	@Override
	public void cleanup() {
		nameEditor = null;
		sequence = null;
	}

	public void setInMenu(boolean state) {
		inMenu = state;
	}

	@Override
	public boolean isInMenu() {
		return inMenu;
	}
}
