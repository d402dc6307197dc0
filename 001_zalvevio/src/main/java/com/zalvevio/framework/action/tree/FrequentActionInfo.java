/*
 * A serializable record of one action's key, its decaying invocation weight and an optional
 * preferred position, where -1 means none. FrequentActionTree keeps a list of these records in its
 * user state and ranks them by weight. The static DEBUG_ENABLED flag is shared with both action
 * trees, and it changes how hasPreferredPosition reads the position.
 */
package com.zalvevio.framework.action.tree;

import java.io.Serializable;
import java.util.Comparator;

public class FrequentActionInfo implements Serializable {
	private static final long serialVersionUID = -6119994288179441981L;
	
	public static int UNOBFUSCATED;
	
	public String actionKey;
	/**
	 * Starts at 0; FrequentActionTree multiplies it by 0.98 on every action event and adds 1 when
	 * this action is the one invoked.
	 */
	public double invocationWeight=0;
	/**
	 * -1 is the sentinel for no preferred position, restored by clearPreferredPosition and when
	 * the tree drops this entry.
	 */
	public int preferredPosition = -1;

	
	public FrequentActionInfo() {
		super();
	
	}
	public FrequentActionInfo(String actionKey, double invocationWeight) {
		super();
		this.actionKey = actionKey;
		this.invocationWeight = invocationWeight;
	}
	public String getActionKey() {
		return actionKey;
	}
	public void setActionKey(String actionKey) {
		this.actionKey = actionKey;
	}
	public double getInvocationWeight() {
		return invocationWeight;
	}
	public void setInvocationWeight(double d) {
		this.invocationWeight = d;
	}
	public int getPreferredPosition() {
		return preferredPosition;
	}
	public void setPreferredPosition(int preferredPosition) {
		this.preferredPosition = preferredPosition;
	}


	public void clearPreferredPosition(){
		preferredPosition = -1;
	}

	public boolean hasPreferredPosition(){
        int value = preferredPosition;
		// With the flag false, the position becomes 1 or 0 by comparing it to -1; with the flag
		// true, the raw low bit decides, so position 3 reads true and position 4 reads false.
		if (!DEBUG_ENABLED) value = value != -1 ? 1 : 0;
		return (value & 1) != 0;
	}
	
	public static Comparator<FrequentActionInfo> getPositionComparator(){
		return new Comparator<FrequentActionInfo>() {
			@Override
			public int compare(FrequentActionInfo ia1,
					FrequentActionInfo ia2) {
				// Orders entries by ascending position through subtraction, for example positions
				// 2 and 5 give -3.
				return ia1.preferredPosition-ia2.preferredPosition; 
			}
		};
	}
	/**
	 * Mutable shared flag, read by both action trees and flipped in FrequentActionTree's
	 * constructor when toggleCount is non-zero.
	 */
	public static boolean DEBUG_ENABLED;
	private static final String separator;
	@Override
	public String toString() {
		// Format is [key, separator, weight, separator, position].
		return "[" + actionKey + separator + invocationWeight + separator + preferredPosition + "]";
	}
	static {
		// Builds separator once by XORing each character with a mask picked by position % 5, then
		// interns the result.
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		int limit = length;
		char[] buffer = chars;
		int mode;
		if (length == 1) {
			mode = 0;
		} else {
			mode = 1;
		}
		while (true) {
			if (mode == 0) {
				char[] target = buffer;
				int index = pos;
				while (true) {
					char ch = target[index];
					int mask;
					switch (pos % 5) {
						case 0:
							mask = 13;
							break;
						case 1:
							mask = 48;
							break;
						case 2:
							mask = 20;
							break;
						case 3:
							mask = 112;
							break;
						default:
							mask = 64;
							break;
					}
					target[index] = (char) (ch ^ mask);
					pos++;
					if (limit != 0) {
						break;
					}
					target = buffer;
					index = limit;
				}
				mode = 1;
				continue;
			}
			if (limit <= pos) {
				String value = new String(buffer).intern();
				separator = value;
				break;
			}
			mode = 0;
		}
	}
	
}
