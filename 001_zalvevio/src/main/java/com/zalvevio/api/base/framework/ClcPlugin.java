package com.zalvevio.api.base.framework;

import com.zalvevio.api.base.util.Named;

/** A generic interface for plugins - normal plugins, license plugins and factories for either/both. 
 * 
 */
public interface ClcPlugin extends Identifiable, Named {
	
	/** Version number
	 * @return plugin version number
	 */
	public double getVersion();
}
