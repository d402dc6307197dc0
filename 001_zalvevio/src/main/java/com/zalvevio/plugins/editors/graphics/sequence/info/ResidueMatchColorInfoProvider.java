package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.clc.gui.framework.ParameterPair;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AlignmentColorInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.gui.components.ColorPickerLabel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.graphics.sequencecluster.FreeSequenceClusterEditor;

import java.awt.Color;
import java.awt.Component;

/**
 * Info provider for highlighting residues that differ from the corresponding residue in the main sequence. Uses a single color of choice for all such residues.
 *
 */
public class ResidueMatchColorInfoProvider extends AbstractInfoProvider implements AlignmentColorInfoProvider {
	private ColorPickerLabel fgColorPicker;
	private ColorPickerLabel bgColorPicker;
	
	public ResidueMatchColorInfoProvider(final WorkbenchManager wbm) {
		super(wbm);
		fgColorPicker = new ColorPickerLabel(Color.RED, strings[3], wbm) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void colorChosen(Color color) {
				ResidueMatchColorInfoProvider.this.fireColorChange();
			}
		};

		bgColorPicker = new ColorPickerLabel(Color.PINK, strings[3], wbm) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void colorChosen(Color color) {
				ResidueMatchColorInfoProvider.this.fireColorChange();
			}
		};
	}
	
	@Override
	public InfoProvider createClone(SequenceTypeEditor editor) {
		if (editor instanceof FreeSequenceClusterEditor)
			return new ResidueMatchColorInfoProvider(getManager());
		else
			return null;
	}
	
	protected Color getFgPickerColor() {
		return fgColorPicker.getColor();
	}
	
	protected Color getBgPickerColor() {
		return bgColorPicker.getColor();
	}
	
	@Override
	public Component getFgColorComponent() {
		return new ParameterPair(strings[2], fgColorPicker);
	}
	
	@Override
	public Component getBgColorComponent() {
		return new ParameterPair(strings[4], bgColorPicker);
	}
	
	@Override
	public void loadModel(State state) {
		Color fgColor = state.get(strings[1], Color.class);
		if (fgColor != null)	fgColorPicker.setColor(fgColor);
		Color bgColor = state.get(strings[0], Color.class);
		if (bgColor != null) bgColorPicker.setColor(bgColor);
	}
	
	@Override
	public State saveModel() {
		State state = super.saveModel();
		state.put(strings[1], fgColorPicker.getColor());
		state.put(strings[0], bgColorPicker.getColor());
		return state;
	}
	
	@Override
	protected void setToFactoryInternal() {
		fgColorPicker.setColor(Color.RED);
		bgColorPicker.setColor(Color.PINK);
	}
	
	private MovableByteIterator mainResidues = null;
	private MovableByteIterator refResidues = null;
	private MultiIndexer cachedIndexer = null;
	private SequencePart cachedPart = null;
	
	/**
	 * Internal method that returns the specified color, if the residue at 'position' in the reference for the passed <code>part</code> is different from the corresponding residue in the master. Null otherwise.
	 * @param color A Color to return.
	 * @param indexer The MultiIndexer in question.
	 * @param part A Part in the passed indexer.
	 * @param position A position of the Indexer.
	 * @return color if the residue at position is different from the corresponding master residue, null if they are equal or the part does not cover the position.
	 */
	public Color colorIfDifferent(Color color, MultiIndexer indexer, SequencePart part, int position) {
		if (!indexer.isCovering(part, position)) return null;
		
		int masterPos = indexer.getSequencePosition(indexer.getMainLocator(), 0, position);
		int refPos = indexer.getSequencePosition(part, position);
		
		Sequence masterSeq = indexer.getSequence(indexer.getMainLocator());
		BasicSequence refSeq = indexer.getBasicSequence(part.locator());
		if (indexer != cachedIndexer) {
			mainResidues = masterSeq.getResidueIterator();
			refResidues = refSeq.getResidueIterator();
			cachedPart = part;
			cachedIndexer = indexer;
		}
		else if (part != cachedPart) {
			refResidues = refSeq.getResidueIterator();
			cachedPart = part;
		}
			
		int masterResidue = -1;
		if (masterPos >= 0) {
			mainResidues.moveTo(masterPos);
			masterResidue = mainResidues.next();
		}
		
		int refResidue = -1;
		if (refPos >= 0) {
			refResidues.moveTo(refPos);
			refResidue = refResidues.next();
		}
		
		
		if (masterResidue != refResidue)	return color;
		else	return null;
	}
	
	@Override
	public Color getFgColor(MultiIndexer indexer, SequencePart part, int position, boolean isSelection) {
		return colorIfDifferent(fgColorPicker.getColor(), indexer, part, position);
	}
	
	
	@Override
	public Color getBgColor(MultiIndexer indexer, SequencePart part, int position, boolean isSelection) {
		return colorIfDifferent(bgColorPicker.getColor(), indexer, part, position);
	}
	
	@Override
	public String getName() {
		return strings[5];
	}
	
	@Override
	public String getId() {
		return providerId;
	}

	public static final String providerId;
	
	private static final String[] strings;
	
	static {
		String[] decodedStrings = new String[6];
		String decodedId = null;
		int dsIndex = -1;
		int state = 5;
		String path = ""; //$NON-NLS-1$
		terminal: while(true) {
		char[] curchars = path.toCharArray();
		int numUnits = curchars.length;
		int pathIndex = 0;
		if (curchars.length > 0) do {
		char c = curchars[pathIndex];
		int keys = '>';
		switch (pathIndex % 5) {
		case 0: keys = '>';
		break;
		case 1: keys = '\u0001';
		break;
		case 2: keys = 'm';
		break;
		case 3: keys = 'v';
		break;
		default: keys = '3';
		}
		curchars[pathIndex] = (char)(c ^ keys);
		pathIndex++;
		} while (pathIndex < numUnits);
		String result = new String(curchars).intern();
		switch (state) {
		case 0: decodedStrings[++dsIndex] = result;
		path = ""; //$NON-NLS-1$
		state = 1;
		continue terminal;
		case 1: decodedStrings[++dsIndex] = result;
		path = ""; //$NON-NLS-1$
		state = 2;
		continue terminal;
		case 2: decodedStrings[++dsIndex] = result;
		path = ""; //$NON-NLS-1$
		state = 3;
		continue terminal;
		case 3: decodedStrings[++dsIndex] = result;
		path = ""; //$NON-NLS-1$
		state = 4;
		continue terminal;
		case 4: decodedStrings[++dsIndex] = result;
		break terminal;
		case 5: decodedId = result;
		path = ""; //$NON-NLS-1$
		state = -1;
		continue terminal;
		default: decodedStrings[++dsIndex] = result;
		path = ""; //$NON-NLS-1$
		state = 0;
		continue terminal;
		}
		}
		providerId = decodedId;
		strings = decodedStrings;
	}
}
