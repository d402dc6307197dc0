/*
 * Wraps a drop-target drag event so that it carries canvas coordinates as doubles. Accepting the
 * drag marks this event consumed. When the wrapped event is itself a ClcDropTargetDragEvent, a
 * listener also consumes that inner event, so a chain of wrappers accepts only once. Rejection is
 * deferred to finalization.
 */
package com.zalvevio.api.clc.graphics.framework;

import java.awt.dnd.DropTargetDragEvent;

/**
 * DropTargetDragEvent carrying canvas coordinates. Accepting the drag consumes
 * this event and, when it wraps another ClcDropTargetDragEvent, that one too.
 */
public class ClcDropTargetDragEvent extends DropTargetDragEvent
{
	private static final long serialVersionUID = 1L;
	private EventConsumedListener eventConsumedListener;
	private boolean consumed = false;

	private interface EventConsumedListener { public void consume(); }
	
	private double canvasX;
	private double canvasY;
	public double getDoubleX() { return canvasX; }
	public double getDoubleY() { return canvasY; }

	
	public ClcDropTargetDragEvent(DropTargetDragEvent e, double x, double y)
	{
		super(e.getDropTargetContext(), e.getLocation(), e.getDropAction(), e.getSourceActions());

		canvasX = x;
		canvasY = y;
		
		// A plain event gets no listener, so consume() only sets the local flag.
		if (e instanceof ClcDropTargetDragEvent == false) return;
		
		final ClcDropTargetDragEvent event = (ClcDropTargetDragEvent)e;
		eventConsumedListener = new EventConsumedListener()
		{
			@Override
			public void consume()
			{
				event.consume();
			}
		};
	}

	@Override
	public void acceptDrag(int dragOperation)
	{
		// A second accept, or an accept on an event already consumed through an outer wrapper, is
		// ignored.
		if (consumed) 
		{
			return;
		}
		consume();
		
		super.acceptDrag(dragOperation);
	}
	
	/**
	 * This override does nothing; finalize rejects the drag only if the event was never accepted,
	 * either directly or through a wrapper.
	 */
	@Override
	public void rejectDrag() {
	}

	@Override
	public void finalize()
	{
		if (consumed)
		{
			return;
		}
		super.rejectDrag();
	}

	private void consume()
	{
		consumed = true;
		if (eventConsumedListener == null) return;
		eventConsumedListener.consume();
	}

}
