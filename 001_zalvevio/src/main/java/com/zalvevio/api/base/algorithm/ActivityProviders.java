package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.NullActivity;

/** Factory methods for common {@link ActivityProvider}s.
 */
public class ActivityProviders {
	private ActivityProviders() {}

	/** Provides an activity which does nothing.
	 * @return a provider that always returns an activity which does nothing.
	 */
	public static ActivityProvider nullProvider(){
		return new ActivityProvider(){
			@Override
			public Activity getActivityFor(Object object) {
				return NullActivity.INSTANCE;
			}
		};
	}

	/** Provides an activity that only refer to {@code activity} when the object is
	 * a specified one.
	 * @param myActivity the activity
	 * @param my the target object
	 * @return the activity only representated for the target object
	 */
	public static ActivityProvider singleton(final Object my, final Activity myActivity){
		return new ActivityProvider(){
			@Override
			public Activity getActivityFor(Object object){
				return object == my ? myActivity : NullActivity.INSTANCE;
			}
		};
	}

	/**
	 * Provides an activity provider that reports progress for a known number of objects.
	 * The algorithm is required to register the activity of the object
	 * each round, but only updated every 1024(0x3FF) round.
	 * @param linkedActivity an activity linked with the object
	 * @param tot total number it should register
	 * @return an activity with the total number
	 */
	public static ActivityProvider fineGrainedProvider(final Activity linkedActivity, final int tot){
		return new ActivityProvider() {
			int done=0;
			@Override
			public Activity getActivityFor(Object object) throws InterruptedException {
				if( (done & 0x3FF)==0 ){
					linkedActivity.checkStop();
					linkedActivity.setProgress((double)done/tot);
				}
				done++;
				return NullActivity.INSTANCE;
			}
		};
	}

}
