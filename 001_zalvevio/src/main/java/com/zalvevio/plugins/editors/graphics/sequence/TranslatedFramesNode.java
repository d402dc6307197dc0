/*
 * Stacks one child row per reading frame vertically and labels each row with a NameLabel. The
 * provider's getFrames pair gives an index range from n1 up to, but excluding, n2 into its frame
 * value, strand and name arrays. For each index, the abstract createFrameNode builds the row,
 * which is placed below the earlier rows and gets a label. The node's vertical extent is then set
 * from the first and last rows, and getMinFrameOffset reports the most negative label left offset
 * seen.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractTranslateInfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.plugins.editors.graphics.alignment.FrameNodeMarker;
import com.zalvevio.plugins.editors.graphics.alignment.NameLabel;

public abstract class TranslatedFramesNode extends SequentialChildNode implements FrameNodeMarker
{
	/**
	 * Starts at 0 and is only ever lowered, so it stays 0 when no label reaches left of the row.
	 */
	private double minFrameOffset;
	/**
	 * Text placed in front of each frame name in the row labels.
	 */
	private static final String LABEL_PREFIX;
	
	// Decodes the obfuscated label prefix
	static 
	{
		// Each character is XORed with one of five keys chosen by position modulo 5, and the
		// result is interned into LABEL_PREFIX.
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		int limit = length;
		char[] buffer = chars;
		int phase;
		if (length == 1)
		{
			phase = 0;
		}
		else
		{
			phase = 1;
		}
		String decoded;
		while (true)
		{
			if (phase == 0)
			{
				char[] work = buffer;
				int at = pos;
				while (true)
				{
					char c = work[at];
					int key;
					switch (pos % 5)
					{
					case 0:
						key = 113;
						break;
					case 1:
						key = 32;
						break;
					case 2:
						key = 68;
						break;
					case 3:
						key = 125;
						break;
					default:
						key = 41;
						break;
					}
					work[at] = (char) (c ^ key);
					pos++;
					if (limit != 0)
					{
						break;
					}
					work = buffer;
					at = limit;
				}
				phase = 1;
				continue;
			}
			if (limit <= pos)
			{
				decoded = new String(buffer).intern();
				break;
			}
			phase = 0;
		}
		LABEL_PREFIX = decoded;
	}
	
	

	public TranslatedFramesNode(PositionProvider posStart, PositionProvider posEnd, SequenceTypeEditor editor, MultiIndexer multiIndexer, SequencePart part,
			AbstractTranslateInfoProvider info)
	{
		super(posStart, posEnd);
		int flag=ControlFlags.state;
		DoubleInt doubleint=info.getFrames();
		int j=doubleint.n1;
		// n2 must exceed n1, because the code after the loop reads panels[0] and the last panel.
		// For example, n1 = 3 and n2 = 6 gives three rows built from entries 3, 4 and 5 of the
		// provider's arrays.
		SequentialChildNode[] panels=new SequentialChildNode[doubleint.n2-j];
		minFrameOffset=0;
		double rowHeight = 0;
		for (int k=0; k < panels.length; k++)
		{
			panels[k] = createFrameNode(posStart, posEnd, editor, multiIndexer, part, info, info.getFrameValues()[k + j], info.getStrandValues()[k + j]);
			// Each row sits at the summed heights of the rows above it. For example, heights of 20
			// and 15 place the third row at y = 35.
			panels[k].setOffset(0.0, rowHeight);
			rowHeight += panels[k].getMaxY() - panels[k].getMinY();
			addChild(panels[k]);
			NameLabel label=new NameLabel(editor, null, LABEL_PREFIX+info.getFrameNames()[k+j],null);

			panels[k].addChild(label);

			if(flag!=0)
				break;
			
			// Keeps the leftmost label offset over all rows.
			if(label.getLeftOffset()<minFrameOffset)
				minFrameOffset=label.getLeftOffset();
		
		}
		
		
		if (flag==0)
			setMinY(panels[0].getMinY());
		SequentialChildNode last=panels[panels.length-1];
		// The bottom is the last row's maximum Y plus its full Y offset, so the node's extent
		// covers every stacked row.
		setMaxY(last.getMaxY()+last.getFullOffsetY());
	}

	

	

	@Override
	public double getMinFrameOffset()
	{
		return minFrameOffset;
	}




	protected abstract SequentialChildNode createFrameNode(PositionProvider posStart, PositionProvider posEnd, SequenceTypeEditor editor,
			MultiIndexer multiIndexer, SequencePart part, AbstractTranslateInfoProvider info, int frame, boolean strand);
	
	
}
