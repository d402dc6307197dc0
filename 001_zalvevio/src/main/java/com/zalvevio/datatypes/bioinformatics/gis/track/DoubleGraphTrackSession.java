/*
 * Serves a source of double values as a graph track session at single-position granularity,
 * returning raw value arrays for ranges and formatted text for single values. Both getData
 * variants copy from the shared source while holding its monitor: one copies at once with a stop
 * check, the other waits until the handler asks for the result. The value range passed in is
 * reported as known until getMinMax scans the source and replaces it. Labels, the number format
 * and the text for missing values come from track properties whose keys and defaults are filled in
 * by the static initializer.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.AbstractPositionalTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.BaseGraphTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;

import java.util.concurrent.Executor;

public class DoubleGraphTrackSession 
		extends AbstractPositionalTrackSession<double[], Double>
		implements BaseGraphTrackSession {


	
	/**
	 * Every copy out of this source synchronizes on it, so reads of ranges from different calls
	 * don't interleave.
	 */
	private final DoubleSource values;
	/**
	 * Not final, because getMinMax overwrites it with the scanned range; getMinMaxIfKnown returns
	 * whatever is stored, which may still be the constructor value.
	 */
	private DoubleDouble minMax;
							
	public DoubleGraphTrackSession(Executor executor, DoubleSource values,
			DoubleDouble minMax, Tracklet<?> tracklet) 
	{
		super(tracklet, Granularity.ONE, executor);		
		this.values = values;
		this.minMax = minMax;
	}
		
	
	@Override
	public Double getItem(double[] data, int absStart, int absEnd) {
		int position = (absEnd-absStart)/getGranularity().level;
		return data[position];
	}

	
	public String getValueFormatString() {
		return (String)getTracklet().getTrack().getTrackProperty(
				propertyStrings[3], String.class, propertyStrings[4]);
	}
		
	
	@Override
	public String getItemDescription(Double value, int absStart) {
		String label = (String)getTracklet().getTrack().getTrackProperty(
				propertyStrings[0], String.class, propertyStrings[2]);
		
		String formatString = getValueFormatString();		
		// NaN values get a fixed replacement text from the property table instead of going through
		// the format string.
		String valueString = Double.isNaN(value) ? 
				propertyStrings[1] : String.format(formatString, value);
				
		return label + valueString + getBucketLocationDescription(absStart);
	}
	
	
	@Override
	public void close() {
		/* Do nothing. */
	}
	
	
	@Override
	public DoubleDouble getMinMaxIfKnown() {
		return minMax;
	}
	
	
	@Override
	public DoubleDouble getMinMax(Activity activity) throws InterruptedException {
		// Starting at the infinities means an empty source yields min +infinity and max -infinity;
		// NaN values fail both comparisons and are skipped.
		double min = Double.POSITIVE_INFINITY;
		double max = Double.NEGATIVE_INFINITY;
		
		int length = values.length();
		
		for (int index = 0; index < length; index++) {
			double value = values.get(index);
			
			if (value < min)
				min = value;
			
			if (max < value)
				max = value;
			
			// True for index 0, 1024, 2048 and so on, so stop checks and progress updates happen
			// once per 1024 values.
			if ((index & 1023) == 0) {
				activity.checkStop();
				activity.setProgress((double)index / (double)length);
			}
		}
		
		// Memoization
		minMax = new DoubleDouble(min, max);
		
		return minMax;
	}
	
	
	@Override
	public double[] getData(int absStart, final int absEnd, Activity activity) 
			throws InterruptedException 
	{
		// One slot per position: for absStart 100 and absEnd 150 this copies source values 100 to
		// 149 into indexes 0 to 49.
		double[] data = new double[absEnd - absStart];		
		
		synchronized (values) {
			activity.checkStop();
			values.arrayCopy(absStart, data, 0, absEnd-absStart);
		}
		
		activity.setProgress(1.0);
		
		return data;
	}
	
	
	protected void getData(final int absStart, final int absEnd, Activity activity, 
			TrackSessionDataHandler<double[]> handler, Executor threadPool)   
	{
		// The copy waits until getResult is called, and each call makes a fresh copy; the bounds
		// are fixed and the part always reports itself complete.
		ResultPart<double[]> resultPart = new ResultPart<double[]>() {
			
			@Override
			public double[] getResult() {
				double[] data = new double[absEnd - absStart];		

				synchronized (values) {
					values.arrayCopy(absStart, data, 0, absEnd - absStart);
				}
				
				return data;
			}
			
			@Override
			public int getStart() {
				return absStart;
			}
			
			@Override
			public int getEnd() {
				return absEnd;
			}
			
			@Override
			public boolean isComplete() {
				return true;
			}
		};
		
		activity.setProgress(1.0);
		handler.handleResult(resultPart);		
	}
	
	
	private static final String[] propertyStrings;
	
	/**
	 * static initializer for decrypting obfuscated strings 
	 */
	static {
		final String[] encoded = { "", "", "", "", "" };
		final String[] s = new String[encoded.length];
		
		// Each character is XORed with a key picked by its position modulo 5, and the resulting
		// strings are interned.
		for (int j = 0; j < encoded.length; j++) {
			char[] arr = encoded[j].toCharArray();
			for (int k = 0; k < arr.length; k++) {
				int key;
				switch (k % 5) {
				case 0:
					key = 75;
					break;
				case 1:
					key = 82;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 44;
					break;
				default:
					key = 75;
					break;
				}
				arr[k] = (char) (arr[k] ^ key);
			}
			s[j] = new String(arr).intern();
		}
		
		propertyStrings = s;
	}

}
