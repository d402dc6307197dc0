/*
 * Builds alignment layers on demand from the owning sequence node, giving each new layer the
 * container's current scale and laying it out. Existing children are laid out again in the same
 * way. When the child set changes while the owner's editor is valid, the container resizes the
 * owner, then revalidates and repaints the editor. A container built with ensureExactSize instead
 * throws on any such change.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;

class AlignmentLayerContainer extends LazyChildContainer {

	@Override
	protected SequentialChildNode createChild(int index) {
		AbstractAlignmentLayer child = owner.createLayer(index);
		// The scale is applied before layout so that the layout step uses the container's present
		// scaling.
		child.setScale(scaleX, scaleY);
		child.doLayoutWithPresentScaling(ensureExactSize);
		return child;
	}

	@Override
	protected void layoutChild(SequentialChildNode child) {
		((AbstractAlignmentLayer) child).doLayoutWithPresentScaling(ensureExactSize);
	}

	@Override
	protected void childrenChanged() {
		if (!owner.editor.isValid())
			return;
		if (ensureExactSize)
			throw new IllegalStateException(AlignmentLayerContainer.errorMessage);
		// The owner's size is recomputed first so that the revalidate and repaint that follow work
		// against the new size.
		owner.setSize();
		owner.editor.revalidate();
		owner.editor.repaint();
	}

	/**
	 * This flag is passed to every child layout, and it also makes childrenChanged throw instead
	 * of resizing the owner.
	 */
	final boolean ensureExactSize;
	final AbstractSequenceNode owner;
	private static final String errorMessage;

	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 52;
					break;
				case 1:
					key = 12;
					break;
				case 2:
					key = 37;
					break;
				case 3:
					key = 127;
					break;
				default:
					key = 61;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		errorMessage = new String(chars).intern();
	}

	AlignmentLayerContainer(final AbstractSequenceNode owner, final boolean autoAdjust, final int edgeMergeDistance, final boolean ensureExactSize) {
		super(autoAdjust, 0, edgeMergeDistance);
		this.owner = owner;
		this.ensureExactSize = ensureExactSize;
	}
}
