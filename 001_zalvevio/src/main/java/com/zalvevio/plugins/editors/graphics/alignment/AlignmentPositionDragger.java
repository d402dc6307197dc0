/*
 * Turns a mouse drag in an alignment view into column-by-column shifts through an
 * AlignmentShifter. A drag is active only when the editor is in DRAG_MODE and the mouse mode comes
 * from the shifter's source. positionStart opens an undo block and simple drawing. positionChanged
 * shifts one step at a time and posts the running count. positionEnd finishes the shift and closes
 * both, so the undo block pairs up only if start runs before end.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.graphics.util.PositionMouseDragger;
import com.zalvevio.api.clc.graphics.util.ScalableHorizontalPosition;
import com.zalvevio.api.clc.graphics.util.ScalablePosition;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.editors.framework.MouseMode;

import java.awt.event.MouseEvent;

class AlignmentPositionDragger extends PositionMouseDragger {
    final AbstractLinearSequenceTypeEditor typeEditor;
    final Alignment alignment;
    private static final String strings = "".intern();
    final AlignmentShifter outer;

	private PositionProvider positionProvider;
	private int stepCount = 0;

	AlignmentPositionDragger(AlignmentShifter outer, GraphicsEditor canvas, AbstractDrawingNode node, boolean horizontal, AbstractLinearSequenceTypeEditor typeEditor, Alignment alignment) {
		super(canvas, node, horizontal);
		this.outer = outer;
		this.typeEditor = typeEditor;
		this.alignment = alignment;
	}
	
	@Override
	protected boolean isActive(MouseEvent v) {
		return typeEditor.isMouseModeSource(outer.mouseModeSource) && typeEditor.getMouseMode() == MouseMode.DRAG_MODE;
	}

	@Override
	public void objectHighLighted(GraphicsEditor source, Object lastHighLighted, Object currentHighLighted) {
	}

    @Override
    protected boolean positionStart(double start, double x) {
        alignment.startUndoBlock(strings);
        // updatePositions needs this provider for the width of one position, so it must be set
        // before the first updatePositions call.
        positionProvider = outer.getPositionProvider(0, outer.getEndIndex());
        typeEditor.getCanvas().simpleDrawStart();
        updatePositions(0.0);
        // stepCount is the net shift: it gains one for each right step and loses one for each left
        // step, and finishShift receives it at the end.
        stepCount = 0;
        return true;
	}

    // Position 2 is one step to the right, position 0 one step to the left
    @Override
    protected void positionChanged(MouseEvent v, int value, int position) {
        // Example: dragging right to x + width reaches position 2. stepCount goes from 0 to 1, the
        // shifter moves right, and the three snap points are rebuilt around the new x, so the next
        // step is one more width away.
        if(position==2) {
            stepCount++;
            outer.shiftRight();
            typeEditor.getManager().getMainFrame().postInformation(outer.getShiftMessage(stepCount));
            updatePositions(positions[position].getFixedX());
            mouseDragged(v);
            return;
        }
        if(position==0) {
            stepCount--;
            outer.shiftLeft();
        }
        // Reached for positions 0 and 1. Position 1 shifts nothing but still refreshes the message
        // and the snap points.
        typeEditor.getManager().getMainFrame().postInformation(outer.getShiftMessage(stepCount));
        updatePositions(positions[position].getFixedX());
        mouseDragged(v);  
    }

	@Override
	protected void positionEnd() {
		outer.finishShift(stepCount);
		alignment.endUndoBlock();
		typeEditor.getCanvas().simpleDrawEnd();
	}
	
	/**
	 * Builds three snap points: the current x in the middle and one position width to each side.
	 * Example: x 100 with width 10 gives 90, 100 and 110. Where the shifter cannot move, that side
	 * collapses onto the middle point, so it offers no separate target.
	 */
	private void updatePositions(double x) {
		positions = new ScalablePosition[3];
		positions[1] = new ScalableHorizontalPosition(x, 0.0, 0.0, 0.0);
		double pw = positionProvider.getPositionWidth(1.0);
        if(outer.canShiftLeft()) {
			positions[0] = new ScalableHorizontalPosition(x - pw, 0.0, 0.0, 0.0);
		} else
			positions[0] = positions[1];
        if(outer.canShiftRight()) {
			positions[2] = new ScalableHorizontalPosition(x + pw, 0.0, 0.0, 0.0);
		} else
			positions[2] = positions[1];
		setPosition(1);
	}
}
