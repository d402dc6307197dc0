/*
 * Adds a search panel, a fixed main-view order and extra factory defaults on top of the superclass
 * behaviour, and looks up the restriction site info provider. A static initializer fills a
 * two-entry string table whose entries serve as keys. Slot 0 is passed to getInfoProvider, and
 * slot 1 is passed to the residue info model. appendSidePanelsAfter puts the search panel ahead of
 * whatever the superclass adds for the same location. setToFactory runs the superclass reset
 * first, so the settings made here win.
 */
package com.zalvevio.plugins.editors.graphics.newsequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.WrapperEditorGuiProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroupLocation;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.RestrictionSiteInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.StaticInfoProviderGroupDefinitions;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SpacingMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SubSequenceInfoModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.plugins.editors.graphics.sequence.sidepanel.SearchSidePanel;

import java.util.List;

public class FreeSequenceGuiProvider extends WrapperEditorGuiProvider {
	/**
	 * Holds the special group first, then the default group. It is assigned in the static
	 * initializer only after both table entries are stored.
	 */
	private static final InfoProviderGroupLocation[] mainViewLocations;
	private static final String[] stringTable;
	// Builds the string table by XOR-decoding the stored literals
	static {
		String[] arr = new String[2];

		String[] target = arr;
		int index = 0;
		String encoded = "".intern();

		int mode = -1;

		// The outer loop runs twice. On the first pass, mode is -1 and the default case stores
		// into slot 0, then sets mode to 0. On the second pass, case 0 stores into slot 1 and
		// assigns both static fields before breaking out.
		outer: while (true) {
			int currentMode = mode;
			char[] chars = encoded.toCharArray();

			int length = chars.length;

			int pos = 0;

			int end = length;
			char[] buffer = chars;

			// State 1 checks whether every character has been processed, and state 0 transforms
			// the character at pos and advances pos. The inner loop alternates between the two
			// until pos reaches end.
			int state = (length == 1 ? 0 : 1);

			while (true) {
				if (state != 0) {
					if (end <= pos) {
						String decoded = new String(buffer).intern();

						switch (currentMode) {
						default:
							target[index] = decoded;

							target = arr;
							index = 1;
							encoded = "".intern();

							mode = 0;
							continue outer;
						case 0:
							target[index] = decoded;
							stringTable = arr;

							mainViewLocations = new InfoProviderGroupLocation[] {
									StaticInfoProviderGroupDefinitions.SEQUENCE_EDITOR_SPECIAL,
									StaticInfoProviderGroupDefinitions.SEQUENCE_EDITOR_DEFAULT };

							break outer;
						}
					}

					state = 0;
				} else {
					char[] chunk = buffer;
					int at = pos;

					while (true) {
						int ch = chunk[at];
						int key;
						// The key cycles through five values by position, so positions 0 and 5 get
						// the same key.
						switch (pos % 5) {
						case 0:
							key = 14;

							break;
						case 1:
							key = 51;

							break;
						case 2:
							key = 63;

							break;
						case 3:
							key = 111;

							break;
						default:
							key = 9;
						}

						chunk[at] = (char) (ch ^ key);

						pos++;

						// This branch runs only while pos is below end, so end is non-zero here
						// and each pass handles exactly one character.
						if (end != 0) {
							break;
						}

						chunk = buffer;
						at = end;
					}

					state = 1;
				}
			}
		}
	}

	public FreeSequenceGuiProvider(BaseSequenceGuiProvider editor) {
		super(editor);
	}

	@Override
	protected InfoProviderGroupLocation[] getLocationsOrderedForMainView() {
		return mainViewLocations;
	}

	@Override
	protected void appendSidePanelsAfter(InfoProviderGroupLocation id,
			List<SidePanelView> panels, SequenceInfoModel infoModel) {
		// The search panel is added before the superclass adds its panels for the same default
		// locations.
		if (StaticInfoProviderGroupDefinitions.ALL_EDITOR_DEFAULTS
				.includes(id)) {
			panels.add(new SearchSidePanel(getEditor().getSearchModel(),
					getEditor().getAlphabet()));
		}

		super.appendSidePanelsAfter(id, panels, infoModel);
	}

	public final RestrictionSiteInfoProvider getRestrictionSiteInfoProvider() {
		return (RestrictionSiteInfoProvider) getInfoProvider(
				StaticInfoProviderGroupDefinitions.RESTRICTION_SITE_INFO,
				stringTable[0]);
	}

	@Override
	public void setToFactory() {
		super.setToFactory();

		getEditor().getSearchModel().setToFactory();

		// These settings run after the superclass reset, so they override whatever it set for
		// layout spacing and for showing variation and insertion features.
		getEditor().getLayoutModel().setExpanded(true);

		getEditor().getLayoutModel().setSpacingMode(SpacingMode.NO_SPACING);

		getEditor().getFeatureShowModel().setShouldShow(FeatureTypes.VARIATION,
				true);

		getEditor().getFeatureShowModel().setShouldShow(
				FeatureTypes.INSERTION, true);

		SubSequenceInfoModel residueModel = getSubSequenceInfoModel(StaticInfoProviderGroupDefinitions.RESIDUE_INFO);

		// Either info model may be absent, so each is null-checked before use.
		if (residueModel != null) {
			residueModel.setExpanded(stringTable[1], true);
			residueModel.setFgColorProvider(stringTable[1]);
		}

		SubSequenceInfoModel restrictionModel = getSubSequenceInfoModel(StaticInfoProviderGroupDefinitions.RESTRICTION_SITE_INFO);

		if (restrictionModel != null) {
			restrictionModel.setToFactory();
		}
	}
}
