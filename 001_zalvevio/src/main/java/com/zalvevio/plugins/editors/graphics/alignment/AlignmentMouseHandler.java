/*
 * Contract for mouse handling in an alignment view: implementations map a MouseEvent to a
 * PositionPair target or a MousePositionRange, keep a current target set through setTarget, and
 * can be reset.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.plugins.editors.graphics.sequence.PositionPair;

import java.awt.event.MouseEvent;

public interface AlignmentMouseHandler
{

    public abstract SequenceTypeEditor getTypeEditor();

    public abstract void reset();

    public abstract PositionPair findTargetAt(MouseEvent mouseevent);

    public abstract MousePositionRange getPositionRangeAt(MouseEvent mouseevent);

    public abstract void setTarget(PositionPair positionpair);
}
