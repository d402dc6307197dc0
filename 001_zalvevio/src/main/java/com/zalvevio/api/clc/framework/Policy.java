package com.zalvevio.api.clc.framework;

import com.zalvevio.api.base.persistence.LocalSettingsManager;
import com.zalvevio.api.base.persistence.PersistenceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * The policy of this installation, as the local security settings give it: for now, which actions
 * (by class key) the users may not run.
 */
public final class Policy {

	/** Policy property: class keys of denied actions, separated by commas. */
	public static final String DENIED_ACTIONS = "denied_actions";

	/**
	 * Built on the first call and kept, so later changes to the local settings are not seen.
	 */
	private static Policy instance;

	private final List<String> deniedActionClassKeys;

	private Policy(Properties policy) {
		List<String> denied = new ArrayList<String>();
		String value = policy == null ? null : policy.getProperty(DENIED_ACTIONS);
		if (value != null) {
			// Empty entries and spaces around keys are dropped: " a, ,b " gives [a, b]. With no
			// property, or no settings, nothing is denied.
			for (String key : value.split(",")) {
				if (key.trim().length() > 0) {
					denied.add(key.trim());
				}
			}
		}
		deniedActionClassKeys = Collections.unmodifiableList(denied);
	}

	public static synchronized Policy getInstance() {
		if (instance == null) {
			LocalSettingsManager settings = PersistenceFactory.getLocalSettingsManager();
			instance = new Policy(settings == null ? null : settings.getPolicy());
		}
		return instance;
	}

	public List<String> getDeniedActionClassKeyList() {
		return deniedActionClassKeys;
	}
}
