/*
 * Plugin descriptor for CriterionData: it reports version 1.0, uses its plugin name as the class
 * key, names CriterionDataValue as the stored value class and creates empty CriterionData
 * instances.
 */
package com.zalvevio.api.clc.search.api;

import com.zalvevio.api.base.clcobject.ClcObjectPlugin;
import com.zalvevio.data.Replaceable;

public final class CriterionDataObjectPlugin extends ClcObjectPlugin {

	public static final String PLUGIN_GROUP = "";
	
	private static final String pluginName = "";
	
	public String getName() {
		return pluginName;
	}

	public double getVersion() {
		return 1.0;
	}

	public String getClassKey() {
		return pluginName;
	}

	public Class<?> getValueObjectClass() {
		return CriterionDataValue.class;
	}

	public Replaceable createReplaceable() {
		return new CriterionData();
	}

}
