package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;

/**
 * One step of a best path: a model that was entered at a position of the
 * data.
 */
public class PathInformation
{
	/** The model was entered at the position. */
	public static final int EVENT_ENTERED = 0;

	private final int event;
	private final ModelDescription model;
	private final int position;

	public PathInformation(int event, ModelDescription model, int position)
	{
		this.event = event;
		this.model = model;
		this.position = position;
	}

	public ModelDescription getModel()
	{
		return model;
	}

	public int getPosition()
	{
		return position;
	}

	@Override
	public String toString()
	{
		// An entered step prints no event number, and a null model prints no name, so the step can
		// read as the position alone. Other events lead with their number and a space.
		return (event == EVENT_ENTERED ? "" : "" + event + " ") + (model == null ? "" : model.getClass().getSimpleName()) + "" + position;
	}
}
