/*
 * Stacks two JSliders in a BorderLayout. Each is exposed as a fraction from 0 to 1 of its own
 * range: the first as the start, the second as the end. Any value change on the first slider
 * notifies listeners through changeStarting, and on the second through changeEnding. setStart and
 * setEnd also trigger these notifications because they move the slider. Nothing here keeps start
 * at or below end.
 */
package com.zalvevio.api.clc.editors.graphics.components;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DoubleSlider extends JComponent
{
	private static final long serialVersionUID = -7708062667722749525L;

	private JSlider slider1;
	
	private JSlider slider2;
	
	private List listeners;
	
	/**
	 * Index 0 places slider1 and index 1 places slider2 in the BorderLayout.
	 */
	private static final String[] layoutConstraints;
	
	static
	{
		String[] s = new String[2];
		s[0] = decode("");
		s[1] = decode("");
		layoutConstraints = s;
	}

	// Reverses the XOR masking applied to the stored layout constraint strings
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for(int i=0;i<chars.length;i++)
		{
			int key;
			switch(i%5)
			{
				case 0:
					key = 124;
					break;
				case 1:
					key = 41;
					break;
				case 2:
					key = 53;
					break;
				case 3:
					key = 105;
					break;
				default:
					key = 99;
					break;
			}
			chars[i] = (char)(chars[i]^key);
		}
		return new String(chars).intern();
	}

	
	public DoubleSlider()
	{
		slider1 = new JSlider();
		// A default JSlider spans 0..100, so the start reads 0.0 and the end reads 1.0 initially.
		slider1.setValue(0);
		slider2 = new JSlider();
		slider2.setValue(100);
		setLayout(new BorderLayout());
		add(slider1, layoutConstraints[0]);
		add(slider2, layoutConstraints[1]);
		slider1.addChangeListener(new ChangeListener()
		{
			
			public void stateChanged(ChangeEvent e)
			{
				fireStartChanged();
			}

			
		});
		slider2.addChangeListener(new ChangeListener()
		{
			
			public void stateChanged(ChangeEvent e)
			{
				fireEndChanged();
			}
		});
		listeners = new ArrayList();
	}
	
	
	public float getStart()
	{
		return getFloatValue(slider1);
	}
	
	
	public void setStart(float start)
	{
		setFloatValue(slider1, start);
	}
	
	
	public float getEnd()
	{
		return getFloatValue(slider2);
	}
	
	
	public void setEnd(float end)
	{
		setFloatValue(slider2, end);
	}
	
	
	/**
	 * With the default range 0..100, a value of 25 yields 0.25. If minimum equals maximum, float
	 * division gives NaN.
	 */
	private float getFloatValue(JSlider slider)
	{
		int i = slider.getValue()-slider.getMinimum();
		int max = slider.getMaximum()-slider.getMinimum();
		return ((float)i)/((float)max);
	}
	
	
	/**
	 * Rounds to the nearest tick; with range 0..100, a value of 0.333 becomes 33.3 and then 33, so
	 * getStart then returns 0.33.
	 */
	private void setFloatValue(JSlider slider, float value)
	{
		float min = slider.getMinimum();
		float max = slider.getMaximum();
		value = min + (max - min)*value;
		slider.setValue(Math.round(value));
	}
	
	
	public void addListener(DoubleSliderListener listener)
	{
		listeners.add(listener);
	}
	
	
	private void fireStartChanged()
	{
		for(Iterator iter = listeners.iterator();iter.hasNext();)
		{
			DoubleSliderListener l = (DoubleSliderListener)iter.next();
			l.changeStarting();
		}
	}
	
	
	private void fireEndChanged()
	{
		for(Iterator iter = listeners.iterator();iter.hasNext();)
		{
			DoubleSliderListener l = (DoubleSliderListener)iter.next();
			l.changeEnding();
		}
	}
}
