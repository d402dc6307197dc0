/*
 * Orders qualifier values by a reference string. Each value is paired with a fixed qualifier key,
 * and the first recognizer that yields a non-null reference for it supplies the sort key. A value
 * that no recognizer accepts is compared as it is, and the two keys are then compared with
 * String.compareTo.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.clc.datatypes.bioinformatics.feature.QualifierRecognizer;
import com.zalvevio.api.free.datatypes.ClcKeyValue;

import java.util.Comparator;

public class QualifierComparator implements Comparator<String> {

	public int compare(String s, String s1) {
		ClcKeyValue clckeyvalue = new ClcKeyValue(qualifierKey, s);
		ClcKeyValue clckeyvalue1 = new ClcKeyValue(qualifierKey, s1);
		QualifierRecognizer qualifierrecognizer = findRecognizer(clckeyvalue);
		QualifierRecognizer qualifierrecognizer1 = findRecognizer(clckeyvalue1);
		String s2;
		// Mixed cases are allowed, so the reference of a recognized value can be compared against
		// another raw value.
		if (qualifierrecognizer == null)
			s2 = s;
		else
			s2 = qualifierrecognizer.getReference(clckeyvalue);
		String s3;
		if (qualifierrecognizer1 == null)
			s3 = s1;
		else
			s3 = qualifierrecognizer1.getReference(clckeyvalue1);
		return s2.compareTo(s3);
	}

	private QualifierRecognizer findRecognizer(ClcKeyValue clckeyvalue) {
		QualifierRecognizer recognizers[] = QualifierRecognizer
				.getAllQualifierRecognizers();
		int i = 0;
		// Linear search in the order getAllQualifierRecognizers returns the recognizers; the first
		// match wins, so that order affects sorting.
		do {
			if (i >= recognizers.length)
				break;
			QualifierRecognizer qualifierrecognizer = recognizers[i];
			if (qualifierrecognizer
							.getReference(clckeyvalue) != null)
				return qualifierrecognizer;
			i++;
		} while (true);
		return null;
	}

	private static final String qualifierKey = decode("");

	// the key is stored XOR-encoded with a five-character key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 89;
				break;
			case 1:
				key = 77;
				break;
			case 2:
				key = 46;
				break;
			case 3:
				key = 37;
				break;
			default:
				key = 38;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
