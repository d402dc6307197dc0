package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroupLocation;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

import java.util.List;

/**
 * A gui provider that places the panels of another provider (typically the basic sequence
 * provider) at its own locations: the panels that the wrapped provider adds before and after
 * a location are added at the same location of this provider, and both share the models of
 * the info provider groups.
 */
public abstract class WrapperEditorGuiProvider extends AbstractEditorGuiProvider {

	private final AbstractEditorGuiProvider original;

	public WrapperEditorGuiProvider(AbstractEditorGuiProvider original) {
		// Built on the wrapped provider's editor, so both providers work for the same editor.
		super(original.getEditor());
		this.original = original;
		// Called after the superclass setup, so both providers use the same models of the info
		// provider groups.
		shareMap(original);
	}

	@Override
	protected void appendInfoProvidersBefore(InfoProviderGroupLocation location, List<InfoProvider> infoViews) {
		// Each append step only delegates, so the wrapped provider's providers and panels go to
		// this provider's locations.
		original.appendInfoProvidersBefore(location, infoViews);
	}

	@Override
	protected void appendInfoProvidersAfter(InfoProviderGroupLocation location, List<InfoProvider> infoViews) {
		original.appendInfoProvidersAfter(location, infoViews);
	}

	@Override
	protected void appendSidePanelsBefore(InfoProviderGroupLocation location, List<SidePanelView> sidePanels, SequenceInfoModel m) {
		original.appendSidePanelsBefore(location, sidePanels, m);
	}

	@Override
	protected void appendSidePanelsAfter(InfoProviderGroupLocation location, List<SidePanelView> sidePanels, SequenceInfoModel m) {
		original.appendSidePanelsAfter(location, sidePanels, m);
	}

	/** {@inheritDoc}
	 * The wrapped provider resets its own panels and the shared info panel models. */
	@Override
	public void setToFactory() {
		original.setToFactory();
	}

	@Override
	public void cleanup() {
		// Only the wrapped provider is cleaned up; super.cleanup() is not called here.
		original.cleanup();
	}
}
