/*
 * Puts a two-knob range slider beside a colour gradient strip and keeps both in step with a shared
 * ColorGradientModel. Model events reset the strip's gradient and limits. Slider moves write both
 * limits back into the model and pass on its start and end notifications. The slider's number
 * range comes from a Source that reads the model's start and end strings each time it is asked.
 */
package com.zalvevio.api.clc.editors.graphics.components;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.clc.graphics.components.SmoothColorGradient;

import java.awt.Dimension;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.BoxLayout;
import javax.swing.JComponent;

public class GradientSlider extends JComponent
{

    private static final long serialVersionUID = 3498563135645896078L;
	private TwoKnobSlider slider;
	private ColorGradientComponent gradientComp;
	private static final String[] strings;
	static 
	{
		// the strings are stored XOR-encoded and decoded once when the class is loaded
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		for( int n = 0; n < encoded.length; n++ )
		{
			char[] chars = encoded[n].toCharArray();
			int index = 0;
			if (chars.length > 0) do
			{
				int key;
				switch( index % 5 )
				{
					case 0: key = 68; break;
					case 1: key = 38; break;
					case 2: key = 45; break;
					case 3: key = 57; break;
					default: key = 50; break;
				}
				chars[index] = (char)( chars[index] ^ key );
				index++;
			}
			while( index < chars.length );
			decoded[n] = new String( chars ).intern();
		}
		strings = decoded;
	}

	public GradientSlider( final ColorGradientModel model )
	{
		super();
		
		slider = new TwoKnobSlider( new Source<DoubleDouble>()
		{
			private static final String[] strings;
			static 
			{
				// the strings are stored XOR-encoded and decoded once when the class is loaded
				String[] encoded = { "", "" };
				String[] decoded = new String[encoded.length];
				for( int n = 0; n < encoded.length; n++ )
				{
					char[] chars = encoded[n].toCharArray();
					int index = 0;
					if (chars.length > 0) do
					{
						int key;
						switch( index % 5 )
						{
							case 0: key = 103; break;
							case 1: key = 112; break;
							case 2: key = 80; break;
							case 3: key = 100; break;
							default: key = 59; break;
						}
						chars[index] = (char)( chars[index] ^ key );
						index++;
					}
					while( index < chars.length );
					decoded[n] = new String( chars ).intern();
				}
				strings = decoded;
			}
			
			public DoubleDouble get() 
			{
				double min = 0f;
				double max = 1f;
				
				// Parses only when the start string is non-null and either string differs from its
				// table entry. getEndString is called without a null check, so it must be non-null
				// whenever the start string is.
				if( model.getStartString() != null && ( !model.getStartString().contentEquals( strings[0] ) || !model.getEndString().contentEquals( strings[1] ) ) )
				{
					try 
					{
						DecimalFormat dec = new DecimalFormat();
						
						// DecimalFormat.parse(String) stops at the first character it cannot read
						// and throws only if nothing parses. So "50%" gives 50, and the percent
						// checks below turn that into 0.5.
						min = dec.parse( model.getStartString() ).doubleValue();
						max = dec.parse( model.getEndString() ).doubleValue();
						
						if( model.getStartString().contains( String.valueOf( dec.getDecimalFormatSymbols().getPercent() ) ) )
						{
							min = min / 100f;
						}
						if( model.getEndString().contains( String.valueOf( dec.getDecimalFormatSymbols().getPercent() ) ) )
						{
							max = max / 100f;
						}
						
					} 
					catch( ParseException e ) 
					{
						// If the start parses but the end fails, the parsed min is kept and max
						// stays at its default of 1.
						e.printStackTrace();
					}
				}
				
				return new DoubleDouble(min, max);
			}
		});
		
		// The slider is positioned before gradientComp exists, because gradientComp copies the
		// slider's start and end just below.
		slider.setStart( model.getStart() );
		slider.setEnd( model.getEnd() );
		
		// The strip gets the slider's half width, the same value getMargin returns.
		gradientComp = new ColorGradientComponent( model.getSelected(), slider.getHalfWidth() );
		gradientComp.setStart( slider.getStart() );
		gradientComp.setEnd( slider.getEnd() );
		
		model.addListener( new GradientModelAdapter()
		{
			
			public void gradientChanged()
			{
				gradientComp.setGradient( model.getSelected() );
			}
			
			public void limitChanged()
			{
				gradientComp.setStart( model.getStart() );
				gradientComp.setEnd( model.getEnd() );
			}
		});
		
		slider.addListener( new DoubleSliderListener()
		{
			
			public void limitChanged( float limit )
			{
				// The float argument is ignored; both limits are always copied from the slider.
				model.setStart( slider.getStart() );
				model.setEnd( slider.getEnd() );
			}

			
			public void changeStarting() {
				model.changeStarting();
				
			}

			
			public void changeEnding() {
				model.changeEnding();
				
			}
		});
		
		setLayout( new BoxLayout( this, BoxLayout.X_AXIS ) );
		add( slider, strings[1] );
		add( gradientComp, strings[0] );
		
		
		// The width is pinned at 120 and the preferred height is the sum of both children's
		// heights.
		slider.setPreferredSize( new Dimension( 120, slider.getPreferredSize().height ) );
		setPreferredSize( new Dimension( 120, 
				slider.getPreferredSize().height + gradientComp.getPreferredSize().height ) );
	}
	
	
	
	
	
	
	public void setGradient( SmoothColorGradient gradient )
	{
		gradientComp.setGradient( gradient );
	}
	
	
	
	public int getMargin()
	{
		return slider.getHalfWidth();
	}
	
	public ColorGradientComponent getGradientComp()
	{
		return gradientComp;
	}
	
	
	/**
	 * Only the slider moves here; gradientComp is not touched directly.
	 */
	public void setStart( float start )
	{
		slider.setStart( start );
	}
	
	
	public void setEnd( float end )
	{
		slider.setEnd( end );
	}
}
