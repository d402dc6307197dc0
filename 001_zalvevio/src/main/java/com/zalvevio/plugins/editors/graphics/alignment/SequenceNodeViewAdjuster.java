/*
 * Captures the arguments for one adjustView call on the owning sequence node so the call can run
 * later as a Runnable. The owner's suppressUpdates flag is raised for the call's duration.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

class SequenceNodeViewAdjuster implements Runnable {

	@Override
	public void run() {
		// The flag is set before adjusting and cleared afterwards so the owner can tell that these
		// view changes come from this adjustment.
		owner.suppressUpdates = true;
		owner.adjustView(viewPosition, isResidue, dx, dy);
		owner.suppressUpdates = false;
	}

	final AbstractSequenceNode owner;
	final AbstractSequenceNode.ViewPosition viewPosition;
	final boolean isResidue;
	final double dx;
	final double dy;

	SequenceNodeViewAdjuster(final AbstractSequenceNode owner, final AbstractSequenceNode.ViewPosition viewPosition, final boolean isResidue, final double dx, final double dy) {
		this.owner = owner;
		this.viewPosition = viewPosition;
		this.isResidue = isResidue;
		this.dx = dx;
		this.dy = dy;
	}
}
