/*
 * Root of a drawing that holds the tree branches with a scale bar beneath them. setSize takes the
 * canvas bounds from the tree node's extent and places the scale bar 25 units below its lowest
 * point. It picks a bar length near a third of the tree width, rounded to a factor from
 * TICK_FACTORS times a power of ten. Only the scale bar's state is saved and restored, stored
 * under one key.
 */
package com.zalvevio.plugins.editors.graphics.tree;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

public class TreeScaleRootNode extends RootDrawingNode {
	
	private TreeEditorIF editor;
	private PhyloTreeDrawingNode branchNode;
	private ScaleBarNode scaleNode;
	
	public TreeScaleRootNode(TreeEditorIF editor, PhyloTree tree) {
		this.editor = editor;
		
		branchNode = new PhyloTreeDrawingNode(editor);
		addChild(branchNode);

	
		scaleNode = new ScaleBarNode(editor);
		addChild(scaleNode);
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
		editor = null;
		// Once branchNode has been cleared, a repeat call stops here.
		if (branchNode == null) return;
		branchNode.cleanup();
		branchNode = null;
	}
	

	@Override
	public void setSize() {
		// After cleanup the editor is null, so sizing does nothing.
		if (editor == null) return;
		
		double minX = branchNode.getMinSupportX();
		double maxX = branchNode.getMaxNameX();
		double maxY = branchNode.getMaxY();
		
		// Margins are 5 on each side and 10 above; the 35 below leaves room for the scale bar
		// placed at maxY + 25.
		setSize(minX - 5, maxX + 5, -10, maxY + 35);
		scaleNode.setOffset(0, maxY + 25);
		// Width is divided by scaleX to turn drawing units into branch units before a tick length
		// is chosen.
		float s = nearestTickInterval((maxX - minX) / scaleX);
		scaleNode.setScale(s);
	}

	private float nearestTickInterval(double length) {
		// decade is the largest power of ten not above length / 3. Example: length 6 gives a
		// target of 2, log10 rounds down to 0, so decade is 1.
		double logMin = Math.log(length / 3) / Math.log(10.0);
		logMin = Math.floor(logMin);
		logMin *= Math.log(10.0);
		logMin = Math.exp(logMin);
		float decade = (float)logMin;
		
		float nearest = 0f;
		float nearestRatio = decade;
		// Finds the first factor whose multiple is above the target, and the factor just before
		// it. For target 2, factor 2.2 is the first above, and 2.0 comes before it.
		for (int i = 1; i < TICK_FACTORS.length; i++)
		{
			float thisLength = decade;
			thisLength *= TICK_FACTORS[i];
			if (thisLength > length / 3)
			{
				nearest = decade * TICK_FACTORS[i];
				nearestRatio = decade * TICK_FACTORS[i-1];
				break;
			}
		}
		// Compares in log space, so the candidate nearer by ratio wins, and a tie goes to the
		// smaller one. For target 2: log 2.2 - log 2 ≈ 0.095 is not below 0, so 2.0 is returned.
		if (Math.log(nearest) - Math.log(length / 3) < Math.log(length / 3) - Math.log(nearestRatio))
			return nearest;
		else
			return nearestRatio;
	}

	private static final float[] TICK_FACTORS = new float[] {1f, 1.1f, 1.2f, 1.3f, 1.5f, 1.8f, 2f, 2.2f, 2.5f, 3f, 3.5f, 4f, 5f, 6f, 7f, 8f, 9f, 10f};
	
	public static final float DEFAULT_LENGTH = 15f;

	public double getBranchLengthAt(int i) {
		return branchNode.computeFitScale(i);
	}
	
	public State saveState() {
		State toReturn = new State();
		// The scale bar's state is nested as a child state under the single decoded key, and
		// restoreState reads it back under the same key.
		toReturn.put(strings, scaleNode.saveState());
		return toReturn;
	}
	
	public void restoreState(final State state) {
		scaleNode.restoreState(state.getChild(strings));
	}

	private static final String strings;
	// Decodes the state key.
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		int limit = length;
		char[] buffer = chars;
		int phase;
		if (length == 1) {
			phase = 0;
		} else {
			phase = 1;
		}
		String decoded;
		while (true) {
			if (phase == 0) {
				char[] work = buffer;
				int index = pos;
				while (true) {
					char ch = work[index];
					int key;
					switch (pos % 5) {
					case 0:
						key = 92;
						break;
					case 1:
						key = 41;
						break;
					case 2:
						key = 62;
						break;
					case 3:
						key = 92;
						break;
					default:
						key = 43;
						break;
					}
					work[index] = (char) (ch ^ key);
					pos++;
					if (limit != 0) {
						break;
					}
					work = buffer;
					index = limit;
				}
				phase = 1;
				continue;
			}
			if (limit <= pos) {
				decoded = new String(buffer).intern();
				break;
			}
			phase = 0;
		}
		strings = decoded;
	}

}
