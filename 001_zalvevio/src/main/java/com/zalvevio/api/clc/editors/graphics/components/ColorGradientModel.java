/*
 * Holds the state of a gradient picker: a gradient array, a selected index, a start/end range and
 * two label strings. Registered listeners are notified of changes. The selection and range setters
 * fire only when the value really changes. getColor maps a position through the range before
 * asking the selected gradient. getState and setState carry the selection and range through a
 * State object, and setToFactory restores index 0 and the range 0..1.
 */
package com.zalvevio.api.clc.editors.graphics.components;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.graphics.components.ColorGradient;

import java.awt.Color;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ColorGradientModel
{
	private ColorGradient[] gradients = null;
	
	private int selected = 0;
	
	private float start = 0;
	
	private float end = 1;
	
	private String startString = null;
	
	private String endString = null;
	
	/**
	 * A copy-on-write list lets a listener add or remove listeners during a notification without
	 * breaking the loop.
	 */
	private transient List<GradientModelListener> listeners;
	
	/**
	 * getState and setState both use these keys, so a State written by one is read by the other.
	 */
	private static final String KEY_START = decode("");
	
	private static final String KEY_END = decode("");
	
	private static final String KEY_GRADIENT = decode("");

	// Reverses the XOR masking applied to the stored key strings
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for(int i=0;i<chars.length;i++)
		{
			int key;
			// The mask value repeats every five characters.
			switch(i%5)
			{
				case 0:
					key = 51;
					break;
				case 1:
					key = 29;
					break;
				case 2:
					key = 44;
					break;
				case 3:
					key = 48;
					break;
				default:
					key = 16;
					break;
			}
			chars[i] = (char)(chars[i]^key);
		}
		return new String(chars).intern();
	}

	public ColorGradientModel(ColorGradient[] gradients, String startString, String endString)
	{
		this(gradients);
		this.startString = startString;
		this.endString = endString;
	}


	public ColorGradientModel(ColorGradient[] gradients)
	{
		this.gradients = gradients;
		listeners = new CopyOnWriteArrayList<GradientModelListener>();
	}


	public ColorGradient[] getGradients()
	{
		return gradients;
	}


	/**
	 * The index set by setSelected is not bounds-checked here, so callers must keep it within the
	 * gradients array.
	 */
	public ColorGradient getSelected()
	{
		return gradients[selected];
	}


	public int getSelectedIndex()
	{
		return selected;
	}


	public void setSelected(int selected)
	{
		if(this.selected==selected)
		{
			return;
		}
		this.selected = selected;
		fireGradientChange();
	}


	public float getStart()
	{
		return start;
	}


	public void setStart(float start)
	{
		if(this.start==start)
		{
			return;
		}
		this.start = start;
		fireLimitChange();
	}


	public float getEnd()
	{
		return end;
	}


	public void setEnd(float end)
	{
		if(this.end==end)
		{
			return;
		}
		this.end = end;
		fireLimitChange();
	}
	
	/**
	 * Example: start 0.2 and end 0.6 map f=0.4 to 0.5. With equal limits, f below start gives 0
	 * and anything else gives 1.
	 */
	public Color getColor(float f)
	{
		if(end==start)
		{
			if(f<start)
			{
				f = 0;
			} else
			{
				f = 1;
			}
		} else
		{
			f = (f-start)/(end-start);
		}
		
		return gradients[selected].getColor(f);
	}

	
	public void addListener(GradientModelListener listener)
	{
		listeners.add(listener);
	}
	
	
	public void removeListener(GradientModelListener listener)
	{
		listeners.remove(listener);
	}
	
	
	/**
	 * These relay a notification to listeners without changing any model state.
	 */
	public void changeStarting()
	{
		fireChangeStarting();
	}
	
	
	public void changeEnding()
	{
		fireChangeEnding();
	}
	
	
	private void fireGradientChange()
	{
		for(GradientModelListener l:listeners)
		{
			l.gradientChanged();
		}
	}
	
	
	private void fireStringsChange()
	{
		for(GradientModelListener l:listeners)
		{
			l.stringsChanged();
		}
	}


	private void fireLimitChange()
	{
		for(GradientModelListener l:listeners)
		{
			l.limitChanged();
		}
	}


	private void fireChangeStarting()
	{
		for(GradientModelListener l:listeners)
		{
			l.changeStarting();
		}
		
	}


	private void fireChangeEnding()
	{
		for(GradientModelListener l:listeners)
		{
			l.changeEnding();
		}
	}
	
	
	public State getState()
	{
		State state = new State();
		state.put(KEY_GRADIENT, selected);
		state.put(KEY_START, start);
		state.put(KEY_END, end);
		return state;
	}


	/**
	 * A missing key leaves the current value. The index goes through setSelected, so it may fire
	 * gradientChanged. Start and end are assigned directly, and then one limitChanged fires even
	 * if neither was present.
	 */
	public void setState(State state)
	{

		Integer i = (Integer)state.get(KEY_GRADIENT, Integer.class);
		if(i!=null)
		{
			if (i < gradients.length)
			{
				setSelected(i);
			}
		}
		Float f = (Float)state.get(KEY_START, Float.class);
		if(f!=null)
		{
			start = f;
		}
		f = (Float)state.get(KEY_END, Float.class);
		if(f!=null)
		{
			end = f;
		}
		fireLimitChange();
	}
	
	
	public String getStartString()
	{
		return startString;
	}
	
	
	public String getEndString()
	{
		return endString;
	}


	/**
	 * Fires stringsChanged even when the strings are unchanged.
	 */
	public void setStartEndStrings(String startString, String endString)
    {
		this.startString = startString;
		this.endString = endString;
		fireStringsChange();
    }


	/**
	 * Both events fire unconditionally, even if the model already held these values.
	 */
	public void setToFactory()
    {
		selected = 0;
		start = 0;
		end = 1;
		fireGradientChange();
		fireLimitChange();
    }


}
