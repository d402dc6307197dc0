/*
 * Builds the drawing items for the translation track of each sequence part in a cluster editor.
 * For each part createItems returns nothing, a translated sequence node or a mismatch node,
 * depending on ClusterColorInfoProvider.instrumented, whether the part's sequence is nucleotide,
 * and the frame. Clones share the workbench manager and take the layout model of the editor they
 * are cloned for.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractTranslateInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractSequenceNode;
import com.zalvevio.plugins.editors.graphics.sequence.info.ItemProvider;

public class ClusterTranslateInfoProvider extends AbstractTranslateInfoProvider implements ItemProvider {

	public ClusterTranslateInfoProvider(WorkbenchManager manager) {
		super(manager);
	}
	
	@Override
	public InfoProvider createClone(SequenceTypeEditor editor) {
		ClusterTranslateInfoProvider clone =
			new ClusterTranslateInfoProvider(getManager());
		// Each clone binds to the given editor's layout model instead of the original's.
		clone.sequenceLayoutModel = editor.getLayoutModel();
		return clone;
	}

	@Override
	public Item[] createItems(PositionProvider matrix,
			PositionProvider parentMatrix,
			AbstractLinearSequenceTypeEditor editor, AbstractSequenceNode parent, MultiIndexer multiIndexer,
			SequencePart part) {
		// The part's sequence is looked up through its locator to test its type.
		boolean isNucleotide = multiIndexer.getSequence(part.locator()) instanceof NucleotideSequence;
		
		boolean instrumented = ClusterColorInfoProvider.instrumented;
		
		// When instrumented, the nucleotide flag is compared in place of the frame
		int frame = isNucleotide ? 1 : 0;
		// Not instrumented: a protein part yields no items, and a nucleotide part uses the
		// provider's frame; a frame of -2 gives a TranslatedSequenceNode, any other value a
		// mismatch node.
		if(!instrumented) {
			if(!isNucleotide)
				return Item.empty();
			frame = getFrame();
		}
		
		// When instrumented, frame is 1 for nucleotide and 0 otherwise, so this test never passes
		// and every part, protein included, gets a mismatch node.
		if (frame == -2)
			return Item.of(new TranslatedSequenceNode(matrix, parentMatrix,
					editor, multiIndexer, part, this), getCanvasName());
		
		return Item.of(new SequencePartMismatchNode(matrix, parentMatrix,
				editor, multiIndexer, part, this, getFrame(),
				isPositiveStrand()), getCanvasName());
	}

	@Override
	public String getId() {
		return providerId;
	}
	
	/**
	 * Id returned by getId for this provider.
	 */
	private static final String providerId = "".intern();

}
