/*
 * Keeps the list of Colocatable elements attached to one owning Colocation and builds their
 * combined energy text. The owner is fixed at construction. Each colocated element writes its own
 * text relative to that owner, so one element can describe itself differently for each owner.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.Colocatable;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.Colocation;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ColocationSupport {
	// Strings are stored XOR-encoded and decoded when the class is loaded
	private static final int[] KEY = {12, 70, 62, 102, 67};
	private static final String TO_STRING_PREFIX = decode("");

	private final Colocation colocation;
	/**
	 * Starts as the shared immutable empty list, which avoids allocating a list for owners that
	 * never gain colocated elements.
	 */
	private List<Colocatable> colocatedElements = Collections.emptyList();

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= KEY[i % KEY.length];
		}
		return new String(chars).intern();
	}

	public ColocationSupport(Colocation c) {
		this.colocation = c;
	}

	public boolean hasColocatedElements() {
		return ! colocatedElements.isEmpty();
	}

	public void addColocatedElement(Colocatable l) {
		// The shared empty list is replaced by a real list on the first insertion
		if (colocatedElements == Collections.<Colocatable>emptyList()) {
			// The identity check works because Collections.emptyList returns a singleton. Adding
			// to that shared list directly would throw UnsupportedOperationException.
			colocatedElements = new ArrayList<Colocatable>(1);
		}
		colocatedElements.add(l);
	}

	public List<Colocatable> getColocatedElements() {
		// Returns a read-only view of the live list, so later additions show up through a view
		// that was returned earlier.
		return Collections.unmodifiableList(colocatedElements); 
	}

	public String getEnergyContributionDescription(Sequence seq) {
		StringBuffer result = new StringBuffer();
		for (Colocatable l : colocatedElements) {
			String s = l.getEnergyContributionForColocation(colocation, seq);
			// Elements that return null add nothing, and they cause no extra separator. When
			// nothing is added the result is an empty string.
			if (s == null) continue;
			if (result.length() > 0) result.append(Platform.getLineSeparator());
			result.append(s);
		}
		return result.toString();
	}
	@Override
	public String toString() {
		return TO_STRING_PREFIX+colocatedElements+"";
	}
}
