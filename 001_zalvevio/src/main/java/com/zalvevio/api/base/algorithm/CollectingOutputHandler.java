/*
 * Records everything posted to it in memory. Output objects go into one list, and objects posted
 * with an OutputInfo are also grouped by that info. Status and message strings go into separate
 * lists. Every collection is a synchronized wrapper, so posts may come from several threads. The
 * getters copy under each wrapper's lock, so callers get a snapshot that later posts do not
 * change.
 */
package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.util.MapOfLists;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CollectingOutputHandler implements OutputHandler,
		Serializable {

	private static final long serialVersionUID = 1L;
	private List<ClcObject> output = Collections
			.synchronizedList(new ArrayList<ClcObject>());
	/**
	 * Kept alongside the wrapping view so the getters can lock on the underlying map and copy it.
	 */
	private Map<OutputInfo, List<ClcObject>> outputByInfoMap = Collections
			.synchronizedMap(new HashMap<OutputInfo, List<ClcObject>>());
	private MapOfLists<OutputInfo, ClcObject> outputByInfo = MapOfLists
			.createWrapping(outputByInfoMap);

	private List<String> logEntries = Collections
			.synchronizedList(new ArrayList<String>());
	private List<String> messages = Collections
			.synchronizedList(new ArrayList<String>());

	@Override
	public void postOutputObjects(List<? extends ClcObject> objs, Algo algo) {
		output.addAll(objs);
	}

	@Override
	public void postOutputObjects(ClcObject output, Algo algo)
			throws AlgoException, InterruptedException {
		postOutputObjects(Collections.singletonList(output), algo);

	}

	@Override
	public void postOutputObjects(ClcObject object, Algo a, OutputInfo outInfo)
			throws AlgoException, InterruptedException {
		postOutputObjects(Collections.singletonList(object), a, outInfo);
	}

	@Override
	public void postOutputObjects(List<? extends ClcObject> objects,
			Algo algorithmInstance, OutputInfo orientation) {
		// Objects posted with an info land both in the flat list and in the grouped map.
		postOutputObjects(objects, algorithmInstance);
		outputByInfo.addAll(orientation, objects);
	}

	@Override
	public void postStatus(String message, Algo algoRun) {
		logEntries.add(message);

	}

	@Override
	public void postMessage(String message, Algo algoRun) {
		messages.add(message);
	}

	public List<ClcObject> getOutputObjects() {
		// Copying must hold the list's own lock, because iterating a synchronized list is not
		// atomic otherwise.
		synchronized (output) {
			return new ArrayList<ClcObject>(output);
		}
	}

	public MapOfLists<OutputInfo, ClcObject> getOutputObjectsByInfo() {
		synchronized (outputByInfoMap) {
			// Only the outer map is copied, so the per-info lists inside the snapshot are the same
			// list objects this handler keeps.
			return MapOfLists
					.createWrapping(new HashMap<OutputInfo, List<ClcObject>>(
							outputByInfoMap));
		}
	}

	public List<String> getLogEntries() {
		synchronized (logEntries) {
			return new ArrayList<String>(logEntries);
		}
	}

	public List<String> getMessages() {
		synchronized (messages) {
			return new ArrayList<String>(messages);
		}
	}

	@Override
	public String toString() {
		return strings[0] + output + strings[1] + messages + strings[1]
				+ logEntries;
	}

	private static final String[] strings;
	// Decodes the XOR-masked string constants
	static {
		String[] encoded = { "", "" };
		strings = new String[encoded.length];
		for (int stringNo = 0; stringNo < encoded.length; stringNo++) {
			char[] chars = encoded[stringNo].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				// The mask cycles with the character position mod 5. For example, index 7 takes
				// case 2, and index 9 falls to the default.
				switch (i % 5) {
				case 0:
					mask = 48;
					break;
				case 1:
					mask = 83;
					break;
				case 2:
					mask = 119;
					break;
				case 3:
					mask = 82;
					break;
				default:
					mask = 82;
				}
				chars[i] ^= mask;
			}
			strings[stringNo] = new String(chars).intern();
		}
	}
}
