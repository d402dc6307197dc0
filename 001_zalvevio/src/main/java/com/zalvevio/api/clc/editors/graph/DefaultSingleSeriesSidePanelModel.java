/*
 * Holds the dot type and dot color for one data series, identified by an index, and supports save,
 * load, copying from another model, and factory reset. Each setter records which key changed and
 * fires a SidePanelMultiDataSeriesEvent, with flags that differ per setter. loadFromOtherModel
 * reads those flags so that it copies only the flagged properties from the source model.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelMultiDataSeriesEvent;

import java.awt.Color;

public class DefaultSingleSeriesSidePanelModel extends SidePanelModel 
{
	protected static final String UKEY_DOT_TYPE;
	protected static final String UKEY_DOT_COLOR;
	/**
	 * These defaults match setToFactoryInternal.
	 */
	protected DotType dotType = DotType.POINT;
	protected Color dotColor = Color.BLUE;
	protected String changedProperty;
	protected int index;
	
	private static final String[] strings;
	
	static 
	{
		UKEY_DOT_COLOR = decode("");
		UKEY_DOT_TYPE = decode("");
		strings = new String[] { decode(""), decode("") };
	}

	// Restores an obfuscated string by XOR with a repeating five-value key.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 5) {
				case 0:
					key = 51;
					break;
				case 1:
					key = 69;
					break;
				case 2:
					key = 68;
					break;
				case 3:
					key = 54;
					break;
				default:
					key = 123;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * getId ignores the id passed to super and returns strings[1] followed by the index, e.g.
	 * index 3 gives strings[1] + "3".
	 */
	public DefaultSingleSeriesSidePanelModel(int index)
	{
		super(strings[0]);
		this.index = index;
	}
	
	public DefaultSingleSeriesSidePanelModel(int index, String id)
	{
		super(id);
		this.index = index;
	}
	
	public final void loadFromOtherModel(DefaultSingleSeriesSidePanelModel source, SidePanelEvent causingEvent) 
	{
		loadFromOtherModelInternal(source, causingEvent);
		
		// Fires a change event even when loadFromOtherModelInternal copied nothing.
		super.fireModelChanged();
	}

	/**
	 * A MultiSeriesSidePanelEvent is unwrapped to its original event; nothing is copied when
	 * neither the event nor the event it wraps is a SidePanelMultiDataSeriesEvent.
	 */
	protected void loadFromOtherModelInternal(DefaultSingleSeriesSidePanelModel source,	SidePanelEvent causingEvent) 
	{
		
		SidePanelMultiDataSeriesEvent evt = null;
		
		if ( causingEvent instanceof SidePanelMultiDataSeriesEvent ) {
			evt = (SidePanelMultiDataSeriesEvent) causingEvent;
		}
		
		if ( causingEvent instanceof DefaultMultiSeriesSidePanelModel.MultiSeriesSidePanelEvent )
		{
			DefaultMultiSeriesSidePanelModel.MultiSeriesSidePanelEvent multiEvent = (DefaultMultiSeriesSidePanelModel.MultiSeriesSidePanelEvent) causingEvent;
			causingEvent = multiEvent.getOriginalEvent();
		}

		if ( causingEvent instanceof SidePanelMultiDataSeriesEvent ) {
			evt = (SidePanelMultiDataSeriesEvent) causingEvent;
		}
		
		if ( evt == null ) return;

		
		if ( evt.hasDotTypeChanged() ) dotType = source.dotType;
		
		if ( evt.hasDotColorChanged() ) dotColor = source.dotColor;
	}
	
	public final void loadModel(State s) 
	{
		loadModelInternal(s);
		
		// Both flags are true because loading can replace type and color together.
		super.fireModelChanged(new SidePanelMultiDataSeriesEvent(true, true));
	}
	
	protected void loadModelInternal(State s) 
	{
		// A missing dot-type entry keeps the current type, and the stored int is used as an index
		// into DotType.VALUES; a missing color falls back to the current color.
		Integer in = s.get(UKEY_DOT_TYPE, Integer.class);
		
		if ( in != null ) {
			dotType = DotType.VALUES.get(in);
		}

		dotColor = s.get(UKEY_DOT_COLOR, Color.class, dotColor);
	}
	
	public State saveModel() 
	{
		State s = new State();
		
		s.put(UKEY_DOT_TYPE, dotType.asInt());
		s.put(UKEY_DOT_COLOR, dotColor);
				
		return s;
	}
	
	public DotType getDotType() {
		return dotType;
	}
	
	/**
	 * Fires on every call, even when the type is unchanged.
	 */
	public void setDotType(DotType dotType) 
	{
		this.dotType = dotType;
		
			changedProperty = UKEY_DOT_TYPE;
			super.fireModelChanged(new SidePanelMultiDataSeriesEvent(true, false));
		
	}
	
	public Color getDotColor() {
		return dotColor;
	}
	
	public void setDotColor(Color dotColor) 
	{
		this.dotColor = dotColor;

		changedProperty = UKEY_DOT_COLOR;
		fireModelChanged(new SidePanelMultiDataSeriesEvent(false, true));
	}
	
	public String getChangedProperty() {
		return changedProperty;
	}
	
	public String getId() 
	{
		return strings[1] + index;
	}
	
	public final void setToFactory() 
	{
		setToFactoryInternal();
		// Fires a plain change event with no dot flags.
		super.fireModelChanged();
	}
	
	protected void setToFactoryInternal() 
	{
		dotType = DotType.POINT;
		dotColor = Color.BLUE;
	}
	

}
