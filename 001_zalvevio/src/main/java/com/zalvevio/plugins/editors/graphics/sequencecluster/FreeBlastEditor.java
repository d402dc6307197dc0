/*
 * Opens BLAST results in the sequence cluster view. It accepts a single type that is assignable to
 * BlastOutput and builds its layout by wrapping a base sequence provider in a BlastClusterLayout.
 * It starts zoomed to fit, gives the side panel its own model, and declares itself the default
 * editor for such data.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.EditorGuiProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.AssemblySidePanelModel;
import com.zalvevio.api.free.editors.framework.ZoomType;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.plugins.editors.graphics.newsequence.BaseSequenceGuiProvider;

/**
 * The graphical view of a BLAST result: the query sequence with the hits aligned below it, laid
 * out like a read mapping.
 */
public class FreeBlastEditor extends FreeSequenceClusterEditor {

	@Override
	protected AssemblySidePanelModel createAssemblySidePanelModel() {
		return new FreeBlastEditorSidePanelModel(this, "blast_layout");
	}

	@Override
	public boolean canEdit(Class<?>[] classes) {
		// A null array or more than one class is refused, so the editor is offered only when
		// exactly one type is in play.
		if (classes == null || classes.length != 1) {
			return false;
		}
		// isAssignableFrom also accepts subclasses of BlastOutput.
		return BlastOutput.class.isAssignableFrom(classes[0]);
	}

	@Override
	protected EditorGuiProvider createEditorGuiProvider() {
		// The base sequence provider is built for this editor and then wrapped, so
		// BlastClusterLayout sits in front of it.
		return new BlastClusterLayout(new BaseSequenceGuiProvider(this));
	}

	@Override
	protected ZoomType getInitialZoom() {
		return ZoomType.ZOOM_FIT;
	}

	@Override
	public boolean isDefaultEditor() {
		return true;
	}

	public String getSideTitle() {
		// The side title follows getName, so changing one changes the other.
		return getName();
	}

	@Override
	public ClcIcon getMenuIcon() {
		return new DefaultClcIcon("blast_graphics_view");
	}

	@Override
	public String getName() {
		return "";
	}

	public double getVersion() {
		return 1.0;
	}

	@Override
	public String getClassKey() {
		return "free_blast_editor";
	}

	@Override
	public String getClcHelpId() {
		return "blast_graphics_view";
	}

	@Override
	public int getPreferredLocation() {
		return 7;
	}
}
