package com.zalvevio.api.clc.graphics.framework;

/**
 * A drawing node that is drawn inside a parent node.
 */
public class ChildDrawingNode extends AbstractDrawingNode {

	private AbstractDrawingNode parent;

	public ChildDrawingNode() {
	}

	public AbstractDrawingNode getParent() {
		return parent;
	}

	/**
	 * Package-private, so only code in this package can set the parent.
	 */
	void setParent(AbstractDrawingNode parent) {
		this.parent = parent;
	}

	@Override
	AbstractDrawingNode getParentNode() {
		return parent;
	}
}
