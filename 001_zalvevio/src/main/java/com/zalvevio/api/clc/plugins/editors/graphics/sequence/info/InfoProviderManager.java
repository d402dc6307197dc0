package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton container for InfoProviderGroups.
 * An <code>InfoProviderGroup</code> describes a set of InfoProviders at a defined location.
 * Other parts of the system can use the methods to lookup and enumerate existing InfoProviderGroups.
 */
public final class InfoProviderManager {

	private final Map<String, InfoProviderGroup> idToInfoProviderGroups = new LinkedHashMap<String, InfoProviderGroup>();

	private static final InfoProviderManager INSTANCE;
	private static final String[] STRINGS;

	// Decodes the obfuscated string constants before creating the singleton.
	static {
		String[] encoded = {"", ""};
		STRINGS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 7;
						break;
					case 1:
						key = 86;
						break;
					case 2:
						key = 23;
						break;
					case 3:
						key = 5;
						break;
					default:
						key = 44;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			STRINGS[n] = new String(chars).intern();
		}
		INSTANCE = new InfoProviderManager();
	}

	/**
	 * Gets the singleton instance of <code>InfoProviderManager</code>
	 * 
	 * @return an <code>InfoProviderManager</code>
	 */
	public static InfoProviderManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Private constructor which creates empty set of InfoProviderGroups.
	 */
	private InfoProviderManager() {
	}

	/**
	 * Creates and registers an <code>InfoProviderGroup</code>.
	 * 
	 * @param id a unique identifier for the group
	 * @param displayName a human-readable name for the group
	 * @param location the location of the group
	 * @return an <code>InfoProviderGroup<code>
	 */
	public InfoProviderGroup createAndRegisterInfoProviderGroup(String id, String displayName, InfoProviderGroupLocation location) {
		if (idToInfoProviderGroups.containsKey(id)) {
			throw new IllegalArgumentException(STRINGS[0] + id + STRINGS[1]);
		}
		InfoProviderGroup group = new InfoProviderGroupImpl(id, displayName, location);
		idToInfoProviderGroups.put(id, group);
		return group;
	}

	/**
	 * Looks up an existing <code>InfoProviderGroup</code> by id.
	 * 
	 * @param id a unique identifier for the group
	 * @return an <code>InfoProviderGroup<code> or <code>null</code> if no such <code>InfoProviderGroup</code> exists.
	 */
	public InfoProviderGroup lookupInfoProviderGroup(String id) {
		return idToInfoProviderGroups.get(id);
	}

	/**
	 * Returns the <code>InfoProviderGroup</code>s included in the specified location.
	 * 
	 * @param loc an <code>InfoProviderGroupLocation</code>
	 * @return a <code>List</code> of all <code>InfoProviderGroup</code> matching the given <code>InfoProviderGroupLocation</code>
	 */
	public List<InfoProviderGroup> getInfoProviderGroups(InfoProviderGroupLocation loc) {
		List<InfoProviderGroup> matchingIpgs = new ArrayList<InfoProviderGroup>();
		for (InfoProviderGroup ipg : idToInfoProviderGroups.values()) {
			if (ipg.getLocation().includes(loc) && (AbstractInfoProvider.stateFlag == 0)) {
				matchingIpgs.add(ipg);
			}
			if (AbstractInfoProvider.stateFlag != 0) {
				break;
			}
		}
		return matchingIpgs;
	}

}
