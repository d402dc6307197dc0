/*
 * Base class for workbench actions that need an EditorContext. When the workbench initializes the
 * action, a context is built from the chosen factory and passed to subclasses through initInner.
 * The context field stays null until init has run.
 */
package com.zalvevio.api.free.editors.framework;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.workbench.WorkbenchManager;

public abstract class AbstractEditorAction extends DefaultClcAction implements Cleanupable {

	private static final long serialVersionUID = 1L;

	private final EditorContextFactory contextFactory;

	protected EditorContext context;

	protected AbstractEditorAction() {
		// Actions built without a factory use the WORKBENCH factory.
		this(EditorContextFactory.WORKBENCH);
	}

	protected AbstractEditorAction(EditorContextFactory cf) {
		this.contextFactory = cf;
	}

	@Override
	public final void init(WorkbenchManager mgr) {
		super.init(mgr);
		this.context = this.contextFactory.createContext(mgr, null);
		this.initInner(this.context);
	}

	protected void initInner(final EditorContext context) {}

}
