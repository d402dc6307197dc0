/*
 * Supplies the side panels and the factory reset for a sequence editor, building each panel from
 * models owned by the editor that getEditor returns. When the framework asks for panels after a
 * group location, an editor-special location gets three panels: a sequence layout view, a feature
 * layout panel and a feature show panel. An editor-default location instead gets a text layout
 * view. The shared static guardFlag must be zero for any panel to be added.
 */
package com.zalvevio.plugins.editors.graphics.newsequence;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutView;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractEditorGuiProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroupLocation;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.StaticInfoProviderGroupDefinitions;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutPanel;
import com.zalvevio.plugins.editors.graphics.sequence.sidepanel.FeatureShowSidePanel;

import java.util.List;

public class BaseSequenceGuiProvider extends AbstractEditorGuiProvider {
	public BaseSequenceGuiProvider(SequenceTypeEditor editor) {
		super(editor);
	}

	@Override
	protected void appendSidePanelsAfter(InfoProviderGroupLocation id,
			List<SidePanelView> panels, SequenceInfoModel infoModel) {
		// The static flag is read once, so a single call sees one value throughout. Any non-zero
		// value makes the method add nothing at all.
		int guard = guardFlag;

		boolean includes = StaticInfoProviderGroupDefinitions.ALL_EDITOR_SPECIALS
				.includes(id);
		if (guard == 0) {
			if (includes) {
				panels.add(getEditor().createSequenceLayoutView());
				panels.add(new FeatureLayoutPanel(getEditor()
						.getFeatureLayoutModel()));
				panels.add(new FeatureShowSidePanel(getManager(), getEditor(),
						getEditor().getFeatureShowModel()));

				// Returning here means a location counted as special never also gets the text
				// layout view, even if it were listed among the defaults too.
				if (guard == 0) {
					return;
				}
			}

			includes = StaticInfoProviderGroupDefinitions.ALL_EDITOR_DEFAULTS
					.includes(id);
		}

		if (guard == 0) {
			if (includes)
				panels.add(new TextLayoutView(getEditor().getTextLayoutModel()));
		}
	}

	@Override
	protected InfoProviderGroupLocation[] getLocationsOrderedForMainView() {
		return null;
	}

	@Override
	public void setToFactory() {
		// All four editor models are reset before the superclass reset runs.
		getEditor().getLayoutModel().setToFactory();
		getEditor().getFeatureLayoutModel().setToFactory();
		getEditor().getFeatureShowModel().setToFactory();
		getEditor().getTextLayoutModel().setToFactory();

		super.setToFactory();
	}

	public static int guardFlag;
	
}
