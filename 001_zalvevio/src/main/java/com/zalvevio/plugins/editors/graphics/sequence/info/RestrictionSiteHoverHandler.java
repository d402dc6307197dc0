/*
 * Handles mouse hover, exit and click events on restriction sites in a sequence editor. Hovering
 * highlights the site and shows a tooltip, and in select mode it also switches to the platform
 * default mouse mode. The hovered object is remembered, so only an exit from that same object
 * undoes these changes. A click builds a popup of cutter actions, and each action is given the
 * editor, the provider and the site before it is initialized.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.plugins.editors.graphics.cloning.RestrictionSite;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.RestrictionSiteInfoProvider;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.editors.framework.MouseMode;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.AbstractSequenceCutterAction;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.AddCutAsAnnotationAction;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.AddEnzymesWithCompatibleEndsToSidePanelAction;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.SelectCutterSiteAction;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.SelectCutterSitesAction;

import java.awt.event.MouseEvent;

/**
 * Mouse listener that listens for mouse over / exit / click on a restriction site.
 *
 */
public class RestrictionSiteHoverHandler implements SiteMouseListener {
	
	private final SequenceTypeEditor editor;
	/**
	 * Set by siteHovered only after highlighting succeeds and cleared by siteExited; it is
	 * compared by identity.
	 */
	private Object hoveredObject;
	private final RestrictionSiteInfoProvider siteInfoProvider;


	protected RestrictionSiteHoverHandler(SequenceTypeEditor editor, RestrictionSiteInfoProvider siteInfoProvider) {
		this.editor = editor;
		this.siteInfoProvider = siteInfoProvider;
	}

	@Override
	public void siteHovered(Object object, RestrictionSite site, MouseEvent e) {
		// If the editor declines the highlight, no tooltip, mode change or hover record follows,
		// so a later exit for this object is ignored.
		if (!editor.highlightObject(this, site))	return;
		// The tooltip sits 10 pixels left of and 15 pixels below the pointer, and the description
		// receives the negated tick start of the layout model.
		editor.setToolTip(this, e.getX()-10.0, e.getY()+15.0, site.getLongDescription(-editor.getLayoutModel().getTickStart()));
		if (editor.getMouseMode() == MouseMode.SELECT_MODE) {
			editor.setMouseMode(this, MouseMode.PLATFORM_DEFAULT_MODE);
		}
		this.hoveredObject = object;
	}

	@Override
	public void siteExited(Object object) {
		if (hoveredObject != object)	return;
		editor.highlightObject(this, null);
		editor.removeToolTip(this);
		editor.clearStatusInformation(this);
		editor.setMouseMode(this, null);
		this.hoveredObject = null;
	}
	
	
	@Override
	public void siteClicked(RestrictionSite site, MouseEvent e) {
		WorkbenchManager wbm = editor.getManager();
		ActionGroup menu = new ActionGroup(wbm, "", "", ActionGroup.AREATYPE, null); //$NON-NLS-1$ //$NON-NLS-2$
		// The site-selection actions are offered only when the provider reports cloning.
		if (siteInfoProvider.isCloning()) {
			ActionGroup cutterSitesGroup = new ActionGroup(wbm, "", "", ActionGroup.AREATYPE, null); //$NON-NLS-1$ //$NON-NLS-2$
			cutterSitesGroup.addAction(new SelectCutterSiteAction());
			cutterSitesGroup.addAction(new SelectCutterSitesAction());
			addActions(cutterSitesGroup, site);
			menu.addActionGroup(cutterSitesGroup);
		}
		// Annotate group
		ActionGroup annCutGroup = new ActionGroup(wbm, "", "", ActionGroup.AREATYPE, null); //$NON-NLS-1$ //$NON-NLS-2$
		annCutGroup.addAction(new AddCutAsAnnotationAction());
		// The compatible-ends action needs the licensed feature named by strings, while the
		// annotate-cut action is always added.
		if (editor.getManager().getLicenseManager().checkFeature(strings))
		{
			annCutGroup.addAction(new AddEnzymesWithCompatibleEndsToSidePanelAction());

		}
		addActions(annCutGroup, site);
		menu.addActionGroup(annCutGroup);
		
		// The popup opens at the click coordinates, relative to the editor's scroll pane.
		menu.getPopup().show(editor.getScrollPane(), e.getX(), e.getY());
		
	}
	
	
	private void addActions(ActionGroup group, RestrictionSite contextSite) {
		for (ClcAction clcAction : group.getContainedActions()) {
			// The cast assumes every action in the group extends AbstractSequenceCutterAction; any
			// other action would throw ClassCastException. setContext runs before init for each
			// action.
			AbstractSequenceCutterAction action = (AbstractSequenceCutterAction) clcAction;
			action.setContext(editor, siteInfoProvider, contextSite);
			action.init(editor.getManager());
		}
	}
	
	private static final String strings;
	
	static {
		// Computes the feature string once, XORing each character with a key that cycles every
		// five characters.
		String decodedStrings;
		char[] ac = "".toCharArray(); //$NON-NLS-1$
		int i = ac.length;
		int j = 0;
		if (ac.length > 0) do {
		char c = ac[j];
		int keys = '\u007F';
		switch (j % 5) {
		case 0: keys = '\u007F';
		break;
		case 1: keys = 'P';
		break;
		case 2: keys = 's';
		break;
		case 3: keys = '@';
		break;
		default: keys = 'C';
		}
		ac[j] = (char)(c ^ keys);
		j++;
		} while (j < i);
		decodedStrings = new String(ac).intern();
		strings = decodedStrings;
	}
}
