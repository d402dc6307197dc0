/*
 * Builds lookup maps between clc feature type names and their genbank and swissProt names from a
 * classpath resource, loading them on first request. Each public getter is synchronized on the
 * class and calls init while isReady is false, so the maps are filled once and later calls return
 * the same unmodifiable maps. A resource line that yields exactly three fields adds one entry in
 * each direction, and a name seen on more than one line maps to null from then on.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class FeatureTypeTools {  
	private static Map<String, String> genBankToClcMap;  
	private static Map<String, String> swissProtToClcMap;  
	private static Map<String, String> vectorNtiToClcMap;  
	private static Map<String, String> clcToGenbankMap;  
	private static Map<String, String> clcToSwissProtMap;  
	/**
	 * Lazy-load guard; it is only read and set while holding the class lock, because init is
	 * private and reached only through the synchronized getters.
	 */
	private static boolean isReady = false; 

	private FeatureTypeTools() {  
		// Do nothing  
	}  

	public synchronized static Map<String, String> getClcToGenbankMap() throws IOException {  
		if (!isReady)  
			init();  
		return clcToGenbankMap;  
	}  

	public synchronized static Map<String, String> getClcToSwissProtMap() throws IOException {  
		if (!isReady)  
			init();  
		return clcToSwissProtMap;  
	}  

	public synchronized static Map<String, String> getGenBankToClcMap() throws IOException {  
		if (!isReady)  
			init();  
		return genBankToClcMap;  
	}  

	public synchronized static Map<String, String> getSwissProtToClcMap() throws IOException {  
		if (!isReady)  
			init();  
		return swissProtToClcMap;  
	}  

	public synchronized static Map<String, String> getVectorNtiToClcMap() throws IOException {  
		if (!isReady)  
			init();  
		return vectorNtiToClcMap;  
	}  

	private static void init() throws IOException {  
		clcToGenbankMap = new HashMap<String, String>();  
		clcToSwissProtMap = new HashMap<String, String>();  
		genBankToClcMap = new HashMap<String, String>();  
		swissProtToClcMap = new HashMap<String, String>();  
		vectorNtiToClcMap = new HashMap<String, String>();  

		// Uses the current thread's context class loader, so the resource is looked up on that
		// loader's classpath rather than through this class's own loader.
		URL url = Thread.currentThread().getContextClassLoader().getResource(resourceName);  

		BufferedReader rd = new BufferedReader(new InputStreamReader(url.openStream()));  
		String str;  

		while ((str = rd.readLine()) != null) {  
			String[] s = str.split("");  

			// Lines that do not split into exactly three parts are skipped without any error.
			if (s.length == 3) {  
				String clc = com.zalvevio.api.base.util.StringTools.removeQuotes(s[0]);  
				String genbank = com.zalvevio.api.base.util.StringTools.removeQuotes(s[1]);  
				String swissProt = com.zalvevio.api.base.util.StringTools.removeQuotes(s[2]);  

				// Ambiguous mappings are marked with a null value
				if (!clcToGenbankMap.containsKey(clc))  
					clcToGenbankMap.put(clc, genbank);  
				else  
					clcToGenbankMap.put(clc, null);  

				// Example: if two lines give clc names A and B the same genbank name G, the first
				// line stores G→A and the second replaces it with G→null. A third occurrence keeps
				// null because the key is already present, so callers see null for any ambiguous
				// name.
				if (!genBankToClcMap.containsKey(genbank))  
					genBankToClcMap.put(genbank, clc);  
				else  
					genBankToClcMap.put(genbank, null);  

				if (!clcToSwissProtMap.containsKey(clc))  
					clcToSwissProtMap.put(clc, swissProt);  
				else  
					clcToSwissProtMap.put(clc, null);  

				if (!swissProtToClcMap.containsKey(swissProt))  
					swissProtToClcMap.put(swissProt, clc);  
				else  
					swissProtToClcMap.put(swissProt, null);  
			}  
		}  

		// Wrapping after loading means callers of the getters cannot change the shared maps.
		clcToGenbankMap = Collections.unmodifiableMap(clcToGenbankMap);  
		clcToSwissProtMap = Collections.unmodifiableMap(clcToSwissProtMap);  
		genBankToClcMap = Collections.unmodifiableMap(genBankToClcMap);  
		swissProtToClcMap = Collections.unmodifiableMap(swissProtToClcMap);  
		vectorNtiToClcMap = Collections.unmodifiableMap(vectorNtiToClcMap);  
		// Set last, so isReady becomes true only after every map is filled and wrapped. If reading
		// throws IOException, it stays false and the next getter call rebuilds all maps from
		// scratch.
		isReady = true;  
	}  

	private final static String resourceName;  

	/**
	 * Computes resourceName once, when the class loads, by XOR-ing each character with a key taken
	 * from a fixed five-entry cycle indexed by the character's position modulo 5.
	 */
	static  
	{  
		char[] charArray = "".toCharArray();  
		for (int charCount = charArray.length, charPos = 0; charPos < charCount; charPos++) {  
			char character = charArray[charPos];  
			  
			int key = charPos % 5;  
			  
			switch (key) {  
			case 0: key = 74;  
			break;  
			case 1: key = 1;  
			break;  
			case 2: key = 19;  
			break;  
			case 3: key = 86;  
			break;  
			default: key = 95;  
			break;  
			}  
			charArray[charPos] = (char)(character ^ key);  
		}  

		// intern returns the canonical shared String instance for this content.
		resourceName = new String(charArray).intern();  
	}  

}
